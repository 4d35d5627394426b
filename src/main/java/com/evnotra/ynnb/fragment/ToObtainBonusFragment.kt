/*
 * Shows a full-width dialog without a title, built from the fragment_to_obtain_bonus layout.
 * onCreateDialog sets up the window and then calls initViews, which routes clicks on both text
 * views to onClick; a click on tv_cancel dismisses the dialog.
 */
package com.evnotra.ynnb.fragment

import android.app.Dialog
import android.app.DialogFragment
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity

class ToObtainBonusFragment : DialogFragment(), View.OnClickListener {
    private var tvCancel: TextView? = null
    private var tvGo: TextView? = null
    private var activity: BaseActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this set, the back key can still close the dialog, even though touches outside it
        // are ignored.
        isCancelable = true
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        // Casting a non-null host that is not a BaseActivity throws ClassCastException here.
        this.activity = activity as BaseActivity?
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(getActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.fragment_to_obtain_bonus)
        dialog.setCanceledOnTouchOutside(false)
        // This comes after setContentView, so the window fills the screen width and its height
        // wraps the content.
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        initViews(dialog)

        return dialog
    }

    private fun initViews(dialog: Dialog) {
        // The safe cast yields null when the view is missing or is not a TextView, and the null
        // checks below skip such views.
        tvCancel = dialog.findViewById(R.id.tv_cancel) as? TextView
        tvGo = dialog.findViewById(R.id.tv_go) as? TextView

        if (tvCancel != null)
            tvCancel!!.setOnClickListener(this)
        if (tvGo != null)
            tvGo!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The state-loss variant avoids an IllegalStateException if the click arrives after
            // the host has saved its state.
            R.id.tv_cancel -> dismissAllowingStateLoss()
        }
    }
}
