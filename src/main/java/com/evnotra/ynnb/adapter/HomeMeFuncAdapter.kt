/*
 * Backs the personal-center function list. Each HomeMeFuncVO supplies an icon, a label, a red-dot
 * flag and an id. getView binds these onto a recycled row and attaches a click handler that
 * dispatches on the id to the matching screen. HomeMeActivity calls notifyVisibility to flip an
 * item's dot flag in place and refresh the rows. Several entries first ask activity.loginUnbind()
 * and, when it is true, open the unbind prompt instead of the target screen.
 */
package com.evnotra.ynnb.adapter

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.HomeMeActivity
import com.evnotra.ynnb.activity.WebViewActivity
import com.evnotra.ynnb.activity.translucent.TranslucentUnbindHospitalActivity
import com.evnotra.ynnb.personal_center.activity.CreditListActivity
import com.evnotra.ynnb.personal_center.activity.EducationCourseForMyActivity
import com.evnotra.ynnb.personal_center.activity.HospitalSatisfactionActivity
import com.evnotra.ynnb.personal_center.activity.MessageCenterActivity
import com.evnotra.ynnb.personal_center.activity.MyCollectionActivity
import com.evnotra.ynnb.personal_center.activity.MyOrdersActivity
import com.evnotra.ynnb.personal_center.activity.PeopleManageActivity
import com.evnotra.ynnb.personal_center.activity.SettingActivity
import com.evnotra.ynnb.report.activity.HsptDataReportActivity
import com.evnotra.ynnb.report.activity.MyDataReportActivity
import com.evnotra.ynnb.training.exam.ExamMistakesCollectionActivity
import com.evnotra.ynnb.utils.AliyunLogUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.CommonUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.vo.HomeMeFuncVO

/**
 * 个人中心  功能列表
 *
 */

class HomeMeFuncAdapter(var activity: HomeMeActivity, var data: List<HomeMeFuncVO>) : BaseAdapter() {

    /**
     * @param id 对应 HomeMeActivity 的常量
     * @param newSign 是否显示小点
     */
    fun notifyVisibility(id: Int, newSign: Boolean) {
        // Every item whose id matches gets the new flag, so duplicate ids all change. An id that
        // isn't in the list changes nothing but still triggers a refresh.
        for (homeMeFuncVO in data) {
            if (id == homeMeFuncVO.id) {
                homeMeFuncVO.isNewSign = newSign
            }
        }

        // Needed so visible rows run getView again and show or hide the dot.
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): HomeMeFuncVO {
        return data[position]
    }

