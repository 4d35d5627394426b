/*
 * Lists plain strings in item_msg_model rows, reading the list handed in at each call, so changes
 * to it show after notifyDataSetChanged.
 */
package com.evnotra.ynnb.my_center.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evnotra.ynnb.R

/**
 * Rows of plain text for MsgModelActivity; holds the caller's list, so adding to it and
 * notifying updates the view.
 */
class MsgModelAdapter(val context: Context, val data: List<String>) : BaseAdapter() {

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): String {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        // The row position serves as the id, so ids are not stable when the list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val v: View
        // A new row is inflated only when there is none to reuse; its holder is stored in the tag,
        // so recycled rows skip findViewById.
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_msg_model, null)
            holder = ViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as ViewHolder
        }
        holder.tvContent.text = getItem(position)
        return v
    }

    inner class ViewHolder(view: View) {
        var tvContent = view.findViewById<TextView>(R.id.tv_content)
    }
}
