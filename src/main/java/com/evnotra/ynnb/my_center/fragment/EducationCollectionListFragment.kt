/*
 * Lists the user's favorited education courses inside CollectionListActivity, loaded page by page
 * from the favlist endpoint. Refresh and onResume set pageNum to 1, load-more increments it, and
 * each then calls getEducationListData. Its callback replaces the adapter rows on page 1, appends
 * them on later pages, turns load-more off after a short page, and shows the @NoData placeholder
 * when the first page is empty or fails. pageNum is advanced before a request and stepped back
 * when a later page fails.
 */
package com.evnotra.ynnb.my_center.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.evnotra.ynnb.R
import com.evnotra.ynnb.annotation.AbstractNoDataHandler.ViewHelper
import com.evnotra.ynnb.annotation.NoData
import com.evnotra.ynnb.cloud_classroom.activity.CloudEducationDetailActivity
import com.evnotra.ynnb.cloud_classroom.adapter.EducationCourseListAdapter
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
import com.evnotra.ynnb.vo.cna.CourseRespDTO
import com.lidroid.xutils.exception.HttpException

/**
 * 收藏-课程-教育
 */
@NoData(
    drawable = R.drawable.empty_render_07,
    tips = R.string.empty_render_tips_00,
    refreshMethod = "getEducationListData"
)
class EducationCollectionListFragment : BaseFragment() {

    /**
     * Set in onAttach by casting the context, so hosting this fragment in any other activity
     * throws ClassCastException; being lateinit, it must not be read before attach.
     */
    private lateinit var activity: CollectionListActivity

    /**
     * 列表数据
     */
    private var educationListData: ArrayList<CourseRespDTO>? = null

    /**
     * Created from the first successful response and reused after that; later responses only
     * replace or append its rows.
     */
    private var adapter: EducationCourseListAdapter? = null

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
        val view = inflater.inflate(R.layout.fragment_education_course, null)
        return view
    }

    override fun initData(savedInstanceState: Bundle?) {

        /**
         * 隐藏搜索框
         */
        requireView().findViewById<UISearchBarView>(R.id.sear_education).visibility = View.GONE

        /**
         * 启用列表下拉刷新功能
         */
        requireView().findViewById<XListView>(R.id.xlv_education_course).setPullRefreshEnable(true)

        /**
         * 列表刷新回调监听
         */
        requireView().findViewById<XListView>(R.id.xlv_education_course).setXListViewListener(object :
            IXListViewListener {
            override fun onRefresh() {
                // Going back to page 1 makes the callback replace the rows instead of appending.
                pageNum = 1
                getEducationListData()
            }

            override fun onLoadMore() {
                // Advanced before the request so currentPage names the next page; the callback
                // steps it back if that page fails.
                pageNum++
                getEducationListData()
            }
        })

        /**
         * 课程列表点击事件
         */
        requireView().findViewById<XListView>(R.id.xlv_education_course).setOnItemClickListener { _, _, i, _ ->
            run {
                val bundle = Bundle()
                // List positions run one ahead of adapter indices, so tapping the first course
                // gives i = 1 and reads item 0.
                bundle.putLong("classId", adapter!!.getItem(i - 1).id)
                bundle.putString("className", adapter!!.getItem(i - 1).courseName)
                TransitionUtil.startActivity(activity, CloudEducationDetailActivity::class.java, bundle)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume from page 1, so returning after a load-more replaces the
        // list rather than appending a page that is already shown.
        pageNum = 1
        getEducationListData()
    }

    /**
     * 获取数据
     */
    private fun getEducationListData() {
        // Its name is also given as a string in @NoData's refreshMethod, so the two must stay in
        // step. The loading dialog shown here is dismissed first thing in both callbacks.
        activity.showLoading2("")
        val params: HashMap<String, String> = HashMap()
        params["currentPage"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        HttpUtil.sendGetRequest(
            activity,
            "http://api.example/nursing-branch-web/app-api/course/info/favlist",
            params,
            false,
            object : HttpStringCallback<String>() {

                override fun onFailed(exception: HttpException, msg: String) {
                    activity.dismissProgressDialog()
                    // Steps back a failed load-more so the next one asks for the same page again:
                    // a failing request for page 3 leaves pageNum at 2, while page 1 stays 1.
                    if (pageNum > 1) pageNum--
                    if (this@EducationCollectionListFragment.view == null) return
                    // Reached only while the fragment still has a view, since a response arriving
                    // after it is gone would make requireView throw.
                    requireView().findViewById<XListView>(R.id.xlv_education_course).stopRefresh()
                    requireView().findViewById<XListView>(R.id.xlv_education_course).stopLoadMore()
                    // Any failure, including a load-more, hides the whole list and shows the
                    // placeholder.
                    requireView().findViewById<XListView>(R.id.xlv_education_course).visibility = View.GONE
                    ViewHelper.show(this@EducationCollectionListFragment)
                }

                override fun onSucceed(result: BaseResult) {
                    activity.dismissProgressDialog()
                    if (this@EducationCollectionListFragment.view == null) return
                    requireView().findViewById<XListView>(R.id.xlv_education_course).stopRefresh()
                    requireView().findViewById<XListView>(R.id.xlv_education_course).stopLoadMore()
                    // The list is shown before the result is checked; an empty or failed first
                    // page hides it again below.
                    requireView().findViewById<XListView>(R.id.xlv_education_course).visibility = View.VISIBLE
                    if (result.isSuccess) {

                        // Holds only this response's page; the running total lives in the adapter.
                        educationListData = result.toArray(CourseRespDTO::class.java, "result")

                        /**
                         * 数据是空的情况
                         */
                        if (pageNum == 1) {
                            if (!BaseUtil.isEmpty(educationListData)) {
                                ViewHelper.hide(this@EducationCollectionListFragment)
                            } else {
                                ViewHelper.show(this@EducationCollectionListFragment)
                                requireView().findViewById<XListView>(R.id.xlv_education_course).visibility = View.GONE
                            }
                        }

                        /**
                         * 是不是没有更多的数据了
                         */
                        if (educationListData!!.size < pageSize) {
                            // A page shorter than pageSize means there are no more rows: 9 rows
                            // against 15 turns load-more off, while exactly 15 leaves it on.
                            requireView().findViewById<XListView>(R.id.xlv_education_course).setPullLoadEnable(false)
                        } else {
                            requireView().findViewById<XListView>(R.id.xlv_education_course).setPullLoadEnable(true)
                        }

                        if (adapter == null) {
                            adapter = EducationCourseListAdapter(activity, educationListData!!)
                            requireView().findViewById<XListView>(R.id.xlv_education_course).adapter = adapter
                        } else {
                            if (pageNum == 1) {
                                adapter!!.setDataList(educationListData!!)
                            } else {
                                adapter!!.addData(educationListData!!)
                            }
                        }

                        /**
                         * 请求出错
                         */
                    } else {
                        if (pageNum == 1) {
                            requireView().findViewById<XListView>(R.id.xlv_education_course).visibility = View.GONE
                            ViewHelper.show(this@EducationCollectionListFragment)
                        } else {
                            // A rejected load-more is rolled back like a failed one; the list
                            // stays as it was.
                            pageNum--
                        }
                        activity.showToast(result.errMsg)
                    }
                }

            })
    }
}
