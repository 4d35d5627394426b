/*
 * Binds a list of course question records to list rows and keeps the rows in step with that list.
 * Each row shows the asker's name, the creation time as DateUtil.TIMES_YMDHM text (empty when
 * there is none), the question, and the answer prefixed with 回复： only when an answer is present.
 * The list can be swapped through the dataList setter or extended with addData, and both redraw
 * the list. Inflated rows carry a ViewHolder in their tag, so a reused row skips the view lookups.
 */
package com.evnotra.cna.cloud_classroom.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.vo.cna.CourseQuestionAppRespDTO

/**
 * 课程问答适配器: one row per question — asker and time, the question, and the reply below it
 * when there is one.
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

    /**
     * When BaseUtil.isEmpty judges extra empty, nothing is added and nothing is redrawn; otherwise
     * the records are added to the end of the list object the adapter already holds, not to a new
     * copy.
     */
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
            // The row is inflated with no parent, so the layout attributes on the item layout's
            // root are not applied.
            v = LayoutInflater.from(activity).inflate(R.layout.item_course_question, null)
            holder = ViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = convertView.tag as ViewHolder
        }
        holder.tvUserName.text = vo.userName
        // Always set, even to "", so a reused row never keeps the previous record's time.
        holder.tvTime.text = if (vo.createTime != null) DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.createTime) else ""
        holder.tvQuestion.text = vo.content
        // Both branches set the visibility, because a reused row may still show the answer of an
        // earlier record.
        if (!BaseUtil.isEmpty(vo.answer)) {
            holder.tvAnswer.text = "回复：" + vo.answer
            holder.tvAnswer.visibility = View.VISIBLE
        } else {
            holder.tvAnswer.visibility = View.GONE
        }
        return v
    }

    /**
     * Built once for each inflated row; it holds the row's four TextViews so getView can fill them
     * directly.
     */
    inner class ViewHolder(view: View) {
        var tvUserName = view.findViewById<TextView>(R.id.tv_user_name)
        var tvTime = view.findViewById<TextView>(R.id.tv_time)
        var tvQuestion = view.findViewById<TextView>(R.id.tv_question)
        var tvAnswer = view.findViewById<TextView>(R.id.tv_answer)
    }
}
