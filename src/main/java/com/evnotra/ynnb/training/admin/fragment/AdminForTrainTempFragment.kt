/*
 * Shows a paged list of trainings with a row of status filter tabs above it. initData rebuilds the
 * shared tab list, builds one weighted TextView per tab and sets up pull-to-refresh and load-more
 * on the XListView. It then requests page 1. Every fetch goes through getData, which sends the
 * current status, page number and page size with the user and hospital ids. Page 1 replaces the
 * adapter or shows the empty view, and later pages append rows. A failed or rejected request rolls
 * pageNum back.
 */
package com.evnotra.ynnb.training.admin.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.education_course.fragment.BaseFragment
import com.evnotra.ynnb.training.admin.adapter.AdminForTrainTempAdapter
import com.evnotra.ynnb.ui.xlistview.XListView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.CommonUtil
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.AdminForTrainVO
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.STMineSortVO
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.fragment_admin_train.*
import java.util.ArrayList
import java.util.HashMap

/**
 * 培训列表，顶部可按培训状态筛选
 */
class AdminForTrainTempFragment : BaseFragment() {

    /**
     * Set in onAttach by casting the context, so the host must be a BaseActivity or the cast
     * throws; later uses read it with !!.
     */
    private var activity: BaseActivity? = null
    private var trainAdapter: AdminForTrainTempAdapter? = null
    private var pageNum = 1
    private var pageSize = 10
    /**
     * Status sent with each request; "-1" matches the first tab, which initHeadSortsData marks as
     * selected.
     */
    private var trainType = "-1"

