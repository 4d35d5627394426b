/*
 * Shows training-course-library search results with a cover, name, publisher, view count and the
 * number of hospitals using the course. Incoming results are copied into an internal list that
 * addData extends. A row click first posts a read record to the server and then opens
 * TrainCourseBuyActivity. The upload type chooses the path: upload type 3 uses class type 5, and
 * every other value uses class type 4 with the course version. The read post's callbacks do
 * nothing, so its result never affects navigation.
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
import com.evnotra.ynnb.training.TrainCourseBuyActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.ConstantUrls;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.PublicCourseSerarchRespDTO;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页面培训课程库结果适配器
 */
public class SearchTrainCourseLibAdapter extends BaseAdapter {
	private SearchCoursePageActivity activity;
	private List<PublicCourseSerarchRespDTO> data = new ArrayList<>();

	/**
	 * Covers fall back to default_video_img while loading, for an empty address and on failure,
	 * and are cached on disk only.
	 */
	private final DisplayImageOptions options;

	public SearchTrainCourseLibAdapter(SearchCoursePageActivity activity,
									   List<PublicCourseSerarchRespDTO> data) {
		this.activity = activity;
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
	 * Adds rows without notifying; call notifyDataSetChanged for them to appear.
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
			holder.tvCourseName = (TextView) convertView
					.findViewById(R.id.tv_course_name);
			holder.tvPublisherName = convertView.findViewById(R.id.tv_publisher_name);
			holder.ivPublisherIcon = convertView.findViewById(R.id.iv_publisher_icon);
			holder.tvSeeSum = convertView.findViewById(R.id.tv_see_sum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvCourseName.setText(vo.getName());
		// Upload type 1 names the creator with a person icon, and other values name the hospital
		// with a hospital icon.
		if (vo.getUploadType()==1){
			holder.tvPublisherName.setText(vo.getCreateName());
			holder.ivPublisherIcon.setBackgroundResource(R.drawable.icon_people);
		}else {
			holder.tvPublisherName.setText(vo.getHospitalName());
			holder.ivPublisherIcon.setBackgroundResource(R.drawable.icon_hospital);
		}
		holder.tvSeeSum.setText("浏览量" + vo.getNurseReadNum()+"     " + vo.getCourseUseHospitalNum() +"家医院已使用");
		// Unlike the public-library adapter, the book image value is passed as the whole load
		// address, with no prefix.
		ImageLoader.getInstance().displayImage(vo.getBookImage(), holder.ivCourse, options);
		// The click listener is rebuilt on every bind, so a recycled row reports and opens its
		// current course.
		holder.rlCourse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Upload type 3 sends read type "5" and passes addReadNumber as false with no
				// courseVersion; other types send "4" and pass courseVersion instead.
				if (vo.getUploadType()==3){
					postRead(vo,"5");
					Bundle bundle = new Bundle();
					bundle.putLong("courseId", vo.getClassId());
					bundle.putBoolean("addReadNumber", false);
					bundle.putInt("classType", 5);//滚动 培训课程
					TransitionUtil.startActivity(activity, TrainCourseBuyActivity.class, bundle);
				}
				else {
					postRead(vo,"4");
					Bundle bundle = new Bundle();
					bundle.putLong("courseId", vo.getClassId());
					bundle.putInt("classType", 4);//视频 公共 培训课程
					bundle.putLong("courseVersion", vo.getVersion());
					TransitionUtil.startActivity(activity, TrainCourseBuyActivity.class, bundle);
				}

			}
		});
		return convertView;
	}

	/**
	 * Builds the form fields classId, classVersionId, the phone's IP, the current user id as
	 * nurseId and the given class type, then posts them to ADD_COURSE_READ_NUMBER.
	 */
	private void postRead(PublicCourseSerarchRespDTO vo,String type) {
		Map<String, String> params = new HashMap<>();
		params.put("classId", String.valueOf(vo.getClassId()));
		params.put("classVersionId", String.valueOf(vo.getClassVersionId()));
		params.put("userIp", CommonUtil.getPhoneIp());
		params.put("nurseId", CacheUtil.getUserId());
		params.put("classType", type);

		HttpUtil.sendPostRequest(activity, ConstantUrls.ADD_COURSE_READ_NUMBER, params, false,
				new HttpStringCallback<String>() {

					// Failure and success are both ignored, with no retry, no message and no state
					// change.
					@Override
					public void onFailed(HttpException exception, String msg) {
					}

					@Override
					public void onSucceed(BaseResult result) {
					}
				});
	}

	class ViewHolder {
		ImageView ivCourse;
		TextView tvCourseName;
		RelativeLayout rlCourse;
		TextView tvPublisherName ;
		TextView tvSeeSum;
		ImageView ivPublisherIcon;
	}
}
