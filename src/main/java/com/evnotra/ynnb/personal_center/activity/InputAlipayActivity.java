/*
 * Collects an Alipay account and holder name, checks them, and passes both to BindAlipayActivity
 * in a Bundle under "alipayId" and "alipayName". It then finishes, so going back from the next
 * screen skips this form.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.RegexUtil;
import com.evnotra.ynnb.utils.TransitionUtil;

public class InputAlipayActivity extends BaseActivity implements View.OnClickListener {

	private View rootView;

	private EditText edtAlipayId;

	private EditText edtAlipayName;

	private Button btnSubmit;

	@Override
	public void setUpUI(Bundle arg0) {
		if (rootView == null) {
			rootView = LayoutInflater.from(this).inflate(R.layout.activity_input_alipay, null);
		}
		setContentView(rootView);
		setTitle("绑定支付宝");
		initView();
	}

	public void initView(){
		edtAlipayId = (EditText) findViewById(R.id.edt_alipay_id);
		edtAlipayName = (EditText) findViewById(R.id.edt_alipay_name);
		btnSubmit = (Button) findViewById(R.id.btn_submit);

		btnSubmit.setOnClickListener(this);
	}

	/**
	 * The checks run in order and only the first failure shows a toast: empty account, empty name,
	 * then an account that RegexUtil accepts as neither email nor phone. It returns true only when
	 * all three pass.
	 */
	public boolean checkFormat(){

		boolean flag = false;
		String alipayId = edtAlipayId.getText().toString();
		String alipayName = edtAlipayName.getText().toString();

		if(BaseUtil.isEmpty(alipayId)){
			showToast("请输入支付宝账号");
		}else if(BaseUtil.isEmpty(alipayName)){
			showToast("请输入姓名");
		}else if(!RegexUtil.checkEmail(alipayId) && !RegexUtil.checkPhone(alipayId)){
			showToast("支付宝账号格式不正确");
		}else{
			flag = true;
		}

		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_submit:
				if(checkFormat()){
					Bundle bundle = new Bundle();
					bundle.putString("alipayId", edtAlipayId.getText().toString());
					bundle.putString("alipayName", edtAlipayName.getText().toString());
					TransitionUtil.startActivity(this, BindAlipayActivity.class, bundle);
					finish();
				}
				break;
		}
	}
}
