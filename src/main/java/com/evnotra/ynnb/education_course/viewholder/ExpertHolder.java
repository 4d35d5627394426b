/*
 * Binds a list of recommended experts to the slide view found in a row view. The constructor
 * builds image options and looks up three child views. refreshUI then hands the list to
 * ExpertSlideView and has it initialise.
 */
package com.evnotra.ynnb.education_course.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.education_course.util.ExpertSlideView;
import com.evnotra.ynnb.vo.RecommendExpertRespDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ExpertHolder {
    private BaseActivity activity;

    private ExpertSlideView expertSlideView;
    private RelativeLayout rlExploreExpert;
    private ImageView ivExploreExpert;
    private DisplayImageOptions options;

    public ExpertHolder(BaseActivity baseActivity, View converView) {
        this.activity = baseActivity;
        // Image options: one default drawable is shown while loading, for an empty URI and on
        // failure, and images are cached on disk but not in memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_recommend_expert)
                .showImageForEmptyUri(R.drawable.default_recommend_expert)
                .showImageOnFail(R.drawable.default_recommend_expert)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // With a null view every widget field stays null, so refreshUI needs a real row view to
        // have been passed here.
        if (converView != null) {
            rlExploreExpert = (RelativeLayout) converView.findViewById(R.id.rl_explore_expert);
            ivExploreExpert = (ImageView) converView.findViewById(R.id.iv_explore_expert);
            expertSlideView = (ExpertSlideView) converView.findViewById(R.id.expert_slide_view);
        }

    }

    public void refreshUI(List<RecommendExpertRespDTO> recommendExpertInfo) {
        // On every refresh the list is replaced first and initData is called second, so the slide
        // view is re-initialised after it gets the new data.
        expertSlideView.setDataList(recommendExpertInfo);
        expertSlideView.initData();
    }
}
