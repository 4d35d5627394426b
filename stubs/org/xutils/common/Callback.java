/*
 * Stand-in for xUtils 3 (org.xutils): the callback types, in the patched form the app was built
 * against, whose CommonCallback also has onSuccess(ResultType, UriRequest). The stand-in's
 * HttpManager calls only that two-argument onSuccess, on the main thread, in this order:
 * onWaiting, onStarted (ProgressCallback only), onLoading (ProgressCallback, downloads),
 * then one of onSuccess(result, request) / onError / onCancelled, then onFinished.
 */
package org.xutils.common;

import org.xutils.http.request.UriRequest;

public interface Callback {

    interface CommonCallback<ResultType> extends Callback {

        /** Not called by this stand-in: the two-argument form is the one it calls. */
        void onSuccess(ResultType result);

        void onSuccess(ResultType result, UriRequest request);

        /** isOnCallback is true when onSuccess itself threw ex. */
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {

        void onWaiting();

        void onStarted();

        void onLoading(long total, long current, boolean isDownloading);
    }

    interface Cancelable {

        void cancel();

        boolean isCancelled();
    }

    class CancelledException extends RuntimeException {

        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
