/*
 * Binds public course library entries to list rows. Each row shows the course name, the publisher,
 * view and hospital-use counts, a free badge and a cover image. getView reuses rows through a
 * ViewHolder tag and fills them from the DTO at that position. It also attaches a click handler
 * that opens EducationCourseLibDetailActivity for that course. The list passed to the constructor
 * is kept by reference, so changes the caller makes to it appear after notifyDataSetChanged.
 */
package com.evnotra.ynnb.education_course.adapter;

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
import com.evnotra.ynnb.education_course.activity.EducationCourseLibDetailActivity;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.PublicCourseSerarchRespDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共课程库
 */
public class EducationCourseLibAdapter extends BaseAdapter {

    private BaseActivity activity;

    /**
     * One set of image options is shared by every row. The default video picture stands in while
     * loading, for an empty address and on failure, and images are cached on disk but not in
     * memory.
     */
    private final DisplayImageOptions options;
    private List<PublicCourseSerarchRespDTO> data = new ArrayList<PublicCourseSerarchRespDTO>();

    public EducationCourseLibAdapter(BaseActivity activity, List<PublicCourseSerarchRespDTO> data) {
        this.activity = activity;
        // The caller's list is kept as is, not copied, which is why PaySuccessActivity can refill
        // the same list it passes in.
        this.data = data;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_video_img) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.default_video_img) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_video_img) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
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
        // Every row reports id 0, so row ids cannot tell courses apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PublicCourseSerarchRespDTO vo = data.get(position);
        ViewHolder holder = null;
        // A row is inflated and its views looked up only once, and recycled rows bring their
        // holder back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_edu_course, null);
            holder.rlCourse = (RelativeLayout) convertView.findViewById(R.id.rl_course);
            holder.ivCourse = (ImageView) convertView.findViewById(R.id.iv_course);
            holder.ivFreeFlag = (ImageView) convertView.findViewById(R.id.iv_free_flag);
            holder.ivPublisherIcon = (ImageView) convertView.findViewById(R.id.iv_publisher_icon);
            holder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.tvPublisherName = (TextView) convertView.findViewById(R.id.tv_publisher_name);
            holder.tvSeeSum = (TextView) convertView.findViewById(R.id.tv_see_sum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvCourseName.setText(vo.getName());
        // Upload type 1 shows the creator's name with the person icon, and every other value shows
        // the hospital name with the hospital icon.
        if (vo.getUploadType() == 1) {//个人
            holder.tvPublisherName.setText(vo.getCreateName());
            holder.ivPublisherIcon.setBackgroundResource(R.drawable.icon_people);
        } else {
            holder.tvPublisherName.setText(vo.getHospitalName());
            holder.ivPublisherIcon.setBackgroundResource(R.drawable.icon_hospital);
        }
        // With 120 reads and 3 using hospitals, this reads "浏览量120     3家医院已使用".
        holder.tvSeeSum.setText("浏览量" + vo.getNurseReadNum() + "     " + vo.getCourseUseNum() + "家医院已使用");
        // The free badge shows only when the normal price is zero or less.
        if (vo.getPriceNormal() > 0) {
            holder.ivFreeFlag.setVisibility(View.GONE);
        } else {
            holder.ivFreeFlag.setVisibility(View.VISIBLE);
        }
        // The stored image path is appended to Constants.GET_IMAGE_PREFIX to form the address.
        ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + vo.getBookImage(), holder.ivCourse, options);
        // The listener is replaced on every bind, so a recycled row opens the course it now shows
        // rather than the one it was first built for.
        holder.rlCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The detail screen receives classId, version and uploadType under these keys.
                bundle.putLong("classId", vo.getClassId());
                bundle.putLong("version", vo.getVersion());
                bundle.putInt("uploadType", vo.getUploadType());
                TransitionUtil.startActivity(activity, EducationCourseLibDetailActivity.class, bundle);
            }
        });
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rlCourse;
        ImageView ivCourse, ivFreeFlag, ivPublisherIcon;
        TextView tvCourseName, tvPublisherName, tvSeeSum;
    }
}
