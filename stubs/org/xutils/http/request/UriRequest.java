/* Stand-in for xUtils 3 (org.xutils): the finished request handed to onSuccess(result, request). */
package org.xutils.http.request;

/**
 * Empty in this stub, unlike the xUtils class, which declares the request's accessors.
 */
public abstract class UriRequest {
}
