/*
 * Shows the answer sheet as one cell per question, numbered from 1, with a filled circle and white
 * number when the question's answered flag is set and an empty circle with a gray number
 * otherwise. That flag is kept up to date by TestChoicesAdapter as choices and blanks change.
 * Tapping a cell opens DoTestActivity with the question's zero-based index under "backViewIndex".
 */
package com.evnotra.ynnb.training.exam.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.training.exam.DoTestActivity;
import com.evnotra.ynnb.training.exam.TestSheetActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.ExerciseRspVO;

import java.util.ArrayList;
import java.util.List;

public class TestSheetAdapter extends BaseAdapter {
    private TestSheetActivity activity;
    private List<ExerciseRspVO> data = new ArrayList<>();

    /**
     * A null or empty list leaves the adapter's own empty list in place; otherwise the caller's
     * list object is used directly, so changes to it appear after notifyDataSetChanged.
     */
    public TestSheetAdapter(TestSheetActivity activity, List<ExerciseRspVO> data) {
        this.activity = activity;
        if (!BaseUtil.isEmpty(data)) {
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ExerciseRspVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ExerciseRspVO rspVO = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_answer_sheet_checkbox, null);
            holder = new ViewHolder();
            holder.flPress = (FrameLayout) convertView.findViewById(R.id.fl_press);
            holder.ivCircle = (ImageView) convertView.findViewById(R.id.iv_circle);
            holder.tvQuestionNo = (TextView) convertView.findViewById(R.id.tv_question_no);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (rspVO.isAnswered()) {
            holder.ivCircle.setImageResource(R.drawable.answer_sheet_filled_checked);
            holder.tvQuestionNo.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            holder.ivCircle.setImageResource(R.drawable.answer_sheet_filled_unchecked);
            holder.tvQuestionNo.setTextColor(activity.getResources().getColor(R.color.gray6));
        }
        // The label is one-based while the index passed on tap stays zero-based.
        holder.tvQuestionNo.setText(String.valueOf(position + 1));

        // The click listener is reset on every bind so a recycled cell opens the question it now
        // shows, not the one it showed before.
        holder.flPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("backViewIndex", position);
                TransitionUtil.startActivity(activity, DoTestActivity.class, bundle);
            }
        });
        return convertView;
    }

    class ViewHolder {
        FrameLayout flPress;
        TextView tvQuestionNo;
        ImageView ivCircle;
    }
}
