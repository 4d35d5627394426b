/*
 * Shows the current user's orders as a paged list, asking the trade center for pages of pageSize
 * rows with GET requests. Pull-to-refresh resets pageNum to 1. Load-more moves it forward. A
 * page-1 reply replaces the adapter, later pages are appended, and an empty page turns load-more
 * off. Apart from the list paging, one order row is fetched again and replaced on each onResume
 * and on each local "RELOAD_ORDER_STATE" broadcast. That row is the adapter's currentPosition. The
 * receiver is registered in setUpUI and unregistered in onDestroy.
 */
package com.evnotra.ynnb.personal_center.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.View

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.annotation.AbstractNoDataHandler
import com.evnotra.ynnb.annotation.AnnotationScanner
import com.evnotra.ynnb.annotation.NoData
import com.evnotra.ynnb.personal_center.adapter.MyOrdersAdapter
import com.evnotra.ynnb.ui.xlistview.XListView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.Constants
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.OrderVO
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.activity_my_orders.*

@NoData(drawable = R.drawable.empty_render_08, tips = R.string.empty_render_tips_22)
class MyOrdersActivity : BaseActivity(), View.OnClickListener {

    // Holds the inflated layout only so it can be passed to setContentView.
    private var rootView: View? = null
    // 我的订单
    private var GET_ORDER_LIST = "${Constants.TRADE_CENTER_HOST}/trade-center-web/tradecenter/app/orders/list"

    //根据订单id查询订单信息接口
    private val GET_ORDER_DETAIL = "${Constants.TRADE_CENTER_HOST}/trade-center-web/tradecenter/app/orders/getById"
    // One-based page number that getData sends. The value 1 is also the signal to rebuild the
    // adapter instead of appending to it.
    private var pageNum = 1
    private val pageSize = 10
    private var myOrdersAdapter: MyOrdersAdapter? = null
    private lateinit var manager: LocalBroadcastManager// 广播管理类
    private var orderStatusReceiver = OrderStatusReceiver()

