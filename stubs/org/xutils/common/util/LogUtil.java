/* Stand-in for xUtils 3 (org.xutils): LogUtil, written to android.util.Log. */
package org.xutils.common.util;

import android.util.Log;

public final class LogUtil {

    private static final String TAG = "xUtils";

    private LogUtil() {
    }

    public static void e(String msg) {
        // Writes in every build; xUtils' LogUtil writes only while x.isDebug() is true.
        Log.e(TAG, msg);
    }
}
