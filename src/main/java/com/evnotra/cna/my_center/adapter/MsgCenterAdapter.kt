/*
 * Binds a list of message records to rows of a message-center screen and handles taps, read
 * marking, multi-select and the collection of ids to delete. getView draws each row in one of two
 * modes. In edit mode a tap toggles the record's checked flag. Otherwise a tap marks an unread
 * record as read, both in the list and on the server, and then opens a screen chosen by its
 * clickType. The owning MsgCenterActivity supplies the isInEdit flag and the btnCheck button, and
 * it drives edit and selection through changeAllEditStatus, changeAllCheckStatus and
 * getDeleteMsgId.
 */
package com.evnotra.cna.my_center.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.WebViewActivity
import com.evnotra.ynnb.cloud_classroom.activity.CloudEducationDetailActivity
import com.evnotra.ynnb.cloud_classroom.activity.CloudTrainDetailActivity
import com.evnotra.ynnb.cloud_classroom.activity.QuestionsAnswersListActivity
import com.evnotra.ynnb.hspt_recruit.activity.HomeRecruitActivity
import com.evnotra.ynnb.my_center.activity.MsgCenterActivity
import com.evnotra.ynnb.my_center.activity.MyScientificListActivity
import com.evnotra.ynnb.news_list.activity.WebNewsActivity
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.cna.MsgPageAppRespDTO
import com.google.common.base.Joiner
import com.lidroid.xutils.exception.HttpException

/**
 * 消息中心适配器
 */

class MsgCenterAdapter(var activity: MsgCenterActivity, var data: ArrayList<MsgPageAppRespDTO>) : BaseAdapter() {

    /**
     * Indexed by a record's type, so type must be in 0..4; for example, type 2 picks the third
     * title here.
     */
    var msg_title = arrayListOf("系统消息", "科研申报", "招聘消息", "新增课程", "课程回复")
    /**
     * Parallel to msg_title: the same type index picks the icon, so type 2 also gets
     * msg_item_recruit.
     */
    var item_type = arrayListOf(R.drawable.msg_item_system, R.drawable.msg_item_project, R.drawable.msg_item_recruit, R.drawable.msg_item_course, R.drawable.msg_item_question)

    /**
     * Keeps the passed list itself rather than a copy, so later addData calls append into the
     * caller's list.
     */
    fun setDataList(dataList: ArrayList<MsgPageAppRespDTO>) {
        this.data = dataList
        notifyDataSetChanged()
    }

