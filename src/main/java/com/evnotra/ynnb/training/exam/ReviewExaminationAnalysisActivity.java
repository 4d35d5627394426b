/*
 * Shows the review of a finished exam as two ViewPager pages: every question, and only the
 * questions answered wrongly. setUpUI reads the full paper from the launch bundle into a static
 * field. getErrorExam then builds a second static paper holding the incorrect questions, and
 * initView builds the pager. PagerChangeListener records the selected page in the static currIndex
 * and restyles the two tab labels. onNewIntent uses currIndex to choose which fragment jumps to
 * the position carried by a new intent. onDestroy resets currIndex, so the next launch opens on
 * the all-questions page.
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
import com.evnotra.ynnb.training.exam.fragment.ReviewAllExaminationFragment;
import com.evnotra.ynnb.training.exam.fragment.ReviewErrorExaminationFragment;
import com.evnotra.ynnb.vo.ExamPaperAnswerRespVO;
import com.evnotra.ynnb.vo.ExamQuestionAnswerRespVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试复习解析界面
 */
public class ReviewExaminationAnalysisActivity extends BaseActivity implements View.OnClickListener{

    private View rootView;
    private ViewPager viewPager;
    private ImageView examTitleBackBtn;
    private TextView tvErrorReview,tvAllReview;//错题，全部

    /**
     * Selected page: 0 is all questions, 1 is wrong questions. It is static, so it outlives this
     * instance, which is why onDestroy resets it.
     */
    public static int currIndex = 0;//当前页卡编号
    /**
     * Set from the bundle on launch (default 0) and from backViewIndex in onNewIntent.
     */
    public static int currentPosition = 0;//当前页面跳转考题页面传递当前位置
    /**
     * -1 means no position was passed; onNewIntent skips the refresh in that case.
     */
    public static int backViewIndex;//答题卡跳转考题页面传递当前位置
    private List<Fragment> listFragment = new ArrayList<>();

    private ReviewAllExaminationFragment reviewAllExaminationFragment;
    private ReviewErrorExaminationFragment reviewErrorExaminationFragment;

    /**
     * Public static, so any class can read the papers without receiving them as arguments. setUpUI
     * replaces this initial empty object.
     */
    public static ExamPaperAnswerRespVO EXAM_ALL_PAPER_ANSWER_RESP_VO = new ExamPaperAnswerRespVO();//试卷对象
    /**
     * The same instance is overwritten field by field on every launch by getErrorExam.
     */
    public static ExamPaperAnswerRespVO EXAM_ERROR_PAPER_ANSWER_RESP_VO = new ExamPaperAnswerRespVO();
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

