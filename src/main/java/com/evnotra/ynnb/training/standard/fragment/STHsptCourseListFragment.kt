/*
 * Shows a paged, pull-to-refresh list of courses from the public course library search, filtered
 * by the class sort key passed in. newInstance packs the expert id, key and isOther flag into the
 * arguments, onCreate reads them back, and onAttach keeps the host activity, which getData needs
 * before it runs. initData sets up the list listeners and loads page one. Refresh resets pageNum
 * to 1 and load-more raises it, and both then call getData, whose callback either replaces the
 * list on page one or appends to it. listData is shared with the adapter, so later pages only need
 * a change notification.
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
import com.evnotra.ynnb.training.adapter.ExploreTrainAdapter
import com.evnotra.ynnb.ui.xlistview.XListView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.PublicCourseSerarchRespDTO
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.fragment_st_hspt_course_list.*

/**
 * 共享课程库
 */
@NoData(drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_00)
class STHsptCourseListFragment : BaseFragment() {

    companion object {

        /**
         * Arguments go through a Bundle so the fragment gets them back when the system recreates
         * it, and onCreate reads the same three keys.
         */
        fun newInstance(isOther: Boolean, id: Long, key: String): STHsptCourseListFragment {
            val newFragment = STHsptCourseListFragment()
            val bundle = Bundle()
            bundle.putLong("id", id)
            bundle.putString("key", key)
            bundle.putBoolean("isOther", isOther)
            newFragment.arguments = bundle
            return newFragment
        }

    }

    private var activity: BaseActivity? = null
    private var expertId: Long = 0
    private var key: String = ""
    private var isOther = false
    // Backing list handed to the adapter. Page one clears and refills it, and later pages append
    // to this same list.
    private var listData = ArrayList<PublicCourseSerarchRespDTO>()
    private var adapter: ExploreTrainAdapter? = null
    // pageNum starts at 1. pageSize 10 is sent with each request and is also the size below which
    // a page counts as the last one.
    private var pageNum = 1
    private var pageSize = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave the defaults: expert id 0, an empty key and isOther false.
        arguments?.let {
            expertId = it.getLong("id", 0)
            key = it.getString("key", "")
            isOther = it.getBoolean("isOther", false)
        }
    }

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.fragment_st_hspt_course_list, null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initXlv()
        getData()
    }

    fun initXlv() {
        xlv_st_hspt_course.setPullLoadEnable(true)
        xlv_st_hspt_course.setPullRefreshEnable(true)
        xlv_st_hspt_course.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                // Turns load-more back on, since a short page may have turned it off, before
                // loading page one again.
                xlv_st_hspt_course.setPullLoadEnable(true)
                pageNum = 1
                getData()
            }

            override fun onLoadMore() {
                // Raised before the request is sent, so onFailed has to lower it again if the
                // request fails.
                pageNum++
                getData()
            }
        })
    }

    private fun getData() {
        // activity is only set in onAttach, so getData must only run while the fragment is
        // attached.
        activity!!.showLoading2("")
        val params = HashMap<String, String>()
        params["pageNum"] = pageNum.toString() + ""
        params["pageSize"] = pageSize.toString() + ""
        params["systemType"] = "2"//2医院
        params["classSort"] = key
        // isOther picks the single filter: uploadType 2 when true, otherwise the expert id from
        // the arguments, never both.
        if (isOther) {
            params["uploadType"] = "2"
        } else {
            params["nurseTrainExpertId"] = expertId.toString()//专家id
        }
        HttpUtil.sendGetRequest(
            activity,
            ConstantUrls.SEARCH_PUBLIC_COURSE_LIB,
            params,
            false,
            object : HttpStringCallback<String?>() {
                // On failure the refresh and load-more indicators stop, and pageNum goes back to
                // the last page loaded.
                override fun onFailed(error: HttpException?, msg: String?) {
                    activity?.dismissProgressDialog()
                    xlv_st_hspt_course.stopRefresh()
                    xlv_st_hspt_course.stopLoadMore()
                    if (pageNum > 1) pageNum--
                    activity?.showToast(msg)
                }

                override fun onSucceed(result: BaseResult) {
                    activity?.dismissProgressDialog()
                    xlv_st_hspt_course.stopRefresh()
                    xlv_st_hspt_course.stopLoadMore()
                    if (result.isSuccess) {
                        val data = result.toArray<PublicCourseSerarchRespDTO>(PublicCourseSerarchRespDTO::class.java, "result")
                        xlv_st_hspt_course.setVisibility(View.VISIBLE)
                        AbstractNoDataHandler.ViewHelper.hide(this@STHsptCourseListFragment)
                        // A page shorter than pageSize is taken as the last one. With pageSize 10,
                        // a page of 7 items turns off load-more. A null array counts as an empty
                        // page.
                        if ((data?.size ?: 0) < pageSize) {
                            xlv_st_hspt_course.setPullLoadEnable(false)
                        }
                        // Page one builds a new adapter over the freshly cleared listData. An
                        // empty first page hides the list and shows the NoData view declared on
                        // the class instead.
                        if (pageNum == 1) {
                            listData.clear()
                            if (BaseUtil.isEmpty(data) ) {
                                xlv_st_hspt_course.setVisibility(View.GONE)
                                AbstractNoDataHandler.ViewHelper.show(this@STHsptCourseListFragment)
                            } else {
                                data?.let { listData.addAll(it) }
                                adapter = ExploreTrainAdapter(activity!!, listData)
                                xlv_st_hspt_course.setAdapter(adapter)
                            }
                        } else {
                            // Later pages append to listData, which the adapter already holds, so
                            // a change notification is enough.
                            data?.let { listData.addAll(it) }
                            adapter?.notifyDataSetChanged()
                        }
                    } else {
                        activity?.showToast(result.errMsg)
                    }
                }
            })
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws if the host activity is not a BaseActivity.
        activity = context as BaseActivity?
    }
}
