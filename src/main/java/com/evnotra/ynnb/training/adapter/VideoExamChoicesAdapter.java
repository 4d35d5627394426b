/*
 * Lists the answer choices of a question shown during video playback and records the user's picks
 * on the choice objects themselves. Question type 2 lets each choice be toggled on its own, while
 * types 1 and 3 keep a single choice selected. After every change, the overridden
 * notifyDataSetChanged updates the question's hasAnswered flag from whether any choice is
 * selected.
 */
package com.evnotra.ynnb.training.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.ui.view.JustifyTextView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.vo.ExerciseItemRspVO;
import com.evnotra.ynnb.vo.VideoInsertTitleRespVO;

import java.util.List;

public class VideoExamChoicesAdapter extends BaseAdapter {
    private BaseActivity activity;
    private VideoInsertTitleRespVO titleRespVO;
    private List<ExerciseItemRspVO> exerciseItem;

    public VideoExamChoicesAdapter(BaseActivity activity, VideoInsertTitleRespVO titleRespVO) {
        super();
        this.activity = activity;
        // A null question is replaced by an empty one, so titleRespVO is not null afterwards; the
        // choices are read from it.
        this.titleRespVO = titleRespVO == null ? new VideoInsertTitleRespVO() : titleRespVO;
        this.exerciseItem = this.titleRespVO.getExerciseItem();
    }

    /**
     * Swaps in another question without redrawing; callers must call notifyDataSetChanged to
     * refresh the rows and the hasAnswered flag.
     */
    public void setTitleRespVO(VideoInsertTitleRespVO titleRespVO) {
        this.titleRespVO = titleRespVO == null ? new VideoInsertTitleRespVO() : titleRespVO;
        this.exerciseItem = this.titleRespVO.getExerciseItem();
    }

    @Override
    public int getCount() {
        return exerciseItem.size();
    }

    @Override
    public ExerciseItemRspVO getItem(int position) {
        return exerciseItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_video_exam_choice, null);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvChoiceContent = (JustifyTextView) convertView.findViewById(R.id.tv_choice_content);
            holder.viewSplit = convertView.findViewById(R.id.view_split);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ExerciseItemRspVO itemVO = getItem(position);
        // Types 1 and 3 use the round select icons and type 2 the check box icons; any other type
        // leaves the icon as the layout or recycled row had it.
        if (titleRespVO.getExerciseType() == 1 || titleRespVO.getExerciseType() == 3) {
            if (itemVO.isSelected()) {
                holder.ivIcon.setImageResource(R.drawable.examination_select_button);
            } else {
                holder.ivIcon.setImageResource(R.drawable.examination_default_button);
            }
        } else if (titleRespVO.getExerciseType() == 2) {
            if (itemVO.isSelected()) {
                holder.ivIcon.setImageResource(R.drawable.examination_default_checked);
            } else {
                holder.ivIcon.setImageResource(R.drawable.examination_default_unchecked);
            }
        }

        // For example, a choice with No "A" named "Yes" shows as "A.Yes".
        holder.tvChoiceContent.setText(itemVO.getNo() + "." + itemVO.getName());

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (titleRespVO.getExerciseType() == 2) {
                    // Multi-select: flips only this choice.
                    itemVO.setSelected(itemVO.isSelected() ? false : true);
                    notifyDataSetChanged();
                } else if (titleRespVO.getExerciseType() == 1 || titleRespVO.getExerciseType() == 3) {
                    // Single-select: clears every choice, then selects this one, so tapping an
                    // already selected choice keeps it selected.
                    for (ExerciseItemRspVO item : exerciseItem) {
                        item.setSelected(false);
                    }
                    itemVO.setSelected(true);
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;

    }

    /**
     * Runs the normal redraw first, then sets hasAnswered to true if at least one choice is
     * selected and false otherwise; with no choices it returns without touching the flag.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        if (titleRespVO == null || BaseUtil.isEmpty(exerciseItem)) {
            return;
        }

        boolean hasAnswered = false;
        for (ExerciseItemRspVO item : exerciseItem) {
            if (item.isSelected()) {
                hasAnswered = true;
                break;
            }
        }
        titleRespVO.setHasAnswered(hasAnswered);
    }

    class ViewHolder {
        ImageView ivIcon;
        JustifyTextView tvChoiceContent;
        View viewSplit;
    }

}
