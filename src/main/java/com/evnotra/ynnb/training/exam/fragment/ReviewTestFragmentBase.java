/*
 * Shows one question of a graded paper for review and lets the user step through its questions. A
 * subclass's initData is expected to call getData with the inflated root view, the owning activity
 * and the answer data. getData binds the widgets and click listeners, stores the state, and calls
 * prepareData, which calls refreshUI to fill the question number, type, text and choices list for
 * currentPosition. The previous and next buttons move currentPosition and refresh the content at
 * the end of a slide transition. The answer-sheet button opens another activity with one of two
 * answer sets, chosen by the activity's currIndex.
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
import com.evnotra.ynnb.training.exam.ReviewTestAnalysisActivity;
import com.evnotra.ynnb.training.exam.adapter.ReviewTestChoicesAdapter;
import com.evnotra.ynnb.training.learned.activity.ReviewTestAnswerSheetActivity;
import com.evnotra.ynnb.ui.view.NoScrollListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.AccountPaperAnswerRespVO;
import com.evnotra.ynnb.vo.ExerciseAnswerRespVO;
import com.evnotra.ynnb.vo.enums.TransitionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the previous, next and answer-sheet buttons.
 */
public abstract class ReviewTestFragmentBase extends BaseFragment implements ExamDataSupport,
        View.OnClickListener {
    protected View rootView;        //当前fragment的rootView
    public View view;               //当前fragment的view
    public Context context;

    private View splitView;
    private LinearLayout llUp;
    private TextView tvQuestionNo;
    private TextView tvQuestionType;
    private TextView tvQuestionContent;
    private NoScrollListView lvChoices;
    private TextView tvLastQuestion;
    private TextView tvNextQuestion;
    private TextView tvAnswerSheet;

    private ReviewTestAnalysisActivity activity;

    /**
     * Static, so every instance shares one value, and each getData call replaces it for all of
     * them.
     */
    public static AccountPaperAnswerRespVO accountPaperAnswerRespVO = new AccountPaperAnswerRespVO();      //传过来的试卷答题数据

    /**
     * Index into exerciseAnswerRespDTOList; refreshUI(-1) and the buttons read and change it.
     */
    protected int currentPosition = 0;      //当前页对应的position，默认为0
    /**
     * Filled in prepareData from the list size, and used as the upper bound for navigation and
     * button colours.
     */
    private int totalSize = 0;        //试卷题的总数量

    private List<ExerciseAnswerRespVO> exerciseAnswerRespDTOList = new ArrayList<>();
    private ReviewTestChoicesAdapter choicesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated only once, with no parent, so later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_review_examination, null);
        }

        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches the view so that repeated onCreateView calls return the same hierarchy and do not
        // inflate again.
        if (view == null) {
            view = initView(inflater);
        }
        return view;
    }

    @Override
    public abstract void initData(Bundle savedInstanceState);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initData runs before the superclass callback, so subclass setup, such as calling
        // getData, happens first.
        initData(savedInstanceState);

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Looks up widgets in the rootView argument rather than the field, so the caller must pass the
     * inflated layout.
     */
    public void getData(int currentPosition,
                               ReviewTestAnalysisActivity activity,
                               View rootView,
                               AccountPaperAnswerRespVO accountPaperAnswerRespVO) {
        splitView = rootView.findViewById(R.id.split0);
        llUp = (LinearLayout) rootView.findViewById(R.id.ll_up);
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

        //错题回顾默认显示没有错题的提示
        if (this instanceof ReviewErrorTestFragment) tvQuestionContent.setText("您没有错题");

        // The stored root is later cast to ViewGroup as the scene root for the slide transitions.
        this.rootView = rootView;
        this.currentPosition = currentPosition;
        this.activity = activity;
        // Although written through this, this sets the shared static field; with a null argument
        // the field is cleared and prepareData is skipped.
        this.accountPaperAnswerRespVO = accountPaperAnswerRespVO;

        if (accountPaperAnswerRespVO != null) prepareData();
    }

    /**
     * 准备数据
     */
    private void prepareData() {
        totalSize = accountPaperAnswerRespVO.getExerciseAnswerRespDTOList().size();
        // With no questions, the type label and divider are hidden and all three buttons stop
        // responding to clicks.
        if (BaseUtil.isEmpty(accountPaperAnswerRespVO.getExerciseAnswerRespDTOList())) {
            tvQuestionType.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
            tvAnswerSheet.setClickable(false);
            tvLastQuestion.setClickable(false);
            tvNextQuestion.setClickable(false);
        } else {
            tvQuestionType.setVisibility(View.VISIBLE);
            splitView.setVisibility(View.VISIBLE);

            exerciseAnswerRespDTOList = accountPaperAnswerRespVO.getExerciseAnswerRespDTOList();
            // Only the question at currentPosition is checked for choices; if it has none, a toast
            // is shown, refreshUI is not called and the adapter stays null.
            if (!BaseUtil.isEmpty(exerciseAnswerRespDTOList.get(currentPosition).getExerciseItemRespDTOList())) {
                refreshUI(-1);
            } else {
                activity.showToast("该试题选项为空");
            }
        }
    }

    /**
     * 刷新该item对应的UI界面
     * @param pos 要刷新的位置 -1表示刷新当前页面
     */
    public void refreshUI(int pos) {
        // Any value other than -1 replaces currentPosition; -1 keeps the position the click
        // handlers have already set.
        if (pos != -1) currentPosition = pos;

        //根据当前position，设置选项数据
        if (choicesAdapter == null) {
            // The adapter is created on the first refresh and updated in place afterwards, so the
            // list keeps one adapter.
            choicesAdapter = new ReviewTestChoicesAdapter(activity, exerciseAnswerRespDTOList.get(currentPosition));
            lvChoices.setAdapter(choicesAdapter);
        } else {
            choicesAdapter.setExerciseItemRespDTOList(exerciseAnswerRespDTOList.get(currentPosition));
            choicesAdapter.notifyDataSetChanged();
        }

        //设置题号
        tvQuestionNo.setText(exerciseAnswerRespDTOList.get(currentPosition).getNo() + ".");
        //设置题型
        tvQuestionType.setText(questionTypes[exerciseAnswerRespDTOList.get(currentPosition)
                .getType() - 1]);
        //设置题名称
        tvQuestionContent.setText(exerciseAnswerRespDTOList.get(currentPosition).getName());

        //设置上下按钮的颜色
        if (currentPosition <= 0) {
            //当前是第一张时，后退按钮不可用
            tvLastQuestion.setTextColor(ActivityCompat.getColor(activity, R.color.grayd));
        } else {
            //反之，后退按钮可用
            tvLastQuestion.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text));
        }
        // Example: with totalSize 5, position 4 turns the next button grey, while position 0
        // earlier turned the previous button grey.
        if (currentPosition >= totalSize - 1) {
            //当前是最后一张时，前进按钮不可用
            tvNextQuestion.setTextColor(ActivityCompat.getColor(activity, R.color.grayd));
        } else {
            tvNextQuestion.setTextColor(ActivityCompat.getColor(activity, R.color.blue_text));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_last_question:
                // The bound check makes a click on the first question do nothing; the colour only
                // signals this.
                if (currentPosition > 0) {
                    currentPosition--;

                    tvNextQuestion.setVisibility(View.VISIBLE);
                    // The position changes first, llUp slides out to the right over 500 ms, and
                    // the callback then redraws the new question and shows llUp again.
                    TransitionUtil.setVisibility((ViewGroup) rootView, llUp, View.GONE,
                            TransitionType.SLIDE_RIGHT, 500, new TransitionUtil.TransitionDoneTrigger() {
                                @Override
                                public void exec() {
                                    refreshUI(-1);
                                    llUp.setVisibility(View.VISIBLE);
                                }
                            });
                }
                break;

            case R.id.tv_next_question:
                // On the last question (index totalSize - 1) the click is ignored.
                if (currentPosition < totalSize - 1) {
                    currentPosition++;

                    tvLastQuestion.setVisibility(View.VISIBLE);
                    // Same sequence as the previous button, but the slide goes left.
                    TransitionUtil.setVisibility((ViewGroup) rootView, llUp, View.GONE,
                            TransitionType.SLIDE_LEFT, 500, new TransitionUtil.TransitionDoneTrigger() {
                                @Override
                                public void exec() {
                                    refreshUI(-1);
                                    llUp.setVisibility(View.VISIBLE);
                                }
                            });
                }
                break;

            case R.id.tv_answer_sheet:
                // currIndex 0 sends the full answer set; any other value sends the wrong-answer
                // set. Both go under the same key.
                if (ReviewTestAnalysisActivity.currIndex == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("accountPaperAnswerRespVO",
                            ReviewTestAnalysisActivity.accountAllPaperAnswerRespVO);

                    TransitionUtil.startActivity(activity, ReviewTestAnswerSheetActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("accountPaperAnswerRespVO",
                            ReviewTestAnalysisActivity.accountErrorPaperAnswerRespVO);

                    TransitionUtil.startActivity(activity, ReviewTestAnswerSheetActivity.class, bundle);
                }
                break;
        }
    }
}
