/*
 * Shows the category column on the left of the inner course screen and keeps one category marked
 * as selected. The constructor marks the first entry. A tap clears every mark, marks the tapped
 * entry, redraws the list and passes that entry to InnerCourseBaseFragment.getRightData.
 */
package com.evnotra.ynnb.education_course.adapter;

import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.education_course.fragment.InnerCourseBaseFragment;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.vo.InnerCourseLeftVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部课程左边分类
 */
public class InnerCourseLeftAdapter extends BaseAdapter {

    private BaseActivity activity;
    private InnerCourseBaseFragment fragment;
    private List<InnerCourseLeftVO> data = new ArrayList<InnerCourseLeftVO>();

    public InnerCourseLeftAdapter(BaseActivity activity, InnerCourseBaseFragment fragment, List<InnerCourseLeftVO> data) {
        this.activity = activity;
        this.fragment = fragment;
        // An empty or missing list leaves the adapter's own empty list in place, so nothing is
        // marked and getCount returns 0.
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
    public InnerCourseLeftVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InnerCourseLeftVO vo = getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_inner_course_left, null);
            holder.viewSelectFlag = convertView.findViewById(R.id.view_select_flag);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener captures this bind's final position and is replaced on each bind, so a
        // recycled row acts for the entry it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first leaves exactly one selected entry, even if several
                // were marked before.
                for (InnerCourseLeftVO vo : data) {
                    vo.setSelected(false);
                }
                data.get(position).setSelected(true);
                InnerCourseLeftAdapter.this.notifyDataSetChanged();
                // getRightData runs after notifyDataSetChanged and receives the tapped entry
                // itself.
                fragment.getRightData(data.get(position));
            }
        });

        holder.tvName.setText(vo.getName());

        // The selected row shows its flag on a white background, and every other row hides the
        // flag on the grayf7 color.
        if (vo.isSelected()) {
            holder.viewSelectFlag.setVisibility(View.VISIBLE);
            convertView.setBackgroundColor(ActivityCompat.getColor(activity, R.color.white));
        } else {
            holder.viewSelectFlag.setVisibility(View.GONE);
            convertView.setBackgroundColor(ActivityCompat.getColor(activity, R.color.grayf7));
        }

        return convertView;
    }

    class ViewHolder {
        View viewSelectFlag;
        TextView tvName;
    }
}
