/*
 * Shows one row per favorite entry in a side list. Each row has a title colored by the entry's
 * type, a background that is white for the selected entry, and a count that is shown only when
 * non-zero. The selection is read from each entry's selected flag, which the constructor sets on
 * the first entry. setRightSumNumber stores a new count on matching entries and redraws.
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
import com.evnotra.ynnb.vo.NurseClassFavorite;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程结果 - 按收藏夹呈现
 */
public class CourseResultByFavoriteAdapterNew extends BaseAdapter {

	private BaseActivity activity;
	// 统一的数据来源：必须用list保证数据的顺序
	private List<NurseClassFavorite> data = new ArrayList<NurseClassFavorite>();

	/**
	 * A non-empty list is kept by reference, and its first element is marked selected in place. A
	 * null or empty list leaves the empty default, so getCount returns 0.
	 */
	public CourseResultByFavoriteAdapterNew(BaseActivity activity, List<NurseClassFavorite> outerData) {
		this.activity = activity;
		if (!BaseUtil.isEmpty(outerData)) {
			data = outerData;
			//设置第1个选中状态
			data.get(0).setSelected(true);
		}
	}

	class ViewHolder {
		TextView tvDepartmentTitle;
		public TextView tvSumNumber;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public NurseClassFavorite getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		final NurseClassFavorite vo = data.get(i);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_department, null);
			holder.tvDepartmentTitle = (TextView) convertView.findViewById(R.id.tv_department_title);
			holder.tvSumNumber = (TextView) convertView.findViewById(R.id.tv_sum_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both background branches are always applied, because a recycled view may still carry the
		// other color.
		if (getItem(i).isSelected()) {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
		} else {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.left_list_bg));
		}
		
		// 普通字体和收藏夹字体区分
		if (vo.getType() == 1) {
			holder.tvDepartmentTitle.setTextColor(activity.getResources().getColor(R.color.gray3));
		} else if (vo.getType() == 2) {
			holder.tvDepartmentTitle.setTextColor(activity.getResources().getColor(R.color.main_bule));
		}

		holder.tvDepartmentTitle.setText(vo.getName());

		// 具体数字
		if (vo.getSunNumber() != 0) {
			holder.tvSumNumber.setText("" + vo.getSunNumber());
			holder.tvSumNumber.setVisibility(View.VISIBLE);
		} else {
			holder.tvSumNumber.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * Updates every entry whose id equals sid. It redraws even when no entry matched.
	 */
	public void setRightSumNumber(long sid,int sunnumber) {
		for(NurseClassFavorite vo : data) {
			if(vo.getId() == sid) {
				vo.setSunNumber(sunnumber);
			}
		}
		notifyDataSetChanged();
	}

}
