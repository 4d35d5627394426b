/*
 * Shows a grid or list of numbers, each drawn over a selected or unselected background, with at
 * most one item marked as selected. A parallel list of booleans holds the per-item state and is
 * read back in getView. changeState and setAllnoSelect change that state and refresh the views.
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

import java.util.ArrayList;
import java.util.List;

public class IconValueAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> list;
    /**
     * Has one flag per item, aligned by index with list, so its size must always equal
     * list.size().
     */
    private List<Boolean> mImage_bs = new ArrayList<>();
    /**
     * Index of the item that changeState will clear on its next call.
     */
    private int lastpositon;
    private class ViewHolder {
        ImageView img_bg;
        TextView tv_iconValue;
    }

    public IconValueAdapter(Context context, List<Integer> listData, int lastpositon) {
        this.context = context;
        this.list = listData;
        this.lastpositon = lastpositon;
        for (int i = 0; i < listData.size(); i++) {
            mImage_bs.add(false);
        }
        // The start index must lie in [0, listData.size()), or set throws
        // IndexOutOfBoundsException, and an empty list always fails here.
        mImage_bs.set(lastpositon, true);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_icon_value, null);
            holder.img_bg=(ImageView) convertView.findViewById(R.id.img_bg);
            holder.tv_iconValue = (TextView)convertView.findViewById(R.id.tv_iconValue);
            convertView.setTag(holder);}else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.tv_iconValue.setText(""+String.valueOf(list.get(position)));
        // The background is set in both branches because a recycled row may still carry the
        // previous item's image.
        if(mImage_bs.get(position)) {
            holder.img_bg.setBackground(context.getResources().getDrawable(R.drawable.home_mine));
        }
        else {
            holder.img_bg.setBackground(context.getResources().getDrawable(R.drawable.home_mine_no));
        }

        return convertView;
    }
    /**
     * Clears the old selection, then toggles the new one. With lastpositon 2, changeState(5)
     * clears index 2 and sets index 5 to true. changeState(2) sets index 2 to false and then back
     * to true, so it stays selected.
     */
    public void changeState(int position) {
        mImage_bs.set(lastpositon,false);
        mImage_bs.set(position, !mImage_bs.get(position));
        this.lastpositon=position;
        notifyDataSetChanged();
    }
    /**
     * Clears the flag but keeps lastpositon, so a later changeState clears that same index again
     * with no effect.
     */
    public void setAllnoSelect(){
        mImage_bs.set(lastpositon,false);
        notifyDataSetChanged();
    }
}
