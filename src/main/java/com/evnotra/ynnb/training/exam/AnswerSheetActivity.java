/*
 * Shows the answer sheet grid for the exam paper passed in the bundle, and ends with a result code
 * for the caller: 808 when the user confirms submission, 809 when the paper is submitted
 * automatically for leaving the page too often. onPause marks a leave in isAbnormal. onResume
 * counts that leave against a per-paper counter kept by CacheUtil, then either submits or warns. A
 * broadcast receiver for screen, unlock and phone events clears isAbnormal two seconds after each
 * broadcast it gets.
 */
package com.evnotra.ynnb.training.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.exam.adapter.AnswerSheetAdapter;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.vo.ExamPaperRespVO;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 答题卡
 */

public class AnswerSheetActivity extends BaseActivity implements View.OnClickListener {

    private View rootView;
    private GridView gvQuestionNumbers;
    private TextView tvSubmitAnswers;
    private AnswerSheetAdapter answerSheetAdapter;
    /**
     * Zero-based index of the question the user came from. It is shown one-based in the title, so
     * index 0 reads "当前 1".
     */
    private int currentPosition;

    private ExamPaperRespVO examPaperRespVO;

    /**
     * Set on every pause and cleared after a leave is counted or by the delayed handler message.
     * onResume acts on it only when it is true.
     */
    private boolean isAbnormal = false;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = getLayoutInflater().inflate(R.layout.activity_answer_sheet, null);
        setContentView(rootView);
        // When the key is missing, the default of 1 makes the title read "当前 2".
        currentPosition = getBundle().getInt("currentPosition",1);
        examPaperRespVO = (ExamPaperRespVO) getBundle().getSerializable("examPaperRespVO");
        setTitle("答题卡-当前 " + (currentPosition + 1));
        initViews();
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerCheatListener();
    }

    private void initViews() {
        gvQuestionNumbers = (GridView) findViewById(R.id.gv_question_numbers);
        tvSubmitAnswers = (TextView) findViewById(R.id.tv_submit_answers);
        tvSubmitAnswers.setOnClickListener(this);
        answerSheetAdapter = new AnswerSheetAdapter(this, examPaperRespVO.getExamQuestionRespList());
        gvQuestionNumbers.setAdapter(answerSheetAdapter);
    }

    //=====================================作弊行为记录 start==========================================================

    private void registerCheatListener() {
        IntentFilter filter = new IntentFilter();
        //系统屏幕的灭屏
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        //系统屏幕的开屏
        filter.addAction(Intent.ACTION_SCREEN_ON);
        //用户解锁
        filter.addAction(Intent.ACTION_USER_PRESENT);
        //去电广播
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        //手机状态
        filter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(mBatInfoReceiver, filter);
    }

    /**
     * Message 100 is the only message handled, and it clears isAbnormal. If it arrives before
     * onResume, that pause is not counted as a leave.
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

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // 开屏
                System.out.println("ACTION_SCREEN_ON");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 锁屏
                System.out.println("ACTION_SCREEN_OFF");
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // 解锁
                System.out.println("ACTION_USER_PRESENT");
            } else if (Intent.ACTION_CALL.equals(action)) {
                // 去电广播
                System.out.println("ACTION_CALL");
            }
            // Runs for every broadcast that passes the filter, whatever the branch above. Each one
            // schedules a clear of isAbnormal 2000 ms later.
            broadcastReceiverHandler.sendEmptyMessageDelayed(100, 2000);
        }
    };

    //=====================================作弊行为记录 end==========================================================

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit_answers: {
                Map<String, String> params = new HashMap<>();
                params.put("browse_in_page_type", "click");
                params.put("browse_in_page_id", "40201010201");
                // Logs the tap on the submit button before asking for confirmation. The confirm
                // tap below is logged with its own page id.
                AliyunLogUtil.sendBrowseActionLog(AnswerSheetActivity.this, "317hu_android_browse_action",
                        "bz_317hu_prod_app_browse_action", params);
                final AlertDialog alertDialog = new AlertDialog(AnswerSheetActivity.this);
                alertDialog.setDisplayMsg("温馨提示", "您确定要结束考试，并提交答案？", false);
                alertDialog.setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> params = new HashMap<>();
                        params.put("browse_in_page_type", "click");
                        params.put("browse_in_page_id", "4020101020101");
                        AliyunLogUtil.sendBrowseActionLog(AnswerSheetActivity.this, "317hu_android_browse_action",
                                "bz_317hu_prod_app_browse_action", params);
                        alertDialog.dismiss();
                        // A normal submission, so the result code is 808.
                        submitAnswers(false);
                    }
                });
                alertDialog.show();
            }
            break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isAbnormal = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts only papers with a positive id. The flag is reset right away, so one pause is
        // counted at most once.
        if (isAbnormal && examPaperRespVO.getId()>0) {
            CacheUtil.addExamTimes(examPaperRespVO.getReleasePaperId());
            isAbnormal = false;
            // The count is compared with strict greater-than. With a leave time of 3, returns one
            // to three show the warning and the fourth return submits.
            if (CacheUtil.getExamTimes(examPaperRespVO.getReleasePaperId()) > examPaperRespVO.getLeaveTime()) {
                // The end time is stamped before finishing, so the finish time reflects the
                // automatic submission.
                examPaperRespVO.setDoEndTime(new Date());
                submitAnswers(true);
            } else {
                final AlertDialog alertDialog = new AlertDialog(AnswerSheetActivity.this);
                alertDialog.setDisplayMsg("温馨提示", "离开页面" + examPaperRespVO.getLeaveTime() + "次自动交卷哦~", false);
                alertDialog.getBtnNegative().setVisibility(View.GONE);
                alertDialog.setPositive("知道了，继续答题", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> params = new HashMap<>();
                        params.put("browse_in_page_type", "click");
                        // The log page id differs when the stored count is exactly 3.
                        if (CacheUtil.getExamTimes(examPaperRespVO.getReleasePaperId()) == 3) {
                            params.put("browse_in_page_id", "402010105");
                        } else {
                            params.put("browse_in_page_id", "402010104");
                        }
                        AliyunLogUtil.sendBrowseActionLog(AnswerSheetActivity.this, "317hu_android_browse_action",
                                "bz_317hu_prod_app_browse_action", params);
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Set before teardown. The handler callbacks and the receiver are then released, in that
        // order.
        isAbnormal = true;
        super.onDestroy();
        broadcastReceiverHandler.removeCallbacks(null);
        unregisterReceiver(mBatInfoReceiver);
    }

    /**
     * @param isAbnormalSubmit 是否是非正常交卷
     */
    private void submitAnswers(boolean isAbnormalSubmit) {
        if (isAbnormalSubmit) {
            setResult(809);
        } else {
            setResult(808);
        }
        finish();
    }
}
