/*
 * Shows earlier search texts as plain text rows, one string per row, taken by position from the
 * list the caller passes in.
 */
package com.evnotra.ynnb.training.elective.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.elective.activity.SearchCourseByContentActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private SearchCourseByContentActivity activity;

    private List<String> data = new ArrayList<>();

    public SearchHistoryAdapter(BaseActivity activity, List<String> data) {
        // The cast means only the course search screen can host this adapter. Any other activity
        // throws ClassCastException.
        this.activity = (SearchCourseByContentActivity) activity;
        // The caller's list is kept, not copied. It must not be null here, because its size is
        // logged on the next line, even though getCount itself tolerates null.
        this.data = data;
        Log.e("trainHistoryContent", "====SearchHistoryAdapter=size：" + this.data.size());
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_history_search, null);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_history_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each row shows the string at its own position. The recycled holder is rebound every
        // time, so no old text stays behind.
        holder.tvContent.setText(data.get(position));
        return convertView;
    }

    private class ViewHolder {
        TextView tvContent;
    }

}
