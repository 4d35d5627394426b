/*
 * Binds an Alipay account to the signed-in user after an SMS check on the user's own phone number.
 * The account id and name come from the launching bundle. The phone field is filled from the
 * cached user info and locked. The two buttons route through onClick to getVerifyCode and
 * postBind. getVerifyCode asks the user-centre service for a code and starts the 60-second
 * countdown only when the server reports success. postBind then sends the account, the typed code
 * and the user id, and closes the screen on success.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.ui.TimeCountButton2;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.RegexUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class BindAlipayActivity extends BaseActivity implements View.OnClickListener {
    private View rootView;
    private EditText edtMobile; //手机号
    private EditText edtVerifyCode; //验证码
    private Button btnGetVerifyCode; //获取验证码
    private Button btnSubmit; //提交
    /**
     * Countdown tied to the get-code button: 60000 ms in total with a tick every 1000 ms, so about
     * 60 one-second steps before the button can be used again.
     */
    private TimeCountButton2 timer;

    private String GET_BIND_ALIPAY_VERIFY_CODE_REQUEST = Constants.USER_CENTER_HOST + "/userCentral-web/user/alipayRest/createAlipayVerify";
    private String POST_BIND_ALIPAY_URL = Constants.USER_CENTER_HOST + "/userCentral-web/user/alipayRest/bindAlipay";
    private String alipayId;
    private String alipayName;

    @Override
    public void setUpUI(Bundle arg0) {
        // Reuses a root view that is already inflated, so the layout is not inflated a second time
        // if setUpUI runs again.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_bind_alipay, null);
        }
        setContentView(rootView);
        setTitle("验证信息");
        initView();
        // Both values default to an empty string when the launcher did not supply them, so
        // postBind never puts null into the JSON for them.
        alipayId = getBundle().getString("alipayId", "");
        alipayName = getBundle().getString("alipayName", "");
        // The number is locked to the cached account's mobile, so the empty and format checks
        // below only fail if that cached value is itself empty or malformed.
        edtMobile.setEnabled(false);
        edtMobile.setText(CacheUtil.getUserInfo().getMobile());
    }

    public void initView() {
        edtMobile = (EditText) findViewById(R.id.edt_mobile);
        edtVerifyCode = (EditText) findViewById(R.id.edt_verify_code);
        btnGetVerifyCode = (Button) findViewById(R.id.btn_get_verifycode);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        btnGetVerifyCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        timer = new TimeCountButton2(btnGetVerifyCode, 60000, 1000);
    }

    public void getVerifyCode() {
        String mobile = edtMobile.getText().toString();
        if (BaseUtil.isEmptyTrim(mobile)) {
            showToast("请输入手机号");
        } else if (!RegexUtil.checkPhone(mobile)) {
            showToast("请输入正确格式手机号");
        } else {
            showLoading2("");
            Map<String, String> params = new HashMap<String, String>();
            // Only the cached user id is sent. The displayed mobile is checked locally but is not
            // part of the request.
            params.put("useId", CacheUtil.getUserId());

            HttpUtil.sendGetRequest(this, GET_BIND_ALIPAY_VERIFY_CODE_REQUEST, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException error, String msg) {
                    dismissProgressDialog();
                    showToast("获取失败");
                }

                @Override
                public void onSucceed(BaseResult result) {
                    dismissProgressDialog();
                    if (result.isSuccess()) {
                        // The countdown starts only after a successful reply, so a failed request
                        // leaves the button usable for an immediate retry.
                        timer.start();
                        showToast(result.getErrMsg());
                    } else {
                        showToast(result.getErrMsg());
                    }
                }
            });
        }
    }

    public void postBind() {
        String mobile = edtMobile.getText().toString();
        String verifyCode = edtVerifyCode.getText().toString();
        if (BaseUtil.isEmptyTrim(mobile)) {
            showToast("请输入手机号");
        } else if (BaseUtil.isEmptyTrim(verifyCode)) {
            showToast("请输入验证码");
        } else {
            showLoading2("正在提交...");
            // Values are typed as Object so the user id goes into the JSON as a number rather than
            // a string.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("alipayMobile", alipayId);
            params.put("alipayName", alipayName);
            params.put("verify", verifyCode);
            // Long.valueOf throws NumberFormatException if the cached user id is not a decimal
            // number, and it does so before any request is sent.
            params.put("userId", Long.valueOf(CacheUtil.getUserId()));

            // The whole payload is turned into one JSON string and posted as a single form field
            // named data, e.g. data={"verify":"123456","userId":42,...}.
            JSONObject json = new JSONObject(params);
            Map<String, String> params1 = new HashMap<String, String>();
            params1.put("data", json.toJSONString());

            HttpUtil.sendPostRequest(this, POST_BIND_ALIPAY_URL, params1, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException error, String msg) {
                    dismissProgressDialog();
                    showToast(msg);
                }

                @Override
                public void onSucceed(BaseResult result) {
                    dismissProgressDialog();
                    if (result.isSuccess()) {
                        showToast(result.getErrMsg());
                        finish();
                    } else {
                        showToast(result.getErrMsg());
                        // After a rejected bind the typed code is cleared so the user must enter
                        // it again. The countdown is left running.
                        edtVerifyCode.setText("");
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verifycode:
                getVerifyCode();
                break;
            case R.id.btn_submit:
                postBind();
                break;
        }
    }
}
