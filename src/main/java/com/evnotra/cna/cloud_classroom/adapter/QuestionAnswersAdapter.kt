package com.evnotra.cna.cloud_classroom.adapter

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.vo.cna.CourseQuestionAppRespDTO

/**
 * 课程问答适配器: one row per question — asker and time, the question, and the reply below it
 * when there is one. Rows are built in code.
 */
class QuestionAnswersAdapter(var activity: Activity, dataList: ArrayList<CourseQuestionAppRespDTO>) : BaseAdapter() {

    /**
     * Replacing the list redraws the rows.
     */
    var dataList: ArrayList<CourseQuestionAppRespDTO> = dataList
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun addData(extra: ArrayList<CourseQuestionAppRespDTO>) {
        if (!BaseUtil.isEmpty(extra)) {
            dataList.addAll(extra)
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): CourseQuestionAppRespDTO {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        val holder: ViewHolder
        val v: View
        if (convertView == null) {
            holder = ViewHolder()
            v = holder.build()
            v.tag = holder
        } else {
            v = convertView
            holder = convertView.tag as ViewHolder
        }
        holder.tvUserName.text = vo.userName
        holder.tvTime.text = if (vo.createTime != null) DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.createTime) else ""
        holder.tvQuestion.text = vo.content
        if (!BaseUtil.isEmpty(vo.answer)) {
            holder.tvAnswer.text = "回复：" + vo.answer
            holder.tvAnswer.visibility = View.VISIBLE
        } else {
            holder.tvAnswer.visibility = View.GONE
        }
        return v
    }

    inner class ViewHolder {
        lateinit var tvUserName: TextView
        lateinit var tvTime: TextView
        lateinit var tvQuestion: TextView
        lateinit var tvAnswer: TextView

        fun build(): View {
            val density = activity.resources.displayMetrics.density
            val padding = (15 * density).toInt()
            val root = LinearLayout(activity)
            root.orientation = LinearLayout.VERTICAL
            root.setPadding(padding, padding, padding, padding)

            val header = LinearLayout(activity)
            header.orientation = LinearLayout.HORIZONTAL
            tvUserName = TextView(activity)
            tvUserName.setTextColor(Color.parseColor("#333333"))
            tvUserName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            header.addView(tvUserName, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            tvTime = TextView(activity)
            tvTime.setTextColor(Color.parseColor("#999999"))
            tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            header.addView(tvTime)
            root.addView(header)

            tvQuestion = TextView(activity)
            tvQuestion.setTextColor(Color.parseColor("#333333"))
            tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            tvQuestion.setPadding(0, (8 * density).toInt(), 0, 0)
            root.addView(tvQuestion)

            tvAnswer = TextView(activity)
            tvAnswer.setTextColor(Color.parseColor("#666666"))
            tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tvAnswer.setBackgroundColor(Color.parseColor("#F5F5F5"))
            val answerPadding = (10 * density).toInt()
            tvAnswer.setPadding(answerPadding, answerPadding, answerPadding, answerPadding)
            val answerLp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            answerLp.topMargin = (8 * density).toInt()
            root.addView(tvAnswer, answerLp)
            return root
        }
    }
}
