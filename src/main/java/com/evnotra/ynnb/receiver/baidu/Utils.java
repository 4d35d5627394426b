package com.evnotra.ynnb.receiver.baidu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Helpers for Baidu push.
 */
public class Utils {

    /**
     * The &lt;meta-data&gt; value named metaKey of the application in the manifest, null when it is
     * not there.
     */
    public static String getMetaValue(Context context, String metaKey) {
        // Null arguments return null without querying the package manager.
        if (context == null || metaKey == null) {
            return null;
        }
        String apiKey = null;
        try {
            // Without GET_META_DATA, ai.metaData is always null.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null) {
                // Bundle.getString returns null when the manifest value was parsed as a
                // non-string, such as a plain number.
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return apiKey;
    }
}
