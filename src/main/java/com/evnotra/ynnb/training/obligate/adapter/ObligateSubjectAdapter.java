/*
 * Binds a list of compulsory course records to list rows and decides what a tap does. Each row
 * shows a thumbnail, a new-item marker, the title, the introduction, the planned date range, a
 * status badge and a study progress bar. Tapping a row either opens the course learning screen or
 * shows a toast, depending on the course's overdue flag. The constructor copies the given list
 * into the adapter's own list, while setData swaps in the caller's list itself without refreshing.
 * replaceOneItem updates or drops a single record and refreshes the view itself.
 */
package com.evnotra.ynnb.training.obligate.adapter;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.TrainCourseLearnActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.CompulsoryCouserRespVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ObligateSubjectAdapter extends BaseAdapter {
    private BaseActivity activity;
    /**
     * Starts as an empty list, so getCount works when the constructor is given an empty list;
     * setData can later replace it with the caller's own list.
     */
    private List<CompulsoryCouserRespVO> data = new ArrayList<>();

    public ObligateSubjectAdapter(BaseActivity activity, List<CompulsoryCouserRespVO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
        }
    }

    /**
     * Keeps the caller's list rather than copying it and does not call notifyDataSetChanged, so
     * the caller has to refresh the view afterwards.
     */
    public void setData(List<CompulsoryCouserRespVO> data) {
        this.data = data;
    }

    public List<CompulsoryCouserRespVO> getData() {
        return data;
    }

    /**
     * Finds the first record with the same releaseId. A progress below 1 copies the read flag and
     * progress onto that record, while a progress of 1 or more removes it, so a finished course
     * drops out of the list. Returning straight after the change stops the loop from going on over
     * a list that was just modified. A releaseId that is not in the list changes nothing.
     */
    public void replaceOneItem(CompulsoryCouserRespVO replace) {
        if (!BaseUtil.isEmpty(data)) {
            for (CompulsoryCouserRespVO vo : data) {
                if (replace.getReleaseId() == vo.getReleaseId()) {
                    if (replace.getProgress() < 1) {
                        vo.setReadFlag(replace.getReadFlag());
                        vo.setProgress(replace.getProgress());
                        notifyDataSetChanged();
                    } else {
                        data.remove(vo);
                        notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CompulsoryCouserRespVO vo = getItem(position);
        ViewHolder viewHolder;
        // A row is inflated only when there is no recycled view; the holder stored as the view's
        // tag spares the child lookups when a row is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_train_subject, null);
            viewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);//选择框
            viewHolder.ivSubjectNew = (View) convertView.findViewById(R.id.iv_subject_new);//新标签
            viewHolder.ivSubjectThumb = (ImageView) convertView.findViewById(R.id.iv_subject_thumb);//图标
            viewHolder.ivSubjectThumbFlag = (ImageView) convertView.findViewById(R.id.iv_subject_thumb_flag);//图标标识
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);//标题
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);//属性
            viewHolder.tvStartEndFlag = (TextView) convertView.findViewById(R.id.tv_start_end_flag);//是否开始
            viewHolder.tvTimeLine = (TextView) convertView.findViewById(R.id.tv_time_line);//有效期限
            viewHolder.pbStudying = (ProgressBar) convertView.findViewById(R.id.pb_studying);//进度条
            viewHolder.tvTrainProgress = (TextView) convertView.findViewById(R.id.tv_train_progress);//进度条文字

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //--------------填充数据--------------
        if (vo.getLevel() == 1) {
            viewHolder.ivSubjectThumb.setImageResource(R.drawable.subject_level_dept);
        } else if (vo.getLevel() == 2) {
            viewHolder.ivSubjectThumb.setImageResource(R.drawable.subject_level_hspt);
        }
        if(!BaseUtil.isEmpty(vo.getCover()) && vo.getCover().startsWith("http")) {
            ImageLoader.getInstance().displayImage(vo.getCover(), viewHolder.ivSubjectThumb);
        }
        // A read flag of 0 marks the course as unread and shows the new marker.
        if (vo.getReadFlag() == 0) {
            viewHolder.ivSubjectNew.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivSubjectNew.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(vo.getCourseName());
        viewHolder.tvContent.setText(vo.getIntroduction());
        viewHolder.tvTimeLine.setText(vo.getPlanStartTime() + " ~ " + vo.getPlanEndTime());

        //学习进度
        NumberFormat num = NumberFormat.getPercentInstance();
        // Progress is a fraction from 0 to 1: for 0.25 the bar is set to 25 and the text reads
        // 25%, and up to three integer digits allow 100%.
        num.setMaximumIntegerDigits(3);
        num.setMaximumFractionDigits(0);
        viewHolder.pbStudying.setProgress((int) (vo.getProgress() * 100));
        viewHolder.tvTrainProgress.setText(num.format(vo.getProgress()));

        // An overdue flag of -1 shows a not-started badge, a flag of 1 shows an expired badge, and
        // any other value hides the badge.
        if (vo.getOverdueFlag() == -1) {
            viewHolder.tvStartEndFlag.setVisibility(View.VISIBLE);
            viewHolder.tvStartEndFlag.setText("未开始");
            viewHolder.tvStartEndFlag.setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_round_subject_ffa200));
        } else if (vo.getOverdueFlag() == 1) {
            viewHolder.tvStartEndFlag.setVisibility(View.VISIBLE);
            viewHolder.tvStartEndFlag.setText("已过期");
            viewHolder.tvStartEndFlag.setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_round_subject_a5a5a3));
        } else {
            viewHolder.tvStartEndFlag.setVisibility(View.GONE);
        }

        //进度条
        if (vo.getProgress() == 0 || vo.getOverdueFlag() == 1) {
            viewHolder.pbStudying.setVisibility(View.GONE);
            viewHolder.tvTrainProgress.setVisibility(View.GONE);
        } else {
            viewHolder.pbStudying.setVisibility(View.VISIBLE);
            viewHolder.tvTrainProgress.setVisibility(View.VISIBLE);
        }
        // A flag of 0 opens the learning screen, passing releaseId, courseId and the compulsory
        // train type with request code 101. A flag of -1 or 1 shows a toast saying the course
        // can't be studied, and other values do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vo.getOverdueFlag() == -1) {
                    activity.showToast("该课程尚未开始，您无法学习");
                } else if (vo.getOverdueFlag() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("releaseId", vo.getReleaseId());
                    bundle.putLong("courseId", vo.getCourseId());
                    bundle.putInt("trainType", TrainCourseLearnActivity.Companion.getTRAIN_TYPE_OBLIGATE());
                    TransitionUtil.startActivityForResult(activity, TrainCourseLearnActivity.class, bundle, 101);
                } else if (vo.getOverdueFlag() == 1) {
                    activity.showToast("该课程已过期，您已无法学习");
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views so that getView looks them up once per inflated row.
     */
    class ViewHolder {
        ImageView ivCheck;
        View ivSubjectNew;
        ImageView ivSubjectThumb;
        ImageView ivSubjectThumbFlag;
        TextView tvTitle;
        TextView tvContent;
        TextView tvSortName;
        TextView tvStartEndFlag;
        TextView tvTimeLine;
        ProgressBar pbStudying;
        TextView tvTrainProgress;
    }
}
