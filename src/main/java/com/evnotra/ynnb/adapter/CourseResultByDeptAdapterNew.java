/*
 * Left-hand list of guidance classes in which the selected class gets a white background and the
 * others the list colour. A count badge appears only when a class's count is non-zero.
 * setRightSumNumber updates that count by matching class id and then redraws the list.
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
 * 常规适配器
 */
public class CourseResultByDeptAdapterNew extends BaseAdapter {
    private List<GuidanceClassDTO> data = new ArrayList<>();
    private BaseActivity activity;

    /**
     * A null or empty list is ignored and the empty default is kept.
     */
    public CourseResultByDeptAdapterNew(BaseActivity activity, List<GuidanceClassDTO> Data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(Data)) {
            data = Data;
        }
    }

    @Override
    public int getCount() {
        // data is never null after construction, so the null check only guards the ternary.
        return data != null ? data.size() : 0;
    }

    @Override
    public GuidanceClassDTO getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        GuidanceClassDTO vo = data.get(i);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_department, null);
            viewHolder.tvDepartmentTitle = (TextView) view.findViewById(R.id.tv_department_title);
            viewHolder.tvSumNumber = (TextView) view.findViewById(R.id.tv_sum_number);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();


        // 改变颜色
        if (getItem(i).isSelected())
            view.setBackgroundColor(activity.getResources().getColor(R.color.white));
        else
            view.setBackgroundColor(activity.getResources().getColor(R.color.left_list_bg));

        viewHolder.tvDepartmentTitle.setText(vo.getName());
        // A count of 0 hides the badge with GONE, freeing its space; any other value, such as 3,
        // shows "3".
        if (vo.getSunNumber() != 0) {
            viewHolder.tvSumNumber.setText(vo.getSunNumber() + "");
            viewHolder.tvSumNumber.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvSumNumber.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder {
        public TextView tvDepartmentTitle;
        public TextView tvSumNumber;
    }


    /**
     * Sets the count on every class whose id matches sid, so duplicate ids all get the same size
     * before the list is refreshed.
     */
    public void setRightSumNumber(long sid, int size) {
        for (GuidanceClassDTO vo : data) {
            // The string id is parsed as an int and widened to long for the comparison; an id that
            // is not a number makes parseInt throw NumberFormatException.
            if (Integer.parseInt(vo.getId()) == sid) {
                vo.setSunNumber(size);
            }
        }

        notifyDataSetChanged();
    }
}
