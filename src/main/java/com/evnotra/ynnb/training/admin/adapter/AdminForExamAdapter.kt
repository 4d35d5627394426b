/*
 * Binds each released exam in the list to a row showing its state, title, planned time range and
 * completion count, and wires taps to open a QR code screen or an admin detail screen. getView
 * inflates a row only when there is none to reuse and caches its child views in a ViewHolder kept
 * as the view's tag. The state label and the time text both come from the exam's planned start and
 * end times. trainTimeToStr builds that time text.
 */
package com.evnotra.ynnb.training.admin.adapter

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.training.exam.ExamDetailForAdminActivity
import com.evnotra.ynnb.training.exam.ExamQrcodeActivity
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.vo.AdminReleaseExamRespDTO

import java.text.SimpleDateFormat
import java.util.Date

class AdminForExamAdapter(var activity: BaseActivity, var data: ArrayList<AdminReleaseExamRespDTO>) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = data[position]
        val v :View
        val tag :ViewHolder
        // A recycled row still holds another exam's values, so every field, listener and
        // visibility below is set again on each call.
        if (convertView == null) {
            v=activity.layoutInflater.inflate(R.layout.item_admin_items_exam, null)
            tag= ViewHolder(v)
            v.tag=tag
        } else {
            v=convertView
            tag= v.tag as ViewHolder
        }

        // -2: finished, -1: in progress, anything else: not started yet
        val isFlag = DateUtil.convertTimeToFormat(vo.planStartTime, vo.planEndTime)
        if (isFlag==-2){
            tag.tvDateState.text="已结束"
        }else if (isFlag==-1){
            tag.tvDateState.text="进行中"
        }else{
            tag.tvDateState.text="未开始"
        }
        tag.tvTitle.text=vo.releasePaperName
        tag.tvDate.text=trainTimeToStr(Date(vo.planStartTime),Date(vo.planEndTime))
        // Shows finished over total with the unit appended, so 3 finished of 10 gives "3/10人".
        tag.tvFinishInfo.text=vo.finishStudents.toString()+"/"+vo.totalStudents+"人"

        // Only a value of exactly 1 shows the bottom button, and its listener opens the QR code
        // screen with this row's paper id, name and a type of 1.
        if (vo.scanSignIn==1){
            tag.llBottomBtn.visibility=View.VISIBLE
            tag.llBottomBtn.setOnClickListener{
                val bundle=Bundle()
                bundle.putString("releasePaperId", vo.releasePaperId.toString())
                bundle.putInt("type",1)
                bundle.putString("name",vo.releasePaperName)
                TransitionUtil.startActivity(activity as Context, ExamQrcodeActivity::class.java,bundle)
            }
        }else{
            // Hiding is explicit because a reused row may have been showing the button for a
            // different exam.
            tag.llBottomBtn.visibility=View.GONE
        }

        tag.rlContent.setOnClickListener{
            val bundle=Bundle()
            // The detail screen receives the scan flag as an Int and the paper id as a String.
            bundle.putInt("scanSignIn", vo.scanSignIn)
            bundle.putString("releasePaperId", vo.releasePaperId.toString())
            TransitionUtil.startActivity(activity as Context,ExamDetailForAdminActivity::class.java,bundle)
        }

        return v
    }

    /**
     * When both times fall today it shows the day once plus both clock times, e.g. start 09:00 and
     * end 11:30 give "MM/dd  09:00  —  11:30". Otherwise it shows only both days. A null argument
     * yields an empty string.
     */
    private fun trainTimeToStr(startDate: Date?, endDate: Date?): String {
        var dateStr=""
        if (startDate != null && endDate != null) {
            var str1: String
            var str2: String
            if (DateUtil.isToday(startDate) && DateUtil.isToday(endDate)) {
                val sdf = SimpleDateFormat("MM/dd  HH:mm")
                val sdf1 = SimpleDateFormat("HH:mm")
                str1 = sdf.format(startDate)
                str2 = sdf1.format(endDate)
            } else {
                val sdf = SimpleDateFormat("MM/dd")
                str1 = sdf.format(startDate)
                str2 = sdf.format(endDate)
            }
            dateStr = "$str1  —  $str2"
        }
        return dateStr
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Looks up each child view once per inflated row, so recycled rows skip the findViewById
     * calls.
     */
    inner class ViewHolder(view: View) {
        var rlContent = view.findViewById<RelativeLayout>(R.id.rl_content)
        var tvDateState = view.findViewById<TextView>(R.id.tv_date_state)
        var tvTitle = view.findViewById<TextView>(R.id.tv_title)
        var tvDate = view.findViewById<TextView>(R.id.tv_date)
        /**
         * Holds the finished/total count text.
         */
        var tvFinishInfo = view.findViewById<TextView>(R.id.tv_personnel)
        var llBottomBtn = view.findViewById<LinearLayout>(R.id.ll_bottom_btn)
    }
}
