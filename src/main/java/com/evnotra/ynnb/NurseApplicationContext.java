package com.evnotra.ynnb;

import android.app.Application;
import android.content.Context;

import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qiniu.android.storage.UploadManager;

import org.xutils.x;

/**
 * The application class. Its instance is what getContext() hands out to the whole app, also to
 * static initialisers such as Constants', so it is kept from attachBaseContext on, before any
 * provider, activity or onCreate runs.
 */
public class NurseApplicationContext extends Application {

    private static NurseApplicationContext context;

    /** Time the app last came to the foreground (ms as text), written by BaseActivity.onResume. */
    public static String APP_START_TIME;
    /** Time the app last went to the background (ms as text), written by BaseActivity.onStop. */
    public static String APP_END_TIME;
    /** Whether a course has already been pushed to a patient in this session. */
    public static boolean HAS_CLASS_PATIENT_PUSHED = false;

    private UploadManager uploadManager;

    public static NurseApplicationContext getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Refreshes the sign salt of HttpUtil. The salt is the app token the server hands out through
     * care-nurse/nurse/account/replace/token (CacheUtil.getToken(); "" while none was handed out).
     */
    public void setSalt() {
        HttpUtil.SALT = CacheUtil.getToken();
    }

    /**
     * The app's qiniu UploadManager (made on first use).
     */
    public UploadManager getUploadManager() {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        return uploadManager;
    }
}
