/*
 * Lists category entries as single-select rows, with the first entry selected when the adapter is
 * built. A tap clears every entry's flag and marks the tapped one. It then redraws the list and
 * passes the entry to the owning fragment through setLeftSelect. Selected rows show a marker view
 * on a white background; the others hide it on a gray background.
 */
package com.evnotra.ynnb.personal_center.adapter;

import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.personal_center.fragment.MyEducationCourseFragment;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.vo.RightPopupVO;

import java.util.ArrayList;
import java.util.List;

public class MyEducationCourseLeftAdapter extends BaseAdapter {
    /**
     * The default empty list means a null or empty argument leaves the adapter with zero rows
     * instead of failing.
     */
    private List<RightPopupVO> data = new ArrayList<>();
    private BaseActivity activity;
    private MyEducationCourseFragment fragment;

    public MyEducationCourseLeftAdapter(BaseActivity activity, MyEducationCourseFragment fragment, List<RightPopupVO> data) {
        this.activity = activity;
        this.fragment = fragment;
        // The first entry is flagged only when the list is non-empty. This sets the flag on the
        // caller's own objects.
        if (!BaseUtil.isEmpty(data)) {
            this.data = data;
            this.data.get(0).setSelected(true);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RightPopupVO getItem(final int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        final RightPopupVO vo = getItem(position);
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_inner_course_left, null);
            vh.viewSelectFlag = convertView.findViewById(R.id.view_select_flag);
            vh.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on each bind so it captures this row's position, even in a
        // recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first means that after a tap exactly one entry is selected.
                for (RightPopupVO item : data) {
                    item.setSelected(false);
                }
                MyEducationCourseLeftAdapter.this.data.get(position).setSelected(true);
                // Redraws all rows so the old selection loses its marker and the new one gains it.
                MyEducationCourseLeftAdapter.this.notifyDataSetChanged();
                MyEducationCourseLeftAdapter.this.fragment.setLeftSelect(MyEducationCourseLeftAdapter.this.data.get(position));
            }
        });
        vh.tvName.setText(vo.getContent());
        // Both branches set the marker visibility and the background, so a recycled row never
        // keeps the look of its previous item.
        if (vo.isSelected()) {
            vh.viewSelectFlag.setVisibility(View.VISIBLE);
            convertView.setBackgroundColor(ActivityCompat.getColor(activity, R.color.white));
        } else {
            vh.viewSelectFlag.setVisibility(View.GONE);
            convertView.setBackgroundColor(ActivityCompat.getColor(activity, R.color.grayf7));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        View viewSelectFlag;
    }
}