        // Order matters: the full paper must be loaded before getErrorExam derives from it, and
        // both before initView creates the fragments. If the key is absent the cast yields null,
        // and getErrorExam throws a NullPointerException on its first getter.
        EXAM_ALL_PAPER_ANSWER_RESP_VO = (ExamPaperAnswerRespVO) getBundle().getSerializable("examAllPaperAnswerRespVO");
        backViewIndex = getBundle().getInt("backViewIndex",-1);
        currentPosition = getBundle().getInt("currentPosition",0);
        getErrorExam(EXAM_ALL_PAPER_ANSWER_RESP_VO);
        initView();
    }

    /**
     * Summary fields such as total, score and success/fail counts are copied unchanged, so the
     * wrong-question paper still reports the whole exam's figures, not counts of its own list. Its
     * question list keeps, in their original order, only the questions whose isCorrect is false.
     * For example, 5 questions with the 2nd and 4th wrong give a list of two, [q2, q4].
     */
    private void getErrorExam(ExamPaperAnswerRespVO examPaperAnswerRespVO){
        EXAM_ERROR_PAPER_ANSWER_RESP_VO.setTotal(examPaperAnswerRespVO.getTotal());
        EXAM_ERROR_PAPER_ANSWER_RESP_VO.setExamTimes(examPaperAnswerRespVO.getExamTimes());
        EXAM_ERROR_PAPER_ANSWER_RESP_VO.setFailCount(examPaperAnswerRespVO.getFailCount());
        EXAM_ERROR_PAPER_ANSWER_RESP_VO.setPass(examPaperAnswerRespVO.isPass());
        EXAM_ERROR_PAPER_ANSWER_RESP_VO.setRetake(examPaperAnswerRespVO.isRetake());
        EXAM_ERROR_PAPER_ANSWER_RESP_VO.setUseTime(examPaperAnswerRespVO.getUseTime());
        EXAM_ERROR_PAPER_ANSWER_RESP_VO.setSuccessCount(examPaperAnswerRespVO.getSuccessCount());
        EXAM_ERROR_PAPER_ANSWER_RESP_VO.setStatus(examPaperAnswerRespVO.getStatus());
        EXAM_ERROR_PAPER_ANSWER_RESP_VO.setScore(examPaperAnswerRespVO.getScore());

        // A fresh list on each call, so wrong questions from an earlier launch never carry over.
        // An empty source list gives an empty list.
        List<ExamQuestionAnswerRespVO> examQuestionAnswerRespList =  new ArrayList<>();
        for (ExamQuestionAnswerRespVO examQuestionAnswerRespVO1 : examPaperAnswerRespVO.getExamQuestionAnswerRespList()){
            if (!examQuestionAnswerRespVO1.isCorrect()){
                examQuestionAnswerRespList.add(examQuestionAnswerRespVO1);
            }
        }
        EXAM_ERROR_PAPER_ANSWER_RESP_VO.setExamQuestionAnswerRespList(examQuestionAnswerRespList);
    }

    /**
     * Runs when the already-open activity receives a new intent. currentPosition is overwritten
     * even when the extra is absent (it becomes -1), but only a real index triggers a refresh.
     * Both fragment fields must already exist, which initViewPager guarantees after setUpUI.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        backViewIndex = intent.getIntExtra("backViewIndex", -1);
        currentPosition = backViewIndex;
        if (backViewIndex!=-1){
            if (currIndex==0){
                reviewAllExaminationFragment.refreshUI(currentPosition);
            }else {
                reviewErrorExaminationFragment.refreshUI(currentPosition);
            }
        }
    }

    /**
     * 初始化所有的控件
     */
    private void initView() {
        tvErrorReview = (TextView) findViewById(R.id.tv_error_review);
        tvAllReview = (TextView)findViewById(R.id.tv_all_review);
        examTitleBackBtn = (ImageView) findViewById(R.id.exam_title_back_btn);


        tvErrorReview.setOnClickListener(this);
        tvAllReview.setOnClickListener(this);
        examTitleBackBtn.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewPage);

        initViewPager();

    }

    /**
     * The null checks keep existing fragment objects. listFragment is appended to on every call,
     * though, so this runs once per setUpUI.
     */
    private void initViewPager() {
        if (reviewAllExaminationFragment == null)
            reviewAllExaminationFragment = new ReviewAllExaminationFragment();
        if (reviewErrorExaminationFragment == null) {
            reviewErrorExaminationFragment = new ReviewErrorExaminationFragment();
        }

        // Insertion order fixes the page indexes (all = 0, wrong = 1) that onClick and
        // onPageSelected rely on.
        listFragment.add(reviewAllExaminationFragment);
        listFragment.add(reviewErrorExaminationFragment);

        fragmentPagerOutBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), listFragment);
        viewPager.setAdapter(fragmentPagerOutBaseAdapter);
        // Called before the listener is attached, so onPageSelected does not run for the first
        // page. The tab colours stay as the layout defines them until the user switches pages.
        viewPager.setCurrentItem(currIndex);

        viewPager.setOnPageChangeListener(new PagerChangeListener());

    }

    /**
     * The tab taps only change the page. The restyling happens in onPageSelected, so tapping and
     * swiping share one path.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.exam_title_back_btn://返回
                finish();
                break;
            case R.id.tv_all_review://全部
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_error_review://错题
                viewPager.setCurrentItem(1);
                break;
        }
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

    /**
     * Reset before super, so the next instance starts on page 0. The static papers are not cleared
     * here.
     */
    @Override
    protected void onDestroy() {
        currIndex = 0;
        super.onDestroy();
    }
}
