/*
 * Binds push messages about staff applications to join a hospital into list rows; each message's
 * content is JSON text parsed into StaffAuditDetailVO on every bind. The audit state in that
 * object picks the row's title, action text, icon and click behaviour: states 1 and 2 only show a
 * toast, while 0, 3 and any other value open StaffAuditDetailActivity with a bundle of isAdmin,
 * id, detailVO and date. Views are recycled through a ViewHolder in the tag, so every branch
 * resets both badge visibilities and the action's compound drawables.
 */
package com.evnotra.ynnb.personal_center.adapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.personal_center.activity.StaffAuditDetailActivity
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.vo.BusinessReceivePushMessage
import com.evnotra.ynnb.vo.StaffAuditDetailVO

class MessageStaffAuditAdapter(var activity: BaseActivity,
                               var data: ArrayList<BusinessReceivePushMessage>) : BaseAdapter() {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v: View
        val viewHolder: ViewHolder
        val vo = data[position]
        if (convertView == null) {
            v = activity.layoutInflater.inflate(R.layout.item_msg_staff_audit, null)
            viewHolder = ViewHolder(v)
            v.tag = viewHolder
        } else {
            v = convertView
            viewHolder = v.tag as ViewHolder
        }
        viewHolder.tvDate.text = DateUtil.formatDate(DateUtil.TIMES_MDHMS, vo.createTime)
        // Parsing runs on each bind, recycled rows included, so the content string must parse into
        // StaffAuditDetailVO whenever the row is shown.
        val detailVO = JSON.parseObject(vo.content, StaffAuditDetailVO::class.java)
        viewHolder.tvContent.text = "${detailVO.hospitalName} - ${detailVO.branchCourtsName} - ${detailVO.deptName}${detailVO.wardName}"
        viewHolder.tvProfessionalTitle.text = "${detailVO.professionalTitle}    ${detailVO.position}    ${detailVO.level}    ${detailVO.joinDate}到院"
        when (detailVO.auditState) {
            0 -> { // 未处理  需要审核 0未处理  1已同意  2已拒绝  3已过期
                viewHolder.tvState.visibility = View.VISIBLE
                viewHolder.ivToDo.visibility = View.VISIBLE
                viewHolder.tvTitle.text = "${detailVO.userName}  申请加入医院"
                viewHolder.tvAction.text = "去审核"
                viewHolder.tvAction.setTextColor(activity.resources.getColor(R.color.main_bule))
                // Clearing all four compound drawables drops the audit icon that a row recycled
                // from state 1 or 2 may still carry.
                viewHolder.tvAction.setCompoundDrawables(null, null, null, null)
                // A new listener replaces the old one on each bind, so a recycled row never opens
                // the message it showed before; the bundle is built only on click, from the vo and
                // detailVO captured here.
                viewHolder.llItem.setOnClickListener {
                    val bundle = Bundle()
                    // isAdmin is true here and in the fallback branch but false for state 3, so
                    // the detail screen gets a different flag for expired requests.
                    bundle.putBoolean("isAdmin", true)
                    bundle.putLong("id", vo.id)
                    bundle.putSerializable("detailVO", detailVO)
                    // The date passed on uses TIMESTAMP_PATTERN while the row's own label uses
                    // TIMES_MDHMS, so the two strings may be formatted differently.
                    bundle.putString("date", DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, vo.createTime))
                    TransitionUtil.startActivity(activity, StaffAuditDetailActivity::class.java, bundle)
                }
            }
            1, 2 -> {
                viewHolder.tvState.visibility = View.GONE
                viewHolder.ivToDo.visibility = View.GONE
                // States 1 and 2 share layout and icon; only the title's leading word depends on
                // which one it is.
                if (detailVO.auditState == 1) {
                    viewHolder.tvTitle.text = "同意 ${detailVO.userName}  申请加入医院"
                } else {
                    viewHolder.tvTitle.text = "拒绝 ${detailVO.userName}  申请加入医院"
                }
                viewHolder.tvAction.text = "${detailVO.operator}完成审核"
                val drawable = activity.resources.getDrawable(R.drawable.ic_audit_pass)
                viewHolder.tvAction.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                // dip2px turns 5 density-independent pixels into screen pixels for the gap between
                // icon and text.
                viewHolder.tvAction.compoundDrawablePadding = BaseUtil.dip2px(activity, 5f)
                // For finished audits a click only shows a toast; no screen is opened.
                viewHolder.llItem.setOnClickListener { activity.showToast("该审核已完成～") }
            }
            3 -> { // 已失效
                viewHolder.tvState.visibility = View.GONE
                viewHolder.ivToDo.visibility = View.GONE
                viewHolder.tvTitle.text = "${detailVO.userName}  申请加入医院（已失效）"
                viewHolder.tvAction.text = "审核已失效"
                viewHolder.tvAction.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                viewHolder.llItem.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putBoolean("isAdmin", false)
                    bundle.putLong("id", vo.id)
                    bundle.putSerializable("detailVO", detailVO)
                    bundle.putString("date", DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, vo.createTime))
                    TransitionUtil.startActivity(activity, StaffAuditDetailActivity::class.java, bundle)
                }
            }
            else -> {
                // Any state outside 0 to 3 lands here and opens the detail screen with isAdmin
                // true, as state 0 does.
                viewHolder.tvState.visibility = View.GONE
                viewHolder.ivToDo.visibility = View.GONE
                viewHolder.tvAction.text = "审核内容"
                viewHolder.tvAction.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                viewHolder.llItem.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putBoolean("isAdmin", true)
                    bundle.putLong("id", vo.id)
                    bundle.putSerializable("detailVO", detailVO)
                    bundle.putString("date", DateUtil.formatDate(DateUtil.TIMESTAMP_PATTERN, vo.createTime))
                    TransitionUtil.startActivity(activity, StaffAuditDetailActivity::class.java, bundle)
                }
            }
        }
        return v
    }

    override fun getItem(i: Int): Any {
        return data[i]
    }

    override fun getItemId(i: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Each holder looks up its eight views once, when the layout is inflated, so rebinding a
     * recycled row skips findViewById.
     */
    inner class ViewHolder(view: View) {
        var tvDate: TextView
        var llItem: LinearLayout
        var tvTitle: TextView
        var tvState: TextView
        var tvContent: TextView
        var tvProfessionalTitle: TextView
        var ivToDo: ImageView
        var tvAction: TextView

        init {
            tvDate = view.findViewById(R.id.tv_date)
            llItem = view.findViewById(R.id.ll_item)
            tvTitle = view.findViewById(R.id.tv_title)
            tvState = view.findViewById(R.id.tv_state)
            tvContent = view.findViewById(R.id.tv_content)
            tvProfessionalTitle = view.findViewById(R.id.tv_professional_title)
            ivToDo = view.findViewById(R.id.iv_to_do)
            tvAction = view.findViewById(R.id.tv_action)
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so a caller that changes it changes what
     * the rows show after notifyDataSetChanged.
     */
    fun getListData(): ArrayList<BusinessReceivePushMessage> {
        return data
    }
}
