/*
 * Update button of the course-update dialog; it passes the dialog, which may be null, to the
 * activity's updateUserCourse.
 */
package com.evnotra.ynnb.training

import android.view.View
import com.evnotra.ynnb.ui.view.AlertDialog

/**
 * 去更新
 */
class GoUpdateClickListener(private val callback: GetUpdateFlagCallback,
                            private val alertDialog: AlertDialog?) :
        View.OnClickListener {

	override fun onClick(it: View?) {
		callback.activity.updateUserCourse(alertDialog)
	}
}
