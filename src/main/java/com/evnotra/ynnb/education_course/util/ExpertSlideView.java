package com.evnotra.ynnb.education_course.util;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnotra.ynnb.training.expert.ExpertDetailActivity;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.RecommendExpertRespDTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐专家横向滑动列表：每位专家一张图片，点击进入专家详情。先 setDataList，再 initData。
 */
public class ExpertSlideView extends HorizontalScrollView {

    private LinearLayout container;
    /**
     * The list starts empty, so initData before setDataList builds nothing.
     */
    private List<RecommendExpertRespDTO> dataList = new ArrayList<RecommendExpertRespDTO>();

    public ExpertSlideView(Context context) {
        this(context, null);
    }

    public ExpertSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView takes one direct child. This row holds every image.
        addView(container);
    }

    public void setDataList(List<RecommendExpertRespDTO> dataList) {
        // The list is held, not copied. Changes show only after the next initData, and null is
        // allowed.
        this.dataList = dataList;
    }

    /**
     * 按 dataList 重新生成专家图片。
     */
    public void initData() {
        // Old images are cleared first, so repeated calls do not stack. A null list leaves the row
        // empty.
        container.removeAllViews();
        if (dataList == null) {
            return;
        }
        // Sizes are in dp converted to pixels. For example, 100 dp at density 2.0 gives 200 px,
        // truncated by the cast.
        int width = dp(100);
        int height = dp(130);
        int margin = dp(8);
        // expert is final so each click listener keeps its own expert.
        for (final RecommendExpertRespDTO expert : dataList) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // 8 dp on both sides puts 16 dp between neighbouring images and 8 dp at each end.
            params.leftMargin = margin;
            params.rightMargin = margin;
            container.addView(imageView, params);
            ImageLoader.getInstance().displayImage(expert.getImgUrl(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("expertId", expert.getId());
                    TransitionUtil.startActivity(getContext(), ExpertDetailActivity.class, bundle);
                }
            });
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
