/*
 * Backs a ListView of a nurse's own training-plan items, using two row layouts: summary rows and
 * task rows for training and exams. sortData copies data into decoratedData and sets each item's
 * layoutType, and every count, item and view lookup reads only decoratedData, so sortData (or
 * addData, which calls it) must run before the list shows anything. getView binds each row from
 * its item's optionType, doStatus, score and time fields. Row taps start a matching activity
 * through TransitionUtil with a Bundle of ids. isOverdue and getItemStatus compare systemTime with
 * startTime and endTime to choose the grey mask and the status label.
 */
package com.evnotra.ynnb.training.standard.adapter

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.training.TrainCourseLearnActivity
import com.evnotra.ynnb.training.exam.ExamInstructionsActivity
import com.evnotra.ynnb.training.exam.ExamRecordsActivity
import com.evnotra.ynnb.training.standard.AfterDepartmentSummaryActivity
import com.evnotra.ynnb.training.standard.STHandsOnExamOrSceneTrainForNurseActivity
import com.evnotra.ynnb.training.standard.SelfSummaryActivity
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.vo.StandardTrainForNurseVO

/**
 * data is the same list object the caller passes in, and addData appends to it. The rows shown
 * come from decoratedData, which is rebuilt from data.
 */
class STPlansRecordsMineAdapter(var activity: BaseActivity, var data: ArrayList<StandardTrainForNurseVO>) : BaseAdapter() {
    /**
     * Filled only by sortData. Until then getCount returns 0 and the list is empty.
     */
    private var decoratedData = ArrayList<StandardTrainForNurseVO>()

