/*
 * Fills one advertising banner row. With ads present it shows a slide show built from each ad's
 * image, link and title; with none it shows a default image.
 */
package com.evnotra.ynnb.education_course.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.ui.view.SlideShowView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.vo.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdBannerHolder {
    private List<String> urlList = new ArrayList<>();
    private List<String> loadUrlList = new ArrayList<>();
    private List<String> loadTitleList = new ArrayList<>();
    SlideShowView ssAdvertise;
    ImageView ivDefaultAdvertise;

    /**
     * refreshUI dereferences both views without a check, so this must be given a non-null view.
     */
    public AdBannerHolder(View convertView) {
        if (convertView != null) {
            ssAdvertise = (SlideShowView) convertView.findViewById(R.id.ss_advertise);
            ivDefaultAdvertise = (ImageView) convertView.findViewById(R.id.iv_default_advertise);
        }
    }

    public void refreshUI(List<AdInfo> adList) {
        // Only one of the two views is visible at a time; an empty list (as judged by
        // BaseUtil.isEmpty) shows the fallback image.
        if (BaseUtil.isEmpty(adList)) {
            ssAdvertise.setVisibility(View.GONE);
            ivDefaultAdvertise.setVisibility(View.VISIBLE);
        } else {
            ivDefaultAdvertise.setVisibility(View.GONE);
            ssAdvertise.setVisibility(View.VISIBLE);
            // The lists are cleared so that refreshing the same holder again replaces the previous
            // ads instead of appending to them.
            urlList.clear();
            loadUrlList.clear();
            loadTitleList.clear();
            for (int i = 0; i < adList.size(); i++) {
                // The three lists stay index-aligned: entry i of each comes from ad i, and the
                // image URL is the prefix plus the image id.
                urlList.add(Constants.GET_IMAGE_PREFIX + adList.get(i).getImageId());
                loadUrlList.add(adList.get(i).getAdUrl());
                loadTitleList.add(adList.get(i).getTitle());
            }
            ssAdvertise.setImageUrls(urlList.toArray(new String[urlList.size()]), loadUrlList,
                    loadTitleList);
            // initData is called after setImageUrls so that the slide show starts from the new
            // arrays.
            ssAdvertise.initData();
        }
    }
}
