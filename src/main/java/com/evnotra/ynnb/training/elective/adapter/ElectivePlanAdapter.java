/*
 * Binds elective course plans to list rows showing title, level and lecturer, plus schedule, time
 * range, place and sign-up status for offline courses. The list passed in or through setData is
 * used directly, not copied. getView reads each item's trainModel to choose between two layouts.
 * The offline layout uses a chain of flags to decide the status label and icon, and the online
 * layout hides all offline views. Tapping a row opens the course learning screen for a result,
 * passing the training type that matches the course mode.
 */
package com.evnotra.ynnb.training.elective.adapter;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.TrainCourseLearnActivity;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.ElectiveCouserListForAppRespDTO;

import java.util.ArrayList;
import java.util.List;

public class ElectivePlanAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<ElectiveCouserListForAppRespDTO> data = new ArrayList<>();

    public ElectivePlanAdapter(BaseActivity activity, List<ElectiveCouserListForAppRespDTO> data) {
        this.activity = activity;
        // Keeps the caller's list object itself; a null list gives a count of 0.
        this.data = data;

    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Swaps the backing list without notifying, so the rows show the new data only after
     * notifyDataSetChanged is called.
     */
    public void setData(List<ElectiveCouserListForAppRespDTO> data) {
        this.data = data;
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_elective_plan, null);
            holder.tvElectiveSchedule = (TextView) convertView.findViewById(R.id.tv_elective_schedule);
            holder.tvElectiveFlag = (TextView) convertView.findViewById(R.id.tv_elective_flag);
            holder.ivElectiveFlag = (ImageView) convertView.findViewById(R.id.iv_elective_flag);
            holder.tvModelFlag = (TextView) convertView.findViewById(R.id.tv_model_flag);
            holder.tvElectiveTitle = (TextView) convertView.findViewById(R.id.tv_elective_title);
            holder.tvElectiveTime = (TextView) convertView.findViewById(R.id.tv_elective_time);
            holder.tvElectiveLevel = (TextView) convertView.findViewById(R.id.tv_elective_level);
            holder.tvElectiveTrainPlace = (TextView) convertView.findViewById(R.id.tv_elective_train_place);
            holder.tvElectiveName = (TextView) convertView.findViewById(R.id.tv_elective_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvElectiveTitle.setText(vo.getCourseName());

        // Level 1 shows the department-level label; any other value, not only 2, shows the
        // hospital-level label.
        if(vo.getLevel()==1){
            holder.tvElectiveLevel.setText(Html.fromHtml("<font color=#151515>科级</font>"));
        }else{
            holder.tvElectiveLevel.setText(Html.fromHtml("<font color=#151515>院级</font>"));
        }

        holder.tvElectiveName.setText(Html.fromHtml("<font color=#151515>" + vo.getLecturerName() + "</font>"));

        // The offline branch makes all five offline views visible again, because a recycled row
        // may have been bound as an online course with them hidden.
        if (vo.getTrainModel() == 1) {//线下
            //显示日程
            holder.tvElectiveSchedule.setVisibility(View.VISIBLE);
            holder.tvElectiveFlag.setVisibility(View.VISIBLE);
            holder.tvModelFlag.setVisibility(View.VISIBLE);
            holder.tvElectiveTime.setVisibility(View.VISIBLE);
            holder.tvElectiveTrainPlace.setVisibility(View.VISIBLE);

            //开始时间前显示时间，培训开始后显示进行中，过期显示已过期
            if (vo.getOverdueFlag() == -1) {
                // Before the course starts, the plan start time is parsed with the pattern
                // yyyy-MM-dd HH:mm and passed in milliseconds to DateUtil for display text.
                long planStartTime = DateUtil.stringToDate(vo.getPlanStartTime(), "yyyy-MM-dd HH:mm").getTime();
                holder.tvElectiveSchedule.setText(DateUtil.getTextTimeStr2(planStartTime));
            } else if (vo.getOverdueFlag() == 0) {
                holder.tvElectiveSchedule.setText("进行中");
            } else if (vo.getOverdueFlag() == 1) {
                holder.tvElectiveSchedule.setText("已过期");
            }

            holder.tvElectiveTime.setText(Html.fromHtml("<font color=#151515>" + vo.getPlanStartTime() + "至" + vo.getPlanEndTime() + "</font>"));
            holder.tvElectiveTrainPlace.setText(Html.fromHtml("<font color=#151515>" + vo.getTrainPlace() + "</font>"));

            // Label precedence: a passed sign-up deadline wins over everything else. Otherwise,
            // registered plus sign-in required shows signed-in or scan-to-sign-in, registered
            // without sign-in shows registered, and unregistered shows apply-to-register. For
            // example, needSignUp 1, a deadline still ahead, signUpFlag 1, needSign 1 and signFlag
            // 0 ends at the scan-code label and icon.
            if (vo.getNeedSignUp() == 1) {//需要报名
                holder.tvElectiveFlag.setVisibility(View.VISIBLE);
                //报名结束时间不为空
                if (!StringUtils.isEmptyTrim(vo.getSignUpEndTime())) {
                    //当前时间是否大于报名结束时间
                    long signUpEndTime = DateUtil.stringToDate(vo.getSignUpEndTime(), "yyyy-MM-dd HH:mm").getTime();
                    // Compares the device clock in milliseconds with the parsed deadline.
                    if (System.currentTimeMillis() > signUpEndTime) {//报名已截止
                        holder.tvElectiveFlag.setText("报名已截止");
                        holder.ivElectiveFlag.setVisibility(View.VISIBLE);
                        holder.ivElectiveFlag.setImageResource(R.drawable.deadline_icon);
                    } else {//报名未截止
                        if (vo.getSignUpFlag() == 1) {//已报名
                            if (vo.getNeedSign() == 1) {//需要签到的
                                if (vo.getSignFlag() == 1) {//已签到
                                    holder.tvElectiveFlag.setText("已签到");
                                    holder.ivElectiveFlag.setVisibility(View.VISIBLE);
                                    holder.ivElectiveFlag.setImageResource(R.drawable.signed_icon);
                                } else {//没签到
                                    holder.tvElectiveFlag.setText("需扫码签到");
                                    holder.ivElectiveFlag.setVisibility(View.VISIBLE);
                                    holder.ivElectiveFlag.setImageResource(R.drawable.scancode_icon);
                                }
                            } else {//不需要签到
                                holder.tvElectiveFlag.setText("已报名");
                                // This state has no icon, so it is hidden to clear any icon left
                                // from a recycled row.
                                holder.ivElectiveFlag.setVisibility(View.GONE);
                            }
                        } else {//没报名
                            holder.tvElectiveFlag.setText("需申请报名");
                            holder.ivElectiveFlag.setVisibility(View.VISIBLE);
                            holder.ivElectiveFlag.setImageResource(R.drawable.apply_icon);
                        }
                    }
                } else {
                    // Without a sign-up end time no status is shown, even though sign-up is
                    // required.
                    holder.tvElectiveFlag.setVisibility(View.GONE);
                    holder.ivElectiveFlag.setVisibility(View.GONE);
                }
            } else {//不需要报名
                holder.tvElectiveFlag.setVisibility(View.GONE);
                holder.ivElectiveFlag.setVisibility(View.GONE);
            }
        } else {//线上
            // Online courses hide every offline-only view, including the status icon, so nothing
            // carries over from a recycled offline row.
            holder.tvElectiveSchedule.setVisibility(View.GONE);
            holder.tvElectiveFlag.setVisibility(View.GONE);
            holder.ivElectiveFlag.setVisibility(View.GONE);
            holder.tvModelFlag.setVisibility(View.GONE);
            holder.tvElectiveTime.setVisibility(View.GONE);
            holder.tvElectiveTrainPlace.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("courseId", vo.getCourseId());
                bundle.putLong("releaseId", vo.getReleaseId());
                // joinLearnFlag comes from the item here, whereas the learning list always passes
                // 1.
                bundle.putInt("joinLearnFlag", vo.getJoinLearnFlag());
                if (vo.getTrainModel() == 1) {//线下
                    // Offline courses open as the scene training type and online ones as the
                    // elective type.
                    bundle.putInt("trainType", TrainCourseLearnActivity.Companion.getTRAIN_TYPE_SCENE());
                } else {//线上
                    bundle.putInt("trainType", TrainCourseLearnActivity.Companion.getTRAIN_TYPE_ELECTIVE());
                }
                // Request code 102 lets the calling activity recognise the result from the
                // learning screen.
                TransitionUtil.startActivityForResult(activity, TrainCourseLearnActivity.class, bundle, 102);
            }
        });


        return convertView;
    }

    private class ViewHolder {
        TextView tvElectiveSchedule;
        TextView tvElectiveFlag;
        ImageView ivElectiveFlag;
        TextView tvModelFlag;
        TextView tvElectiveTitle;
        TextView tvElectiveTime;
        TextView tvElectiveLevel;
        TextView tvElectiveTrainPlace;
        TextView tvElectiveName;
    }
}