    override fun initView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.fragment_admin_train, null)
        return view
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Emptying the row sends initHeadViews down its build branch, since it only creates tabs
        // when ll_sorts has no children.
        ll_sorts.removeAllViews()
        trainType = "-1"
        initHeadSortsData()
        initHeadViews()

        xlv_admin_train.setPullRefreshEnable(true)
        xlv_admin_train.setPullLoadEnable(true)
        xlv_admin_train.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                pageNum = 1
                getData()
                xlv_admin_train.setPullLoadEnable(true)
                xlv_admin_train.setPullRefreshEnable(true)
            }

            override fun onLoadMore() {
                // pageNum moves forward before the request and is rolled back if it fails. A
                // retried load-more asks for the same page again.
                pageNum++
                getData()
            }
        })
        getData()
    }

    fun initHeadViews() {
        // With no children the tabs are built from sortData; otherwise the existing children are
        // only restyled by position, and their text and listeners are kept.
        if (ll_sorts.childCount == 0) {
            sortData.forEach { vo ->
                val textView =
                    activity!!.layoutInflater.inflate(
                        R.layout.item_admin_train_sort,
                        null
                    ) as TextView
                // The tag holds the tab's status value, so the click listener can skip a tap on
                // the tab that is already active.
                textView.tag = vo.value
                textView.text = vo.name
                // Zero width with weight 1 makes the tabs share the row equally, a quarter each
                // for the four entries.
                val layoutParams =
                    LinearLayout.LayoutParams(
                        0,
                        CommonUtil.dip2px(activity, 40f)
                    )
                layoutParams.weight = 1f
                textView.gravity = Gravity.CENTER
                textView.setPadding(0, CommonUtil.dip2px(activity, 5f), 0, CommonUtil.dip2px(activity, 5f))
                textView.layoutParams = layoutParams

                val selected = vo.isSelected
                if (selected) {
                    textView.setTextColor(ActivityCompat.getColor(activity, R.color.main_bule))

                    textView.setBackgroundResource(R.drawable.bg_bottom_blue_2dp)
                } else if (!selected) {
                    textView.setTextColor(ActivityCompat.getColor(activity, R.color.gray3))

                    textView.setBackgroundResource(R.drawable.bg_rect_ripple_white)
                }
                textView.setOnClickListener {
                    // Finds the tapped tab by its position in ll_sorts, which matches its index in
                    // sortData because the tabs were added in list order. Tapping the third tab
                    // selects index 2 and sets trainType to "0".
                    if (trainType != textView.tag as String) {
                        var indexIv = 0
                        sortData!!.forEach { item ->
                            val index = indexIv++
                            item.isSelected = false
                            val parent = textView.parent as ViewGroup
                            if (parent.indexOfChild(textView) == index) {
                                item.isSelected = true
                                trainType = item.value
                            }
                        }
                        // ll_sorts already has children here, so this call only recolors the tabs.
                        initHeadViews()
                        // A new filter restarts at page 1 and turns load-more back on, because an
                        // empty page under the old filter may have turned it off.
                        pageNum = 1
                        xlv_admin_train.setPullLoadEnable(true)
                        getData()
                    }
                }
                ll_sorts.addView(textView)
            }
        } else {
            var indexIv = 0
            sortData!!.forEach { vo ->
                val index = indexIv++
                if (index < ll_sorts.childCount) {
                    val selected = vo.isSelected
                    if (selected) {
                        (ll_sorts.getChildAt(index) as TextView).setTextColor(
                            ActivityCompat.getColor(
                                activity, R.color.main_bule
                            )
                        )

                        (ll_sorts.getChildAt(index) as TextView).setBackgroundResource(R.drawable.bg_bottom_blue_2dp)
                    } else if (!selected) {
                        (ll_sorts.getChildAt(index) as TextView).setTextColor(
                            ActivityCompat.getColor(
                                activity, R.color.gray3
                            )
                        )

                        (ll_sorts.getChildAt(index) as TextView).setBackgroundResource(R.drawable.bg_rect_ripple_white)
                    }
                }
            }
        }
    }

    fun getData() {
        // The loading dialog is dismissed in both callbacks, so every request closes it, whether
        // it succeeds or fails.
        activity!!.showLoading2("")
        val params = HashMap<String, String>()
        params["status"] = trainType//"-1":全部  "0"未开始 "1"进行中 "9"已结束
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["nurseId"] = CacheUtil.getUserId()
        params["hospitalId"] = CacheUtil.getHospitalId()
        HttpUtil.sendGetRequest(
            activity, ConstantUrls.ADMIN_COURSE_LIST, params,
            false, object : HttpStringCallback<String>() {
                override fun onFailed(exception: HttpException?, msg: String?) {
                    // Undoes the increment from onLoadMore; on page 1 nothing changes, so pageNum
                    // never drops below 1.
                    if (pageNum > 1) pageNum--
                    activity!!.dismissProgressDialog()
                    xlv_admin_train.stopLoadMore()
                    xlv_admin_train.stopRefresh()
                }

                override fun onSucceed(result: BaseResult) {
                    activity!!.dismissProgressDialog()
                    xlv_admin_train.stopLoadMore()
                    xlv_admin_train.stopRefresh()
                    // The list is shown and the empty view hidden before the result is checked;
                    // only an empty first page flips them back.
                    xlv_admin_train.visibility = View.VISIBLE
                    ll_train_empty.visibility = View.GONE

                    if (result.isSuccess) {
                        // Reads the "result" array of the response as AdminForTrainVO rows.
                        val data = result.toArray(AdminForTrainVO::class.java, "result")
                        if (pageNum == 1) {
                            if (BaseUtil.isEmpty(data)) {
                                ll_train_empty.visibility = View.VISIBLE
                                xlv_admin_train.visibility = View.GONE
                            } else {
                                // Each first page gets a fresh adapter, so a refresh or a filter
                                // change drops the rows loaded before.
                                trainAdapter =
                                    AdminForTrainTempAdapter(
                                        activity!!,
                                        data
                                    )
                                xlv_admin_train.setAdapter(trainAdapter)
                            }
                        } else {
                            // An empty later page turns off load-more. onRefresh and a filter tap
                            // turn it back on.
                            if (BaseUtil.isEmpty(data)) {
                                xlv_admin_train.setPullLoadEnable(false)
                            } else {
                                trainAdapter?.addData(data)
                            }
                        }
                    } else {
                        // A response the server marks as unsuccessful is handled like a failed
                        // load-more: the page number is rolled back and the server's errMsg is
                        // shown.
                        if (pageNum > 1) pageNum--
                        activity!!.showToast(result.errMsg)
                    }
                }
            })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as BaseActivity
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * 培训顶部筛选组件
         */
        var sortData =
            ArrayList<STMineSortVO>()

        /**
         * Clears and refills the list in a fixed order: 全部 "-1", 进行中 "1", 未开始 "0", 已结束 "9". Only
         * the first entry starts selected. The second tab therefore sends "1" and the third sends
         * "0".
         */
        fun initHeadSortsData() {
            sortData.clear()
            var vo = STMineSortVO()
            vo.isSelected = true
            vo.name = "全部"
            vo.key = "trainType"
            vo.value = "-1"
            sortData.add(vo)

            vo = STMineSortVO()
            vo.isSelected = false
            vo.name = "进行中"
            vo.key = "trainType"
            vo.value = "1"
            sortData.add(vo)

            vo = STMineSortVO()
            vo.isSelected = false
            vo.name = "未开始"
            vo.key = "trainType"
            vo.value = "0"
            sortData.add(vo)

            vo = STMineSortVO()
            vo.isSelected = false
            vo.name = "已结束"
            vo.key = "trainType"
            vo.value = "9"
            sortData.add(vo)
        }
    }
}
