/*
 * Callback interface whose create method fills in the given SwipeMenu.
 */
package com.evnotra.ynnb.ui.swipeMenuList;

public interface SwipeMenuCreator {
	public void create(SwipeMenu menu);
}
