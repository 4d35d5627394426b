package com.evnotra.ynnb.education_course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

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
        // A null list shows an empty grid. getItem still needs a non-null list.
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_explore_menu, null);
            // One holder is built per inflated cell and kept in its tag. refreshUI rebinds it to
            // whichever item the recycled cell now shows.
            holder = new MenuItemHolder(activity, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemHolder) convertView.getTag();
        }
        holder.refreshUI(classifyList.get(position));
        return convertView;
    }
}
