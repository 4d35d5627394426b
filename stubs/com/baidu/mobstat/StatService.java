/*
 * Stand-in for Baidu Mobile Statistics (com.baidu.mobstat): the served mtj-sdk jar fails the JVM's bytecode
 * verifier (its classes lack stack map frames), and it reports to Baidu's analytics service, which can't be
 * reached here. This keeps the page visits it would report in the log only.
 */
package com.baidu.mobstat;

import android.app.Activity;
import android.util.Log;

public class StatService {

    private static final String TAG = "StatService";

    public static void onResume(Activity activity) {
        Log.d(TAG, "page start: " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "page end: " + activity.getClass().getName());
    }
}
