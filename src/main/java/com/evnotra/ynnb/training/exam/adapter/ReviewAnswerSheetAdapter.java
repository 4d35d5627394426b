/*
 * Shows one numbered cell per question of an answered exam paper, coloured by whether that
 * question was answered correctly, and opens the analysis screen when a cell is tapped. The rows
 * come straight from the paper's question list read in the constructor, and the tapped row's
 * position is sent to ReviewExaminationAnalysisActivity in a Bundle under "backViewIndex".
 */
package com.evnotra.ynnb.training.exam.adapter;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.training.exam.ReviewExaminationAnalysisActivity;
import com.evnotra.ynnb.training.exam.ReviewExaminationAnswerSheetActivity;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.ExamPaperAnswerRespVO;
import com.evnotra.ynnb.vo.ExamQuestionAnswerRespVO;

import java.util.List;

public class ReviewAnswerSheetAdapter extends BaseAdapter {
    private List<ExamQuestionAnswerRespVO> questionAnswerRespData;
    private ExamPaperAnswerRespVO examPaperAnswerRespVO;
    private ReviewExaminationAnswerSheetActivity activity;

    /**
     * The paper must be non-null; its question list reference is kept, so count and items follow
     * that list.
     */
    public ReviewAnswerSheetAdapter(ReviewExaminationAnswerSheetActivity activity, ExamPaperAnswerRespVO examPaperAnswerRespVO){
        this.activity = activity;
        this.examPaperAnswerRespVO = examPaperAnswerRespVO;
        this.questionAnswerRespData = examPaperAnswerRespVO.getExamQuestionAnswerRespList();
    }

    @Override
    public int getCount() {
        return questionAnswerRespData.size();
    }

    @Override
    public ExamQuestionAnswerRespVO getItem(int position) {
        return questionAnswerRespData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ExamQuestionAnswerRespVO examQuestionAnswerRespVO = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_answer_sheet, null);
            viewHolder.tvNumberCheckbox = (TextView) convertView.findViewById(R.id.tv_number_checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Correctness picks both the text colour and the background drawable, each as a matching
        // right or wrong pair.
        if (examQuestionAnswerRespVO.isCorrect()){
           viewHolder.tvNumberCheckbox.setTextColor(ActivityCompat.getColor(activity, R.color.exam_sheet_right));
            viewHolder.tvNumberCheckbox.setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_exam_sheet_right));
        } else {
            viewHolder.tvNumberCheckbox.setTextColor(ActivityCompat.getColor(activity, R.color.exam_sheet_wrong));
            viewHolder.tvNumberCheckbox.setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_exam_sheet_wrong));
        }
        viewHolder.tvNumberCheckbox.setText(examQuestionAnswerRespVO.getNo());
        // The listener is replaced on every bind with the current final position, so a recycled
        // cell opens the question it now shows, not the one it was first created for.
        viewHolder.tvNumberCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The value is the row's position in getExamQuestionAnswerRespList, so the
                // receiving screen must read questions in the same order.
                bundle.putInt("backViewIndex", position);
                TransitionUtil.startActivity(activity, ReviewExaminationAnalysisActivity.class, bundle);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvNumberCheckbox;
    }
}
