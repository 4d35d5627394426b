/*
 * Runs an in-class quiz screen. It loads a paper from a local cache keyed by releaseId, or from
 * the server, shows one question at a time, and submits the collected answers. getData fills
 * testPaperRespVO, prepareData pulls the question list out of it, and refreshUI renders the
 * question at currentPosition either as a choice list or as a set of blank-entry rows. Before any
 * page move, answer-sheet visit or submission, setBlankItemValues copies typed blank text back
 * into the model. saveTestPaper caches progress on page moves, pause and state save until a
 * submission succeeds, after which the cache entry is removed and the result screen opens.
 */
package com.evnotra.ynnb.training.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.elective.activity.TestPerformanceActivity;
import com.evnotra.ynnb.training.exam.adapter.TestChoicesAdapter;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.ui.view.NoScrollListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.AccountPaperAnswerRespVO;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ExerciseItemRspVO;
import com.evnotra.ynnb.vo.ExerciseRspVO;
import com.evnotra.ynnb.vo.NewExamQuestionAnswerReqDTO;
import com.evnotra.ynnb.vo.PaperResponseVO;
import com.evnotra.ynnb.vo.UpLoadTestVO;
import com.evnotra.ynnb.vo.enums.TransitionType;
import com.google.common.base.Joiner;
import com.lidroid.xutils.exception.HttpException;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试练习页面
 *
 */
public class DoTestActivity extends BaseActivity implements View.OnClickListener, ExamDataSupport {

    /**
     * UI相关
     */
    private View rootView;
    /**
     * Scroll container for the question body; it is the view slid out during page transitions, and
     * refreshUI scrolls it to the top and makes it visible again.
     */
    private ScrollView svWrapper;
    private NoScrollListView lvChoices;
    private LinearLayout llQuestionBlanks;
    private TextView tvQuestionNo;
    private TextView tvQuestionType;
    private TextView tvQuestionContent;
    private TextView tvLastQuestion;
    private TextView tvNextQuestion;
    private TextView tvAnswerSheet;
    private TextView tvSubmitAnswers;
    private ProgressBar pbExam;
    private TextView tvCurrentIndex;
    private TextView tvTotalSize;
    /**
     * Created on the first non-blank question that refreshUI renders, then reused for later
     * questions by swapping its ExerciseRspVO.
     */
    private TestChoicesAdapter choicesAdapter;
    private AlertDialog submitAlertDialog; // 提交答卷


    /**
     * Fetch and submit share the same path; the fetch is sent as GET and the submission as POST.
     */
    private String GET_TEST_PAPER = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/exercise/v2.7.4/coursePaper";
    private String SUBMIT_TEST_PAPER = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/exercise/v2.7.4/coursePaper";

    /**
     * 数据相关
     */
    private int currentPosition = 0;
    private long courseId; // 课程階段ID
    private long contentId; // 课程内容ID
    private long releaseId; // 随堂测验 ID
    /**
     * A value of -1 means a fresh entry, the only case in which getData loads anything;
     * onNewIntent copies a supplied value straight into currentPosition.
     */
    private int backViewIndex;
    /**
     * Number of questions in the loaded paper, set in prepareData; it bounds next-question
     * navigation and the progress bar.
     */
    private int totalSize = 0;
    private String courseName;
    /**
     * Set to true in onPause and onDestroy, and set back to false by broadcastReceiverHandler on
     * message 100.
     */
    private boolean isAbnormal = false;
    /**
     * Starts as an empty instance so the getId() > 0 checks in onClick and onBackPressed can run
     * before any load; only a loaded paper has an id above zero.
     */
    private PaperResponseVO testPaperRespVO = new PaperResponseVO();
    private List<ExerciseRspVO> examQuestionRespList = new ArrayList<>();
    private List<ExerciseItemRspVO> examQuestionItemRespList = new ArrayList<>();
    private LocalBroadcastManager manager;
    /**
     * Once a submission succeeds, this stops saveTestPaper from writing the paper back into the
     * cache that the success path just cleared.
     */
    private boolean submitSuccess = false;


