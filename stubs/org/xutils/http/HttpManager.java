/*
 * Stand-in for xUtils 3 (org.xutils): x.http(), which sends a RequestParams and reports to the
 * callback. Each request runs on a worker thread over HttpURLConnection (so the JVM's own name
 * resolution, proxy and https settings apply; RequestParams.setSslSocketFactory is used for
 * https), its body is built with OkHttp's RequestBody builders, and the callback is called on the
 * main thread (see org.xutils.common.Callback for the order). The result is a File when
 * RequestParams.setSaveFilePath was called (a download), otherwise the response text.
 * A status outside 2xx is reported through onError.
 */
package org.xutils.http;

import org.xutils.common.Callback;

public final class HttpManager {

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return request(HttpMethod.GET, params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return request(HttpMethod.POST, params, callback);
    }

    public <T> Callback.Cancelable request(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback) {
        HttpTask<T> task = new HttpTask<T>(method, params, callback);
        task.start();
        return task;
    }
}
