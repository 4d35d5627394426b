/*
 * Stand-in for the NetEase live player SDK (com.netease.neliveplayer.proxy): one HTTP request
 * sent on its own thread with HttpURLConnection; the answer's text goes to onHttpComplete (a
 * 2xx status) or the problem to onHttpError, both on that thread.
 */
package com.netease.neliveplayer.proxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncHttpURLConnection {

    private static final int TIMEOUT_MILLIS = 3000;

    public interface AsyncHttpEvents {

        void onHttpError(String errorMessage);

        void onHttpComplete(String response);
    }

    private final String method;
    private final String url;
    private final String message;
    private final AsyncHttpEvents events;

    /** message is the JSON body, or null for none. */
    public AsyncHttpURLConnection(String method, String url, String message, AsyncHttpEvents events) {
        this.method = method;
        this.url = url;
        this.message = message;
        this.events = events;
    }

    public void send() {
        new Thread("AsyncHttpURLConnection") {
            @Override
            public void run() {
                sendSync();
            }
        }.start();
    }

    private void sendSync() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (message != null) {
                byte[] body = message.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                events.onHttpError("HTTP " + code + " " + connection.getResponseMessage());
                return;
            }
            events.onHttpComplete(read(connection.getInputStream()));
        } catch (IOException e) {
            events.onHttpError(method + " " + url + ": " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
