/*
 * Binds one shared course card. It shows the cover, name, uploader avatar and name, price and the
 * hospital count. Tapping the card opens the course library detail screen. The uploader shown
 * depends on uploadType, and that same value is passed on to the detail screen.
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

public class ShareCourseHolder {
    private LinearLayout llShareCourse;
    private ImageView ivShareCourse;
    private TextView tvShareCoureName;
    private RoundImageView riShareExpertHead;
    private TextView tvExpertName;
    private TextView tvShareCoursePrice;
    private TextView tvShareUseNumber;
    /**
     * Course covers use the default video drawable while loading, for an empty URI and on failure,
     * with disk-only caching. The avatar loads below do not pass these options.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_video_img)
            .showImageForEmptyUri(R.drawable.default_video_img)
            .showImageOnFail(R.drawable.default_video_img)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
    private BaseActivity activity;

    public ShareCourseHolder(BaseActivity activity, View converView) {
        this.activity = activity;
        // A null view leaves every widget null, so refreshUI needs a real card view.
        if (converView != null) {
            llShareCourse = (LinearLayout) converView.findViewById(R.id.ll_share_course);
            ivShareCourse = (ImageView) converView.findViewById(R.id.iv_share_course_head);
            tvShareCoureName = (TextView) converView.findViewById(R.id.tv_share_coure_name);
            riShareExpertHead = (RoundImageView) converView.findViewById(R.id.ri_share_expert_head);
            tvExpertName = (TextView) converView.findViewById(R.id.tv_share_person_name);
            tvShareCoursePrice = (TextView) converView.findViewById(R.id.tv_share_course_price);
            tvShareUseNumber = (TextView) converView.findViewById(R.id.tv_share_use_number);
        }
    }

    public void refreshUI(final PublicCourseSerarchRespDTO publicCourseListInfoDTO) {
        ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + publicCourseListInfoDTO.getBookImage(), ivShareCourse, options);
        tvShareCoureName.setText(publicCourseListInfoDTO.getName());
        // An uploadType of 1 shows the creator's avatar and name. Any other value shows the
        // hospital's avatar and name instead.
        if (publicCourseListInfoDTO.getUploadType() == 1) {
            ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + publicCourseListInfoDTO.getCreateAvatarFileId(), riShareExpertHead);
            tvExpertName.setText(publicCourseListInfoDTO.getCreateName());
        } else {
            ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + publicCourseListInfoDTO.getHospitalAvatarFileId(), riShareExpertHead);
            tvExpertName.setText(publicCourseListInfoDTO.getHospitalName());
        }
        // The normal price is divided by 100 before StringUtils.formatMoneyNumber formats it, and
        // a yuan sign is prefixed.
        tvShareCoursePrice.setText("¥" + StringUtils.formatMoneyNumber(publicCourseListInfoDTO.getPriceNormal() / 100L));
        // The use count is followed by a fixed Chinese suffix for hospitals.
        tvShareUseNumber.setText(publicCourseListInfoDTO.getCourseUseNum() + "家医院");

        // The listener is replaced on each refresh, so a reused card passes the classId, version
        // and uploadType of the course it currently shows.
        llShareCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("classId", publicCourseListInfoDTO.getClassId());
                bundle.putLong("version", publicCourseListInfoDTO.getVersion());
                bundle.putInt("uploadType", publicCourseListInfoDTO.getUploadType());
                TransitionUtil.startActivity(activity, EducationCourseLibDetailActivity.class, bundle);
            }
        });
    }
}
