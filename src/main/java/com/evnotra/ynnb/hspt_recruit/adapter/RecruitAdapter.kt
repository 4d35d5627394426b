/*
 * Binds hospital recruitment records to list rows. Each row shows the record's subject name,
 * publish date and city, plus a nested list of job rows. getView reuses rows through ViewHolder,
 * empties the nested list and rebuilds it from the record's jobs. Records with four or more jobs
 * show only three jobs and a "more" view until it is tapped. The isAllShow flag on the record then
 * keeps the row expanded when it is rebuilt. getRecruitView builds each job row, colors the salary
 * by the job's flag, and opens WebRecruitActivity when tapped.
 */
package com.evnotra.ynnb.hspt_recruit.adapter

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.hspt_recruit.activity.WebRecruitActivity
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.vo.cna.RecruitHsptVO

class RecruitAdapter(var activity: BaseActivity, var data: ArrayList<RecruitHsptVO>) :
        BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var vo = data[position]
        var itemView = convertView

        // A new row is inflated only when there is no recycled view. Otherwise the holder stored
        // in the view's tag is reused.
        var holder: ViewHolder
        if (itemView == null) {
            itemView = activity.getLayoutInflater().inflate(R.layout.item_home_recruit, null)
            holder = ViewHolder(itemView)
            itemView.tag = holder
        } else {
            holder = itemView.tag as ViewHolder
        }
        val tvHsptName = holder.tvHsptName
        tvHsptName.text = vo.subjectName

        val tvDate = holder.tvDate
        tvDate.text = DateUtil.formatDate("yyyy-MM-dd", vo.publishStarttime)

        val tvAddress = holder.tvAddress
        tvAddress.text = vo.city
        val llRecruitList = holder.llRecruitList
        // A recycled row still holds job views from its previous record. The transition is also
        // cleared so that this rebuild is not animated.
        llRecruitList.removeAllViews()
        llRecruitList.layoutTransition = null
        val tvMore = holder.tvMore
        tvMore.visibility = View.GONE
        val jobNum = vo.jobForAppRespDTOS.size
        // The flag is written to the record itself. For example, a record with 2 jobs is marked
        // fully shown, so both rows are added and no "more" view appears.
        if (jobNum < 4) { // 保证招聘动画不生效
            vo.isAllShow = true
        }

        if (vo.isAllShow) {
            if (vo.jobForAppRespDTOS.size != 0) {
                for (i in 0..jobNum - 1) {
                    llRecruitList.addView(getRecruitView(position, vo, i), i)
                }
            }
        } else {
            // With 5 jobs, jobs 0 to 2 go in first and the "more" view goes at index 3. Tapping it
            // inserts job 3 at index 3 and job 4 at index 4, which pushes the now-hidden "more"
            // view to the end.
            for (i in 0..2) {
                llRecruitList.addView(getRecruitView(position, vo, i), i)
            }
            tvMore.visibility = View.VISIBLE
            // The transition is enabled only here, so only the jobs added by the tap are animated.
            llRecruitList.layoutTransition = LayoutTransition()
            tvMore.setOnClickListener {
                tvMore.visibility = View.GONE
                for (i in 3..jobNum - 1) {
                    llRecruitList.addView(getRecruitView(position, vo, i), i)
                }
                // Setting the flag on the record keeps the row expanded when it is later rebuilt.
                vo.isAllShow = true
            }
            // The holder reuses the same "more" view. It can be added again because removeAllViews
            // detached it from this list.
            llRecruitList.addView(tvMore, 3)
        }
        return itemView!!
    }

    /**
     * Here index is the row's position in the adapter, and position is the job's index within vo.
     */
    private fun getRecruitView(index: Int, vo: RecruitHsptVO, position: Int): View {

        val view = LayoutInflater.from(activity).inflate(R.layout.item_home_recruit_item, null)

        val tvRecruitName = view.findViewById<TextView>(R.id.tv_recruit_name)
        tvRecruitName.text = vo.jobForAppRespDTOS[position].title

        val tvSalary = view.findViewById<TextView>(R.id.tv_salary)
        tvSalary.text = vo.jobForAppRespDTOS[position].salaryRegion
        // Flag 0 gets the main color. Any other value gets c3, the color the click handler sets.
        if (vo!!.jobForAppRespDTOS[position].flag == 0) {
            view.findViewById<TextView>(R.id.tv_salary)
                    .setTextColor(activity.getResources().getColor(R.color.cna_main_color))
        } else {
            view.findViewById<TextView>(R.id.tv_salary)
                    .setTextColor(activity.getResources().getColor(R.color.c3_color))
        }
        view.setOnClickListener {
            // Setting the flag on the shared job object makes later rebuilds of this row use the
            // c3 color.
            vo.jobForAppRespDTOS[position].flag = 1
            view.findViewById<TextView>(R.id.tv_salary)
                    .setTextColor(activity.getResources().getColor(R.color.c3_color))
            val bundle = Bundle()
            bundle.putSerializable("job", vo.jobForAppRespDTOS[position])
            bundle.putSerializable("hspt", vo)
            bundle.putInt("hsptIndex", index)
            bundle.putInt("jobIndex", position)

            bundle.putString("h5Url", vo.dateUrl)
            TransitionUtil.startActivity(activity, WebRecruitActivity::class.java, bundle)
        }

        return view
    }


    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        // Every item reports id 0.
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }


    /**
     * Declared as an inner class so it can use the adapter's activity. Each holder builds its own
     * "more" view in code instead of taking it from the layout.
     */
    inner class ViewHolder(view: View) {
        var tvHsptName: TextView
        var tvAddress: TextView
        var tvDate: TextView
        var llRecruitList: LinearLayout
        val tvMore: TextView

        init {
            tvHsptName = view.findViewById(R.id.tv_hspt_name)
            tvAddress = view.findViewById(R.id.tv_address)
            tvDate = view.findViewById(R.id.tv_date)
            llRecruitList = view.findViewById(R.id.ll_recruit_list)
            tvMore = TextView(activity)
            tvMore.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            tvMore.setPadding(
                    0, BaseUtil.dip2px(activity, 8f), 0,
                    BaseUtil.dip2px(activity, 8f)
            )
            tvMore.setTextColor(activity.getResources().getColor(R.color.c2_color))
            tvMore.setTextSize(14f)
            tvMore.gravity = Gravity.CENTER
            tvMore.text = "查看更多"
            tvMore.setBackgroundResource(R.drawable.bg_rect_ripple_white)
        }
    }

}
