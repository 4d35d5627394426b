/*
 * Finishes a password reset. It reads the phone number, token and uqid passed in by the
 * verification screen, then validates two typed passwords. It posts the hashed new password
 * together with that token and uqid to the server. Each clear button empties its matching field.
 * On success it opens MainActivity and closes itself; on failure it shows the error and stays open
 * so the user can retry.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.MD5Util;
import com.evnotra.ynnb.utils.RegexUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class ForciblySetNewPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText edt_newPassword1;
    private EditText edt_newPassword2;
    private ImageButton delBtn1;
    private ImageButton delBtn2;
    private Button btn_finish;
    /**
     * Extras from the verification step, sent back with the reset request; setUpUI overwrites
     * these empty defaults, with null if an extra is missing.
     */
    private String token ="";
    private String uqid ="";
    private String mobieNo;

    private String SET_PASSWORD_REQUEST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/forgetPassword";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(ForciblySetNewPasswordActivity.this).inflate(R.layout.activity_set_new_password_new, null);
        setContentView(rootView);
        setTitle("设置新密码");// 设置标题
        mobieNo = getIntent().getStringExtra("mobieNo");
        token = getIntent().getStringExtra("token");
        uqid = getIntent().getStringExtra("uqid");
        initViews();// 初始化控件
    }

    private void initViews() {
        edt_newPassword1 = (EditText) findViewById(R.id.edt_newPassword1);
        delBtn1 = (ImageButton) findViewById(R.id.delBtn1);
        delBtn1.setOnClickListener(this);
        edt_newPassword2 = (EditText) findViewById(R.id.edt_newPassword2);
        delBtn2 = (ImageButton) findViewById(R.id.delBtn2);
        delBtn2.setOnClickListener(this);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delBtn1:
                edt_newPassword1.setText("");
                break;
            case R.id.delBtn2:

                edt_newPassword2.setText("");
                break;
            case R.id.btn_finish:

                String newPassword1 = edt_newPassword1.getText().toString();
                String newPassword2 = edt_newPassword2.getText().toString();

                // Checks run in order and stop at the first failure: blank, then length 6 to 20,
                // then RegexUtil.checkPasswd, then match. For example, "abc12" is not blank but
                // fails the length check at 5 characters.
                if (BaseUtil.isEmptyTrim(newPassword1)) {
                    showToast("请您输入新密码");
                    break;
                }
                if (newPassword1.length() < 6 || newPassword1.length() > 20) {
                    showToast("密码长度6到20位，必须是字母+数字组合");
                    break;
                }
                if (!RegexUtil.checkPasswd(newPassword1)) {
                    showToast("您的密码必须包含字母和数字！");
                    break;
                }
                // Only the first field is validated directly; the second must equal it exactly, so
                // it is held to the same rules.
                if (!newPassword1.equals(newPassword2)) {
                    showToast("两次密码输入不一致，请重新输入!");
                    break;
                }

                setPassword(mobieNo, newPassword1);
                break;
            default:
                break;
        }
    }

    private void setPassword(String mobieNo, String newPassword1) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile" ,mobieNo);
        // The password is sent as MD5Util.getMD5Str of the typed text rather than the text itself;
        // the number, token and uqid go as received.
        params.put("password", MD5Util.getMD5Str(newPassword1));
        params.put("token" ,token);
        params.put("uqid",uqid);
        showLoading2("");
        HttpUtil.sendPostRequest(this, "https://api.nursing.example/nursing-branch-web/app-api/findpwd/mobile/reset", params, false, new
                HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();

                if (result.isSuccess()) {
                    showToast("更改密码成功");
                    // Finishing after starting MainActivity keeps this screen off the back stack.
                    TransitionUtil.startActivity(ForciblySetNewPasswordActivity.this, MainActivity.class);
                    finish();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }
}
