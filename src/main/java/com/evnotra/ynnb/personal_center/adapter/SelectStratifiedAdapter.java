/*
 * Lists nurse-level DataDictSetVO entries as rows showing each value. A tap hands the entry's key
 * straight to the hosting ModifyStratifiedActivity's UpdateUserCenterInfo. There is no
 * result-returning path, and the adapter neither finishes the activity nor sets a result; whatever
 * follows the tap is up to that activity.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.personal_center.activity.ModifyStratifiedActivity;
import com.evnotra.ynnb.vo.DataDictSetVO;

import java.util.List;

/**
 * 护士层级选择列表：点选后提交所选层级。
 */
public class SelectStratifiedAdapter extends BaseAdapter {
    /**
     * Typed as Activity but must be a ModifyStratifiedActivity at runtime, or the cast in the
     * click handler throws ClassCastException.
     */
    private Activity context;
    private List<DataDictSetVO> list;

    public SelectStratifiedAdapter(Activity context, List<DataDictSetVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DataDictSetVO getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_dict, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DataDictSetVO vo = list.get(position);
        holder.tvName.setText(vo.getValue());
        // Rebound on each getView so the captured vo matches the row's current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ModifyStratifiedActivity) context).UpdateUserCenterInfo(vo.getKey());
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView tvName;
    }
}
