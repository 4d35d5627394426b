/*
 * Shows the user's favorited vocational training courses in CollectionListActivity, fetched a page
 * at a time from the train favlist endpoint. Pull-to-refresh and onResume restart at pageNum 1,
 * and load-more advances it before getTrainListData runs. On success, page 1 replaces the
 * adapter's rows and later pages are appended; a page shorter than pageSize disables load-more. An
 * empty or failed first page hides the list behind the @NoData placeholder, and a failed later
 * page steps pageNum back so it can be requested again.
 */
package com.evnotra.ynnb.my_center.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.evnotra.ynnb.R
import com.evnotra.ynnb.annotation.AbstractNoDataHandler.ViewHelper
import com.evnotra.ynnb.annotation.NoData
import com.evnotra.ynnb.cloud_classroom.activity.CloudTrainDetailActivity
import com.evnotra.ynnb.cloud_classroom.adapter.TrainCourseListAdapter
import com.evnotra.ynnb.education_course.fragment.BaseFragment
import com.evnotra.ynnb.my_center.activity.CollectionListActivity
import com.evnotra.ynnb.ui.standard.UISearchBarView
import com.evnotra.ynnb.ui.xlistview.XListView
import com.evnotra.ynnb.ui.xlistview.XListView.IXListViewListener
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.cna.TrainRespDTO
import com.lidroid.xutils.exception.HttpException

/**
 * 收藏-课程-职培
 */
@NoData(
    drawable = R.drawable.empty_render_07,
    tips = R.string.empty_render_tips_00,
    refreshMethod = "getTrainListData"
)
class TrainCollectionListFragment : BaseFragment() {

    /**
     * Cast from the attach context, so only CollectionListActivity can host this fragment; it is
     * passed to the adapter, the detail screen and every request.
     */
    private lateinit var activity: CollectionListActivity

    /**
     * 列表数据
     */
    private var trainListData: ArrayList<TrainRespDTO>? = null

    /**
     * Stays null until the first successful response builds it.
     */
    private var adapter: TrainCourseListAdapter? = null

    /**
     * 页码
     */
    private var pageNum = 1

    /**
     * 一页的条数
     */
    private var pageSize = 15

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        activity = context as CollectionListActivity
    }

    override fun initView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.fragment_train_course, null)
        return view
    }

    override fun initData(savedInstanceState: Bundle?) {
        /**
         * 隐藏搜索框
         */
        requireView().findViewById<UISearchBarView>(R.id.search_train).visibility = View.GONE

        /**
         * 启用列表下拉刷新功能
         */
        requireView().findViewById<XListView>(R.id.xlv_train_course).setPullRefreshEnable(true)

        requireView().findViewById<XListView>(R.id.xlv_train_course).setXListViewListener(object : IXListViewListener {
            override fun onRefresh() {
                // Restarting at page 1 makes the next response replace the list.
                pageNum = 1
                getTrainListData()
            }

            override fun onLoadMore() {
                // currentPage is sent as this already-advanced value; a failure undoes it.
                pageNum++
                getTrainListData()
            }

        })

        requireView().findViewById<XListView>(R.id.xlv_train_course).setOnItemClickListener { _, _, i, _ ->
            run {
                val bundle = Bundle()
                // Position i is one past the adapter index, so the first course (i = 1) is item 0;
                // only the id is passed, under classId.
                bundle.putLong("classId", adapter!!.getItem(i - 1).id)
                TransitionUtil.startActivity(activity, CloudTrainDetailActivity::class.java, bundle)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Refetches from page 1 on each resume, replacing the rows already shown.
        pageNum = 1
        getTrainListData()
    }

    private fun getTrainListData() {
        // @NoData's refreshMethod names getTrainListData as a string, so renaming this method
        // means changing that string. Both callbacks dismiss the dialog shown here.
        activity.showLoading2("")
        val params: HashMap<String, String> = HashMap()
        params["currentPage"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        HttpUtil.sendGetRequest(
            activity,
            "http://api.example/nursing-branch-web/app-api/train/info/favlist",
            params,
            false,
            object : HttpStringCallback<String>() {

                override fun onFailed(exception: HttpException, msg: String) {
                    // A failed page 4 request leaves pageNum at 3, so the next load-more retries
                    // page 4; on page 1 nothing is undone.
                    if (pageNum > 1) pageNum--
                    activity.dismissProgressDialog()
                    // Stop here once the view is gone, because requireView below would throw.
                    if (view == null) return
                    requireView().findViewById<XListView>(R.id.xlv_train_course).stopRefresh()
                    requireView().findViewById<XListView>(R.id.xlv_train_course).stopLoadMore()
                    // The list is hidden and the placeholder shown on any failure, load-more
                    // included.
                    requireView().findViewById<XListView>(R.id.xlv_train_course).visibility = View.GONE
                    ViewHelper.show(this@TrainCollectionListFragment)
                }

                override fun onSucceed(result: BaseResult) {
                    activity.dismissProgressDialog()
                    if (view == null) return
                    requireView().findViewById<XListView>(R.id.xlv_train_course).stopRefresh()
                    requireView().findViewById<XListView>(R.id.xlv_train_course).stopLoadMore()
                    // Made visible up front; the empty and error branches for page 1 hide it
                    // again.
                    requireView().findViewById<XListView>(R.id.xlv_train_course).visibility = View.VISIBLE
                    if (result.isSuccess) {
                        // Replaced on every response, so it holds just this page's rows.
                        trainListData = result.toArray(TrainRespDTO::class.java, "result")

                        /**
                         * 数据是空的情况
                         */
                        if (pageNum == 1) {
                            if (!BaseUtil.isEmpty(trainListData)) {
                                ViewHelper.hide(this@TrainCollectionListFragment)
                            } else {
                                ViewHelper.show(this@TrainCollectionListFragment)
                                requireView().findViewById<XListView>(R.id.xlv_train_course).visibility = View.GONE
                            }
                        }

                        /**
                         * 是不是没有更多的数据了
                         */
                        if (trainListData!!.size < pageSize) {
                            // Fewer rows than pageSize marks the end: 15 requested and 6 returned
                            // disables load-more.
                            requireView().findViewById<XListView>(R.id.xlv_train_course).setPullLoadEnable(false)
                        } else {
                            requireView().findViewById<XListView>(R.id.xlv_train_course).setPullLoadEnable(true)
                        }

                        if (adapter == null) {
                            adapter = TrainCourseListAdapter(activity, trainListData!!)
                            requireView().findViewById<XListView>(R.id.xlv_train_course).adapter = adapter
                        } else {
                            if (pageNum == 1) {
                                // setDataList on page 1 discards earlier pages; addData on later
                                // pages appends.
                                adapter!!.setDataList(trainListData!!)
                            } else {
                                adapter!!.addData(trainListData!!)
                            }
                        }

                        /**
                         * 请求出错
                         */
                    } else {
                        if (pageNum == 1) {
                            requireView().findViewById<XListView>(R.id.xlv_train_course).visibility = View.GONE
                            ViewHelper.show(this@TrainCollectionListFragment)
                        } else {
                            // A server-side error on a later page rolls pageNum back as onFailed
                            // does, leaving the rows in place.
                            pageNum--
                        }
                        activity.showToast(result.errMsg)
                    }
                }

            })
    }
}
