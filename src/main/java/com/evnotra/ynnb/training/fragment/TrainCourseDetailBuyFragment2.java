/*
 * Lists the subjects of a course for purchase in a ListView, backed by a SubjectDetailBuyAdapter
 * built from the host activity's course response object. initView inflates the layout and finds
 * the list, and initData builds the adapter. The getters expose the adapter and list to other
 * code, and the adapter stays null until initData has run with a non-null course object.
 */
package com.evnotra.ynnb.training.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.education_course.fragment.BaseFragment;
import com.evnotra.ynnb.training.TrainCourseDetailBuyActivity;
import com.evnotra.ynnb.training.adapter.SubjectDetailBuyAdapter;
import com.evnotra.ynnb.vo.CourseTradeDetailRespVO;

public class TrainCourseDetailBuyFragment2 extends BaseFragment {

    private View rootView;
    private ListView listView;
    private SubjectDetailBuyAdapter subjectDetailAdapter;

    private CourseTradeDetailRespVO appVO;
    private TrainCourseDetailBuyActivity activity;

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflation happens once; later calls reuse the root view and only repeat the list lookup.
        if (null == rootView) {
            rootView = inflater.inflate(
                    R.layout.fragment_train_course_buy_detail2, null);
        }
        initViews();
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (null != activity) {
            appVO = activity.getDetailRespVO();
        }

        // If the course object is still null, no adapter is set and the list stays empty.
        if (null != appVO) {
            subjectDetailAdapter = new SubjectDetailBuyAdapter(activity, appVO);
            listView.setAdapter(subjectDetailAdapter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting fails with ClassCastException when the fragment is hosted by any other activity
        // type.
        activity = (TrainCourseDetailBuyActivity) context;
    }

    public SubjectDetailBuyAdapter getSubjectDetailAdapter() {
        return subjectDetailAdapter;
    }

    public ListView getListView() {
        return listView;
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.list_view);
    }
}
