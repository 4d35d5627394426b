/*
 * Feeds a left-hand category list of GuidanceClassDTO rows, each showing a name and an optional
 * count, with the selected row on a white background and the others on the list colour. The
 * constructor keeps the caller's list itself rather than a copy and marks its first item selected,
 * so selection flags live on the shared DTOs. setRightSumNumber writes a count onto every item
 * whose id equals the given string and then redraws the list.
 */
package com.evnotra.ynnb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.vo.vo_course.GuidanceClassDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版搜索课程结果适配器（左边)
 */
public class SearchCourseResultAdapterNewLeft extends BaseAdapter {
	private BaseActivity activity;
	private List<GuidanceClassDTO> data = new ArrayList<>();

	public SearchCourseResultAdapterNewLeft(BaseActivity activity,
			List<GuidanceClassDTO> data) {
		this.activity = activity;
		// With empty input the internal empty ArrayList stays in place and no item is selected.
		if (BaseUtil.isEmpty(data)) {
			return;
		}
		this.data =  data;
		this.data.get(0).setSelected(true);

	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public GuidanceClassDTO getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final GuidanceClassDTO vo = data.get(i);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_department, null);
			holder.tvDepartmentTitle = (TextView) convertView
					.findViewById(R.id.tv_department_title);
			holder.tvSumNumber = (TextView) convertView
					.findViewById(R.id.tv_sum_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set a colour because a recycled row may still carry the background of the
		// item it showed before.
		if (getItem(i).isSelected()){
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
		}else{
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.left_list_bg));
		}
		holder.tvDepartmentTitle.setText(vo.getName());
		// A count of zero hides the badge, while a count of 3 shows as "3".
		if (vo.getSunNumber() != 0) {
			holder.tvSumNumber.setText(vo.getSunNumber() + "");
			holder.tvSumNumber.setVisibility(View.VISIBLE);
		} else {
			holder.tvSumNumber.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * 通过指导课程id设置右边条目数
	 * */
	public void setRightSumNumber(String sid,int sunNumber) {
		for (GuidanceClassDTO vo : data) {
			if (vo.getId().equals(sid)) {
				vo.setSunNumber(sunNumber);
			}
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		public TextView tvDepartmentTitle;
		public TextView tvSumNumber;
	}
}