    /**
     * Recycled views always come from rows of the same layoutType, because getItemViewType returns
     * layoutType. The cast ViewHolder therefore has its lateinit fields set for this layout;
     * reading a field that belongs to the other layout would throw.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        var vo = getItem(position)
        val viewHolder: ViewHolder
        if (view == null) {
            when (vo.layoutType) {
                // Passing a null parent inflates the row without layout params from the list.
                0 -> view = activity.layoutInflater.inflate(R.layout.item_st_plans_mine0, null)
                1 -> view = activity.layoutInflater.inflate(R.layout.item_st_plans_mine1, null)
            }
            // Only reached when layoutType is neither 0 nor 1; sortData assigns only those two
            // values.
            if (view == null) throw NullPointerException()
            viewHolder = ViewHolder(view, vo.layoutType)
            view.tag = viewHolder
        } else {
            viewHolder = view.tag as ViewHolder
        }

        when (vo.layoutType) {
            0 -> {
                // Layout 0 holds the summary rows, optionType 1 or 6. Only the tvInput button gets
                // a click listener; the row itself gets none.
                viewHolder.tvSelfSummary.text = vo.content
                // optionType 6 with doStatus 0 means not yet filled in, so the button opens the
                // editor. Any other doStatus opens the read-only summary. Both paths pass the same
                // "id" and "departName" keys.
                if (vo.homePageExtendVO.optionType == 6) {
                    if (vo.doStatus == 0) {
                        viewHolder.tvInput.text = "待填写"
                        viewHolder.tvInput.setOnClickListener {
                            val bundle = Bundle()
                            bundle.putLong("id", vo.releationId)
                            bundle.putString("departName", vo.homePageExtendVO.deptName)
                            TransitionUtil.startActivity(activity, SelfSummaryActivity::class.java, bundle)
                        }

                    } else {
                        viewHolder.tvInput.text = "查看"
                        viewHolder.tvInput.setOnClickListener {
                            val bundle = Bundle()
                            bundle.putLong("id", vo.releationId)
                            bundle.putString("departName", vo.homePageExtendVO.deptName)
                            TransitionUtil.startActivity(activity, AfterDepartmentSummaryActivity::class.java, bundle)
                        }
                    }
                } else if (vo.homePageExtendVO.optionType == 1) { //轮科小结
                    viewHolder.tvInput.text = "查看"
                    viewHolder.tvInput.setOnClickListener {
                        val bundle = Bundle()
                        bundle.putLong("id", vo.releationId)
                        bundle.putString("departName", vo.homePageExtendVO.deptName)
                        TransitionUtil.startActivity(activity, AfterDepartmentSummaryActivity::class.java, bundle)
                    }
                }
            }
            1 -> {
                //当前事项是否过期
                if (isOverdue(position)) {
                    viewHolder.vMask.visibility = View.VISIBLE
                } else {
                    viewHolder.vMask.visibility = View.GONE
                }
                //根据类型显示item内容
                when (vo.homePageExtendVO.optionType) {
                    2 -> {//在线培训
                        viewHolder.tvTrainTag.text = "在线培训"
                        if (isOverdue(position)) {
                            viewHolder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            viewHolder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_purple)
                        }
                        viewHolder.llAddress.visibility = View.GONE//隐藏时间地址
                    }
                    3 -> {//现场培训
                        viewHolder.tvTrainTag.text = "现场培训"
                        if (isOverdue(position)) {
                            viewHolder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            viewHolder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_purple)
                        }
                        // Only on-site training (3) and hands-on exams (5) show the address line.
                        viewHolder.llAddress.visibility = View.VISIBLE//显示时间地址
                        viewHolder.tvAddress.text = vo.address//设置地址
                    }
                    4 -> {//在线考试
                        viewHolder.tvTrainTag.text = "在线考试"
                        if (isOverdue(position)) {
                            viewHolder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            viewHolder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_orange)
                        }
                        viewHolder.llAddress.visibility = View.GONE//隐藏时间地址
                    }
                    5 -> {//操作考试
                        viewHolder.tvTrainTag.text = "操作考试"
                        if (isOverdue(position)) {
                            viewHolder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            viewHolder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_orange)
                        }
                        viewHolder.llAddress.visibility = View.VISIBLE//显示时间地址
                        viewHolder.tvAddress.text = vo.address
                    }
                    else -> {//其他情况
                        viewHolder.tvTrainTag.text = ""
                        if (isOverdue(position)) {
                            viewHolder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_gray)
                        } else {
                            viewHolder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_pink)
                        }
                        viewHolder.llAddress.visibility = View.GONE//隐藏时间地址
                    }
                }

                viewHolder.tvTrainName.text = vo.content
                // Shows start and end as one range, both formatted with the TIMES_YMDHM pattern.
                viewHolder.tvTime.text = "${DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.startTime)} ~ ${DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.endTime)}"
                // Sign-up takes priority over sign-in: when both flags are 1, only the sign-up
                // icon and label appear.
                if (vo.homePageExtendVO.needSignUp == 1) {//须要报名
                    viewHolder.llToDo.visibility = View.VISIBLE
                    viewHolder.ivToDo.setImageResource(R.drawable.apply_icon)
                    viewHolder.tvToDo.text = "报名"
                } else if (vo.homePageExtendVO.scanSignIn == 1) {//须要签到
                    viewHolder.llToDo.visibility = View.VISIBLE
                    viewHolder.ivToDo.setImageResource(R.drawable.sign_icon)
                    viewHolder.tvToDo.text = "签到"
                } else {
                    viewHolder.llToDo.visibility = View.GONE
                }

                // A score of 0 counts as a result; null or a negative score hides the score. When
                // a score exists it replaces any sign-up or sign-in label set above and forces the
                // to-do area visible.
                if (vo.score != null && vo.score!! >= 0) {//考试有成绩
                    viewHolder.tvRealScores.visibility = View.VISIBLE
                    // The nested small tags make the unit character smaller than the number.
                    viewHolder.tvRealScores.text = Html.fromHtml(vo.score.toString() + "<small><small>分</small></small>")//设置成绩
                    viewHolder.llToDo.visibility = View.VISIBLE
                    if (vo.homePageExtendVO.passScore != null) {
                        // Example: with passScore 60, a score of 60 or 80 shows the passed label
                        // and 59 shows the failed label. When passScore is null, every score shows
                        // failed.
                        if (vo.score!! >= vo.homePageExtendVO.passScore!!) {//已经通过
                            viewHolder.tvToDo.text = "已通过"
                            viewHolder.ivToDo.setImageResource(R.drawable.pass_icon)
                        } else {
                            viewHolder.tvToDo.text = "未通过"
                            viewHolder.ivToDo.setImageResource(R.drawable.notpass_icon)
                        }
                    } else {
                        viewHolder.tvToDo.text = "未通过"
                        viewHolder.ivToDo.setImageResource(R.drawable.notpass_icon)
                    }
                } else {
                    viewHolder.tvRealScores.visibility = View.GONE
                }
                //设置状态
                viewHolder.tvTrainStatus.text = getItemStatus(position)

                // The listener captures this bind's vo and is replaced on each bind, so a recycled
                // row acts for its current item. The checks run in order: online training (2) that
                // has not started yet, then overdue, then dispatch by optionType. Types outside 2
                // to 5 do nothing on tap.
                view.setOnClickListener {
                    if (vo.systemTime.before(vo.startTime) && vo.homePageExtendVO.optionType == 2) {
                        activity.showToast("该课程尚未开始，您无法学习")
                    } else if (isOverdue(position)) {
                        activity.showToast("当前事项已过期")
                    } else {
                        when (vo.homePageExtendVO.optionType) {
                            2 -> {//在线培训
                                val bundle = Bundle()
                                // Online training passes release and course ids from
                                // homePageExtendVO and an overdueFlag of 0. By this point the item
                                // is known not to be overdue.
                                bundle.putInt("trainType", TrainCourseLearnActivity.TRAIN_TYPE_OBLIGATE)
                                bundle.putLong("releaseId", vo.homePageExtendVO.rcId)
                                bundle.putLong("courseId", vo.homePageExtendVO.csId)
                                bundle.putInt("overdueFlag", 0)
                                TransitionUtil.startActivity(activity, TrainCourseLearnActivity::class.java, bundle)
                            }
                            3 -> {//现场培训
                                val bundle = Bundle()
                                // On-site training uses a different trainType constant and the
                                // relation id instead of course ids.
                                bundle.putInt("trainType", TrainCourseLearnActivity.STAND_TRAIN_TYPE_SCENE)
                                bundle.putLong("relationId", vo.releationId)
                                TransitionUtil.startActivity(activity, TrainCourseLearnActivity::class.java, bundle)
                            }
                            4 -> {//在线考试
                                // doStatus 0 means the exam has not been taken, so it opens the
                                // instructions screen. After that, the records screen opens only
                                // once a score of 0 or more exists; otherwise the item shows a
                                // toast saying results are not yet published.
                                if (vo.doStatus == 0) {
                                    val bundle = Bundle()
                                    bundle.putLong("releasePaperId", vo.homePageExtendVO.rpId)
                                    bundle.putLong("releaseStudentId", vo.homePageExtendVO.rsId)
                                    TransitionUtil.startActivity(activity, ExamInstructionsActivity::class.java, bundle)
                                } else {
                                    if (vo.score != null && vo.score!! >= 0) {
                                        val bundle = Bundle()
                                        bundle.putLong("releasePaperId", vo.homePageExtendVO.rpId)
                                        TransitionUtil.startActivity(activity, ExamRecordsActivity::class.java, bundle)
                                    } else {
                                        activity.showToast("成绩尚未公布～")
                                    }
                                }
                            }
                            5 -> {//操作考试
                                val bundle = Bundle()
                                bundle.putLong("id", vo.releationId)
                                // The item's type is passed on as queryType.
                                bundle.putInt("queryType", vo.type)
                                TransitionUtil.startActivity(activity, STHandsOnExamOrSceneTrainForNurseActivity::class.java, bundle)
                            }
                        }
                    }
                }
            }
        }

        // view is non-null here, since both the inflate branch and the recycle branch assign it.
        return view!!
    }


    /**
     * 是否过期
     */
    private fun isOverdue(position: Int): Boolean {
        // An item is overdue unless systemTime is strictly before endTime or doStatus is 9.
        // Example: after the end time, doStatus 1 is overdue, but doStatus 9 is not. A systemTime
        // equal to endTime counts as overdue.
        var flag = true
        val vo = getItem(position)
        if (vo.systemTime.before(vo.endTime) || vo.doStatus == 9) {
            flag = false
        }
        return flag
    }

