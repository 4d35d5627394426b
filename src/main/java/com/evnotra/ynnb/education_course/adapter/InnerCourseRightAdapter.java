/*
 * Backs a list of internal courses, where each InnerCourseRightVO row shows a cover image, a
 * publisher avatar, the course name, the publisher name and a view count. The adapter keeps its
 * own copy of the items. The constructor fills that copy, setData replaces it, and getView reads
 * it by position. Tapping a row builds a Bundle with the course title, id and a web URL, then
 * opens HospitalCourseDetailActivity through TransitionUtil.
 */
package com.evnotra.ynnb.education_course.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.HospitalCourseDetailActivity;
import com.evnotra.ynnb.education_course.fragment.InnerCourseBaseFragment;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.InnerCourseRightVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 内部课程列表Adapter
 */
public class InnerCourseRightAdapter extends BaseAdapter {
    private BaseActivity activity;
    private InnerCourseBaseFragment fragment;
    private List<InnerCourseRightVO> data = new ArrayList<>();
    /**
     * Shared image options: the default video picture stands in while loading, for an empty URI
     * and on failure, and images are cached on disk but not in memory.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_video_img)
            .showImageForEmptyUri(R.drawable.default_video_img)
            .showImageOnFail(R.drawable.default_video_img)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    /**
     * Copies the given items instead of keeping the caller's list, so a null or empty argument
     * leaves the adapter with zero rows.
     */
    public InnerCourseRightAdapter(BaseActivity activity, InnerCourseBaseFragment fragment, List<InnerCourseRightVO> data) {
        this.activity = activity;
        this.fragment = fragment;
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
        }
    }


    /**
     * Clears the internal copy and then refills it, so a null or empty argument leaves zero rows.
     */
    public void setData(List<InnerCourseRightVO> data) {
        this.data.clear();
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
        } else {
            this.data.addAll(new ArrayList<InnerCourseRightVO>());
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public InnerCourseRightVO getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final InnerCourseRightVO vo = getItem(i);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_inner_course_right, null);
            holder.ivCourse = (ImageView) convertView.findViewById(R.id.iv_course);
            holder.rivPublisherImg = (RoundImageView) convertView.findViewById(R.id.riv_publisher_img);
            holder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.tvPublisherName = (TextView) convertView.findViewById(R.id.tv_publisher_name);
            holder.tvSeeNumber = (TextView) convertView.findViewById(R.id.tv_see_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is set again on every bind and captures this position's vo, so a recycled
        // row opens the course it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", vo.getName());
                bundle.putString("id", String.valueOf(vo.getClassId()));
                // The URL is classUrl followed by the class id, a slash and the cached user id.
                // For example, class id 12 and user id 5 give classUrl + "12/5".
                bundle.putString("webUrl", vo.getClassUrl() + vo.getClassId() + "/" + CacheUtil.getUserId());
                TransitionUtil.startActivity(activity, HospitalCourseDetailActivity.class, bundle);
            }
        });

        // 课程封面设置
        if (!BaseUtil.isEmpty(vo.getImageId())) {
            // The cover URI is GET_IMAGE_PREFIX plus imageId. Without an imageId, the default
            // picture is set directly.
            ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + vo.getImageId(), holder.ivCourse, options);
        } else {
            holder.ivCourse.setImageResource(R.drawable.default_video_img);
        }
        // 发布人图片设置
        if (!BaseUtil.isEmpty(vo.getCreateByAvatarFileId())) {
            // The avatar file id is passed as the whole URI, with no GET_IMAGE_PREFIX in front.
            ImageLoader.getInstance().displayImage(vo.getCreateByAvatarFileId(), holder.rivPublisherImg, options);
        } else {
            // A null URI makes the loader show the empty-URI picture from options, which also
            // replaces an avatar left on a recycled row.
            ImageLoader.getInstance().displayImage(null, holder.rivPublisherImg, options);
        }
        holder.tvCourseName.setText(vo.getName());
        holder.tvPublisherName.setText(vo.getCreateName());
        // The view label is followed by the read count, so 37 gives "浏览量37".
        holder.tvSeeNumber.setText("浏览量" + vo.getNurseReadNum());
        return convertView;
    }

    /**
     * Caches the row's child views; it is stored as the row's tag so a recycled row skips
     * findViewById.
     */
    class ViewHolder {
        ImageView ivCourse;
        RoundImageView rivPublisherImg;
        TextView tvCourseName;
        TextView tvPublisherName;
        TextView tvSeeNumber;
    }
}
