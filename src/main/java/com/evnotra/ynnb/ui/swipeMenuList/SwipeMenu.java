package com.evnotra.ynnb.ui.swipeMenuList;

import android.content.Context;

/**
 * The menu a SwipeMenuCreator fills for one swiped list row. Nothing in the app builds one yet;
 * only the type is named (SwipeMenuCreator.create).
 */
public class SwipeMenu {

	private Context mContext;

	/**
	 * Holds only the context given here, which getContext() returns unchanged.
	 */
	public SwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}
}
