/*
 * Lists the user's uploaded courses, one row per MyCourseListInfoRespDTO, using item_my_course.
 * Each row shows the course name, the upload time, an icon for the hospitalReview state, and a
 * department and hospital line. It also shows the cover image, loaded from
 * Constants.GET_IMAGE_PREFIX plus the image id with placeholder options built once in the
 * constructor. Tapping a row opens HomeCourseDetailActivity with a web address for a PASSED
 * course, and MyCourseDetailActivity with the class version id for any other state.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.education_course.activity.HomeCourseDetailActivity;
import com.evnotra.ynnb.personal_center.activity.MyCourseDetailActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.vo_course.MyCourseListInfoRespDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyCourseAdapter extends BaseAdapter {
    private List<MyCourseListInfoRespDTO> list = new ArrayList<>();
    private Context context;
    /**
     * Built once and shared by every image load, so all rows use the same placeholder and cache
     * settings.
     */
    private final DisplayImageOptions options;

    public MyCourseAdapter(Context context, List<MyCourseListInfoRespDTO> list) {
        this.context = context;
        this.list = list;
        // default_video_img is shown while loading, for an empty address and on failure. Images
        // are cached on disk but not in memory, and EXIF orientation is honoured.
        options = new DisplayImageOptions
                .Builder()
                .showImageOnLoading(R.drawable.default_video_img)
                .showImageForEmptyUri(R.drawable.default_video_img)
                .showImageOnFail(R.drawable.default_video_img)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The class id serves as the row id, while getItem returns null.
        return list.get(position).getClassId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final MyCourseListInfoRespDTO bean = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_course, null);
            holder.rl_course = convertView.findViewById(R.id.rl_course);
            holder.course_img = convertView.findViewById(R.id.course_img);
            holder.tv_diseaseName = convertView.findViewById(R.id.tv_diseaseName);
            holder.tv_addressName = convertView.findViewById(R.id.tv_addressName);
            holder.tv_courseUploadTime = convertView.findViewById(R.id.tv_course_upload_time);
            holder.iv_courseReviewStatus = convertView.findViewById(R.id.iv_course_review_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_diseaseName.setText(bean.getName());
        holder.tv_courseUploadTime.setText(DateUtil.date2TimeStr(bean.getCreateTime()));

        String hospitalReview = bean.getHospitalReview();
        // A switch on a String throws NullPointerException when the string is null, so
        // hospitalReview must be set. Values other than the four listed set no icon here.
        switch (hospitalReview) {
            case "PASSED":
                holder.iv_courseReviewStatus.setImageResource(R.drawable.course_review_success);
                break;
            case "FAILED":
                holder.iv_courseReviewStatus.setImageResource(R.drawable.course_review_fail);
                break;
            case "PENDING":
                holder.iv_courseReviewStatus.setImageResource(R.drawable.course_review_ing);
                break;
            case "TEMP_STORE":
                holder.iv_courseReviewStatus.setImageResource(R.drawable.course_review_nosubmit);
                break;
            default:
                break;
        }

        // An empty hospital gives an empty line, a hospital alone gives its name, and both give
        // "dept | hospital", for example "Cardiology | City Hospital".
        if (BaseUtil.isEmpty(bean.getHospitalName())) {
            holder.tv_addressName.setText("");
        } else {
            if (BaseUtil.isEmpty(bean.getDeptName())) {
                holder.tv_addressName.setText(bean.getHospitalName());
            } else {
                holder.tv_addressName.setText(bean.getDeptName() + " | " + bean.getHospitalName());
            }
        }
        ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + bean.getImageId(), holder.course_img, options);

        // A new listener is set on every bind so that a recycled row opens the course it now
        // shows; bean is final for that capture.
        holder.rl_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only PASSED courses open the published page. Every other state, including
                // pending and temporarily stored ones, opens the detail screen by version id.
                if (bean.getHospitalReview().equals("PASSED")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(bean.getClassId()));
                    bundle.putString("title", bean.getName());
                    // The address is classUrl, then the class id, a slash and the cached user id.
                    // For example, classUrl "P", class 42 and user 7 give "P42/7".
                    bundle.putString("webUrl", bean.getClassUrl() + bean.getClassId() + "/" + CacheUtil.getUserId());
                    TransitionUtil.startActivity(context, HomeCourseDetailActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("classVersionId", bean.getClassVersionId());
                    TransitionUtil.startActivity(context, MyCourseDetailActivity.class, bundle);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView course_img,iv_courseReviewStatus;
        TextView tv_diseaseName, tv_addressName,tv_courseUploadTime;
        RelativeLayout rl_course;
    }

}
