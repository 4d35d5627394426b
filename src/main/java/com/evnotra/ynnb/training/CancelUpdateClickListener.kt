/*
 * Cancel button of the course-update dialog: it cancels the pending subject-detail request, if
 * there is one, and then finishes the activity.
 */
package com.evnotra.ynnb.training

import android.view.View

/**
 * 取消强制更新
 */
class CancelUpdateClickListener(private val callback: GetUpdateFlagCallback) :
        View.OnClickListener {

	override fun onClick(it: View?) {
		if (callback.activity.cancelableGetSubjectDetail != null) {
			val cancelable = callback.activity.cancelableGetSubjectDetail
			cancelable!!.cancel()
		}
		callback.activity.finish()
	}
}
