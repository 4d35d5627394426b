/*
 * Counts down on a Button. Each tick shows the whole seconds left in grey, with the optional
 * selected background. When the timer ends, the button reverts to a white skip label and the
 * optional unselected background, and becomes clickable.
 */
package com.evnotra.ynnb.ui.view;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.evnotra.ynnb.NurseApplicationContext;
import com.evnotra.ynnb.R;

public class SkipButton extends CountDownTimer {

	private Button btn;
	private int selectedbg;
	private int noselectbg;
	public SkipButton(Button btn, long millisInFuture, long countDownInterval,
			int noselectbg, int selectedbg) {
		super(millisInFuture, countDownInterval);
		this.btn = btn;
		this.noselectbg = noselectbg;
		this.selectedbg = selectedbg;
	}

	@Override
	public void onFinish() {
		btn.setText("跳过");
		if (noselectbg != 0) {
			btn.setBackgroundResource(noselectbg);
		}
		btn.setTextColor(NurseApplicationContext.getContext().getResources().getColor(R.color.white));
		btn.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (selectedbg != 0) {
			btn.setBackgroundResource(selectedbg);
		}
		btn.setTextColor(Color.parseColor("#9b9b9b"));
		// Integer division truncates, so 2,999 ms shows 2.
		btn.setText(millisUntilFinished / 1000 + "秒跳过");
	}
}
