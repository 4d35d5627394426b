/*
 * Feeds a list view with the user's own standardized-training records: addData appends raw records
 * to data, sortData rebuilds decoratedData from them, and getView renders decoratedData. For
 * trainType "2" or "3" the records are grouped by department. Each group starts with a synthesized
 * header item (layoutType 0), followed by summary rows (layoutType 1) and training or exam rows
 * (layoutType 2). For any other trainType every record becomes a layoutType 2 row. The layoutType
 * stored on each item decides both the view type and which fields the ViewHolder binds, so
 * sortData must have run before the list is drawn.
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
import com.evnotra.ynnb.training.standard.AfterDepartmentSummaryActivity
import com.evnotra.ynnb.training.standard.StandardTrainDetailActivity
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.utils.StringUtils
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.vo.STRecordVO

/**
 * 标准化培训记录（我参与的）列表适配器
 */
class STRecordsMineAdapter(var activity: BaseActivity, var data: ArrayList<STRecordVO>, var trainType: String) : BaseAdapter() {
    /**
     * Holds what the list actually displays; it starts empty, so getCount returns 0 until sortData
     * fills it from data.
     */
    private var decoratedData: ArrayList<STRecordVO> = ArrayList()//排序过后的数据

    override fun getItem(position: Int): STRecordVO {
        return decoratedData[position]
    }

