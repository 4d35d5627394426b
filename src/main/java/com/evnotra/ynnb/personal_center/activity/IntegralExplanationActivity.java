/*
 * Shows a fixed explanation screen: setUpUI inflates a static layout and sets the title, and
 * onResume only defers to the superclass.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.view.View;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;

public class IntegralExplanationActivity extends BaseActivity {

	private View rootView;

	@Override
	public void setUpUI(Bundle arg0) {
		rootView = getLayoutInflater().inflate(R.layout.activity_integral_explanation, null);
		setContentView(rootView);
		setTitle("积分说明");
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
