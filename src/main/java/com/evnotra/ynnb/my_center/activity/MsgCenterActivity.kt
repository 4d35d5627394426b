/*
 * Shows the user's messages in a pull-to-refresh list that is fetched page by page from the
 * server, and offers an edit mode for checking and deleting messages. getMsgData is the only
 * loading path. Pull refresh resets pageNum to 1 and load-more increments it. The response then
 * either replaces the adapter's rows (page 1) or appends to them. The right title text doubles as
 * the edit-mode state: switching it shows the bottom bar with the select-all and delete buttons
 * and tells the adapter to change row display. A successful delete leaves edit mode and reloads
 * from page 1.
 */
package com.evnotra.ynnb.my_center.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.apkfuns.logutils.LogUtils
import com.evnotra.cna.my_center.adapter.MsgCenterAdapter
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.annotation.AbstractNoDataHandler
import com.evnotra.ynnb.annotation.AnnotationScanner
import com.evnotra.ynnb.annotation.NoData
import com.evnotra.ynnb.ui.xlistview.XListView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.cna.MsgPageAppRespDTO
import com.lidroid.xutils.exception.HttpException

import kotlinx.android.synthetic.main.activity_msg_center.*

import java.util.ArrayList
import java.util.HashMap

/**
 * refreshMethod refers to the private getMsgData by name as a string, so the two must be renamed
 * together.
 */
@NoData(
    drawable = R.drawable.empty_render_05,
    tips = R.string.empty_render_tips_26,
    refreshMethod = "getMsgData"
)
class MsgCenterActivity : BaseActivity(), View.OnClickListener {

    private var adapter: MsgCenterAdapter? = null
    /**
     * Holds only the page returned by the latest successful request and is replaced on each
     * response; accumulated rows live in the adapter.
     */
    private var msgListData: ArrayList<MsgPageAppRespDTO>? = null

    /**
     * 1-based page index sent as currentPage. onFailed steps it back after a failed load-more, so
     * the next attempt asks for the same page again.
     */
    private var pageNum = 1
    /**
     * Also the threshold for more pages: a response shorter than this turns load-more off.
     */
    private var pageSize = 20

    /**
     * Set by the title-bar toggle and cleared after a successful delete; others can read it but
     * only this class can write it.
     */
    var isInEdit = false
        private set
    private var leftDrwable: Drawable? = null

