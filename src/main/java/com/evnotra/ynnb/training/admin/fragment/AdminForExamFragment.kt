/*
 * Shows a paged, pull-to-refresh list of exams loaded from the server and filtered by a row of
 * status tabs. The shared companion list sortData holds the tabs and marks which one is selected.
 * initHeadViews either builds the tab row from it or restyles the existing row, and a tap on a tab
 * updates examType and reloads from page 1. getData sends pageNum, pageSize and examType as
 * request parameters; page 1 replaces the adapter, later pages append to it, and an empty later
 * page turns off load-more.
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
import com.evnotra.ynnb.training.admin.adapter.AdminForExamAdapter
import com.evnotra.ynnb.ui.xlistview.XListView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.CommonUtil
import com.evnotra.ynnb.utils.Constants
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.AdminReleaseExamRespDTO
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.STMineSortVO
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.fragment_admin_train.view.*

/**
 * 护士长
 * 统计考试Fragment
 **/
class AdminForExamFragment : BaseFragment() {

    // sortData lives in the companion object, so it is shared by every instance of this fragment
    // and outlives any one fragment view.
    companion object {
        /** 存放筛选条件 */
        var sortData = arrayListOf<STMineSortVO>()

        /**
         * Rebuilds sortData as four tabs in display order with only the first selected. Each value
         * is the status sent to the server, and "-1" matches the default examType. Tab i in the
         * row pairs with sortData[i], and the click handler depends on that pairing.
         */
        fun initHeadSortsData() {
            sortData.clear()
            var sortVO = STMineSortVO()
            sortVO.isSelected = true
            sortVO.name = "全部"
            sortVO.key = "trainType"
            sortVO.value = "-1"
            sortData.add(sortVO)

            sortVO = STMineSortVO()
            sortVO.isSelected = false
            sortVO.name = "进行中"
            sortVO.key = "trainType"
            sortVO.value = "1"
            sortData.add(sortVO)

            sortVO = STMineSortVO()
            sortVO.isSelected = false
            sortVO.name = "未开始"
            sortVO.key = "trainType"
            sortVO.value = "0"
            sortData.add(sortVO)

            sortVO = STMineSortVO()
            sortVO.isSelected = false
            sortVO.name = "已结束"
            sortVO.key = "trainType"
            sortVO.value = "9"
            sortData.add(sortVO)
        }
    }

    // Set in onAttach. Later uses dereference it with !!, so getData and initHeadViews assume the
    // fragment is attached.
    private var activity: BaseActivity? = null

    /** 列表适配器 */
    private lateinit var examAdapter: AdminForExamAdapter

    // Request URL made of the shared prefix plus a fixed path.
    private val GET_ADMINI_EXAMNATION_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/read/exam/releaseStudent/v2.6.3/releaseExamForAdmin"

    /** 页码 */
    var pageNum = 1
    /** 每页条数 */
    private var pageSize = 10
    /** 考试类型 */
    var examType = "-1"

    override fun initView(inflater: LayoutInflater): View {
        // Inflated with a null parent, so the layout params on the XML root are not applied.
        val view = inflater.inflate(R.layout.fragment_admin_train, null)
        return view
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The old children are removed so that initHeadViews takes its build branch. examType is
        // reset to match the first tab, which initHeadSortsData marks as selected.
        requireView().ll_sorts.removeAllViews()
        examType = "-1"
        initHeadSortsData()
        initHeadViews()

        requireView().xlv_admin_train.setPullRefreshEnable(true)
        requireView().xlv_admin_train.setPullLoadEnable(true)
        requireView().xlv_admin_train.setXListViewListener(object : XListView.IXListViewListener {
            // Refresh returns to page 1 and turns load-more back on, since an empty later page may
            // have switched it off.
            override fun onRefresh() {
                pageNum = 1
                getData()
                requireView().xlv_admin_train.setPullLoadEnable(true)
                requireView().xlv_admin_train.setPullRefreshEnable(true)
            }

            override fun onLoadMore() {
                // The page number is raised before the request and is lowered again if the
                // request fails. A failed load-more therefore retries that page on the next try.
                pageNum++
                getData()
            }
        })
        // First load: page 1 with all statuses.
        getData()
    }

