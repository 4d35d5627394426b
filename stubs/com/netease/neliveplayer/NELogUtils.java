/* Stand-in for the NetEase live player SDK (com.netease.neliveplayer): the log handle the SDK's managers write to, here android.util.Log. */
package com.netease.neliveplayer;

import android.util.Log;

public class NELogUtils {

    private static final String TAG = "NELivePlayer";

    /** level is one of the NELP_LOG_* numbers (2 verbose .. 7 fatal); levelName labels the line. */
    public void logUtil(int level, String msg, String levelName) {
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), TAG, levelName + ": " + msg);
    }
}
