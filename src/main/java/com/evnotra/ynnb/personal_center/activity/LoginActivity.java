/*
 * Runs a two-step forgot-password check using an SMS code. The first button asks the server to
 * text a code to a mobile number and keeps the token and uqid it returns. The second button posts
 * the number, the typed code and those two values for checking. On success it opens
 * SetNewPasswordActivity with the number and the token and uqid from the check reply, then closes
 * itself. codeToken and codeUqid are the state shared by the two steps, so a successful send must
 * come first for the check to carry real values.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.ui.TimeCountButton2;
import com.evnotra.ynnb.ui.view.EditTextWithDel2;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码：手机验证码校验通过后进入设置新密码页面
 */

public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {
    private EditTextWithDel2 mobileEdit;
    private EditText verifyCodeEdit;
    private Button sendVerifyCodeBtn;//发送验证码
    private Button loginBtn;
    private ImageButton delBtn;
    private TimeCountButton2 time;
    private String GET_LOGIN_VERIFY_CODE_REQUEST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/verifyCode/";
    private String CHECK_CODE_REQUEST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/verifyCode/check";
    /**
     * Set only by a successful send. A missing field in the reply is mapped back to an empty
     * string, so the check request never puts null into its params.
     */
    private String codeToken = "";
    private String codeUqid = "";
    private String flag; //跳转来源标识

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_login, null);
        setContentView(view);
        flag = getIntent().getStringExtra("flag");
        initViews();
    }

    private void initViews() {
        setTitle("忘记密码");
        mobileEdit = (EditTextWithDel2) findViewById(R.id.mobileEdit);
        verifyCodeEdit = (EditText) findViewById(R.id.verifyCodeEdit);
        sendVerifyCodeBtn = (Button) findViewById(R.id.sendVerifyCodeBtn);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        mobileEdit.setOnFocusChangeListener(this);
        verifyCodeEdit.setOnFocusChangeListener(this);
        sendVerifyCodeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        // The countdown is bound to the send button but started only in the send success callback,
        // so a failed or rejected send leaves the button as it was.
        time = new TimeCountButton2(sendVerifyCodeBtn, 60000, 1000);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 获取验证码
            case R.id.sendVerifyCodeBtn: {
                String mobile = mobileEdit.getText().toString();
                // The only rules are a non-blank value of exactly 11 characters, with no digit
                // check. For example, 13800000000 passes, while 1380000000 (10 characters) gets
                // the 11-digit toast.
                if (!BaseUtil.isEmptyTrim(mobile) && mobile.length() == 11) {
                    showLoading2("正在获取验证码");
                    Map<String, String> smsParams = new HashMap<>();
                    smsParams.put("mobile", mobile);
                    HttpUtil.sendPostRequest(this, "https://nursing.example/nursing-branch-web/app-api/findpwd/mobile/code", smsParams, false, new HttpStringCallback<String>() {

                        @Override
                        public void onFailed(HttpException exception, String msg) {
                            dismissProgressDialog();
                            showToast("获取失败");
                        }

                        @Override
                        public void onSucceed(BaseResult result) {
                            dismissProgressDialog();
                            if (result.isSuccess()) {
                                // result.getData() is parsed as a JSON object to read token, and
                                // parsed again below to read uqid.
                                codeToken = JSON.parseObject(result.getData()).getString("token");
                                if (codeToken == null) {
                                    codeToken = "";
                                }
                                codeUqid = JSON.parseObject(result.getData()).getString("uqid");
                                if (codeUqid == null) {
                                    codeUqid = "";
                                }
                                // The countdown and the toast run only after the server reports
                                // success.
                                time.start();
                                showToast("已发送验证码短信");
                            } else {
                                showToast(result.getErrMsg());
                            }

                        }
                    });
                } else {
                    showToast("请输入11位手机号");
                }
            }
            break;
            case R.id.loginBtn: {
                final String mobileNo = mobileEdit.getText().toString();
                String verifyCode = verifyCodeEdit.getText().toString();
                // The same 11-character rule as the send step is checked again, because the number
                // may have been edited after the code was sent.
                if (!BaseUtil.isEmptyTrim(mobileNo) && mobileNo.length() == 11) {
                    if (BaseUtil.isEmptyTrim(verifyCode)) {
                        showToast("请输入验证码");
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", mobileNo);
                    params.put("code", verifyCode);
                    // These hold whatever the last successful send stored, or empty strings if no
                    // send succeeded on this screen.
                    params.put("token", codeToken);
                    params.put("uqid", codeUqid);
                    showLoading2("验证中");
                    HttpUtil.sendPostRequest(this, "https://nursing.example/nursing-branch-web/app-api/findpwd/mobile/checkcode", params, false, new HttpStringCallback<String>() {

                        @Override
                        public void onFailed(HttpException exception, String msg) {
                            // A failed check only closes the dialog and shows no message.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSucceed(BaseResult result) {
                            dismissProgressDialog();
                            if (result.isSuccess()) {
                                // The next screen gets the token and uqid from this check reply,
                                // not the values from the send step.
                                String token = JSON.parseObject(result.getData()).getString("token");
                                String uqid = JSON.parseObject(result.getData()).getString("uqid");
                                Bundle bundle = new Bundle();
                                // The key is spelled mobieNo, so the reading screen must use the
                                // same spelling.
                                bundle.putString("mobieNo", mobileNo);
                                bundle.putString("token", token);
                                bundle.putString("uqid", uqid);
                                TransitionUtil.startActivity(LoginActivity.this, SetNewPasswordActivity.class, bundle);
                                // Finishing removes this screen from the back stack, so pressing
                                // back on the new-password screen does not return to the code
                                // check.
                                finish();
                            } else {
                                showToast(result.getErrMsg());
                            }
                        }
                    });
                } else {
                    showToast("您输入11位手机号");
                }

            }
            break;
            default:
                break;
        }
    }
}
