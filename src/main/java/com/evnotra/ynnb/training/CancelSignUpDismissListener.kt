/*
 * Closes the given dialog when its button is clicked, with no other effect.
 */
package com.evnotra.ynnb.training

import android.view.View
import com.evnotra.ynnb.ui.view.AlertDialog

/**
 * 点击取消
 */
class CancelSignUpDismissListener(private val alertDialog: AlertDialog) :
        View.OnClickListener {

	override fun onClick(it: View?) {
		alertDialog.dismiss()
	}
}