    /**
     * Public accessor over the synthetic view reference, so code outside the activity can reach
     * the select-all button.
     */
    val btnCheck: TextView
        get() = btn_check

    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_msg_center)
        AnnotationScanner.inject(this)
        title = "消息"
        initViews()

    }

    /**
     * 初始化标题栏右侧按钮
     */
    private fun initRightView() {
        rightText = "编辑"
        this.leftDrwable = resources.getDrawable(R.drawable.circle_check_icon1)
        leftDrwable!!.setBounds(0, 0, leftDrwable!!.minimumWidth, leftDrwable!!.minimumHeight)
        setRightTextClickListener(View.OnClickListener {
            // The label text is the mode flag: the edit label enters edit mode and any other text
            // leaves it; leaving also resets the select-all label.
            if (rightText == "编辑") {
                isInEdit = true
                rightText = "完成"
                ll_bottom.visibility = View.VISIBLE
                adapter!!.changeAllEditStatus(true)
            } else {
                isInEdit = false
                rightText = "编辑"
                ll_bottom.visibility = View.GONE
                adapter!!.changeAllEditStatus(false)
                btn_check.text = "全选"
            }
        })

        // Both bottom-bar buttons share this activity's onClick, which dispatches on view id.
        btn_check.setOnClickListener(this)
        tv_delete.setOnClickListener(this)
    }

    /**
     * 初始化控件
     */
    private fun initViews() {
        xlv_msg.setPullRefreshEnable(true)//开启下拉刷新
        xlv_msg.setPullLoadEnable(false)//关闭上拉加载更多
        // getMsgData's callback reads pageNum to decide between replacing rows (1) and appending
        // (greater than 1), so pageNum is set before each fetch.
        xlv_msg.setXListViewListener(object : XListView.IXListViewListener {

            override fun onRefresh() {
                pageNum = 1
                getMsgData()
            }

            override fun onLoadMore() {
                pageNum += 1
                getMsgData()
            }
        })
        // Starts the first request; the right-side views are wired after it because the response
        // arrives later through the callback.
        getMsgData()
        initRightView()
    }

    /**
     * 获取消息数据
     */
    private fun getMsgData() {
        showLoading2("")
        val params = HashMap<String, String>()
        // Both values go out as strings; the first request, for example, sends currentPage=1 and
        // pageSize=20.
        params.put("currentPage", pageNum.toString() + "")//分页字段
        params.put("pageSize", pageSize.toString() + "")//一页显示条数

        HttpUtil.sendGetRequest(this, "http://api.example/nursing-branch-web/app-api/userMsg/page", params, false, object : HttpStringCallback<String>() {
            // On failure of the first page the list is hidden and the empty view shown; a failed
            // load-more keeps the rows already loaded and steps the page counter back.
            override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
                xlv_msg.stopRefresh()
                xlv_msg.stopLoadMore()
                if (pageNum == 1) {
                    setRightGone()
                    xlv_msg.visibility = View.GONE
                    AbstractNoDataHandler.ViewHelper.show(this@MsgCenterActivity)
                } else {
                    pageNum -= 1
                }
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                xlv_msg.stopRefresh()
                xlv_msg.stopLoadMore()
                if (result.isSuccess) {
                    // Parses the array under the result key into DTOs; the rest of this branch
                    // treats it as non-null.
                    msgListData = result.toArray(MsgPageAppRespDTO::class.java, "result")
                    xlv_msg.visibility = View.VISIBLE

                    // Only the first page chooses between the list and the empty view; a later
                    // page that returns nothing leaves the current rows shown.
                    if (pageNum == 1) {
                        if (!BaseUtil.isEmpty(msgListData)) {
                            AbstractNoDataHandler.ViewHelper.hide(this@MsgCenterActivity)
                            setRightViewGone()
                        } else {
                            AbstractNoDataHandler.ViewHelper.show(this@MsgCenterActivity)
                            xlv_msg.visibility = View.GONE
                            setRightGone()
                        }
                    }
                    // Fewer rows than pageSize means there is no further page. For example, 13 of
                    // 20 disables load-more, while exactly 20 enables it, so one more request may
                    // come back empty.
                    if (msgListData!!.size < pageSize) {
                        xlv_msg.setPullLoadEnable(false)
                    } else {
                        xlv_msg.setPullLoadEnable(true)
                    }

                    // The adapter is created from the first successful response; after that, page
                    // 1 replaces its rows and later pages append.
                    if (adapter == null) {
                        adapter = MsgCenterAdapter(this@MsgCenterActivity, msgListData!!)
                        xlv_msg.setAdapter(adapter)
                    } else {
                        if (pageNum == 1) {
                            adapter!!.setDataList(msgListData!!)
                        } else {
                            adapter!!.addData(msgListData!!)
                        }
                    }

                } else {
                    // A server-side error on page 1 shows the empty view; on later pages only the
                    // toast appears and pageNum stays as it is.
                    if (pageNum == 1) {
                        xlv_msg.visibility = View.GONE
                        AbstractNoDataHandler.ViewHelper.show(this@MsgCenterActivity)
                    }
                    showToast(result.errMsg)
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_check -> {
                val drawable: Drawable
                LogUtils.e("====btn_check==onClick==:" + btn_check.text.toString())
                // The button text is the select-all state: with the select label it checks every
                // row and swaps in the second icon, otherwise it unchecks all rows and restores
                // the first icon.
                if (btn_check.text.toString() == "全选") {
                    drawable = resources.getDrawable(R.drawable.circle_check_icon2)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    btn_check.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    btn_check.text = "全反选"
                    adapter!!.changeAllCheckStatus(true)
                } else {
                    drawable = resources.getDrawable(R.drawable.circle_check_icon1)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    btn_check.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    btn_check.text = "全选"
                    adapter!!.changeAllCheckStatus(false)
                }
            }
            R.id.tv_delete -> deleteMsgPost()
            else -> {
            }
        }
    }

    /**
     * 删除消息
     */
    private fun deleteMsgPost() {
        showLoading2("")
        val params = HashMap<String, String>()
        // The ids value comes as a single string from the adapter's getDeleteMsgId.
        params.put("ids", adapter!!.getDeleteMsgId())
        HttpUtil.sendPostRequest(this, "http://api.example/nursing-branch-web/app-api/userMsg/del", params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
                showToast(msg)
            }

            override fun onSucceed(res: BaseResult) {
                dismissProgressDialog()
                // After deletion, the select-all button and bottom bar return to their initial
                // look, edit mode ends, and the list reloads from page 1 so the removed rows
                // disappear.
                if (res.isSuccess) {
                    val drawable = resources.getDrawable(R.drawable.circle_check_icon1)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    btn_check.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    btn_check.text = "全选"
                    ll_bottom.visibility = View.GONE
                    isInEdit = false
                    rightText = "编辑"
                    pageNum = 1
                    getMsgData()
                } else {
                    showToast(res.errMsg)
                }
            }
        })
    }

}
