/*
 * Renders a list of home-page items (exams, online and on-site training, and type 4 items whose
 * kind is set by homePageExtendVO.optionType) as rows on an admin screen. getView reuses a cached
 * ViewHolder and first resets the parts a recycled row may have changed. It then fills in the type
 * tag, title, date range, address and an optional QR sign-in button. Next it works out a time
 * state with hasState, and branches: training kinds return early, type 4 item 501 gets a separate
 * layout, and exam kinds get a state label, detail navigation and score-entry handling. addData
 * appends to the same list the adapter reads and triggers a rebind.
 */
package com.evnotra.ynnb.training.admin.adapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.training.TrainCourseForAdminActivity
import com.evnotra.ynnb.training.exam.ExamDetailForAdminActivity
import com.evnotra.ynnb.training.exam.ExamQrcodeActivity
import com.evnotra.ynnb.training.standard.TrainGradeAssessmentActivity
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.vo.HomePageRespDTO

import java.text.SimpleDateFormat
import java.util.Date

/**
 * data is the list read by getCount, getItem and getView, and addData mutates it in place, so the
 * caller's list grows too.
 */
class AdminForTrainAdapter(var activity: BaseActivity, var data: ArrayList<HomePageRespDTO>) : BaseAdapter() {

    /**
     * Each branch below ends with its own return, so a row is filled by exactly one of three
     * paths: training, other non-exam items, or exams.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = data[position]

        val v: View
        val holder: ViewHolder
        if (convertView == null) {
            v = activity.layoutInflater.inflate(R.layout.item_admin_items_train, null)
            holder = ViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = v.tag as ViewHolder
        }

        // These codes differ from hasState's 0/1/2 and are mapped at the when below. If state
        // stays 0 because a time is missing, it matches none of them and is treated as ended by
        // the else branches.
        val START = 1
        val NOT_START = 2
        val END = 3
        // 组件重用的问题，重置视图
        holder.llItem.visibility = View.VISIBLE
        // A recycled row may last have shown the alternate 501 layout, so the normal row is
        // restored on every bind.
        holder.rlItem1.visibility = View.GONE

        if (vo.type == 1) {//考试
            holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_orange)
            holder.tvItemType.text = "考试"
        } else if (vo.type == 2) {//在线
            holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_pink)
            holder.tvItemType.text = "在线培训"
        } else if (vo.type == 3) {//现场
            holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_green)
            holder.tvItemType.text = "现场培训"
        } else if (vo.type == 4) { //规培
            holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_purple)
            holder.tvItemType.text = "规培"
        }
        holder.tvTitle.text = vo.content
        // With false, the range shows times only when both start and end fall today; otherwise it
        // shows dates only.
        holder.tvDate.text = dateTimeToStr(false, vo.startTime, vo.endTime)

        if (BaseUtil.isEmpty(vo.address)) {
            holder.tvPlace.visibility = View.GONE
        } else {
            holder.tvPlace.visibility = View.VISIBLE
            holder.tvPlace.text = vo.address
        }

        // 底部按钮
        holder.llBottomBtn.visibility = View.GONE
        val homePageExtendVO = vo.homePageExtendVO
        // The button is hidden first and shown only when a sign code exists, so a recycled row
        // never keeps a stale button.
        if (!BaseUtil.isEmpty(homePageExtendVO.signCode)) {
            holder.llBottomBtn.visibility = View.VISIBLE
            holder.llBottomBtn.setOnClickListener { v ->
                var bundle = Bundle()
                bundle.putString("name", vo.content)

                // 考试
                if (vo.type == 1 || (vo.type == 4 && (vo.homePageExtendVO.optionType == 504 || vo.homePageExtendVO.optionType == 505))) {
                    // Exam kinds (type 1, or type 4 with 504/505) pass rpId with type 1; training
                    // kinds pass releationId with type 2.
                    bundle.putString("releasePaperId", vo.homePageExtendVO.rpId.toString())
                    bundle.putInt("type", 1)
                } else { // 培训
                    bundle.putString("releasePaperId", vo.releationId.toString())
                    bundle.putInt("type", 2)
                }
                TransitionUtil.startActivity(activity, ExamQrcodeActivity::class.java, bundle)
            }
        }

        // 状态：未开始、进行中、已结束
        var state = 0
        // All three times must be present, or state stays 0.
        if (vo.systemTime != null && vo.startTime != null && vo.endTime != null) {
            // For example, system 10:00, start 09:00 and end 11:00 give hasState 1, which maps to
            // START. Any result other than 0 or 1 maps to END.
            state = when (hasState(vo.systemTime, vo.startTime, vo.endTime)) {
                1 -> START
                0 -> NOT_START
                else -> END
            }
        }

        // 培训
        // 规培中的培训
        val itemStateStr: String
        // Hidden on every bind, then shown only by the pending-publish or score-entry cases.
        holder.llItemState.visibility = View.GONE
        // The training path covers type 2, type 3, and type 4 with optionType 502 or 503.
        if (vo.type == 2 || vo.type == 3 || (vo.type == 4 && (vo.homePageExtendVO.optionType == 502 || vo.homePageExtendVO.optionType == 503))) {
            // A state of 0 from missing times also lands on "已结束".
            if (state == NOT_START) {
                itemStateStr = "未开始"
            } else if (state == START) {
                itemStateStr = "学习中"
            } else {
                itemStateStr = "已结束"
            }
            holder.tvDateState.text = itemStateStr

            // This default listener opens the course page; for optionType 503 it is replaced
            // below, because setOnClickListener keeps only the last listener.
            holder.llItem.setOnClickListener { v ->
                var bundle = Bundle()
                bundle.putLong("id", vo.homePageExtendVO.rcId)
                // Types 3 and 4/503 open the offline view. Types 2 and 4/502 fall through to the
                // online view.
                if (vo.type == 3) {
                    bundle.putInt("type", TrainCourseForAdminActivity.TRAIN_TYPE_OFFLINE)
                } else if (vo.type == 4 && vo.homePageExtendVO.optionType == 502) {
                    bundle.putInt("type", TrainCourseForAdminActivity.TRAIN_TYPE_ONLINE)
                } else if (vo.type == 4 && vo.homePageExtendVO.optionType == 503) {
                    bundle.putInt("type", TrainCourseForAdminActivity.TRAIN_TYPE_OFFLINE)
                } else {
                    bundle.putInt("type", TrainCourseForAdminActivity.TRAIN_TYPE_ONLINE)
                }
                TransitionUtil.startActivity(activity, TrainCourseForAdminActivity::class.java, bundle)
            }
            // The pending-publish badge appears only when the item has ended and doStatus is 3.
            if (state == END) {
                if (vo.doStatus == 3) {
                    // 待公布
                    holder.llItemState.visibility = View.VISIBLE
                    holder.ivStateIcon.visibility = View.VISIBLE
                    holder.ivStateIcon.setImageResource(R.drawable.wait_icon)
                    holder.tvItemState.setTextColor(activity.resources.getColor(R.color.gary7))
                    holder.tvItemState.text = "待公布"
                }
            }

            // 规培中的现场培训
            if (vo.type == 4 && vo.homePageExtendVO.optionType == 503) {
                // Any state except NOT_START, including the 0 from missing times, counts as
                // started here.
                if (state != NOT_START) {
                    holder.tvItemType.text = "现场培训"
                    // 待录入成绩
                    if (vo.doStatus == 4) {
                        holder.llItemState.visibility = View.VISIBLE
                        holder.ivStateIcon.visibility = View.GONE
                        holder.tvItemState.setTextColor(activity.resources.getColor(R.color.main_bule))
                        holder.tvItemState.text = "待录入成绩"
                        // doStatus 4 opens the grade page with score entry enabled; any other
                        // status opens it read-only.
                        holder.llItem.setOnClickListener { v ->
                            var bundle = Bundle()
                            bundle.putLong("id", vo.releationId)
                            bundle.putBoolean("inputScoreFunc", true)
                            TransitionUtil.startActivity(activity, TrainGradeAssessmentActivity::class.java, bundle)
                        }
                    } else {
                        holder.llItem.setOnClickListener { v ->
                            var bundle = Bundle()
                            bundle.putLong("id", vo.releationId)
                            bundle.putBoolean("inputScoreFunc", false)
                            TransitionUtil.startActivity(activity, TrainGradeAssessmentActivity::class.java, bundle)
                        }
                    }
                } else {
                    // Before the start time the row only shows a toast.
                    holder.llItem.setOnClickListener({ v -> activity.showToast("培训还没开始哦～") })
                }
            } else if (vo.type == 4 && vo.homePageExtendVO.optionType == 502) {
                // 规培中的在线培训
                holder.tvItemType.text = "在线培训"
            }
            // Returns so the exam handling below never runs for training items.
            return v
        }

        // 考试
        // 下面只处理 1.考试 2.规培中的在线考试、现场考试，规培中的可填写项单独显示
        if (vo.type != 1 && !(vo.type == 4 && (vo.homePageExtendVO.optionType == 504 || vo.homePageExtendVO.optionType == 505))) {
            // 可填写
            if (vo.type == 4 && vo.homePageExtendVO.optionType == 501) {
                // Optionthe 501 item hides the normal row and shows the alternate layout. Its
                // click listener is empty, so taps do nothing.
                holder.llItem.visibility = View.GONE
                holder.rlItem1.visibility = View.VISIBLE
                holder.rlItem1.setOnClickListener { v -> }

                holder.tvItemType1.setBackgroundResource(R.drawable.bg_train_tag_purple)
                holder.tvItemType1.text = "规培"
                holder.tvItemState1.text = "待填写"
                holder.tvTitle1.text = vo.content
                return v
            }
            // Any other non-exam item, such as an unknown type, keeps only the common fields set
            // above.
            return v
        }

        // 状态
        if (state == NOT_START) {
            // Reached only for type 1, or type 4 with optionType 504 or 505.
            itemStateStr = "未开始"
        } else if (state == START) {
            itemStateStr = "考试中"
        } else {
            itemStateStr = "已结束"
        }
        holder.tvDateState.text = itemStateStr

        // 跳转
        holder.llItem.setOnClickListener { v ->
            var bundle = Bundle()
            // scanSignIn is 1 when a sign code exists and 0 otherwise, matching the bottom
            // button's visibility.
            bundle.putString("releasePaperId", vo.homePageExtendVO.rpId.toString())
            if (!BaseUtil.isEmpty(vo.homePageExtendVO.signCode)) {
                bundle.putInt("scanSignIn", 1)
            } else {
                bundle.putInt("scanSignIn", 0)
            }
            TransitionUtil.startActivity(activity, ExamDetailForAdminActivity::class.java, bundle)
        }

        // 考试且结束了，需要显示待公布
        if (state == END) {
            // Same pending-publish rule as the training path: ended and doStatus 3.
            if (vo.doStatus == 3) {
                // 待公布
                holder.llItemState.visibility = View.VISIBLE
                holder.ivStateIcon.visibility = View.VISIBLE
                holder.ivStateIcon.setImageResource(R.drawable.wait_icon)
                holder.tvItemState.setTextColor(activity.resources.getColor(R.color.gary7))
                holder.tvItemState.text = "待公布"
            }
        }

        // 规培中的在线考试
        if (vo.type == 4 && vo.homePageExtendVO.optionType == 504) {
            // Overrides the purple type 4 tag set earlier with the exam colour and label.
            holder.tvItemType.setBackgroundResource(R.drawable.bg_train_tag_orange)
            holder.tvItemType.text = "在线考试"
        }

        // 规培中的现场考试
        if (vo.type == 4 && vo.homePageExtendVO.optionType == 505) {
            // Follows the same flow as the on-site training case above, with exam wording.
            if (state != NOT_START) {
                holder.tvItemType.text = "现场考试"
                // 待录入成绩
                if (vo.doStatus == 4) {
                    holder.llItemState.visibility = View.VISIBLE
                    holder.ivStateIcon.visibility = View.GONE
                    holder.tvItemState.setTextColor(activity.resources.getColor(R.color.main_bule))
                    holder.tvItemState.text = "待录入成绩"
                    holder.llItem.setOnClickListener { v ->
                        var bundle = Bundle()
                        bundle.putLong("id", vo.releationId)
                        bundle.putBoolean("inputScoreFunc", true)
                        TransitionUtil.startActivity(activity, TrainGradeAssessmentActivity::class.java, bundle)
                    }
                } else {
                    holder.llItem.setOnClickListener { v ->
                        var bundle = Bundle()
                        bundle.putLong("id", vo.releationId)
                        bundle.putBoolean("inputScoreFunc", false)
                        TransitionUtil.startActivity(activity, TrainGradeAssessmentActivity::class.java, bundle)
                    }
                }
            } else {
                holder.llItem.setOnClickListener({ v -> activity.showToast("考试还没开始哦～") })
            }
            // Ends the 505 case after its listener overrides the detail listener set earlier.
            return v
        }

        return v
    }

    /**
     * Built once per inflated row and stored in the view's tag, so recycled rows skip the
     * findViewById lookups.
     */
    inner class ViewHolder(view: View) {
        var llItemState = view.findViewById<LinearLayout>(R.id.ll_item_state)
        var ivStateIcon = view.findViewById<ImageView>(R.id.iv_state_icon)
        var tvItemState = view.findViewById<TextView>(R.id.tv_item_state)
        var tvItemType = view.findViewById<TextView>(R.id.tv_item_type)

        var tvDateState = view.findViewById<TextView>(R.id.tv_date_state)

        var llItem = view.findViewById<LinearLayout>(R.id.ll_item0)
        var tvTitle = view.findViewById<TextView>(R.id.tv_title)
        var tvDate = view.findViewById<TextView>(R.id.tv_date)
        var tvPlace = view.findViewById<TextView>(R.id.tv_place)
        var llBottomBtn = view.findViewById<LinearLayout>(R.id.ll_bottom_btn)

        var rlItem1 = view.findViewById<RelativeLayout>(R.id.rl_item1)
        var tvItemType1 = view.findViewById<TextView>(R.id.tv_item_type1)
        var tvTitle1 = view.findViewById<TextView>(R.id.tv_title1)
        var tvItemState1 = view.findViewById<TextView>(R.id.tv_item_state1)
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        // Returns 0 for every position, so item ids do not tell rows apart.
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    // 一个item的状态
    private fun hasState(systemDate: Date, startDate: Date, endDate: Date): Int {
        val NOT_START = 0
        val START = 1
        val END = 2
        if (systemDate.before(startDate)) {
            return NOT_START
        }
        if (systemDate.after(startDate) && systemDate.before(endDate)) {
            return START
        }
        return END
    }

    /**
     * Uses the device's default time zone and locale. Both dates must be non-null, or the result
     * is an empty string.
     */
    private fun dateTimeToStr(isFutureMatter: Boolean, startDate: Date?, endDate: Date?): String {
        if (startDate == null || endDate == null) {
            return ""
        }
        var result = ""
        if (isFutureMatter) {
            val sdf = SimpleDateFormat("MM/dd")
            val startTimeStr = sdf.format(startDate)
            val endTimeStr = sdf.format(endDate)
            result = startTimeStr + "  —  " + endTimeStr
        } else {
            // 都在今天的格式：04/03  09:31  —  23:31
            if (DateUtil.isToday(startDate) && DateUtil.isToday(endDate)) {
                val startTimeStr = SimpleDateFormat("MM/dd  HH:mm").format(startDate)
                val endTimeStr = SimpleDateFormat("HH:mm").format(endDate)
                result = startTimeStr + "  —  " + endTimeStr
            } else {
                val sdf = SimpleDateFormat("MM/dd")
                val startTimeStr = sdf.format(startDate)
                val endTimeStr = sdf.format(endDate)
                result = startTimeStr + "  —  " + endTimeStr
            }
        }
        return result
    }

    fun addData(extras: List<HomePageRespDTO>) {
        // A null or empty batch changes nothing and triggers no refresh.
        if (BaseUtil.isEmpty(extras)) return

        data.addAll(extras)
        // Makes the list query getCount again and rebind visible rows, including the new items.
        this.notifyDataSetChanged()
    }

}
