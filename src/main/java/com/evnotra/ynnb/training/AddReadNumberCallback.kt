/*
 * An HTTP string callback whose success and failure handlers are both empty, so the response is
 * ignored either way.
 */
package com.evnotra.ynnb.training

import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.vo.BaseResult
import com.lidroid.xutils.exception.HttpException

private class AddReadNumberCallback : HttpStringCallback<String>() {
    override fun onSucceed(result: BaseResult) {
    }

    override fun onFailed(exception: HttpException, msg: String) {

    }
}
