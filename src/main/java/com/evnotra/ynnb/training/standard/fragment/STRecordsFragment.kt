/*
 * Shows a paged list of standard-training records for the current account, filtered by one of
 * three train types picked from a row of tabs. initData refills the shared sort list, builds the
 * tabs, sets up the pull-to-refresh list and asks for page 1. getData sends trainType and pageNum
 * as a GET request; its callback creates the adapter, appends a later page or shows the empty
 * view. Refresh and tab clicks set pageNum back to 1 before calling getData. onAttach must run
 * before initData, because activity is used with `!!` throughout.
 */
package com.evnotra.ynnb.training.standard.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.education_course.fragment.BaseFragment
import com.evnotra.ynnb.training.standard.StandardTrainActivity
import com.evnotra.ynnb.training.standard.adapter.STPlansRecordsMineAdapter
import com.evnotra.ynnb.ui.xlistview.XListView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.STMineSortVO
import com.evnotra.ynnb.vo.StandardTrainForNurseVO
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.fragment_st_records.view.*

class STRecordsFragment : BaseFragment() {
    companion object {
        /**
         * Kept in the companion, so all instances share it. The list order sets the tab order, and
         * the click handler matches each entry to a tab by this index.
         */
        var sortData: ArrayList<STMineSortVO> = arrayListOf()

        /**
         * Builds three entries that all use key trainType, with values "1", "2" and "3". Only the
         * first is selected, which matches the default trainType of "1".
         */
        fun initHeadSortsData() {
            sortData.clear()
            var vo0: STMineSortVO = STMineSortVO().apply {
                isSelected = true
                name = "岗前培训"
                key = "trainType"
                value = "1"
            }
            sortData.add(vo0)

            var vo1: STMineSortVO = STMineSortVO().apply {
                isSelected = false
                name = "基地培训"
                key = "trainType"
                value = "2"
            }
            sortData.add(vo1)

            var vo2: STMineSortVO = STMineSortVO().apply {
                isSelected = false
                name = "定向培训"
                key = "trainType"
                value = "3"
            }
            sortData.add(vo2)
        }
    }

    private var activity: StandardTrainActivity? = null
    // Page to request, counted from 1. onRefresh and tab clicks reset it, onLoadMore raises it,
    // and onFailed steps it back.
    var pageNum: Int = 1
    private var pageSize: Int = 10
    // Sent as "type" in getData. It should equal the value of the selected sortData entry.
    var trainType: String = "1"
    private lateinit var mineAdapter: STPlansRecordsMineAdapter

    override fun initView(inflater: LayoutInflater): View {
        val mView: View = inflater.inflate(R.layout.fragment_st_records, null)
        return mView
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Clears and refills sortData, so the selection goes back to the first entry each time
        // this runs.
        STRecordsFragment.initHeadSortsData()
        initHeadViews()
        view.xlv_st_records.setPullRefreshEnable(true)
        view.xlv_st_records.setPullLoadEnable(true)
        view.xlv_st_records.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                pageNum = 1
                getData()
                // Load more is turned back on here because an empty later page turns it off in
                // onSucceed.
                view.xlv_st_records.setPullLoadEnable(true)
                view.xlv_st_records.setPullRefreshEnable(true)
            }

