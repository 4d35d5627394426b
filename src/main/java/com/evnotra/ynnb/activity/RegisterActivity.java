/*
 * Runs the first step of phone registration, or of phone binding after a third-party login. The
 * user asks for an SMS code and then submits it for checking. A successful send returns token and
 * uqid, which are kept in fields and posted along with the code check. A successful check returns
 * a new token and uqid, which are forwarded to RegisterSetPasswordActivity with the mobile number
 * and the third-party openId and accessToken. If no code was sent successfully first, the check
 * carries empty strings.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.ui.TimeCountButton2;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.RegexUtil;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册（输入手机号，验证码）
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText editMobile, editVerifyCode;
	private Button btnSendVerifyCode, btnRegister;
	private TimeCountButton2 timer;
	private TextView tvZhucexieyi;// 注册协议

	private String POST_REG_VERIFY_CODE_URL = Constants.USER_CENTER_HOST
			+ "/userCentral-web/user/openRegister/sendVerifica";
	private String CHECK_CODE_URL = Constants.USER_CENTER_HOST
			+ "/userCentral-web/user/openRegister/verifyCode";
	private String accessToken;
	private String openId;
	private boolean isFromBind;// 是否从第三方登录绑定界面进入
	private String type;

	private ViewGroup rootView;

	/**
	 * Start as empty strings so the check request always has non-null values, even before a code
	 * was sent.
	 */
	private String token = "";
	private String uqid = "";

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// Inflated once and reused if setUpUI runs again on the same instance.
		if (rootView == null) {
			rootView = (ViewGroup) LayoutInflater.from(RegisterActivity.this)
					.inflate(R.layout.activity_register, null);
		}
		setContentView(rootView);
		setTitle("注册");
		// Each extra defaults to an empty string or false, so a plain registration launch with no
		// extras still works.
		accessToken = getBundle().getString("accessToken", "");
		openId = getBundle().getString("openId", "");
		type = getBundle().getString("type", "");
		isFromBind = getBundle().getBoolean("isFromBind", false);
		// The title reflects the entry path: phone binding or new registration.
		if (isFromBind) {
			setTitle("绑定手机号");
		} else {
			setTitle("注册");
		}
		initView();
	}

	private void initView() {
		editMobile = (EditText) findViewById(R.id.edit_mobile);
		editVerifyCode = (EditText) findViewById(R.id.edit_verify_code);
		btnSendVerifyCode = (Button) findViewById(R.id.btn_send_verifycode);
		btnSendVerifyCode.setOnClickListener(this);

		btnRegister = (Button) findViewById(R.id.btn_register);
		btnRegister.setOnClickListener(this);

		tvZhucexieyi = (TextView) findViewById(R.id.tv_zhucexieyi);
		tvZhucexieyi.setOnClickListener(this);
		// A 60000 ms countdown ticking every 1000 ms on the send button; it is started only after
		// a successful send.
		timer = new TimeCountButton2(btnSendVerifyCode, 60000, 1000);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.tv_zhucexieyi:
			String url = "http://hospital.nursing.example/hospital-admin/yunnan-nursing-app/agreement.html";
			bundle = new Bundle();
			bundle.putString("webUrl", url);
			bundle.putString("title", "注册协议");
			TransitionUtil.startActivity(this, WebViewActivity.class, bundle);
			break;

		case R.id.btn_register:
			final String mobileNo = editMobile.getText().toString();
			final String verifyCode = editVerifyCode.getText().toString();
			// Phone format is checked before the code is tested for blankness; either failure
			// returns before any request or loading dialog.
			if (!RegexUtil.checkPhone(mobileNo)) {
				showToast("手机号格式不正确");
				return;
			}
			if (BaseUtil.isEmptyTrim(verifyCode)) {
				showToast("请输入验证码");
				return;
			}

			// 校验验证码
			Map<String, String> params = new HashMap<>();
			params.put("mobile", mobileNo);
			params.put("code", verifyCode);
			params.put("token", token);
			params.put("uqid", uqid);
			// The loading dialog is dismissed in both callbacks.
			showLoading2("验证中");
			HttpUtil.sendPostRequest(RegisterActivity.this,
					"http://api.nursing.example/nursing-branch-web/app-api/auth/mobile/checkcode", params, false,
					new HttpStringCallback<String>() {

						@Override
						public void onFailed(HttpException exception, String msg) {
							dismissProgressDialog();
						}

						@Override
						public void onSucceed(BaseResult result) {
							dismissProgressDialog();
							if (result.isSuccess()) {
								// Missing keys in the data object give null, which is then put
								// into the bundle as is.
								String codeToken = JSON.parseObject(
										result.getData()).getString("token");
								String codeUqid = JSON.parseObject(
										result.getData()).getString("uqid");
								Bundle bundle = new Bundle();
								// The key is spelled "mobieNo" because that is exactly what
								// RegisterSetPasswordActivity reads.
								bundle.putString("mobieNo", mobileNo);
								bundle.putString("token", codeToken);
								bundle.putString("uqid", codeUqid);
								bundle.putString("openId", openId);
								bundle.putString("accessToken", accessToken);
								bundle.putBoolean("isFromBind", isFromBind);
								TransitionUtil.startActivity(
										RegisterActivity.this,
										RegisterSetPasswordActivity.class,
										bundle);
							} else {
								showToast(result.getErrMsg());
								// Only the code field is cleared on rejection; the mobile number
								// stays for another try.
								editVerifyCode.setText("");
							}
						}
					});
			break;

		case R.id.btn_send_verifycode:
			String mobile = editMobile.getText().toString();
			// The blank check runs before the format check so each case gets its own message; a
			// bad format also clears the field.
			if (BaseUtil.isEmptyTrim(mobile)) {
				showToast("请输入手机号");
				return;
			} else if (!RegexUtil.checkPhone(mobile)) {
				showToast("手机号格式不正确，请重新输入");
				editMobile.setText("");
				return;
			}
			showLoading2("正在获取验证码");
			Map<String, String> params2 = new HashMap<>();
			params2.put("mobile", mobile);
			HttpUtil.sendPostRequest(RegisterActivity.this,
					"http://api.nursing.example/nursing-branch-web/app-api/auth/mobile/code", params2, false,
					new HttpStringCallback<String>() {

						@Override
						public void onFailed(HttpException exception, String msg) {
							dismissProgressDialog();
							showToast("获取失败");
						}

						@Override
						public void onSucceed(BaseResult result) {
							dismissProgressDialog();
							if (result.isSuccess()) {
								// The countdown starts only on success, so after a failed send the
								// button can be pressed again at once.
								timer.start();
								showToast("已发送验证码短信");
								token = JSON.parseObject(result.getData())
										.getString("token");
								// Null from a missing key is replaced with an empty string,
								// keeping the later check request non-null.
								if (token == null) {
									token = "";
								}
								uqid = JSON.parseObject(result.getData())
										.getString("uqid");
								if (uqid == null) {
									uqid = "";
								}
							} else {
								showToast(result.getErrMsg());
							}
						}
					});

			break;
		}

	}
}