    /**
     * 获取事项学习状态
     */

    private fun getItemStatus(position: Int): String {
        var statusStr = ""
        val vo = getItem(position)
        //"doStatus:0 待学"
        //         * "doStatus:1 学习中"
        //         * "doStatus:9 已学"
        if (vo.systemTime.before(vo.startTime)) {//未开始
            statusStr = "未开始"
        } else {
            // Inside the window both comparisons are strict. For exams (4, 5), doStatus 1 matches
            // no branch and leaves the label empty, as does any optionType other than 2 to 5.
            if (vo.systemTime.after(vo.startTime) && vo.systemTime.before(vo.endTime)) {//学习时间区间
                when (vo.homePageExtendVO.optionType) {
                    2, 3 -> {//在线培训，现场培训
                        if (vo.doStatus == 0) {
                            statusStr = "未学"
                        } else if (vo.doStatus == 1) {
                            statusStr = "学习中"
                        } else if (vo.doStatus == 9) {
                            statusStr = "已学"
                        }
                    }

                    4, 5 -> {//在线考试，操作考试
                        if (vo.doStatus == 0) {
                            statusStr = "未考"
                        } else if (vo.doStatus == 9) {
                            statusStr = "已考"
                        }
                    }
                    else -> {
                    }
                }
            } else {//学习考试时间已经过期
                // Past the window, a finished item (doStatus 9) keeps its done label. Everything
                // else, including optionType 1 or 6 or any unmatched type, reads expired.
                if (arrayOf(2, 3).contains(vo.homePageExtendVO.optionType) && vo.doStatus == 9) {
                    statusStr = "已学"
                } else if (arrayOf(4, 5).contains(vo.homePageExtendVO.optionType) && vo.doStatus == 9) {
                    statusStr = "已考"
                } else {
                    statusStr = "已过期"
                }
            }
        }
        return statusStr
    }

