/*
 * Shows credit records as list rows, each with a day, a source name, a course level label and a
 * credit score, plus a month header on rows flagged when the adapter was built. The init block
 * walks the list once and sets isFirstInMonth on each record, and getView only reads that flag, so
 * records added to data later get no fresh flag. Rows are recycled through a ViewHolder kept in
 * each view's tag.
 */
package com.evnotra.ynnb.personal_center.adapter

import android.text.Html
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.vo.CreditDetailForAppRespDTO

import org.joda.time.DateTime

class CreditListAdapter(var activity: BaseActivity,
                        var data: ArrayList<CreditDetailForAppRespDTO>) : BaseAdapter() {

    init {
        // Mark the first entry of each month so its month header is shown
        if (!BaseUtil.isEmpty(data)) {
            val array = SparseIntArray()
            data.forEach {
                val createDate = it.createTime
                val dateTime = DateTime(createDate)
                val month = dateTime.monthOfYear
                // Multiplying the year by 100 leaves two digits for the month (1 to 12), so month
                // 3 of year Y gives Y*100+3 and never collides with month 3 of another year.
                val key = dateTime.year * 100 + month
                // The key combines the year and the month, so each month of each year gets its own
                // header. Only the first such entry in list order gets the header, so data must be
                // sorted by time for the headers to group correctly.
                if (array.indexOfKey(key) < 0) {
                    // Only the key's presence is checked later; the stored month value is never
                    // read back.
                    array.put(key, month)
                    it.isFirstInMonth = true
                } else {
                    it.isFirstInMonth = false
                }
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v: View
        val viewHolder: ViewHolder
        val vo = getItem(position)
        if (convertView == null) {
            v = activity.layoutInflater.inflate(R.layout.item_credit_list, null)
            viewHolder = ViewHolder(v)
            v.tag = viewHolder
        } else {
            v = convertView
            viewHolder = v.tag as ViewHolder
        }
        val dateTime = DateTime(vo.createTime)
        // Both branches set visibility because a recycled view may come from a row whose header
        // was shown or hidden.
        if (vo.isFirstInMonth) {
            viewHolder.tvMonth.visibility = View.VISIBLE
            viewHolder.tvMonth.text = "${dateTime.monthOfYear}月"
        } else {
            viewHolder.tvMonth.visibility = View.GONE
        }
        viewHolder.tvTime.text = "${dateTime.monthOfYear}-${dateTime.dayOfMonth}"
        viewHolder.tvTitle.text = vo.sourceName
        when (vo.level) {
            1 -> viewHolder.tvSort.text = "科内课程"
            2 -> viewHolder.tvSort.text = "院级课程"
            3 -> viewHolder.tvSort.text = "病区课程"
        }
        // Html.fromHtml renders the unit after the credit number in a smaller size.
        viewHolder.tvScore.text = Html.fromHtml("${vo.credit}<small>分</small>")
        return v
    }

    override fun getItem(position: Int): CreditDetailForAppRespDTO {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }


    /**
     * Looks up the five text views once per inflated layout, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder(var v: View) {
        var tvMonth: TextView = v.findViewById(R.id.tv_month)
        var tvTitle: TextView = v.findViewById(R.id.tv_title)
        var tvTime: TextView = v.findViewById(R.id.tv_time)
        var tvSort: TextView = v.findViewById(R.id.tv_sort)
        var tvScore: TextView = v.findViewById(R.id.tv_score)
    }
}
