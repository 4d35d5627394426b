/*
 * Part of the stand-in for the app's servers (see StandInServer): push device binding, the message
 * centre, research projects and their declarations, the user's files (uploaded from a PC through a
 * scanned code) and the app's version check with its package.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

final class MessageEndpoints {

    private static final String API = "/nursing-branch-web/app-api/";

    private MessageEndpoints() {
    }

    static void register(StandInServer server) {
        // push: one row per device number (re-binding updates it)
        server.on(API + "device/bund", (params, s) -> {
            JSONObject device = find(s.list("pushDevices"), "deviceNumber", params.get("deviceNumber"));
            if (device == null) {
                device = new JSONObject(true);
                device.put("deviceNumber", params.get("deviceNumber"));
                s.list("pushDevices").add(device);
            }
            device.put("platform", params.get("platform"));
            device.put("nurseId", params.get("nurseId"));
            device.put("bindTime", now());
            return null;
        });

        // message centre
        server.on(API + "userMsg/page", (params, s) -> Endpoints.page(s.list("userMsgs"), params, "content"));
        server.on(API + "userMsg/read", (params, s) -> {
            required(s.list("userMsgs"), "id", params.get("id"), "消息不存在").put("readStatus", 1);
            return null;
        });
        server.on(API + "userMsg/del", (params, s) -> {
            List<String> ids = Arrays.asList(params.getOrDefault("ids", "").split(","));
            if (!s.list("userMsgs").removeIf(m -> ids.contains(((JSONObject) m).getString("id")))) {
                throw new StandInServer.Failure("1", "请选择要删除的消息");
            }
            return null;
        });

        // research projects: the project with the user's declaration state (result 10 = not declared yet)
        server.on(API + "researchProject/detail", (params, s) -> {
            JSONObject project = required(s.list("researchProjects"), "id", params.get("id"), "项目不存在");
            JSONObject detail = new JSONObject(true);
            detail.putAll(project);
            JSONObject declaration = find(s.list("researchDeclarations"), "subjectId", params.get("id"));
            detail.put("result", declaration == null ? 10 : declaration.getIntValue("result"));
            if (declaration != null) {
                detail.put("project", declaration.get("project"));
                detail.put("url", declaration.get("url"));
                detail.put("fileName", declaration.get("fileName"));
            }
            return detail;
        });
        server.on(API + "researchProject/declare", (params, s) -> {
            JSONObject project = required(s.list("researchProjects"), "id", params.get("subjectId"), "项目不存在");
            if (project.getIntValue("apply") != 0) {
                throw new StandInServer.Failure("1", "该项目已停止申报");
            }
            if (find(s.list("researchDeclarations"), "subjectId", params.get("subjectId")) != null) {
                throw new StandInServer.Failure("1", "该项目已申报");
            }
            for (String fileId : params.getOrDefault("fileIds", "").split(",")) {
                required(s.list("userFiles"), "id", fileId, "文件不存在");
            }
            JSONObject declaration = new JSONObject(true);
            declaration.put("subjectId", project.getLongValue("id"));
            declaration.put("subjectTitle", project.getString("subjectTitle"));
            for (String key : new String[]{"hospital", "applyType", "applyArea", "fileIds"}) {
                declaration.put(key, params.get(key));
            }
            declaration.put("createTime", now());
            declaration.put("result", 0);
            declaration.put("project", 0);
            declaration.put("url", "");
            declaration.put("fileName", "");
            s.list("researchDeclarations").add(0, declaration);
            return null;
        });
        server.on(API + "researchProject/myApprovalList", (params, s) -> Endpoints.page(s.list("researchDeclarations"), params));

        // my files
        server.on(API + "userFile/list", (params, s) -> Endpoints.page(s.list("userFiles"), params, "fileName"));
        server.on(API + "userFile/del", (params, s) -> {
            s.list("userFiles").remove(required(s.list("userFiles"), "id", params.get("id"), "文件不存在"));
            return null;
        });
        // the code shown by the PC upload page: scanning it starts that page's upload
        server.on(API + "userFile/scan", (params, s) -> {
            JSONObject upload = required(s.list("fileUploads"), "code", params.get("code"), "二维码已失效");
            if (!"waiting".equals(upload.getString("state"))) {
                throw new StandInServer.Failure("1", "二维码已失效");
            }
            upload.put("state", "uploading");
            return null;
        });
        // an upload in progress is over when asked: its file joins the user's files
        server.on(API + "userFile/isUpOver", (params, s) -> {
            JSONObject upload = find(s.list("fileUploads"), "state", "uploading");
            if (upload == null) {
                throw new StandInServer.Failure("1", "文件上传未完成");
            }
            upload.put("state", "over");
            JSONObject file = new JSONObject(true);
            long id = 0;
            for (Object f : s.list("userFiles")) {
                id = Math.max(id, ((JSONObject) f).getLongValue("id"));
            }
            file.put("id", id + 1);
            file.putAll(upload.getJSONObject("file"));
            file.put("createTime", now());
            s.list("userFiles").add(0, file);
            return null;
        });

        // the files' contents, by the path of their url
        for (Object o : server.list("fileContents")) {
            String path = ((JSONObject) o).getString("path");
            server.on(path, (params, s) -> bytes(required(s.list("fileContents"), "path", path, "文件不存在").getString("content")));
        }

        // app update: the newest version above the caller's, upgradeMode the strictest of the versions it skips
        server.on(API + "version/android/latest", (params, s) -> {
            JSONObject latest = null;
            int mode = 0;
            for (Object o : s.list("appVersions")) {
                JSONObject v = (JSONObject) o;
                if (compare(v.getString("latestVersion"), params.getOrDefault("version", "")) > 0) {
                    mode = Math.max(mode, v.getIntValue("upgradeMode"));
                    if (latest == null || compare(v.getString("latestVersion"), latest.getString("latestVersion")) > 0) {
                        latest = v;
                    }
                }
            }
            JSONObject reply = new JSONObject(true);
            reply.put("upgradeMode", mode);
            if (latest != null) {
                reply.put("latestVersion", latest.getString("latestVersion"));
                reply.put("upgradeMeno", latest.getString("upgradeMeno"));
                reply.put("upgradeApkUrl", "http://updates.example" + API + "version/android/package?latestVersion=" + latest.getString("latestVersion"));
                reply.put("upgradeApkMd5", md5(bytes(latest.getString("apk"))));
            }
            return reply;
        });
        // the package
        server.on(API + "version/android/package", (params, s) ->
                bytes(required(s.list("appVersions"), "latestVersion", params.get("latestVersion"), "安装包不存在").getString("apk")));
    }

    /** A file's bytes: the data holds its text. */
    private static byte[] bytes(String content) {
        return content.getBytes(StandardCharsets.UTF_8);
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Compares dotted version names number by number ("1.10" > "1.9"); a missing part counts as 0. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JSONObject find(JSONArray list, String field, String value) {
        for (Iterator<Object> it = list.iterator(); it.hasNext(); ) {
            JSONObject item = (JSONObject) it.next();
            if (value != null && value.equals(item.getString(field))) {
                return item;
            }
        }
        return null;
    }

    static JSONObject required(JSONArray list, String field, String value, String errMsg) throws StandInServer.Failure {
        JSONObject item = find(list, field, value);
        if (item == null) {
            throw new StandInServer.Failure("1", errMsg);
        }
        return item;
    }
}
