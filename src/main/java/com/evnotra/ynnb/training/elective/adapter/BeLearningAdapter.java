/*
 * Backs a list of courses the user is learning, where each row has a check mark used to select
 * rows for deletion. The adapter keeps its own copy of the course list. Each row reads level,
 * cover, title, introduction and progress from its item, and writes the check state back onto that
 * item. Tapping a check mark toggles every item with that release id, redraws the list and
 * recolours the activity's delete button. Every row bind also syncs the activity's select-all
 * switch to whether all items are checked, and tapping the row body opens the course learning
 * screen for a result.
 */
package com.evnotra.ynnb.training.elective.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.training.TrainCourseLearnActivity;
import com.evnotra.ynnb.training.elective.activity.BeLearningActivity;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.ElectiveCouserRespVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class BeLearningAdapter extends BaseAdapter {

    private BeLearningActivity activity;
    /**
     * The constructor adds the given items into this list instead of keeping the caller's list, so
     * later changes to the caller's list do not show here.
     */
    private List<ElectiveCouserRespVO> data = new ArrayList<>();

    public BeLearningAdapter(BeLearningActivity activity, List<ElectiveCouserRespVO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            this.data.addAll(data);
        }
    }

    /**
     * Returns the live internal list, not a copy, so edits made through it change what the adapter
     * shows once notifyDataSetChanged runs.
     */
    public List<ElectiveCouserRespVO> getData() {
        return data;
    }

    /**
     * Copies read flag and progress from the given item onto the first entry with the same release
     * id, then redraws and stops. With no match nothing changes; a null argument throws
     * NullPointerException once the list is non-empty.
     */
    public void replaceOneItem(ElectiveCouserRespVO replace) {
        if (!BaseUtil.isEmpty(this.data)) {
            for (ElectiveCouserRespVO vo : this.data) {
                if (replace.getReleaseId() == vo.getReleaseId()) {
                    vo.setReadFlag(replace.getReadFlag());
                    vo.setProgress(replace.getProgress());
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public ElectiveCouserRespVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ElectiveCouserRespVO vo = data.get(position);

        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder in its tag, so the view lookups below
        // happen only when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_train_subject_type2, null);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.llCourseDetail = (LinearLayout) convertView.findViewById(R.id.ll_course_detail);
            holder.ivSubjectNew = convertView.findViewById(R.id.iv_subject_new);
            holder.ivSubjectThumb = (ImageView) convertView.findViewById(R.id.iv_subject_thumb);
            holder.ivSubjectThumbFlag = (ImageView) convertView.findViewById(R.id.iv_subject_thumb_flag);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.pbStudying = (ProgressBar) convertView.findViewById(R.id.pb_studying);
            holder.tvTrainProgress = (TextView) convertView.findViewById(R.id.tv_train_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The check mark is hidden while the activity's isEdit() returns true and shown otherwise.
        if (activity.isEdit()) {
            holder.ivCheck.setVisibility(View.GONE);
        } else {
            holder.ivCheck.setVisibility(View.VISIBLE);
        }

        // Both badges are hidden in this list; they are reset on every bind because rows are
        // reused.
        holder.ivSubjectNew.setVisibility(View.GONE);
        holder.ivSubjectThumbFlag.setVisibility(View.GONE);

        // The level drawable is set first as a placeholder; a cover URL starting with http then
        // asks ImageLoader to load the cover into the same view.
        if (vo.getLevel() == 1) {
            holder.ivSubjectThumb.setImageResource(R.drawable.subject_level_dept);
        } else if (vo.getLevel() == 2) {
            holder.ivSubjectThumb.setImageResource(R.drawable.subject_level_hspt);
        }

        if (!BaseUtil.isEmpty(vo.getCover()) && vo.getCover().startsWith("http")) {
            ImageLoader.getInstance().displayImage(vo.getCover(), holder.ivSubjectThumb);
        }

        holder.tvTitle.setText(vo.getCourseName());
        holder.tvContent.setText(vo.getIntroduction());

        // Progress is treated as a fraction where 1 means complete. For 0.456 the bar gets (int)
        // 45.6 = 45, while the percent formatter with no fraction digits rounds and shows 46%; 1.0
        // gives 100 and 100%.
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMaximumIntegerDigits(3);// 小数点前保留几位
        nf.setMaximumFractionDigits(0);// 小数点后保留几位

        holder.pbStudying.setProgress((int) (vo.getProgress() * 100d));
        holder.tvTrainProgress.setText(nf.format(vo.getProgress()));

        if (vo.isCheck()) {
            holder.ivCheck.setImageResource(R.drawable.circle_check_icon2_big);
        } else {
            holder.ivCheck.setImageResource(R.drawable.circle_check_icon1_big);
        }
        // A new listener is set on each bind and captures this row's item, so a recycled row
        // always toggles the item it currently shows.
        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkItemsByPaperId(!vo.isCheck(), vo.getReleaseId());
            }
        });
        // Runs on every bind, so the select-all switch is on only when every item in the list is
        // checked.
        activity.getBtnSwitch().setCheck(checkAllBtnTrue());

        holder.llCourseDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("courseId", vo.getCourseId());
                bundle.putLong("releaseId", vo.getReleaseId());
                bundle.putInt("joinLearnFlag", 1);
                // Request code 101 lets the activity match the result coming back from the
                // learning screen.
                TransitionUtil.startActivityForResult(activity, TrainCourseLearnActivity.class, bundle, 101);
                AliyunLogUtil.sendBrowseActionInAdapter("4030201");
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView ivCheck;
        @ActionLog(currentId = "4020201")
        LinearLayout llCourseDetail;
        View ivSubjectNew;
        ImageView ivSubjectThumb;
        ImageView ivSubjectThumbFlag;
        TextView tvTitle;
        TextView tvContent;
        ProgressBar pbStudying;
        TextView tvTrainProgress;
    }

    /**
     * Sets the same check state on every item and redraws; an empty list does nothing. The delete
     * button colour is not updated here.
     */
    public void checkAllItems(boolean checkFlag) {
        if (!BaseUtil.isEmpty(data)) {
            for (ElectiveCouserRespVO vo : data) {
                vo.setCheck(checkFlag);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 获得选中的发布id
     */
    public List<Long> getCheckIds() {
        // Release ids of checked items, in list order; the list is empty when nothing is checked.
        List<Long> checkIds = new ArrayList<>();

        for (ElectiveCouserRespVO vo : data) {
            if (vo.isCheck()) {
                checkIds.add(vo.getReleaseId());
            }
        }
        return checkIds;
    }

    /**
     * True when no item is unchecked, which also holds for an empty list.
     */
    private Boolean checkAllBtnTrue() {
        for (ElectiveCouserRespVO vo : data) {
            if (!vo.isCheck()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 根据发布id设置选中
     */
    private void checkItemsByPaperId(boolean checkFlag, Long paperId) {
        // Every item whose release id matches is updated, so duplicate ids toggle together. The
        // list is redrawn before the delete button is recoloured from the new checked count.
        if (!BaseUtil.isEmpty(data)) {
            for (ElectiveCouserRespVO vo : data) {
                if (paperId == vo.getReleaseId()) {
                    vo.setCheck(checkFlag);
                }
            }
            notifyDataSetChanged();

            // 根据选中数量设置删除按钮背景
            if (getCheckIds().size() > 0) {
                activity.getBtnDelete().setBackgroundColor(activity.getResources().getColor(R.color.main_bule));
            } else {
                activity.getBtnDelete().setBackgroundColor(activity.getResources().getColor(R.color.modify_text_color));
            }
        }
    }
}
