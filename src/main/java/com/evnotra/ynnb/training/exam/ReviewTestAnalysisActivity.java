/*
 * Shows the review of a finished test as two ViewPager pages: every question, and only the wrong
 * ones. It works like the exam review activity and reuses its layout and view ids. Unlike that
 * activity, it receives both the full paper and the wrong-question paper ready-made in the launch
 * bundle, instead of deriving the second from the first. Static fields carry the papers, the
 * selected page and the jump position. onNewIntent refreshes whichever fragment currIndex names.
 */
package com.evnotra.ynnb.training.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter;
import com.evnotra.ynnb.training.exam.fragment.ReviewAllTestFragment;
import com.evnotra.ynnb.training.exam.fragment.ReviewErrorTestFragment;
import com.evnotra.ynnb.vo.AccountPaperAnswerRespVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试复习解析界面
 */
public class ReviewTestAnalysisActivity extends BaseActivity implements View.OnClickListener {

    private View rootView;
    private ViewPager viewPage;
    private ImageView examTitleBackBtn;
    private TextView tvErrorReview, tvAllReview;

    /**
     * 0 for all questions, 1 for wrong questions. It is static, so it survives this instance and
     * is reset in onDestroy.
     */
    public static int currIndex = 0;//当前页卡编号
    public static int currentPosition = 0;//当前页面跳转考题页面传递当前位置
    /**
     * -1 when no position is supplied; onNewIntent refreshes only for other values.
     */
    public static int backViewIndex;//答题卡跳转考题页面传递当前位置
    private List<Fragment> listFragment = new ArrayList<>();

    private ReviewAllTestFragment testAllExaminationFragment;
    private ReviewErrorTestFragment testErrorExaminationFragment;


    /**
     * Public static, so other classes can read them directly. setUpUI replaces these initial empty
     * objects with the papers from the bundle.
     */
    public static AccountPaperAnswerRespVO accountAllPaperAnswerRespVO = new AccountPaperAnswerRespVO();
    public static AccountPaperAnswerRespVO accountErrorPaperAnswerRespVO = new AccountPaperAnswerRespVO();
    /**
     * viewPager的适配器
     */
    private FragmentPagerBaseAdapter fragmentPagerOutBaseAdapter;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_review_examination_analysis, null);
        setContentView(rootView);

        disableSlideBack();
        setTitleVisibility(View.GONE);

        // Both papers come from the bundle under separate keys. A missing key leaves the matching
        // field null, because the cast of an absent value yields null.
        accountAllPaperAnswerRespVO = (AccountPaperAnswerRespVO) getBundle().getSerializable("examAllPaperAnswerRespVO");
        accountErrorPaperAnswerRespVO = (AccountPaperAnswerRespVO) getBundle().getSerializable("examErrorPaperAnswerRespVO");
        backViewIndex = getBundle().getInt("backViewIndex", -1);
        // Defaults to 0, the first question, when the caller passes nothing.
        currentPosition = getBundle().getInt("currentPosition", 0);
        initView();
    }


    /**
     * currentPosition takes the new backViewIndex even when it is -1, but a fragment is refreshed
     * only for a real index. currIndex decides whether the all-questions or the wrong-questions
     * fragment moves. This depends on initViewPager having created both fragments.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        backViewIndex = intent.getIntExtra("backViewIndex", -1);
        currentPosition = backViewIndex;
        if (backViewIndex != -1) {
            if (currIndex == 0) {
                testAllExaminationFragment.refreshUI(currentPosition);
            } else {
                testErrorExaminationFragment.refreshUI(currentPosition);
            }
        }
    }


    /**
     * 初始化所有的控件
     */
    private void initView() {
        tvErrorReview = (TextView) findViewById(R.id.tv_error_review);
        tvAllReview = (TextView) findViewById(R.id.tv_all_review);
        examTitleBackBtn = (ImageView) findViewById(R.id.exam_title_back_btn);


        tvErrorReview.setOnClickListener(this);
        tvAllReview.setOnClickListener(this);
        examTitleBackBtn.setOnClickListener(this);

        viewPage = (ViewPager) findViewById(R.id.viewPage);

        initViewPager();

    }

    /**
     * listFragment grows by two on every call, so this runs once per setUpUI. The null checks keep
     * fragment objects that already exist.
     */
    private void initViewPager() {
        if (testAllExaminationFragment == null)
            testAllExaminationFragment = new ReviewAllTestFragment();
        if (testErrorExaminationFragment == null) {
            testErrorExaminationFragment = new ReviewErrorTestFragment();
        }

        // Insertion order sets page 0 to all questions and page 1 to wrong questions, matching
        // onClick and onPageSelected.
        listFragment.add(testAllExaminationFragment);
        listFragment.add(testErrorExaminationFragment);

        fragmentPagerOutBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), listFragment);
        viewPage.setAdapter(fragmentPagerOutBaseAdapter);
        // The listener is attached after this call, so the initial page does not fire
        // onPageSelected. The tabs keep their layout styling until the first page change.
        viewPage.setCurrentItem(currIndex);

        viewPage.setOnPageChangeListener(new PagerChangeListener());

    }

    /**
     * The tab labels only move the pager. Restyling and updating currIndex are left to
     * PagerChangeListener, so swipes and taps behave alike.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.exam_title_back_btn://返回
                finish();
                break;
            case R.id.tv_all_review://全部
                viewPage.setCurrentItem(0);
                break;
            case R.id.tv_error_review://错题
                viewPage.setCurrentItem(1);
                break;
        }
    }

    /**
     * Resetting the static page index makes the next launch open on the all-questions page.
     */
    @Override
    protected void onDestroy() {
        currIndex = 0;
        super.onDestroy();
    }

    public class PagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            switch (position) {
                case 0:
                    currIndex = 0;
                    tvAllReview.setTextColor(getResources().getColor(R.color.white));
                    tvErrorReview.setTextColor(getResources().getColor(R.color.main_bule));
                    tvAllReview.setBackgroundResource(R.drawable.left_corners_detail_click);
                    tvErrorReview.setBackgroundResource(R.drawable.right_corners_detail_unclick);
                    break;
                case 1:
                    currIndex = 1;
                    tvAllReview.setTextColor(getResources().getColor(R.color.main_bule));
                    tvErrorReview.setTextColor(getResources().getColor(R.color.white));
                    tvAllReview.setBackgroundResource(R.drawable.left_corners_detail_unclick);
                    tvErrorReview.setBackgroundResource(R.drawable.right_corners_detail_click);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
