/*
 * Shows the rules of one exam before a student starts it and turns the single bottom button into a
 * scan sign-in action, a start action, a live countdown or a disabled label. Every onResume
 * refetches the notice and setView rebuilds the button state from the response, so returning from
 * another screen such as the scan screen shows the updated state. isStart is the gate that onClick
 * checks before opening DoExaminationActivity; it is set by setView and by the CountDownTimer,
 * whose onFinish flips it to true. The timer field holds at most one running countdown, cancelled
 * on each refresh and in onDestroy.
 */
package com.evnotra.ynnb.training.exam;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.ScanQrCodeActivity;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.utils.CommonUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ExamNoticeRespVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 考试须知
 * 展示考试的分数、时长、补考次数及考试时间等信息；
 * 如果开启扫码签到，则需要在开始考试前先进行扫码签到
 */

public class ExamInstructionsActivity extends BaseActivity implements View.OnClickListener {
    private TextView btnStartTest;
    private TextView tvTestTotalPoints;
    private TextView tvTestPassPoints;
    private TextView tvTestTotalDuration;
    private TextView tvTestResitTimes;
    private TextView tvTestForCredit;
    private TextView tvExamLeaveTime;

    /**
     * Button text picked by setView from the date check; used only when the button ends up
     * disabled.
     */
    private String textString;
    /**
     * Planned start time in milliseconds when the exam starts later today, otherwise 0; a
     * countdown runs only when it is above 0.
     */
    private long startExam;
    private String GET_TEST_INSTRUCTIONS = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/exam/v2.1.2/notice";
    private long releaseStudentId;
    private long releasePaperId;
    /**
     * Gate for starting the exam; onClick does nothing but log while it is false.
     */
    private boolean isStart = false;
    private ExamNoticeRespVO examNoticeRespVO;
    private String examTitle;//用于标题显示
    private View rootView;
    private CountDownTimer timer;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Reuses the inflated root if it already exists instead of inflating again.
        if (rootView == null)
            rootView = getLayoutInflater().inflate(R.layout.activity_test_instructions, null);
        setContentView(rootView);
        // releaseStudentId defaults to 0 and releasePaperId to 1 when the caller omits them; both
        // are sent as query parameters.
        releaseStudentId = getIntent().getExtras().getLong("releaseStudentId", 0);
        releasePaperId = getBundle().getLong("releasePaperId", 1);
        examTitle = getBundle().getString("examTitle", "考试须知");
        setTitle(examTitle);
        initView();
    }

    private void initView() {
        tvTestTotalPoints = (TextView) findViewById(R.id.tv_test_total_points);
        tvTestPassPoints = (TextView) findViewById(R.id.tv_test_pass_points);
        tvTestTotalDuration = (TextView) findViewById(R.id.tv_test_total_duration);
        tvTestResitTimes = (TextView) findViewById(R.id.tv_test_resit_times);
        tvTestForCredit = (TextView) findViewById(R.id.tv_test_for_credit);
        tvExamLeaveTime = (TextView) findViewById(R.id.tv_exam_leave_time);
        btnStartTest = (TextView) findViewById(R.id.btn_start_test);
        btnStartTest.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in setUpUI makes the button state refresh each time the screen
        // comes back to the foreground.
        getData();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks from updating views of a destroyed activity.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    private void getData() {
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("releasePaperId", String.valueOf(releasePaperId));
        params.put("releaseStudentId", String.valueOf(releaseStudentId));
        params.put("queryVersion", "2621");
        params.put("deviceNumber", CommonUtil.getDeviceId(this));
        HttpUtil.sendGetRequest(this, GET_TEST_INSTRUCTIONS, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                dismissProgressDialog();
                showToast(s);
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                dismissProgressDialog();
                if (baseResult.isSuccess()) {
                    examNoticeRespVO = baseResult.toObject(ExamNoticeRespVO.class);
                    // A successful result with no body leaves the previous view state and the
                    // stored notice untouched.
                    if (examNoticeRespVO != null) {
                        setView(examNoticeRespVO);
                    }
                } else {
                    showToast(baseResult.getErrMsg());
                }
            }
        });
    }


    private void setView(ExamNoticeRespVO examNoticeRespVO) {
        // Cancelling first keeps an old countdown from overwriting the button after the state has
        // changed.
        if (timer != null) timer.cancel();
        tvTestTotalPoints.setText(examNoticeRespVO.getTotalScore() + "分");
        tvTestPassPoints.setText(examNoticeRespVO.getPassScore() + "分");
        tvTestTotalDuration.setText(examNoticeRespVO.getDuration() + "分钟");
        tvTestResitTimes.setText(examNoticeRespVO.getRetakeTime() + "次");
        tvTestForCredit.setText(examNoticeRespVO.getGainCredit() + "分");
        tvExamLeaveTime.setText("考试过程中离开页面超过" + examNoticeRespVO.getLeaveTime() + "次，自动结束考试");
        // Four cases follow: -2 means expired, -1 shows the start label, 0 means a start time
        // later today that gets a countdown, anything else shows the start date.
        int dayNumber = DateUtil.convertTimeToFormat(examNoticeRespVO.getPlanStartTime(), examNoticeRespVO.getPlanEndTime());
        if (dayNumber == -2) {//已结束
            textString = "已过期";
            startExam = 0;
        } else if (dayNumber == -1) {
            textString = "开始考试";
            startExam = 0;
        } else if (dayNumber == 0) {//记录开始时间，用于倒计时
            textString = DateUtil.getTextTimeStr(examNoticeRespVO.getPlanStartTime());
            startExam = examNoticeRespVO.getPlanStartTime();
        } else {
            textString = DateUtil.timeMillis2TimeStr2(examNoticeRespVO.getPlanStartTime()) + "开始";
            startExam = 0;
        }


        // Scan sign-in wins over every other state: a user who has not signed in on an exam that
        // needs it sees the sign-in button even if the exam could start.
        if (examNoticeRespVO.getSignIn() == 0 && examNoticeRespVO.getScanSignIn() == 1) {
            btnStartTest.setBackgroundColor(getResources().getColor(R.color.main_bule));
            btnStartTest.setText("扫码签到");
        } else if (examNoticeRespVO.isCanExam()) {
            isStart = true;
            btnStartTest.setBackgroundColor(getResources().getColor(R.color.main_bule));
            btnStartTest.setText("开始考试");
        } else {
            if (startExam > 0) {//计算剩余时间，刷新剩余时间
                // Each resume with a start time later today creates a new timer. The earlier timer
                // is cancelled first in setView.
                countDown(startExam - examNoticeRespVO.getSystemDate());
            } else {
                isStart = false;
                btnStartTest.setBackgroundColor(Color.parseColor("#ECECF0"));
                btnStartTest.setText(textString);
                btnStartTest.setTextColor(Color.parseColor("#ADADAD"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start_test:
                if (examNoticeRespVO != null) {
                    if (examNoticeRespVO.getSignIn() == 0 && examNoticeRespVO.getScanSignIn() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putLong("releasePaperId", releasePaperId);
                        bundle.putBoolean("fromSelf", true);
                        TransitionUtil.startActivity(this, ScanQrCodeActivity.class, bundle);
                    } else {
                        if (isStart) {
                            /******************************阿里云日志***************************************/
                            Map<String, String> params = new HashMap<>();
                            params.put("browse_in_page_type", "click");
                            params.put("browse_in_page_id", "402010101");
                            AliyunLogUtil.sendBrowseActionLog(this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);
                            /*******************************阿里云日志**************************************/
                            Bundle bundle = new Bundle();
                            bundle.putLong("paperId", releasePaperId);
                            bundle.putLong("releaseStudentId", releaseStudentId);
                            TransitionUtil.startActivity(this, DoExaminationActivity.class, bundle);
                            finish();
                        } else {
                            LogUtils.e("还不能考试啊====请耐心等待");
                        }
                    }
                }
                break;
        }
    }

    /**
     * 倒计时设置
     *
     * @param timeStr 距离开始考试的毫秒数
     */

    private void countDown(long timeStr) {


        // Ticks every 1000 ms for the given duration; the duration comes from the server's clock,
        // so a wrong device clock doesn't shift the countdown.
        timer = new CountDownTimer(timeStr, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Kept false on every tick so a tap during the countdown cannot start the exam.
                isStart = false;
                // Splits the remaining time into whole hours, minutes and seconds, e.g. 3,725,000
                // ms gives hour 1, minute 62 - 60 = 2, second 3725 - 3600 - 120 = 5, shown as
                // "01:02:05".
                String hour = String.format("%02d", millisUntilFinished / (1000 * 60 * 60));
                String minute = String.format("%02d", millisUntilFinished / (1000 * 60) - millisUntilFinished / (1000 * 60 * 60) * 60);
                String second = String.format("%02d", millisUntilFinished / (1000) - millisUntilFinished / (1000 * 60 * 60) * 60 * 60 - (millisUntilFinished / (1000 * 60) - millisUntilFinished / (1000 * 60 * 60) * 60) * 60);
                // The grey colour is applied through the HTML font tag, since the countdown path
                // does not set a text colour on the button.
                btnStartTest.setText(Html.fromHtml("<font color=#ADADAD>" + hour + ":" + minute + ":" + second + "  后开始</font>"));
                btnStartTest.setBackgroundColor(Color.parseColor("#ECECF0"));
            }

            @Override
            public void onFinish() {
                // When the countdown ends the exam becomes startable without another request, and
                // the text colour is switched to white to replace the grey countdown styling.
                isStart = true;
                btnStartTest.setBackgroundColor(getResources().getColor(R.color.main_bule));
                btnStartTest.setText("开始考试");
                btnStartTest.setTextColor(getResources().getColor(R.color.white));
            }
        };
        timer.start();
    }
}
