/*
 * List adapter base where every position allows swiping unless a subclass overrides this.
 */
package com.evnotra.ynnb.ui.swipeMenuList;

import android.widget.BaseAdapter;

public abstract class BaseSwipeListAdapter extends BaseAdapter {

	public boolean getSwipeEnableByPosition(int position) {
		return true;
	}
}
