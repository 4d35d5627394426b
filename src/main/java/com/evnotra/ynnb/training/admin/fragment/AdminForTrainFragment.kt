/*
 * Shows a paged, pull-to-refresh list of admin training items, filtered by a row of status tabs
 * built from the shared sortData list. initData reads the "type" argument, rebuilds the tabs,
 * hooks the XListView listeners and loads page 1. getData sends type, status, page and user id to
 * ADMIN_TRAIN_HOME. Page 1 replaces the adapter and later pages append to it. A tab click updates
 * sortData and trainType, restyles the tabs and reloads from page 1, while pageNum is rolled back
 * whenever a request fails.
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
import com.evnotra.ynnb.training.admin.adapter.AdminForTrainAdapter
import com.evnotra.ynnb.ui.xlistview.XListView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.CommonUtil
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.HomePageRespDTO
import com.evnotra.ynnb.vo.STMineSortVO
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.fragment_admin_train.*

class AdminForTrainFragment : BaseFragment() {

    // Set in onAttach and dereferenced with !! throughout, so initHeadViews and getData can only
    // run while the fragment is attached.
    private var activity: BaseActivity? = null
    private var trainAdapter: AdminForTrainAdapter? = null

    // Read from the arguments in initData and sent unchanged as the "type" request parameter.
    private var type: Int = 0
    // One-based page index; refresh and tab changes reset it to 1, which makes getData replace the
    // list rather than append.
    var pageNum = 1;
    private var pageSize = 10
    // Holds the value of the selected tab ("1", "0" or "9" from initHeadSortsData) and is sent as
    // "status"; clicks compare it with each tab's tag to ignore re-selection.
    var trainType = "1"  //默认进行中

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context is not a BaseActivity.
        this.activity = context as BaseActivity
    }

    companion object {
        /**
         * Kept in the companion object, so every instance of this fragment shares one list; each
         * initData clears and refills it, resetting the selection to the first tab.
         */
        var sortData: ArrayList<STMineSortVO> = ArrayList()
        /**
         * The type is passed through the arguments bundle under "type" so that initData can read
         * it back.
         */
        fun newInstance(type: Int): AdminForTrainFragment {
            val mFragment = AdminForTrainFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            mFragment.arguments = bundle
            return mFragment
        }

        /**
         * List order is tab order, since initHeadViews adds one view per entry in sequence and
         * later maps a view's child index back to this list.
         */
        fun initHeadSortsData() {
            sortData.clear()
            val vo1 = STMineSortVO()
            vo1.isSelected = true
            vo1.name = "进行中"
            vo1.key = "trainType"
            vo1.value = "1"
            sortData.add(vo1)

            val vo2 = STMineSortVO()
            vo2.isSelected = false
            vo2.name = "未开始"
            vo2.key = "trainType"
            vo2.value = "0"
            sortData.add(vo2)

            val vo3 = STMineSortVO()
            vo3.isSelected = false
            vo3.name = "已结束"
            vo3.key = "trainType"
            vo3.value = "9"
            sortData.add(vo3)
        }
    }

    override fun initView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.fragment_admin_train, null)
        return view
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            type = it.getInt("type", 0)
        }
        // Emptying the container makes initHeadViews take its build branch instead of only
        // restyling stale views.
        ll_sorts.removeAllViews()
        // Reset to "1" so it agrees with the first entry, which initHeadSortsData marks selected.
        trainType = "1"
        initHeadSortsData()

        initHeadViews()

        xlv_admin_train.setPullRefreshEnable(true) // 设置是否可以下拉刷新
        xlv_admin_train.setPullLoadEnable(true) // 设置是否可以上拉加载
        xlv_admin_train.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                pageNum = 1
                getData()
                // Re-enabled here because an empty later page turns load-more off in getData.
                xlv_admin_train.setPullLoadEnable(true)
                xlv_admin_train.setPullRefreshEnable(true)
            }

            override fun onLoadMore() {
                // The page is advanced before the request is made. A failed request rolls pageNum
                // back, so the next load-more asks for the same page again.
                pageNum += 1
                getData()
            }
        })
        getData()
    }

    // Builds the tabs when ll_sorts is empty; otherwise it only recolours the existing children
    // from each entry's isSelected.
    fun initHeadViews() {
        if (ll_sorts.childCount == 0) {
            for (vo: STMineSortVO in sortData) {
                val textView = activity!!.layoutInflater.inflate(
                        R.layout.item_admin_train_sort, null
                ) as TextView
                textView.tag = vo.value
                textView.text = vo.name

                val params = LinearLayout.LayoutParams(0, CommonUtil.dip2px(activity, 40f))
                params.weight = 1f
                textView.gravity = Gravity.CENTER
                textView.setPadding(0, CommonUtil.dip2px(activity, 5f), 0, CommonUtil.dip2px(activity, 5f))
                textView.layoutParams = params
                val itemSelected = vo.isSelected
                if (itemSelected) {
                    textView.setTextColor(
                            ActivityCompat.getColor(activity, R.color.main_bule)
                    )
                    textView.setBackgroundResource(R.drawable.bg_bottom_blue_2dp)
                } else if (!itemSelected) {
                    textView.setTextColor(
                            ActivityCompat.getColor(activity, R.color.gray3)
                    )
                    textView.setBackgroundResource(R.drawable.bg_rect_ripple_white)
                }
                textView.setOnClickListener {
                    // Tapping the tab that is already selected sends no request.
                    if (trainType != textView.tag as String) {
                        sortData.forEachIndexed { index, vo ->
                            vo.isSelected = false
                            // The tapped view's child index picks the entry; tapping the third tab
                            // gives i = 2, so vo3 becomes selected and trainType becomes "9" while
                            // the others are cleared.
                            val i = (textView.parent as ViewGroup).indexOfChild(textView)
                            if (i == index) {
                                vo.isSelected = true
                                trainType = vo.value
                            }
                        }
                        // Now that children exist, this call goes to the restyle branch and does
                        // not add duplicate views.
                        initHeadViews()
                        pageNum = 1
                        xlv_admin_train.setPullLoadEnable(true)
                        // A new filter starts again from page 1 with load-more re-enabled, so the
                        // adapter is replaced.
                        getData()
                    }
                }
                ll_sorts.addView(textView)
            }
        } else {
            // Restyle path: entry index matches child index because the views were added in
            // sortData order.
            sortData.forEachIndexed last@{ index, vo ->
                //跳过没有对应视图的项
                if (index >= ll_sorts.childCount) {
                    return@last
                }
                val itemSelected = vo.isSelected
                if (itemSelected) {
                    (ll_sorts.getChildAt(index) as TextView).setTextColor(
                            ActivityCompat.getColor(activity, R.color.main_bule)
                    )
                    (ll_sorts.getChildAt(index) as TextView).setBackgroundResource(
                            R.drawable.bg_bottom_blue_2dp
                    )
                } else if (!itemSelected) {
                    (ll_sorts.getChildAt(index) as TextView).setTextColor(
                            ActivityCompat.getColor(activity, R.color.gray3)
                    )
                    (ll_sorts.getChildAt(index) as TextView).setBackgroundResource(
                            R.drawable.bg_rect_ripple_white
                    )
                }
            }
        }
    }

    fun getData() {
        // The loading indicator is dismissed in both callbacks, together with stopping the list's
        // refresh and load-more states.
        activity!!.showLoading2("")
        val map = HashMap<String, String>()
        map["type"] = type.toString()
        map["status"] = trainType  //列表状态
        map["pageNum"] = pageNum.toString()
        map["pageSize"] = pageSize.toString()
        map["accountId"] = CacheUtil.getUserId()
        HttpUtil.sendGetRequest(activity, ConstantUrls.ADMIN_TRAIN_HOME, map, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                activity!!.dismissProgressDialog()
                xlv_admin_train.stopLoadMore()
                xlv_admin_train.stopRefresh()
                if (pageNum > 1) pageNum -= 1
            }

            override fun onSucceed(result: BaseResult) {
                activity!!.dismissProgressDialog()
                xlv_admin_train.stopLoadMore()
                xlv_admin_train.stopRefresh()
                // Resetting visibility first clears an empty-state view left by an earlier page-1
                // result.
                xlv_admin_train.visibility = View.VISIBLE
                ll_train_empty.visibility = View.GONE
                if (result.isSuccess) {
                    val rv = result.toArray(HomePageRespDTO::class.java, "result")
                    // Page 1 builds a new adapter so the old items are dropped; an empty first
                    // page shows ll_train_empty instead of the list.
                    if (pageNum == 1) {
                        if (BaseUtil.isEmpty(rv)) {
                            ll_train_empty.visibility = View.VISIBLE
                            xlv_admin_train.visibility = View.GONE
                        } else {
                            trainAdapter = AdminForTrainAdapter(activity!!, rv)
                            xlv_admin_train.adapter = trainAdapter
                        }
                    } else {
                        if (BaseUtil.isEmpty(rv)) {
                            // An empty later page means the list is exhausted; load-more stays off
                            // until a refresh or tab change turns it back on.
                            xlv_admin_train.setPullLoadEnable(false)
                        } else {
                            trainAdapter?.addData(rv)
                        }
                    }
                } else {
                    // On a business failure the list is left as it was, and pageNum is rolled
                    // back.
                    if (pageNum > 1) pageNum -= 1
                    activity!!.showToast(result.errMsg)
                }
            }
        })
    }

}