    /**
     * 加载更多
     */
    fun addData(extras: List<StandardTrainForNurseVO>) {
        // When BaseUtil.isEmpty reports nothing to add, the list is left untouched and no refresh
        // is sent.
        if (!BaseUtil.isEmpty(extras)) {
            data.addAll(extras)
            // Rebuilds decoratedData from the whole list, the new items included, before notifying
            // the ListView.
            sortData()
            notifyDataSetChanged()
        }
    }

    override fun getItem(position: Int): StandardTrainForNurseVO = decoratedData[position]

    /**
     * Every row reports id 0, so the adapter gives no stable per-item ids.
     */
    override fun getItemId(position: Int): Long = 0

    override fun getCount(): Int = decoratedData.size

    override fun getItemViewType(position: Int): Int = getItem(position).layoutType

    /**
     * Must cover every value getItemViewType can return. sortData only produces 0 and 1.
     */
    override fun getViewTypeCount(): Int = 2

    /**
     * Looks up only the views that exist in its layout. For layout 0 that is just the two summary
     * fields; for layout 1 it is the task-row fields.
     */
    inner class ViewHolder(view: View, layoutType: Int) {
        //自我小结
        lateinit var tvSelfSummary: TextView
        lateinit var tvInput: TextView
        //其他事项
        lateinit var tvTrainTag: TextView
        lateinit var tvTrainStatus: TextView
        lateinit var llToDo: LinearLayout//待办区
        lateinit var ivToDo: ImageView//待办图
        lateinit var tvToDo: TextView//待办
        lateinit var tvTrainName: TextView//培训名称
        /**
         * llTime is looked up but getView never reads it.
         */
        lateinit var llTime: LinearLayout//时间区
        lateinit var tvTime: TextView//时间
        lateinit var llAddress: LinearLayout
        lateinit var tvAddress: TextView//地址
        lateinit var tvRealScores: TextView//成绩
        lateinit var vMask: View//遮罩,已过期时显示

        init {
            if (layoutType == 0) {
                tvSelfSummary = view.findViewById<TextView>(R.id.tv_self_summary)
                tvInput = view.findViewById<TextView>(R.id.tv_input)
            } else if (layoutType == 1) {
                tvTrainTag = view.findViewById<TextView>(R.id.tv_train_tag)
                tvTrainStatus = view.findViewById<TextView>(R.id.tv_train_status)
                llToDo = view.findViewById<LinearLayout>(R.id.ll_to_do)
                ivToDo = view.findViewById<ImageView>(R.id.iv_to_do)
                tvToDo = view.findViewById<TextView>(R.id.tv_to_do)
                tvTrainName = view.findViewById<TextView>(R.id.tv_train_name)
                llTime = view.findViewById<LinearLayout>(R.id.ll_time)
                tvTime = view.findViewById<TextView>(R.id.tv_time)
                llAddress = view.findViewById<LinearLayout>(R.id.ll_address)
                tvAddress = view.findViewById<TextView>(R.id.tv_address)
                tvRealScores = view.findViewById<TextView>(R.id.tv_real_scores)
                vMask = view.findViewById(R.id.v_mask)

            }
        }
    }

    /**
     * Keeps data's order, so nothing is reordered. It tags each item in place: optionType 1 or 6
     * gets layoutType 0 and everything else gets 1. Because the items are the same objects as in
     * data, layoutType changes there too.
     */
    fun sortData() {
        if (decoratedData == null) decoratedData = ArrayList()
        // Cleared first so repeated calls, such as one per addData, do not duplicate rows.
        decoratedData.clear()
        if (!BaseUtil.isEmpty(data)) {
            data.forEach {
                if (arrayOf(1, 6).contains(it.homePageExtendVO.optionType)) {
                    it.layoutType = 0//自我小结
                } else {
                    it.layoutType = 1
                }
                decoratedData.add(it)
            }
        }
    }
}
