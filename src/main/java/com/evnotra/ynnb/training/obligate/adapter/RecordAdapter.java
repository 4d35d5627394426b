/*
 * Shows training record courses as rows with the course name and a lecturer line, reusing inflated
 * rows through a holder kept in each view's tag. The list passed in, or given to setData, is held
 * as it is, and setData refreshes the view at once.
 */
package com.evnotra.ynnb.training.obligate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.vo.LearnCouserRespVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训记录
 */
public class RecordAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<LearnCouserRespVO> data = new ArrayList<>();

    public RecordAdapter(BaseActivity activity, List<LearnCouserRespVO> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        return data == null ? 0 : data.size();
    }

    public void setData(List<LearnCouserRespVO> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public LearnCouserRespVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its record's releaseId.
        return data.get(position).getReleaseId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LearnCouserRespVO vo = getItem(position);
        ViewHolder viewHolder = null;
        // ivToRight, tvElectiveTitle and tvElectiveLecturer are looked up from the inflated layout.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_elective_plan, null);
            viewHolder.ivToRight = (ImageView) convertView.findViewById(R.id.iv_to_right);
            viewHolder.tvElectiveTitle = (TextView) convertView.findViewById(R.id.tv_elective_title);
            viewHolder.tvElectiveLecturer = (TextView) convertView.findViewById(R.id.tv_elective_lecturer);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvElectiveTitle.setText(vo.getCourseName());
        // The lecturer name is shown after a fixed label meaning lecturer.
        viewHolder.tvElectiveLecturer.setText("讲师：" + vo.getLecturerName());


        return convertView;
    }

    private class ViewHolder {
        ImageView ivToRight;
        TextView tvElectiveTitle;
        TextView tvStudyTime;
        TextView tvElectiveLecturer;


    }

}
