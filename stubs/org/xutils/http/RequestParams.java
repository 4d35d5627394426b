/*
 * Stand-in for xUtils 3 (org.xutils): the parameters of one request, as HttpUtil builds them.
 * Query-string, body and file parameters, headers, a raw body (setBodyContent), the https socket
 * factory, and for downloads the save path with auto-resume. HttpManager sends them.
 */
package org.xutils.http;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public class RequestParams {

    /** One name/value pair; for a file part the value is a File and contentType may be set. */
    static final class Param {
        final String name;
        final Object value;
        final String contentType;

        Param(String name, Object value, String contentType) {
            this.name = name;
            this.value = value;
            this.contentType = contentType;
        }
    }

    private final String uri;
    private final List<Param> queryParams = new ArrayList<Param>();
    private final List<Param> bodyParams = new ArrayList<Param>();
    private final List<Param> headers = new ArrayList<Param>();
    private String bodyContent;
    private boolean multipart;
    private SSLSocketFactory sslSocketFactory;
    private long cacheMaxAge;
    private boolean autoResume;
    private String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new Param(name, value, null));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Param(name, value, null));
    }

    /** value is a File (sent as a file part) or any other value (sent as its text); an empty contentType is guessed from the file name. */
    public void addBodyParameter(String name, Object value, String contentType) {
        bodyParams.add(new Param(name, value, contentType));
    }

    /** A raw body (the app passes JSON); when set, the body parameters travel in the query string. */
    public void setBodyContent(String bodyContent) {
        this.bodyContent = bodyContent;
    }

    String getBodyContent() {
        return bodyContent;
    }

    public void addHeader(String name, String value) {
        headers.add(new Param(name, value, null));
    }

    /** The first query-string or body parameter of that name, as text; null when there is none. */
    public String getStringParameter(String name) {
        for (Param p : queryParams) {
            if (p.name.equals(name)) {
                return p.value == null ? null : String.valueOf(p.value);
            }
        }
        for (Param p : bodyParams) {
            if (p.name.equals(name)) {
                return p.value == null ? null : String.valueOf(p.value);
            }
        }
        return null;
    }

    /** The query-string and body parameters as one JSON object (files as their paths). */
    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            for (Param p : queryParams) {
                json.put(p.name, jsonValue(p.value));
            }
            for (Param p : bodyParams) {
                json.put(p.name, jsonValue(p.value));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    private static Object jsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        return value instanceof File ? ((File) value).getPath() : String.valueOf(value);
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    boolean isMultipart() {
        return multipart;
    }

    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    /** Kept for the caller; this stand-in always asks the server (it keeps no response cache). */
    public void setCacheMaxAge(long cacheMaxAge) {
        this.cacheMaxAge = cacheMaxAge;
    }

    /** With auto-resume, a partial download (saveFilePath + ".tmp") is continued with a Range request. */
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    boolean isAutoResume() {
        return autoResume;
    }

    /** Makes the request a download: the body goes to saveFilePath + ".tmp", renamed to saveFilePath when complete; the result is the File. */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    String getSaveFilePath() {
        return saveFilePath;
    }

    List<Param> queryParams() {
        return queryParams;
    }

    List<Param> bodyParams() {
        return bodyParams;
    }

    List<Param> headers() {
        return headers;
    }

    @Override
    public String toString() {
        return uri;
    }
}