    // The list listener is set up before the first getData call, so a pull gesture during the
    // first load is already handled. The receiver is registered after that call.
    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_my_orders, null)
        setContentView(rootView)
        title = "订单列表"
        initListView()
        getData()
        manager = LocalBroadcastManager.getInstance(this)//注册广播接收
        manager.registerReceiver(orderStatusReceiver, IntentFilter("RELOAD_ORDER_STATE"))//订单状态变化
        AnnotationScanner.inject(this)
    }

    /**
     * 初始化控件
     */
    private fun initListView() {
        xlv_my_orders.setPullLoadEnable(true)
        xlv_my_orders.setPullRefreshEnable(true)
        xlv_my_orders.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                // Resetting to page 1 makes the reply rebuild the adapter. Load-more is turned
                // back on because an earlier empty page may have turned it off.
                pageNum = 1
                getData()
                xlv_my_orders.setPullLoadEnable(true)
            }

            override fun onLoadMore() {
                // pageNum is raised before the request and lowered again if the request fails, so
                // the next attempt asks for the same page.
                pageNum += 1
                getData()
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Each resume fetches the row at the adapter's currentPosition again. Before the first
        // list reply the adapter is null, so nothing is sent.
        refreshSpecifyOrder()
    }

    /**
     * 获取订单列表
     */
    private fun getData() {
        showLoading2("")
        // Values go as strings. For example, the third page sends pageNum "3" and pageSize "10".
        val map = HashMap<String, String>()
        map["tradeType"] = "2"//交易类型
        map["customerId"] = CacheUtil.getUserId()//客户id
        map["pageNum"] = pageNum.toString() + ""//起始页
        map["pageSize"] = pageSize.toString() + ""//每页条数
        HttpUtil.sendGetRequest(this, GET_ORDER_LIST, map, false,
                object : HttpStringCallback<String>() {
                    override fun onFailed(exception: HttpException?, msg: String?) {
                        dismissProgressDialog()
                        xlv_my_orders.stopLoadMore()
                        xlv_my_orders.stopRefresh()
                        // A failed first page leaves pageNum at 1. A failed third page moves it
                        // back to 2.
                        if (pageNum > 1) pageNum -= 1
                        showToast("订单数据获取失败")
                    }

                    override fun onSucceed(result: BaseResult) {
                        dismissProgressDialog()
                        xlv_my_orders.stopLoadMore()
                        xlv_my_orders.stopRefresh()
                        if (result.isSuccess) {
                            val data = result.toArray(OrderVO().javaClass, "result")
                            // On page 1 the adapter is built fresh, so rows from earlier pages are
                            // dropped. An empty result shows the no-data view and stops further
                            // paging.
                            if (pageNum == 1) {
                                AbstractNoDataHandler.ViewHelper.hide(this@MyOrdersActivity)
                                myOrdersAdapter = MyOrdersAdapter(this@MyOrdersActivity, data)
                                xlv_my_orders.setAdapter(myOrdersAdapter)
                                if (BaseUtil.isEmpty(data)) {
                                    AbstractNoDataHandler.ViewHelper.show(this@MyOrdersActivity)
                                    xlv_my_orders.setPullLoadEnable(false)
                                }
                            } else {
                                // Later pages are appended to the existing adapter. An empty page
                                // marks the end, and load-more stays off until the next refresh
                                // turns it on.
                                if (!BaseUtil.isEmpty(data)) {
                                    myOrdersAdapter?.addData(data)
                                    myOrdersAdapter?.notifyDataSetChanged()
                                } else {
                                    showToast("没有更多数据")
                                    xlv_my_orders.setPullLoadEnable(false)
                                }
                            }
                        } else {
                            // A server-side failure shows the no-data view whichever page was
                            // asked for.
                            AbstractNoDataHandler.ViewHelper.show(this@MyOrdersActivity)
                            showToast(result.errMsg)
                        }
                    }
                })
    }

    /**
     * 刷新指定订单
     */
    fun refreshSpecifyOrder() {
        // A request is sent only when an adapter exists and a row is marked current, that is, when
        // currentPosition is 0 or more.
        if (myOrdersAdapter != null && myOrdersAdapter!!.currentPosition >= 0) {
            showLoading2Uncanceled("")
            val map = HashMap<String, String>()
            map["customerId"] = CacheUtil.getUserId()//客户id
            // The reply lands on the row whose order was asked for, even if another row is current by then.
            val position = myOrdersAdapter!!.currentPosition
            map["ordersId"] = "${myOrdersAdapter!!.data[position].id}"
            HttpUtil.sendGetRequest(this, GET_ORDER_DETAIL, map, false,
                    object : HttpStringCallback<String>() {
                        override fun onFailed(exception: HttpException?, msg: String?) {
                            dismissProgressDialog()

                        }

                        override fun onSucceed(result: BaseResult) {
                            dismissProgressDialog()
                            if (result.isSuccess) {
                                val orderVO = result.toObject(OrderVO().javaClass)
                                // A reply whose order id is 0 or less is ignored, and the row
                                // keeps its old data.
                                if (orderVO.id > 0) {
                                    // The row is replaced in place, so the list keeps its length
                                    // and scroll position.
                                    myOrdersAdapter!!.data[position] = orderVO
                                    myOrdersAdapter!!.notifyDataSetChanged()
                                }
                            } else {
                                showToast(result.errMsg)
                            }
                        }
                    })
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_back -> onBackPressed()
        }
    }

    /**
     * 广播接收者
     */
    internal inner class OrderStatusReceiver : BroadcastReceiver() {
        /**
         * Any broadcast matching the registered filter runs the same single-row refresh as
         * onResume.
         */
        override fun onReceive(context: Context, intent: Intent) {
            refreshSpecifyOrder()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in setUpUI, so the receiver does not outlive the activity.
        manager.unregisterReceiver(orderStatusReceiver) //取消绑定广播
    }


}
