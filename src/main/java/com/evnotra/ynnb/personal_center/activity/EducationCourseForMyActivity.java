/*
 * Shows the user's own courses as two swipeable pages, education courses at index 0 and hospital
 * courses at index 1, with a pair of tab labels above them. Tapping a tab only moves the
 * ViewPager, and the page-change listener then restyles both tabs. Pages and tabs therefore stay
 * in step whether the user taps or swipes. The search icon is shown only while the hospital page
 * is selected, and tapping it opens the course search screen.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.SearchCoursePageActivity;
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter;
import com.evnotra.ynnb.personal_center.fragment.MyEducationCourseFragment;
import com.evnotra.ynnb.personal_center.fragment.MyHospitalCourseFragment;
import com.evnotra.ynnb.utils.TransitionUtil;

import java.util.ArrayList;
import java.util.List;

public class EducationCourseForMyActivity extends BaseActivity implements View.OnClickListener {
    /* 课程viewpager */
    private ViewPager vpEducationCourse;
    /**
     * Set to 0 or 1 by onPageSelected; its starting value of 0 picks the page that is first shown.
     */
    private int currIndex = 0;// 当前页卡编号
    /**
     * Order matters: position 0 must be the education fragment and position 1 the hospital
     * fragment, because onPageSelected and onClick use these fixed indices.
     */
    private List<Fragment> listFragment = new ArrayList<Fragment>();
    private FragmentPagerBaseAdapter fragmentPagerOutBaseAdapter;

    private ImageView ivBack;
    private TextView tvMyEducation;
    private TextView tvMyHospitol;
    private ImageView ivSerachCourse;

    /* 教育课程fragment */
    private MyEducationCourseFragment myEducationCourseFragment;
    /* 医院课程fragment */
    private MyHospitalCourseFragment myHospitalCourseFragment;

    @Override
    public void setUpUI(Bundle arg0) {
        // The layout is inflated with no parent and then set as the content view; the built-in
        // title bar is hidden because the layout has its own back button and tabs.
        View rootView = LayoutInflater.from(this).inflate(
                R.layout.activity_education_course_for_my, null);
        setContentView(rootView);
        setTitleVisibility(View.GONE);
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        ivSerachCourse = (ImageView) findViewById(R.id.iv_serach_course);
        ivSerachCourse.setOnClickListener(this);
        // Hidden at start because the first page shown is the education page, where onPageSelected
        // also hides it.
        ivSerachCourse.setVisibility(View.GONE);

        vpEducationCourse = (ViewPager) findViewById(R.id.vp_education_course);

        tvMyEducation = (TextView) findViewById(R.id.tv_my_education);
        tvMyEducation.setOnClickListener(this);

        tvMyHospitol = (TextView) findViewById(R.id.tv_my_hospitol);
        tvMyHospitol.setOnClickListener(this);

        // Must run after the views are looked up, since it uses vpEducationCourse and the listener
        // it installs restyles the tab views.
        initViewPager();
    }

    /* 初始化viewPager */
    private void initViewPager() {
        // Fragments are created only once, so a second call reuses the same instances.
        if (null == myEducationCourseFragment) {
            myEducationCourseFragment = new MyEducationCourseFragment();
        }
        if (null == myHospitalCourseFragment) {
            myHospitalCourseFragment = new MyHospitalCourseFragment();
        }

        // Appends to the list without clearing it, so each call adds two more entries.
        listFragment.add(myEducationCourseFragment);
        listFragment.add(myHospitalCourseFragment);

        fragmentPagerOutBaseAdapter = new FragmentPagerBaseAdapter(
                getSupportFragmentManager(), listFragment);
        vpEducationCourse.setAdapter(fragmentPagerOutBaseAdapter);
        // The listener is attached after this call, so selecting the first page here does not run
        // onPageSelected; the first tab's look comes from the layout and the search icon was
        // hidden in initView.
        vpEducationCourse.setCurrentItem(currIndex);
        vpEducationCourse.setOnPageChangeListener(new PagerChangeListener());
    }

    /**
     * 页卡切换监听
     */
    public class PagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Each case sets the selected tab to white text on its "click" background and the
            // other tab to blue text on its "unclick" background. Any other position changes
            // nothing, which only matters if more fragments are added.
            switch (position) {
                case 0:
                    currIndex = 0;
                    tvMyEducation.setTextColor(getResources().getColor(
                            R.color.white));
                    tvMyHospitol.setTextColor(getResources().getColor(
                            R.color.main_bule));
                    tvMyEducation
                            .setBackgroundResource(R.drawable.left_corners_detail_click);
                    tvMyHospitol
                            .setBackgroundResource(R.drawable.right_corners_detail_unclick);
                    ivSerachCourse.setVisibility(View.GONE);
                    break;
                case 1:
                    currIndex = 1;
                    tvMyEducation.setTextColor(getResources().getColor(
                            R.color.main_bule));
                    tvMyHospitol.setTextColor(getResources().getColor(
                            R.color.white));
                    tvMyEducation
                            .setBackgroundResource(R.drawable.left_corners_detail_unclick);
                    tvMyHospitol
                            .setBackgroundResource(R.drawable.right_corners_detail_click);
                    // Showing the icon here is the only way it becomes visible, so course search
                    // can only be opened from the hospital page.
                    ivSerachCourse.setVisibility(View.VISIBLE);
                    break;
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_my_education:
                // Tab taps only change the page; the colours and search icon then update through
                // onPageSelected.
                vpEducationCourse.setCurrentItem(0);
                break;
            case R.id.tv_my_hospitol:
                vpEducationCourse.setCurrentItem(1);
                break;
            case R.id.iv_serach_course:
                TransitionUtil.startActivity(EducationCourseForMyActivity.this, SearchCoursePageActivity.class);
                break;
            default:
                break;
        }
    }
}
