/*
 * Completes registration or binding by collecting a name, a password typed twice and a region.
 * These are validated and posted together with the mobile number and the token and uqid carried
 * over from the code check. On success it opens LoginPasswordActivity with the mobile number, the
 * plain password and the third-party ids, and finishes itself. The region is picked from a bottom
 * popup list that writes the chosen name into tvRegisterArea. Both the validation and the request
 * read the region from that view.
 */
package com.evnotra.ynnb.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CommonAdapter;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.ListConstantUtil;
import com.evnotra.ynnb.utils.MD5Util;
import com.evnotra.ynnb.utils.RegexUtil;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ProductAttributeDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 输入密码，设置密码
 */
public class RegisterSetPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private String GET_REGISTER_URL = Constants.USER_CENTER_HOST
			+ "/userCentral-web/user/openRegister/registerAccount";

	private Button btnRegister;
	private EditText edtPassword1, edtPassword2;
	private EditText edtUserName;
	private RelativeLayout rlRegisterArea;
	private TextView tvRegisterArea;
	private PopupWindow selectPopupWindow;
	private ImageButton btnBack;
	private String mobieNo;
	private String openId;
	private boolean isFromBind;// 是否从第三方登录绑定界面进入
	private String accessToken;
	private ViewGroup rootView;
	/**
	 * Carried over from the code-check step; both default to empty strings.
	 */
	private String token, uqid;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = (ViewGroup) LayoutInflater.from(this).inflate(
					R.layout.activity_register_set_pwd, null);
		}
		setContentView(rootView);
		setTitleVisibility(View.GONE);

		// Reads "mobieNo", the key written by RegisterActivity; the two spellings must stay
		// identical.
		mobieNo = getBundle().getString("mobieNo", "");
		accessToken = getBundle().getString("accessToken", "");
		openId = getBundle().getString("openId", "");
		isFromBind = getBundle().getBoolean("isFromBind", false);
		token = getBundle().getString("token", "");
		uqid = getBundle().getString("uqid", "");
		initView();
	}

	public void initView() {
		edtUserName = (EditText) findViewById(R.id.edt_user_name);
		edtPassword1 = (EditText) findViewById(R.id.edt_password1);
		edtPassword2 = (EditText) findViewById(R.id.edt_password2);
		btnRegister = (Button) findViewById(R.id.btn_register);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		tvRegisterArea = (TextView) findViewById(R.id.tv_register_area);
		rlRegisterArea = (RelativeLayout) findViewById(R.id.rl_register_area);
		rlRegisterArea.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		// In the binding flow the same button reads as a confirm action instead of register.
		if (isFromBind) {
			btnRegister.setText("确定");
		} else {
			btnRegister.setText("注册");
		}
	}

	/**
	 * 注册
	 */
	public void postRegister() {
		// Validation also runs here, so the request is never sent with an invalid form even when
		// this method is called on its own.
		if (checkFormat()) {
			showLoading2("");
			Map<String, String> params = new HashMap<>();
			params.put("username", mobieNo);
			params.put("name", edtUserName.getText().toString());
			// The password is sent only as the output of MD5Util.getMD5Str; the login screen later
			// receives the plain text.
			params.put("password", MD5Util.getMD5Str(edtPassword1.getText().toString()));
			params.put("token",token);
			params.put("uqid",uqid);
			// The region is sent as the displayed name chosen in the popup, trimmed.
			params.put("province", tvRegisterArea.getText().toString().trim());
			HttpUtil.sendPostRequest(RegisterSetPasswordActivity.this,
					"http://api.nursing.example/nursing-branch-web/app-api/auth/mobile/register", params, false,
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
								// Moves on to the login screen only when the server reports
								// success; otherwise its error message is shown and the form is
								// kept.
								directLogin();
							} else {
								showToast(result.getErrMsg());
							}
						}
					});

		}
	}

	/**
	 * 直接登录
	 */
	public void directLogin() {
		if (isFromBind) {
			showToast("手机绑定成功");
		} else {
			showToast("密码设置成功");
		}
		Bundle bundle = new Bundle();
		bundle.putString("mobieNo", mobieNo);
		// The untouched password text is passed on, so the login screen gets what the user typed,
		// not the hash.
		bundle.putString("pwd", edtPassword1.getText().toString());
		bundle.putString("openId", openId);
		bundle.putString("accessToken", accessToken);
		// Marks the login screen as reached from registration.
		bundle.putBoolean("isFromReg", true);
		TransitionUtil.startActivity(this, LoginPasswordActivity.class, bundle);
		// Finishes this screen so Back from the login screen does not return to the password form.
		finish();
	}

	/**
	 * 格式校验
	 */
	public boolean checkFormat() {
		// Checks run in order and the first failure shows its toast and returns false. For
		// example, "abc12" typed twice passes the empty and match checks but fails the length
		// check because 5 < 6.
		boolean result = false;
		String username = edtUserName.getText().toString();
		String pwd1 = edtPassword1.getText().toString();
		String pwd2 = edtPassword2.getText().toString();
		String provinceId = tvRegisterArea.getText().toString();
		if (BaseUtil.isEmpty(username)) {
			showToast("请输入姓名");
			return result;
		}
		if (BaseUtil.isEmpty(pwd1)) {
			showToast("请输入密码");
			return result;
		}
		if (BaseUtil.isEmpty(pwd2)) {
			showToast("请再次输入确认密码！");
			return result;
		}
		if (!pwd1.equals(pwd2)) {
			showToast("两次密码不一致");
			return result;
		}
		// Lengths from 6 to 20 inclusive pass.
		if (pwd1.length() < 6 || pwd1.length() > 20) {
			showToast("密码长度必须为6-20位");
			return result;
		}
		// Only the character rule of RegexUtil.checkPasswd decides this; the toast describes it as
		// letters and digits.
		if (!RegexUtil.checkPasswd(pwd1)) {
			showToast("密码只支持字母和数字！");
			return result;
		}
		// The region view stays empty until an item is picked from the popup.
		if (StringUtils.isEmpty(provinceId)) {
			showToast("请选择您所在的地区！");
			return result;
		}
		result = true;
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_register:
			if (checkFormat()) {
				postRegister();
			}
			break;
		// Type 1 tells the popup to write the pick into the region field.
		case R.id.rl_register_area:
			showSelectPopupWindow(v, ListConstantUtil.getAreaList(), 1);
			break;

		default:
			break;
		}
	}

	/**
	 * productType chooses which field a pick fills; only 1 is handled, and any other value just
	 * closes the popup.
	 */
	private void showSelectPopupWindow(View v,
			final List<ProductAttributeDTO> list, final int productType) {// productType
																			// :1区域
		if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
			selectPopupWindow.dismiss();
			selectPopupWindow = null;
		}

		View contentView = LayoutInflater.from(RegisterSetPasswordActivity.this)
				.inflate(R.layout.popup_window_select, null);
		selectPopupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		selectPopupWindow.setFocusable(true);
		selectPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// A background drawable, together with focusable, lets the back key and outside touches
		// dismiss the popup; the drawable is fully transparent.
		selectPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00));
		selectPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		ListView lvSelect = (ListView) contentView.findViewById(R.id.lv_select);
		CommonAdapter<ProductAttributeDTO> SelectAdapter = new CommonAdapter<ProductAttributeDTO>(
				list, R.layout.item_product_attribute) {
			@Override
			public void bindView(CommonAdapter.ViewHolder holder, ProductAttributeDTO obj) {
				holder.setText(R.id.tv_product_name, obj.getName());
			}
		};
		lvSelect.setAdapter(SelectAdapter);
		lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				switch (productType) {
				case 1:
					// The row index maps straight into list because the adapter was built from the
					// same list.
					tvRegisterArea.setText(list.get(i).getName());
					break;
				}
				selectPopupWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.btn_select_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						selectPopupWindow.dismiss();
					}
				});

		selectPopupWindow.setAnimationStyle(R.style.popupWindowAnimationToDown);
		selectPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window to 70% while the popup shows; the dismiss listener sets it back
		// to full opacity.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

}
