/*
 * Shows a person's standard-training records in a list whose rows have three layouts: a department
 * header (0), a department-leaving summary (1) and a training item (2). Rows are read only from
 * decoratedData, which sortData rebuilds from the raw data list, so sortData must run before the
 * list shows anything. addData is the path that appends records, rebuilds and refreshes. getView
 * picks the layout from each record's layoutType, which sortData sets on the records themselves.
 */
package com.evnotra.ynnb.training.standard.adapter

import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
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
 * trainType "2" or "3" turns on grouping by department in sortData; any other value gives a flat
 * list.
 */
class STRecordMineAdapter(
        var activity: BaseActivity,
        var data: ArrayList<STRecordVO>,
        var trainType: String) : BaseAdapter() {
    /**
     * Rows as shown, with header records added; empty until sortData runs.
     */
    private var decoratedData: ArrayList<STRecordVO> = ArrayList()

    override fun getItem(position: Int): STRecordVO {
        return decoratedData[position]
    }

    /**
     * Every row reports id 0, so row ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return decoratedData.size
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).layoutType
    }

    /**
     * Must match the three layoutType values, so a recycled convertView always has the layout of
     * the row it is reused for.
     */
    override fun getViewTypeCount(): Int {
        return 3
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val vo = getItem(position)
        val v: View
        val tag: ViewHolder
        if (convertView == null) {
            v = when (vo.layoutType) {
                0 -> activity.layoutInflater.inflate(R.layout.item_st_record_mine0, null)
                1 -> activity.layoutInflater.inflate(R.layout.item_st_record_mine1, null)
                2 -> activity.layoutInflater.inflate(R.layout.item_st_record_mine2, null)
                else -> null
            } ?: throw NullPointerException()
            // The holder looks up only the views of its own layout. Touching another layout's
            // fields throws, because they stay uninitialized.
            tag = ViewHolder(v, vo.layoutType)
            v.tag = tag
        } else {
            v = convertView
            tag = convertView.tag as ViewHolder
        }
        when (vo.layoutType) {
            0 -> {//分组项目
                tag.tvDeptName.setText(vo.deptName)
            }
            1 -> {//出科小结
                tag.tvOutDeptSummary.text = vo.content
                // The listener is set again on each bind, so a recycled view opens the record it
                // now shows.
                tag.tvSee.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putLong("id", vo.releationId)
                    bundle.putString("departName", vo.deptName)
                    TransitionUtil.startActivity(activity, AfterDepartmentSummaryActivity().javaClass, bundle)
                }
            }
            2 -> {
                tag.tvName.setText(vo.content)
                tag.tvTime.setText(DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.startTime) + " ~ "
                        + DateUtil.formatDate(DateUtil.TIMES_YMDHM, vo.endTime))
                tag.tvAddress.setText(vo.address)
                //实得分数
                if (vo.status == 9 && (vo.optionType == 3 || vo.optionType == 4 || vo.optionType == 5)) {
                    tag.tvRealScores.visibility = View.VISIBLE
                    tag.tvRealScores.setText(Html.fromHtml(vo.score + "<small><small>分</small></small>"))
                } else {
                    tag.tvRealScores.visibility = View.GONE
                }
                // This check runs after the branch above, so an empty score stays hidden even when
                // that branch showed it.
                if (StringUtils.isEmpty(vo.score)) {
                    tag.tvRealScores.visibility = View.GONE
                }
                v.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putLong("id", vo.releationId)
                    bundle.putInt("queryType", vo.type)
                    bundle.putBoolean("isMine", true)
                    bundle.putInt("trainState", vo.trainState)
                    TransitionUtil.startActivity(activity, StandardTrainDetailActivity::class.java, bundle)
                }
            }
        }
        return v
    }

    inner class ViewHolder(view: View, layoutType: Int) {
        lateinit var tvDeptName: TextView
        lateinit var tvOutDeptSummary: TextView
        lateinit var tvSee: TextView
        lateinit var tvName: TextView
        lateinit var tvTime: TextView
        lateinit var tvAddress: TextView
        lateinit var tvRealScores: TextView

        init {
            if (layoutType == 0) {
                tvDeptName = view.findViewById(R.id.tv_dept_name)
            } else if (layoutType == 1) {
                tvOutDeptSummary = view.findViewById(R.id.tv_out_dept_summary)
                tvSee = view.findViewById(R.id.tv_see)
            } else if (layoutType == 2) {
                tvName = view.findViewById(R.id.tv_name)
                tvTime = view.findViewById(R.id.tv_time)
                tvAddress = view.findViewById(R.id.tv_address)
                tvRealScores = view.findViewById(R.id.tv_real_scores)
            }
        }
    }

    /**
     * Empty or null input changes nothing. Otherwise the rows are rebuilt from all of data, old
     * records included, so headers are made again rather than added twice.
     */
    fun addData(extras: List<STRecordVO>) {
        if (!BaseUtil.isEmpty(extras)) {
            this.data.addAll(extras)
            sortData()
            notifyDataSetChanged()
        }
    }

    /**
     * 处理数据：按科室分组，增加科室项和出科小结项
     */
    fun sortData() {
        if (decoratedData == null) {
            decoratedData = ArrayList()
        }
        // Example: A (dept 1, optionType 2), B (dept 2, optionType 1), C (dept 1, optionType 6), D
        // (dept 1, optionType 3) gives a dept 1 group of header, A and D (all type 2), and a dept
        // 2 group of header and B (type 1). C is dropped.
        if (!BaseUtil.isEmpty(data) && (trainType == "2" || trainType == "3")) {
            decoratedData.clear()
            var deptMap: HashMap<Long, ArrayList<STRecordVO>> = HashMap()
            for (index in data) {
                if (deptMap.containsKey(index.deptId)) {//存在某科室Id
                    if (index.optionType == 1) {//出科小结单独一栏
                        index.layoutType = 1
                        deptMap.get(index.deptId)!!.add(index)
                    } else if (index.optionType != 6) {//optionType 6 不显示
                        index.layoutType = 2
                        deptMap.get(index.deptId)!!.add(index)
                    }
                } else {//不存在该科室，创建科室项并创建列表
                    val deptList = ArrayList<STRecordVO>()
                    val deptVO = STRecordVO()
                    deptVO.layoutType = 0
                    deptVO.deptName = index.deptName
                    deptVO.deptId = index.deptId
                    deptList.add(deptVO)
                    if (index.optionType == 1) {//出科小结单独一栏
                        index.layoutType = 1
                        deptList.add(index)
                        deptMap.put(index.deptId, deptList)
                    } else if (index.optionType != 6) {//optionType 6 不显示
                        index.layoutType = 2
                        deptList.add(index)
                        deptMap.put(index.deptId, deptList)
                    }
                }
            }
            //解析以deptMap为基础
            //布局类型 0 科室项 1 出科小结项 2 其他项目
            for (_key in deptMap.keys) {
                decoratedData.addAll(deptMap.get(_key)!!)
            }
        } else {
            // A flat list with no headers: every record is shown as a training item, in data
            // order.
            decoratedData.clear()
            for (index in data) {
                index.layoutType = 2
            }
            decoratedData.addAll(data)
        }
    }
}
