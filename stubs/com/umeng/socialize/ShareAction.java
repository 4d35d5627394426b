/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): open() shows the share board, a dialog
 * listing the display list. Choosing a platform calls onStart, then, as on a device without the
 * WeChat app, onError(platform, ...) on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {

    private final Activity activity;
    private UMWeb media;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            // Any entry but WEIXIN is labelled 朋友圈, whereas Umeng's board shows each platform's
            // own icon and name.
            names[i] = displayList[i] == SHARE_MEDIA.WEIXIN ? "微信" : "朋友圈";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(displayList[which]);
                    }
                });
        if (config.isTitleVisible()) {
            builder.setTitle("分享到");
        }
        if (config.isCancelButtonVisible()) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    private void share(SHARE_MEDIA platform) {
        // Without a callback this stub does nothing, while Umeng still carries out the share and
        // simply reports nothing.
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onError(platform, new IllegalStateException(platform + " client is not installed, cannot share " + media));
    }
}
