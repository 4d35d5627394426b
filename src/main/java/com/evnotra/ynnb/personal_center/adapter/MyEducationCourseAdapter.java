/*
 * Shows the signed-in user's courses in a list, one row per course, with the course name, creation
 * time and a cover image fetched by image id. Each bind fills a recycled or new row through a
 * ViewHolder and attaches a tap handler for that row's course. A tap opens one of two detail
 * screens depending on the course's hospital review value. The adapter reads directly from the
 * list passed to its constructor.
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
import com.evnotra.ynnb.activity.HospitalCourseDetailActivity;
import com.evnotra.ynnb.personal_center.activity.MyCourseDetailActivity;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.vo_course.MyCourseListInfoRespDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyEducationCourseAdapter extends BaseAdapter {
    private Context context;
    private List<MyCourseListInfoRespDTO> list = new ArrayList<>();
    /**
     * Every load shows the same placeholder drawable while loading, when the URI is empty and when
     * loading fails. Images are cached on disk but not in memory.
     */
    private final DisplayImageOptions options;

    public MyEducationCourseAdapter(Context context, List<MyCourseListInfoRespDTO> list) {
        this.context = context;
        // The caller's list replaces the empty default, so it must not be null: getCount and
        // getView call methods on it directly.
        this.list = list;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_video_img)
                .showImageForEmptyUri(R.drawable.default_video_img)
                .showImageOnFail(R.drawable.default_video_img)
                .cacheInMemory(false).cacheOnDisk(true)
                .considerExifParams(true).build();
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
        // The row id is the course's class id, so a row keeps the same id when positions shift.
        return list.get(position).getClassId();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Final so the click listener below captures this row's course rather than whatever the
        // recycled view showed before.
        final MyCourseListInfoRespDTO bean = list.get(position);

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_education_course, null);

            holder.rlCourse = (RelativeLayout) convertView.findViewById(R.id.rl_course);
            holder.ivCourse = (ImageView) convertView.findViewById(R.id.iv_course);
            holder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.tvCreateTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            // The holder is stored as the view's tag so recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvCourseName.setText(bean.getName());
        holder.tvCreateTime.setText(DateUtil.date2TimeStr(bean.getCreateTime()));
        // The image URL is the fixed prefix followed by the image id. An id of 9 gives the prefix
        // with "9" appended.
        ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + bean.getImageId(), holder.ivCourse, options);

        // The listener is replaced on every bind, so a recycled row always opens the course it
        // currently shows.
        holder.rlCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The review value must be non-null, because equals is called on it. Only "PASSED"
                // opens the hospital course page; any other value opens the course detail screen
                // keyed by class version id.
                if (bean.getHospitalReview().equals("PASSED")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(bean.getClassId()));
                    bundle.putString("title", bean.getName());
                    // The web URL is the class URL, the class id, a slash and the cached user id.
                    // For example, a class URL "u/", class id 42 and user id 7 give "u/42/7".
                    bundle.putString("webUrl", bean.getClassUrl() + bean.getClassId() + "/" + CacheUtil.getUserId());
                    TransitionUtil.startActivity(context, HospitalCourseDetailActivity.class, bundle);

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
        RelativeLayout rlCourse;
        ImageView ivCourse;
        TextView tvCourseName;
        TextView tvCreateTime;
    }
}
