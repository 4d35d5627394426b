/* Stand-in for xUtils 3 (org.xutils): one request sent by HttpManager; it is the Cancelable the caller keeps. */
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import org.xutils.common.Callback;
import org.xutils.http.request.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okio.BufferedSink;
import okio.Okio;

/**
 * Runs one request on a daemon worker thread: run builds the URL, send sets up the
 * HttpURLConnection, writes the OkHttp-built body and reads the reply as text or into a download
 * file, and finish posts onCancelled, onError or onSuccess, then onFinished, to the main looper.
 * The volatile cancelled flag can be set by cancel from any thread. It is checked between steps
 * and again inside each posted callback, and cancel also disconnects the open connection. Unlike
 * xUtils 3's HttpTask, this stub makes a single attempt per request and keeps no limit on how many
 * requests run at once.
 */
final class HttpTask<T> implements Callback.Cancelable, Runnable {

    private static final String TAG = "xUtils";
    private static final int TIMEOUT_MILLIS = 15000;
    private static final long LOADING_INTERVAL_MILLIS = 300;

    /**
     * A cached pool starts as many threads as there are pending requests, unlike xUtils 3, whose
     * HTTP tasks share a priority executor of five threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xUtils-http");
            t.setDaemon(true);
            return t;
        }
    });

    private final HttpMethod method;
    private final RequestParams params;
    private final Callback.CommonCallback<T> callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    HttpTask(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback) {
        this.method = method;
        this.params = params;
        this.callback = callback;
    }

    void start() {
        if (callback instanceof Callback.ProgressCallback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((Callback.ProgressCallback<T>) callback).onWaiting();
                }
            });
        }
        EXECUTOR.execute(this);
    }

    @Override
    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        if (cancelled) {
            finish(null, null, null);
            return;
        }
        if (callback instanceof Callback.ProgressCallback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        ((Callback.ProgressCallback<T>) callback).onStarted();
                    }
                }
            });
        }
        HttpURLConnection c = null;
        try {
            String url = buildUrl();
            c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            // One attempt only: any exception, including a timeout, goes straight to onError,
            // whereas xUtils 3 retries failed requests up to the max retry count in RequestParams.
            Object result = send(c);
            finish(result, new HttpRequest(c.getHeaderFields()), null);
        } catch (Throwable t) {
            finish(null, null, t);
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    /** Delivers the outcome on the main thread; a cancel that comes before the delivery wins. */
    private void finish(final Object result, final HttpRequest request, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (cancelled) {
                    callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                } else if (error != null) {
                    callback.onError(error, false);
                } else {
                    try {
                        callback.onSuccess((T) result, request);
                    } catch (Throwable t) {
                        Log.e(TAG, "onSuccess threw", t);
                        callback.onError(t, true);
                    }
                }
                callback.onFinished();
            }
        });
    }

    private boolean paramsInQuery() {
        return !method.permitsRequestBody() || params.getBodyContent() != null;
    }

    private String buildUrl() throws IOException {
        StringBuilder url = new StringBuilder(params.getUri());
        boolean first = params.getUri().indexOf('?') < 0;
        for (RequestParams.Param p : params.queryParams()) {
            first = appendQuery(url, first, p);
        }
        if (paramsInQuery()) {
            for (RequestParams.Param p : params.bodyParams()) {
                first = appendQuery(url, first, p);
            }
        }
        return url.toString();
    }

    private static boolean appendQuery(StringBuilder url, boolean first, RequestParams.Param p) throws IOException {
        url.append(first ? '?' : '&')
                .append(URLEncoder.encode(p.name, "UTF-8"))
                .append('=')
                .append(URLEncoder.encode(text(p.value), "UTF-8"));
        return false;
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private RequestBody buildBody() {
        if (!method.permitsRequestBody()) {
            return null;
        }
        String bodyContent = params.getBodyContent();
        if (bodyContent != null) {
            String trimmed = bodyContent.trim();
            boolean json = trimmed.startsWith("{") || trimmed.startsWith("[");
            return RequestBody.create(MediaType.parse(json ? "application/json; charset=utf-8" : "text/plain; charset=utf-8"), bodyContent);
        }
        boolean hasFile = false;
        for (RequestParams.Param p : params.bodyParams()) {
            hasFile |= p.value instanceof File;
        }
        if (params.bodyParams().isEmpty()) {
            return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), new byte[0]);
        }
        if (params.isMultipart() || hasFile) {
            MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (RequestParams.Param p : params.bodyParams()) {
                if (p.value instanceof File) {
                    File file = (File) p.value;
                    multipart.addFormDataPart(p.name, file.getName(), RequestBody.create(MediaType.parse(fileContentType(p)), file));
                } else {
                    multipart.addFormDataPart(p.name, text(p.value));
                }
            }
            return multipart.build();
        }
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (RequestParams.Param p : params.bodyParams()) {
            form.add(p.name, text(p.value));
        }
        return form.build();
    }

    private static String fileContentType(RequestParams.Param p) {
        if (p.contentType != null && p.contentType.length() > 0) {
            return p.contentType;
        }
        String guessed = URLConnection.guessContentTypeFromName(((File) p.value).getName());
        return guessed != null ? guessed : "application/octet-stream";
    }

    private static SSLSocketFactory trustingFactory() throws IOException {
        X509TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustAll}, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private Object send(HttpURLConnection c) throws IOException {
        if (c instanceof HttpsURLConnection) {
            // without a factory of the caller's, xUtils' default one, which trusts every certificate
            SSLSocketFactory factory = params.getSslSocketFactory();
            ((HttpsURLConnection) c).setSSLSocketFactory(factory != null ? factory : trustingFactory());
        }
        c.setConnectTimeout(TIMEOUT_MILLIS);
        c.setReadTimeout(TIMEOUT_MILLIS);
        c.setInstanceFollowRedirects(true);
        c.setRequestMethod(method.name());
        for (RequestParams.Param h : params.headers()) {
            c.addRequestProperty(h.name, text(h.value));
        }

        String savePath = params.getSaveFilePath();
        File tmpFile = savePath == null ? null : new File(savePath + ".tmp");
        long resumeFrom = 0;
        if (tmpFile != null) {
            if (params.isAutoResume() && tmpFile.exists()) {
                resumeFrom = tmpFile.length();
            } else if (tmpFile.exists()) {
                tmpFile.delete();
            }
            if (resumeFrom > 0) {
                c.setRequestProperty("Range", "bytes=" + resumeFrom + "-");
            }
        }

        RequestBody body = buildBody();
        if (body != null) {
            c.setDoOutput(true);
            if (body.contentType() != null) {
                c.setRequestProperty("Content-Type", body.contentType().toString());
            }
            long length = body.contentLength();
            if (length >= 0) {
                c.setFixedLengthStreamingMode(length);
            }
            BufferedSink sink = Okio.buffer(Okio.sink(c.getOutputStream()));
            body.writeTo(sink);
            sink.close();
        }

        int code = c.getResponseCode();
        checkCancelled();
        if (tmpFile != null && code == 416 && resumeFrom > 0) {
            // the server has nothing after the bytes already saved: the partial file is complete
            return complete(tmpFile, new File(savePath));
        }
        if (code < 200 || code >= 300) {
            InputStream err = c.getErrorStream();
            String detail = err == null ? "" : ": " + readText(err, c.getContentType());
            // A status outside 2xx arrives at onError as a plain IOException that carries the code
            // and error body only in its message, unlike xUtils 3, which throws its HttpException
            // with the code in getCode().
            throw new IOException("HTTP " + code + " " + c.getResponseMessage() + detail);
        }
        if (tmpFile != null) {
            return download(c, code == 206 ? resumeFrom : 0, tmpFile, new File(savePath));
        }
        return readText(c.getInputStream(), c.getContentType());
    }

    private File download(HttpURLConnection c, long offset, File tmpFile, File saveFile) throws IOException {
        File dir = tmpFile.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long length = c.getContentLengthLong();
        long total = length < 0 ? -1 : offset + length;
        long current = offset;
        long lastReport = 0;
        InputStream in = c.getInputStream();
        OutputStream out = new FileOutputStream(tmpFile, offset > 0);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                checkCancelled();
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= LOADING_INTERVAL_MILLIS) {
                    lastReport = now;
                    postLoading(total, current);
                }
            }
        } finally {
            out.close();
            in.close();
        }
        checkCancelled();
        postLoading(total < 0 ? current : total, current);
        return complete(tmpFile, saveFile);
    }

    private static File complete(File tmpFile, File saveFile) throws IOException {
        if (saveFile.exists()) {
            saveFile.delete();
        }
        if (!tmpFile.renameTo(saveFile)) {
            throw new IOException("cannot rename " + tmpFile + " to " + saveFile);
        }
        return saveFile;
    }

    private void postLoading(final long total, final long current) {
        if (!(callback instanceof Callback.ProgressCallback)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    ((Callback.ProgressCallback<T>) callback).onLoading(total, current, true);
                }
            }
        });
    }

    private void checkCancelled() {
        if (cancelled) {
            throw new Callback.CancelledException("cancelled by user");
        }
    }

    private static String readText(InputStream in, String contentType) throws IOException {
        Charset charset = Charset.forName("UTF-8");
        if (contentType != null) {
            MediaType mediaType = MediaType.parse(contentType);
            if (mediaType != null && mediaType.charset() != null) {
                charset = mediaType.charset();
            }
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), charset);
        } finally {
            in.close();
        }
    }
}
