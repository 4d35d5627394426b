package com.evnotra.ynnb.personal_center.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.HORIZONTAL);
            cell.setGravity(Gravity.CENTER_VERTICAL);
            int padding = dp(12);
            cell.setPadding(padding, padding, padding, padding);
            holder.ivIcon = new ImageView(context);
            cell.addView(holder.ivIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            holder.tvName = new TextView(context);
            holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.tvName.setTextColor(Color.parseColor("#333333"));
            holder.tvName.setPadding(dp(12), 0, 0, 0);
            cell.addView(holder.tvName);
            convertView = cell;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyCenterLayoutVo vo = list.get(position);
        holder.tvName.setText(vo.getName());
        ImageLoader.getInstance().displayImage(vo.getIcon(), holder.ivIcon);
        return convertView;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }
}
