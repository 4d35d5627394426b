/*
 * Shows the summary of a training course for purchase, using the course response object held by
 * the host activity. onAttach keeps the activity, initView inflates the layout and looks up the
 * text views, and initData copies hospital, title, lecturer, learner count and introduction into
 * them. initData writes to views that only initView sets, so it depends on initView having run
 * first.
 */
package com.evnotra.ynnb.training.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.education_course.fragment.BaseFragment;
import com.evnotra.ynnb.training.TrainCourseDetailBuyActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.vo.CourseTradeDetailRespVO;

public class TrainCourseDetailBuyFragment1 extends BaseFragment {
    private View rootView;
    private TextView tvCourseTitle;
    private TextView tvHsptName;
    private TextView tvWhoBuy;
    private TextView tvNurseName;
    private TextView tvNurseTitle;
    private TextView tvLearnNumber;
    private TextView tvCourseIntro;

    private CourseTradeDetailRespVO appVO;
    private TrainCourseDetailBuyActivity activity;


    @Override
    public View initView(LayoutInflater inflater) {
        // The layout is inflated only on the first call and reused after that, but the view
        // lookups below run again on every call.
        if (null == rootView) {
            rootView = inflater.inflate(
                    R.layout.fragment_train_course_buy_detail1, null);
        }
        initViews();
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With no attached activity, appVO keeps whatever value it already had.
        if (null != activity) {
            appVO = activity.getDetailRespVO();
        }

        tvHsptName.setText("   " + appVO.getHospitalName());
        tvCourseTitle.setText(appVO.getName());
        tvNurseName.setText(appVO.getLecturerName());
        tvNurseTitle.setText(appVO.getLecturerTitle());
        // The browse count is followed by a fixed suffix, so a count of 12 shows as "12" plus that
        // suffix.
        tvLearnNumber.setText(appVO.getBrowseNum() + "人学习");
        tvCourseIntro.setText(appVO.getIntroduction());

        // The buyer line uses GONE rather than INVISIBLE, so an empty buyer list takes no space in
        // the layout.
        if(!BaseUtil.isEmpty(appVO.getBuyers())){
            tvWhoBuy.setVisibility(View.VISIBLE);
            tvWhoBuy.setText("  " + appVO.getBuyers() + "购买赞助  ");
        }else{
            tvWhoBuy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a TrainCourseDetailBuyActivity, otherwise this cast throws
        // ClassCastException.
        activity = (TrainCourseDetailBuyActivity) context;
    }

    private void initViews() {
        tvCourseTitle = (TextView) rootView.findViewById(R.id.tv_course_title);
        tvHsptName = (TextView) rootView.findViewById(R.id.tv_hopt_name);

        tvWhoBuy = (TextView) rootView.findViewById(R.id.tv_who_buy);
        tvNurseName = (TextView) rootView.findViewById(R.id.tv_nurse_name);
        tvNurseTitle = (TextView) rootView.findViewById(R.id.tv_nurse_title);
        tvLearnNumber = (TextView) rootView.findViewById(R.id.tv_learn_number);
        tvCourseIntro = (TextView) rootView.findViewById(R.id.tv_course_intro);

    }

}
