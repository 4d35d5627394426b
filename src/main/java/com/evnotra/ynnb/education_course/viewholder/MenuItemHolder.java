/*
 * Binds one classification entry to a menu cell: an icon loaded through ImageLoader, the entry
 * name, and a click listener. The listener picks a target screen from the entry id.
 */
package com.evnotra.ynnb.education_course.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.education_course.activity.EducationToShareActivity;
import com.evnotra.ynnb.training.ExploreTrainActivity;
import com.evnotra.ynnb.training.standard.StandardClassActivity;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.ClassifyRespDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MenuItemHolder {
    private BaseActivity activity;
    private RelativeLayout rlMenuItem;
    private ImageView ivMenuIten;
    private TextView tvMenuItemName;
    private final DisplayImageOptions options;

    public MenuItemHolder(BaseActivity baseActivity, View convertView) {
        this.activity = baseActivity;
        // Images here are cached in memory but not on disk, and no placeholder drawables are set.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
        // If the view is null, the three widgets stay null and refreshUI cannot be used.
        if (convertView != null) {
            rlMenuItem = (RelativeLayout) convertView.findViewById(R.id.rl_menu_item);
            ivMenuIten = (ImageView) convertView.findViewById(R.id.iv_menu_iten);
            tvMenuItemName = (TextView) convertView.findViewById(R.id.tv_menu_item_name);
        }
    }

    /**
     * Each call sets a new listener that captures this DTO, so a reused cell always opens the
     * entry it now shows. getId must be non-null, because equals is called on it.
     */
    public void refreshUI(final ClassifyRespDTO classifyRespDTO) {
        // The image URL is Constants.GET_IMAGE_PREFIX followed by the entry's img value.
        ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + classifyRespDTO.getImg(), ivMenuIten, options);
        tvMenuItemName.setText(classifyRespDTO.getName());
        rlMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享课程单独界面
                if (classifyRespDTO.getId().equals("3-1")) {
                    // Id "3-1" goes to EducationToShareActivity through the two-argument
                    // startActivity.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", classifyRespDTO.getName());
                    TransitionUtil.startActivity(activity, EducationToShareActivity.class);
                } else if (classifyRespDTO.getId().equals("3-2")) {
                    // Id "3-2" opens StandardClassActivity with the entry's key and name as "key"
                    // and "title". For example, an entry with id "3-2" lands here.
                    Bundle bundle = new Bundle();
                    bundle.putString("key", classifyRespDTO.getKey());
                    bundle.putString("title", classifyRespDTO.getName());
                    TransitionUtil.startActivity(activity, StandardClassActivity.class, bundle);
                } else {
                    // Any other id, including ids that only look like "3-x", opens
                    // ExploreTrainActivity with the same two extras.
                    Bundle bundle = new Bundle();
                    bundle.putString("key", classifyRespDTO.getKey());
                    bundle.putString("title", classifyRespDTO.getName());
                    TransitionUtil.startActivity(activity, ExploreTrainActivity.class, bundle);
                }
            }
        });
    }

}
