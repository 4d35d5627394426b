/*
 * Shows a read-only answer sheet for a reviewed exam. setUpUI reads the paper from the launch
 * bundle, and initViews hands it to a ReviewAnswerSheetAdapter that fills a grid of question
 * numbers.
 */
package com.evnotra.ynnb.training.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.exam.adapter.ReviewAnswerSheetAdapter;
import com.evnotra.ynnb.vo.ExamPaperAnswerRespVO;

/**
 * 考试复习答题卡界面
 */
public class ReviewExaminationAnswerSheetActivity extends BaseActivity {

    private View rootView;
    private GridView gvQuestionNumbers;//显示题号
    private ReviewAnswerSheetAdapter sheetAdapter;
    private ExamPaperAnswerRespVO examPaperAnswerRespVO;
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = getLayoutInflater().inflate(R.layout.activity_review_answer_sheet, null);
        setContentView(rootView);

        setTitle("答题卡");

        examPaperAnswerRespVO = (ExamPaperAnswerRespVO) getBundle().getSerializable("examPaperAnswerRespVO");
        initViews();
    }

    private void initViews() {
        gvQuestionNumbers = (GridView) findViewById(R.id.gv_question_numbers);

        // When the bundle has no paper, the grid gets no adapter and stays empty rather than
        // building an adapter from null.
        if (examPaperAnswerRespVO!=null){
            sheetAdapter = new ReviewAnswerSheetAdapter(this,examPaperAnswerRespVO);
            gvQuestionNumbers.setAdapter(sheetAdapter);
        }
    }
}
