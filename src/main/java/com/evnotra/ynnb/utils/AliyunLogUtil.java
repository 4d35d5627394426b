package com.evnotra.ynnb.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.NurseApplicationContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Behaviour logs (阿里云日志). Each record carries the topic and source the caller names, the
 * launch time, user, app version and device, plus the caller's fields. The tree holds neither the
 * Aliyun log SDK nor a log service endpoint, so records are written to the log only; nothing is
 * sent while Constants.ALIYUN_LOG_FLAG is false.
 */
public class AliyunLogUtil {

    /** Launch time of the app ("yyyy-MM-dd HH:mm:ss"), set by SplashActivity. */
    public static String APP_LAUNCH_TIME;

    public static void sendBrowseActionLog(Context context, String topic, String source, Map<String, String> params) {
        sendLog(context, topic, source, params);
    }

    public static void sendSystemConfigLog(Context context, String topic, String source, Map<String, String> params) {
        sendLog(context, topic, source, params);
    }

    /**
     * Browse action from a list item (no activity at hand): only the page id is sent.
     */
    public static void sendBrowseActionInAdapter(String pageId) {
        Map<String, String> params = new HashMap<>();
        params.put("browse_in_page_id", pageId);
        sendBrowseActionLog(NurseApplicationContext.getContext(), "317hu_android_browse_action",
                "bz_317hu_prod_app_browse_action", params);
    }

    private static void sendLog(Context context, String topic, String source, Map<String, String> params) {
        // This is checked first, so no user, version or device lookup runs while logging is off.
        if (!Constants.ALIYUN_LOG_FLAG) {
            return;
        }
        Map<String, String> log = new HashMap<>();
        log.put("topic", topic);
        log.put("source", source);
        // This is null until it is set; fastjson leaves null map values out of the JSON by
        // default.
        log.put("app_launch_time", APP_LAUNCH_TIME);
        log.put("user_id", CacheUtil.getUserId());
        log.put("app_version", CommonUtil.getVersionName(context));
        // The first call may create and store a random device id.
        log.put("device_number", CommonUtil.getDeviceId(context));
        // The caller's fields go in last, so a key such as "topic" in params replaces the standard
        // field.
        if (params != null) {
            log.putAll(params);
        }
        LogUtils.i(JSON.toJSONString(log));
    }
}
