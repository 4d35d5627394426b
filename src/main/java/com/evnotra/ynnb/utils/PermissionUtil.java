package com.evnotra.ynnb.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions (Android 6.0+). A permission is named by its request code, which is its
 * index in PERMISSIONS: 0 record audio, 1 accounts, 2 phone state, 3 call phone, 4 camera,
 * 5 fine location, 6 coarse location, 7 read storage, 8 write storage, 9 read contacts.
 * The answer comes to the activity's onRequestPermissionsResult with that code.
 */
public class PermissionUtil {

    /**
     * 100 lies outside the codes 0-9, so a multi-permission answer cannot be taken for a single
     * one.
     */
    public static final int CODE_MULTI_PERMISSION = 100;

    /**
     * Request codes are indexes into this array, so reordering or inserting changes what every
     * code means.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * The codes of the given list whose permission is not granted (none below Android 6.0).
     */
    public static List<Integer> getNoGrantedPermissions(Activity activity, List<Integer> requestCodes) {
        List<Integer> noGranted = new ArrayList<>();
        // Below Android 6.0 permissions are granted at install, so none are reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return noGranted;
        }
        for (Integer code : requestCodes) {
            // Every code must be an index 0-9; any other value throws
            // ArrayIndexOutOfBoundsException.
            if (ContextCompat.checkSelfPermission(activity, PERMISSIONS[code]) != PackageManager.PERMISSION_GRANTED) {
                noGranted.add(code);
            }
        }
        return noGranted;
    }

    /**
     * Asks for one permission; when it is already granted, grant is told at once.
     */
    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        String permission = PERMISSIONS[requestCode];
        // Here grant is called at once and no request is made. Otherwise the answer comes only to
        // onRequestPermissionsResult, and grant is never called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            if (grant != null) {
                grant.onPermissionGranted(requestCode);
            }
            return;
        }
        // requestCode must be an index into PERMISSIONS, since the reply carries it back.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Asks for those of the permissions not granted yet, in one request (CODE_MULTI_PERMISSION);
     * when all are granted, grant is told at once.
     */
    public static void requestPermissions(Activity activity, String[] permissions, PermissionGrant grant) {
        List<String> noGranted = new ArrayList<>();
        // Below 6.0 nothing is collected, so grant is told at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    noGranted.add(permission);
                }
            }
        }
        if (noGranted.isEmpty()) {
            if (grant != null) {
                grant.onPermissionGranted(CODE_MULTI_PERMISSION);
            }
            return;
        }
        // Only the missing permissions are asked for, so the result lists just those.
        ActivityCompat.requestPermissions(activity, noGranted.toArray(new String[0]), CODE_MULTI_PERMISSION);
    }

    /**
     * Opens the app's page in the system settings.
     */
    public static void openSettingActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:<name>" URI selects this app's details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
