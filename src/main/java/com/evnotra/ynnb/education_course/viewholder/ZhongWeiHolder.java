/*
 * Shows the image of a single recommended item in a row view. Tapping the row opens ZwiniActivity
 * with that item's id. The constructor builds the image options and finds the views, and refreshUI
 * binds one item at a time.
 */
package com.evnotra.ynnb.education_course.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.zwini.ZwiniActivity;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.RecommendExpertRespDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ZhongWeiHolder {
    private BaseActivity activity;
    private LinearLayout llZhongWei;
    private ImageView ivZhongWei;
    private DisplayImageOptions options;

    public ZhongWeiHolder(BaseActivity baseActivity, View converView) {
        this.activity = baseActivity;
        // A dedicated default drawable covers loading, an empty URI and failure. Images are cached
        // on disk only.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_zhongwei)
                .showImageForEmptyUri(R.drawable.default_zhongwei)
                .showImageOnFail(R.drawable.default_zhongwei)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // A null view leaves both widgets null, so refreshUI needs a real row view.
        if (converView != null) {
            llZhongWei = (LinearLayout) converView.findViewById(R.id.ll_zhong_wei);
            ivZhongWei = (ImageView) converView.findViewById(R.id.iv_zhong_wei);
        }
    }

    public void refreshUI(final RecommendExpertRespDTO zwDescr) {
        // Unlike the other holders, getImgUrl is used as a full URL with no
        // Constants.GET_IMAGE_PREFIX in front.
        ImageLoader.getInstance().displayImage(zwDescr.getImgUrl(), ivZhongWei, options);
        llZhongWei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Long.valueOf turns the item's id into the long stored under "expertId". The
                // listener captures the current item, so a reused row opens what it now shows.
                bundle.putLong("expertId", Long.valueOf(zwDescr.getId()));
                TransitionUtil.startActivity(activity, ZwiniActivity.class, bundle);
            }
        });
    }
}
