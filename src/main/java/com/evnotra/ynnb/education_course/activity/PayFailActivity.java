/*
 * Shows the amount of an order after a failed payment and lets the user pay again. setUpUI reads
 * orderId, payMoney, courseType and payBonus from the launching intent and displays payMoney. All
 * four values stay in fields that payAgain later passes to PayFragment.
 */
package com.evnotra.ynnb.education_course.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.education_course.fragment.PayFragment;
import com.evnotra.ynnb.utils.StringUtils;

/**
 * 支付失败页面
 */
public class PayFailActivity extends BaseActivity {
	private View rootView;
	private long orderId;
	private int courseType;
	private TextView tv_pay_money;
	private long payMoney;
	private String payBonus;
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = LayoutInflater.from(this).inflate(R.layout.activity_pay_fail, null);
		}
		setContentView(rootView);
		setTitle("订单详情");
		// getExtras() returns null when the intent has no extras, so the caller must supply them.
		// Keys that are absent fall back to 0 or null.
		orderId = getIntent().getExtras().getLong("orderId");
		payMoney = getIntent().getExtras().getLong("payMoney");
		courseType = getIntent().getExtras().getInt("courseType");
		payBonus = getIntent().getExtras().getString("payBonus");
		tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
		// payMoney is divided by 100.0 before formatting, so 1999 becomes 19.99 and is shown after
		// a ¥ sign.
		tv_pay_money.setText("¥"+StringUtils.formatMoneyNumber(payMoney/ 100.0));
	}
	//重新支付点击事件，弹出支付窗口。
	public void payAgain(View view) {
		// Uses the values stored by setUpUI, so it must run only after setUpUI. Each call creates
		// and shows a new fragment under the tag PAY_FRAGMENT.
		PayFragment payFragment = PayFragment.newInstance(payMoney, payBonus, orderId, courseType);
		payFragment.show(getFragmentManager(), "PAY_FRAGMENT");
	}
}
