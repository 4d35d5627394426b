/*
 * Shows public-library course search results as rows with a cover image, course name, publisher,
 * view count and the number of hospitals using the course. The adapter copies incoming results
 * into its own list, and addData appends further pages to it. Each getView binds one
 * PublicCourseSerarchRespDTO and loads the cover through Universal Image Loader with the shared
 * options. It also attaches a click handler that opens EducationCourseLibDetailActivity with the
 * course's class id, version and upload type.
 */
package com.evnotra.ynnb.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.SearchCoursePageActivity;
import com.evnotra.ynnb.education_course.activity.EducationCourseLibDetailActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.PublicCourseSerarchRespDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面公共库课程结果适配器
 */
public class SearchEducationCourseLibAdapter extends BaseAdapter {
	private SearchCoursePageActivity activity;
	private List<PublicCourseSerarchRespDTO> data = new ArrayList<>();

	/**
	 * Shows default_video_img while loading, for an empty URI and on failure, and caches covers on
	 * disk but not in memory.
	 */
	private final DisplayImageOptions options;

	public SearchEducationCourseLibAdapter(SearchCoursePageActivity activity,
										   List<PublicCourseSerarchRespDTO> data) {
		this.activity = activity;
		// Elements are copied with addAll, so adding to or removing from the caller's list later
		// does not change the rows.
		if (!BaseUtil.isEmpty(data)) {
			this.data.addAll(data);
		}
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_video_img)
				.showImageForEmptyUri(R.drawable.default_video_img)
				.showImageOnFail(R.drawable.default_video_img).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	/**
	 * Appends without calling notifyDataSetChanged, so new rows show only after the adapter is
	 * next notified.
	 */
	public void addData(List<PublicCourseSerarchRespDTO> data) {
		if (!BaseUtil.isEmpty(data)) {
			this.data.addAll(data);
		}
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
	public View getView(int i, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final PublicCourseSerarchRespDTO vo = data.get(i);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_edu_course, null);
			holder.rlCourse = (RelativeLayout) convertView
					.findViewById(R.id.rl_course);
			holder.ivCourse = (ImageView) convertView
					.findViewById(R.id.iv_course);
			holder.ivPublisherIcon = (ImageView) convertView.findViewById(R.id.iv_publisher_icon);
			holder.tvCourseName = (TextView) convertView
					.findViewById(R.id.tv_course_name);
			holder.tvPublisherName = (TextView) convertView.findViewById(R.id.tv_publisher_name);
			holder.tvSeeSum = (TextView) convertView.findViewById(R.id.tv_see_sum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvCourseName.setText(vo.getName());
		// Upload type 1 shows the creator's name with a person icon, and any other value shows the
		// hospital name with a hospital icon. Both branches set the text and the icon, so a
		// recycled row is fully overwritten.
		if (vo.getUploadType()==1){
			holder.tvPublisherName.setText(vo.getCreateName());
			holder.ivPublisherIcon.setBackgroundResource(R.drawable.icon_people);
		}else {
			holder.tvPublisherName.setText(vo.getHospitalName());
			holder.ivPublisherIcon.setBackgroundResource(R.drawable.icon_hospital);
		}
		// For 120 views and 4 hospitals this reads 浏览量120, five spaces, then 4家医院已使用.
		holder.tvSeeSum.setText("浏览量" + vo.getNurseReadNum()+"     " + vo.getCourseUseHospitalNum() +"家医院已使用");
		// The cover address is Constants.GET_IMAGE_PREFIX followed by the item's book image value.
		ImageLoader.getInstance().displayImage(
				Constants.GET_IMAGE_PREFIX + vo.getBookImage(),
				holder.ivCourse, options);
		//教材
		holder.rlCourse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new listener is set on every bind, so a recycled row opens the course it now
				// shows, captured through the final vo.
				Bundle bundle = new Bundle();
				bundle.putLong("classId", vo.getClassId());
				bundle.putLong("version", vo.getVersion());
				bundle.putInt("uploadType", vo.getUploadType());
				TransitionUtil.startActivity(activity,
						EducationCourseLibDetailActivity.class, bundle);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView ivCourse;
		TextView tvCourseName;
		TextView tvPublisherName ;
		TextView tvSeeSum;
		RelativeLayout rlCourse;
		ImageView ivPublisherIcon;
	}
}
