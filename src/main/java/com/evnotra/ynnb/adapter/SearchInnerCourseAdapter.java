/*
 * Lists hospital-internal course search results, each row showing a cover, the creator's avatar
 * and name, the course name and a view count. Results are copied into an internal list that
 * addData extends and getData returns directly. Callers reading getData therefore see, and can
 * change, the very list the rows are drawn from. Tapping a row opens WebViewActivity with the
 * course name as the title and a page address built from the course URL, class id and current user
 * id.
 */
package com.evnotra.ynnb.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.SearchCoursePageActivity;
import com.evnotra.ynnb.activity.WebViewActivity;
import com.evnotra.ynnb.ui.view.RoundImageView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.InnerCourseRightVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面医院内部课程结果适配器
 * */
public class SearchInnerCourseAdapter extends BaseAdapter {
	private SearchCoursePageActivity activity;
	private List<InnerCourseRightVO> data = new ArrayList<>();

	public SearchInnerCourseAdapter(SearchCoursePageActivity activity,
			List<InnerCourseRightVO> data) {
		this.activity = activity;
		// Only the elements are copied, so the adapter's list is separate from the caller's, and
		// empty input leaves it empty.
		if (!BaseUtil.isEmpty(data)) {
			this.data.addAll(data);
		}
	}

	/**
	 * Does not notify the list view; rows added here show once notifyDataSetChanged is called.
	 */
	public void addData(List<InnerCourseRightVO> data) {
		if (!BaseUtil.isEmpty(data)) {
			this.data.addAll(data);
		}
	}

	public List<InnerCourseRightVO> getData(){
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public InnerCourseRightVO getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InnerCourseRightVO vo = getItem(position);
		ViewHolder tag;
		if (convertView == null) {
			tag = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_inner_course_right, null);
			tag.rivPublisherImg = (RoundImageView) convertView.findViewById(R.id.riv_publisher_img);
			tag.ivCourse = (ImageView) convertView.findViewById(R.id.iv_course);
			tag.tvCourseName = (TextView) convertView.findViewById(R.id.tv_course_name);
			tag.tvPublisherName = (TextView) convertView.findViewById(R.id.tv_publisher_name);
			tag.tvSeeNumber = (TextView) convertView.findViewById(R.id.tv_see_number);
			convertView.setTag(tag);
		} else {
			tag = (ViewHolder) convertView.getTag();
		}

		// The listener is replaced on each bind, so a recycled row opens the course it currently
		// displays.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("title",vo.getName());
				// The parts are joined as course URL, class id, a slash and user id, with no
				// separator added before the id: a URL ending in "/" with id 7 and user 9 gives
				// that URL followed by "7/9".
				bundle.putString("webUrl",vo.getClassUrl() + vo.getClassId() + "/" + CacheUtil.getUserId());
				bundle.putBoolean("goBackEnable", false);
				TransitionUtil.startActivity(activity, WebViewActivity.class, bundle);
			}
		});

		// A missing image id sets the default cover explicitly, so a reused row does not keep the
		// previous course's picture.
		if (!BaseUtil.isEmpty(vo.getImageId())){
			ImageLoader.getInstance().displayImage(
					Constants.GET_IMAGE_PREFIX + vo.getImageId(), tag.ivCourse);
		}else {
			tag.ivCourse.setImageResource(R.drawable.default_video_img);
		}

		// With no avatar, the image is cleared, so a recycled row does not keep the avatar of the
		// course it showed before.
		if (!BaseUtil.isEmpty(vo.getCreateByAvatarFileId())) {
			ImageLoader.getInstance().displayImage(vo.getCreateByAvatarFileId(), tag.rivPublisherImg);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(tag.rivPublisherImg);
			tag.rivPublisherImg.setImageDrawable(null);
		}
		tag.tvCourseName.setText(vo.getName());
		tag.tvPublisherName.setText(vo.getCreateName());
		// For 25 reads the text is 浏览量25.
		tag.tvSeeNumber.setText("浏览量" + vo.getNurseReadNum());
		return convertView;
	}

	class ViewHolder {
		RoundImageView rivPublisherImg;
		ImageView ivCourse;
		TextView tvCourseName;
		TextView tvPublisherName;
		TextView tvSeeNumber;
	}
}
