/*
 * Restyles a FlexboxLayout of evaluation tags to match the activity's labels list. Because the
 * class is a function type, callers invoke it like a function, as the label click listener does
 * after toggling a selection.
 */
package com.evnotra.ynnb.training

import android.support.v4.app.ActivityCompat
import android.view.View
import android.widget.TextView
import com.evnotra.ynnb.R
import com.google.android.flexbox.FlexboxLayout

// Styles each label view in the layout according to the selection state of its label
internal class EvaluateLabelsStatusUpdater(private val activity: TrainCourseBuyActivity) : (FlexboxLayout) -> Unit {
    override fun invoke(fbl: FlexboxLayout) {
        // Children are matched to labels by index, so the layout needs a child for every label in
        // the same order; getChildAt gives null past the end and the findViewById call then fails.
        activity.labels.forEachIndexed { index, vo ->
            val child = fbl.getChildAt(index).findViewById<View>(R.id.tv_evaluate_content) as TextView
            // Every label is restyled on each call: selected ones get white text on the active tag
            // background, unselected ones gray text on the inactive one.
            when {
                vo.isSelected -> {
                    child.setTextColor(ActivityCompat.getColor(activity, R.color.white))
                    child.background = ActivityCompat.getDrawable(activity, R.drawable.bg_evaluate_tag_ing)
                }

                !vo.isSelected -> {
                    child.setTextColor(ActivityCompat.getColor(activity, R.color.gray5))
                    child.background = ActivityCompat.getDrawable(activity, R.drawable.bg_evaluate_tag_un)
                }
            }
        }
    }
}
