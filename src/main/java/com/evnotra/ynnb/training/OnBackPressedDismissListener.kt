/*
 * Closes the given dialog when clicked and does nothing else.
 */
package com.evnotra.ynnb.training

import android.view.View
import com.evnotra.ynnb.ui.view.AlertDialog

/**
 * 点击取消
 */
class OnBackPressedDismissListener(private val alertDialog: AlertDialog) : View.OnClickListener {

	override fun onClick(it: View?) {
		alertDialog.dismiss()
	}
}
