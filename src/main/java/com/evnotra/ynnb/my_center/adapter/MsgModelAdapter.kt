package com.evnotra.ynnb.my_center.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * Rows of plain text for MsgModelActivity; holds the caller's list, so adding to it and
 * notifying updates the view. Rows are built in code.
 */
class MsgModelAdapter(val context: Context, val data: List<String>) : BaseAdapter() {

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): String {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val tv: TextView
        if (convertView == null) {
            tv = TextView(context)
            val padding = (15 * context.resources.displayMetrics.density).toInt()
            tv.setPadding(padding, padding, padding, padding)
            tv.setTextColor(Color.parseColor("#333333"))
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        } else {
            tv = convertView as TextView
        }
        tv.text = getItem(position)
        return tv
    }
}
