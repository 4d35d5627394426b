/*
 * Binds learning-record rows, each showing course name, last learning time and level, and opens
 * the course screen for the tapped record. Unlike the plan adapter, it keeps its own list, filled
 * by copying the constructor argument and grown by addData. It starts the course screen without
 * asking for a result.
 */
package com.evnotra.ynnb.training.obligate.adapter;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.TrainCourseLearnActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.LearnCouserRespVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准化培训 ->必修课程 -->学习记录adapter
 */

public class ObligateRecordAdapter extends BaseAdapter {

    /**
     * Never reassigned. The constructor and addData only add elements to it, so no caller's list
     * object is shared with this adapter.
     */
    private List<LearnCouserRespVO> data = new ArrayList<>();
    private BaseActivity activity;

    public ObligateRecordAdapter(BaseActivity activity, List<LearnCouserRespVO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
        }
    }

    /**
     * Appends rows for a further load. Null or empty input is ignored, and no redraw is triggered.
     */
    public void addData(List<LearnCouserRespVO> extras) {
        if (!BaseUtil.isEmpty(extras)) {
            data.addAll(extras);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public LearnCouserRespVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the record's release id as the row id.
        return data.get(position).getReleaseId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LearnCouserRespVO vo = data.get(position);
        ViewHolder holder;
        // Same holder pattern as the plan adapter: views are found once per new row, and recycled
        // rows reuse the cached holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_obligate_record, null);
            holder.tvObligateTitle = (TextView) convertView.findViewById(R.id.tv_obligate_title);
            holder.tvObligateLevel = (TextView) convertView.findViewById(R.id.tv_obligate_level);
            holder.tvObligateTime = (TextView) convertView.findViewById(R.id.tv_obligate_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The title is set as plain text, while the time and level go through Html.fromHtml for
        // their colour.
        holder.tvObligateTitle.setText(vo.getCourseName());
        holder.tvObligateTime.setText(Html.fromHtml("<font color=#151515>" + DateUtil.formatDate(null, vo.getLastLearnTime()) + "</font>"));
        if (vo.getLevel() == 1) {
            holder.tvObligateLevel.setText(Html.fromHtml("<font color=#151515>科级</font>"));
        } else {
            holder.tvObligateLevel.setText(Html.fromHtml("<font color=#151515>院级</font>"));
        }
        // Sends the release id and overdue flag, but no course id as the plan adapter does. It
        // starts without a result request, so returning from the course screen does not trigger
        // the plan refresh in ObligateActivity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("releaseId", vo.getReleaseId());
                bundle.putInt("overdueFlag", vo.getOverdueFlag());
                bundle.putInt("trainType", TrainCourseLearnActivity.Companion.getTRAIN_TYPE_OBLIGATE());
                TransitionUtil.startActivity(activity, TrainCourseLearnActivity.class, bundle);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tvObligateTitle;
        TextView tvObligateLevel;
        TextView tvObligateTime;
    }
}
