/*
 * Stand-in for the JPush client SDK (cn.jpush.android.api): the push service's stopped/resumed
 * state, kept in the app's shared preferences as the device would keep it. No messages arrive.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

public final class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_STOPPED = "push_stopped";

    private JPushInterface() {
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
