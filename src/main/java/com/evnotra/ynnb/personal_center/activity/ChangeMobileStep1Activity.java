/*
 * First step of changing the account's phone number, which proves control of the current number
 * before going on. The cached mobile is shown masked. The code button asks the nurse account
 * service to text a code of type MOBILE_RESET_MOBILENO_SELF to that number. The next button posts
 * the typed code back for checking. When the check passes, it opens ChangeMobileStep2Activity with
 * the code under request code 100, and it closes itself once that step reports result 200.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.ui.TimeCountButton;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class ChangeMobileStep1Activity extends BaseActivity implements View.OnClickListener {

    private EditText oldVerifyCodeEdit; // 旧的验证码

    private Button oldVerifyCodeBtn; // 旧的验证码按钮

    private Button nextStepBtn; // 下一步按钮

    private TextView oldMobile;

    private TimeCountButton time;

    private String mobile;

    private String verifyCode;

    /**
     * This is only a path prefix: the mobile number and the code type are appended as further path
     * segments when a code is requested.
     */
    private String GET_VERIFY_CODE_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/verifyCode/";

    private String VERIFY_OLD_MOBILE_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/verifyCode/check";

    @Override
    public void setUpUI(Bundle arg0) {
        View view = getLayoutInflater().inflate(R.layout.activity_change_mobile_step1, null);
        setContentView(view);
        setTitle("更改手机号");
        oldVerifyCodeEdit = (EditText) findViewById(R.id.old_verify_code_edit);
        oldVerifyCodeBtn = (Button) findViewById(R.id.old_verify_code_btn);
        nextStepBtn = (Button) findViewById(R.id.next_step_btn);
        oldMobile = (TextView) findViewById(R.id.old_mobile);
        oldVerifyCodeBtn.setOnClickListener(this);
        nextStepBtn.setOnClickListener(this);

        mobile = CacheUtil.getUserInfo().getMobile();
        // Masks the middle four digits, which needs an 11-character number: e.g. 12345678901 is
        // shown as 123****8901. An empty cached value shows nothing.
        if (BaseUtil.isEmpty(mobile))
            oldMobile.setText("");
        else
            oldMobile.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
        // Same 60-second, one-second-tick countdown as in step 2, bound here to the old-number
        // code button with active and inactive backgrounds.
        time = new TimeCountButton(oldVerifyCodeBtn, 60000, 1000, R.drawable.bg_btn_active, R.drawable.bg_btn_inactive);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // 旧的验证码
            case R.id.old_verify_code_btn: {
                showLoading2("");
                // The code type in this URL is the same constant sent as type when the code is
                // checked in the next-step branch.
                HttpUtil.sendGetRequest(this, GET_VERIFY_CODE_URL + mobile + "/MOBILE_RESET_MOBILENO_SELF", null, false,
                        new HttpStringCallback<String>() {
                            @Override
                            public void onSucceed(BaseResult result) {
                                dismissProgressDialog();
                                showToast(result.getErrMsg());
                            }

                            @Override
                            public void onFailed(HttpException e, String msg) {
                                dismissProgressDialog();
                            }
                        });
                // The countdown starts as soon as the request is sent, without waiting for the
                // reply, so the button stays held for 60 seconds whatever the outcome.
                time.start();
            }
                break;
            case R.id.next_step_btn: { // 下一步
                // Kept in a field because the success callback runs later and forwards this code
                // to step 2.
                verifyCode = oldVerifyCodeEdit.getText().toString();
                if (BaseUtil.isEmpty(verifyCode))
                    showToast("请填写验证码");
                else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("verifyCode", verifyCode);
                    // The mobile is read from the cache again rather than from the field set in
                    // setUpUI. Both hold the same cached value unless the cache changed in
                    // between.
                    params.put("mobile", CacheUtil.getUserInfo().getMobile());
                    params.put("type", "MOBILE_RESET_MOBILENO_SELF");
                    HttpUtil.sendPostRequest(this, VERIFY_OLD_MOBILE_URL, params, false,
                            new HttpStringCallback<String>() {
                                @Override
                                public void onSucceed(BaseResult result) {
                                    if (result.isSuccess()) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("verifyCode", verifyCode);
                                        TransitionUtil.startActivityForResult(ChangeMobileStep1Activity.this, ChangeMobileStep2Activity.class, bundle, 100);
                                        // Result code 6 is set for this activity's own caller at
                                        // the moment step 2 opens, regardless of how step 2 ends.
                                        setResult(6);
                                    } else {
                                        showToast(result.getErrMsg());
                                    }
                                }

                                @Override
                                public void onFailed(HttpException e, String msg) {
                                }
                            });
                }
            }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // step 2 reports a successful change with result code 200
        if (requestCode == 100 && resultCode == 200) {
            finish();
        }
    }

}
