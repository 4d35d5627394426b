/*
 * Stateless singleton that forwards a list-row click to the row view's own click listener through
 * performClick.
 */
package com.evnotra.ynnb.training

import android.view.View
import android.widget.AdapterView

/**
 * 学习资料栏目 item 点击监听
 */
object CourseFileItemClickListener : AdapterView.OnItemClickListener {
	override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
		view.performClick()
	}
}
