package com.evnotra.ynnb.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.vo.Department;

import java.util.List;

/**
 * 数据报表页的科室选择弹窗列表（科室名称）。
 */
public class PopupPatientDeptAdapter extends BaseAdapter {
    private Activity activity;
    private List<Department> data;

    public PopupPatientDeptAdapter(Activity activity, List<Department> data) {
        this.activity = activity;
        this.data = data;
    }

    public List<Department> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Department getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        if (convertView == null) {
            tvName = new TextView(activity);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
            tvName.setPadding(padding, padding, padding, padding);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // The popup has a dark translucent background.
            tvName.setTextColor(Color.WHITE);
            convertView = tvName;
        } else {
            tvName = (TextView) convertView;
        }
        tvName.setText(data.get(position).getName());
        return convertView;
    }
}
