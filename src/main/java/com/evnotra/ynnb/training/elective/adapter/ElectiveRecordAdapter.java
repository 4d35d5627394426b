/*
 * Binds a user's elective course records to rows showing title, lecturer, level and learning
 * progress, plus time range and place for offline courses. The adapter keeps its own list, filled
 * by the constructor and extended by addData. Tapping a row opens the course learning screen
 * without waiting for a result. It passes the release id, the overdue flag and the training type
 * that matches the course mode.
 */
package com.evnotra.ynnb.training.elective.adapter;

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
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.ElectiveCouserListForAppRespDTO;

import java.util.ArrayList;
import java.util.List;

public class ElectiveRecordAdapter extends BaseAdapter {

    /**
     * Never null: the list starts empty and only ever receives addAll, which is why getCount needs
     * no null check.
     */
    private List<ElectiveCouserListForAppRespDTO> data = new ArrayList<>();
    private BaseActivity activity;

    public ElectiveRecordAdapter(BaseActivity activity, List<ElectiveCouserListForAppRespDTO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ElectiveCouserListForAppRespDTO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ElectiveCouserListForAppRespDTO vo = getItem(position);

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_elective_record, null);
            holder.tvElectiveProgress = (TextView) convertView.findViewById(R.id.tv_elective_progress);
            holder.tvModelFlag = (TextView) convertView.findViewById(R.id.tv_model_flag);
            holder.tvElectiveTitle = (TextView) convertView.findViewById(R.id.tv_elective_title);
            holder.tvElectiveTime = (TextView) convertView.findViewById(R.id.tv_elective_time);
            holder.tvElectiveFinishTime = (TextView) convertView.findViewById(R.id.tv_elective_finish_time);
            holder.tvElectiveLevel = (TextView) convertView.findViewById(R.id.tv_elective_level);
            holder.tvElectiveTrainPlace = (TextView) convertView.findViewById(R.id.tv_elective_train_place);
            holder.tvElectiveName = (TextView) convertView.findViewById(R.id.tv_elective_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvElectiveTitle.setText(vo.getCourseName());

        holder.tvElectiveName.setText(Html.fromHtml("<font color=#151515>" + vo.getLecturerName() + "</font>"));


        if (vo.getLevel() == 1) {
            holder.tvElectiveLevel.setText(Html.fromHtml("<font color=#151515>科级</font>"));
        } else {
            holder.tvElectiveLevel.setText(Html.fromHtml("<font color=#151515>院级</font>"));
        }

        // Below 1, the progress double times 100 is concatenated straight into the text, so 0.5
        // shows 已学50.0%; other fractions can print many decimal digits.
        if (vo.getProgress() < 1d) {
            holder.tvElectiveProgress.setText("已学" + vo.getProgress() * 100 + "%");
            holder.tvElectiveFinishTime.setVisibility(View.GONE);

        } else {
            // At 1 or above the label reads completed; the finish-time view stays hidden in both
            // branches.
            holder.tvElectiveProgress.setText("已完成");
            holder.tvElectiveFinishTime.setVisibility(View.GONE);
        }

        // Offline rows show mode flag, time range and place; the else branch hides them again so a
        // recycled offline row does not leak them into an online one.
        if (vo.getTrainModel() == 1) {
            holder.tvModelFlag.setVisibility(View.VISIBLE);
            holder.tvElectiveTime.setVisibility(View.VISIBLE);
            holder.tvElectiveTrainPlace.setVisibility(View.VISIBLE);
            holder.tvElectiveTime.setText(Html.fromHtml("<font color=#151515>" + vo.getPlanStartTime() + "至" + vo.getPlanEndTime() + "</font>"));
            holder.tvElectiveTrainPlace.setText(Html.fromHtml("<font color=#151515>" + vo.getTrainPlace() + "</font>"));
        } else {
            holder.tvModelFlag.setVisibility(View.GONE);
            holder.tvElectiveTime.setVisibility(View.GONE);
            holder.tvElectiveTrainPlace.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入培训详情页面
                Bundle bundle = new Bundle();
                bundle.putLong("releaseId", vo.getReleaseId());
                // The overdue flag is forwarded as-is; the inline note gives its meaning.
                bundle.putInt("overdueFlag", vo.getOverdueFlag()); // 过期标识   0进行中 1已过期 -1未开始
                // Records always open with joinLearnFlag 1.
                bundle.putInt("joinLearnFlag", 1);

                if (vo.getTrainModel() == 1) { // 培训模式 1线下
                    bundle.putInt("trainType", TrainCourseLearnActivity.Companion.getTRAIN_TYPE_SCENE());
                } else {
                    bundle.putInt("trainType", TrainCourseLearnActivity.Companion.getTRAIN_TYPE_ELECTIVE());
                }

                // Started without a request code, so no result comes back to the activity.
                TransitionUtil.startActivity(activity, TrainCourseLearnActivity.class, bundle);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView tvElectiveProgress;
        TextView tvModelFlag;
        TextView tvElectiveTitle;
        TextView tvElectiveTime;
        TextView tvElectiveFinishTime;
        TextView tvElectiveLevel;
        TextView tvElectiveTrainPlace;
        TextView tvElectiveName;
    }


    /**
     * Appends and redraws only when the batch is non-empty; new records go after the existing ones
     * in arrival order.
     */
    public void addData(ArrayList<ElectiveCouserListForAppRespDTO> data) {
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }
}
