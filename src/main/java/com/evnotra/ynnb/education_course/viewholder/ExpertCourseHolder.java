/*
 * Binds one recommended expert course to a list row. It chooses a large or small cover, then shows
 * one of three price layouts: free, an active discount with a countdown, or the normal price.
 * Tapping the row opens the course purchase screen with that course's id.
 */
package com.evnotra.ynnb.education_course.viewholder;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.TrainCourseBuyActivity;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.RecommendCourseRespDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ExpertCourseHolder {
    private BaseActivity activity;

    private LinearLayout llExpertCourse;
    private ImageView ivExpertCourese;
    private ImageView ivExpertCourese2;
    private LinearLayout llNotShowDiscount;
    private TextView tvRemainTime;
    private TextView tvExpertCoureName;
    private RoundImageView riExpertHead;
    private TextView tvExpertName;
    private TextView tvExpertPrice;
    private TextView tvExpertPromotion;
    private TextView tvExpertWatchNumber;
    /**
     * options is used for the course cover; options2 falls back to a person icon for the expert
     * avatar.
     */
    private DisplayImageOptions options;
    private DisplayImageOptions options2;

    /**
     * Both option sets are built separately for each holder instance; views are found only when
     * convertView is non-null.
     */
    public ExpertCourseHolder(BaseActivity activity, View convertView) {
        this.activity = activity;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_video_img).showImageForEmptyUri(R.drawable.default_video_img).showImageOnFail(R.drawable.default_video_img).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
        options2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_people).showImageForEmptyUri(R.drawable.icon_people).showImageOnFail(R.drawable.icon_people).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
        if (convertView != null) {
            llExpertCourse = (LinearLayout) convertView.findViewById(R.id.ll_expert_course);
            ivExpertCourese = (ImageView) convertView.findViewById(R.id.iv_expert_courese);
            ivExpertCourese2 = (ImageView) convertView.findViewById(R.id.iv_expert_courese2);
            llNotShowDiscount = (LinearLayout) convertView.findViewById(R.id.ll_not_show_discount);
            tvRemainTime = (TextView) convertView.findViewById(R.id.tv_remain_time);
            tvExpertCoureName = (TextView) convertView.findViewById(R.id.tv_expert_coure_name);
            riExpertHead = (RoundImageView) convertView.findViewById(R.id.ri_expert_head);
            tvExpertName = (TextView) convertView.findViewById(R.id.tv_expert_name);
            tvExpertPrice = (TextView) convertView.findViewById(R.id.tv_expert_price);
            tvExpertPromotion = (TextView) convertView.findViewById(R.id.tv_expert_promotion);
            tvExpertWatchNumber = (TextView) convertView.findViewById(R.id.tv_expert_watch_number);
        }
    }

    public void refreshUI(final RecommendCourseRespDTO recommendCourse) {
        tvExpertPrice.getPaint().setAntiAlias(true);// 抗锯齿
        tvExpertPromotion.getPaint().setAntiAlias(true);// 抗锯齿
        tvExpertCoureName.setText(recommendCourse.getCourseName());
        tvExpertWatchNumber.setText(recommendCourse.getReadNum() + "人已学");
        // A flag of 1 uses the large cover view and any other value uses the small one. Only one
        // of the two is visible, and both load the same URL.
        if (recommendCourse.getBigPictureShowFlag() == 1) {
            ivExpertCourese2.setVisibility(View.VISIBLE);
            ivExpertCourese.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(recommendCourse.getImgUrl(), ivExpertCourese2, options);
        } else {
            ivExpertCourese2.setVisibility(View.GONE);
            ivExpertCourese.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(recommendCourse.getImgUrl(), ivExpertCourese, options);
        }
        // The three price layouts are checked in order: free first, then an active discount,
        // otherwise the normal price.
        if (recommendCourse.isFreeCourse()) {
            //免费课程
            tvExpertPromotion.setVisibility(View.GONE);
            tvRemainTime.setVisibility(View.GONE);
            llNotShowDiscount.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(recommendCourse.getExpertIcon(), riExpertHead, options2);
            tvExpertName.setText(recommendCourse.getExpertName());
            // Paint.setFlags replaces the paint's whole flag set. Setting the flag in every branch
            // therefore clears a strike-through left behind when a reused holder previously showed
            // a discount.
            tvExpertPrice.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG); // 加粗
            tvExpertPrice.setTextColor(activity.getResources().getColor(R.color.green_text));
            tvExpertPrice.setText("免费");
        } else if (recommendCourse.getRemainTime() != null && recommendCourse.getSystemDate() != null && recommendCourse.getRemainTime().after(recommendCourse.getSystemDate())) {
            //判断优惠剩余时间是否大于系统时间 remainTime:优惠结束时间  systemDate:系统时间
            tvExpertPromotion.setVisibility(View.VISIBLE);
            tvRemainTime.setVisibility(View.VISIBLE);
            llNotShowDiscount.setVisibility(View.GONE);
            tvRemainTime.setText("剩余" + DateUtil.getDistanceTime(recommendCourse.getSystemDate(), recommendCourse.getRemainTime()));
            tvExpertPromotion.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG); // 加粗
            // The discount is in cents; a discount of 990 passes 9.9 to formatMoneyNumber.
            tvExpertPromotion.setText("￥" + StringUtils.formatMoneyNumber(recommendCourse.getDiscount() / 100D));
            // The original price is struck through and grayed so it reads as the price before the
            // discount.
            tvExpertPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
            tvExpertPrice.setTextColor(activity.getResources().getColor(R.color.c4_color));
            tvExpertPrice.setText("￥" + StringUtils.formatMoneyNumber(recommendCourse.getPrice() / 100D));
        } else {
            // For the normal price the expert row is shown and the price is drawn bold in red.
            tvExpertPromotion.setVisibility(View.GONE);
            tvRemainTime.setVisibility(View.GONE);
            llNotShowDiscount.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(recommendCourse.getExpertIcon(), riExpertHead, options2);
            tvExpertName.setText(recommendCourse.getExpertName());
            tvExpertPrice.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG); // 加粗
            tvExpertPrice.setTextColor(activity.getResources().getColor(R.color.color_red));
            tvExpertPrice.setText("¥" + StringUtils.formatMoneyNumber(recommendCourse.getPrice() / 100D));
        }
        llExpertCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The purchase screen receives the course id with addReadNumber set to true and
                // classType passed as 5.
                bundle.putLong("courseId", recommendCourse.getId());
                bundle.putBoolean("addReadNumber", true);
                bundle.putInt("classType", 5);
                TransitionUtil.startActivity(activity, TrainCourseBuyActivity.class, bundle);
            }
        });
    }
}
