/*
 * Runs the code step of a password reset for the user read from CNACacheUtil. It shows a masked
 * phone number, asks the server to send a code to that number and, once the user types the code,
 * asks the server to check it. The send-code response supplies a token and uqid, which are held in
 * fields and posted with the check. The check response supplies a fresh token and uqid, which are
 * handed with the number to ForciblySetNewPasswordActivity. A code must be sent before it can
 * usefully be checked, and the screen closes itself once the check succeeds.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.ui.TimeCountButton;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CNACacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.cna.UserInfoVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

@ActionLog(currentId = "30802")
public class CheckVerificationPwActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {
    private EditText etVerifyCode;
    private Button btnSendVerifyCode;
    private Button btnLogin;
    /**
     * Countdown built around btnSendVerifyCode in initViews: 60000 ms in 1000 ms ticks, or sixty
     * one-second steps, started only when a send-code request succeeds.
     */
    private TimeCountButton timeBtn;
    private TextView tvPhone;
    /**
     * Read once in initViews; its mobile number feeds the masked label, the send-code request and
     * the check request.
     */
    private UserInfoVO accountVO;
    /**
     * Value of the "check" extra. When it is non-empty the back key does nothing, and when it
     * equals "check" the back view is also hidden.
     */
    private String checkPassword;

    private String GET_LOGIN_VERIFY_CODE_REQUEST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/verifyCode/";
    private String CHECK_CODE_REQUEST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/verifyCode/check";
    /**
     * Token and uqid from the last successful send-code response; they stay empty strings until
     * one arrives and are posted with the code check.
     */
    private String codeToken ="";
    private String codeUqid ="";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
	View rootView = LayoutInflater.from(CheckVerificationPwActivity.this).inflate(R.layout.activity_check_verification_pw,
		null);
	setContentView(rootView);
	setTitle("重置密码");// 设置标题

	initViews();// 初始化控件
	AnnotationScanner.inject(this);

    }

    @Override
    public void onBackPressed() {
        // Back only works when no "check" extra was given; any non-empty value, not just "check",
        // blocks it.
        if(BaseUtil.isEmpty(checkPassword)){
            super.onBackPressed();
        }

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        accountVO = CNACacheUtil.getUserInfo();
        etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        btnSendVerifyCode = (Button) findViewById(R.id.btn_send_verify_code);
        btnLogin = (Button) findViewById(R.id.btn_login);
        etVerifyCode.setOnFocusChangeListener(this);
        btnSendVerifyCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        // 设置倒计时按钮
        timeBtn = new TimeCountButton(btnSendVerifyCode, 60000, 1000, R.drawable.bg_btn_active, R.drawable.bg_btn_inactive);

        tvPhone = (TextView) findViewById(R.id.tv_phone);
        if (!BaseUtil.isEmpty(accountVO.getMobile())){
            // Keeps characters 0 to 2 and 7 to 10 and masks the rest, so 13812345678 shows as
            // 138****5678; the number needs at least 11 characters here.
            tvPhone.setText("当前手机号：" + accountVO.getMobile().substring(0, 3) + "****"
                    + accountVO.getMobile().substring(7, 11));

        }else{
            tvPhone.setText("当前手机号：");
            showToast("手机号为空，不能重置密码！");
        }

        // Extras are optional; with none, checkPassword stays null and back works normally.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            checkPassword = bundle.getString("check");
            if ("check".equals(checkPassword)) {

                setBackViewGone();
            }
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText tv = (EditText) v;

        // Only etVerifyCode registers this listener, so v is the code field and its background
        // swaps between the focused and unfocused drawables.
        if (hasFocus) {// 焦点在当前TextView
            v.setBackgroundResource(R.drawable.bg_input_focus);
        } else {
            v.setBackgroundResource(R.drawable.bg_input_unfocus);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_verify_code:

                // Both callbacks dismiss this dialog, so it closes whether the request fails or
                // the server answers.
                showLoading2("正在获取验证码");
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", accountVO.getMobile());
                HttpUtil.sendPostRequest(CheckVerificationPwActivity.this, "https://api.nursing.example/nursing-branch-web/app-api/findpwd/mobile/code",
                        params, false, new HttpStringCallback<String>() {
                            @Override
                            public void onFailed(HttpException error, String msg) {
                                CheckVerificationPwActivity.this.dismissProgressDialog();
                                showToast("获取失败");
                            }

                            @Override
                            public void onSucceed(BaseResult result) {
                                CheckVerificationPwActivity.this.dismissProgressDialog();
                                if (result.isSuccess()) {
                                    // The countdown starts only on a server-side success, so a
                                    // failed request does not start it.
                                    timeBtn.start();// 开始计时
                                    // result.getData() is parsed as a JSON object once per key,
                                    // and both values replace any from an earlier request.
                                    codeToken = JSON.parseObject(result.getData()).getString("token");
                                    codeUqid = JSON.parseObject(result.getData()).getString("uqid");
                                    showToast("已发送验证码");
                                } else {
                                    showToast(result.getErrMsg());
                                }
                            }
                        });

                break;
            case R.id.btn_login:// 校验验证码
                String mobileNo = accountVO.getMobile();
                String verifyCode = etVerifyCode.getText().toString();

                // The length test runs on the cached number, not on user input; a 10-character
                // number stops here with a toast and no request.
                if (BaseUtil.isEmptyTrim(mobileNo) || mobileNo.length() != 11) {
                    showToast("您输入11位手机号");
                    break;
                }
                if (BaseUtil.isEmptyTrim(verifyCode)) {
                    showToast("请输入验证码");
                    break;
                }

                Map<String, String> params2 = new HashMap<String, String>();
                params2.put("mobile", mobileNo);
                params2.put("code",verifyCode);
                // These are the values from the send-code step; if no code was sent, empty strings
                // go out.
                params2.put("token", codeToken);
                params2.put("uqid",codeUqid);
                showLoading2("验证中");
                HttpUtil.sendPostRequest(this, "https://api.nursing.example/nursing-branch-web/app-api/findpwd/mobile/checkcode", params2, false, new
                        HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException error, String msg) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        dismissProgressDialog();

                        if (result.isSuccess()) {
                            // The check response supplies its own token and uqid, which replace
                            // the send-code ones for the reset step.
                            String token = JSON.parseObject(result.getData()).getString("token");
                            String uqid = JSON.parseObject(result.getData()).getString("uqid");
                            Bundle bundle = new Bundle();
                            // The key "mobieNo" must match the key read in
                            // ForciblySetNewPasswordActivity.setUpUI.
                            bundle.putString("mobieNo", mobileNo);
                            bundle.putString("token", token);
                            bundle.putString("uqid", uqid);
                            TransitionUtil.startActivity(CheckVerificationPwActivity.this, ForciblySetNewPasswordActivity.class, bundle);
                            // Finishing removes this screen, so back from the new-password screen
                            // does not return to the code step.
                            finish();
                        } else {
                            showToast(result.getErrMsg());
                        }
                    }
                });

                break;
            default:
                break;
        }
    }

}