    /**
     * Every row reports id 0, so item ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return decoratedData.size
    }

    /**
     * Returns the layoutType that sortData assigned (0, 1 or 2). The list recycles views only
     * between rows of the same type, so the ViewHolder tagged on a recycled view always has the
     * fields bound for this row's layout.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).layoutType
    }

    /**
     * Must cover every layoutType value; 3 matches the values 0 to 2 that sortData assigns.
     */
    override fun getViewTypeCount(): Int {
        return 3
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val record = getItem(position)
        val holder: ViewHolder
        // A layoutType outside 0 to 2 inflates nothing, leaves convertView null and throws just
        // below.
        if (convertView == null) {
            when (record.layoutType) {
                0 -> convertView = activity.layoutInflater.inflate(R.layout.item_st_records_mine0, null)
                1 -> convertView = activity.layoutInflater.inflate(R.layout.item_st_records_mine1, null)
                2 -> convertView = activity.layoutInflater.inflate(R.layout.item_st_records_mine2, null)
            }
            if (convertView == null) {
                throw NullPointerException()
            }
            // The holder looks up only the views of this layout type, so its other lateinit fields
            // stay unset and must not be read for this row.
            holder = ViewHolder(convertView, record.layoutType)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        when (record.layoutType) {
            0 -> {
                holder.tvDeptName.text = record.deptName
            }
            1 -> {
                // Summary rows show the record content; the link opens the department summary
                // screen with the record's releationId as "id" and its department name.
                holder.tvOutDeptSummary.text = (record.content)
                holder.tvSee.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View) {
                                val bundle = Bundle()
                                bundle.putLong("id", record.releationId)
                                bundle.putString("departName", record.deptName)
                                TransitionUtil.startActivity(activity, AfterDepartmentSummaryActivity().javaClass, bundle)
                            }
                        }
                )
            }
            2 -> {

                // optionType picks the tag text and colour: 2 and 3 are training (purple), 4 and 5
                // are exams (orange), and anything else gets an empty pink tag.
                if (record.optionType == 2) {
                    holder.tvTrainTag.text = "在线培训"
                    holder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_purple)
                } else if (record.optionType == 3) {
                    holder.tvTrainTag.text = "现场培训"
                    holder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_purple)
                } else if (record.optionType == 4) {
                    holder.tvTrainTag.text = "在线考试"
                    holder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_orange)
                } else if (record.optionType == 5) {
                    holder.tvTrainTag.text = "操作考试"
                    holder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_orange)
                } else {
                    holder.tvTrainTag.text = ""
                    holder.tvTrainTag.background = ActivityCompat.getDrawable(activity, R.drawable.bg_train_tag_pink)
                }
                holder.tvTrainName.text = record.content
                holder.tvTime.text = (
                        DateUtil.formatDate(DateUtil.TIMES_YMDHM, record.startTime) + " ~ " + DateUtil.formatDate(DateUtil.TIMES_YMDHM, record.endTime))
                holder.tvAddress.text = record.address

                // An empty score hides the score view here; the only branch below that makes it
                // visible again is the published ("9") one.
                if (StringUtils.isEmpty(record.score))
                    holder.tvRealScores.visibility = View.GONE

                // The level row is hidden for every record.
                holder.llLevel.visibility = View.GONE
                // Only on-site items (optionType 3 and 5) show an address.
                if (record.optionType == 3 || record.optionType == 5) {
                    holder.llAddress.visibility = View.VISIBLE
                    holder.tvAddress.text = record.address
                } else
                    holder.llAddress.visibility = View.GONE
                // Only optionType 3, 4 and 5 show the to-do/result area. With publishResultStatus
                // "1", for example, the row shows the wait icon and "待公布" with no score. With "9"
                // and pass "1" it shows the score and the pass icon. Any other status hides the
                // area.
                when (record.optionType) {
                    3, 4, 5 ->
                        // 根据公布状态展示待办：0、1 待公布，9 已公布
                        when (record.publishResultStatus) {
                            "0", "1" -> {
                                holder.llToDo.visibility = View.VISIBLE
                                holder.ivToDo.setImageResource(R.drawable.wait_icon)
                                holder.tvToDo.text = "待公布"
                                holder.tvRealScores.visibility = View.GONE
                            }
                            "9" -> {//已公布
                                holder.llToDo.visibility = View.VISIBLE
                                holder.tvRealScores.visibility = View.VISIBLE
                                // Html.fromHtml renders the nested small tags, so a score of "85"
                                // appears as 85 followed by a smaller "分".
                                holder.tvRealScores.text = (
                                        Html.fromHtml(record.score + "<small><small>分</small></small>"))

                                // A pass value other than "0" or "1" leaves the to-do text and
                                // icon as they already were.
                                when (record.pass) {
                                    "0" -> {
                                        holder.tvToDo.text = "未通过"
                                        holder.ivToDo.setImageResource(R.drawable.notpass_icon)
                                    }
                                    "1" -> {
                                        holder.tvToDo.text = "已通过"
                                        holder.ivToDo.setImageResource(R.drawable.pass_icon)
                                    }
                                }

                            }
                            else -> holder.llToDo.visibility = View.GONE
                        }
                    else -> {
                        holder.llToDo.visibility = View.GONE
                        holder.tvRealScores.visibility = View.GONE
                    }
                }

                // Tapping the row opens the training detail screen marked as the user's own
                // record. It passes releationId as "id", the record's type as "queryType" and its
                // trainState.
                convertView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        val bundle = Bundle()
                        bundle.putLong("id", record.releationId)
                        bundle.putInt("queryType", record.type)
                        bundle.putBoolean("isMine", true)
                        bundle.putInt("trainState", record.trainState)
                        TransitionUtil.startActivity(activity, StandardTrainDetailActivity::class.java, bundle)
                    }
                })
            }
        }

        return convertView!!
    }


    /**
     * Appends to data, not decoratedData, then regroups everything so new records can join
     * existing department groups; an empty list changes nothing and triggers no refresh.
     */
    fun addData(extras: List<STRecordVO>) {
        if (!BaseUtil.isEmpty(extras)) {
            this.data.addAll(extras)
            sortData()
            notifyDataSetChanged()
        }
    }

    fun sortData() {
        if (decoratedData == null) {
            decoratedData = ArrayList()
        }
        // Grouping applies only when trainType is "2" or "3". Otherwise, or when data is empty,
        // every record becomes a plain layoutType 2 row in its original order, and optionType 6
        // records are kept.
        if (BaseUtil.isEmpty(data)||!(trainType=="2"||trainType=="3")) {
            decoratedData.clear()
            for (item in data) {
                item.layoutType=2
            }
            decoratedData.addAll(data)
            return
        }


        decoratedData.clear()
        // 按部门分组，每组首项为部门标题
        val idAndDeptInfo: HashMap<Long, ArrayList<STRecordVO>> = HashMap()
        var i = 0
        // Each record is filed under its deptId. Example: A (dept 7, optionType 2), B (dept 7,
        // optionType 1), C (dept 9, optionType 6), D (dept 9, optionType 4). Dept 7 becomes
        // [header, A as layoutType 2, B as layoutType 1] and dept 9 becomes [header, D]. C is
        // dropped; because it was the first record of dept 9, its header is discarded and D
        // creates a new one.
        for (record in data) {
            i += 1
            if (idAndDeptInfo.containsKey(record.deptId)) {
                if (record.optionType == 1) {
                    record.layoutType = 1
                    idAndDeptInfo[record.deptId]!!.add(record)
                } else if (record.optionType != 6 )
                // optionType 为 6 的记录不展示
                {
                    record.layoutType = 2
                    idAndDeptInfo[record.deptId]!!.add(record)
                }
            } else {
                // A header item carries only layoutType 0 and the department's name and id. It is
                // stored in the map only together with a shown record, so a department whose
                // records are all optionType 6 gets no header.
                val arrayList = ArrayList<STRecordVO>()
                val recordExtra = STRecordVO()
                recordExtra.layoutType = 0
                recordExtra.deptName = record.deptName
                recordExtra.deptId = record.deptId
                arrayList.add(recordExtra)
                if (record.optionType == 1) {
                    record.layoutType = 1
                    arrayList.add(record)
                    idAndDeptInfo[record.deptId] = arrayList
                } else if (record.optionType != 6 ) {
                    record.layoutType = 2
                    arrayList.add(record)
                    idAndDeptInfo[record.deptId] = arrayList
                }
            }
        }

        // Groups are appended in HashMap key order, which need not match the order in which
        // departments appear in data; within a group, records keep their input order.
        for (k in idAndDeptInfo.keys) {
            decoratedData.addAll(idAndDeptInfo[k]!!)
        }


    }

    /**
     * Caches the child views of one row. init looks up only the views that exist in the layout for
     * the given layoutType, so the fields belonging to other layouts stay uninitialized.
     */
    inner class ViewHolder(view: View, layoutType: Int) {

        /**
         * 标题样式
         */
        lateinit var tvDeptName: TextView

        /**
         * Content text of a summary row (layoutType 1).
         */
        lateinit var tvOutDeptSummary: TextView
        /**
         * 查看本次培训情况标题
         */
        lateinit var tvSee: TextView

        /**
         * 培训标签
         * 2 在线培训 3 现场培训 4 在线考试 5 操作考试
         */
        lateinit var tvTrainTag: TextView
        lateinit var tvTrainStatus: TextView
        /**
         * 待办标题
         */
        lateinit var llToDo: LinearLayout
        lateinit var ivToDo: ImageView
        lateinit var tvToDo: TextView
        /**
         * 课程名称
         */
        lateinit var tvTrainName: TextView
        /**
         * 时间
         */
        lateinit var llTime: LinearLayout
        lateinit var tvTime: TextView
        /**
         * 等级（始终隐藏）
         */
        lateinit var llLevel: LinearLayout
        lateinit var tvLevel: TextView
        /**
         * 地点
         */
        lateinit var llAddress: LinearLayout
        lateinit var tvAddress: TextView
        /**
         * 培训得分
         */
        lateinit var tvRealScores: TextView

        init {
            if (layoutType == 0)
                tvDeptName = view.findViewById<TextView>(R.id.tv_dept_name)
            else if (layoutType == 1) {
                tvOutDeptSummary = view.findViewById<TextView>(R.id.tv_out_dept_summary)
                tvSee = view.findViewById<TextView>(R.id.tv_see)
            } else if (layoutType == 2) {
                tvTrainTag = view.findViewById<TextView>(R.id.tv_train_tag)
                tvTrainStatus = view.findViewById<TextView>(R.id.tv_train_status)

                llToDo = view.findViewById<LinearLayout>(R.id.ll_to_do)
                ivToDo = view.findViewById<ImageView>(R.id.iv_to_do)
                tvToDo = view.findViewById<TextView>(R.id.tv_to_do)

                tvTrainName = view.findViewById<TextView>(R.id.tv_train_name)

                llTime = view.findViewById<LinearLayout>(R.id.ll_time)
                tvTime = view.findViewById<TextView>(R.id.tv_time)

                llLevel = view.findViewById<LinearLayout>(R.id.ll_level)
                tvLevel = view.findViewById<TextView>(R.id.tv_level)

                llAddress = view.findViewById<LinearLayout>(R.id.ll_address)
                tvAddress = view.findViewById<TextView>(R.id.tv_address)

                tvRealScores = view.findViewById<TextView>(R.id.tv_real_scores)
            }

        }
    }

}
