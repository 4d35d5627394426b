/*
 * Supplies one row per MyCenterLayoutVo, with the name as text and the icon URL handed to the
 * shared Universal Image Loader instance for the row's ImageView. Rows are inflated from the line
 * layout only when no recycled view is offered. Otherwise the ViewHolder stored as the view's tag
 * gives the two child views without another lookup.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.vo.MyCenterLayoutVo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * "我的" 页的功能列表：每行图标和名称。
 */
public class MyCenterLineLayoutAdapter extends BaseAdapter {
    private Context context;
    private List<MyCenterLayoutVo> list;

    public MyCenterLineLayoutAdapter(Context context, List<MyCenterLayoutVo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list view never calls getView on it.
        return list == null ? 0 : list.size();
    }

    @Override
    public MyCenterLayoutVo getItem(int position) {
        return list.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_center_line, null);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyCenterLayoutVo vo = list.get(position);
        holder.tvName.setText(vo.getName());
        // Called on every bind, recycled rows included, so a reused ImageView is pointed at the
        // new row's URL rather than keeping the previous icon.
        ImageLoader.getInstance().displayImage(vo.getIcon(), holder.ivIcon);
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }
}
