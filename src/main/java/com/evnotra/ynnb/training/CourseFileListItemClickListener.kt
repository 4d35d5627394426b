package com.evnotra.ynnb.training

import android.view.View
import android.widget.AdapterView

// Forwards a list item click to the item view itself
private object CourseFileListItemClickListener : AdapterView.OnItemClickListener {
    /**
     * Lets any click listener set on the item view handle taps made through the list.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        view.performClick()
    }
}
