/*
 * Handles the reply to the cancel-sign-up request, reaching the activity and the dialog through
 * the listener that sent it. Both outcomes first close the dialog and the progress view. Only a
 * successful result reloads the page through getData; otherwise the server's errMsg is shown.
 */
package com.evnotra.ynnb.training

import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.vo.BaseResult
import com.lidroid.xutils.exception.HttpException

/**
 * 取消报名的回调
 */
class CancelSignUpResultCallback(private val listener: CancelSignUpClickListener) :
        HttpStringCallback<String>() {

	override fun onFailed(exception: HttpException?, msg: String?) {
		listener.alertDialog.dismiss()
		listener.activity.dismissProgressDialog()
		listener.activity.showToast("取消报名失败")
	}

	override fun onSucceed(result: BaseResult) {
		listener.alertDialog.dismiss()
		listener.activity.dismissProgressDialog()
		if (result.isSuccess) {
			listener.activity.getData()
			listener.activity.showToast("取消报名成功")
		} else {
			listener.activity.showToast(result.errMsg)
		}
	}
}
