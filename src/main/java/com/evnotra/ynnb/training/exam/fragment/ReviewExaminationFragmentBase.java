/*
 * Shared question viewer for the examination answer-analysis fragments. A subclass calls getData
 * from initData with a start index, the host activity, its root view and a paper; this class then
 * binds the widgets, stores those values and renders one question at a time. prepareData sets the
 * question count and draws the first screen, refreshUI draws the question at currentPosition
 * through a ReviewAdapter, and onClick steps the index with a slide animation or opens the answer
 * sheet. The paper is kept in a static field, so all instances share the one passed most recently.
 * initData runs from onActivityCreated, after onAttach and onCreateView, so subclasses can rely on
 * their activity and rootView being set.
 */
package com.evnotra.ynnb.training.exam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.education_course.fragment.BaseFragment;
import com.evnotra.ynnb.training.exam.ExamDataSupport;
import com.evnotra.ynnb.training.exam.ReviewExaminationAnalysisActivity;
import com.evnotra.ynnb.training.exam.ReviewExaminationAnswerSheetActivity;
import com.evnotra.ynnb.training.exam.adapter.ReviewAdapter;
import com.evnotra.ynnb.ui.view.NoScrollListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.ExamPaperAnswerRespVO;
import com.evnotra.ynnb.vo.ExamQuestionAnswerRespVO;
import com.evnotra.ynnb.vo.enums.TransitionType;

import java.util.ArrayList;
import java.util.List;

