/*
 * Binds GuidanceClassDTO items into left-hand rows of a name plus an optional count, painting the
 * selected item white and the rest with the left list colour. The caller's list is held by
 * reference, and its first item is marked selected on construction. setRightSumNumber matches
 * items by a numeric id: each item's string id is parsed to an int and compared with the long
 * argument. Every match gets the new count, and then the list is redrawn.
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
 * 搜索类结果适配器（教材/指导
 */
public class SearchCourseResultDepartmentAdapterLeft extends BaseAdapter {
	private BaseActivity activity;
	private List<GuidanceClassDTO> data = new ArrayList<>();

	public SearchCourseResultDepartmentAdapterLeft(BaseActivity activity,
			List<GuidanceClassDTO> data) {
		this.activity = activity;
		// With empty input the adapter keeps its own empty list and no item becomes selected.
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
		// Both colours are set explicitly so a reused row never keeps the selection look of its
		// previous item.
		if (getItem(i).isSelected()){
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
		}else{
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.left_list_bg));
		}
		holder.tvDepartmentTitle.setText(vo.getName());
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
	public void setRightSumNumber(long sid,int sunNumber) {
		for (GuidanceClassDTO vo : data) {
			// An id of "12" matches sid 12; an id that is not a valid int makes Integer.parseInt
			// throw NumberFormatException, which ends the loop before notifyDataSetChanged runs.
			if (Integer.parseInt(vo.getId()) == sid) {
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