    // Has two modes. An empty ll_sorts gets one inflated TextView per sortData entry; otherwise
    // the existing children are only restyled by index.
    fun initHeadViews() {
        /** 分类布局 */
        if (requireView().ll_sorts.childCount == 0) {
            for (sortVo in sortData) {
                val item = activity!!.layoutInflater.inflate(R.layout.item_admin_train_sort, null) as TextView
                item.tag = sortVo.value
                item.text = sortVo.name
                // Zero width with weight 1 splits the row evenly, so each of the four tabs takes a
                // quarter. The 40dp height is converted to pixels.
                val layoutPare = LinearLayout.LayoutParams(0, CommonUtil.dip2px(activity, 40f))
                layoutPare.weight = 1f
                item.gravity = Gravity.CENTER
                item.setPadding(0, CommonUtil.dip2px(activity, 5f), 0, CommonUtil.dip2px(activity, 5f))
                item.layoutParams = layoutPare

                // The selected tab gets blue text and a bottom-line background, and the others get
                // gray text on white.
                val flag = sortVo.isSelected
                if (flag) {
                    item.setTextColor(ActivityCompat.getColor(activity, R.color.main_bule))

                    item.setBackgroundResource(R.drawable.bg_bottom_blue_2dp)
                } else if (!flag) {
                    item.setTextColor(ActivityCompat.getColor(activity, R.color.gray3))
                    item.setBackgroundResource(R.drawable.bg_rect_ripple_white)
                }

                // 点击切换筛选条件并重新加载
                item.setOnClickListener {
                    // A tap on the tab already in use does nothing, because its tag equals
                    // examType.
                    if (examType != item.tag as String) {
                        var vo: STMineSortVO? = null
                        // Clears every entry's flag and sets the one whose index equals the tapped
                        // view's position in its parent. For example, tapping the third child
                        // selects sortData[2] and sets examType to "0".
                        for ((i, mineSortVO) in sortData.withIndex()) {
                            vo = mineSortVO
                            mineSortVO.isSelected = false
                            val itemLayout = item.parent as ViewGroup
                            if (itemLayout.indexOfChild(item) == i) {
                                mineSortVO.isSelected = true
                                val type = vo.value
                                examType = type
                            }
                        }
                        // ll_sorts now has children, so this call only restyles the tabs and does
                        // not add new ones.
                        initHeadViews()

                        // A new filter restarts at page 1 and turns load-more back on.
                        pageNum = 1
                        getData()
                        requireView().xlv_admin_train.setPullLoadEnable(true)
                    }
                }

                requireView().ll_sorts.addView(item)
            }
        } else {
            var index = 0
            for (vo in sortData) {
                // The index check skips sortData entries that have no matching child in the row.
                if (index < requireView().ll_sorts.childCount && vo.isSelected) {
                    (requireView().ll_sorts.getChildAt(index) as TextView).setTextColor(ActivityCompat.getColor(activity, R.color.main_bule))
                    (requireView().ll_sorts.getChildAt(index) as TextView).setBackgroundResource(R.drawable.bg_bottom_blue_2dp)
                } else if (index < requireView().ll_sorts.childCount && !vo.isSelected) {
                    (requireView().ll_sorts.getChildAt(index) as TextView).setTextColor(ActivityCompat.getColor(activity, R.color.gray3))
                    (requireView().ll_sorts.getChildAt(index) as TextView).setBackgroundResource(R.drawable.bg_rect_ripple_white)
                }
                index++
            }
        }
    }

    // Shows a loading dialog and sends the request. nurseId and hospitalId come from CacheUtil,
    // and each value is passed as a string.
    fun getData() {
        activity!!.showLoading2("")
        val params = HashMap<String, String>()
        params["nurseId"] = CacheUtil.getUserId()
        params["status"] = examType
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["hospitalId"] = CacheUtil.getHospitalId()
        HttpUtil.sendGetRequest(activity, GET_ADMINI_EXAMNATION_LIST, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                activity!!.dismissProgressDialog()
                // The rollback runs before the view check, so pageNum stays correct even if the
                // view is already gone.
                if (pageNum > 1) pageNum--
                if (view == null) return
                requireView().xlv_admin_train?.stopLoadMore()
                requireView().xlv_admin_train?.stopRefresh()
            }

            override fun onSucceed(result: BaseResult) {
                activity!!.dismissProgressDialog()
                // If the view was destroyed while the request was pending, the UI updates are
                // skipped.
                if (view == null) return
                requireView().xlv_admin_train.stopLoadMore()
                requireView().xlv_admin_train.stopRefresh()
                // The list is shown and the empty placeholder hidden before the result is checked,
                // so a later page or a server error never leaves the placeholder up.
                requireView().xlv_admin_train.visibility = View.VISIBLE
                requireView().ll_train_empty.visibility = View.GONE
                if (result.isSuccess) {
                    val exams = result.toArray(AdminReleaseExamRespDTO::class.java, "result")
                    // Page 1 builds a new adapter instead of appending, so a refresh or a filter
                    // change discards the old rows.
                    if (pageNum == 1) {
                        if (BaseUtil.isEmpty(exams)) {
                            requireView().ll_train_empty.visibility = View.VISIBLE
                            requireView().xlv_admin_train.visibility = View.GONE
                        } else {
                            examAdapter = AdminForExamAdapter(activity!!, exams)
                            requireView().xlv_admin_train.adapter = examAdapter
                        }
                    } else {
                        // An empty later page means no more data, and load-more stays off until a
                        // refresh or a tab change turns it back on.
                        if (BaseUtil.isEmpty(exams)) {
                            requireView().xlv_admin_train.setPullLoadEnable(false)
                        } else {
                            // Adds the new page to the list of the adapter that the page-1 load
                            // created.
                            examAdapter.data.addAll(exams)
                            examAdapter.notifyDataSetChanged()
                        }
                    }
                } else {
                    // A failure reported by the server rolls back the page the same way a failed
                    // request does.
                    if (pageNum > 1) pageNum--
                    activity!!.showToast(result.errMsg)
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host activity is not a BaseActivity.
        activity = context as BaseActivity
    }
}
