/*
 * Stand-in for the app's servers (api.example, api.nursing.example, classroom.example, recruit.example,
 * branch.nurse-portal.example and the other *.example hosts), which can't be had here: a small HTTP and
 * HTTPS server on this machine. It holds its data in memory, loaded from a JSON file (sample-data.json
 * beside it is the sample), and answers in the shape that the app's BaseResult reads
 * ({"success", "errCode", "errMsg", "data"}). Requests that change data change what it holds.
 *
 * The app reaches it by its own host names: the JVM's hosts file (-Djdk.net.hosts.file=stubs/standin/server/hosts)
 * points them at 127.0.0.1, and the https side presents the certificate that the app pins from its assets
 * (standin.p12 here, exported to src/main/assets). Plain ports 80 and 443, as the app's URLs name none.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer implements HttpHandler {

    /**
     * One endpoint: reads the request's parameters and the data, returns the reply's data (a byte[] is sent as a
     * file, as it is) or throws Failure.
     */
    public interface Endpoint {
        Object answer(Map<String, String> params, StandInServer server) throws Failure;
    }

    /** A successful reply with an errCode other than "0" (some replies tell their cases apart by it). */
    public static class Reply {
        final String errCode;
        final Object data;

        public Reply(String errCode, Object data) {
            this.errCode = errCode;
            this.data = data;
        }
    }

    /** A reply sent as it is, without the BaseResult envelope, as the outside services (storage) answer. */
    public static class Raw {
        final Object json;

        public Raw(Object json) {
            this.json = json;
        }
    }

    /** A reply with success false, errCode and errMsg. */
    public static class Failure extends Exception {
        final String errCode;

        public Failure(String errCode, String errMsg) {
            super(errMsg);
            this.errCode = errCode;
        }
    }

    final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    final JSONObject data;
    private HttpServer http;
    private HttpsServer https;
    private Headers requestHeaders;
    private Headers replyHeaders;
    private String requestPath;
    private byte[] requestBody;

    public StandInServer(JSONObject data) {
        this.data = data;
        Endpoints.register(this);
    }

    /** Starts a server on ports 80 and 443 of 127.0.0.1 with the data of the given JSON file. */
    public static StandInServer start(File dataFile) throws Exception {
        StandInServer server = new StandInServer(JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)));
        server.listen(80, 443);
        return server;
    }

    public void listen(int httpPort, int httpsPort) throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        http.createContext("/", this);
        // each exchange on its own thread, so that a client that stalls (a download read slowly) holds up no other
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        https = HttpsServer.create(new InetSocketAddress(local, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
    }

    /**
     * Adds an endpoint by its path after the host (hosts don't matter: their paths differ); a path ending in "/*"
     * answers every path below it that has no endpoint of its own.
     */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** A header of the request being answered (e.g. the token the app sends), or null. */
    public String header(String name) {
        return requestHeaders == null ? null : requestHeaders.getFirst(name);
    }

    /** The path of the request being answered (for the endpoints of a path ending in "/*"). */
    public String path() {
        return requestPath;
    }

    /** The body of the request being answered, as it came (e.g. a multipart upload). */
    public byte[] body() {
        return requestBody;
    }

    /** Sets a header of the reply being made (e.g. the tokens a login hands out). */
    public void replyHeader(String name, String value) {
        replyHeaders.set(name, value);
    }

    /** The list of the data file under this name (created empty when absent). */
    public JSONArray list(String name) {
        JSONArray list = data.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            data.put(name, list);
        }
        return list;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] raw = readAll(exchange.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8).trim();
            String requestType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (requestType != null && requestType.startsWith("multipart/")) {
                body = "";
            } else if (body.startsWith("{")) {
                for (Map.Entry<String, Object> entry : JSON.parseObject(body).entrySet()) {
                    params.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
                }
            } else if (!body.isEmpty()) {
                parseForm(body, params);
            }
            Endpoint endpoint = endpoints.get(path);
            for (int cut = path.length(); endpoint == null && (cut = path.lastIndexOf('/', cut - 1)) >= 0; ) {
                endpoint = endpoints.get(path.substring(0, cut) + "/*");
            }
            if (endpoint == null) {
                reply(exchange, 404, "{\"success\":false,\"errCode\":\"404\",\"errMsg\":\"no such endpoint\"}");
                return;
            }
            JSONObject result = new JSONObject(true);
            synchronized (this) {
                try {
                    requestHeaders = exchange.getRequestHeaders();
                    replyHeaders = exchange.getResponseHeaders();
                    requestPath = path;
                    requestBody = raw;
                    Object answer = endpoint.answer(params, this);
                    if (answer instanceof byte[]) {
                        // a file: its bytes as they are, with the content type of its name
                        String fileType = URLConnection.guessContentTypeFromName(path);
                        send(exchange, 200, fileType == null ? "application/octet-stream" : fileType, (byte[]) answer);
                        return;
                    }
                    String errCode = "0";
                    if (answer instanceof Reply) {
                        errCode = ((Reply) answer).errCode;
                        answer = ((Reply) answer).data;
                    }
                    if (answer instanceof Raw) {
                        reply(exchange, 200, JSON.toJSONString(((Raw) answer).json, SerializerFeature.DisableCircularReferenceDetect));
                        return;
                    }
                    result.put("success", true);
                    result.put("errCode", errCode);
                    result.put("errMsg", "");
                    result.put("data", answer == null ? "" : answer);
                } catch (Failure failure) {
                    result.put("success", false);
                    result.put("errCode", failure.errCode);
                    result.put("errMsg", failure.getMessage());
                    result.put("data", "");
                }
            }
            // as a server writes JSON: an object met twice is written twice, never as a "$ref"
            reply(exchange, 200, JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "{\"success\":false,\"errCode\":\"500\",\"errMsg\":\"" + e + "\"}");
        }
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the body with its type; a HEAD request gets the headers alone. */
    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = StandInServer.class.getResourceAsStream("standin.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }
}
