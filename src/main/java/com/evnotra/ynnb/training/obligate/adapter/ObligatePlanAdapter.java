/*
 * Binds required-course plan rows to a list item and routes taps by each course's overdue flag.
 * The flag picks one of three displays: -1 (not started) shows a start-time label and a new badge,
 * 0 (current) shows progress with an arrow and opens the course screen for a result, and 1
 * (expired) greys out every text. After the course screen returns, replaceOneItem updates the
 * matching row's progress or drops the row once progress reaches 1. The list is shared with
 * whoever supplied it, because the constructor and setData keep the reference rather than copying
 * it.
 */
package com.evnotra.ynnb.training.obligate.adapter;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.TrainCourseLearnActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.CompulsoryCouserRespVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准化培训 ->必修课程 -->课程计划adapter
 */

public class ObligatePlanAdapter extends BaseAdapter {

    /**
     * The constructor's list replaces this empty default and is held by reference, so changes made
     * by the caller show up here.
     */
    private List<CompulsoryCouserRespVO> data = new ArrayList<>();
    private BaseActivity activity;

    public ObligatePlanAdapter(BaseActivity activity, List<CompulsoryCouserRespVO> data) {
        this.activity = activity;
        this.data = data;
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so the caller must notify before the
     * ListView redraws.
     */
    public void setData(List<CompulsoryCouserRespVO> data) {
        this.data = data;
    }

    public List<CompulsoryCouserRespVO> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CompulsoryCouserRespVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Finds the row with the same release id. When progress is below 1, the read flag and progress
     * are copied into the existing object; when progress is 1 or more, the row is removed as
     * finished. For example, progress 0.4 updates the row and progress 1.0 removes it. An empty
     * list or no match leaves the data unchanged.
     */
    public void replaceOneItem(CompulsoryCouserRespVO replace) {
        if (BaseUtil.isEmpty(data)) {
            return;
        }
        for (CompulsoryCouserRespVO vo : data) {
            if (replace.getReleaseId() == vo.getReleaseId()) {
                if (replace.getProgress() < 1) {
                    vo.setReadFlag(replace.getReadFlag());
                    vo.setProgress(replace.getProgress());
                    notifyDataSetChanged();
                } else {
                    // Removing inside the for-each works only because the method returns right
                    // after it. Carrying on with the loop could throw
                    // ConcurrentModificationException.
                    data.remove(vo);
                    notifyDataSetChanged();
                }
                return;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CompulsoryCouserRespVO vo = getItem(position);
        ViewHolder holder;
        // Views are looked up once for each new row and cached in the tag. Recycled rows reuse the
        // holder, so every branch below must set each view it uses.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_obligate_plan, null);
            holder.ivToRight = (ImageView) convertView.findViewById(R.id.iv_to_right);
            holder.tvObligateTitle = (TextView) convertView.findViewById(R.id.tv_obligate_title);
            holder.tvObligateLevel = (TextView) convertView.findViewById(R.id.tv_obligate_level);
            holder.tvObligateTime = (TextView) convertView.findViewById(R.id.tv_obligate_time);
            holder.tvNewFlag = (TextView) convertView.findViewById(R.id.tv_new_flag);
            holder.tvObligateSchedule = (TextView) convertView.findViewById(R.id.tv_obligate_schedule);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置右侧箭头图标
        if (vo.getOverdueFlag() == 0) {
            holder.ivToRight.setVisibility(View.VISIBLE);
        } else {
            holder.ivToRight.setVisibility(View.GONE);
        }
        //未开始
        if (vo.getOverdueFlag() == -1) {
            if (vo.getReadFlag() == 1) {
                holder.tvNewFlag.setVisibility(View.GONE);
            } else {
                holder.tvNewFlag.setVisibility(View.VISIBLE);
            }
            // getTextTimeStr2 turns the start time, parsed with the pattern yyyy-MM-dd HH:mm, into
            // a label. When that label equals 已开始 the schedule text is hidden; otherwise the same
            // label is shown in orange. The time is parsed twice, once for the test and once for
            // the text.
            if (DateUtil.getTextTimeStr2(DateUtil.stringToDate(vo.getPlanStartTime(), "yyyy-MM-dd HH:mm").getTime()).equals("已开始")) {
                holder.tvObligateSchedule.setVisibility(View.GONE);
            } else {
                holder.tvObligateSchedule.setVisibility(View.VISIBLE);
                holder.tvObligateSchedule.setText(Html.fromHtml("<font color=#FF8C40>" + DateUtil.getTextTimeStr2(DateUtil.stringToDate(vo.getPlanStartTime(), "yyyy-MM-dd HH:mm").getTime()) + "</font>"));
            }
            holder.tvObligateTitle.setText(Html.fromHtml("<font color=#333333>" + vo.getCourseName() + "</font>"));
            holder.tvObligateTime.setText(Html.fromHtml("<font color=#151515>" + vo.getPlanStartTime() + "至" + vo.getPlanEndTime() + "</font>"));
            // Level 1 is shown as 科级, and any other value falls through to 院级.
            if (vo.getLevel() == 1) {
                holder.tvObligateLevel.setText(Html.fromHtml("<font color=#151515>科级</font>"));
            } else {
                holder.tvObligateLevel.setText(Html.fromHtml("<font color=#151515>院级</font>"));
            }
        } else if (vo.getOverdueFlag() == 0) {
            holder.tvObligateSchedule.setVisibility(View.VISIBLE);
            if (vo.getReadFlag() == 1) {
                holder.tvNewFlag.setVisibility(View.GONE);
            } else {
                holder.tvNewFlag.setVisibility(View.VISIBLE);
            }
            // Progress is a fraction that is multiplied by 100 for the percentage, so 0.5 becomes
            // 0.5 × 100 = 50 before the percent sign. A progress of 0 or less shows 未学 instead.
            if (vo.getProgress() > 0) {
                holder.tvObligateSchedule.setText(Html.fromHtml("<font color=#FF8C40>进行中&nbsp;&nbsp;&nbsp;&nbsp;已学" + (vo.getProgress() * 100) + "%</font>"));
            } else {
                holder.tvObligateSchedule.setText(Html.fromHtml("<font color=#666666>未学</font>"));
            }
            holder.tvObligateTitle.setText(Html.fromHtml("<font color=#333333>" + vo.getCourseName() + "</font>"));
            holder.tvObligateTime.setText(Html.fromHtml("<font color=#151515>" + vo.getPlanStartTime() + "至" + vo.getPlanEndTime() + "</font>"));
            if (vo.getLevel() == 1) {
                holder.tvObligateLevel.setText(Html.fromHtml("<font color=#151515>科级</font>"));
            } else {
                holder.tvObligateLevel.setText(Html.fromHtml("<font color=#151515>院级</font>"));
            }
        } else if (vo.getOverdueFlag() == 1) {
            // Expired rows never show the new badge, whatever their read flag, and use grey for
            // every text.
            holder.tvNewFlag.setVisibility(View.GONE);
            holder.tvObligateSchedule.setVisibility(View.VISIBLE);
            LogUtils.e("=======进度：" + vo.getProgress());
            if (vo.getProgress() > 0) {
                holder.tvObligateSchedule.setText(Html.fromHtml("<font color=#BBBBBB>已学" + (vo.getProgress() * 100) + "%</font>"));
            } else {
                holder.tvObligateSchedule.setText(Html.fromHtml("<font color=#BBBBBB>未学</font>"));
            }
            holder.tvObligateTitle.setText(Html.fromHtml("<font color=#BBBBBB>" + vo.getCourseName() + "</font>"));
            holder.tvObligateTime.setText(Html.fromHtml("<font color=#BBBBBB>" + vo.getPlanStartTime() + "至" + vo.getPlanEndTime() + "</font>"));
            if (vo.getLevel() == 1) {
                holder.tvObligateLevel.setText(Html.fromHtml("<font color=#BBBBBB>科级</font>"));
            } else {
                holder.tvObligateLevel.setText(Html.fromHtml("<font color=#BBBBBB>院级</font>"));
            }
        }

        // A new listener is set on each bind, so a recycled row always acts on the course it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vo.getOverdueFlag() == -1) {
                    activity.showToast("该课程尚未开始，您无法学习");
                } else if (vo.getOverdueFlag() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("releaseId", vo.getReleaseId());
                    bundle.putLong("courseId", vo.getCourseId());
                    // Request code 101 is the code ObligateActivity's onActivityResult checks
                    // before it refreshes the plan list.
                    bundle.putInt("trainType", TrainCourseLearnActivity.Companion.getTRAIN_TYPE_OBLIGATE());//必修课学习
                    TransitionUtil.startActivityForResult(activity, TrainCourseLearnActivity.class, bundle, 101);
                } else if (vo.getOverdueFlag() == 1) {
                    activity.showToast("该课程已过期，您已无法学习");
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView ivToRight;
        TextView tvObligateTitle;
        TextView tvObligateLevel;
        TextView tvObligateTime;
        TextView tvNewFlag;
        TextView tvObligateSchedule;
    }
}
