/*
 * Stand-in for AndPermission (com.yanzhenjie.permission), the older 1.0.x form the app calls:
 * onRequestPermissionsResult reads the platform's answer to a runtime permission request
 * (made with ActivityCompat.requestPermissions) and tells the listener whether all were granted.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class AndPermission {

    private AndPermission() {
    }

    /** onSucceed when every asked permission was granted, otherwise onFailed (also for an empty answer, which means the request was interrupted). */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionListener listener) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            listener.onSucceed(requestCode);
        } else {
            listener.onFailed(requestCode);
        }
    }
}
