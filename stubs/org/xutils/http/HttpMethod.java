/* Stand-in for xUtils 3 (org.xutils): the request methods the app sends. */
package org.xutils.http;

public enum HttpMethod {
    GET, POST, PUT, DELETE;

    /** GET sends its parameters in the query string; the others in the body. */
    boolean permitsRequestBody() {
        return this != GET;
    }
}
