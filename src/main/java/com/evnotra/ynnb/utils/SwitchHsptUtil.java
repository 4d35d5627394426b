/*
 * Refreshes the cached user account after a hospital audit result. The success path fetches the
 * account for a user and hospital from the server. On a successful response it hands the account
 * to updateUserInfo, which stores it in CacheUtil and sends three local broadcasts so that
 * listening screens reload. The fail and pending paths only rewrite the audit field of the cached
 * account, setting it to 3 or 1.
 */
package com.evnotra.ynnb.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.WebAccountVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 切换医院工具
 *
 */
public class SwitchHsptUtil {

    public static void updateUserInfoForAuditSuccess(Context context, long hospitalId) {
        // The user id comes from the cache, and only the hospital id is supplied by the caller.
        updateUserInfoForNet(context, CacheUtil.getUserId(), String.valueOf(hospitalId));
    }

    public static void updateUserInfoForNet(final Context context, final String userId, final String hospitalId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("hospitalId", hospitalId);
        // The request is asynchronous, so the cache changes only later, in onSucceed. A failed
        // request or an unsuccessful result leaves the cached account as it was.
        HttpUtil.sendGetRequest(context, ConstantUrls.GET_USER_INFO_AUDIT, params, false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {

                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        if (result.isSuccess()) {
                            WebAccountVO webAccountVO = result.toObject(WebAccountVO.class);
                            updateUserInfo(context, webAccountVO);
                        }
                    }
                });
    }

    public static void updateUserInfoForAuditFail() {
        WebAccountVO webAccountVO = CacheUtil.getUserInfo();
        webAccountVO.setAudit(3);
        CacheUtil.saveUserInfo(webAccountVO);
    }

    public static void updateUserInfoForAuditing() {
        WebAccountVO webAccountVO = CacheUtil.getUserInfo();
        webAccountVO.setAudit(1);
        CacheUtil.saveUserInfo(webAccountVO);
    }

    public static void updateUserInfo(Context context, WebAccountVO webAccountVO) {
        // A missing account, or one whose id is 0, is ignored: nothing is saved and no broadcast
        // goes out.
        if (webAccountVO == null || webAccountVO.getId() == 0) {
            return;
        }
        CacheUtil.saveUserInfo(webAccountVO);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // The cache is saved before the broadcasts, so receivers that reload from CacheUtil see
        // the new account. Only receivers registered with LocalBroadcastManager in this process
        // get these three actions.
        Intent intent1 = new Intent();
        intent1.setAction("RELOAD_HOME_TRAIN_ALL");
        manager.sendBroadcast(intent1);

        Intent intent2 = new Intent();
        intent2.setAction("IN_PATIENT_RELOAD_ALL");
        manager.sendBroadcast(intent2);

        Intent intent3 = new Intent();
        intent3.setAction("RELOAD_NURSE_INFO");
        manager.sendBroadcast(intent3);
    }
}
