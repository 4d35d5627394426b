/*
 * Shows the user's research projects in a pull-to-refresh list that loads pageSize items per page.
 * Pulling down resets pageNum to 1 and replaces the list, while load-more advances pageNum and
 * appends. getData's callback uses the size of the returned page to decide whether load-more stays
 * enabled. On any failure it steps pageNum back so the same page is requested again. An empty
 * first page hides the list and shows the no-data view named by the class annotation.
 */
package com.evnotra.ynnb.my_center.activity

import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.View

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.annotation.AbstractNoDataHandler
import com.evnotra.ynnb.annotation.AnnotationScanner
import com.evnotra.ynnb.annotation.NoData
import com.evnotra.ynnb.my_center.adapter.MyScientificAdapter
import com.evnotra.ynnb.ui.xlistview.XListView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.cna.MyProjectVO
import com.lidroid.xutils.exception.HttpException

/**
 * 我的科研项目列表
 *
 */
@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_26)
class MyScientificListActivity : BaseActivity() {

    private var manager: LocalBroadcastManager? = null
    /**
     * Page 1 means the list is replaced; any higher page is appended.
     */
    private var pageNum= 1
    /**
     * Also the threshold for the last page: a response with fewer items than this disables
     * load-more.
     */
    private val pageSize : Int = 10
    private val list = ArrayList<MyProjectVO>()
    /**
     * Built on the same list that getData fills, so list changes followed by notifyDataSetChanged
     * update the screen.
     */
    private val adapter = MyScientificAdapter(this, list)

    /**
     * Views and the adapter are set up before the first getData so the callback has a list view to
     * update.
     */
    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_my_scientific_list)
        title = "我的科研"
        initViews()
        manager = LocalBroadcastManager.getInstance(this)
        getData()
        AnnotationScanner.inject(this)
    }

    private fun initViews() {

        with(findViewById<XListView>(R.id.xlv_scientific)) {
            setPullRefreshEnable(true)
            setPullLoadEnable(true)
            setXListViewListener(object : XListView.IXListViewListener {
                override fun onRefresh() {
                    // Resetting to 1 makes the callback clear the list and re-evaluate load-more
                    // from the first page.
                    pageNum = 1
                    getData()
                }

                override fun onLoadMore() {
                    // Advanced before the request; on failure pageNum is rolled back, so the next
                    // load-more retries that page.
                    pageNum += 1
                    getData()
                }
            })
        }

        findViewById<XListView>(R.id.xlv_scientific).adapter = adapter

    }

    /**
     * 获取数据
     */
    private fun getData() {
        showLoading2("")
        val params = HashMap<String,String>()
        params["currentPage"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        HttpUtil.sendGetRequest(this,
                "http://api.example/nursing-branch-web/app-api/researchProject/myApprovalList",
                params,
                false,
                object : HttpStringCallback<String>(){
                    override fun onFailed(exception: HttpException?, msg: String?) {
                        dismissProgressDialog()
                        // Never drops below 1. Example: load-more moved pageNum to 3 and the
                        // request failed, so it returns to 2 and the next load-more asks for 3
                        // again.
                        if (pageNum > 1) pageNum -= 1
                        // Both indicators are stopped because either a refresh or a load-more may
                        // have started this request.
                        findViewById<XListView>(R.id.xlv_scientific).stopRefresh()
                        findViewById<XListView>(R.id.xlv_scientific).stopLoadMore()
                    }

                    override fun onSucceed(result: BaseResult) {
                        dismissProgressDialog()
                        if (result.isSuccess) {
                            val data = result.toArray(MyProjectVO::class.java, "result")
                            // First page: the list is cleared, then either filled or swapped for
                            // the no-data view.
                            if (pageNum == 1) {
                                list.clear()
                                if (BaseUtil.isEmpty(data)){
                                    findViewById<XListView>(R.id.xlv_scientific).visibility = View.GONE
                                    AbstractNoDataHandler.ViewHelper.show(this@MyScientificListActivity)
                                }
                                else {
                                    list.addAll(data)
                                    findViewById<XListView>(R.id.xlv_scientific).visibility = View.VISIBLE
                                    AbstractNoDataHandler.ViewHelper.hide(this@MyScientificListActivity)
                                    adapter.notifyDataSetChanged()
                                }
                                // A first page shorter than pageSize means there is nothing more,
                                // so load-more is turned off. A full first page turns it back on.
                                if (data.size < pageSize) {
                                    findViewById<XListView>(R.id.xlv_scientific).setPullLoadEnable(false)
                                } else {
                                    findViewById<XListView>(R.id.xlv_scientific).setPullLoadEnable(true)
                                }
                                findViewById<XListView>(R.id.xlv_scientific).stopRefresh()
                            }
                            else {
                                // Later pages are appended only when they contain items; an empty
                                // page leaves the list unchanged.
                                if (!BaseUtil.isEmpty(data)) {
                                    list.addAll(data)
                                    adapter.notifyDataSetChanged()
                                }
                                // Example with pageSize 10: a third page of 4 items is appended
                                // and load-more is turned off, while a full page of 10 leaves it
                                // on.
                                if (BaseUtil.isEmpty(data) || data.size < pageSize) {
                                    findViewById<XListView>(R.id.xlv_scientific).setPullLoadEnable(false)
                                }
                                findViewById<XListView>(R.id.xlv_scientific).stopLoadMore()
                            }
                        }
                        else {
                            // A server error is handled like a network failure: the message is
                            // shown, pageNum is rolled back and both indicators are stopped.
                            showToast(result.errMsg)
                            if (pageNum > 1) pageNum -= 1
                            findViewById<XListView>(R.id.xlv_scientific).stopRefresh()
                            findViewById<XListView>(R.id.xlv_scientific).stopLoadMore()
                        }
                    }
                }
        )
    }

    /**
     * Adds no cleanup of its own beyond the base class.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
