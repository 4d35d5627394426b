/*
 * Part of the stand-in for the app's servers (see StandInServer): the cloud storage (Qiniu) that the app uploads
 * pictures to with the served qiniu-android-sdk, and its upload token from the app's server. The token is signed
 * here (access key:HMAC-SHA1 sign:policy with the bucket and a deadline); the SDK asks the zone query
 * (https://uc.qbox.me/v2/query) for its upload host, then posts the file as a multipart form to it; the stored
 * object is served back at the image host by its key (http://images.nurse-app.example/<key>).
 *
 * Data: "storedFiles" (bucket, key, fsize, hash, content = the bytes in base64).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class StorageEndpoints {

    private static final String ACCESS_KEY = "standin-access-key";
    private static final byte[] SECRET_KEY = "standin-secret-key".getBytes(StandardCharsets.UTF_8);
    private static final String BUCKET = "nurse-images";
    private static final String UPLOAD_HOST = "upload.qiniup.com";

    private StorageEndpoints() {
    }

    static void register(StandInServer server) {
        // the app's server hands out an upload token for its bucket, valid for an hour
        server.on("/nursing-branch-web/qiniu/getToken", (params, s) -> {
            JSONObject policy = new JSONObject(true);
            policy.put("scope", BUCKET);
            policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
            String encoded = base64(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
            JSONObject token = new JSONObject(true);
            token.put("uptoken", ACCESS_KEY + ":" + sign(encoded) + ":" + encoded);
            return new StandInServer.Raw(token);
        });
        // the zone of a bucket: its upload hosts
        server.on("/v2/query", (params, s) -> {
            JSONObject up = new JSONObject(true);
            for (String kind : new String[]{"acc", "src", "old_acc", "old_src"}) {
                JSONObject hosts = new JSONObject(true);
                hosts.put("main", new JSONArray(Arrays.asList(UPLOAD_HOST)));
                hosts.put("backup", new JSONArray());
                up.put(kind, hosts);
            }
            JSONObject zone = new JSONObject(true);
            zone.put("ttl", 86400);
            zone.put("up", up);
            return new StandInServer.Raw(zone);
        });
        // a form upload: token, key and file
        server.on("/", StorageEndpoints::upload);
        for (Object file : server.list("storedFiles")) {
            serve(server, ((JSONObject) file).getString("key"));
        }
    }

    private static Object upload(Map<String, String> params, StandInServer s) throws StandInServer.Failure {
        s.replyHeader("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        String type = s.header("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data")) {
            throw new StandInServer.Failure("400", "not a form upload");
        }
        Map<String, byte[]> parts = parts(s.body(), type);
        String[] token = new String(parts.getOrDefault("token", new byte[0]), StandardCharsets.UTF_8).split(":");
        if (token.length != 3 || !ACCESS_KEY.equals(token[0]) || !sign(token[2]).equals(token[1])) {
            throw new StandInServer.Failure("401", "bad token");
        }
        JSONObject policy = JSONObject.parseObject(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8));
        if (policy.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
            throw new StandInServer.Failure("401", "token out of date");
        }
        byte[] content = parts.get("file");
        if (content == null) {
            throw new StandInServer.Failure("400", "file is missing");
        }
        // Without a key part the object is keyed by the MD5 of its bytes; Qiniu keys it by its
        // etag hash instead.
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : md5(content);
        JSONObject file = new JSONObject(true);
        file.put("bucket", policy.getString("scope"));
        file.put("key", key);
        file.put("fsize", content.length);
        // The hash here is the MD5 of the bytes in hex, unlike Qiniu, whose hash is its
        // SHA-1-based etag in URL-safe base64.
        file.put("hash", md5(content));
        file.put("content", Base64.getEncoder().encodeToString(content));
        s.list("storedFiles").removeIf(old -> key.equals(((JSONObject) old).getString("key")));
        s.list("storedFiles").add(file);
        serve(s, key);
        JSONObject stored = new JSONObject(true);
        stored.put("hash", file.getString("hash"));
        stored.put("key", key);
        return new StandInServer.Raw(stored);
    }

    /** Serves the stored object of the key at the path /key. */
    private static void serve(StandInServer server, String key) {
        server.on("/" + key, (params, s) -> {
            for (Object file : s.list("storedFiles")) {
                if (key.equals(((JSONObject) file).getString("key"))) {
                    return Base64.getDecoder().decode(((JSONObject) file).getString("content"));
                }
            }
            throw new StandInServer.Failure("404", "文件不存在");
        });
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, byte[]> parts(byte[] body, String type) {
        byte[] delimiter = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        for (int start = indexOf(body, delimiter, 0), next; start >= 0; start = next) {
            next = indexOf(body, delimiter, start + delimiter.length);
            int content = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || content < 0 || content > next) {
                break;
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(new String(body, start, content - start, StandardCharsets.UTF_8));
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, content + 4, next - 2));
            }
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY, "HmacSHA1"));
            return base64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
