/*
 * Feeds a grid of icon-and-name cells from a list of MyCenterLayoutVo, inflating each cell once
 * and reusing it through a holder kept as the view's tag. While binding, it remembers the icon
 * view of whichever cell carries id 11, and getMsgCenterTargetView hands that view out so other
 * code can anchor a badge on it. That view stays null until the id-11 cell has been bound at least
 * once.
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
 * "我的" 页的功能宫格：图标和名称。消息中心格（id 11）的视图供角标使用。
 */
public class MyCenterLayoutAdapter extends BaseAdapter {
    /** 消息中心（id 11） */
    private static final int ID_MESSAGE_CENTER = 11;
    /**
     * Set only in getView and never cleared. Because convert views are recycled, it points at
     * whichever icon view last showed the id-11 cell.
     */
    private View msgCenterTargetView;
    private Context context;
    private List<MyCenterLayoutVo> list;

    public MyCenterLayoutAdapter(Context context, List<MyCenterLayoutVo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so the grid never asks getView to bind one.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_center_grid, null);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyCenterLayoutVo vo = list.get(position);
        holder.tvName.setText(vo.getName());
        ImageLoader.getInstance().displayImage(vo.getIcon(), holder.ivIcon);
        if (vo.getId() == ID_MESSAGE_CENTER) {
            msgCenterTargetView = holder.ivIcon;
        }
        return convertView;
    }

    /**
     * @return 消息中心格的图标视图，未显示时为 null
     */
    public View getMsgCenterTargetView() {
        return msgCenterTargetView;
    }

    private static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }
}
