/*
 * Shows every question of an examination's answer analysis, starting at the index held statically
 * by ReviewExaminationAnalysisActivity and reading the paper from its
 * EXAM_ALL_PAPER_ANSWER_RESP_VO field; all display and navigation work is done by getData in
 * ReviewExaminationFragmentBase.
 */
package com.evnotra.ynnb.training.exam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evnotra.ynnb.training.exam.ReviewExaminationAnalysisActivity;

/**
 * 查看答案解析中所有的试题页面 fragment
 */

public class ReviewAllExaminationFragment extends ReviewExaminationFragmentBase implements View.OnClickListener {
    private int currentPosition = 0;
    private ReviewExaminationAnalysisActivity activity;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only a nonzero stored index overrides the start position, since 0 and the default are
        // the same.
        if (ReviewExaminationAnalysisActivity.currentPosition != 0) {
            currentPosition = ReviewExaminationAnalysisActivity.currentPosition;
        }
        getData(currentPosition, activity, rootView, ReviewExaminationAnalysisActivity.EXAM_ALL_PAPER_ANSWER_RESP_VO);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = ((ReviewExaminationAnalysisActivity) context);
    }
}
