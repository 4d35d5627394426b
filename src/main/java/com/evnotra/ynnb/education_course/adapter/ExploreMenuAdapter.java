package com.evnotra.ynnb.education_course.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.education_course.viewholder.MenuItemHolder;
import com.evnotra.ynnb.vo.ClassifyRespDTO;

import java.util.List;

/**
 * 发现页的分类宫格：每格一个图标和名称，由 MenuItemHolder 绑定和处理点击。
 */
public class ExploreMenuAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<ClassifyRespDTO> classifyList;

    public ExploreMenuAdapter(BaseActivity activity, List<ClassifyRespDTO> classifyList) {
        this.activity = activity;
        this.classifyList = classifyList;
    }

    @Override
    public int getCount() {
        return classifyList == null ? 0 : classifyList.size();
    }

    @Override
    public ClassifyRespDTO getItem(int position) {
        return classifyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemHolder holder;
        if (convertView == null) {
            convertView = buildCell();
            holder = new MenuItemHolder(activity, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemHolder) convertView.getTag();
        }
        holder.refreshUI(classifyList.get(position));
        return convertView;
    }

    /**
     * The cell carries the view ids MenuItemHolder looks up: an icon above its name.
     */
    private View buildCell() {
        int padding = dp(10);
        RelativeLayout rlMenuItem = new RelativeLayout(activity);
        rlMenuItem.setId(R.id.rl_menu_item);
        rlMenuItem.setPadding(padding, padding, padding, padding);

        ImageView ivMenuIten = new ImageView(activity);
        ivMenuIten.setId(R.id.iv_menu_iten);
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(dp(40), dp(40));
        ivParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlMenuItem.addView(ivMenuIten, ivParams);

        TextView tvMenuItemName = new TextView(activity);
        tvMenuItemName.setId(R.id.tv_menu_item_name);
        tvMenuItemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvMenuItemName.setTextColor(Color.parseColor("#333333"));
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.BELOW, R.id.iv_menu_iten);
        tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvParams.topMargin = dp(6);
        rlMenuItem.addView(tvMenuItemName, tvParams);
        return rlMenuItem;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
