/*
 * Lets the user write and submit a question, either to an expert (type 0) or about a course (any
 * other type), using the id, name and type read from the launching bundle. initViews sets the
 * prompt text for the chosen type and schedules the soft keyboard to open after a delay. The
 * title's right-hand action checks the trimmed text and then calls postExpertData or
 * postCourseData, which POST the question with cached user details. On success each sets result
 * code 100 or 200 and finishes, and the list screen uses that code to reload the right list.
 */
package com.evnotra.ynnb.training.expert;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.ConstantUrls;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 *@描述:发布问题
 */
public class ReleaseProblemActivity extends BaseActivity {
    private View view;
    private String name;
    private String id;
    private int type;
    private LinearLayout laTitle;
    private EditText etSubmitProblem;
    private TextView tvDescription;
    private String RELEASE_PROBLEM =  Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/expertTeam/v2.5.4/question";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.activity_release_problem, null);
        setContentView(view);
        setRightText("发布");
        // Missing extras fall back to an empty name and id and type 0, the expert mode.
        name = getBundle().getString("name", "");
        id = getBundle().getString("id", "");
        type = getBundle().getInt("type", 0);
        setRightTextClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // The text is trimmed, so input made only of whitespace is rejected with a toast.
                if(!BaseUtil.isEmpty(etSubmitProblem.getText().toString().trim())){
                    if (type == 0){
                        postExpertData();
                    }else{
                        postCourseData();
                    }
                }else {
                    showToast("请输入提问内容");
                }
            }
        });
        setTitle("我要提问");
        initViews();
    }

    private void initViews() {
        tvDescription = (TextView) findViewById(R.id.tv_description);
        etSubmitProblem =(EditText) findViewById(R.id.et_submit_problem);
        laTitle = (LinearLayout) findViewById(R.id.la_title);
        // Type 0 shows the header with the expert name in HTML; any other type hides the header
        // and uses a general course hint.
        if(type == 0){
            laTitle.setVisibility(View.VISIBLE);
            tvDescription.setText(Html.fromHtml("<font color=#555555>向</font><font color=#1A92FF>" + name + "</font><font color=#555555>老师提问</font>"));
            etSubmitProblem.setHint(name+" 老师将定期上线回复您的问题。老师回复后，系统会自动通知您！");
        }else{
            laTitle.setVisibility(View.GONE);
            etSubmitProblem.setHint("您对课程有任何疑问，可以在这里告诉我们。专家回复后，系统会消息通知您。");
        }

        // The task runs on the Timer's own thread after 998 milliseconds and asks the input method
        // manager to open the keyboard for the question field.
        Timer timer = new Timer();
        timer.schedule(new TimerTask(){
            @Override
            public void run(){
                InputMethodManager inputManager = (InputMethodManager) etSubmitProblem.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etSubmitProblem, 0);
            }
        }, 998);
    }
    /**
     * Posts the expert id and name, the asker's id, name, hospital id and hospital name, and the
     * trimmed question text.
     */
    private void postExpertData() {
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("expertId", id);
        params.put("expertName", name);
        params.put("askUserId", CacheUtil.getUserId());
        // String.valueOf turns a null name into the text "null" instead of a null parameter.
        params.put("askUserName", String.valueOf(CacheUtil.getUserInfo().getName()));
        params.put("askUserHosId", CacheUtil.getHospitalId());
        params.put("askUserHosName", String.valueOf(CacheUtil.getUserInfo().getHospital().getName()));
        params.put("question",etSubmitProblem.getText().toString().trim());
        HttpUtil.sendPostRequest(this,
                RELEASE_PROBLEM, params, false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        // On a network failure only the dialog closes; the screen stays open with
                        // the text, so the user can send it again.
                        dismissProgressDialog();

                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        dismissProgressDialog();
                        if (result.isSuccess()) {
                            dismissProgressDialog();
                            // Result code 100 tells the list screen to reload page 1 of the expert
                            // questions.
                            setResult(100);
                            showToast("提交成功");
                            finish();
                        }
                    }
                });
    }
    /**
     * Posts the class id and name, the nurse's id, name and avatar file id, and the trimmed text
     * as content.
     */
    private void postCourseData() {
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("classId", id);
        params.put("className", name);
        params.put("nurseId", CacheUtil.getUserId());
        params.put("nurseName", CacheUtil.getUserInfo().getName());
        params.put("nurseAvatar", CacheUtil.getUserInfo().getAvatarFileId());
        params.put("content",etSubmitProblem.getText().toString().trim());
        HttpUtil.sendPostRequest(this,
                ConstantUrls.COURSE_PUT_QUESTION, params, false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        dismissProgressDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        dismissProgressDialog();
                        if (result.isSuccess()) {
                            dismissProgressDialog();
                            // Result code 200 tells the list screen to reload page 1 of the course
                            // questions.
                            setResult(200);
                            showToast("提交成功");
                            finish();
                        }else {
                            // The server's error message is shown and the screen stays open.
                            showToast(result.getErrMsg());
                        }
                    }
                });
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Clears the text and focus, then hides the keyboard using the field's window token; this
        // runs after super.onDestroy.
        etSubmitProblem.setText("");
        etSubmitProblem.clearFocus();
          /*清空文字、焦点后隐藏键盘*/
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSubmitProblem.getWindowToken(), 0);
    }
}
