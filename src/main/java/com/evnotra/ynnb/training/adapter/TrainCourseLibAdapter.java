/*
 * Shows a list of public courses as rows with a cover image, name, publisher, view and usage
 * counts and a free badge, loading images through Universal Image Loader. getView reuses rows
 * through ViewHolder and picks the publisher fields from the course's upload type. Tapping a row's
 * course area opens one of two course detail screens, again chosen by upload type, passing the
 * course id in a Bundle.
 */
package com.evnotra.ynnb.training.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.TrainCourseDetailBuyActivity;
import com.evnotra.ynnb.training.zwini.ZwiniCourseDetailActivity;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.PublicCourseSerarchRespDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TrainCourseLibAdapter extends BaseAdapter {
    private BaseActivity activity;

    /**
     * Replaced by the list passed to the constructor; getCount, getItem and getView read that
     * list.
     */
    private List<PublicCourseSerarchRespDTO> data = new ArrayList<>();

    private final DisplayImageOptions options;
    private final DisplayImageOptions options2;

    public TrainCourseLibAdapter(BaseActivity activity, List<PublicCourseSerarchRespDTO> data) {
        super();
        this.activity = activity;
        this.data = data;

        // Cover images: the same default video drawable is shown while loading, for an empty URI
        // and on failure; images are cached on disk only, not in memory, and EXIF orientation is
        // applied.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_video_img)
                .showImageForEmptyUri(R.drawable.default_video_img)
                .showImageOnFail(R.drawable.default_video_img)
                .cacheInMemory(false).cacheOnDisk(true)
                .considerExifParams(true).build();

        // Publisher avatars use the same caching rules, with a person icon as the placeholder.
        options2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_people)
                .showImageForEmptyUri(R.drawable.icon_people)
                .showImageOnFail(R.drawable.icon_people)
                .cacheInMemory(false).cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        final PublicCourseSerarchRespDTO vo = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_edu_course, null);
            holder.rlCourse = (RelativeLayout) convertView.findViewById(R.id.rl_course);
            holder.ivCourse = (ImageView) convertView.findViewById(R.id.iv_course);
            holder.ivFreeFlag = (ImageView) convertView.findViewById(R.id.iv_free_flag);
            holder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.tvPublisherName = (TextView) convertView.findViewById(R.id.tv_publisher_name);
            holder.ivPublisherIcon = (RoundImageView) convertView.findViewById(R.id.iv_publisher_icon);
            holder.tvSeeSum = (TextView) convertView.findViewById(R.id.tv_see_sum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvCourseName.setText(vo.getName());

        // Upload type picks the publisher source: 1 uses the creator's name and avatar, 2 the
        // hospital's, 3 the nurse training expert's; any other value leaves the name and avatar as
        // they were.
        if (vo.getUploadType() == 1) {
            holder.tvPublisherName.setText(vo.getCreateName());
            ImageLoader.getInstance().displayImage(vo.getCreateAvatarFileId(), holder.ivPublisherIcon, options2);
        } else if (vo.getUploadType() == 2) {
            holder.tvPublisherName.setText(vo.getHospitalName());
            ImageLoader.getInstance().displayImage(vo.getHospitalAvatarFileId(), holder.ivPublisherIcon, options2);
        } else if (vo.getUploadType() == 3) {
            holder.tvPublisherName.setText(vo.getNurseTrainExpertName());
            ImageLoader.getInstance().displayImage(vo.getNurseTrainExpertAvatarFileId(), holder.ivPublisherIcon, options2);
        }

        // For example, 120 reads and 3 using hospitals give "浏览量120     3家医院已使用".
        holder.tvSeeSum.setText("浏览量" + vo.getNurseReadNum() + "     " +
                vo.getCourseUseNum() + "家医院已使用");

        // The free badge shows when the normal price is zero or below.
        if (vo.getPriceNormal() > 0) {
            holder.ivFreeFlag.setVisibility(View.GONE);
        } else {
            holder.ivFreeFlag.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(vo.getBookImage(), holder.ivCourse, options);

        // The listener goes on rlCourse, not the whole row, and is replaced on each bind so it
        // captures this row's vo.
        holder.rlCourse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Upload type 3 courses open ZwiniCourseDetailActivity with only the course id;
                // all others open TrainCourseDetailBuyActivity with the course id and the class
                // version id.
                if (vo.getUploadType() == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("courseId", vo.getClassId());
                    TransitionUtil.startActivity(activity, ZwiniCourseDetailActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("courseId", vo.getClassId());
                    bundle.putLong("version", vo.getClassVersionId());
                    TransitionUtil.startActivity(activity, TrainCourseDetailBuyActivity.class, bundle);
                }
            }
        });

        return convertView;

    }

    class ViewHolder {
        RelativeLayout rlCourse;
        ImageView ivCourse; // 图书封面
        ImageView ivFreeFlag; // 免费标志
        TextView tvCourseName; // 图书名称
        TextView tvPublisherName; // 发布者姓名
        RoundImageView ivPublisherIcon;  // 发布者头像
        TextView tvSeeSum;
    }

}
