/*
 * Shows a paged, searchable list of training classes inside HomeCloudClassRoomActivity and opens a
 * detail screen when a row is tapped. initData wires up pull-to-refresh, load-more, row taps and
 * the search button. Each of these resets or advances pageNum and then calls getTrainListData.
 * That method sends one GET request with the current page, the page size and the trimmed search
 * text. Its callback stops the list's refresh and load-more indicators, switches between the list
 * and the empty view, and replaces or appends the adapter's rows depending on whether pageNum is
 * 1. pageNum is shared by the listeners and the callback, and the callback rolls it back when a
 * later page fails.
 */
package com.evnotra.ynnb.cloud_classroom.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.annotation.AbstractNoDataHandler
import com.evnotra.ynnb.annotation.NoData
import com.evnotra.ynnb.cloud_classroom.activity.CloudTrainDetailActivity
import com.evnotra.ynnb.cloud_classroom.activity.HomeCloudClassRoomActivity
import com.evnotra.ynnb.cloud_classroom.adapter.TrainCourseListAdapter
import com.evnotra.ynnb.education_course.fragment.BaseFragment
import com.evnotra.ynnb.ui.xlistview.XListView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.cna.TrainRespDTO
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.fragment_train_course.*

@NoData(drawable = R.drawable.empty_render_07,
        refreshMethod = "getTrainListData", tips = R.string.empty_render_tips_00)
/**
 * The annotation names getTrainListData as the refresh method and supplies the drawable and tip
 * for the empty view, which this class shows and hides through AbstractNoDataHandler.ViewHelper.
 */
class TrainCourseFragment : BaseFragment() {

    private lateinit var activity: HomeCloudClassRoomActivity
    // Holds only the most recent response's rows; the adapter keeps the rows gathered across
    // pages.
    private var trainListData: ArrayList<TrainRespDTO>? = null
    private var adapter: TrainCourseListAdapter? = null
    // The 1-based page index is sent as currentPage, and the page size is sent as pageSize. The
    // page size also decides whether load-more stays enabled.
    private var pageNum: Int = 1
    private var pageSize: Int = 15

    private var searchContent = ""

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws ClassCastException if this fragment is attached to any other activity.
        activity = context as HomeCloudClassRoomActivity
    }

    override fun initView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.fragment_train_course, null)
        return view
    }

    override fun initData(savedInstanceState: Bundle?) {

        xlv_train_course.setPullRefreshEnable(true)
        xlv_train_course.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                pageNum = 1
                getTrainListData()
            }

            override fun onLoadMore() {
                // pageNum is advanced before the request and is rolled back on failure, so a
                // failed load-more asks for that page again on the next attempt.
                pageNum++
                getTrainListData()
            }

        })

        xlv_train_course.setOnItemClickListener({ _, _, i, _ ->
            val bundle = Bundle()
            // The tapped position is lowered by one before the adapter lookup, so list position 1
            // maps to the adapter's first item.
            bundle.putLong("classId", adapter!!.getItem(i - 1).id)
            TransitionUtil.startActivity(activity, CloudTrainDetailActivity::class.java, bundle)
        })
        search_train.setSearchBtnListener {
            // A new search hides the empty view and shows the list again, because an earlier empty
            // or failed result may have hidden it. It then restarts from page 1.
            AbstractNoDataHandler.ViewHelper.hide(this)
            xlv_train_course.visibility = View.VISIBLE
            pageNum = 1
            getTrainListData()
        }
        getTrainListData()
    }

    /**
     * 获取数据
     */
    private fun getTrainListData() {
        // Trimming with it <= ' ' removes spaces and control characters from both ends. Refresh
        // and load-more also re-read the search box, so they send whatever it holds now, not only
        // the last searched text.
        searchContent = search_train.searchContent.trim { it <= ' ' }
        activity.showLoading2("")
        val params = HashMap<String, String>()
        params["currentPage"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["key"] = searchContent
        HttpUtil.sendGetRequest(activity, "http://api.nursing.example/nursing-branch-web/app-api/train/info/list", params, false,
                object : HttpStringCallback<String>() {
                    override fun onFailed(exception: HttpException, msg: String) {
                        // When the fragment's view is gone, only the progress dialog is dismissed,
                        // since the synthetic view accessors have no view to resolve against.
                        if (this@TrainCourseFragment.view == null) {
                            activity.dismissProgressDialog()
                            return
                        }
                        xlv_train_course.stopRefresh()
                        xlv_train_course.stopLoadMore()
                        activity.dismissProgressDialog()
                        // A network failure on the first page hides the list and shows the empty
                        // view; on a later page the loaded rows stay.
                        if (pageNum == 1) {
                            xlv_train_course.visibility = View.GONE
                            AbstractNoDataHandler.ViewHelper.show(this@TrainCourseFragment)
                        } else {
                            pageNum--
                        }

                    }

                    override fun onSucceed(result: BaseResult) {
                        activity.dismissProgressDialog()
                        if (this@TrainCourseFragment.view == null) return
                        xlv_train_course.stopRefresh()
                        xlv_train_course.stopLoadMore()
                        xlv_train_course.visibility = View.VISIBLE
                        if (result.isSuccess) {
                            // This replaces the previous page's rows.
                            trainListData = result.toArray(TrainRespDTO::class.java, "result")
                             // Empty-result handling applies only to page 1. An empty later page
                             // keeps the loaded rows and simply turns load-more off.
                             if(pageNum == 1) {
                                 if(!BaseUtil.isEmpty(trainListData) ) {
                                     AbstractNoDataHandler.ViewHelper.hide(this@TrainCourseFragment)
                                 }else{
                                     AbstractNoDataHandler.ViewHelper.show(this@TrainCourseFragment)
                                     xlv_train_course.visibility = View.GONE
                                 }
                             }
                            // For example, a page of 15 rows keeps load-more on, while 7 rows
                            // marks the last page and turns it off. If the last page has exactly
                            // 15 rows, load-more stays on, and the next attempt appends nothing.
                            if (trainListData!!.size < pageSize) {
                                xlv_train_course.setPullLoadEnable(false)
                            } else {
                                xlv_train_course.setPullLoadEnable(true)
                            }
                            // The first successful response creates the adapter with that page
                            // whatever pageNum is. After that, page 1 replaces the rows and later
                            // pages append to them.
                            if (adapter == null) {
                                adapter = TrainCourseListAdapter(activity as BaseActivity, trainListData!!)
                                xlv_train_course.setAdapter(adapter)
                            } else {
                                if (pageNum == 1) {
                                    adapter!!.setDataList(trainListData!!)
                                } else {
                                    adapter!!.addData(trainListData!!)
                                }
                            }
                        } else {
                            // An error reported by the server updates pageNum and the views as a
                            // network failure does, and also shows errMsg as a toast.
                            if (pageNum == 1) {
                                xlv_train_course.visibility = View.GONE
                                AbstractNoDataHandler.ViewHelper.show(this@TrainCourseFragment)
                            } else {
                                pageNum--
                            }
                            activity.showToast(result.errMsg)
                        }
                    }

                })
    }

}