public abstract class ReviewExaminationFragmentBase extends BaseFragment
        implements View.OnClickListener, ExamDataSupport {
    public View view;
    public Context context;

    /**
     * 布局视图的根节点
     */
    protected View rootView;

    private LinearLayout llUp;
    private TextView tvQuestionNo;
    private TextView tvQuestionType;
    private TextView tvQuestionContent;
    private NoScrollListView lvChoices;
    private TextView tvLastQuestion;
    private TextView tvNextQuestion;
    private TextView tvAnswerSheet;
    private View splitView;
    private int currentPosition = 0;
    private int totalSize = 0;
    private ReviewAdapter reviewAdapter;
    private ReviewExaminationAnalysisActivity activity;
    /**
     * Starts empty and is filled only by prepareData when the paper has questions.
     */
    private List<ExamQuestionAnswerRespVO> questionAnswerRespData = new ArrayList<ExamQuestionAnswerRespVO>();
    /**
     * Static, so each getData call overwrites it for every instance; any instance sees the paper
     * most recently passed to getData by any fragment.
     */
    public static ExamPaperAnswerRespVO examPaperAnswerRespVO = new ExamPaperAnswerRespVO();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflation happens once per instance, and onCreateView further caches the result in view,
        // so a recreated view hierarchy reuses the same widgets.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_review_examination, null);
        }
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = initView(inflater);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Calling initData before super runs the subclass's getData once the view exists and the
        // activity is attached.
        initData(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public abstract void initData(Bundle savedInstanceState);

    /**
     * currentPosition:试题或试卷的下标
     **/
    public void getData(int currentPosition, ReviewExaminationAnalysisActivity activity, View rootView, ExamPaperAnswerRespVO examPaperAnswerRespVO) {
        llUp = (LinearLayout) rootView.findViewById(R.id.ll_up);
        splitView = rootView.findViewById(R.id.split0);
        tvQuestionNo = (TextView) rootView.findViewById(R.id.tv_question_no);
        tvQuestionType = (TextView) rootView.findViewById(R.id.tv_question_type);
        tvQuestionContent = (TextView) rootView.findViewById(R.id.tv_question_content);
        lvChoices = (NoScrollListView) rootView.findViewById(R.id.lv_choices);
        tvLastQuestion = (TextView) rootView.findViewById(R.id.tv_last_question);
        tvNextQuestion = (TextView) rootView.findViewById(R.id.tv_next_question);
        tvAnswerSheet = (TextView) rootView.findViewById(R.id.tv_answer_sheet);
        tvLastQuestion.setOnClickListener(this);
        tvNextQuestion.setOnClickListener(this);
        tvAnswerSheet.setOnClickListener(this);
        // For the wrong-question fragment this placeholder stays on screen when the list is empty,
        // because prepareData's empty branch never overwrites the content text.
        if (this instanceof ReviewErrorExaminationFragment) {
            tvQuestionContent.setText("您没有错题");
        }
        this.rootView = rootView;
        this.currentPosition = currentPosition;
        this.activity = activity;
        // Written through the instance but stored in the static field.
        this.examPaperAnswerRespVO = examPaperAnswerRespVO;
        // 没有back过
        if (ReviewExaminationAnalysisActivity.backViewIndex == -1) {
            // A null paper leaves the widgets bound with no question drawn.
            if (examPaperAnswerRespVO != null) {
                prepareData();
            }
        } else {
            this.currentPosition = ReviewExaminationAnalysisActivity.backViewIndex;
            refreshUI(-1);
        }
    }

    /**
     * 根据试卷数据初始化题目视图
     */
    public void prepareData() {
        totalSize = examPaperAnswerRespVO.getExamQuestionAnswerRespList().size();
        // An empty question list disables the answer sheet and both navigation buttons and hides
        // the type label and divider, leaving the content text untouched.
        if (BaseUtil.isEmpty(examPaperAnswerRespVO.getExamQuestionAnswerRespList())) {
            tvQuestionType.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
            tvAnswerSheet.setClickable(false);
            tvLastQuestion.setClickable(false);
            tvNextQuestion.setClickable(false);
        } else {
            tvQuestionType.setVisibility(View.VISIBLE);
            splitView.setVisibility(View.VISIBLE);
            questionAnswerRespData = examPaperAnswerRespVO.getExamQuestionAnswerRespList();
            // The condition reduces to an empty choice list on a question whose type is not 4.
            // That case only shows a toast and draws nothing, while a type-4 question with no
            // choices, or any question with choices, is drawn.
            if (BaseUtil.isEmpty(questionAnswerRespData.get(currentPosition).getExamQuestionItemAnswerRespList()) &&
                    (!BaseUtil.isEmpty(questionAnswerRespData.get(currentPosition).getExamQuestionItemAnswerRespList()) || questionAnswerRespData.get(currentPosition).getType() != 4)) {
                activity.showToast("该试题选项为空");
            } else {
                refreshUI(-1);
            }
        }
    }

    public void refreshUI(int pos) {
        // -1 keeps the current index; any other value jumps to that question first.
        if (pos != -1) {
            currentPosition = pos;
        }
        // One adapter is created on the first draw and reused afterwards, swapping in the new
        // question and notifying it.
        if (reviewAdapter == null) {
            reviewAdapter = new ReviewAdapter(activity, questionAnswerRespData.get(currentPosition));
            lvChoices.setAdapter(reviewAdapter);
        } else {
            reviewAdapter.setExamQuestionAnswerRespVO(questionAnswerRespData.get(currentPosition));
            reviewAdapter.notifyDataSetChanged();
        }
        tvQuestionNo.setText(questionAnswerRespData.get(currentPosition).getNo() + ".");
        // Question types are 1-based, so type 1 reads questionTypes[0].
        tvQuestionType.setText(questionTypes[questionAnswerRespData.get(currentPosition).getType() - 1]);
        tvQuestionContent.setText(questionAnswerRespData.get(currentPosition).getName());
        // The previous and next labels turn gray at the ends and blue elsewhere; with totalSize 5,
        // index 0 grays previous and index 4 grays next.
        if (currentPosition <= 0) {
            tvLastQuestion.setTextColor(ActivityCompat.getColor(activity, R.color.grayd));
        } else {
            tvLastQuestion.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text));
        }
        if (currentPosition >= totalSize - 1) {
            tvNextQuestion.setTextColor(ActivityCompat.getColor(activity, R.color.grayd));
        } else {
            tvNextQuestion.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_last_question:
                // The index changes before the 500 ms slide-out of the question panel; the panel
                // is redrawn at the new index and shown again only when the transition reports it
                // is done.
                if (currentPosition > 0) {
                    currentPosition--;
                    tvNextQuestion.setVisibility(View.VISIBLE);
                    TransitionUtil.setVisibility((ViewGroup) rootView, llUp, View.GONE, TransitionType.SLIDE_RIGHT, 500, new TransitionUtil.TransitionDoneTrigger() {
                        @Override
                        public void exec() {
                            refreshUI(-1);
                            llUp.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
            case R.id.tv_next_question:
                // Bounded by totalSize - 1, so the last question ignores further taps; the panel
                // slides left and is redrawn in the done callback.
                if (currentPosition < totalSize - 1) {
                    currentPosition++;
                    tvLastQuestion.setVisibility(View.VISIBLE);
                    TransitionUtil.setVisibility((ViewGroup) rootView, llUp, View.GONE, TransitionType.SLIDE_LEFT, 500, new TransitionUtil.TransitionDoneTrigger() {
                        @Override
                        public void exec() {
                            refreshUI(-1);
                            llUp.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
            case R.id.tv_answer_sheet:
                // currIndex 0 opens the answer sheet with the full paper; any other value passes
                // the wrong-question paper.
                if (ReviewExaminationAnalysisActivity.currIndex == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("examPaperAnswerRespVO", ReviewExaminationAnalysisActivity.EXAM_ALL_PAPER_ANSWER_RESP_VO);
                    TransitionUtil.startActivity(activity, ReviewExaminationAnswerSheetActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("examPaperAnswerRespVO", ReviewExaminationAnalysisActivity.EXAM_ERROR_PAPER_ANSWER_RESP_VO);
                    TransitionUtil.startActivity(activity, ReviewExaminationAnswerSheetActivity.class, bundle);
                }
                break;
        }
    }
}
