/*
 * Minimal fragment that fills its container with a frame holding one black text label naming its
 * page number, built in code with no layout file.
 */
package com.evnotra.ynnb.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

@SuppressLint("ValidFragment")
public class TestFragment extends Fragment {

    private TextView mTextView;
    private int mPageIndex;

    /**
     * Factory that stores the page index on the new instance for onCreateView to show, so
     * newPage(2) displays "这是第2页".
     */
    public static TestFragment newPage(int pageIndex) {
        TestFragment fragment = new TestFragment();
        fragment.mPageIndex = pageIndex;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FrameLayout fl = new FrameLayout(getActivity());
        fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTextView = new TextView(getActivity());
        mTextView.setText("这是第" + mPageIndex + "页");
        mTextView.setTextColor(Color.BLACK);
        fl.addView(mTextView);

        return fl;
    }
}
