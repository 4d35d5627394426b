/*
 * Lists the current user's in-progress standard training plans in a paged, pull-to-refresh list,
 * using the cached user id as accountId. onAttach keeps the host activity, and initData sets up
 * the list and loads page one. onResume also resets to page one and loads again each time the
 * fragment resumes. getData's callback builds and sorts a new adapter from page one and hands
 * later pages to addData on the existing adapter. Unlike the course list, the end of the list is
 * detected only when a later page comes back empty.
 */
package com.evnotra.ynnb.training.standard.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.annotation.AbstractNoDataHandler
import com.evnotra.ynnb.annotation.NoData
import com.evnotra.ynnb.education_course.fragment.BaseFragment
import com.evnotra.ynnb.training.standard.adapter.STPlansRecordsMineAdapter
import com.evnotra.ynnb.ui.xlistview.XListView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.StandardTrainForNurseVO
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.fragment_st_plan.*

/**
 * 计划
 */
@NoData(drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_00)
class STPlanFragment : BaseFragment() {

    private var activity: BaseActivity? = null
    // Set only once a non-empty page arrives, so any use outside the page-one branch must check
    // isInitialized first.
    private lateinit var mineAdapter: STPlansRecordsMineAdapter
    private var pageNum: Int = 1
    private var pageSize: Int = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.fragment_st_plan, null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initXlv()
        getData()
    }

    fun initXlv() {
        xlv_st_plan.setPullLoadEnable(true)
        xlv_st_plan.setPullRefreshEnable(true)
        xlv_st_plan.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                // Turns load-more back on, since an empty later page switches it off.
                xlv_st_plan.setPullLoadEnable(true)
                pageNum = 1
                getData()
            }

            override fun onLoadMore() {
                // Raised before the request is sent, and onFailed lowers it again so the same page
                // is asked for next time.
                pageNum++
                getData()
            }

        })
    }

    fun getData() {
        activity!!.showLoading2("")
        val params = HashMap<String, String?>()
        params["accountId"] = CacheUtil.getUserId()
        params["status"] = "0" //计划进行中 == 0
        params["pageNum"] = pageNum.toString() + ""
        params["pageSize"] = pageSize.toString() + ""
        HttpUtil.sendGetRequest(activity, ConstantUrls.GET_STAND_TRAIN_URL, params, false, object : HttpStringCallback<String?>() {
            override fun onFailed(error: HttpException?, msg: String?) {
                // Rolls back the page raised by onLoadMore. Page one stays at 1.
                if (pageNum > 1) pageNum--
                activity!!.dismissProgressDialog()
                xlv_st_plan.stopRefresh()
            }

            override fun onSucceed(result: BaseResult) {
                activity!!.dismissProgressDialog()
                xlv_st_plan.stopRefresh()
                xlv_st_plan.stopLoadMore()
                if (result.isSuccess) {
                    val data = result.toArray<StandardTrainForNurseVO>(StandardTrainForNurseVO::class.java, "result")
                    xlv_st_plan.setVisibility(View.VISIBLE)
                    AbstractNoDataHandler.ViewHelper.hide(this@STPlanFragment)
                    // Page one replaces the adapter outright. An empty page one leaves any earlier
                    // adapter untouched but hides the list behind the NoData view.
                    if (pageNum == 1) {
                        if (BaseUtil.isEmpty(data)) {
                            xlv_st_plan.setVisibility(View.GONE)
                            AbstractNoDataHandler.ViewHelper.show(this@STPlanFragment)
                        } else {
                            mineAdapter = STPlansRecordsMineAdapter(activity!!, data)
                            mineAdapter.sortData();
                            xlv_st_plan.setAdapter(mineAdapter)
                        }
                    } else {
                        // Only an empty result ends paging. With pageSize 10, a page of 3 items
                        // still leaves load-more on, and the next, empty page turns it off.
                        if (BaseUtil.isEmpty(data)) {
                            xlv_st_plan.setPullLoadEnable(false)
                        } else {
                            // mineAdapter is lateinit. A load-more with no adapter built yet,
                            // because page 1 was empty or failed, builds it from this page.
                            if (!::mineAdapter.isInitialized) {
                                mineAdapter = STPlansRecordsMineAdapter(activity!!, data)
                                mineAdapter.sortData();
                                xlv_st_plan.setAdapter(mineAdapter)
                            } else {
                                mineAdapter.addData(data)
                            }
                        }
                    }
                } else {
                    activity!!.showToast(result.errMsg)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Returning to the fragment restarts from page one with load-more enabled, just as a
        // pull-to-refresh would.
        xlv_st_plan.setPullLoadEnable(true)
        pageNum = 1
        getData()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // getData reaches this reference through activity!!, so it must only run after attach.
        activity = context as BaseActivity?
    }
}
