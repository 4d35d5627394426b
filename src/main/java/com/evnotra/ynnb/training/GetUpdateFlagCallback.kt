/*
 * Checks the reply about the update flag. When the request succeeds and data is "1", it shows a
 * dialog whose cancel button finishes the activity and whose update button calls updateUserCourse
 * with the dialog.
 */
package com.evnotra.ynnb.training

import android.view.View
import com.evnotra.ynnb.ui.view.AlertDialog
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.vo.BaseResult
import com.lidroid.xutils.exception.HttpException

/**
 * 获取更新标识的回调
 */
class GetUpdateFlagCallback(val activity: TrainCourseLearnActivity) :
        HttpStringCallback<String>() {
	override fun onFailed(exception: HttpException, msg: String) {
	}

	override fun onSucceed(result: BaseResult) {
		// Any other data value, including null, shows nothing.
		if (result.isSuccess && "1" == result.data) {
			val alertDialog = AlertDialog(activity)
					.setDisplayMsg("温馨提示", "您的课程有最新版本请更新~", false)
			alertDialog.setNegative("取消", CancelUpdateClickListener(this@GetUpdateFlagCallback))
			alertDialog.setPositive("去更新", GoUpdateClickListener(this@GetUpdateFlagCallback, alertDialog))
			alertDialog.setCancel(false)
			alertDialog.show()
		}
	}
}
