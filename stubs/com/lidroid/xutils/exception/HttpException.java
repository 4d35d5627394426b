/* Stand-in for xUtils 2 (com.lidroid.xutils): the HTTP failure the app's callbacks receive in onFailed. */
package com.lidroid.xutils.exception;

/**
 * Lacks the library's exception code.
 */
public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }
}
