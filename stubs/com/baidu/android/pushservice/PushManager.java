/*
 * Stand-in for the Baidu push SDK (com.baidu.android.pushservice): startWork records that the
 * app bound its API key; no push server is contacted and no messages arrive.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public final class PushManager {

    private static final String TAG = "BaiduPush";

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i(TAG, "startWork loginType=" + loginType + " apiKey=" + apiKey);
    }
}
