/*
 * Binds one shared course card to a list row: cover, name, uploader avatar and name, price and
 * hospital usage count. Tapping the card opens the course library detail screen for that class and
 * version.
 */
package com.evnotra.ynnb.education_course.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.education_course.activity.EducationCourseLibDetailActivity;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.PublicCourseSerarchRespDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EducationShareCourseHolder {
    private BaseActivity activity;

    private LinearLayout llEducationShareCourse;
    private ImageView ivShareCourse;
    private TextView tvShareCoureName;
    private RoundImageView riShareExpertHead;
    private TextView tvExpertName;
    private TextView tvShareCoursePrice;
    private TextView tvShareUseNumber;
    /**
     * One placeholder drawable covers loading, empty URI and failure. Images are cached on disk
     * but not in memory.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_video_img)
            .showImageForEmptyUri(R.drawable.default_video_img)
            .showImageOnFail(R.drawable.default_video_img).cacheInMemory(false)
            .cacheOnDisk(true).considerExifParams(true).build();

    /**
     * Views are looked up only when convertView is non-null, and refreshUI uses them without
     * checks.
     */
    public EducationShareCourseHolder(BaseActivity activity, View convertView) {
        this.activity = activity;
        if (convertView != null) {
            llEducationShareCourse = (LinearLayout) convertView.findViewById(R.id.ll_education_share_course);
            ivShareCourse = (ImageView) convertView.findViewById(R.id.iv_share_course);
            tvShareCoureName = (TextView) convertView.findViewById(R.id.tv_share_coure_name);
            riShareExpertHead = (RoundImageView) convertView.findViewById(R.id.ri_share_expert_head);
            tvExpertName = (TextView) convertView.findViewById(R.id.tv_share_person_name);
            tvShareCoursePrice = (TextView) convertView.findViewById(R.id.tv_share_course_price);
            tvShareUseNumber = (TextView) convertView.findViewById(R.id.tv_share_use_number);
        }
    }

    /**
     * Each call replaces the click listener, so the card always opens the DTO from the most recent
     * bind.
     */
    public void refreshUI(final PublicCourseSerarchRespDTO publicCourseListInfoDTO) {
        ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + publicCourseListInfoDTO.getBookImage(), ivShareCourse, options);
        tvShareCoureName.setText(publicCourseListInfoDTO.getName());
        // With uploadType 1 the creator's avatar and name are shown; any other value shows the
        // hospital's. The avatar is loaded without options, so ImageLoader's default options apply
        // to it.
        if (publicCourseListInfoDTO.getUploadType() == 1) {
            //个人上传
            ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + publicCourseListInfoDTO.getCreateAvatarFileId(), riShareExpertHead);
            tvExpertName.setText(publicCourseListInfoDTO.getCreateName());
        } else {
            ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + publicCourseListInfoDTO.getHospitalAvatarFileId(), riShareExpertHead);
            tvExpertName.setText(publicCourseListInfoDTO.getHospitalName());
        }
         // The price is divided by 100D before formatting; for priceNormal 1999 the value passed
         // is 19.99. "免费" is shown only when the formatted text equals exactly "0.00"; otherwise
         // the same formatted value is shown after ¥.
         if (StringUtils.formatMoneyNumber(publicCourseListInfoDTO.getPriceNormal() / 100D).equals("0.00")) {
            tvShareCoursePrice.setText("免费");
        } else {
            tvShareCoursePrice.setText("¥" + StringUtils.formatMoneyNumber(publicCourseListInfoDTO.getPriceNormal() / 100D));
        }



        // The usage count is shown as the number followed by the hospital-usage label.
        tvShareUseNumber.setText(publicCourseListInfoDTO.getCourseUseNum() + "家医院使用");
        llEducationShareCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail screen receives classId, version and uploadType under these keys.
                bundle.putLong("classId", publicCourseListInfoDTO.getClassId());
                bundle.putLong("version", publicCourseListInfoDTO.getVersion());
                bundle.putInt("uploadType", publicCourseListInfoDTO.getUploadType());
                TransitionUtil.startActivity(activity, EducationCourseLibDetailActivity.class, bundle);
            }
        });
    }
}
