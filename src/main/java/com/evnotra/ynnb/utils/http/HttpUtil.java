/*
 * Builds and sends the app's signed HTTP requests through xUtils, plus one plain OkHttp HEAD call.
 * Each sender first checks connectivity and returns null when offline, so the callback is never
 * invoked. Otherwise it calls setSalt() on the application context and, for https URLs, attaches a
 * socket factory from a cached SSLContext. It then copies caller parameters into the request and
 * into a lowercase-keyed sorted map, and adds shared headers and parameters. Last, addHeaderSign
 * hashes that map with SALT into a "sign" header. Callers must treat a null return as "nothing was
 * sent".
 */
package com.evnotra.ynnb.utils.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.evnotra.ynnb.NurseApplicationContext;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.MD5Util;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtil {

    /**
     * Shared cache of the TLS context built from the asset certificate; every https sender
     * overwrites it with getSSLContext's result, so after a failed build it is null and the next
     * call tries again.
     */
    private static SSLContext SSL_CONTEXT = null;
    /**
     * Appended as "&salt=" + SALT to the string hashed by addHeaderSign; the value in place at the
     * moment of signing is the one used.
     */
    public static String SALT = "";

    /**
     * Returns true only when an active network exists and reports itself available; with no active
     * network it shows a short "network disconnected" toast and returns false.
     */
    public static boolean isNetworkOpened() {
        boolean isOpen = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) NurseApplicationContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager.getActiveNetworkInfo() != null) {
            isOpen = connectivityManager.getActiveNetworkInfo().isAvailable();
        } else if(NurseApplicationContext.getContext() != null) {
            Toast.makeText(NurseApplicationContext.getContext(), "网络断开，请检查网络", Toast.LENGTH_SHORT).show();
        }

        return isOpen;
    }

    /**
     * Builds two RequestParams: requestParams only collects the caller's body parameters so they
     * can be turned into a JSON string. headerRequestParams is what is actually posted: it carries
     * the TLS factory, that JSON as body content, the common fields and the sign header.
     */
    public static Callback.Cancelable sendPostRequest(Context context, String url, Map<String, String> params, boolean isShowProgress, HttpStringCallback<String> callback){

        Callback.Cancelable cancel = null;

        if(!isNetworkOpened()) {

            return cancel;
        }

        SortedMap<String, String> medicalParameterMap = new TreeMap<>();
        // Called before any parameter is hashed, so the salt is refreshed ahead of addHeaderSign.
        NurseApplicationContext.getContext().setSalt();

        String requestStr = "HTTP/1.1 POST " + url;
        RequestParams requestParams = new RequestParams(url);
        RequestParams headerRequestParams = new RequestParams(url);
        if(url.startsWith("https")) {

            SSL_CONTEXT = getSSLContext(context);
            if(SSL_CONTEXT != null) {
                headerRequestParams.setSslSocketFactory(SSL_CONTEXT.getSocketFactory());
            }
        }
        String key;
        if(params != null){
            Iterator<String> itt = params.keySet().iterator();
            while (itt.hasNext()) {
                key = itt.next();
                String value = params
                        .get(key);
                // Null values become empty strings, so the sign map and the body never hold null
                // for caller keys; a null key would throw at toLowerCase().
                if(value == null){
                    value = "";
                }
                requestParams.addBodyParameter(key,value);
                // Keys are lowercased for signing only; the body keeps the caller's casing. Two
                // keys differing only in case, e.g. "Id" and "id", both go in the body but only
                // the later one survives in the sign map.
                medicalParameterMap.put(key.toLowerCase(),value);
                requestStr += "[" + key + "=" + value + "]";
            }
            // Serialised only when params is non-null; with null params the posted body has no
            // caller content.
            headerRequestParams.setBodyContent(requestParams.toJSONString());
        }
        // Runs on headerRequestParams after its body content is set. The version, platform,
        // nurseId and hospitalId body parameters it adds therefore are not inside that JSON
        // string, but they are in the sign map.
        addHeaderAndBodyCommonParams(medicalParameterMap,headerRequestParams,context);

        callback.setShowDialog(isShowProgress);
        callback.setCtx(context);
        // Signing must follow the common-parameter step, because that step adds deviceNumber, guid
        // and the other fields that the hash must cover.
        addHeaderSign(medicalParameterMap, headerRequestParams);
        // The callback receives the params only after the sign header is attached, so it holds the
        // exact request that was sent.
        callback.setRequestParams(headerRequestParams);
        cancel = x.http().post(headerRequestParams, callback);
        return cancel;
    }

    /**
     * Same flow as the POST sender but with a single RequestParams: caller values are sent as
     * plain body parameters, not a JSON body, and the request goes out with the PUT method.
     */
    public static Callback.Cancelable sendPutRequest(Context context, String url, Map<String, String> params, boolean isShowProgress, HttpStringCallback<String> callback){

        Callback.Cancelable cancel = null;
        if(!isNetworkOpened()) {

            return cancel;
        }
        SortedMap<String, String> medicalParameterMap = new TreeMap<>();
        NurseApplicationContext.getContext().setSalt();

        String requestStr = "HTTP/1.1 PUT " + url;
        RequestParams requestParams = new RequestParams(url);
        if(url.startsWith("https")) {

            SSL_CONTEXT = getSSLContext(context);
            if(SSL_CONTEXT != null) {
                requestParams.setSslSocketFactory(SSL_CONTEXT.getSocketFactory());
            }
        }
        String key;
        if(params != null){
            Iterator<String> itt = params.keySet().iterator();
            while (itt.hasNext()) {
                key = itt.next();
                String value = params
                        .get(key);
                if(value == null){
                    value = "";
                }
                requestParams.addBodyParameter(key,value);
                medicalParameterMap.put(key.toLowerCase(),value);
                requestStr += "[" + key + "=" + value + "]";
            }
        }
        // Common fields are added to the same params that hold the caller's values, so a
        // caller-supplied guid, version, platform, nurseId or hospitalId can be detected and left
        // alone.
        addHeaderAndBodyCommonParams(medicalParameterMap, requestParams,context);
        callback.setShowDialog(isShowProgress);
        callback.setCtx(context);
        addHeaderSign(medicalParameterMap, requestParams);
        callback.setRequestParams(requestParams);
        cancel = x.http().request(HttpMethod.PUT,requestParams, callback);
        return cancel;
    }

    /**
     * Mirrors the PUT sender exactly, differing only in issuing HttpMethod.DELETE.
     */
    public static Callback.Cancelable sendDeleteRequest(Context context, String url, Map<String, String> params, boolean isShowProgress, HttpStringCallback<String> callback){

        Callback.Cancelable cancel = null;
        if(!isNetworkOpened()) {
            return cancel;
        }
        SortedMap<String, String> medicalParameterMap = new TreeMap<>();
        NurseApplicationContext.getContext().setSalt();

        String requestStr = "HTTP/1.1 DELETE " + url;
        RequestParams requestParams = new RequestParams(url);
        if(url.startsWith("https")) {

            SSL_CONTEXT = getSSLContext(context);
            if(SSL_CONTEXT != null) {
                requestParams.setSslSocketFactory(SSL_CONTEXT.getSocketFactory());
            }
        }
        String key;
        if(params != null){
            Iterator<String> itt = params.keySet().iterator();
            while (itt.hasNext()) {
                key = itt.next();
                String value = params
                        .get(key);
                if(value == null){
                    value = "";
                }
                requestParams.addBodyParameter(key,value);
                medicalParameterMap.put(key.toLowerCase(),value);
                requestStr += "[" + key + "=" + value + "]";
            }
        }
        addHeaderAndBodyCommonParams(medicalParameterMap, requestParams,context);
        callback.setShowDialog(isShowProgress);
        callback.setCtx(context);
        addHeaderSign(medicalParameterMap, requestParams);
        callback.setRequestParams(requestParams);
        cancel = x.http().request(HttpMethod.DELETE,requestParams, callback);
        return cancel;
    }


    /**
     * Concatenates the map in TreeMap key order as key=value pairs joined by "&", then MD5-hashes
     * it with the salt suffix. Example: {a=1, b=2} gives MD5("a=1&b=2&salt=" + SALT). An empty map
     * hashes "&salt=" + SALT. A null value would appear as the text "null".
     */
    private static void addHeaderSign(SortedMap<String, String> parameterSortedMap, RequestParams requestParams) {
        Iterator<String> itt = parameterSortedMap.keySet().iterator();
        String key;
        String sign = "";
        while (itt.hasNext()) {
            key = itt.next();
            String value = parameterSortedMap.get(key);
            // Checking for an empty sign string, not the first iteration, means a first entry that
            // yields "" is impossible, because every entry contributes at least "=".
            if(TextUtils.isEmpty(sign)){
                sign = key + "=" + value;
            }else{
                sign += "&" + key + "=" + value;
            }
        }
        sign = MD5Util.getMD5Str(sign + "&salt=" + SALT);
        requestParams.addHeader("sign",sign);
    }


    /**
     * 加上头和Body内的公共参数
     * @param parameterSortedMap
     * @param requestParams
     * @return
     */
    private static RequestParams addHeaderAndBodyCommonParams(SortedMap parameterSortedMap, RequestParams requestParams,Context context){
        // The fixed CNA headers go on first; they are sent but not added to the sign map, so they
        // are not covered by the hash.
        addCNAHeaderParameters(requestParams);
        // deviceNumber is always overwritten in both header and sign map, even if a caller passed
        // one.
        String deviceId = CommonUtil.getDeviceId(context);
        requestParams.addHeader("deviceNumber", deviceId);
        parameterSortedMap.put("deviceNumber".toLowerCase(), deviceId);
        String guid;
        // A guid is generated only when the params do not already report one. When generated, it
        // is sent as a header and signed, giving each request a fresh random value.
        if (BaseUtil.isEmpty(requestParams.getStringParameter("guid"))) {
            guid = UUID.randomUUID().toString();
            requestParams.addHeader("guid", guid);
            parameterSortedMap.put("guid".toLowerCase(), guid);
        }
        // Reuses the guid variable for the cached submit token, which is sent and signed only when
        // the cache holds a non-empty value.
        if (BaseUtil.isEmpty(requestParams.getStringParameter("submitToken"))) {
            guid = CacheUtil.getSubmitToken();
            if(!BaseUtil.isEmpty(guid)){
                requestParams.addHeader("submitToken", guid);
                parameterSortedMap.put("submitToken".toLowerCase(), guid);
            }
        }
        if (BaseUtil.isEmpty(requestParams.getStringParameter("version"))) {
            String version = CommonUtil.getVersionName(context);
            // A missing version name falls back to "3.0.0", so version is always sent and signed.
            if(BaseUtil.isEmpty(version)) {
                version = "3.0.0";
            }
            if(!BaseUtil.isEmpty(version)) {
                requestParams.addBodyParameter("version", version);
                parameterSortedMap.put("version".toLowerCase(), version);
            }
        }
        if (BaseUtil.isEmpty(requestParams.getStringParameter("platform"))) {
            requestParams.addBodyParameter("platform", "Aph");
            parameterSortedMap.put("platform".toLowerCase(), "Aph");
        }
        // The second test against the lowercased sign-map key catches a nurseId the caller already
        // supplied. On the POST path those values live in the other RequestParams and would not be
        // seen by getStringParameter here.
        if (BaseUtil.isEmpty(requestParams.getStringParameter("nurseId"))
                && BaseUtil.isEmpty((String) parameterSortedMap.get("nurseid"))) {
            // The cached user id is used as-is; if it is null, the sign string would contain
            // "null".
            String nurseId = CacheUtil.getUserId();
            requestParams.addBodyParameter("nurseId", nurseId);
            parameterSortedMap.put("nurseId".toLowerCase(), nurseId);
        }
        if (BaseUtil.isEmpty(requestParams.getStringParameter("hospitalId"))
                && BaseUtil.isEmpty((String) parameterSortedMap.get("hospitalid"))) {
            String hospitalId = CacheUtil.getHospitalId();
            requestParams.addBodyParameter("hospitalId", hospitalId);
            parameterSortedMap.put("hospitalId".toLowerCase(), hospitalId);
        }
        return requestParams;
    }

    /**
     * 发送get请求
     *
     * @param url
     * @param cacheTime
     * @param callback
     */
    public static Callback.Cancelable sendGetRequest(Context context, String url, long cacheTime, boolean isShowProgress, HttpStringCallback<String> callback) {
        Callback.Cancelable cancel = null;

        if(!isNetworkOpened()) {
            return cancel;
        }

        SortedMap<String, String> medicalParameterMap = new TreeMap<>();
        NurseApplicationContext.getContext().setSalt();

        String requestStr = "HTTP/1.1 GET " + url;
        RequestParams requestParams = new RequestParams(url);
        // Sets the cache max age on these params to the caller's cacheTime.
        requestParams.setCacheMaxAge(cacheTime);
        if(url.startsWith("https")) {
            SSL_CONTEXT = getSSLContext(context);
            if(SSL_CONTEXT != null) {
                requestParams.setSslSocketFactory(SSL_CONTEXT.getSocketFactory());
            }
        }
        // This overload takes no caller parameters, so the signed map holds only the common
        // fields: deviceNumber, guid, nurseId, hospitalId, version and platform.
        addHeaderAndQueryCommonParameters(medicalParameterMap, requestParams,context);
        callback.setShowDialog(isShowProgress);
        callback.setCtx(context);
        addHeaderSign(medicalParameterMap, requestParams);
        callback.setRequestParams(requestParams);
        cancel = x.http().get(requestParams, callback);
        return cancel;
    }

    /**
     * GET with caller parameters: they become query-string parameters instead of body fields, and
     * are signed the same way as the body senders.
     */
    public static Callback.Cancelable sendGetRequest(Context context, String url, Map<String, String> params, boolean isShowProgress, HttpStringCallback<String> callback) {

        Callback.Cancelable cancel = null;
        if(!isNetworkOpened()) {
            return cancel;
        }
        SortedMap<String, String> medicalParameterMap = new TreeMap<>();
        NurseApplicationContext.getContext().setSalt();
        String requestStr = "HTTP/1.1 GET " + url;
        RequestParams requestParams = new RequestParams(url);
        if(url.startsWith("https")) {
            SSL_CONTEXT = getSSLContext(context);
            if(SSL_CONTEXT != null) {
                requestParams.setSslSocketFactory(SSL_CONTEXT.getSocketFactory());
            }
        }
        String key;
        if(params != null){
            Iterator<String> itt = params.keySet().iterator();
            while (itt.hasNext()) {
                key = itt.next();
                String value = params
                        .get(key);
                if(value == null){
                    value = "";
                }
                requestParams.addQueryStringParameter(key,value);
                medicalParameterMap.put(key.toLowerCase(),value);
                requestStr += "[" + key + "=" + value + "]";
            }
        }
        addHeaderAndQueryCommonParameters(medicalParameterMap, requestParams,context);
        callback.setShowDialog(isShowProgress);
        callback.setCtx(context);
        addHeaderSign(medicalParameterMap, requestParams);
        callback.setRequestParams(requestParams);
        cancel = x.http().get(requestParams, callback);
        return cancel;
    }

    /**
     * Sets app-api-version to "1" and forwards three cached tokens as headers on every request
     * that goes through the common-parameter helpers.
     */
    private static void addCNAHeaderParameters(RequestParams requestParams){
        requestParams.addHeader("app-api-version","1");
        requestParams.addHeader("pri-token", CacheUtil.getCNA_PRI_TOKEN());
        requestParams.addHeader("pri-uuid", CacheUtil.getCNA_PRI_UUID());
        requestParams.addHeader("token",CacheUtil.getCNA_TOKEN());
    }

    /**
     * Query-string counterpart of addHeaderAndBodyCommonParams. It sends nurseId, hospitalId,
     * version and platform in the URL, and it never adds a submitToken. Its nurseId and hospitalId
     * checks look only at the request params, not at the sign map.
     */
    private static RequestParams addHeaderAndQueryCommonParameters(SortedMap parameterSortedMap, RequestParams requestParams,Context context){
        addCNAHeaderParameters(requestParams);
        String deviceId = CommonUtil.getDeviceId(context);
        requestParams.addHeader("deviceNumber", deviceId);
        parameterSortedMap.put("deviceNumber".toLowerCase(), deviceId);
        String guid;
        if (BaseUtil.isEmpty(requestParams.getStringParameter("guid"))) {
            guid = UUID.randomUUID().toString();
            requestParams.addHeader("guid", guid);
            parameterSortedMap.put("guid".toLowerCase(), guid);
        }
        if (BaseUtil.isEmpty(requestParams.getStringParameter("nurseId"))) {
            String nurseId = CacheUtil.getUserId();
            requestParams.addQueryStringParameter("nurseId", nurseId);
            parameterSortedMap.put("nurseId".toLowerCase(), nurseId);
        }
        if (BaseUtil.isEmpty(requestParams.getStringParameter("hospitalId"))) {
            String hospitalId = CacheUtil.getHospitalId();
            requestParams.addQueryStringParameter("hospitalId", hospitalId);
            parameterSortedMap.put("hospitalId".toLowerCase(), hospitalId);
        }
        if (BaseUtil.isEmpty(requestParams.getStringParameter("version"))) {
            String version = CommonUtil.getVersionName(context);
            if(BaseUtil.isEmpty(version)){
                version = "3.0.0";
            }
            if(!BaseUtil.isEmpty(version)){
                requestParams.addQueryStringParameter("version", version);
                parameterSortedMap.put("version".toLowerCase(), version);
            }
        }
        if (BaseUtil.isEmpty(requestParams.getStringParameter("platform"))) {
            String platform = "Aph";
            requestParams.addQueryStringParameter("platform", platform);
            parameterSortedMap.put("platform".toLowerCase(), platform);
        }
        return requestParams;
    }
    
    /**
     * Same as the cacheTime GET but takes a plain xUtils callback. No dialog, context or params
     * are set on the callback, and no cache age is set.
     */
    public static Callback.Cancelable sendGetRequestAsStringResult(Context context, String url, final Callback.CommonCallback<String> callback) {
        Callback.Cancelable cancel = null;

        if(!isNetworkOpened()) {
            return cancel;
        }
        SortedMap<String, String> medicalParameterMap = new TreeMap<>();
        NurseApplicationContext.getContext().setSalt();

        String requestStr = "HTTP/1.1 GET " + url;
        RequestParams requestParams = new RequestParams(url);
        if(url.startsWith("https")) {

            SSL_CONTEXT = getSSLContext(context);
            if(SSL_CONTEXT != null) {
                requestParams.setSslSocketFactory(SSL_CONTEXT.getSocketFactory());
            }
        }
        addHeaderAndQueryCommonParameters(medicalParameterMap, requestParams,context);

        addHeaderSign(medicalParameterMap, requestParams);
        cancel = x.http().get(requestParams, callback);
        return cancel;
    }

    /**
     * Shows a progress dialog unconditionally; the other overload lets the caller choose.
     */
    public static Callback.Cancelable downloadFile(Context ctx, String url, String filePath, final HttpFileCallback<File> callback) {
        Callback.Cancelable cancel = null;

        if(!isNetworkOpened()) {
            return cancel;
        }
        // Stays empty because no common parameters are added for downloads. The sign is therefore
        // MD5("&salt=" + SALT), and no TLS factory is attached even for https URLs.
        SortedMap<String, String> medicalParameterMap = new TreeMap<>();
        NurseApplicationContext.getContext().setSalt();
        callback.setCtx(ctx);
        callback.setShowDialog(true);
        
        RequestParams requestParams = new RequestParams(url);
        // Auto-resume plus a fixed save path let xUtils continue a partial file at filePath
        // instead of starting over.
        requestParams.setAutoResume(true);
        requestParams.setSaveFilePath(filePath);
        addHeaderSign(medicalParameterMap, requestParams);
        callback.setRequestParams(requestParams);
        cancel = x.http().get(requestParams, callback);
        return cancel;
    }

    /**
     * 下载文件
     * @param url
     * @param filePath
     * @param isShowProgress
     * @param callback
     * @return
     */
    public static Callback.Cancelable downloadFile(Context ctx, String url, String filePath, boolean isShowProgress, final HttpFileCallback<File> callback) {
        Callback.Cancelable cancel = null;

        if(!isNetworkOpened()) {
            return cancel;
        }
        SortedMap<String, String> medicalParameterMap = new TreeMap<>();
        NurseApplicationContext.getContext().setSalt();
        callback.setCtx(ctx);
        callback.setShowDialog(isShowProgress);

        RequestParams requestParams = new RequestParams(url);
        requestParams.setAutoResume(true);
        requestParams.setSaveFilePath(filePath);
        addHeaderSign(medicalParameterMap, requestParams);
        callback.setRequestParams(requestParams);
        cancel = x.http().get(requestParams, callback);
        return cancel;
    }

    /**
     * 上传文件
     * @param url
     * @param params
     * @param isShowProgress
     * @param callback
     * @return
     */
    public static Callback.Cancelable uploadFile(Context context,String url, Map<String, Object> params, boolean isShowProgress, HttpFileCallback<String> callback){
        Callback.Cancelable cancel = null;

        if(!isNetworkOpened()) {
            return cancel;
        }
        SortedMap<String, String> medicalParameterMap = new TreeMap<>();
        NurseApplicationContext.getContext().setSalt();

        String key;
        String requestStr = "HTTP/1.1 POST " + url;
        RequestParams requestParams = new RequestParams(url);
        requestParams.setMultipart(true);
        String value;
        if(params != null){
            Iterator<String> itt = params.keySet().iterator();
            while (itt.hasNext()) {
                key = itt.next();
                // String values become signed text fields. Any other value is cast to File and
                // attached with an empty content type. A value that is neither String nor File
                // throws ClassCastException, and a null value throws NullPointerException at
                // toString().
                if (params.get(key) instanceof String) {
                    value = (String) params.get(key);
                    requestParams.addBodyParameter(key, value);
                    requestStr += "[" + key + "=" + value + "]";
                    medicalParameterMap.put(key.toLowerCase(), value);
                } else {
                    value = params.get(key).toString();
                    requestStr += "[" + key + "=" + value + "]";
                    requestParams.addBodyParameter(key, (File) params.get(key), "");
                }
            }
        }

        callback.setShowDialog(isShowProgress);
        callback.setCtx(context);
        addHeaderSign(medicalParameterMap, requestParams);
        callback.setRequestParams(requestParams);
        cancel = x.http().post(requestParams, callback);
        return cancel;
    }

    /**
     * Creates a new OkHttpClient per call and enqueues an asynchronous HEAD request. It has no
     * connectivity check, no TLS context, no common headers and no sign.
     */
    public static void sendHeadRequest(String url, com.squareup.okhttp.Callback callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).head().build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Returns the cached context when one exists. Otherwise it builds a TLS context whose trust
     * manager accepts only the certificate read from the app's assets. On any listed exception it
     * prints the stack trace and returns null, and the callers then skip setting a socket factory.
     */
    private static SSLContext getSSLContext(Context context) {

        SSLContext sslContext = null;
        if(SSL_CONTEXT != null) {
            sslContext = SSL_CONTEXT;
        } else {

            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                InputStream cert = context.getAssets().open("317hu.com_bundle.crt");
                Certificate ca = cf.generateCertificate(cert);

                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null arguments initialises an empty key store; without it,
                // setCertificateEntry throws because the store is not loaded.
                keyStore.load(null, null);

                // The asset certificate is the only entry, stored under the alias "ca", so the
                // trust manager built from this store trusts nothing else.
                keyStore.setCertificateEntry("ca", ca);

                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keyStore);
                SSL_CONTEXT = SSLContext.getInstance("TLS");
                SSL_CONTEXT.init(null, tmf.getTrustManagers(), null);
                sslContext = SSL_CONTEXT;
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sslContext;
    }

}
