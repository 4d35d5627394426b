/*
 * Shows course search results as single text rows. Each row holds a course name, and
 * StringUtils.matchTextShow highlights the search text in it using the main blue colour.
 */
package com.evnotra.ynnb.training.elective.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.elective.activity.SearchCourseByContentActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.vo.ElectiveCouserRespVO;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {

    /**
     * The constructor casts the given activity to this type, so the adapter works only inside the
     * course search screen. Any other BaseActivity throws ClassCastException.
     */
    private SearchCourseByContentActivity activity;
    private String searchContent;

    private List<ElectiveCouserRespVO> data = new ArrayList<>();

    public SearchAdapter(BaseActivity activity, List<ElectiveCouserRespVO> data, String searchContent) {
        this.activity = (SearchCourseByContentActivity) activity;
        this.searchContent = searchContent;
        if (!BaseUtil.isEmpty(data)) {
            // Keeps the caller's list itself. Empty input leaves the fresh empty list in place.
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Rows are read from data directly in getView, so this returns null for every position.
     */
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
        ElectiveCouserRespVO vo = data.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_train_search, null);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_serach_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The search text is fixed at construction, so a new query needs a new adapter to change
        // the highlighting.
        StringUtils.matchTextShow(holder.tvContent, vo.getCourseName(), searchContent, activity.getResources().getColor(R.color.main_bule));
        return convertView;
    }

    private class ViewHolder {
        TextView tvContent;
    }

}
