/*
 * Shows every question of a test's answer analysis, starting at ReviewTestAnalysisActivity's
 * static currentPosition and reading its accountAllPaperAnswerRespVO field; it assigns the
 * inherited currentPosition and hands rendering to getData in ReviewTestFragmentBase.
 */
package com.evnotra.ynnb.training.exam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evnotra.ynnb.training.exam.ReviewTestAnalysisActivity;

/**
 * 查看所有试题解析页面页面 fragment
 */

public class ReviewAllTestFragment extends ReviewTestFragmentBase implements View.OnClickListener {
    private ReviewTestAnalysisActivity activity;

    @Override
    public void initData(Bundle savedInstanceState) {
        if (ReviewTestAnalysisActivity.currentPosition != 0) {
            currentPosition = ReviewTestAnalysisActivity.currentPosition;
        }
        getData(currentPosition, activity, rootView, ReviewTestAnalysisActivity.accountAllPaperAnswerRespVO);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here so initData can pass the host to getData; the host must be a
        // ReviewTestAnalysisActivity.
        activity = ((ReviewTestAnalysisActivity) context);
    }
}
