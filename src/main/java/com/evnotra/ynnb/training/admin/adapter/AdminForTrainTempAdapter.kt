/*
 * Turns each AdminForTrainVO into one row of a list for an admin screen and binds its status,
 * training type tag, title, date range, place and head count in getView. Each inflated row keeps a
 * ViewHolder in its tag, so the findViewById lookups run once per view and not once per bind. Rows
 * that have a sign code URL show a bottom button that opens ExamQrcodeActivity. Tapping the row
 * opens TrainCourseForAdminActivity. addData appends to the same backing list and then refreshes
 * the list.
 */
package com.evnotra.ynnb.training.admin.adapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.training.TrainCourseForAdminActivity
import com.evnotra.ynnb.training.exam.ExamQrcodeActivity
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.vo.AdminForTrainVO
import java.text.SimpleDateFormat
import java.util.Date

/**
 * data holds the caller's list itself, so items that addData appends also show up in the caller's
 * reference.
 */
class AdminForTrainTempAdapter(var activity: BaseActivity, var data: ArrayList<AdminForTrainVO>) : BaseAdapter() {

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    /**
     * Every row reports id 0, so callers cannot tell rows apart by id.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val currentData = data[position]
        var view = convertView
        val viewHolder: ViewHolder
        // A null convertView means no view is being recycled. The row is then inflated without a
        // parent and its holder is cached in the tag for later binds.
        if (view == null) {
            view = activity.layoutInflater.inflate(R.layout.item_admin_items_train_temp, null)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            viewHolder = view.tag as ViewHolder
        }

        // A zero timestamp counts as missing. The status is computed only when the system time,
        // start time and end time are all non-zero.
        if (currentData.systemDate != 0L && currentData.planStartTime != 0L && currentData.planEndTime != 0L) {
            val systemDate = Date(currentData.systemDate)
            val startDate = Date(currentData.planStartTime)
            val endDate = Date(currentData.planEndTime)

            // For example, a system time after the start and before the end gives 1, which shows
            // the in-progress label.
            when (hasExamState(systemDate, startDate, endDate)) {
                0 -> viewHolder.tvDateState.text = "未开始"
                1 -> viewHolder.tvDateState.text = "进行中"
                2 -> viewHolder.tvDateState.text = "已结束"
            }

        } else{
            viewHolder.tvDateState.text = "无法获取到时间"
        }

        // Only trainModel 1 gets the green on-site tag. Any other value, including 0, gets the
        // pink online tag.
        if (currentData.trainModel == 1)
        {
            viewHolder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_green)
            viewHolder.tvItemType.text = "现场培训"
        }
        else{
            viewHolder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_pink)
            viewHolder.tvItemType.text = "在线培训"
        }

        viewHolder.tvTitle.text = currentData.courseName

        // These values are built again here because the earlier Date values exist only inside the
        // status branch.
        val startDate = Date(currentData.planStartTime)
        val endDate = Date(currentData.planEndTime)

        viewHolder.tvDate.text = trainTimeToStr(startDate, endDate)

        if (!BaseUtil.isEmpty(currentData.trainPlace)){
            viewHolder.tvPlace.visibility = View.VISIBLE
            viewHolder.tvPlace.text = currentData.trainPlace
        }else {
            viewHolder.tvPlace.visibility = View.GONE
        }

        // The sign-up count takes priority over the learner count. The text is the string field
        // followed by a suffix, and the line is hidden when both fields are empty.
        if (!BaseUtil.isEmpty(currentData.signUpNum)){
            viewHolder.tvPersonnel.visibility = View.VISIBLE
            viewHolder.tvPersonnel.text = currentData.signUpNum + "人已报名"
        }else {
            if (!BaseUtil.isEmpty(currentData.learnNum)) {
                viewHolder.tvPersonnel.visibility = View.VISIBLE
                viewHolder.tvPersonnel.text = currentData.learnNum + "人已学"
            }else{
                viewHolder.tvPersonnel.visibility = View.GONE
            }
        }

        if (!BaseUtil.isEmpty(currentData.signCodeUrl)){
            viewHolder.llBottomBtn.visibility = View.VISIBLE
            // The lambda captures this call's currentData, so rebinding a recycled row replaces
            // the listener with one for the new item.
            viewHolder.llBottomBtn.setOnClickListener {
                val bundle = Bundle()
                // The release id is sent here as a String under releasePaperId. The row click
                // sends it as a Long under id.
                bundle.putString("releasePaperId", currentData.releaseId.toString())
                bundle.putInt("type",2)
                bundle.putString("name", currentData.courseName)
                TransitionUtil.startActivity(activity, ExamQrcodeActivity::class.java, bundle)
            }
        }else{
            viewHolder.llBottomBtn.visibility = View.GONE
        }

        // The type extra repeats the trainModel split: 1 stays 1, and every other value becomes 2.
        viewHolder.llItem.setOnClickListener {
            val bundle = Bundle()
            bundle.putLong("id", currentData.releaseId)
            if (currentData.trainModel == 1) {
                bundle.putInt("type", 1)
            } else {
                bundle.putInt("type", 2)
            }
            TransitionUtil.startActivity(activity, TrainCourseForAdminActivity::class.java, bundle)
        }

        return view!!

    }

    //判断考试的状态
    private fun hasExamState(systemDate: Date, startDate: Date, endDate: Date): Int {
        // A system time exactly equal to startDate is neither before nor after it, so it falls
        // through to state 2, as does any time at or past endDate.
        val state: Int
        if (systemDate.before(startDate)) {
            state = 0
        } else if (systemDate.after(startDate) && systemDate.before(endDate)) {
            state = 1
        } else {
            state = 2
        }
        return state
    }

    private fun trainTimeToStr(startDate: Date?, endDate: Date?): String {
        var startTimeStr = ""
        var endTimeStr = ""
        var trainTime: String

        if (startDate != null && endDate != null) {
            // The minutes are shown only when both ends fall on the current day. For example,
            // 09:00 to 11:30 today prints the start's month/day with 09:00, a dash, then 11:30.
            // Otherwise only the month/day of each end is printed.
            if (DateUtil.isToday(startDate) && DateUtil.isToday(endDate)) {
                // SimpleDateFormat uses the device's default locale and time zone, and a new one
                // is created on every call.
                val dateSimpleDateFormat = SimpleDateFormat("MM/dd  HH:mm")
                val simpleDateFormat = SimpleDateFormat("HH:mm")
                startTimeStr = dateSimpleDateFormat.format(startDate)
                endTimeStr = simpleDateFormat.format(endDate)
                trainTime = "$startTimeStr  —  $endTimeStr"
            } else {
                val simpleDateFormat = SimpleDateFormat("MM/dd")
                startTimeStr = simpleDateFormat.format(startDate)
                endTimeStr = simpleDateFormat.format(endDate)
                trainTime = "$startTimeStr  —  $endTimeStr"
            }
        } else {
            trainTime = ""
        }

        return trainTime
    }

    fun addData(extras: List<AdminForTrainVO>) {
        // An empty batch is ignored, which skips an unneeded refresh.
        if (!BaseUtil.isEmpty(extras)){
            this.data.addAll(extras)
            notifyDataSetChanged()
        }
    }

    /**
     * The fields are looked up once per inflated row and reused on every later bind of that view.
     */
    inner class ViewHolder(view: View) {
        var llItem = view.findViewById<LinearLayout>(R.id.ll_item0)
        var tvDateState = view.findViewById<TextView>(R.id.tv_date_state)
        var llItemState = view.findViewById<LinearLayout>(R.id.ll_item_state)
        var ivStateIcon = view.findViewById<ImageView>(R.id.iv_state_icon)
        var tvItemState = view.findViewById<TextView>(R.id.tv_item_state)

        var tvItemType = view.findViewById<TextView>(R.id.tv_item_type)
        var tvTitle = view.findViewById<TextView>(R.id.tv_title)
        var tvDate = view.findViewById<TextView>(R.id.tv_date)
        var tvPlace = view.findViewById<TextView>(R.id.tv_place)
        var tvPersonnel = view.findViewById<TextView>(R.id.tv_personnel)

        var llBottomBtn = view.findViewById<LinearLayout>(R.id.ll_bottom_btn)
    }
}
