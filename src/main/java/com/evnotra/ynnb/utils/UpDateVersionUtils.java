/*
 * Checks a server endpoint for the latest Android release and, depending on the returned upgrade
 * mode, opens a translucent upgrade screen with the APK details. It also offers a confirmation
 * dialog that downloads the APK, shows progress in a custom notification, checks the file's MD5
 * and then launches the package installer. The notification objects are static fields shared by
 * the download callbacks, so createNotification (run from onStarted) has to come before
 * updateNotification or the success and failure handlers use them.
 */
package com.evnotra.ynnb.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.translucent.TranslucentUpDateVersionActivity;
import com.evnotra.ynnb.utils.http.HttpFileCallback;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.AndrAppUpgradeInfoRespDTO;
import com.evnotra.ynnb.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpDateVersionUtils {

    /**
     * Shared by every download; the layout id R.layout.notification_download_progress_builder also
     * serves as the notification id, so only one download notification exists at a time.
     */
    private static NotificationManager notificationManager;
    private static RemoteViews contentView;
    private static Notification.Builder nBuilder;
    private static Notification notification;
    /**
     * Public and mutable; in this class it is only read, by upDateVersionNew.
     */
    public static boolean IS_VERSION_NEW=false;

    /**
     * Queried by mainUpDateVersion with the device's OS release passed as the sysVersion
     * parameter.
     */
    private static String GET_VERSION_URL = "https://updates.example/nursing-branch-web/app-api/version/android/latest";

    //更新版本
    public static  void updateVersion(final BaseActivity activity, final AndrAppUpgradeInfoRespDTO andrAppUpgradeInfoRespDTO) {
        // The message embeds the server's latest version string; the positive button starts the
        // download and the negative button only dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(activity,
                AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("版本更新")
                .setMessage("有新版本"+andrAppUpgradeInfoRespDTO.getLatestVersion()+"是否要下载更新？")
                .setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The APK is always saved under the same name, recovery.apk, inside the
                        // app's download folder.
                        HttpUtil.downloadFile(activity, andrAppUpgradeInfoRespDTO.getUpgradeApkUrl(), Constants.CARE_NURSE_DOWNLOAD_FOLDER_NAME + "/recovery.apk", new HttpFileCallback<File>() {
                            @Override
                            public void onFailed(HttpException exception, String msg) {
                                // Re-posts the notification with whatever progress it last showed
                                // instead of cancelling it, then toasts and closes the calling
                                // activity.
                                notificationManager.notify(R.layout.notification_download_progress_builder,
                                        notification);
                                activity.showToast("下载失败");
                                activity.finish();
                                exception.printStackTrace();
                            }

                            @Override
                            public void onSucceed(File file) {
                                // Removes the progress notification before checking the file,
                                // since the download itself has finished.
                                notificationManager.cancel(R.layout.notification_download_progress_builder);
                                activity.showToast("下载完成");
                                if (file.exists() && file != null) {
                                    // The hash comparison ignores case, so an upper-case or
                                    // lower-case MD5 from the server both match; on a mismatch the
                                    // file is deleted and no install is offered.
                                    if (MD5Util.getFileMD5(file).equalsIgnoreCase(andrAppUpgradeInfoRespDTO.getUpgradeApkMd5())) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);

                                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                        // NEW_TASK starts the installer as its own task rather
                                        // than inside the current activity stack.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(intent);
                                    } else {
                                        file.delete();
                                        activity.showToast("安装包下载错误");
                                    }
                                }
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                // Multiplying by 100 before dividing keeps integer precision:
                                // total=2,000,000 and current=500,000 give 50; a total of 0 or
                                // less reports 0 instead of dividing by zero.
                                int progress = total > 0 ? (int) ((current * 100) / total) : 0;
                                updateNotification(progress);
                            }

                            @Override
                            public void onStarted() {
                                // Runs before any onLoading call, so the shared notification
                                // fields exist when updateNotification uses them.
                                createNotification(activity);
                                activity.showToast("开始下载……");
                            }
                        });
                    }
                }).
                setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        alertDialog.show();
    }

    /**
     * The activity argument is ignored; the result is just the static flag.
     */
    public static Boolean upDateVersionNew(final Activity activity) {

        return  IS_VERSION_NEW;
    }

    public static void mainUpDateVersion(final Activity activity) {
        String sysVersion= Build.VERSION.RELEASE;
        Map<String,String> params=new HashMap<String, String>();
        params.put("sysVersion",sysVersion);

        // Failures are silently ignored, so a network error shows nothing to the user.
        HttpUtil.sendGetRequest(activity, GET_VERSION_URL, params, true, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {

            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    final AndrAppUpgradeInfoRespDTO andrAppUpgradeInfoRespDTO = result.toObject(AndrAppUpgradeInfoRespDTO.class);
                    // Mode 0 does nothing, modes 1 and 2 open the same screen, and any other value
                    // also falls through without action.
                    int upGradeMode = andrAppUpgradeInfoRespDTO.getUpgradeMode();

                    // 0：不提示更新
                    if (upGradeMode == 0) {
                    }
                    else if (upGradeMode == 1) {
                        // Mode 1 passes "yes" as "no"; mode 2 below passes the same keys but with
                        // "yes" set to "yes", which is the only difference between the two
                        // branches.
                        Bundle bundle = new Bundle();
                        bundle.putString("url", andrAppUpgradeInfoRespDTO.getUpgradeApkUrl());
                        bundle.putString("title", andrAppUpgradeInfoRespDTO.getUpgradeMeno());
                        bundle.putString("apkMD5", andrAppUpgradeInfoRespDTO.getUpgradeApkMd5());
                        bundle.putString("yes", "no");
                        TransitionUtil.startActivity(activity, TranslucentUpDateVersionActivity.class, bundle);
                    }
                    else if (upGradeMode == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", andrAppUpgradeInfoRespDTO.getUpgradeApkUrl());
                        bundle.putString("title", andrAppUpgradeInfoRespDTO.getUpgradeMeno());
                        bundle.putString("apkMD5", andrAppUpgradeInfoRespDTO.getUpgradeApkMd5());
                        bundle.putString("yes", "yes");
                        TransitionUtil.startActivity(activity, TranslucentUpDateVersionActivity.class, bundle);
                    }

                } else {
                    // A response that is not successful surfaces the server's error message as a
                    // short toast.
                    Toast.makeText(activity, result.getErrMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 创建Notification
     */
    private static void createNotification(Context context) {
        nBuilder = new Notification.Builder(context);
        // 创建意图及行为
        Intent notificationIntent = new Intent();
        // The intent has no target, so tapping the notification opens nothing specific; request
        // code 0 with FLAG_UPDATE_CURRENT reuses and updates the same PendingIntent.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 创建一个Notification
        nBuilder.setSmallIcon(R.mipmap.ic_launcher) //设置图标
                .setTicker(context.getText(R.string.app_name))
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis()); //设置时间发生时间
        // The notification is built first and then given the custom RemoteViews layout directly
        // through its contentView field.
        notification = nBuilder.build();
        // 设置RemoteViews
        contentView = new RemoteViews(context.getPackageName(), R.layout.notification_download_progress_builder);
        // 设置进度
        contentView.setTextViewText(R.id.tv_download, "0%");
        // Determinate bar with a maximum of 100, matching the 0–100 percentages computed in
        // onLoading.
        contentView.setProgressBar(R.id.pb, 100, 0, false);
        notification.contentView = contentView;
        // 发送该通知
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with the layout id lets updateNotification and the download callbacks later
        // update or cancel this same entry.
        notificationManager.notify(R.layout.notification_download_progress_builder, notification);

    }

    /**
     * Updates the shared RemoteViews in place and re-posts the notification so the text and
     * progress bar change together.
     */
    private static void updateNotification(int progress) {
        // 设置进度
        contentView.setTextViewText(R.id.tv_download, "已下载：" + progress + "%");
        contentView.setProgressBar(R.id.pb, 100, progress, false);
        notificationManager.notify(R.layout.notification_download_progress_builder,
                notification);
        // At 100% the notification is cancelled right away, so it disappears when loading reaches
        // the end, even before onSucceed runs.
        if (progress >= 100) {
            notificationManager.cancel(R.layout.notification_download_progress_builder);
        }
    }
}
