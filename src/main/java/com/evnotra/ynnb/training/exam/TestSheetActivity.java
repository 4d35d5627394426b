/*
 * Shows the answer sheet during a test: a grid of question numbers built from the paper passed in,
 * and a submit button. Submitting asks for confirmation, then returns a result code and finishes;
 * the answers themselves are not sent from here. While open, a broadcast receiver listens for
 * screen, unlock and phone-state events. The isAbnormal flag is set on pause and destroy and
 * cleared two seconds after any of those broadcasts. submitAnswers chooses code 808 for a normal
 * submission and 809 for an abnormal one, for the activity that started this one for a result.
 */
package com.evnotra.ynnb.training.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.exam.adapter.TestSheetAdapter;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.vo.PaperResponseVO;

import java.util.HashMap;
import java.util.Map;

/**
 * 测试答题卡界面
 */
public class TestSheetActivity extends BaseActivity implements View.OnClickListener {
    private View rootView;
    private GridView gvQuestionNumbers;//显示题号
    private TextView tvSubmitAnswers;//交卷
    private PaperResponseVO testPaperRespVO;
    private TestSheetAdapter answerSheetAdapter;
    private int currentPosition;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = getLayoutInflater().inflate(R.layout.activity_answer_sheet, null);
        setContentView(rootView);

        // Defaults to 1 when the extra is absent. The title shows currentPosition + 1, so a passed
        // position of 4 reads "当前 5", and a missing extra reads "当前 2".
        currentPosition = getBundle().getInt("currentPosition", 1);

        // Must be present: initViews calls getExamQuestionRespList on it without a null check.
        testPaperRespVO = (PaperResponseVO) getBundle().getSerializable("testPaperRespVO");
        setTitle("答题卡-当前 " + (currentPosition + 1));
        initViews();
        // Registered once per setUpUI and unregistered in onDestroy, so registrations and
        // unregistrations pair up.
        registerCheatListener();//考试防作弊
    }

    /**
     * Set true in onPause and onDestroy, and set back to false only by message 100 from the
     * handler.
     */
    private boolean isAbnormal = false;
    /**
     * A Handler built without a Looper binds to the creating thread's looper, here the UI thread,
     * so the flag is changed on that thread. Only what == 100 is acted on.
     */
    private Handler broadcastReceiverHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    isAbnormal = false;
                    break;
            }
        }
    };

    private void initViews() {
        gvQuestionNumbers = (GridView) findViewById(R.id.gv_question_numbers);
        tvSubmitAnswers = (TextView) findViewById(R.id.tv_submit_answers);


        tvSubmitAnswers.setOnClickListener(this);//提交试卷
        answerSheetAdapter = new TestSheetAdapter(this, testPaperRespVO.getExamQuestionRespList());
        gvQuestionNumbers.setAdapter(answerSheetAdapter);

    }

    /**
     * 防作弊 info
     */
    private void registerCheatListener() {
        // 注册广播
        IntentFilter mBatInfoFilter = new IntentFilter();
        // Screen on/off, unlock, outgoing-call and phone-state changes all reach the same
        // receiver.
        mBatInfoFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mBatInfoFilter.addAction(Intent.ACTION_SCREEN_ON);
        mBatInfoFilter.addAction(Intent.ACTION_USER_PRESENT);
        mBatInfoFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);//获取呼出电话
        mBatInfoFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(mBatInfoReceiver, mBatInfoFilter);
    }

    /**
     * Only the screen and unlock actions are printed. Every action, including phone-state and
     * outgoing-call events, falls through to the delayed message.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                System.out.println("ACTION_SCREEN_ON");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                System.out.println("ACTION_SCREEN_OFF");
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                System.out.println("ACTION_USER_PRESENT");
            } else if (Intent.ACTION_CALL.equals(action)) { // 拨号
                System.out.println("ACTION_CALL");
            }
            // Each broadcast queues its own message. Three broadcasts in a row give three resets
            // of isAbnormal, each about 2000 ms after its broadcast, even if the activity paused
            // in between.
            broadcastReceiverHandler.sendEmptyMessageDelayed(100, 2000);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logs the tap first, then opens a confirmation dialog. Only the positive button goes
            // on to submit, and the negative button just closes the dialog.
            case R.id.tv_submit_answers://交卷
                Map<String, String> params = new HashMap<>();
                params.put("browse_in_page_type", "click");
                params.put("browse_in_page_id", "40201010201");
                AliyunLogUtil.sendBrowseActionLog(TestSheetActivity.this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);
                final AlertDialog alertDialog = new AlertDialog(this);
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
                        // A separate log event, with its own page id, is sent for the confirmation
                        // before the dialog closes and the sheet submits.
                        Map<String, String> params = new HashMap<>();
                        params.put("browse_in_page_type", "click");
                        params.put("browse_in_page_id", "4020101020101");
                        AliyunLogUtil.sendBrowseActionLog(TestSheetActivity.this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);
                        alertDialog.dismiss();
                        // false selects the normal result code 808.
                        submitAnswers(false);
                    }
                });
                alertDialog.show();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Leaving the foreground marks the state as abnormal until a broadcast's delayed message
     * clears it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isAbnormal = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Unregistering here pairs with registerCheatListener, so the receiver does not stay
     * registered after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        isAbnormal = true;
        super.onDestroy();
        broadcastReceiverHandler.removeCallbacks(null);
        unregisterReceiver(mBatInfoReceiver);
    }

    /**
     * @param isAbnormalSubmit 是否异常提交
     */
    private void submitAnswers(boolean isAbnormalSubmit) {
        // 809 marks an abnormal submission and 808 a normal one. setResult must come before finish
        // so the starting activity receives the code.
        if (isAbnormalSubmit) {
            setResult(809);
        } else {
            setResult(808);
        }
        finish();
    }
}
