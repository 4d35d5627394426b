/*
 * Shows a paged list of recruiting hospitals with pull-to-refresh and load-more. Each pull or load
 * triggers getData, which requests page pageNum. On success, page 1 replaces the shared list and
 * later pages append to it; on failure or an error result, pageNum rolls back. A local
 * "update_job_status" broadcast sets post to 1 on one job in that same list. The receiver is
 * registered in setUpUI and must be unregistered in onDestroy.
 */
package com.evnotra.ynnb.hspt_recruit.activity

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
import com.evnotra.ynnb.hspt_recruit.adapter.RecruitAdapter
import com.evnotra.ynnb.ui.xlistview.XListView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.cna.RecruitHsptVO
import com.evnotra.ynnb.vo.cna.RecruitJobVO
import com.lidroid.xutils.exception.HttpException

import kotlinx.android.synthetic.main.activity_home_recruit.*

@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_26)
class HomeRecruitActivity : BaseActivity() {
    // The page number starts at 1 and is raised before each load-more request. After a failed
    // request it is lowered again, so the retry asks for the same page.
    private var pageNum = 1
    private val pageSize = 10
    private var list: ArrayList<RecruitHsptVO> = ArrayList()
    // The adapter is given this same list instance, so the code changes list in place and then
    // calls notifyDataSetChanged instead of replacing it.
    private var adapter: RecruitAdapter = RecruitAdapter(this, list)
    private val updateStatusBroadcast = UpdateStatusBroadcast()
    private lateinit var localBroadcastManager: LocalBroadcastManager

    override fun setUpUI(savedInstanceState: Bundle?) {
        disableSlideBack()
        setContentView(R.layout.activity_home_recruit)
        setTitle("招聘")
        setBackViewGone()
        AnnotationScanner.inject(this)

        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // The receiver is only removed in onDestroy; without that call it would outlive the
        // activity.
        localBroadcastManager.registerReceiver(updateStatusBroadcast, IntentFilter("update_job_status"))
        xlv_recruit.setPullRefreshEnable(true)
        xlv_recruit.setPullLoadEnable(true)
        xlv_recruit.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                // A refresh restarts at page 1 and enables load-more again, because a short final
                // page had switched it off.
                pageNum = 1
                getData()
                xlv_recruit.setPullLoadEnable(true)
                xlv_recruit.setPullRefreshEnable(true)
            }

            override fun onLoadMore() {
                // For example, after pages 1 and 2 have loaded, pageNum becomes 3; if that request
                // fails, onFailed sets it back to 2.
                pageNum++
                getData()
            }
        })
        xlv_recruit.adapter = adapter
        getData()
    }


    private fun getData() {
        showLoading2("")
        val params = HashMap<String, String>()
        params["currentPage"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        HttpUtil.sendGetRequest(this, "http://recruit.example/nursing-branch-web/app-api/job/read/list", params, false,
                object : HttpStringCallback<String>() {
                    override fun onFailed(exception: HttpException?, msg: String?) {
                        // On failure the progress dialog is dismissed, pageNum goes back to the
                        // last page loaded and the pull state is ended; the list stays unchanged.
                        if (pageNum > 1) pageNum--
                        dismissProgressDialog()
                        xlv_recruit.stopRefresh()
                        xlv_recruit.stopLoadMore()
                    }

                    override fun onSucceed(result: BaseResult) {
                        dismissProgressDialog()
                        if (result.isSuccess) {
                            val data = result.toArray(RecruitHsptVO::class.java, "result")
                            // Page 1 clears the list first, so a refresh replaces the old rows
                            // rather than adding to them.
                            if (pageNum == 1) {
                                list.clear()

                                // When the first page is empty, the list view is hidden and the
                                // no-data helper is asked to show itself for this activity.
                                if (BaseUtil.isEmpty(data)) {
                                    xlv_recruit.visibility = View.GONE
                                    AbstractNoDataHandler.ViewHelper.show(this@HomeRecruitActivity)
                                } else {
                                    list.addAll(data)
                                    xlv_recruit.visibility = View.VISIBLE
                                    AbstractNoDataHandler.ViewHelper.hide(this@HomeRecruitActivity)
                                    adapter.notifyDataSetChanged()
                                }
                                // A first page shorter than pageSize is also the last one; for
                                // example, 7 results with a pageSize of 10 turns load-more off.
                                if (data.size < pageSize)
                                    xlv_recruit.setPullLoadEnable(false)
                                xlv_recruit.stopRefresh()
                            } else {
                                // On later pages, the data is appended; an empty or shorter
                                // page is the last one and turns load-more off.
                                if (!BaseUtil.isEmpty(data)) {
                                    list.addAll(data)
                                    adapter.notifyDataSetChanged()
                                }
                                if (BaseUtil.isEmpty(data) || data.size < pageSize) {
                                    xlv_recruit.setPullLoadEnable(false)
                                }
                                xlv_recruit.stopLoadMore()
                            }
                        } else {
                            // For an error result, pageNum is rolled back the same way as in
                            // onFailed, both pull states end and the server's message is shown.
                            if (pageNum > 1) pageNum--
                            xlv_recruit.stopRefresh()
                            xlv_recruit.stopLoadMore()
                            showToast(result.errMsg)
                        }
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        localBroadcastManager.unregisterReceiver(updateStatusBroadcast)
    }

    // Marks the job at the broadcast hospital/job position as posted
    inner class UpdateStatusBroadcast : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                // Both indices default to 0 when missing. They are positions in the current list
                // and in that hospital's job list.
                val hsptIndex = intent.extras.getInt("hsptIndex", 0)
                val jobIndex = intent.extras.getInt("jobIndex", 0)
                val hsptVO = list[hsptIndex]
                val jobVO: RecruitJobVO = hsptVO.jobForAppRespDTOS[jobIndex]
                // This changes the job object that the shared list already holds, so no copy is
                // made and nothing is refetched.
                jobVO.post = 1
            }
        }
    }
}
