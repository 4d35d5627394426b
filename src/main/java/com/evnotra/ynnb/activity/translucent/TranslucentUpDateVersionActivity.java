/*
 * Shows an upgrade prompt over the current screen, downloads the new APK when confirmed, and hands
 * it to the system installer. setUpUI reads the url, title text, expected MD5 and a "yes"
 * forced-upgrade flag from the intent extras, then hides the dialog views while keeping their
 * space. On the first window focus, onWindowFocusChanged sizes the text to the logo, then posts a
 * delayed message; the handler slides the plane image up and then fades the other views in.
 * Confirming starts a download whose callbacks drive a progress notification, check the file's MD5
 * and finish both this activity and the static MainActivity instance.
 */
package com.evnotra.ynnb.activity.translucent;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.MainActivity;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.MD5Util;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpFileCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.enums.TransitionType;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;

/**
 * 透明的升级版本Activity
 */
public class TranslucentUpDateVersionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Guards the one-time sizing and entry animation in onWindowFocusChanged, which clears it
     * after its first run.
     */
    private boolean shouldCallShowFocusChanged = true;
    private String url = "";
    private String title = "";
    /**
     * Holds "yes" once a forced upgrade is detected; onBackPressed then ignores the back key.
     */
    private String mustUpgrade = ""; // 必须升级

    private ImageView ivWhiteBg, ivVersionLogo, ivDelete;
    private TextView tvContent, tvConfirm;
    private TextView tvLl;
    private RelativeLayout rlWrapper;

    private ImageView ivPlane;
    private ScrollView svContent;
    private View rootView;


    private NotificationManager notificationManager;
    private Notification notification;
    private Notification.Builder nBuilder;
    private RemoteViews contentView;

    /**
     * Expected hash of the downloaded APK, compared case-insensitively in onSucceed; a missing
     * extra leaves it "".
     */
    private String apkMD5;

    /**
     * Receives the message posted 800 ms after first focus; the message's what value is not read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TransitionUtil.setVisibility((ViewGroup) rootView, ivPlane, View.VISIBLE, TransitionType.SLIDE_BOTTOM, 500, new TransitionUtil.TransitionDoneTrigger() {
                @Override
                public void exec() {
                    setOthersVisibility(View.VISIBLE);

                    // 如果是必须升级
                    if ("yes".equals(getIntent().getExtras().getString("yes", ""))) {
                        cannotClose();
                        mustUpgrade = "yes";
                    }
                }
            });
        }
    };

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Inflated without a parent and kept as a field, because the handler uses it as the
        // ViewGroup that the plane transition runs in.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_translucent_up_version, null);
        this.setContentView(rootView);
        setTitleVisibility(View.GONE);
        initViews();

        // Each extra falls back to "" when its key is absent, so url, title and apkMD5 are never
        // null.
        url = this.getIntent().getExtras().getString("url", "");
        title = this.getIntent().getExtras().getString("title", "");
        apkMD5 = this.getIntent().getExtras().getString("apkMD5", "");

        // Turns a literal backslash-n sequence into a real line break, so "a\nb" typed as text
        // shows on two lines.
        tvContent.setText(title.replace("\\n","\n"));

        // 如果是必须升级
        if ("yes".equals(this.getIntent().getExtras().getString("yes", ""))) {
            // GONE here frees the space, whereas cannotClose later uses INVISIBLE after the views
            // have faded back in.
            tvLl.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
            mustUpgrade = "yes";
        }

        shouldCallShowFocusChanged = true;
        setOthersVisibility(View.INVISIBLE);  // 要预先加载，即需要把底部向上升起的整个view加载上，再把其他的东西隐藏（INVISIBLE，仍然占位）
    }

    private void initViews() {
        ivWhiteBg = (ImageView) this.findViewById(R.id.iv_white_bg);
        ivVersionLogo = (ImageView) this.findViewById(R.id.iv_version_logo);
        ivDelete = (ImageView) this.findViewById(R.id.iv_delete);
        tvContent = (TextView) this.findViewById(R.id.tv_content);
        tvConfirm = (TextView) this.findViewById(R.id.tv_confirm);
        tvLl = (TextView) this.findViewById(R.id.tv_ll);

        rlWrapper = (RelativeLayout) this.findViewById(R.id.rl_wrapper);
        ivPlane = (ImageView) this.findViewById(R.id.iv_plane);
        svContent = (ScrollView) this.findViewById(R.id.sv_content);

        tvConfirm.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    /**
     * Fades the seven dialog views inside rlWrapper; the plane is not included and is animated
     * separately by the handler.
     */
    private void setOthersVisibility(int visibility) {
        TransitionUtil.setVisibility(rlWrapper, ivVersionLogo, visibility);
        TransitionUtil.setVisibility(rlWrapper, tvLl, visibility);
        TransitionUtil.setVisibility(rlWrapper, ivWhiteBg, visibility);
        TransitionUtil.setVisibility(rlWrapper, ivDelete, visibility);
        TransitionUtil.setVisibility(rlWrapper, svContent, visibility);
        TransitionUtil.setVisibility(rlWrapper, tvConfirm, visibility);
        TransitionUtil.setVisibility(rlWrapper, tvContent, visibility);
    }

    private void cannotClose() {  // 隐藏关闭按钮，让对话框不能被关闭
        tvLl.setVisibility(View.INVISIBLE);
        ivDelete.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Window focus can change many times, for example after the notification shade closes, so
        // the animation and layout work must run only once.
        if (shouldCallShowFocusChanged) {
            handler.sendEmptyMessageDelayed(1, 800);

            // 适应对话框
            int width = ivVersionLogo.getWidth(); // 图片宽度(包含左右padding)
            int height = CommonUtil.dip2px(this, 100);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            tvContent.setLayoutParams(params);
            tvContent.setPadding(30, 0, 30, 0);

            // 适应飞机
            int planeWidth = ivPlane.getWidth();
            // Left padding one pixel wider than the view itself leaves the ImageView no room to
            // draw its image.
            ivPlane.setPadding(planeWidth + 1, 0, 0, 0);
            shouldCallShowFocusChanged = false;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close path, reused by onBackPressed and by the download's onStarted callback.
            case R.id.iv_delete:
                setOthersVisibility(View.INVISIBLE);
                ivPlane.setVisibility(View.INVISIBLE);
                finish();
                break;
            case R.id.tv_confirm:
                // 升级逻辑
                HttpUtil.downloadFile(this, url, Constants.CARE_NURSE_DOWNLOAD_FOLDER_NAME + "/recovery.apk", new HttpFileCallback<File>() {
                    // 开始下载
                    @Override
                    public void onStarted() {
                        // 通知bar
                        createNotification();
                        // Closes the dialog through the delete branch as soon as the download
                        // starts, leaving progress to the notification.
                        ivDelete.performClick();

                        showToast("正在后台下载，下载完成后将进行安装");
                    }

                    // 下载中...
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Multiplication happens in long before the division, e.g. 512 of 2048
                        // gives 25. An unknown or zero total shows 0.
                        int progress = total > 0 ? (int) (current * 100 / total) : 0;

                        // updateNotification removes the notification itself once progress reaches
                        // 100.
                        updateNotification(progress);
                    }

                    // 下载完成
                    @Override
                    public void onSucceed(File file) {
                        // The layout resource id doubles as the notification id, so cancel and
                        // notify here address the notification posted by createNotification.
                        notificationManager.cancel(R.layout.notification_download_progress_builder); // NOTIFICATION_ID
                        showToast("下载完成");

                        if (file.exists() && file != null) {
                            // Installs only when the file's MD5 matches the expected value,
                            // ignoring hex case; on a mismatch the file is deleted so a corrupt
                            // package is not kept.
                            if(MD5Util.getFileMD5(file).equalsIgnoreCase(apkMD5)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                // NEW_TASK lets the installer start on its own task while this
                                // activity finishes right after.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                                finish();

                                // Also closes the main screen through its static reference, if one
                                // is set, so the app leaves the foreground for the install.
                                if (MainActivity.MAIN_ACTIVITY != null) {
                                    MainActivity.MAIN_ACTIVITY.finish();
                                }
                            }else{
                                file.delete();
                                showToast("安装包下载错误");
                            }
                        }
                    }

                    // 失败
                    @Override
                    public void onFailed(HttpException e, String s) {

                        // Re-posts the progress notification object as it was last built.
                        notificationManager.notify(R.layout.notification_download_progress_builder, notification); // NOTIFICATION_ID
                        showToast("下载失败");
                        LogUtils.e(e);
                        LogUtils.e(e.getMessage());
                        LogUtils.e(s);

                        // A failed download closes this activity and the main screen, as a
                        // successful install does.
                        finish();
                        if (MainActivity.MAIN_ACTIVITY != null) {
                            MainActivity.MAIN_ACTIVITY.finish();
                        }

                    }
                });
                break;
        }
    }

    /**
     * Must run before updateNotification, which relies on the contentView, notification and
     * notificationManager fields assigned here. The custom layout starts at 0% with a 0–100
     * progress bar.
     */
    private void createNotification() {
        // 准备intent
        nBuilder = new Notification.Builder(TranslucentUpDateVersionActivity.this);
        Intent notificationIntent = new Intent(); // 实际上没有跳转
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT updates any existing matching PendingIntent
        // instead of creating a second one.
        PendingIntent contentIntent = PendingIntent.getActivity(TranslucentUpDateVersionActivity.this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 设置属性值
        nBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(getText(R.string.app_name))
                .setAutoCancel(true)
                .setOnlyAlertOnce(true) // 如果notificationManager还存在并且未逝去，则此通知只会警报一次
                .setDefaults(-1)        // 使用所有属性默认值，具体查看Notification的DEFAULT_ALL属性值（声音、震动、灯光）
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis());

        notification = nBuilder.build();

        contentView = new RemoteViews(getPackageName(), R.layout.notification_download_progress_builder);
        contentView.setTextViewText(R.id.tv_download, "0%");
        contentView.setProgressBar(R.id.pb, 100, 0, false);
        // Assigning the RemoteViews after build() replaces the builder's standard layout with the
        // custom progress layout.
        notification.contentView = contentView;

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(R.layout.notification_download_progress_builder, notification); // NOTIFICATION_ID
    }

    /**
     * Re-posts the same notification under the same id so it updates in place. At 100, for
     * example, it shows "100%" and is then cancelled at once.
     */
    private void updateNotification(int current) {
        contentView.setTextViewText(R.id.tv_download, "已下载：" + current + "%");
        contentView.setProgressBar(R.id.pb, 100, current, false);
        notificationManager.notify(R.layout.notification_download_progress_builder, notification);
        if (current >= 100) {
            notificationManager.cancel(R.layout.notification_download_progress_builder);
        }
    }

    @Override
    public void onBackPressed() {  // 点击返回键触发，必须升级时不响应
        // When the upgrade is not forced, back acts like the close button; super is never called,
        // so a forced upgrade cannot be dismissed with back.
        if (!"yes".equals(mustUpgrade))
            ivDelete.performClick();
    }
}
