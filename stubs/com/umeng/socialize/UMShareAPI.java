/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): sign-in through WeChat. It answers as
 * a device without the WeChat app does: getPlatformInfo calls onStart, then onError. Only a
 * test's own call to setStandInIdentity(...) gives it a signed-in WeChat user, whose
 * identity getPlatformInfo then hands to onComplete (map keys "uid", "openid", "accessToken").
 * Answers come on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The action number getPlatformInfo reports. */
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    private static Map<String, String> standInIdentity;

    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** For tests: the user WeChat signs in as; null goes back to "WeChat is not installed". */
    public static synchronized void setStandInIdentity(String uid, String openid, String accessToken) {
        if (uid == null && openid == null && accessToken == null) {
            standInIdentity = null;
            return;
        }
        Map<String, String> identity = new HashMap<String, String>();
        identity.put("uid", uid);
        identity.put("openid", openid);
        identity.put("accessToken", accessToken);
        standInIdentity = identity;
    }

    /**
     * Kept but never read: the authorise-every-time option changes nothing here, unlike the Umeng
     * SDK, where it makes getPlatformInfo ask again.
     */
    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> identity;
        synchronized (UMShareAPI.class) {
            identity = standInIdentity == null ? null : new HashMap<String, String>(standInIdentity);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (identity != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, identity);
                } else {
                    listener.onError(platform, ACTION_GET_PROFILE,
                            new IllegalStateException(platform + " client is not installed"));
                }
            }
        });
    }

    /** Nothing to hand on: this stand-in never starts another app's screen. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
