/*
 * Same countdown as TimeCountButton but without background changes: each tick disables the button
 * and shows grey "N秒后重新发送" text, and finishing re-enables it with the send-code text in the main
 * color.
 */
package com.evnotra.ynnb.ui;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.evnotra.ynnb.NurseApplicationContext;
import com.evnotra.ynnb.R;

/**
 * 倒计时按钮
 */
public class TimeCountButton2 extends CountDownTimer{

	private Button btn;

	public TimeCountButton2(Button btn, long millisInFuture,long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.btn = btn;
	}
	 
	@Override
	public void onFinish() {
		btn.setText("发送校验码");
		btn.setTextColor(NurseApplicationContext.getContext().getResources().getColor(R.color.cna_main_color));
		btn.setClickable(true);
	}
 
	@Override
	public void onTick(long millisUntilFinished) {
		btn.setClickable(false);
		btn.setTextColor(Color.parseColor("#aaaaaa"));
		btn.setText(millisUntilFinished / 1000 + "秒后重新发送");
	}
}
