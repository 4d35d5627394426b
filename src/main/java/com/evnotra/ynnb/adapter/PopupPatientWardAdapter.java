package com.evnotra.ynnb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.vo.HospitalWard;

import java.util.List;

/**
 * 数据报表页的病区选择弹窗列表（病区名称）。
 */
public class PopupPatientWardAdapter extends BaseAdapter {
    private Activity activity;
    private List<HospitalWard> data;

    /**
     * The list is held, not copied, and must not be null because getCount reads its size.
     */
    public PopupPatientWardAdapter(Activity activity, List<HospitalWard> data) {
        this.activity = activity;
        this.data = data;
    }

    /**
     * Returns the held list itself, so a clicked position maps straight to its HospitalWard.
     */
    public List<HospitalWard> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public HospitalWard getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_popup_patient, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            // The holder rides in the tag, so recycled rows skip findViewById and only get their
            // name rebound.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(data.get(position).getName());
        return convertView;
    }

    private static class ViewHolder {
        TextView tvName;
    }
}
