/*
 * Behaves as BaseActivity, except that its empty override saves no instance state.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;

public abstract class BaseFragmentActivity extends BaseActivity {
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存实例状态
	}
}