    /**
     * Returns 0 for every position, so rows carry no distinct ids.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v: View
        val tag: ViewHolder
        val vo = getItem(position)

        // A row is inflated and given a ViewHolder tag only when no convertView is offered.
        // Otherwise the tag from that earlier inflate is reused, so every row returned here must
        // carry a ViewHolder.
        if (convertView == null) {
            // With a null parent, the item layout's root layout params are not applied.
            v = activity.layoutInflater.inflate(R.layout.item_home_me_func, null)
            tag = ViewHolder(v)
            v.tag = tag
        } else {
            v = convertView
            tag = v.tag as ViewHolder
        }

        tag.ivIcon.setImageResource(vo.icon)
        tag.tvName.text = vo.desc
        // Both branches set visibility, because a recycled row would otherwise keep the previous
        // item's dot state.
        if (vo.isNewSign) {
            tag.vDot.visibility = View.VISIBLE
        } else {
            tag.vDot.visibility = View.GONE
        }

        // The listener is replaced on each bind and captures this position's vo, so a recycled row
        // never opens its former item's screen.
        v.setOnClickListener {
            when (vo.id) {
                HomeMeActivity.ID_1 -> {
                    // 消息中心
                    TransitionUtil.startActivityForResult(activity, MessageCenterActivity::class.java, 100)
                }
                HomeMeActivity.ID_2 -> {
                    // 学习
                    if (activity.loginUnbind()) {
                        TransitionUtil.startActivity(activity, TranslucentUnbindHospitalActivity::class.java)
                    } else {
                        TransitionUtil.startActivity(activity, EducationCourseForMyActivity::class.java)
                    }
                }
                HomeMeActivity.ID_3 -> {
                    // 我的收藏
                    TransitionUtil.startActivity(activity, MyCollectionActivity::class.java)
                }
                HomeMeActivity.ID_4 -> // 兑吧
                    activity.getDuibaUrl()
                HomeMeActivity.ID_5 -> {
                    // 我的积分
                    TransitionUtil.startActivity(activity, CreditListActivity::class.java)
                }
                HomeMeActivity.ID_6 -> // 错题集
                    TransitionUtil.startActivity(activity, ExamMistakesCollectionActivity::class.java)
                HomeMeActivity.ID_7 -> {
                    // 我的订单
                    TransitionUtil.startActivity(activity, MyOrdersActivity::class.java)
                }
                HomeMeActivity.ID_8 -> {
                    // 数据报表
                    if (activity.loginUnbind()) {
                        TransitionUtil.startActivity(activity, TranslucentUnbindHospitalActivity::class.java)
                    } else {
                        // Only user type 3 gets the personal report, with the current user id
                        // passed under "nurseId". Every other type opens the hospital-level
                        // report.
                        if (CacheUtil.getUserInfo().userTypeId == 3L) {
                            val mBundle = Bundle()
                            mBundle.putString("nurseId", CacheUtil.getUserId())
                            TransitionUtil.startActivity(activity, MyDataReportActivity::class.java, mBundle)
                        } else {
                            TransitionUtil.startActivity(activity, HsptDataReportActivity::class.java)
                        }
                    }
                }
                HomeMeActivity.ID_9 -> // 满意度调查
                    TransitionUtil.startActivity(activity, HospitalSatisfactionActivity::class.java)
                HomeMeActivity.ID_10 -> {
                    // 人员管理
                    if (activity.loginUnbind()) {
                        TransitionUtil.startActivity(activity, TranslucentUnbindHospitalActivity::class.java)
                    } else {
                        TransitionUtil.startActivity(activity, PeopleManageActivity::class.java)
                    }
                }
                HomeMeActivity.ID_11 -> {
                    // 服务中心
                    val mUserId = CacheUtil.getUserId()
                    val mName = CacheUtil.getUserInfo().name
                    val mMobile = CacheUtil.getUserInfo().mobile
                    val mSexName = CacheUtil.getUserInfo().sexName
                    val mHospitalName = CacheUtil.getUserInfo().hospital.name
                    val mDeptName = CacheUtil.getUserInfo().dept.name
                    val wardName = CacheUtil.getUserInfo().ward.name
                    // Each user and device field goes through Uri.encode, so spaces, Chinese
                    // characters or "&" in values cannot split the query; for example "A B"
                    // becomes "A%20B". The three fixed fields are sent as the literal text null,
                    // and the launch time is appended without encoding.
                    val mParams = "https://helpdesk.example/service/page/index.html?userType=NURSE&userId=" + Uri.encode(mUserId) +
                            "&name=" + Uri.encode(mName) +
                            "&mobile=" + Uri.encode(mMobile) +
                            "&sexName=" + Uri.encode(mSexName) +
                            "&hospitalName=" + Uri.encode(mHospitalName) +
                            "&deptName=" + Uri.encode(mDeptName) +
                            "&wardName=" + Uri.encode(wardName) +
                            "&version=" + Uri.encode(CommonUtil.getVersionName(activity)) +
                            "&deviceId=" + Uri.encode(CommonUtil.getDeviceId(activity)) +
                            "&systemVersion=" + Uri.encode(Build.VERSION.RELEASE) +
                            "&out_app_type=null&logExtractOthers=null" +
                            "&exitTime=null" +
                            "&launchTime=" + AliyunLogUtil.APP_LAUNCH_TIME
                    // The page title and the built URL are handed over under the keys "title" and
                    // "webUrl".
                    val mBundle = Bundle()
                    mBundle.putString("title", "服务中心")
                    mBundle.putString("webUrl", mParams)
                    TransitionUtil.startActivity(activity, WebViewActivity::class.java, mBundle)
                }
                // An id that matches none of these branches makes a click do nothing.
                HomeMeActivity.ID_12 -> // 设置
                    TransitionUtil.startActivity(activity, SettingActivity::class.java)
            }

        }

        return v
    }

    /**
     * Holds the child views found once per inflated row, so rebinding skips the lookups.
     */
    class ViewHolder(var v: View) {
        var ivIcon: ImageView = v.findViewById<View>(R.id.iv_icon) as ImageView
        var vDot: View = v.findViewById(R.id.v_dot)
        var tvName: TextView = v.findViewById<View>(R.id.tv_name) as TextView

    }
}
