/*
 * Confirm listener of the cancel-sign-up dialog: it shows loading, then posts the releaseId, the
 * cached user id and name, and type "-1" to the activity's SIGN_UP_OR_NOT. It passes itself to
 * CancelSignUpResultCallback, which reads its activity and alertDialog.
 */
package com.evnotra.ynnb.training

import android.view.View
import com.evnotra.ynnb.ui.view.AlertDialog
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.http.HttpUtil

/**
 * 取消报名按钮监听
 */
class CancelSignUpClickListener(val activity: TrainCourseLearnActivity,
                                val alertDialog: AlertDialog) :
        View.OnClickListener {

	override fun onClick(it: View?) {
		activity.showLoading2("")
		val params = hashMapOf(
				"releaseId" to "" + activity.releaseId,
				"accountId" to CacheUtil.getUserId(),
				"accountName" to CacheUtil.getUserInfo().name,
				"type" to "-1"
		)
		HttpUtil.sendPostRequest(activity, activity.SIGN_UP_OR_NOT, params, false, CancelSignUpResultCallback(this))
	}
}
