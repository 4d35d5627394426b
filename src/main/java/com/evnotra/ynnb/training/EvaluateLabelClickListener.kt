/*
 * A click handler for one evaluation label. It flips that label's selection flag, then passes the
 * FlexboxLayout held in a shared Ref.ObjectRef to the status updater, which restyles every label
 * view.
 */
package com.evnotra.ynnb.training

import android.view.View
import com.evnotra.ynnb.vo.EvaluateLabelVO
import com.google.android.flexbox.FlexboxLayout
import kotlin.jvm.internal.Ref

// Toggles the label's selection and refreshes the label views
private class EvaluateLabelClickListener(private val evaluateLabelVO: EvaluateLabelVO,
                                         private val activity: TrainCourseBuyActivity,
                                         private val notifyLabelsStatusChanged: EvaluateLabelsStatusUpdater,
                                         private val fbl: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        evaluateLabelVO.isSelected = !evaluateLabelVO.isSelected
        // The Ref's element is cast to FlexboxLayout only at click time, so it must hold that
        // layout by the first click rather than when the listener is built.
        notifyLabelsStatusChanged(fbl.element as FlexboxLayout)
    }
}
