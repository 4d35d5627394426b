/*
 * Final step of password recovery: it reads the mobile number, token and uqid passed in the
 * launching Intent, lets the user type a new password twice, and validates both entries before
 * posting the reset. Each field has a clear button that shows only while the field holds text, and
 * an eye button that toggles masked or plain display through a per-field flag. Tapping finish runs
 * the checks in order and sends the request only if all of them pass. A successful result opens
 * the password login screen and closes this one.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.activity.LoginPasswordActivity;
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

/**
 *找回密码-设置新密码
 */
public class SetNewPasswordActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener {

	/**设置密码接口 **/
	private String SET_PASSWORD_REQUEST=Constants.HTTP_REQUEST_PREFIX+"/care-nurse/nurse/account/forgetPassword";
	
	private EditText edt_newPassword1;
	/**清空新密码**/
	private ImageButton delBtn1,delBtn2,btnSeePassword1,btnSeePassword2;
	private EditText edt_newPassword2;
	/**完成 **/
	private Button btn_finish;
	/**第一个密码是否可见 **/
	private boolean isSeePassword1=false;
	/**第二个密码是否可见 **/
	private boolean isSeePassword2=false;
	
	/**
	 * Copied from the launching Intent's extras in setUpUI; a missing extra stays null and goes
	 * into the request parameters as is.
	 */
	private String mobieNo;
	private String token;
	private String uqid;
	
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_set_new_password, null);
		setContentView(view);
		setTitle("设置新密码");
		mobieNo=getIntent().getStringExtra("mobieNo");
		token=getIntent().getStringExtra("token");
		uqid=getIntent().getStringExtra("uqid");
		initViews();
	}

	private void initViews() {
		edt_newPassword1=(EditText)findViewById(R.id.edt_newPassword1);
		delBtn1=(ImageButton)findViewById(R.id.delBtn1);
		delBtn1.setOnClickListener(this);
		edt_newPassword1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The clear button follows the field's content: empty text hides it and one or
				// more characters show it. Clearing through setText("") in onClick therefore hides
				// the button again.
				if(edt_newPassword1.getText().toString().length()<1){
					delBtn1.setVisibility(View.GONE);
				}else{
					delBtn1.setVisibility(View.VISIBLE);
				}
			}
		});
		
		edt_newPassword2=(EditText)findViewById(R.id.edt_newPassword2);
		delBtn2=(ImageButton)findViewById(R.id.delBtn2);
		delBtn2.setOnClickListener(this);
		edt_newPassword2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(edt_newPassword2.getText().toString().length()<1){
					delBtn2.setVisibility(View.GONE);
				}else{
					delBtn2.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Both fields share this activity's focus listener, which only swaps their background
		// drawable.
		edt_newPassword1.setOnFocusChangeListener(this);
		edt_newPassword2.setOnFocusChangeListener(this);
		
		btnSeePassword1=(ImageButton)findViewById(R.id.btn_see_password1);
		btnSeePassword2=(ImageButton)findViewById(R.id.btn_see_password2);
		btnSeePassword1.setOnClickListener(this);
		btnSeePassword2.setOnClickListener(this);
		
		btn_finish=(Button)findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.delBtn1:
			edt_newPassword1.setText("");
			break;
		case R.id.btn_see_password1:
			setPasswordIsSee(1,edt_newPassword1,btnSeePassword1);
			break;
		case R.id.delBtn2:
			edt_newPassword2.setText("");
			break;
		case R.id.btn_see_password2:
			setPasswordIsSee(2,edt_newPassword2,btnSeePassword2);
			break;
		case R.id.btn_finish:
			String newPassword1=edt_newPassword1.getText().toString();
			String newPassword2=edt_newPassword2.getText().toString();
			
			// The checks run in this order and stop at the first failure, each with its own toast.
			// For example, "abc12" passes the emptiness check but fails the 6 to 20 length range
			// with 5 characters. The length is taken on the untrimmed text, so 20 characters pass
			// and 21 fail.
			if(BaseUtil.isEmptyTrim(newPassword1)){
				showToast("请您输入新密码");
				return;
			}
			if (newPassword1.length() < 6 || newPassword1.length() > 20) {
				showToast("密码长度6到20位，必须是字母+数字组合");
				return;
			}
			if (!RegexUtil.checkPasswd(newPassword1)) {
				showToast("密码只支持字母和数字！");
				return;
			}
			if(BaseUtil.isEmptyTrim(newPassword2)){
				showToast("请再次输入确认密码！");
				return;
			}
			
			// Only the first entry goes through the length and pattern checks. The second only has
			// to be non-blank and exactly equal, case included, so it inherits the first entry's
			// rules.
			if(!newPassword1.equals(newPassword2)){
				showToast("两次密码输入不一致，请重新输入!");
				return;
			}
			//密码设置请求
			setPassword(mobieNo,newPassword1);
			break;
		}
	}
	
	/**设置密码隐藏显示**/
	private void setPasswordIsSee(int index,EditText edt_password,ImageButton imageButton){
		// index selects which visibility flag to flip: 1 for the first field and 2 for the second.
		// Any other value flips nothing but still moves the cursor.
		switch (index) {
		case 1:
			isSeePassword1=!isSeePassword1;
			setEditTextImageButton(isSeePassword1,edt_password,imageButton);
			break;

		case 2:
			isSeePassword2=!isSeePassword2;
			setEditTextImageButton(isSeePassword2,edt_password,imageButton);
			break;
		}
		// Puts the cursor back at the end of the text after the display mode changes, so typing
		// continues after the last character.
		Editable etable= edt_password.getText();
		Selection.setSelection(etable, etable.length());
	}
	
	/**密码是否可见**/
	private void setEditTextImageButton(boolean isSeePassword,EditText editText,ImageButton imageButton){
		// true shows plain text with the plain_text icon, and false masks the characters with the
		// cipher_text icon. Both flags start false, so the first tap reveals the password.
		if(isSeePassword){
			editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			imageButton.setImageResource(R.drawable.plain_text);
		}else{
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			imageButton.setImageResource(R.drawable.cipher_text);
		}
	}
	
	/**设置新密码请求*/
	private void setPassword(String mobieNo,String newPassword1){
		// The password is hashed with MD5Util before it is put into the parameters; the plain text
		// itself is not sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobieNo);
		params.put("password", MD5Util.getMD5Str(newPassword1));
		params.put("token", token);
		params.put("uqid", uqid);
		
		// The loading dialog opened here is dismissed in both callbacks before any toast is shown.
		showLoading2("");
		String requestUrl = "https://app-server.example/nursing-branch-web/app-api/findpwd/mobile/reset";
		HttpUtil.sendPostRequest(this, requestUrl, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
				showToast(msg);
			}
			@Override
			public void onSucceed(BaseResult result) {
				 dismissProgressDialog();
				 // A reply can reach onSucceed yet report failure. In that case the server's error
				 // message is shown and the user stays on this screen to retry.
				 if(result.isSuccess()){
					 showToast("更改密码成功");
					TransitionUtil.startActivity(SetNewPasswordActivity.this, LoginPasswordActivity.class);
					 finish();
				 }else{
					 showToast(result.getErrMsg());
				 }
			}
		});
		
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText et = (EditText)v;
		// A focused field gets bg_input_focus, and losing focus restores bg_input_unfocus.
		if (hasFocus) {
			v.setBackgroundResource(R.drawable.bg_input_focus);
		} else {
			v.setBackgroundResource(R.drawable.bg_input_unfocus);
		}
	}
}
