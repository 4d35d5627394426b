/*
 * Backs a list of department entries, where one row is highlighted as selected and each row can
 * show a count badge. The selected flag and the count are stored on the GuidanceClassDTO objects
 * themselves, so the adapter and the caller share them through the same list. The constructor
 * preselects the first entry. getView paints the selected row white and the others in the
 * side-list colour. setRightSumNumber writes a new count into matching entries and triggers a
 * redraw.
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
 * @Description 说明：按分类搜索适配器(科室)
 */
public class CourseResultBySortAdapterNew extends BaseAdapter {

    private BaseActivity activity;
    /**
     * Starts as an empty list, so getCount returns 0 when the constructor receives a null or empty
     * list.
     */
    private List<GuidanceClassDTO> data = new ArrayList<GuidanceClassDTO>();

    public CourseResultBySortAdapterNew(BaseActivity activity, List<GuidanceClassDTO> outerData) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(outerData)) {
            // Keeps the caller's list reference rather than copying it, so selection and count
            // changes made here are visible to the caller and the other way round.
            this.data = outerData;
            // Preselects the first department; this is only reached for a non-empty list, so
            // get(0) cannot fail.
            data.get(0).setSelected(true);
        }

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public GuidanceClassDTO getItem(int id) {
        return data.get(id);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout type must be 0 or 1, because getViewTypeCount declares two types and Android
        // needs values in that range to recycle views correctly.
        return data.get(position).getLayoutType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuidanceClassDTO vo = data.get(position);
        ViewHolder crpHolder = null;
        if (convertView == null) {
            crpHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_department, null);
            crpHolder.tvDepartmentTitle = (TextView) convertView.findViewById(R.id.tv_department_title);
            crpHolder.tvSumNumber = (TextView) convertView.findViewById(R.id.tv_sum_number);
            convertView.setTag(crpHolder);
        } else {
            crpHolder = (ViewHolder) convertView.getTag();
        }
        //科室标签条目背景色动态切换，被选中变白色
        if (getItem(position).isSelected()) {
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.left_list_bg));
        }
        crpHolder.tvDepartmentTitle.setText(vo.getName());
        // A count of 0 hides the badge with GONE so it takes no space; a count of 5 shows the text
        // "5".
        if (vo.getSunNumber() != 0) {
            crpHolder.tvSumNumber.setText(vo.getSunNumber() + "");
            crpHolder.tvSumNumber.setVisibility(View.VISIBLE);
        } else {
            crpHolder.tvSumNumber.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 修改右边总数
     *
     * @param sid
     */
    public void setRightSumNumber(String sid, int size) {
        // Every entry whose id equals sid gets the new size, so duplicate ids are all updated.
        // Each entry needs a non-null id, because equals is called on the entry's id.
        for (GuidanceClassDTO vo : data
                ) {
            if (vo.getId().equals(sid)) {
                vo.setSunNumber(size);
            }
        }
        // Forces visible rows to rebind so the changed badges are drawn.
        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView tvDepartmentTitle;
        public TextView tvSumNumber;
    }
}
