/*
 * Fills an answer-sheet grid with one numbered cell per question of a finished exam paper: correct
 * answers get dark text on white, wrong ones white text on a red circle. The constructor takes the
 * question list out of the ExamPaperAnswerRespVO once, and getCount, getItem and getView all read
 * that same list. Tapping a cell either opens the analysis screen at that question, passing the
 * whole paper, or shows a toast when the paper's view-answer flag is off. The activity is kept as
 * its concrete report type and serves both as the inflation context and for showToast.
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
import com.evnotra.ynnb.training.exam.ExamReportActivity;
import com.evnotra.ynnb.training.exam.ReviewExaminationAnalysisActivity;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.ExamPaperAnswerRespVO;
import com.evnotra.ynnb.vo.ExamQuestionAnswerRespVO;

import java.util.ArrayList;
import java.util.List;

public class ExamReportAdapter extends BaseAdapter {

    private ExamReportActivity activity;
    private ExamPaperAnswerRespVO examPaperAnswerRespVO;
    /**
     * Read once in the constructor; if the paper is later given a different list through its
     * setter, this adapter keeps showing the old one.
     */
    private List<ExamQuestionAnswerRespVO> questionAnswerRespData;
    private ExamPaperAnswerRespVO resultsError;

    public ExamReportAdapter(ExamReportActivity activity, ExamPaperAnswerRespVO examPaperAnswerRespVO) {
        this.activity = activity;
        this.examPaperAnswerRespVO = examPaperAnswerRespVO;
        questionAnswerRespData = examPaperAnswerRespVO.getExamQuestionAnswerRespList();
    }

    @Override
    public int getCount() {
        return questionAnswerRespData.size();
    }

    @Override
    public ExamQuestionAnswerRespVO getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() minus 1, as the
        // wrapped list does.
        return questionAnswerRespData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ExamQuestionAnswerRespVO exQuestionResponseData = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_review_answer_sheet, null);
            holder.tvNumberCheckbox = (TextView) convertView.findViewById(R.id.tv_number_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set text colour and background, so a recycled cell never keeps the red
        // circle of a wrong answer it showed earlier.
        if (exQuestionResponseData.isCorrect()) {
            holder.tvNumberCheckbox.setTextColor(ActivityCompat.getColor(activity, R.color.exam_font_black));
            holder.tvNumberCheckbox.setBackground(ActivityCompat.getDrawable(activity, R.color.white));
        } else {
            holder.tvNumberCheckbox.setTextColor(ActivityCompat.getColor(activity, R.color.white));
            holder.tvNumberCheckbox.setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_circle_red));
        }
        holder.tvNumberCheckbox.setText(exQuestionResponseData.getNo());
        // A new listener is set on every bind and captures this call's position, so a recycled
        // cell opens the question it now shows rather than the one it was first built for.
        holder.tvNumberCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view-answer flag is read from the paper at click time, not when the cell was
                // drawn.
                if (examPaperAnswerRespVO.isViewAnswer()) {
                    Bundle bundle = new Bundle();
                    // The index is zero-based, so tapping the third cell passes 2; the full paper
                    // goes along so the analysis screen can move between all questions.
                    bundle.putInt("currentPosition", position);
                    bundle.putSerializable("examAllPaperAnswerRespVO", examPaperAnswerRespVO);
                    TransitionUtil.startActivity(activity, ReviewExaminationAnalysisActivity.class, bundle);
                } else {
                    activity.showToast("考试答案不允许查看！");
                }
            }
        });
        return convertView;
    }

    private void getErrorExam(ExamPaperAnswerRespVO results) {
        resultsError = new ExamPaperAnswerRespVO();
        resultsError.setTotal(results.getTotal());
        resultsError.setExamTimes(results.getExamTimes());
        resultsError.setFailCount(results.getFailCount());
        resultsError.setPass(results.isPass());
        resultsError.setRetake(results.isRetake());
        resultsError.setUseTime(results.getUseTime());
        resultsError.setSuccessCount(results.getSuccessCount());
        resultsError.setStatus(results.getStatus());
        resultsError.setScore(results.getScore());
        List<ExamQuestionAnswerRespVO> examQuestionAnswerRespList = new ArrayList<>();
        for (ExamQuestionAnswerRespVO ext : results.getExamQuestionAnswerRespList()) {
            if (!ext.isCorrect()) {
                examQuestionAnswerRespList.add(ext);
            }
        }
        resultsError.setExamQuestionAnswerRespList(examQuestionAnswerRespList);
    }

    class ViewHolder {
        TextView tvNumberCheckbox;
    }
}
