/*
 * Second step of changing the phone number: it collects the new number, texts a code to it and
 * submits the change. A code of type MOBILE_RESET_MOBILENO is requested for the typed number.
 * Submit then posts the old cached mobile, the new number and the typed code. On success the new
 * number is written into the cached user info and the activity finishes with result 200, which
 * ChangeMobileStep1Activity watches for so it can close too. Both inputs also swap focused and
 * unfocused backgrounds as focus moves.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.ui.TimeCountButton;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.WebAccountVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class ChangeMobileStep2Activity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {

    private EditText newMobileEdit; // 新的手机号

    private EditText newVerifyCodeEdit; // 新的验证码

    private Button newVerifyCodeBtn; // 新的验证码按钮

    private Button submitBtn; // 提交按钮

    private TimeCountButton time;

    /**
     * Set from the input in both click branches and read by the success callback, so it holds the
     * number from the most recent click.
     */
    private String newMobile;

    private String GET_VERIFY_CODE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/verifyCode/";

    private String CHANGE_MOBILE_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/mobile";

    @Override
    public void setUpUI(Bundle arg0) {
        View view = getLayoutInflater().inflate(R.layout.activity_change_mobile_step2, null);
        setContentView(view);
        setTitle("更改手机号");
        newVerifyCodeBtn = (Button) findViewById(R.id.new_verify_code_btn);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        newMobileEdit = (EditText) findViewById(R.id.new_mobile_edit);
        newVerifyCodeEdit = (EditText) findViewById(R.id.new_verify_code_edit);
        newVerifyCodeBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        newMobileEdit.setOnFocusChangeListener(this);
        newVerifyCodeEdit.setOnFocusChangeListener(this);
        time = new TimeCountButton(newVerifyCodeBtn, 60000, 1000, R.drawable.bg_btn_active, R.drawable.bg_btn_inactive);
    }

    /**
     * Shared by both inputs registered in setUpUI. A view's background switches to the focus
     * drawable when it gains focus and back when it loses it.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        EditText editText = (EditText) view;
        if (hasFocus)
            view.setBackgroundResource(R.drawable.bg_input_focus);
        else
            view.setBackgroundResource(R.drawable.bg_input_unfocus);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.new_verify_code_btn: // 新的验证码
                newMobile = newMobileEdit.getText().toString();
                // Only the length is checked, not the digits: any 11-character text passes, e.g.
                // 12345678901, while 10 or 12 characters show the toast.
                if (BaseUtil.isEmpty(newMobile) || newMobile.length() != 11)
                    showToast("请填写正确的11位手机号");
                else {
                    showLoading2("");
                    HttpUtil.sendGetRequest(this, GET_VERIFY_CODE + newMobile + "/MOBILE_RESET_MOBILENO", null, false,
                            new HttpStringCallback<String>() {
                                @Override
                                public void onSucceed(BaseResult result) {
                                    dismissProgressDialog();
                                    showToast(result.getErrMsg());
                                }

                                @Override
                                public void onFailed(HttpException exception, String msg) {
                                    dismissProgressDialog();
                                }
                            });
                    // As in step 1, the countdown starts when the request is sent rather than when
                    // the reply arrives.
                    time.start();
                }
                break;

            case R.id.submit_btn: // 提交
                String verifyCode = newVerifyCodeEdit.getText().toString();
                newMobile = newMobileEdit.getText().toString();
                // The new number is read and checked again on submit because the field may have
                // been edited after the code was requested.
                if (BaseUtil.isEmpty(newMobile) || newMobile.length() != 11)
                    showToast("请填写正确的11位手机号");
                else if (BaseUtil.isEmpty(verifyCode))
                    showToast("验证码不能为空");
                else {
                    showLoading2("");
                    Map<String, String> params = new HashMap<String, String>();
                    // The old mobile comes from the cached user info, which is the number step 1
                    // verified.
                    params.put("oldMobile", CacheUtil.getUserInfo().getMobile());
                    params.put("newMobile", newMobile);
                    params.put("verifyCode", verifyCode);
                    HttpUtil.sendPostRequest(this, CHANGE_MOBILE_URL, params, false,
                            new HttpStringCallback<String>() {
                                @Override
                                public void onSucceed(BaseResult result) {
                                    dismissProgressDialog();
                                    if (result.isSuccess()) {
                                        // Updates the cached copy so that later reads of the
                                        // cached user info return the new number.
                                        WebAccountVO userInfo = CacheUtil.getUserInfo();
                                        userInfo.setMobile(newMobile);
                                        CacheUtil.saveUserInfo(userInfo);
                                        // 200 is the result code ChangeMobileStep1Activity waits
                                        // for under request code 100. If it changes here, step 1
                                        // stays open after a successful change.
                                        setResult(200);
                                        finish();
                                    } else {
                                        showToast(result.getErrMsg());
                                    }
                                }

                                @Override
                                public void onFailed(HttpException exception, String msg) {
                                    dismissProgressDialog();
                                }
                            });
                }
                break;
        }
    }

}