            override fun onLoadMore() {
                // pageNum is increased before the request is sent, so the request asks for the
                // next page. If the request fails, pageNum is stepped back in onFailed.
                pageNum++
                getData()
            }

        })
        getData()
    }

    fun initHeadViews() {
        // The tabs are inflated only once. Later calls take the else branch and just recolor the
        // existing children.
        if (view.ll_sorts.childCount == 0) {
            for (vo in sortData) {
                var ll = activity!!.layoutInflater.inflate(R.layout.item_st_record_mine_sort, null) as LinearLayout
                // The entry's value is stored as the tag, so the click listener can compare it
                // with trainType.
                ll!!.tag = vo.value
                ll.findViewWithTag<TextView>("name").text = vo.name
                // A width of 0 with weight 1 splits the row evenly, so each of the three tabs gets
                // one third.
                var lp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
                lp.weight = 1.0f
                ll!!.layoutParams = lp

                if (vo.isSelected!!) {
                    ll.findViewWithTag<TextView>("name").setTextColor(ActivityCompat.getColor(activity, R.color.blue_text))
                    ll.findViewWithTag<View>("cursor").visibility = View.VISIBLE
                } else if (!vo.isSelected!!) {
                    ll.findViewWithTag<TextView>("name").setTextColor(ActivityCompat.getColor(activity, R.color.gray5))
                    ll.findViewWithTag<View>("cursor").visibility = View.INVISIBLE
                }

                // Select the tapped sort tab and reload from the first page
                ll!!.setOnClickListener {
                    var tag = ll.tag as String
                    // Tapping the tab that is already selected does nothing.
                    if (trainType != tag) {
                        // Selects the entry whose index equals the tapped view's position in its
                        // parent. For example, tapping the third tab (index 2) sets trainType to
                        // "3" and clears the other two.
                        for ((index: Int, v2: STMineSortVO) in sortData.withIndex()) {
                            v2.isSelected = false
                            var vg: ViewGroup = ll!!.parent as ViewGroup
                            if (vg.indexOfChild(ll) == index) {
                                v2.isSelected = true
                                trainType = v2.value!!
                            }
                        }
                        // ll_sorts already has children now, so this call only recolors the tabs.
                        initHeadViews()
                        pageNum = 1
                        getData()
                    }
                }
                view.ll_sorts.addView(ll)
            }
        } else {
            for ((index: Int, v: STMineSortVO) in sortData.withIndex()) {
                // Skips entries that have no matching child view.
                if (index < view.ll_sorts.childCount) {
                    if (v.isSelected!!) {
                        var ll: LinearLayout = view.ll_sorts.getChildAt(index) as LinearLayout
                        ll.findViewWithTag<TextView>("name").setTextColor(ActivityCompat.getColor(activity, R.color.blue_text))
                        ll.findViewWithTag<View>("cursor").visibility = View.VISIBLE
                    } else if (!v.isSelected!!) {
                        var ll: LinearLayout = view.ll_sorts.getChildAt(index) as LinearLayout
                        ll.findViewWithTag<TextView>("name").setTextColor(ActivityCompat.getColor(activity, R.color.gray5))
                        ll.findViewWithTag<View>("cursor").visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    fun getData() {
        // Both onFailed and onSucceed dismiss this dialog.
        activity!!.showLoading2("")
        var params = HashMap<String, String>()
        params.put("accountId", CacheUtil.getUserId())
        params.put("status", "1")
        params.put("type", trainType)
        params.put("pageNum", pageNum.toString())
        params.put("pageSize", pageSize.toString())

        HttpUtil.sendGetRequest(activity, ConstantUrls.GET_STAND_TRAIN_URL, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                // Undoes the increment from onLoadMore, so the next load more asks for the same
                // page again. A failure on page 1 leaves pageNum at 1.
                if (pageNum > 1) pageNum--
                activity!!.dismissProgressDialog()
                view.xlv_st_records.stopLoadMore()
                view.xlv_st_records.stopRefresh()
            }

            override fun onSucceed(result: BaseResult) {
                activity!!.dismissProgressDialog()
                view.xlv_st_records.stopLoadMore()
                view.xlv_st_records.stopRefresh()
                // The list is made visible first. The page-1 empty case below can then hide it
                // again.
                view.xlv_st_records.visibility = View.VISIBLE
                view.ll_render_empty.visibility = View.GONE
                if (result.isSuccess) {
                    var data = result.toArray(StandardTrainForNurseVO().javaClass, "result")
                    // Page 1 replaces the adapter completely, so a refresh or tab switch drops all
                    // pages loaded before.
                    if (pageNum == 1) {
                        if (BaseUtil.isEmpty(data)) {
                            view.ll_render_empty.visibility = View.VISIBLE
                            view.xlv_st_records.visibility = View.GONE
                        } else {
                            // mineAdapter is created here, or below by a later page when page 1
                            // was empty or failed.
                            mineAdapter = STPlansRecordsMineAdapter(activity!! as BaseActivity, data)
                            mineAdapter.sortData()
                            view.xlv_st_records.setAdapter(mineAdapter)
                        }
                    } else {
                        if (BaseUtil.isEmpty(data)) {
                            // An empty later page is taken as the end of the data. Load more stays
                            // off until onRefresh turns it back on.
                            view.xlv_st_records.setPullLoadEnable(false)
                        } else if (!::mineAdapter.isInitialized) {
                            mineAdapter = STPlansRecordsMineAdapter(activity!! as BaseActivity, data)
                            mineAdapter.sortData()
                            view.xlv_st_records.setAdapter(mineAdapter)
                        } else {
                            mineAdapter.addData(data)
                        }
                    }

                } else {
                    // When the server reports an error, only a toast is shown. pageNum is not
                    // stepped back here, unlike in onFailed.
                    activity!!.showToast(result.errMsg)
                }
            }

        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        activity = context as StandardTrainActivity
    }
}
