/*
 * Shows only the wrongly answered questions of an examination review by passing
 * ReviewExaminationAnalysisActivity's EXAM_ERROR_PAPER_ANSWER_RESP_VO to the shared getData,
 * starting at index 0 unless the base class restores a back index; the base class shows a "no
 * wrong questions" text for this type.
 */
package com.evnotra.ynnb.training.exam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evnotra.ynnb.training.exam.ReviewExaminationAnalysisActivity;

/**
 * 查看错题页面  fragment
 */

public class ReviewErrorExaminationFragment extends ReviewExaminationFragmentBase implements View.OnClickListener {
    private ReviewExaminationAnalysisActivity activity;
    private int currentPosition = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        getData(currentPosition, activity, rootView, ReviewExaminationAnalysisActivity.EXAM_ERROR_PAPER_ANSWER_RESP_VO);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = ((ReviewExaminationAnalysisActivity) context);
    }
}