    /**
     * An empty batch skips the refresh.
     */
    fun addData(extra: ArrayList<MsgPageAppRespDTO>) {
        if (!BaseUtil.isEmpty(extra)) {
            data.addAll(extra)
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): MsgPageAppRespDTO {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Row views are recycled through a ViewHolder kept in the view's tag, so findViewById runs
     * only when a new row is inflated.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val vo = getItem(position)
        val holder: ViewHolder
        if (convertView == null) {
            holder = ViewHolder()
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_msg_center, null)
            holder.rlMsgCenter = convertView.findViewById(R.id.rl_msg_center)
            holder.ivMsgCheckbox = convertView.findViewById(R.id.iv_msg_checkbox)
            holder.ivMsgType = convertView.findViewById(R.id.iv_msg_type)
            holder.ivMsgRead = convertView.findViewById(R.id.iv_msg_read)
            holder.tvMsgTitle = convertView.findViewById(R.id.tv_msg_title)
            holder.tvMsgContent = convertView.findViewById(R.id.tv_msg_content)
            holder.tvMsgTime = convertView.findViewById(R.id.tv_msg_time)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        // The view fields are only non-null if the row was built by the inflate branch above.
        holder.ivMsgType!!.setBackgroundResource(item_type[vo.type])
        holder.tvMsgTitle!!.text = msg_title[vo.type]
        holder.tvMsgTime!!.text = vo.time
        holder.tvMsgContent!!.text = vo.content
        // A readStatus of 0 means unread and shows the dot; any other value hides it.
        if (vo.readStatus == 0) {
            holder.ivMsgRead!!.visibility = View.VISIBLE
        } else {
            holder.ivMsgRead!!.visibility = View.GONE
        }


        // Stamps the activity's edit flag onto the record; the record keeps it until
        // changeAllEditStatus(false) clears it.
        if (activity.isInEdit) {
            vo.isInEdit = true
        }
        if (vo.isInEdit) {
            holder.ivMsgCheckbox!!.visibility = View.VISIBLE
            // The listener is replaced on every bind, so a recycled row never keeps the previous
            // record's handler.
            holder.rlMsgCenter!!.setOnClickListener {
                vo.isChecked = !vo.isChecked
                notifyDataSetChanged()
            }
            if (vo.isChecked) {
                holder.ivMsgCheckbox!!.setBackgroundResource(R.drawable.circle_check_icon2)
            } else {
                holder.ivMsgCheckbox!!.setBackgroundResource(R.drawable.circle_check_icon1)
                // Any unchecked row puts the activity's btnCheck back to its unchecked icon and
                // label, so that button only stays checked while every visible row is checked.
                val drawable = activity.resources.getDrawable(R.drawable.circle_check_icon1)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                activity.btnCheck.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                activity.btnCheck.text = "全选"
            }
        } else {
            holder.ivMsgCheckbox!!.visibility = View.GONE
            // A single Bundle is built per bind and filled only by the branch that runs on click.
            val bundle = Bundle()
            //Do Click
            holder.rlMsgCenter!!.setOnClickListener {
                // Marks the record read before navigating, so the dot is gone when the user
                // returns.
                if (vo.readStatus == 0) {
                    changeReadStatus(vo.id)
                }
                when (vo.clickType) {
                    0 -> {
                        // Adds the cached token as a query parameter; a dateUrl of "a/b" becomes
                        // "a/b?token=" followed by the token.
                        bundle.putString("webUrl", vo.dateUrl + "?token=" + CacheUtil.getCNA_TOKEN())
                        TransitionUtil.startActivity(activity, WebViewActivity::class.java, bundle)
                    }
                    1 -> {
                        // For clickType 1 and 3, clickTo is sent as a String; for 5 and 6 it is
                        // sent as a Long under "classId".
                        bundle.putString("id", vo.clickTo.toString())
                        bundle.putString("title", "详情")
                        TransitionUtil.startActivity(activity, WebNewsActivity::class.java, bundle)
                    }
                    2 -> {
                        bundle.putBoolean("isCanBack", true)
                        TransitionUtil.startActivity(activity, HomeRecruitActivity::class.java, bundle)
                    }
                    3 -> {
                        bundle.putString("pageFrom", "MyMsg")
                        bundle.putString("id", vo.clickTo.toString())
                        TransitionUtil.startActivity(activity, QuestionsAnswersListActivity::class.java, bundle)
                    }
                    // clickType 4 opens its screen with no extras, and values above 6 do nothing.
                    4 -> TransitionUtil.startActivity(activity, MyScientificListActivity::class.java)
                    5 -> {
                        bundle.putLong("classId", vo.clickTo)
                        TransitionUtil.startActivity(activity, CloudTrainDetailActivity::class.java, bundle)
                    }
                    6 -> {
                        bundle.putLong("classId", vo.clickTo)
                        bundle.putString("className", "课程详情")
                        TransitionUtil.startActivity(activity, CloudEducationDetailActivity::class.java, bundle)
                    }
                }
            }
        }

        return convertView!!
    }

    /**
     * Switching edit mode off also clears every checked flag, so leaving and re-entering edit mode
     * starts with nothing selected.
     */
    fun changeAllEditStatus(isEdit: Boolean) {
        if (!BaseUtil.isEmpty(data)) {
            for (i in data.indices) {
                data[i].isInEdit = isEdit
                if (!isEdit) {
                    changeAllCheckStatus(false)
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Sets readStatus to 1 on every record with this id, then reports the read to the server; the
     * local change is kept whatever the response is.
     */
    private fun changeReadStatus(id: Long) {
        if (!BaseUtil.isEmpty(data)) {
            for (i in data.indices) {
                if (data[i].id == id) {
                    data[i].readStatus = 1
                }
            }
        }
        setMsgReded(id)
        notifyDataSetChanged()
    }


    /**
     * Applies one checked value to all records, which backs both select-all and clear-all.
     */
    fun changeAllCheckStatus(isChecked: Boolean) {
        if (!BaseUtil.isEmpty(data)) {
            for (i in data.indices) {
                data[i].isChecked = isChecked
            }
        }
        notifyDataSetChanged()
    }


    /**
     * Joins the ids of checked records with commas in list order, so checked ids 3 and 7 give
     * "3,7"; with no checked records the result has no ids.
     */
    fun getDeleteMsgId(): String {
        val sb = StringBuilder()
        val idList = ArrayList<Long>()
        for (vo in data) {
            if (vo.isChecked) {
                idList.add(vo.id)
            }
        }
        val ids = Joiner.on(",").appendTo(sb, idList).toString()
        return ids
    }


    //点击后设置已读状态
    private fun setMsgReded(id: Long) {
        // The server call takes only the message id, and both callbacks ignore the outcome.
        val params = HashMap<String, String>()
        params["id"] = id.toString()
        HttpUtil.sendPostRequest(activity, "http://api.example/nursing-branch-web/app-api/userMsg/read", params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException, msg: String) {

            }

            override fun onSucceed(result: BaseResult) {

            }
        })
    }


    /**
     * Holds a row's child views between binds, so that a recycled row can be refilled without
     * looking its views up again.
     */
    inner class ViewHolder {
        var rlMsgCenter: RelativeLayout? = null
        var ivMsgCheckbox: ImageView? = null
        var ivMsgType: ImageView? = null
        var ivMsgRead: ImageView? = null
        var tvMsgTitle: TextView? = null
        var tvMsgContent: TextView? = null
        var tvMsgTime: TextView? = null
    }
}
