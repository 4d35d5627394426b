/*
 * Handles the outcome of an HTTP string request; both the success and the failure handler return
 * without any action.
 */
package com.evnotra.ynnb.training.zwini

import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.vo.BaseResult
import com.lidroid.xutils.exception.HttpException

internal class ReadNumberCallback : HttpStringCallback<String>() {

    override fun onSucceed(result: BaseResult) {
    }

    override fun onFailed(exception: HttpException, msg: String) {
    }
}
