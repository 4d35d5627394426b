/*
 * Shows a paged list of staff-audit messages for the current user, filtered by the systemMsgFlag
 * passed in the launch bundle. setUpUI builds the view and wires the pull-to-refresh list.
 * onResume and the list callbacks all lead into getData, which sends pageNum and pageSize and
 * either rebuilds or extends the adapter. Each successful page load then calls setAllMsgRead,
 * which marks every message of that flag as read on the server and, on success, sends a local
 * RELOAD_MESSAGE_CENTER broadcast. pageNum and adapter are state shared between the requests and
 * their callbacks.
 */
package com.evnotra.ynnb.personal_center.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.LayoutInflater
import android.view.View
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.annotation.AbstractNoDataHandler
import com.evnotra.ynnb.annotation.AnnotationScanner
import com.evnotra.ynnb.annotation.NoData
import com.evnotra.ynnb.personal_center.adapter.MessageStaffAuditAdapter
import com.evnotra.ynnb.ui.xlistview.XListView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.Constants
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.BusinessReceivePushMessage
import com.google.common.collect.ImmutableMap
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.activity_message_center.*

/**
 * 员工审核
 */
@NoData(tips = R.string.empty_render_tips_01, drawable = R.drawable.empty_render_05)
class MessageCenterStaffAuditActivity : BaseActivity() {
    private lateinit var rootView: View
    // Endpoint that marks all messages of one account and flag as read, built from the shared
    // request prefix.
    private var SET_ALL_MSG_READ_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/businessRecevicePushMessage/makeAllMessageReadByAccountId"// 所有消息置为已读
    private lateinit var manager: LocalBroadcastManager
    // 1-based page counter sent with each list request; set to 1 on resume and refresh, raised on
    // load-more.
    private var pageNum = 1
    private var pageSize = 10
    private var adapter: MessageStaffAuditAdapter? = null //适配器
    // Read from the launch bundle with a default of "0", and sent with both the list request and
    // the mark-read request.
    private lateinit var systemMsgFlag: String //消息类型
    override fun setUpUI(savedInstanceState: Bundle?) {
        systemMsgFlag = getBundle().getString("systemMsgFlag", "0")
        manager = LocalBroadcastManager.getInstance(this)
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_message_center, null)
        setContentView(rootView)
        title = "员工审核"
        initViews()
        AnnotationScanner.inject(this)
    }

    override fun onResume() {
        super.onResume()
        // Every return to the screen reloads from the first page, so the list is rebuilt rather
        // than appended to.
        pageNum = 1
        getData()
    }

    private fun initViews() {
        x_list_view.setPullRefreshEnable(true)
        x_list_view.setPullLoadEnable(true)
        x_list_view.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                // Turns load-more back on, since an empty later page switches it off.
                x_list_view.setPullLoadEnable(true)
                pageNum = 1
                getData()
            }

            override fun onLoadMore() {
                // The page number is raised before the request and rolled back on a network
                // failure, so a failed load-more retries that page next time.
                pageNum++
                getData()
            }
        })
    }

    private fun getData() {
        showLoadingDiag("正在加载")
        val userId = CacheUtil.getUserId()
        // Guava's ImmutableMap.of rejects null values, so the cached user id must be non-null
        // here; the page numbers go out as strings.
        val params = ImmutableMap.of<String, String>("nurseId", userId,
                "systemMsgFlag", systemMsgFlag,
                "pageNum", pageNum.toString() + "", "pageSize", pageSize.toString() + "")
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_NURSE_RECEIVING_MSGS_URL, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                x_list_view.stopRefresh()
                x_list_view.stopLoadMore()
                if (result.isSuccess) {
                    // Runs after every successful page, load-more included, before the items are
                    // rendered.
                    setAllMsgRead()
                    val msgs = result.toArray(BusinessReceivePushMessage::class.java, "result")
                    // Page 1, or any page arriving before an adapter exists, replaces the adapter
                    // and list; later pages append to the existing adapter.
                    if (pageNum == 1 || adapter == null) {
                        adapter = MessageStaffAuditAdapter(this@MessageCenterStaffAuditActivity, msgs)
                        x_list_view.setAdapter(adapter)
                        if (BaseUtil.isEmpty(msgs)) {
                            AbstractNoDataHandler.ViewHelper.show(this@MessageCenterStaffAuditActivity)
                            // The list is hidden on an empty first page and shown again when a
                            // later first page has data.
                            x_list_view.setVisibility(View.GONE)
                        } else {
                            AbstractNoDataHandler.ViewHelper.hide(this@MessageCenterStaffAuditActivity)
                            x_list_view.setVisibility(View.VISIBLE)
                        }
                    } else {
                        if (!BaseUtil.isEmpty(msgs)) {
                            adapter!!.data.addAll(msgs)
                            adapter!!.notifyDataSetChanged()
                        } else {
                            // An empty later page means there is nothing more to fetch, so
                            // load-more stays off until the next pull-to-refresh.
                            x_list_view.setPullLoadEnable(false)
                        }
                    }
                } else {
                    showToast(result.errMsg)
                }
            }

            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
                x_list_view.stopRefresh()
                x_list_view.stopLoadMore()
                // Only load-more raises pageNum above 1, so a failed first page or refresh stays
                // at page 1.
                if (pageNum > 1) pageNum--
                showToast(msg)
            }
        })
    }

    /**
     * 设置所有消息已读
     */
    private fun setAllMsgRead() {
        val userId = CacheUtil.getUserId()
        val params = ImmutableMap.of<String, String>("accountId", userId, "systemMsgFlag", systemMsgFlag)
        HttpUtil.sendPostRequest(this, SET_ALL_MSG_READ_URL, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    sendReloadMsgCenterBroadcast() // 向消息中心发初始化信息的广播
                }
            }

            // Failures are ignored: the list stays as shown and no reload broadcast is sent.
            override fun onFailed(exception: HttpException, msg: String) {

            }
        })
    }

    private fun sendReloadMsgCenterBroadcast() {
        val intent = Intent()
        intent.action = "RELOAD_MESSAGE_CENTER"
        // LocalBroadcastManager delivers this only to receivers registered with it inside this
        // app's process for the same action.
        manager.sendBroadcast(intent)
    }
}
