/*
 * Shows the wrongly answered questions of a test review by passing ReviewTestAnalysisActivity's
 * accountErrorPaperAnswerRespVO and the inherited currentPosition to getData in
 * ReviewTestFragmentBase, without reading the activity's stored position as the all-questions
 * fragment does.
 */
package com.evnotra.ynnb.training.exam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evnotra.ynnb.training.exam.ReviewTestAnalysisActivity;

/**
 * 查看错题页面  fragment
 */

public class ReviewErrorTestFragment extends ReviewTestFragmentBase implements View.OnClickListener {
    private ReviewTestAnalysisActivity activity;

    @Override
    public void initData(Bundle savedInstanceState) {
        getData(currentPosition, activity, rootView, ReviewTestAnalysisActivity.accountErrorPaperAnswerRespVO);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = ((ReviewTestAnalysisActivity) context);
    }
}
