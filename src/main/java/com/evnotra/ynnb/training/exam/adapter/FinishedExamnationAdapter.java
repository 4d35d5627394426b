/*
 * Lists exams a nurse has already taken. Each row shows the title, the level, the planned time
 * window and, once results are published, the score and pass state, plus a button to continue or
 * retake when allowed. The constructor copies the caller's exams into the adapter's own list,
 * which getData exposes so callers can change the rows shown. getView reuses a cached ViewHolder,
 * rewrites every field that varies, and sets fresh click listeners tied to that row's record.
 * Tapping the row opens the exam's records only when the publish status is 9. The button either
 * resumes the paper directly in the exam screen or, for a retake, logs a browse action and goes
 * through the instructions screen first.
 */
package com.evnotra.ynnb.training.exam.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.exam.DoExaminationActivity;
import com.evnotra.ynnb.training.exam.ExamInstructionsActivity;
import com.evnotra.ynnb.training.exam.ExamRecordsActivity;
import com.evnotra.ynnb.training.exam.HomeExamnationActivity;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.ReleaseStudentRespVO;

import java.util.ArrayList;
import java.util.List;

public class FinishedExamnationAdapter extends BaseAdapter {

    private BaseActivity activity;
    /**
     * Starts empty, so getCount returns 0 when the constructor is given a null or empty list.
     */
    private List<ReleaseStudentRespVO> data = new ArrayList<>();

    public FinishedExamnationAdapter(HomeExamnationActivity activity, ArrayList<ReleaseStudentRespVO> finishedExam) {
        this.activity = activity;
        // Only the element references are copied: adding or removing exams in the caller's list
        // afterwards does not change the rows, though the record objects themselves are shared.
        if (!BaseUtil.isEmpty(finishedExam)) {
            data.addAll(finishedExam);
        }
    }

    public List<ReleaseStudentRespVO> getData() {
        // Returns the live list, not a copy; callers that edit it must call notifyDataSetChanged
        // for the list view to redraw.
        return data;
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
        // Declared final so both click listeners below can capture the record bound to this row.
        final ReleaseStudentRespVO vo = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_nurse_finish_exam, null);
            holder.llLayoutRoot = (LinearLayout) convertView.findViewById(R.id.ll_layout_root);
            holder.tvExamTitle = (TextView) convertView.findViewById(R.id.tv_exam_title);
            holder.tvExamScore = (TextView) convertView.findViewById(R.id.tv_exam_score);
            holder.tvExamZi = (TextView) convertView.findViewById(R.id.tv_exam_zi);
            holder.tvExamPassFlag = (TextView) convertView.findViewById(R.id.tv_exam_pass_flag);
            holder.ivExamPassFlag = (ImageView) convertView.findViewById(R.id.iv_exam_pass_flag);
            holder.tvExamTime = (TextView) convertView.findViewById(R.id.tv_exam_time);
            holder.tvStartDate = (TextView) convertView.findViewById(R.id.tv_start_date);
            holder.tvExamLevel = (TextView) convertView.findViewById(R.id.tv_exam_level);
            holder.llStartExam = (LinearLayout) convertView.findViewById(R.id.ll_start_exam);
            holder.tvStartExam = (TextView) convertView.findViewById(R.id.tv_start_exam);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any level other than 1, including 0, falls to the second label.
        if (vo.getLevel() == 1) {
            holder.tvExamLevel.setText("科级");
        } else {
            holder.tvExamLevel.setText("院级");
        }
        holder.tvExamTitle.setText(vo.getReleasePaperName());
        // Start and end of the plan are formatted with the same helper and joined by the separator
        // character, so formatted times A and B show as "A至B".
        holder.tvExamTime.setText(DateUtil.timeMillis2TimeStr2(
                vo.getPlanStartTime()) + "至" + DateUtil.timeMillis2TimeStr2(vo.getPlanEndTime()));
        DateUtil.setTextTime(holder.tvStartDate, vo.getPlanEndTime());
        // Only status 9 shows a score; every other status hides the score and unit views and uses
        // the pending label and icon. Both branches set visibility, because a recycled row may
        // still have them hidden or shown from its earlier record.
        if (vo.getPublishResultStatus() == 9) {
            holder.tvExamScore.setVisibility(View.VISIBLE);
            holder.tvExamZi.setVisibility(View.VISIBLE);
            holder.tvExamZi.setText("分");
            // Only an isPass of exactly 1 counts as passed; any other value, such as 0, shows the
            // not-passed text and icon. The score text is set in both branches.
            if (vo.getIsPass() == 1) {
                holder.tvExamScore.setText(vo.getScore() + "");
                holder.tvExamPassFlag.setText("已通过");
                holder.ivExamPassFlag.setImageResource(R.drawable.pass_icon);
            } else {
                holder.tvExamScore.setText(vo.getScore() + "");
                holder.tvExamPassFlag.setText("未通过");
                holder.ivExamPassFlag.setImageResource(R.drawable.notpass_icon);
            }
        } else {
            holder.tvExamScore.setVisibility(View.GONE);
            holder.tvExamZi.setVisibility(View.GONE);
            holder.tvExamPassFlag.setText("待公布");
            holder.ivExamPassFlag.setImageResource(R.drawable.wait_icon);
        }

