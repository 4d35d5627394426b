/* Stand-in for xUtils 3 (org.xutils): an HTTP request after its response arrived, with the response headers. */
package org.xutils.http.request;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HttpRequest extends UriRequest {

    private final Map<String, List<String>> responseHeaders =
            new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);

    /** headerFields as HttpURLConnection.getHeaderFields() gives them (the null key is the status line). */
    public HttpRequest(Map<String, List<String>> headerFields) {
        for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
            if (entry.getKey() != null) {
                responseHeaders.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** The header's last value (names compare without case), or null when the response has none. */
    public String getResponseHeader(String name) {
        List<String> values = responseHeaders.get(name);
        if (values == null || values.isEmpty()) {
            return null;
        }
        return values.get(values.size() - 1);
    }
}
