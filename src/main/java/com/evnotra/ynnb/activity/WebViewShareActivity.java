/*
 * Adds WeChat sharing to WebViewActivity. After the parent's setUpUI has loaded the page and set
 * webUrl, the title bar's share button is shown, and it opens a share board at the bottom of the
 * screen with WeChat friends and moments as the only targets. The shared link is webUrl, with the
 * title extra as both its title and its description, and imageUrl as the thumbnail when one is
 * given. A failed share tells the user to install the client.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;
import android.view.View;

import com.evnotra.ynnb.utils.BaseUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * A web page that can be shared: the title bar's share button shares webUrl with the extras
 * title and imageUrl (thumb) to WeChat friends and moments.
 */
public class WebViewShareActivity extends WebViewActivity {

    private String shareTitle;
    private String imageUrl;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Must run first, because it sets webUrl, which share() reads.
        super.setUpUI(savedInstanceState);
        shareTitle = getIntent().getStringExtra("title");
        imageUrl = getIntent().getStringExtra("imageUrl");

        getRightShareButton().setVisibility(View.VISIBLE);
        getRightShareButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void share() {
        ShareBoardConfig config = new ShareBoardConfig();
        // The board sits at the bottom, has no title, cancel button or indicator, and shows its
        // entries on round backgrounds.
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setTitleVisibility(false);
        config.setCancelButtonVisibility(false);
        config.setIndicatorVisibility(false);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);

        UMWeb web = new UMWeb(webUrl);
        if (!BaseUtil.isEmpty(imageUrl)) {
            web.setThumb(new UMImage(this, imageUrl));
        }
        // Without a title extra, both the title and the description are empty strings, not the
        // page's own title.
        web.setTitle(BaseUtil.isEmpty(shareTitle) ? "" : shareTitle);
        web.setDescription(BaseUtil.isEmpty(shareTitle) ? "" : shareTitle);

        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)
                .open(config);
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // A platform whose text contains "weixin" in any case gets the WeChat install hint;
            // any other platform gets its own name in the message.
            if (share_media.toString().toLowerCase().contains("weixin")) {
                showToast("请安装微信客户端");
            } else {
                showToast("请安装" + share_media + "客户端");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };
}
