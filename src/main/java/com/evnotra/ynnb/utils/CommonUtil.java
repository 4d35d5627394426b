/*
 * Stateless helpers that read the device and the app through Android system services: network
 * state, a device id with a cached random fallback, the version name, a local IPv4 address, total
 * RAM, whether the app is in the foreground, and the status bar colour. isNetworkOpened uses the
 * application context from NurseApplicationContext, while the others take a context from the
 * caller. Most reads that fail log the stack trace and return an empty text instead of throwing,
 * and getDeviceId falls back to the cached id; the screen helpers delegate to BaseUtil.
 */
package com.evnotra.ynnb.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import com.evnotra.ynnb.NurseApplicationContext;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

/**
 * 公共工具类: network state, device and app information, screen helpers.
 */
public class CommonUtil {

    /**
     * Whether there is an active, available network. Shows nothing; callers toast themselves.
     */
    public static boolean isNetworkOpened() {
        ConnectivityManager connectivityManager = (ConnectivityManager) NurseApplicationContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // isAvailable only says a connection is possible, so a network that is still connecting
        // counts here; isWifiConnected and getNetworkType require isConnected.
        return networkInfo != null && networkInfo.isAvailable();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Gives false when Wi-Fi is switched on but is not the active network, for example while
        // mobile data is active.
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The type name of the active network ("WIFI", "MOBILE", ...), "" when there is none.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return "";
        }
        return networkInfo.getTypeName();
    }

    /**
     * The phone's IMEI; where it cannot be read, a random id made once and kept in the cache
     * (CacheUtil fake uuid).
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        // Reading the IMEI can throw, such as a SecurityException without the phone-state
        // permission; the exception is logged and the fallback id below is used.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty IMEI, as on devices without telephony, uses the cached id; a new random
        // UUID is made and saved only when none is cached, so later calls return that same id.
        if (BaseUtil.isEmpty(deviceId)) {
            deviceId = CacheUtil.getFakeUuid();
            if (BaseUtil.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                CacheUtil.saveFakeUuid(deviceId);
            }
        }
        return deviceId;
    }

    /**
     * versionName of the app, "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName is null when the manifest sets none.
            return packageInfo.versionName == null ? "" : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The first IPv4 address of the phone that is not a loopback one, "" when there is none.
     */
    public static String getPhoneIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when the device has no interfaces, hence the
            // check.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress inetAddress = addresses.nextElement();
                    // The first match in the order the system lists interfaces wins, so with Wi-Fi
                    // and mobile both up the result depends on that order; IPv6 addresses are
                    // skipped.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getScreenWidth(Context context) {
        return BaseUtil.getScreenWidth(context);
    }

    public static int dip2px(Context context, float dpValue) {
        return BaseUtil.dip2px(context, dpValue);
    }

    /**
     * Total RAM of the device as read from /proc/meminfo, e.g. "2.8GB"; "" when it cannot be read.
     */
    public static String getTotalRam(Context context) {
        String totalRam = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String line = reader.readLine();
            if (line != null) {
                // The first line of /proc/meminfo is the MemTotal line, such as "MemTotal: 2936012
                // kB"; splitting on whitespace puts the number at index 1.
                String[] parts = line.split("\\s+");
                long kb = Long.parseLong(parts[1]);
                // kB becomes GB by dividing twice by 1024: 2936012 / 1024 / 1024 ≈ 2.80, formatted
                // as "2.8GB"; Locale.US keeps the decimal separator a dot.
                totalRam = String.format(java.util.Locale.US, "%.1fGB", kb / 1024f / 1024f);
            }
        } catch (Exception e) {
            // A missing file, a short line or a non-number all end here and leave totalRam as "".
            e.printStackTrace();
        } finally {
            // The reader is closed whether or not reading succeeded.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return totalRam;
    }

    /**
     * Whether no process of this app is in the foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // When no process list can be read, the app counts as in the background.
        if (appProcesses == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process named after the package is checked, so other processes of the app
            // with a ':' suffix are ignored; any importance other than IMPORTANCE_FOREGROUND, such
            // as visible or service, counts as background.
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // Reached when the package's process is not in the list at all.
        return true;
    }

    /**
     * Colours the status bar (Android 5.0 and later) with the given colour resource.
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        // Below API 21 Window has no setStatusBarColor, so nothing changes on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The flag makes the window draw the system bar background itself; setStatusBarColor
            // has no effect without it.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorResId));
        }
    }
}
