/*
 * Shows a paged, pull-to-refresh list of the current user's submitted satisfaction papers inside
 * HospitalSatisfactionActivity, and opens a tapped row's page in WebViewActivity. onResume and the
 * list's refresh and load-more callbacks set pageNum and then call getSatisfactionData. That
 * method sends a GET request with the cached user and hospital ids and handles the reply. The
 * reply handlers read pageNum to decide whether to replace the rows or append to them, and they
 * roll it back when a later page fails.
 */
package com.evnotra.ynnb.personal_center.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.WebViewActivity
import com.evnotra.ynnb.annotation.AbstractNoDataHandler
import com.evnotra.ynnb.annotation.NoData
import com.evnotra.ynnb.education_course.fragment.BaseFragment
import com.evnotra.ynnb.personal_center.activity.HospitalSatisfactionActivity
import com.evnotra.ynnb.ui.xlistview.XListView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.CommonAdapter
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.EmpPaperSunmitListRespDTO
import com.lidroid.xutils.exception.HttpException

/**
 * The refreshMethod value is a plain string, so it has to be kept equal to the private method's
 * name by hand; the compiler does not check it.
 */
@NoData(drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_00, refreshMethod = "getSatisfactionData")
class SubmittedFragment : BaseFragment() {


    private lateinit var activity: HospitalSatisfactionActivity
    /**
     * Created on the first successful reply and reused after that; null means the list has no
     * adapter yet.
     */
    private var adapter: CommonAdapter<EmpPaperSunmitListRespDTO>? = null
    /**
     * Holds only the rows of the most recent reply, not every row on screen; the adapter keeps the
     * accumulated rows.
     */
    private var satisfactionListData: ArrayList<EmpPaperSunmitListRespDTO>? = null
    /**
     * The value 1 also tells the reply handlers to replace the rows and to apply the empty-view
     * handling.
     */
    private var pageNum = 1 // 起始页
    /**
     * Also the page-full threshold: a reply with fewer rows than this turns load-more off.
     */
    private var pageSize = 15 // 每页显示个数

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast means this fragment can only be attached to a HospitalSatisfactionActivity; any
        // other host throws ClassCastException here.
        activity = context as HospitalSatisfactionActivity
    }


    override fun initView(inflater: LayoutInflater): View {
        // With a null root, the layout_* attributes on the layout's root element are ignored.
        return inflater.inflate(R.layout.fragmnet_submitted,null)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Only pull-to-refresh is enabled here; onSucceed turns load-more on or off from the size
        // of each page.
        view!!.findViewById<XListView>(R.id.lv_submitted_satidsfaction).setPullRefreshEnable(true)
        // 设置监听器
        view!!.findViewById<XListView>(R.id.lv_submitted_satidsfaction).setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                // Going back to page 1 makes the reply replace the current rows instead of adding
                // to them.
                pageNum = 1
                getSatisfactionData()
            }

            override fun onLoadMore() {
                // Load-more asks for the next page; pageNum is raised before the request and is
                // lowered again when the request fails.
                pageNum += 1
                getSatisfactionData()
            }
        })
        view!!.findViewById<XListView>(R.id.lv_submitted_satidsfaction)!!.setOnItemClickListener { parent, view, position, id ->
            val bundle = Bundle()
            bundle.putString("title", "职工满意度")
            // 列表头部占一个位置
            bundle.putString("webUrl", adapter!!.getItem(position-1).paperPrefixUrl)
            TransitionUtil.startActivity(activity, WebViewActivity::class.java, bundle)
        }
    }

    override fun onResume() {
        super.onResume()
        // Data is reloaded from the first page on every resume, replacing what is shown.
        pageNum = 1
        getSatisfactionData()
    }

    /**
     * 获取满意度数据
     */
    private fun getSatisfactionData() {
        // Each reply path, success or failure, dismisses this dialog again.
        activity.showLoading2("")
        val params: HashMap<String?, String?> = HashMap<String?, String?>()
        params["accountId"] = CacheUtil.getUserId()
        params["hospitalId"] = CacheUtil.getHospitalId()
        params["pageNum"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        params["paperSubmitType"] = "1"
        HttpUtil.sendGetRequest(activity, ConstantUrls.GET_SATISFACTION_LIST, params, false, object : HttpStringCallback<String?>() {
            override fun onFailed(exception: HttpException, msg: String) {
                // Both are stopped because either gesture could have started this request.
                view!!.findViewById<XListView>(R.id.lv_submitted_satidsfaction).stopRefresh()
                view!!.findViewById<XListView>(R.id.lv_submitted_satidsfaction).stopLoadMore()
                activity.dismissProgressDialog()
                // On a first-page failure the list is hidden and the empty view from the @NoData
                // annotation is shown; a later page failure leaves loaded rows on screen.
                if (pageNum == 1) {
                    view!!.findViewById<XListView>(R.id.lv_submitted_satidsfaction).visibility = View.GONE
                    AbstractNoDataHandler.ViewHelper.show(this@SubmittedFragment)
                } else {
                    // Undoes the load-more increment. For example, if page 3 fails, pageNum drops
                    // back to 2, so the next load-more asks for page 3 again.
                    pageNum -= 1
                }
            }

            override fun onSucceed(result: BaseResult) {
                activity.dismissProgressDialog()
                view!!.findViewById<XListView>(R.id.lv_submitted_satidsfaction).stopRefresh()
                view!!.findViewById<XListView>(R.id.lv_submitted_satidsfaction).stopLoadMore()
                // Made visible before the result is checked, because an earlier first-page failure
                // may have hidden the list.
                view!!.findViewById<XListView>(R.id.lv_submitted_satidsfaction).visibility = View.VISIBLE
                if (result.isSuccess) {
                    satisfactionListData = result.toArray(EmpPaperSunmitListRespDTO::class.java, "result")
                    if (pageNum == 1) {
                        // An empty first page shows the empty view and hides the list, but the
                        // adapter is still created or reset below with the empty rows.
                        if (!BaseUtil.isEmpty(satisfactionListData)) {
                            AbstractNoDataHandler.ViewHelper.hide(this@SubmittedFragment)
                        } else {
                            AbstractNoDataHandler.ViewHelper.show(this@SubmittedFragment)
                            view!!.findViewById<XListView>(R.id.lv_submitted_satidsfaction).visibility = View.GONE
                        }
                    }
                    // With pageSize 15, a reply of 9 rows counts as the last page and disables
                    // load-more. A reply of exactly 15 rows keeps it enabled, so the next request
                    // may return an empty page.
                    if (satisfactionListData!!.size < pageSize) {
                        view!!.findViewById<XListView>(R.id.lv_submitted_satidsfaction).setPullLoadEnable(false)
                    } else {
                        view!!.findViewById<XListView>(R.id.lv_submitted_satidsfaction).setPullLoadEnable(true)
                    }
                    if (adapter == null) {
                        // The adapter is built around this reply's list, so its first rows are
                        // whatever page pageNum was on at the time.
                        adapter = object : CommonAdapter<EmpPaperSunmitListRespDTO>(satisfactionListData, R.layout.item_satisfaction) {
                            override fun bindView(holder: ViewHolder, obj: EmpPaperSunmitListRespDTO) {
                                holder.setText(R.id.tv_satisfaction_name,obj.queryName)
                                // A paperMode of 0 hides the surveyed-staff line; any other value
                                // shows it with ratedName.
                                if(obj.paperMode == 0){
                                    holder.setVisibility(R.id.tv_satisfaction_staff,View.GONE)
                                }else{
                                    holder.setVisibility(R.id.tv_satisfaction_staff,View.VISIBLE)
                                    holder.setText(R.id.tv_satisfaction_staff,"被调查职工：" + obj.ratedName)
                                }
                                // Only a queryMode of 1 is labelled as a real-name survey; every
                                // other value is labelled anonymous.
                                if(obj.queryMode == 1){
                                    holder.setText(R.id.tv_satisfaction_mode,"调查方式：实名调查")
                                }else{
                                    holder.setText(R.id.tv_satisfaction_mode,"调查方式：匿名调查")
                                }
                                holder.setText(R.id.tv_satisfaction_time,"调查时间：" + obj.queryTime)
                            }
                        }
                        view!!.findViewById<XListView>(R.id.lv_submitted_satidsfaction).adapter = adapter
                    } else {
                        if (pageNum == 1) {
                            adapter!!.setDataList(satisfactionListData)
                        } else {
                            // Load-more pages are appended to the adapter's rows, and the list is
                            // refreshed afterwards.
                            adapter!!.addAll(satisfactionListData)
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                } else {
                    // A reply the server marks as unsuccessful is handled like a network failure:
                    // the empty view is shown on page 1, and pageNum is rolled back on later
                    // pages.
                    if (pageNum == 1) {
                        view!!.findViewById<XListView>(R.id.lv_submitted_satidsfaction).visibility = View.GONE
                        AbstractNoDataHandler.ViewHelper.show(this@SubmittedFragment)
                    } else {
                        pageNum -= 1
                    }
                    // The server's error message is shown in both cases.
                    activity.showToast(result.errMsg)
                }
            }
        })
    }
}
