package com.evnotra.ynnb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;

import java.util.List;

/**
 * 我的科室 / 我的病区列表：每行一个名称。
 */
public class DeptOrWardAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    /**
     * The list is held, not copied, and must not be null because getCount reads its size.
     */
    public DeptOrWardAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. Only the name is rebound, through a fresh
        // findViewById on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_attribute, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.tv_product_name);
        tvName.setText(list.get(position));
        return convertView;
    }
}
