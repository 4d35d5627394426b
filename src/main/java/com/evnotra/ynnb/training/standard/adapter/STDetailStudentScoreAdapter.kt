/*
 * Lists students with their score for one training. A negative score is shown as one of two
 * placeholder texts, chosen by trainModel, while any other score is formatted and given a suffix.
 */
package com.evnotra.ynnb.training.standard.adapter

import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.utils.StringUtils
import com.evnotra.ynnb.vo.StudentScoreRespDTO

/**
 * trainModel is compared as a string, not as a number.
 */
class STDetailStudentScoreAdapter(var activity: BaseActivity, var data: List<StudentScoreRespDTO>, var trainModel: String)
: BaseAdapter() {

    override fun getItem(position: Int): StudentScoreRespDTO {
        return data.get(position)
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        val vo = getItem(position)
        if (convertView == null) {
            view = activity.layoutInflater.inflate(R.layout.item_st_detail_manage_student_score, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        holder.tvName.text = vo.studentName
        // A negative score stands for no score yet, so -1 shows a placeholder while 0 is formatted
        // like any other score.
        if (vo.score < 0) {
            if ("3" == trainModel) {
                // The first wording is used only when trainModel equals "3"; every other value,
                // null included, takes the second.
                holder.tvScores.text = "未考试"
            } else {
                holder.tvScores.text = "待录入"
            }
            // The color is set in both branches so that a recycled row always gets a defined
            // color.
            holder.tvScores.setTextColor(ActivityCompat.getColor(activity, R.color.gray3))
        } else {
            holder.tvScores.setTextColor(ActivityCompat.getColor(activity, R.color.gray3))
            // StringUtils.formatMoneyNumber formats the number, and the fixed suffix is appended
            // after it.
            holder.tvScores.text = StringUtils.formatMoneyNumber(vo.score) + "分"
        }
        return view
    }

    inner class ViewHolder(view: View) {
        var tvName = view.findViewById(R.id.tv_name) as TextView
        var tvScores = view.findViewById(R.id.tv_scores) as TextView

    }
}
