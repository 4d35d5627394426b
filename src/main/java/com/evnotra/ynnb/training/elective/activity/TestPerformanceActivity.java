/*
 * Shows the report of a finished test paper. It reads the paper record and course ids from the
 * launching bundle, fetches the record detail in every onResume, and fills in the score, pass
 * state, answer counts and a grid of results per question. From each fetched record it also builds
 * a copy that holds only the wrongly answered questions, and the error-analysis button passes that
 * copy on together with the full record. The all-answers button opens a review of the full record.
 * The retake button, shown only while retakes remain, starts the test screen with the course ids.
 * onNewIntent refreshes the ids, so the onResume that follows fetches the new record.
 */
package com.evnotra.ynnb.training.elective.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.elective.adapter.TestPerformanceAdapter;
import com.evnotra.ynnb.training.exam.DoTestActivity;
import com.evnotra.ynnb.training.exam.ReviewTestAnalysisActivity;
import com.evnotra.ynnb.training.learned.activity.ReviewTestActivity;
import com.evnotra.ynnb.ui.view.MyGridView;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.AccountPaperAnswerRespVO;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ExerciseAnswerRespVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestPerformanceActivity extends BaseActivity implements View.OnClickListener {
    private View rootView;
    /**
     * The id of the answered paper record and the only parameter of the detail request.
     */
    private long paperRecordId;
    private LinearLayout llIsPass;
    private String GET_PAPER_RECORD_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/exercise/v2.3.6/getPaperRecordDetail";
    private TextView tvTestScore;
    private TextView tvIsPass;
    private TextView tvTestCount;
    private Button btnTestReportAll;
    private Button btnTestReportError;
    private MyGridView gvTestReport;
    /**
     * The last fetched record. It stays null until the first successful response, and the click
     * handlers check it before they navigate.
     */
    private AccountPaperAnswerRespVO accountPaperAnswerRespVO;
    private TestPerformanceAdapter adapter;
    private List<ExerciseAnswerRespVO> listAll = new ArrayList<ExerciseAnswerRespVO>();
    /**
     * A copy of the record's summary fields that keeps only the wrong answers; getErrorExam
     * rebuilds it on each fetch.
     */
    private AccountPaperAnswerRespVO resultsError;
    private RelativeLayout btnRevival;
    private TextView tvExamNumber;
    /**
     * Starts from the bundle and is then overwritten by the server value; 0 hides the retake
     * button.
     */
    private int remainExamCount;
    /**
     * setView shows one of these two report layouts: rlNew when showScore is 1, rlOld otherwise.
     */
    private RelativeLayout rlOld;
    private RelativeLayout rlNew;
    private TextView tvTestScoreNew;
    private TextView tvIsPassNew;
    private TextView tvTestUseTime;
    private Long courseId;
    private Long contentId;
    private Long releaseId;
    private String courseName;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_test_performance, null);
        }
        setContentView(rootView);
        // The intent data is read before initView, and before onResume calls getData, which needs
        // paperRecordId.
        initIntentData();
        setTitle("测验报告");
        initView();
    }

    private void initIntentData() {
        // Missing extras default to 0 or an empty string, so a missing paperRecordId is still sent
        // as id "0".
        paperRecordId = getIntent().getExtras().getLong("paperRecordId", 0);
        remainExamCount = getBundle().getInt("remainExamCount", 0);
        courseId = getIntent().getExtras().getLong("courseId", 0);
        contentId = getIntent().getExtras().getLong("contentId", 0);
        releaseId = getIntent().getExtras().getLong("releaseId", 0);
        courseName = getIntent().getExtras().getString("courseName", "");
    }

    private void initView() {
        llIsPass = (LinearLayout) findViewById(R.id.ll_is_pass);
        tvTestScore = (TextView) findViewById(R.id.tv_test_score);
        tvIsPass = (TextView) findViewById(R.id.tv_is_pass);
        tvTestCount = (TextView) findViewById(R.id.tv_test_count);
        btnTestReportAll = (Button) findViewById(R.id.btn_test_report_all);
        btnTestReportAll.setOnClickListener(this);
        btnTestReportError = (Button) findViewById(R.id.btn_test_report_error);
        btnTestReportError.setOnClickListener(this);
        gvTestReport = (MyGridView) findViewById(R.id.gv_test_report);
        btnRevival = (RelativeLayout) findViewById(R.id.btn_revival);
        btnRevival.setOnClickListener(this);
        tvExamNumber = (TextView) findViewById(R.id.tv_exam_number);

        rlOld = (RelativeLayout) findViewById(R.id.rl_old);
        rlNew = (RelativeLayout) findViewById(R.id.rl_new);
        tvTestScoreNew = (TextView) findViewById(R.id.tv_test_score_new);
        tvIsPassNew = (TextView) findViewById(R.id.tv_is_pass_new);
        tvTestUseTime = (TextView) findViewById(R.id.tv_test_use_time);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume reloads the report each time the screen returns to the foreground,
        // for example after the retake screen it started closes.
        getData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that initIntentData, which reads getIntent(), sees the new extras
        // and not the original ones.
        setIntent(intent);
        initIntentData();
    }

    private void getData() {
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(paperRecordId));

        HttpUtil.sendGetRequest(this, GET_PAPER_RECORD_DETAIL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                showToast(msg);
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                // The dialog is dismissed before the result is checked, so it closes on success
                // and on a server error alike.
                dismissProgressDialog();
                if (result.isSuccess()) {
                    accountPaperAnswerRespVO = result.toObject(AccountPaperAnswerRespVO.class);
                    if (accountPaperAnswerRespVO != null) {
                        // listAll is cleared before it is refilled, so repeated resumes do not
                        // duplicate questions.
                        listAll.clear();
                        listAll.addAll(accountPaperAnswerRespVO.getExerciseAnswerRespDTOList());
                        // Builds the wrong-answer copy from the same record before the grid and
                        // the buttons use it.
                        getErrorExam(accountPaperAnswerRespVO);
                        remainExamCount = accountPaperAnswerRespVO.getRemainExamCount();
                        // Each fetch gets a new adapter, bound to the record and to listAll.
                        adapter = new TestPerformanceAdapter(TestPerformanceActivity.this, accountPaperAnswerRespVO, listAll);
                        gvTestReport.setAdapter(adapter);
                        setView(accountPaperAnswerRespVO);
                        // The server count replaces the bundle value. For example, 2 shows the
                        // button with the text "（2次重考机会）".
                        if (remainExamCount == 0) {
                            btnRevival.setVisibility(View.GONE);
                        } else {
                            btnRevival.setVisibility(View.VISIBLE);
                            tvExamNumber.setText("（" + remainExamCount + "次重考机会）");
                        }
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    private void setView(AccountPaperAnswerRespVO vo) {
        // showScore 1 picks the new layout, which shows the score and the time used. Any other
        // value keeps the old layout, which sets only the pass text and the score background.
        if (vo.getShowScore() == 1) {
            rlOld.setVisibility(View.GONE);
            rlNew.setVisibility(View.VISIBLE);
            if (vo.isPass()) {
                tvIsPassNew.setText("测验合格");
                tvTestScoreNew.setBackground(getResources().getDrawable(
                        R.drawable.exam_bg_blue));
            } else {
                tvIsPassNew.setText("测验不合格");
                tvTestScoreNew.setBackground(getResources().getDrawable(
                        R.drawable.exam_bg_red));
            }
            tvTestScoreNew.setText(String.valueOf(vo.getScore()));
            // useTime is in seconds and is split into hours, minutes and seconds. For example,
            // 3725 gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3600 - 120 = 5 seconds, shown as
            // 01:02:05.
            int hour = vo.getUseTime() / 3600;
            int minute = (vo.getUseTime() / 60) - hour * 60;
            int second = vo.getUseTime() - hour * 60 * 60 - minute * 60;
            String hourStr = String.format("%02d", hour);
            String minuteStr = String.format("%02d", minute);
            String secondStr = String.format("%02d", second);
            tvTestUseTime.setText("总用时：" + hourStr + ":" + minuteStr + ":" + secondStr);
        } else {
            rlOld.setVisibility(View.VISIBLE);
            rlNew.setVisibility(View.GONE);
            if (vo.isPass()) {
                tvIsPass.setText("测验合格");
                tvTestScore.setBackground(getResources().getDrawable(
                        R.drawable.test_bg_blue));
            } else {
                tvIsPass.setText("测验不合格");
                tvTestScore.setBackground(getResources().getDrawable(
                        R.drawable.test_bg_red));
            }
        }
        // Each count is wrapped in its own font tag, so Html.fromHtml shows the numbers in colours
        // set apart from the grey labels.
        tvTestCount.setText(Html.fromHtml("<font color=#ABABAB>正确</font>" +
                "<font color=#FF151515>" + vo.getSuccessCount() + "</font>" +
                "<font color=#ABABAB>题,错误</font>" +
                "<font color=#FF7B7B>" + vo.getFailCount() + "</font>" +
                "<font color=#ABABAB>题</font>"));
    }

    /**
     * 获取出错题目
     */
    private void getErrorExam(AccountPaperAnswerRespVO results) {
        // Only the total, fail count, pass flag, success count and status are copied; the other
        // fields of the new object keep their defaults.
        resultsError = new AccountPaperAnswerRespVO();
        resultsError.setTotal(results.getTotal());//题目总数
        resultsError.setFailCount(results.getFailCount());//错题数目
        resultsError.setPass(results.isPass());//是否及格
        resultsError.setSuccessCount(results.getSuccessCount());//对题数目
        resultsError.setStatus(results.getStatus());//考试状态
        List<ExerciseAnswerRespVO> examQuestionAnswerRespList = new ArrayList<ExerciseAnswerRespVO>();
        for (ExerciseAnswerRespVO vo : results.getExerciseAnswerRespDTOList()) {
            // Questions whose isCorrect is false go into the error list; when every answer is
            // correct, the list is empty.
            if (!vo.isCorrect()) {
                examQuestionAnswerRespList.add(vo);
            }
        }
        resultsError.setExerciseAnswerRespDTOList(examQuestionAnswerRespList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_test_report_error:
                if (accountPaperAnswerRespVO != null) {
                    // The check is made on the full question list, so the wrong-answer copy passed
                    // along may itself be empty.
                    if (accountPaperAnswerRespVO.getExerciseAnswerRespDTOList().size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("currentPosition", 0);
                        // Both the wrong-answer copy and the full record are passed, and the
                        // review opens at the first question.
                        bundle.putSerializable("examErrorPaperAnswerRespVO", resultsError);
                        bundle.putSerializable("examAllPaperAnswerRespVO", accountPaperAnswerRespVO);
                        bundle.putString("titleName", "错题分析");
                        TransitionUtil.startActivity(TestPerformanceActivity.this, ReviewTestAnalysisActivity.class, bundle);
                    } else {
                        showToast("未获取到相关考试信息！");
                    }
                }
                break;
            case R.id.btn_revival:
                Bundle bundle = new Bundle();
                bundle.putLong("courseId", courseId);
                bundle.putString("courseName", courseName);
                bundle.putLong("contentId", contentId);
                bundle.putLong("releaseId", releaseId);
                // Starts the retake with request code 200 and the course ids read from the intent;
                // this report is refreshed by onResume once the retake screen closes.
                TransitionUtil.startActivityForResult(TestPerformanceActivity.this, DoTestActivity.class, bundle, 200);
                break;
            case R.id.btn_test_report_all:
                // Does nothing until a fetch has succeeded.
                if (accountPaperAnswerRespVO != null) {
                    Bundle bundleAll = new Bundle();
                    bundleAll.putInt("currentPosition", 0);
                    bundleAll.putSerializable("accountPaperAnswerRespVO", accountPaperAnswerRespVO);
                    bundleAll.putString("titleName", "全部分析");
                    TransitionUtil.startActivity(TestPerformanceActivity.this, ReviewTestActivity.class, bundleAll);
                }
                break;
            default:
                break;
        }
    }
}
