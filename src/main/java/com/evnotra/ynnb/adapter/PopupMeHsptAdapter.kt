/*
 * Lists hospitals for the switch-hospital popup. Rows are recycled through a ViewHolder stored in
 * the view tag. Each row shows the hospital name. The row whose id equals the cached current
 * hospital id is drawn in the main color with its check icon visible; all others use the plain
 * color and hide the icon.
 */
package com.evnotra.ynnb.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.vo.Hospital

/**
 * 个人中心  切换所属医院
 *
 */

class PopupMeHsptAdapter(var activity: BaseActivity, var data: List<Hospital>) : BaseAdapter() {

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = data[position]
        val holder: ViewHolder
        val v: View
        if (convertView == null) {
            v = activity.layoutInflater.inflate(R.layout.item_popup_me_hspt, null)
            holder = ViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as ViewHolder
        }

        holder.tvHsptName.text = vo.name

        // The numeric id is turned into a string to compare with the cached id, so id 12 matches a
        // cached "12". Both branches reset the color and the icon, because recycled rows keep the
        // previous item's state.
        if (vo.id.toString() == CacheUtil.getHospitalId()) {
            holder.tvHsptName.setTextColor(activity.resources.getColor(R.color.main_bule))
            holder.ivSelect.visibility = View.VISIBLE
        } else {
            holder.tvHsptName.setTextColor(activity.resources.getColor(R.color.c2_color))
            holder.ivSelect.visibility = View.GONE
        }

        return v
    }

    inner class ViewHolder(view: View) {
        var rlItem = view.findViewById<RelativeLayout>(R.id.rl_item)
        var ivSelect = view.findViewById<ImageView>(R.id.iv_select)
        var tvHsptName = view.findViewById<TextView>(R.id.tv_hspt_name)
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    /**
     * Returns 0 for every position, so rows carry no distinct ids.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }
}
