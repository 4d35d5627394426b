/*
 * Collects an account application form, validates it, and posts it to the registration endpoint.
 * Each input field switches between a blue and a gray background as it gains and loses focus. The
 * confirm button runs the checks in order and sends six values as form parameters. On success it
 * shows a toast and closes the screen; on failure it only dismisses the loading dialog.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class ApplyAccountActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {

    private EditText et_name, et_position, et_loginAccount, et_phone, et_hospital, et_cooperativePurpose;
    private Button btn_affirm;
    /**
     * The endpoint path is appended to the shared prefix in Constants.HTTP_REQUEST_PREFIX.
     */
    private String POST_REGISTRATION_REQUEST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/registrationHospitalDetail/add";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.activity_apply_account, null);
        setContentView(view);
        setTitle("申请账号");
        initView();
    }

    private void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_position = (EditText) findViewById(R.id.et_position);
        et_loginAccount = (EditText) findViewById(R.id.et_loginAccount);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_hospital = (EditText) findViewById(R.id.et_hospital);
        et_cooperativePurpose = (EditText) findViewById(R.id.et_cooperativePurpose);

        et_name.setOnFocusChangeListener(this);
        et_position.setOnFocusChangeListener(this);
        et_phone.setOnFocusChangeListener(this);
        et_loginAccount.setOnFocusChangeListener(this);
        et_hospital.setOnFocusChangeListener(this);
        et_cooperativePurpose.setOnFocusChangeListener(this);

        btn_affirm = (Button) findViewById(R.id.btn_affirm);
        btn_affirm.setOnClickListener(this);
    }

    /**
     * This listener is registered only on the six EditTexts, so the cast to EditText holds for
     * every call it gets.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        if (hasFocus) {
            editText.setBackgroundResource(R.drawable.bg_blue_et);
        } else {
            editText.setBackgroundResource(R.drawable.bg_gray_et);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_affirm:
                // The values are read without trimming; the checks test trimmed emptiness, but the
                // untrimmed text is what gets sent.
                String name = et_name.getText().toString();
                String loginAccount = et_loginAccount.getText().toString();
                String position = et_position.getText().toString();
                String phone = et_phone.getText().toString();
                String hospital = et_hospital.getText().toString();
                String cooperativePurpose = et_cooperativePurpose.getText().toString();

                if (BaseUtil.isEmptyTrim(name)) {
                    showToast("请输入姓名");
                    return;
                }

                if (BaseUtil.isEmptyTrim(loginAccount)) {
                    showToast("请输入登录账号");
                    return;
                }

                // The phone number must be exactly 11 characters long. For example, "1380013800"
                // has 10 and is rejected. Only the length is checked, not whether the characters
                // are digits.
                if (BaseUtil.isEmptyTrim(phone) || phone.length() != 11) {
                    showToast("请输入11位手机号");
                    return;
                }

                if (BaseUtil.isEmptyTrim(hospital)) {
                    showToast("请输入医院名称");
                    return;
                }

                // An empty cooperation purpose stops the submit without showing a toast. Position
                // has no check at all and may be sent empty.
                if (BaseUtil.isEmptyTrim(cooperativePurpose)) {
                    return;
                }

                // Some form fields go out under different server names: hospital becomes
                // hospitalName and the purpose becomes cooperationIntention.
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("loginAccount", loginAccount);
                params.put("position", position);
                params.put("phone", phone);
                params.put("hospitalName", hospital);
                params.put("cooperationIntention", cooperativePurpose);

                // The loading dialog opens before the request, and both callbacks dismiss it.
                showLoading2("提交中");
                HttpUtil.sendPostRequest(ApplyAccountActivity.this, POST_REGISTRATION_REQUEST, params,
                        false, new HttpStringCallback<String>() {
                            @Override
                            public void onFailed(HttpException exception, String msg) {
                                dismissProgressDialog();
                            }

                            @Override
                            public void onSucceed(BaseResult result) {
                                dismissProgressDialog();
                                // On a server-side error the screen stays open and shows the
                                // returned error message; only a successful result closes it.
                                if (result.isSuccess()) {
                                    showToast("申请成功");
                                    finish();
                                } else {
                                    showToast(result.getErrMsg());
                                }
                            }
                        });
                break;
        }
    }
}