    /**
     * Handles only message 100. It is posted 300 ms after the answer sheet is opened and 2000 ms
     * after each broadcast the cheat receiver gets.
     */
    private Handler broadcastReceiverHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    isAbnormal = false;
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Kept for sendBroadcastToCourseDetail, which notifies listeners in the same app after a
        // successful submission.
        manager = LocalBroadcastManager.getInstance(this);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_do_examination, null);
        setContentView(rootView);
        // Missing extras fall back to 0 for the ids and an empty course name, and these values are
        // sent as-is to the server.
        courseId = getBundle().getLong("courseId", 0);
        contentId = getBundle().getLong("contentId", 0);
        releaseId = getBundle().getLong("releaseId", 0);
        courseName = getBundle().getString("courseName", "");
        // 返回到当前页面 而不是重新加载数据
        backViewIndex = getBundle().getInt("backViewIndex", -1);
        initViews();
        getBackView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Views must be bound first, because getData can render synchronously from the cache and
        // prepareData may disable the navigation buttons.
        getData();
        initAlertDialogs();
        registerCheatListener();
    }


    private void initViews() {
        svWrapper = (ScrollView) findViewById(R.id.sv_wrapper);
        tvQuestionNo = (TextView) findViewById(R.id.tv_question_no);
        tvQuestionType = (TextView) findViewById(R.id.tv_question_type);
        tvQuestionContent = (TextView) findViewById(R.id.tv_question_content);
        tvLastQuestion = (TextView) findViewById(R.id.tv_last_question);
        tvNextQuestion = (TextView) findViewById(R.id.tv_next_question);
        tvAnswerSheet = (TextView) findViewById(R.id.tv_answer_sheet);
        tvSubmitAnswers = (TextView) findViewById(R.id.tv_submit_answers);
        lvChoices = (NoScrollListView) findViewById(R.id.lv_choices);
        llQuestionBlanks = (LinearLayout) findViewById(R.id.ll_question_blanks);
        pbExam = (ProgressBar) findViewById(R.id.pb_exam);
        tvCurrentIndex = (TextView) findViewById(R.id.tv_current_index);
        tvTotalSize = (TextView) findViewById(R.id.tv_total_size);
        tvLastQuestion.setOnClickListener(this);
        tvNextQuestion.setOnClickListener(this);
        tvAnswerSheet.setOnClickListener(this);
        tvSubmitAnswers.setOnClickListener(this);
    }

    private void initAlertDialogs() {
        // The guard keeps a single confirmation dialog instance, reused for every submit tap.
        if (submitAlertDialog == null) {
            submitAlertDialog = new AlertDialog(this);
            submitAlertDialog.setDisplayMsg("温馨提示", "您确定要结束测验并提交答卷？", false);
            submitAlertDialog.setNegative("取消", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    submitAlertDialog.dismiss();
                }
            });
            submitAlertDialog.setPositive("确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    submitAlertDialog.dismiss();
                    // The end time is stamped just before the request object is built, so it
                    // reflects the moment of confirmation.
                    testPaperRespVO.setDoEndTime(new Date());
                    UpLoadTestVO examPaperAnswerReqVO = getTestPaperAnswerReqVO();
                    // false marks a manual submission, so submitAnswers blocks it while any
                    // question is still unanswered.
                    submitAnswers(examPaperAnswerReqVO, false);
                }
            });
        }
    }

    private void getData() {
        if (backViewIndex == -1) {
            // 从缓存中读取测验试卷信息
            testPaperRespVO = CacheUtil.getTestPaper(this, releaseId);
            if (testPaperRespVO.getId() > 0) {
                prepareData();
                // prepareData resets currentPosition to 0, so the cached position is restored
                // afterwards and rendered again. For example, a cached position of 5 first renders
                // question 1, then sets 5 and renders question 6.
                currentPosition = testPaperRespVO.getCurrentPosition();
                refreshUI();
            } else {
                // The loading dialog cannot be cancelled by the user; both callbacks dismiss it.
                showLoading2Uncanceled("正在初始化数据中");
                Map<String, String> params = new HashMap<>();
                params.put("courseId", String.valueOf(courseId));
                params.put("contentId", String.valueOf(contentId));
                // The ids are sent as decimal strings, so a missing extra goes out as "0".
                params.put("releaseId", String.valueOf(releaseId));

                HttpUtil.sendGetRequest(DoTestActivity.this, GET_TEST_PAPER, params, false, new HttpStringCallback<String>() {

                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        dismissProgressDialog();
                        showToast("数据初始化失败");
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        dismissProgressDialog();
                        if (result.isSuccess()) {
                            testPaperRespVO = result.toObject(PaperResponseVO.class);
                            // Only a freshly fetched paper gets a new start time; a paper restored
                            // from the cache keeps the start time it was saved with.
                            testPaperRespVO.setDoStartTime(new Date());
                            prepareData();
                            refreshUI();
                        } else {
                            // A failure reported by the server closes the screen and shows the
                            // server's error message.
                            finish();
                            showToast(result.getErrMsg());
                        }
                    }
                });
            }
        }
    }

    /**
     * 准备数据
     */
    private void prepareData() {
        // Rendering always starts from the first question here; the cache path restores its own
        // position afterwards.
        currentPosition = 0;
        totalSize = testPaperRespVO.getExamQuestionRespList().size();

        setTitle("随堂测验");
        // Elapsed seconds since the paper was started, measured against
        // DateUtil.LATEST_SERVER_TIME. For example, a start 125000 ms before that time gives 125.
        int useTime = 0;
        if (testPaperRespVO.getDoStartTime() != null) {
            useTime = (int) ((DateUtil.LATEST_SERVER_TIME - testPaperRespVO.getDoStartTime().getTime()) / 1000);
        }
        if (!BaseUtil.isEmpty(testPaperRespVO.getExamQuestionRespList())) {
            examQuestionRespList = testPaperRespVO.getExamQuestionRespList();
            // Only the first question's option list is checked here. If it is empty, a toast is
            // shown and this call renders nothing.
            if (!BaseUtil.isEmpty(examQuestionRespList.get(currentPosition)
                    .getExamQuestionItemRespList())) {
                examQuestionItemRespList = examQuestionRespList.get(currentPosition).getExamQuestionItemRespList();
                refreshUI();
            } else {
                showToast("该试题选项为空");
            }
        } else {
            // With no questions, all four action buttons stop responding, since there is nothing
            // to navigate or submit.
            tvAnswerSheet.setClickable(false);
            tvSubmitAnswers.setClickable(false);
            tvLastQuestion.setClickable(false);
            tvNextQuestion.setClickable(false);
            showToast("该试卷题目为空");
        }
    }

    /**
     * 注册防作弊监听广播（屏幕亮灭、解锁、来去电）
     */
    private void registerCheatListener() {
        // Screen off, screen on, unlock, outgoing call and phone-state changes each deliver to
        // mBatInfoReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        filter.addAction("android.intent.action.PHONE_STATE");
        // Registered on this Activity and unregistered in onDestroy.
        registerReceiver(mBatInfoReceiver, filter);
    }

    /**
     * 刷新UI
     */
    private void refreshUI() {
        // 恢复滚动条
        if (svWrapper != null) {
            // A new question starts at the top. Setting it visible undoes the GONE state left by
            // the slide transition.
            svWrapper.fullScroll(ScrollView.FOCUS_UP);
            svWrapper.setVisibility(View.VISIBLE);
        }

        // 每页试卷项
        if (!BaseUtil.isEmpty(examQuestionRespList)) {
            // Clamps a negative index, such as -1 arriving through onNewIntent, to the first
            // question.
            if (currentPosition < 0)  currentPosition = 0;

            // 是否是填空题
            if (examQuestionRespList.get(currentPosition).getType() == 4) {
                // Type 4 questions take typed answers in blank rows instead of the option list, so
                // only one of the two views is shown.
                lvChoices.setVisibility(View.GONE);
                llQuestionBlanks.setVisibility(View.VISIBLE);
                displayFillBlanks(examQuestionRespList.get(currentPosition));
            } else {
                lvChoices.setVisibility(View.VISIBLE);
                llQuestionBlanks.setVisibility(View.GONE);
                // One adapter instance serves every choice question; later questions only swap its
                // data and refresh it.
                if (choicesAdapter == null) {
                    choicesAdapter = new TestChoicesAdapter(DoTestActivity.this, examQuestionRespList.get(currentPosition));
                    lvChoices.setAdapter(choicesAdapter);
                } else {
                    choicesAdapter.setExerciseRspVO(examQuestionRespList.get(currentPosition));
                    choicesAdapter.notifyDataSetChanged();
                }
            }

            /*=============================  题目文本  ==================================*/

            tvQuestionNo.setText(String.valueOf(currentPosition + 1) + ".");
            // Type codes start at 1, so the lookup tables are indexed by type minus one; type 4
            // reads entry 3 of questionTypes, questionTypeColors and questionTypeDrawables.
            int rsIndex = examQuestionRespList.get(currentPosition).getType() - 1;
            tvQuestionType.setText(questionTypes[rsIndex]);
            tvQuestionType.setTextColor(Color.parseColor(questionTypeColors[rsIndex]));
            tvQuestionType.setBackgroundResource(questionTypeDrawables[rsIndex]);
            tvQuestionContent.setText(examQuestionRespList.get(currentPosition).getName());
            tvTotalSize.setText(String.valueOf(totalSize));
            tvCurrentIndex.setText(String.valueOf(currentPosition + 1));

            /*=============================  题目进度  ==================================*/

            if (totalSize == 0) {
                // With no questions the bar shows 1 instead of dividing by zero.
                pbExam.setProgress(1);
            } else {
                NumberFormat num = NumberFormat.getPercentInstance();
                num.setMaximumIntegerDigits(3);
                num.setMaximumFractionDigits(0);
                // Percent of questions reached, truncated to an int. At index 2 of 8 questions the
                // bar shows (3 / 8) * 100 = 37.5, cast to 37.
                pbExam.setProgress((int) (100 * ((double) (currentPosition + 1) / (double) totalSize)));
            }

            // The previous-question label turns grey on the first question and blue otherwise;
            // onClick separately refuses to move below index 0.
            if (currentPosition <= 0) {
                tvLastQuestion.setTextColor(ActivityCompat.getColor(this, R.color.grayd));
            } else {
                tvLastQuestion.setTextColor(ActivityCompat.getColor(this, R.color.blue_text));
            }

            // On the last question the next label turns grey; with a single question both labels
            // are grey.
            if (currentPosition >= totalSize - 1) {
                tvNextQuestion.setTextColor(ActivityCompat.getColor(this, R.color.grayd));
            } else {
                tvNextQuestion.setTextColor(ActivityCompat.getColor(this, R.color.blue_text));
            }

        }
    }

    private void displayFillBlanks(ExerciseRspVO examQuestionRespVO) {
        if (examQuestionRespVO != null) {
            lvChoices.setVisibility(View.GONE);
            llQuestionBlanks.setVisibility(View.VISIBLE);
            // Blank rows are reused across questions. All rows are hidden first, and only as many
            // as this question needs are shown again. Extra rows left from a longer earlier
            // question stay INVISIBLE, which still keeps their layout space.
            if (llQuestionBlanks.getChildCount() > 0) {
                for (int i = 0; i < (llQuestionBlanks.getChildCount()); i++) {
                    llQuestionBlanks.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }
            if (!BaseUtil.isEmpty(examQuestionRespVO.getExamQuestionItemRespList())) {
                for (int i = 0; i < examQuestionRespVO.getExamQuestionItemRespList().size(); i++) {
                    View view;
                    // Row i is reused when it exists; otherwise a new row is inflated and
                    // appended, so the child count only ever grows.
                    if ((llQuestionBlanks.getChildAt(i)) != null) {
                        view = llQuestionBlanks.getChildAt(i);
                    } else {
                        view = getLayoutInflater().inflate(R.layout.item_exam_blank, null);
                        llQuestionBlanks.addView(view);
                    }
                    view.setVisibility(View.VISIBLE);
                    TextView tvBlankNo = (TextView) view.findViewById(R.id.tv_blank_no);
                    EditText etBlankText = (EditText) view.findViewById(R.id.et_blank_text);
                    View viewSplit = view.findViewById(R.id.view_split);
                    // The label uses the item's own number rather than the loop index.
                    tvBlankNo.setText("第" + examQuestionRespVO.getExamQuestionItemRespList().get(i).getNo() + "处答案");
                    // Restores previously saved text for this blank, or clears text left over from
                    // the question that last used this row.
                    if (!BaseUtil.isEmpty(examQuestionRespVO.getExamQuestionItemRespList().get(i).getBlankAnswerStr())) {
                        etBlankText.setText(examQuestionRespVO.getExamQuestionItemRespList().get(i).getBlankAnswerStr());
                    } else {
                        etBlankText.setText("");
                    }

                    // The divider is hidden under the last visible row only.
                    if (i == (examQuestionRespVO.getExamQuestionItemRespList().size() - 1)) {
                        viewSplit.setVisibility(View.GONE);
                    } else {
                        viewSplit.setVisibility(View.VISIBLE);
                    }
                    // setBlankItemValues finds blank i's field through this tag, so the tag must
                    // match the item index.
                    etBlankText.setTag(i);
                }
            }
        }
    }

    /**
     * 当中断程序时，需要再次返回程序时重新附上数据，保持界面显示状态
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Returns to this screen at a given index without reloading the paper; a missing extra
        // gives -1, which refreshUI clamps to 0.
        backViewIndex = intent.getIntExtra("backViewIndex", -1);
        currentPosition = backViewIndex;
        refreshUI();
    }

    /**
     * 保存当前试卷
     */
    private void saveTestPaper() {
        // Only a loaded paper that has not been submitted yet is cached.
        if (testPaperRespVO.getId() > 0 && !submitSuccess) {
            // The stored position is what getData restores when the screen is reopened from the
            // cache.
            testPaperRespVO.setCurrentPosition(currentPosition);
            testPaperRespVO.setDoEndTime(new Date());
            CacheUtil.saveTestPaper(this, releaseId, testPaperRespVO);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit_answers: // 提交答卷
                // All four actions are ignored until a paper has been loaded.
                if (testPaperRespVO.getId() > 0) {
                    // The confirmation dialog opens only if the current blank text was stored,
                    // which fails when it contains emoji.
                    if (setBlankItemValues()) {
                        submitAlertDialog.show();
                    }
                }
                break;
            case R.id.tv_last_question: // 上一题
                if (testPaperRespVO.getId() > 0) {
                    if (currentPosition > 0) {
                        // All four buttons are disabled during the 500 ms slide so that a second
                        // tap cannot move the position again mid-animation. They are re-enabled in
                        // the transition callback, or right away if saving the blanks fails.
                        tvLastQuestion.setClickable(false);
                        tvNextQuestion.setClickable(false);
                        tvAnswerSheet.setClickable(false);
                        tvSubmitAnswers.setClickable(false);
                        if (setBlankItemValues()) {
                            // The index changes before saving, so the cache records the
                            // destination question.
                            currentPosition--;
                            tvNextQuestion.setVisibility(View.VISIBLE);
                            saveTestPaper();
                            // svWrapper slides out to the right. When the transition finishes,
                            // exec re-enables the buttons and renders the new question, which
                            // makes svWrapper visible again.
                            TransitionUtil.setVisibility((ViewGroup) rootView, svWrapper, View.GONE,
                                    TransitionType.SLIDE_RIGHT, 500, new TransitionUtil.TransitionDoneTrigger() {
                                        @Override
                                        public void exec() {
                                            tvLastQuestion.setClickable(true);
                                            tvNextQuestion.setClickable(true);
                                            tvAnswerSheet.setClickable(true);
                                            tvSubmitAnswers.setClickable(true);
                                            refreshUI();
                                        }
                                    });
                        } else {
                            tvLastQuestion.setClickable(true);
                            tvNextQuestion.setClickable(true);
                            tvAnswerSheet.setClickable(true);
                            tvSubmitAnswers.setClickable(true);
                        }
                    }
                }
                break;
            case R.id.tv_answer_sheet: // 答题卡
                if (testPaperRespVO.getId() > 0) {
                    if (setBlankItemValues()) {
                        // Message 100 fires 300 ms later and sets isAbnormal back to false, after
                        // onPause has set it when the sheet opens.
                        broadcastReceiverHandler.sendEmptyMessageDelayed(100, 300);
                        Bundle bundle = new Bundle();
                        // The whole paper is passed in serialized form. TestSheetActivity answers
                        // request 808 with result code 808 or 809, which onActivityResult handles.
                        bundle.putSerializable("testPaperRespVO", testPaperRespVO);
                        bundle.putInt("currentPosition", currentPosition);
                        TransitionUtil.startActivityForResult(DoTestActivity.this, TestSheetActivity.class, bundle, 808);
                    }
                }
                break;
            case R.id.tv_next_question: // 下一题
                if (testPaperRespVO.getId() > 0) {
                    // Moving forward stops at the last index, totalSize - 1.
                    if (currentPosition < totalSize - 1) {
                        tvLastQuestion.setClickable(false);
                        tvNextQuestion.setClickable(false);
                        tvAnswerSheet.setClickable(false);
                        tvSubmitAnswers.setClickable(false);
                        if (setBlankItemValues()) {
                            currentPosition++;
                            tvLastQuestion.setVisibility(View.VISIBLE);
                            saveTestPaper();
                            TransitionUtil.setVisibility((ViewGroup) rootView, svWrapper, View.GONE,
                                    TransitionType.SLIDE_LEFT, 500, new TransitionUtil.TransitionDoneTrigger() {
                                        @Override
                                        public void exec() {
                                            tvLastQuestion.setClickable(true);
                                            tvNextQuestion.setClickable(true);
                                            tvAnswerSheet.setClickable(true);
                                            tvSubmitAnswers.setClickable(true);
                                            refreshUI();
                                        }
                                    });
                        } else {
                            tvLastQuestion.setClickable(true);
                            tvNextQuestion.setClickable(true);
                            tvAnswerSheet.setClickable(true);
                            tvSubmitAnswers.setClickable(true);
                        }

                    }
                }
                break;
        }
    }

    /**
     * Copies text from the blank rows into the current question's items and recomputes its
     * answered flag. It returns false only when a blank contains emoji; copying then stops at that
     * blank, but the answered flag is still recomputed from the stored values.
     */
    private boolean setBlankItemValues() {
        boolean saveSuccess = true;
        if (!BaseUtil.isEmpty(examQuestionRespList) && examQuestionRespList.get(currentPosition) != null) {
            // 是否是填空题 并且本题涉及到填空
            if (examQuestionRespList.get(currentPosition).getType() == 4) {
                if (!BaseUtil.isEmpty(examQuestionRespList.get(currentPosition).getExamQuestionItemRespList())) {
                    int i = 0;
                    for (i = 0; i < examQuestionRespList.get(currentPosition).getExamQuestionItemRespList().size(); i++) {
                        // The row is found by child index i and its field by tag i, both set in
                        // displayFillBlanks.
                        if (llQuestionBlanks.getChildAt(i).findViewWithTag(i) != null) {
                            EditText et = (EditText) llQuestionBlanks.getChildAt(i).findViewWithTag(i);
                            String text = et.getText().toString();
                            if (StringUtils.hasEmoji(text)) {
                                showToast("输入内容中不能含有表情");
                                saveSuccess = false;
                                break;
                            } else {
                                examQuestionRespList.get(currentPosition).getExamQuestionItemRespList().get(i).setBlankAnswerStr(text);
                            }
                        }
                    }
                    // The question counts as answered only if each of the first getFillBlankNum
                    // items has non-empty text. With 2 blanks holding "a" and "", the flag is
                    // false.
                    boolean flag = true;
                    for (i = 0; i < examQuestionRespList.get(currentPosition).getFillBlankNum(); i++) {
                        if (StringUtils.isEmpty(examQuestionRespList.get(currentPosition).getExamQuestionItemRespList().get(i).getBlankAnswerStr())) {
                            flag = false;
                            break;
                        }
                    }
                    examQuestionRespList.get(currentPosition).setAnswered(flag);
                }
            }
            // For choice questions the option list is redrawn from the model, which holds the
            // selection state.
            if (examQuestionRespList.get(currentPosition).getType() != 4)
                choicesAdapter.notifyDataSetChanged();

        }
        return saveSuccess;
    }

    @Override
    public void onBackPressed() {
        // When is3175() returns true, the screen closes without a dialog or a submission.
        if (is3175()) {
            finish();
        } else {
            if (testPaperRespVO.getId() > 0) {
                // Stores the current blank text before answers are built; the result is ignored
                // here, so text containing emoji is simply not stored.
                setBlankItemValues();
                final AlertDialog alertDialog = new AlertDialog(this);
                alertDialog.setDisplayMsg("温馨提醒", "您正在做随堂测验，确定要交卷并退出吗？", false);
                alertDialog.setNegative("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setPositive("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        testPaperRespVO.setDoEndTime(new Date());
                        UpLoadTestVO upLoadTestVO = getTestPaperAnswerReqVO();
                        // true marks an automatic submission, which skips the unanswered check, so
                        // confirming always posts the paper.
                        submitAnswers(upLoadTestVO, true);
                    }
                });
                alertDialog.show();
            } else {
                // Without a loaded paper there is nothing to submit, and back behaves normally.
                super.onBackPressed();
            }
        }
    }

    private void submitAnswers(UpLoadTestVO upLoadTestVO, boolean isAutoSubmit) { // 异步提交答卷
        // When is3175() returns true, show3175Warn runs and the screen closes with nothing posted.
        if (is3175()) {
            show3175Warn();
            finish();
        } else {
            // A manual submission is blocked while getNotAnsweredNumber is non-empty. The dialog
            // shows its size, so 3 entries give a message about 3 unanswered questions.
            if (!isAutoSubmit && !BaseUtil.isEmpty(upLoadTestVO
                    .getNotAnsweredNumber())) {
                final AlertDialog alertDialog = new AlertDialog(this);
                alertDialog.setDisplayMsg("温馨提示","您还有" + upLoadTestVO
                        .getNotAnsweredNumber().size() + "道题目没做，不能交卷哦~", false);
                alertDialog.getBtnNegative().setVisibility(View.GONE);
                alertDialog.setPositive("知道了", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            } else {
                showLoading2Uncanceled("");
                Map<String, String> params = new HashMap<>();
                // The whole request object travels as one JSON string under the "data" key.
                params.put("data", JSON.toJSONString(upLoadTestVO));
                HttpUtil.sendPostRequest(DoTestActivity.this, SUBMIT_TEST_PAPER, params, false, new HttpStringCallback<String>() {

                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        // On a network failure the dialog is dismissed, the paper stays cached and
                        // the screen stays open, so submitting again is possible.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        dismissProgressDialog();
                        if (result.isSuccess()) {
                            showToast("试卷提交成功");
                            // Set before the screen finishes, so the saveTestPaper call in onPause
                            // does not cache the submitted paper again.
                            submitSuccess = true;
                            // The course detail screen is notified first, then this paper's cache
                            // entry is removed.
                            sendBroadcastToCourseDetail();
                            CacheUtil.removeTestPaper(DoTestActivity.this, releaseId);
                            AccountPaperAnswerRespVO examPaperAnswerRespVO = result.toObject(AccountPaperAnswerRespVO.class);
                            Bundle bundle = new Bundle();
                            // The result screen receives the server's record id and remaining
                            // attempt count, plus the course identifiers this screen was opened
                            // with.
                            bundle.putLong("paperRecordId", examPaperAnswerRespVO.getPaperRecordId());
                            bundle.putInt("remainExamCount", examPaperAnswerRespVO.getRemainExamCount());
                            bundle.putLong("courseId", courseId);
                            bundle.putString("courseName", courseName);
                            bundle.putLong("contentId", contentId);
                            bundle.putLong("releaseId", releaseId);
                            TransitionUtil.startActivity(DoTestActivity.this,
                                    TestPerformanceActivity.class, bundle);
                            finish();
                        } else {
                            showToast(result.getErrMsg());
                            // A rejection from the server shows its message and leaves through the
                            // base back handling, which skips this class's confirm dialog.
                            DoTestActivity.super.onBackPressed();
                        }
                    }
                });
            }
        }

    }

    /**
     * Sends the action RELOAD_COURSE_DETAIL_AFTER_TEST through LocalBroadcastManager, so it is
     * delivered only inside this app.
     */
    private void sendBroadcastToCourseDetail() {
        Intent intent = new Intent();
        intent.setAction("RELOAD_COURSE_DETAIL_AFTER_TEST");
        manager.sendBroadcast(intent);
    }

    /**
     * Builds the upload from the current model. Each question in the paper gets one entry,
     * including unanswered ones.
     */
    private UpLoadTestVO getTestPaperAnswerReqVO() {
        UpLoadTestVO upLoadTestVO = new UpLoadTestVO();
        upLoadTestVO.setPaperId(testPaperRespVO.getId());
        upLoadTestVO.setReleaseId(releaseId);
        upLoadTestVO.setContentId(contentId);
        upLoadTestVO.setCourseId(courseId);
        upLoadTestVO.setCourseName(courseName);
        upLoadTestVO.setAccountId(CacheUtil.getUserId());
        upLoadTestVO.setAccountName(CacheUtil.getUserInfo().getName());
        upLoadTestVO.setToken(testPaperRespVO.getToken());
        // The use time is read from the paper object as stored.
        upLoadTestVO.setUseTime(testPaperRespVO.getUseTime());
        List<NewExamQuestionAnswerReqDTO>  examQuestions = new ArrayList<>();
        for (ExerciseRspVO examQuestionRespVO : testPaperRespVO.getExamQuestionRespList()) {
            NewExamQuestionAnswerReqDTO answerReqDTO=new NewExamQuestionAnswerReqDTO();
            answerReqDTO.setId(examQuestionRespVO.getId());
            answerReqDTO.setNo(examQuestionRespVO.getNo()); // 试题编号
            if (examQuestionRespVO.getType() == 4) { // 填空题
                // Blank answers are the texts of the first getFillBlankNum items, JSON-encoded in
                // order; two blanks holding "a" and "b" give ["a","b"].
                String[] fillBlankAnswerArray = new String[examQuestionRespVO.getFillBlankNum()];
                for (int i = 0; i < examQuestionRespVO.getFillBlankNum(); i++) {
                    fillBlankAnswerArray[i] = examQuestionRespVO.getExamQuestionItemRespList().get(i).getBlankAnswerStr();
                }
                answerReqDTO.setFillBlankNum(examQuestionRespVO.getFillBlankNum());
                // For blank questions the option field holds "-1" in place of option ids.
                answerReqDTO.setExamQuestionItem("-1"); // 填空题选项置为-1
                answerReqDTO.setFillBlankAnswer(JSON.toJSONString(fillBlankAnswerArray));
            } else { // 非填空题
                List<Long> itemIds = new ArrayList<>();
                // The answer value is the sum of getHiddenNo over the selected options. Selecting
                // options with hiddenNo 1 and 4 gives 5; selecting none gives 0.
                int answerValue = 0;
                for (ExerciseItemRspVO examQuestionItemRespVO : examQuestionRespVO.getExamQuestionItemRespList()) {
                    itemIds.add(examQuestionItemRespVO.getId());
                    if (examQuestionItemRespVO.isSelected()) {
                        answerValue += (examQuestionItemRespVO.getHiddenNo());
                    }
                }
                StringBuilder sb = new StringBuilder();
                // Ids of every option, selected or not, joined with commas, such as "11,12,13".
                String examQuestionItem = Joiner.on(",").appendTo(sb, itemIds).toString();
                answerReqDTO.setExamQuestionItem(examQuestionItem);
                answerReqDTO.setAnswer(answerValue);
            }
            examQuestions.add(answerReqDTO);
        }
        upLoadTestVO.setExamQuestion(examQuestions);
        return upLoadTestVO;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Progress is cached whenever the system saves instance state.
        saveTestPaper();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing marks the session as abnormal and caches progress; the handler clears the flag
        // on its delayed messages.
        isAbnormal = true;
        saveTestPaper();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 808 from the answer sheet is a manual submission, subject to the unanswered
        // check; 809 is an automatic one, which skips the check.
        if (resultCode == 808 && requestCode == 808) { // 手动交卷
            testPaperRespVO.setDoEndTime(new Date());

            UpLoadTestVO upLoadTestVO = getTestPaperAnswerReqVO();
            submitAnswers(upLoadTestVO, false);

        } else if (resultCode == 809 && requestCode == 808) { // 自动交卷
            testPaperRespVO.setDoEndTime(new Date());
            UpLoadTestVO upLoadTestVO = getTestPaperAnswerReqVO();
            submitAnswers(upLoadTestVO, true);
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set before teardown, and the receiver registered in registerCheatListener is
        // released below.
        isAbnormal = true;
        super.onDestroy();
        broadcastReceiverHandler.removeCallbacks(null);
        unregisterReceiver(mBatInfoReceiver);
    }

    // 作弊监听 广播
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each matched action is logged. Every broadcast, including phone-state changes, then
            // schedules message 100.
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                System.out.println("屏幕亮起");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                System.out.println("屏幕暗掉");
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                System.out.println("屏幕解锁");
            } else if (Intent.ACTION_CALL.equals(action)) {
                System.out.println("打电话");
            }
            // Two seconds after any of these broadcasts, message 100 sets isAbnormal back to
            // false.
            broadcastReceiverHandler.sendEmptyMessageDelayed(100, 2000);
        }
    };
}
