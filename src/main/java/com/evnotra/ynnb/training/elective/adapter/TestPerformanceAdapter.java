/*
 * Draws an answer sheet of question numbers: black on white for correct answers and white on a red
 * circle for wrong ones. Tapping a number opens the review analysis screen. That screen receives
 * the tapped position, the full paper result and a copy holding only the wrong answers.
 * getErrorExam builds that copy on each tap, just before the bundle is filled.
 */
package com.evnotra.ynnb.training.elective.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.training.exam.ReviewTestAnalysisActivity;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.AccountPaperAnswerRespVO;
import com.evnotra.ynnb.vo.ExerciseAnswerRespVO;

import java.util.ArrayList;
import java.util.List;

public class TestPerformanceAdapter extends BaseAdapter {
    private Context context;
    /**
     * Full paper result. It is passed whole to the review screen and is the source of the
     * wrong-answers copy.
     */
    private AccountPaperAnswerRespVO accountPaperAnswerRespVO;
    /**
     * Answers drawn as cells. setData can replace this list, so it may differ from the paper
     * result's own answer list.
     */
    private List<ExerciseAnswerRespVO> list=new ArrayList<>();
    /**
     * Rebuilt on every tap and held only so it can be put into the launch bundle.
     */
    private AccountPaperAnswerRespVO usersErrorExamResults;
    public TestPerformanceAdapter(Context context, AccountPaperAnswerRespVO examResults, List<ExerciseAnswerRespVO> exerciseAnswerRespDTOList){
        this.context=context;
        // A null list keeps the empty default, so the sheet starts with zero cells.
        if (exerciseAnswerRespDTOList!=null) {
            list = exerciseAnswerRespDTOList;
        }
        this.accountPaperAnswerRespVO=examResults;

    }
    /**
     * Replaces the list without calling notifyDataSetChanged. A null list is allowed, since
     * getCount treats it as zero cells.
     */
    public void setData(List<ExerciseAnswerRespVO> list){
        this.list = list;
    }
    @Override
    public int getCount() {
        return list==null? 0 : list.size();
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
        ExerciseAnswerRespVO usersErrorExam = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_review_answer_sheet, null);
            holder.tvNumberCheckbox = (TextView) convertView.findViewById(R.id.tv_number_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the text colour and the background, so a recycled cell never keeps the
        // previous answer's look.
        if (usersErrorExam.isCorrect()) {
            holder.tvNumberCheckbox.setTextColor(ActivityCompat.getColor(context, R.color.exam_font_black));
            holder.tvNumberCheckbox.setBackground(ActivityCompat.getDrawable(context, R.color.white));
        } else {
            holder.tvNumberCheckbox.setTextColor(ActivityCompat.getColor(context, R.color.white));
            holder.tvNumberCheckbox.setBackground(ActivityCompat.getDrawable(context, R.drawable.bg_circle_red));
        }
        holder.tvNumberCheckbox.setText(usersErrorExam.getNo());
        holder.tvNumberCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // The position is the index in this adapter's list, not in the wrong-only list.
                // For example, tapping the third cell passes 2.
                bundle.putInt("currentPosition",position);
                bundle.putSerializable("examAllPaperAnswerRespVO",accountPaperAnswerRespVO);
                // This must run before the next line. Otherwise the bundle would carry the copy
                // from the previous tap, or null on the first tap.
                getErrorExam(accountPaperAnswerRespVO);
                bundle.putSerializable("examErrorPaperAnswerRespVO",usersErrorExamResults);
                TransitionUtil.startActivity(context, ReviewTestAnalysisActivity.class,bundle);
            }
        });
        return convertView;
    }
    /**
     * Copies the total, counts, pass flag and status, then keeps only answers whose isCorrect is
     * false, in their original order. For example, answers correct, wrong, correct, wrong yield a
     * list of the second and fourth. The answer objects themselves are shared with the source, not
     * duplicated.
     */
    private void getErrorExam(AccountPaperAnswerRespVO examResults) {
        usersErrorExamResults =new AccountPaperAnswerRespVO();
        usersErrorExamResults.setTotal(examResults.getTotal());
        usersErrorExamResults.setFailCount(examResults.getFailCount());
        usersErrorExamResults.setPass(examResults.isPass());
        usersErrorExamResults.setSuccessCount(examResults.getSuccessCount());
        usersErrorExamResults.setStatus(examResults.getStatus());
        List<ExerciseAnswerRespVO> examQuestionAnswerRespList=new ArrayList<>();
        for (ExerciseAnswerRespVO usersErrorExam : examResults.getExerciseAnswerRespDTOList()) {
            if (!usersErrorExam.isCorrect()) {
                examQuestionAnswerRespList.add(usersErrorExam);
            }
        }
        usersErrorExamResults.setExerciseAnswerRespDTOList(examQuestionAnswerRespList);
    }
    private class ViewHolder {
        TextView tvNumberCheckbox;
    }
}
