/*
 * Runs a countdown on a given Button: each tick disables it, greys its text and shows the seconds
 * left, and finishing re-enables it with the send text in the main color. Background resource ids
 * of 0 leave the background unchanged.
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
public class TimeCountButton extends CountDownTimer{

	private Button btn;
	private int noselectbg;
	private int selectedbg;

	public TimeCountButton(Button btn, long millisInFuture,long countDownInterval,int noselectbg,int selectedbg) {
		super(millisInFuture, countDownInterval);
		this.btn = btn;
		this.noselectbg = noselectbg;
		this.selectedbg = selectedbg;
	}
	 
	@Override
	public void onFinish() {
		btn.setText("发送验证码");
		if (noselectbg != 0)
			btn.setBackgroundResource(noselectbg);
		btn.setTextColor(NurseApplicationContext.getContext().getResources().getColor(R.color.cna_main_color));
		btn.setClickable(true);
	}
 
	@Override
	public void onTick(long millisUntilFinished) {
		btn.setClickable(false); 
		if (selectedbg != 0)
			btn.setBackgroundResource(selectedbg);
		btn.setTextColor(Color.parseColor("#9b9b9b"));
		// Integer division floors the time, so 59,999 ms left shows 59.
		btn.setText("重新发送" + millisUntilFinished / 1000 + "秒");
	}
}