        // A canTest of 0 hides the button; any other value shows it, and isGoOn then picks the
        // continue or retake label.
        if (vo.getCanTest() == 0) {
            holder.llStartExam.setVisibility(View.GONE);
        } else {
            holder.llStartExam.setVisibility(View.VISIBLE);
            if (vo.isGoOn()) {
                holder.tvStartExam.setText("继续考试");
            } else {
                holder.tvStartExam.setText("再考一次");
            }
        }

        holder.llLayoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read again from the same record at click time, matching the check
                // used when the row was drawn.
                if (vo.getPublishResultStatus() == 9) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("releasePaperId", vo.getReleasePaperId());
                    bundle.putString("examTitle", vo.getReleasePaperName());
                    TransitionUtil.startActivity(activity, ExamRecordsActivity.class, bundle);
                } else {
                    activity.showToast("该场考试暂未公布成绩");
                }
            }
        });
        holder.llStartExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The continue path passes the release paper id under the key "paperId" plus the
                // release student id, and opens the exam screen with no instructions step.
                if (vo.isGoOn()) {
                    // 继续考试
                    Bundle bundle = new Bundle();
                    bundle.putLong("paperId", vo.getReleasePaperId());
                    bundle.putLong("releaseStudentId", vo.getId());
                    TransitionUtil.startActivity(activity, DoExaminationActivity.class, bundle);
                } else {
                    // 开始考试
                    AliyunLogUtil.sendBrowseActionInAdapter(
                            "4020101");
                    // After the browse action is logged, the instructions screen gets startExam 0
                    // and isCanExam true, along with the release student id, the paper id under
                    // "releasePaperId" and the exam title.
                    Bundle bundle = new Bundle();
                    bundle.putString("textString", "开始考试");
                    bundle.putLong("startExam", 0);
                    bundle.putBoolean("isCanExam", true);
                    bundle.putLong("releaseStudentId", vo.getId());
                    // 试卷id
                    bundle.putLong("releasePaperId", vo.getReleasePaperId());
                    bundle.putString("examTitle", vo.getReleasePaperName());
                    TransitionUtil.startActivity(activity, ExamInstructionsActivity.class, bundle);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView tvExamTime;
        TextView tvExamZi;
        TextView tvStartDate;
        TextView tvExamTitle;
        TextView tvExamScore;
        TextView tvExamPassFlag;
        TextView tvExamLevel;
        TextView tvStartExam;
        ImageView ivExamPassFlag;
        LinearLayout llLayoutRoot;
        LinearLayout llStartExam;
    }

}
