/*
 * Stateless singleton that passes a course-list row click on to the row view's own click listener.
 */
package com.evnotra.ynnb.training

import android.view.View
import android.widget.AdapterView

/**
 * 课程列表 item 点击时转交给 item 自身的点击事件
 */
object STCourseItemClickListener : AdapterView.OnItemClickListener {
	override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
		view.performClick()
	}
}
