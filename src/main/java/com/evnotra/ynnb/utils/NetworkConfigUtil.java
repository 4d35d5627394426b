/*
 * Holds request URLs for upload tokens, remote configuration and server time, and sends those GET
 * requests through HttpUtil with callbacks. getApiServerAddress fetches a configuration object
 * and, on success, caches the discover home page configuration and rewrites shared Constants
 * values: API prefixes, socket address, image and video prefixes and the remote log flag. It also
 * rebuilds the video-token URL here, so requests sent before its callback runs still use the
 * class-load values. getServerTime stores the server clock in DateUtil.LATEST_SERVER_TIME and
 * falls back to local time whenever no server value arrives.
 */
package com.evnotra.ynnb.utils;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.NurseApplicationContext;
import com.evnotra.ynnb.utils.http.HttpAsStringCallback;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ClassifyRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkConfigUtil {
    /**
     * This URL is built when the class loads, and getApiServerAddress rebuilds it when it
     * changes NURSE_PROJECT_HTTP_REQUEST_PREFIX.
     */
    private static String GET_QINIU_VIDEO_TOKEN = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/qiniu/token";// 获取七牛视频token请求
    /**
     * Fixed at class load and never rebuilt, unlike the video token URL, so configuration changes
     * do not move it.
     */
    private static String GET_QINIU_IMAGE_TOKEN = "http://api.example/nursing-branch-web/qiniu/getToken";// 获取七牛图片token请求
    /**
     * Built from the original prefix, which this class never changes, so the config request keeps
     * its address after HTTP_REQUEST_PREFIX is overridden.
     */
    private static String GET_SERVER_ADDRESS = Constants.ORIGINAL_HTTP_REQUEST_PREFIX+ "/care-nurse/system/config/siteType";// 获取api服务器地址请求
    /**
     * Computed once at class load from the train prefix; nothing in this class rebuilds it.
     */
    public static String GET_SERVER_TIME = Constants.NURSE_TRAIN_REQUEST_PREFIX
            + "/nursetrain/app/exam/v2.2.7/systemTime";// 获取服务时间

    /**
     * 获取七牛视频token
     */
    public static void getQiniuVideoToken(Context ctx, HttpAsStringCallback callBack) {
        // Reads the field at call time, so calls made after a successful getApiServerAddress use
        // the rebuilt URL.
        HttpUtil.sendGetRequestAsStringResult(ctx, GET_QINIU_VIDEO_TOKEN, callBack);
    }

    /**
     * 获取七牛图片token
     */
    public static void getQiniuImageToken(Context ctx, HttpAsStringCallback callBack) {
        HttpUtil.sendGetRequestAsStringResult(ctx, GET_QINIU_IMAGE_TOKEN, callBack);
    }

    /**
     * 获取api地址
     */
    public static void getApiServerAddress(final Context context) {
        HttpUtil.sendGetRequest(context, GET_SERVER_ADDRESS, null, false, new HttpStringCallback<String>() {
            // A failed request leaves every Constants value as it was.
            @Override
            public void onFailed(HttpException e, String s) {
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // 获取api服务器地址
                    String httpConfig = result.getAsJsonObject().getString("httpConfig");
                    // 获取阿里云日志开关
                    Integer yunLog = result.getAsJsonObject().getInteger("aLiYunLog");
                    // 获取七牛视频访问域
                    String qiniuDomain = result.getAsJsonObject().getString("qiniuDomain");
                    // 获取七牛图片访问域
                    String qiniuImageUrl = result.getAsJsonObject().getString("qiniuImageUrl");

                    String socketIP = result.getAsJsonObject().getString("socketIP");
                    int socketPort = result.getAsJsonObject().getIntValue("socketPort");
                    // IP and port are applied only together, and only for a non-empty IP with a
                    // port from 1 to 65535; otherwise the previous socket settings stay.
                    if(!StringUtils.isEmpty(socketIP) && socketPort > 0 && socketPort < 65536){
                        Constants.SOCKET_IP = socketIP;
                        Constants.SOCKET_PORT = socketPort;
                    }

                    // 分类
                    List<ClassifyRespDTO> classifyRespDTOList = result.toArray(ClassifyRespDTO.class, "discoverHomePageConfigure");
                    // Saved on every successful response, before any of the address fields are
                    // applied.
                    CacheUtil.saveDiscoverHomePageConfigure(classifyRespDTOList);

                    // 保存网络地址
                    if (!BaseUtil.isEmpty(httpConfig)) {
                        // The trailing slash is dropped so appended paths don't double it: x/
                        // becomes x, giving x/care-nurse and x/care-nurse/qiniu/token.
                        if (httpConfig.endsWith("/")) {
                            httpConfig = httpConfig.substring(0, httpConfig.length() - 1);
                        }
                        Constants.HTTP_REQUEST_PREFIX = httpConfig;
                        Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX = httpConfig + "/care-nurse";
                        // Rebuilt here because the field was concatenated at class load and would
                        // otherwise keep the old prefix.
                        GET_QINIU_VIDEO_TOKEN = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/qiniu/token";
                    }

                    if (yunLog != null) {
                        // Only 1 and 2 change the flag; any other value, or an absent field, keeps
                        // the current setting.
                        switch (yunLog) {
                            case 1:
                                Constants.ALIYUN_LOG_FLAG = true;
                                break;
                            case 2:
                                Constants.ALIYUN_LOG_FLAG = false;
                                break;
                            default:
                                break;
                        }
                    }

                    if (!BaseUtil.isEmpty(qiniuImageUrl)) {
                        // The opposite of the API address: a trailing slash is ensured, so x
                        // becomes x/ and the upload prefix becomes x/image.
                        if (!qiniuImageUrl.endsWith("/")) {
                            qiniuImageUrl = qiniuImageUrl + "/";
                        }
                        Constants.GET_IMAGE_PREFIX = qiniuImageUrl;

                        Constants.UPLOAD_IMAGE_PREFIX = Constants.GET_IMAGE_PREFIX + "image";
                    }

                    if (!BaseUtil.isEmpty(qiniuDomain)) {
                        // Stored as received, with no slash handling.
                        Constants.GET_VIDEO_PREFIX = qiniuDomain;
                    }
                } else {
                    CustomToast.showToast(context, "获取网络配置失败", 0);
                    LogUtils.e("获取网络配置失败");
                }
            }
        });
    }

    //获取服务器时间
    public static void getServerTime(Context context, HttpStringCallback callback) {
        // Passes the caller's callback straight through, so DateUtil is not updated by this
        // overload.
        HttpUtil.sendGetRequest(context, GET_SERVER_TIME, 1000L, false, callback);
    }

    //获取服务器时间
    public static void getServerTime() {
        //先设置为本地时间，请求失败时仍使用本地时间
        DateUtil.LATEST_SERVER_TIME = new Date().getTime();
        LogUtils.e("我设置时间了");
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        HttpUtil.sendGetRequest(NurseApplicationContext.getContext(), GET_SERVER_TIME, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                // Local time at the moment of failure replaces the value set before the request.
                DateUtil.LATEST_SERVER_TIME = new Date().getTime();
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // The data field is parsed as a long and used directly as the server time.
                    DateUtil.LATEST_SERVER_TIME = Long.valueOf(result.getData());
                } else {
                    DateUtil.LATEST_SERVER_TIME = new Date().getTime();
                }
            }
        });
    }
}
