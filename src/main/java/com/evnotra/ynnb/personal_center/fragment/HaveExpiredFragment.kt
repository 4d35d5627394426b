/*
 * Shows a paged list of satisfaction survey papers for the cached user and hospital. Tapping a row
 * opens that paper's URL in a web view. Pull-to-refresh and onResume reset pageNum to 1, and
 * load-more increments it. All three then call getSatisfactionData, whose callback replaces or
 * appends rows and switches between the list and the empty view. The NoData annotation names
 * getSatisfactionData as its refresh method. pageNum is state shared by the listeners and the
 * callback. onAttach must run first, because every request goes through the activity it stores.
 */
package com.evnotra.ynnb.personal_center.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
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
import kotlinx.android.synthetic.main.fragmnet_have_expired.*

@NoData(refreshMethod = "getSatisfactionData", drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_00)
class HaveExpiredFragment : BaseFragment() {
    private lateinit var activity: HospitalSatisfactionActivity
    private var adapter: CommonAdapter<EmpPaperSunmitListRespDTO>? = null
    private var satisfactionListData: ArrayList<EmpPaperSunmitListRespDTO>? = null
    private var pageNum = 1
    // pageSize is both the request's page size and the last-page threshold checked after each
    // successful response.
    private var pageSize = 15
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // This cast only succeeds when the host is a HospitalSatisfactionActivity. Any other host
        // throws a ClassCastException here. The stored activity is later used for loading dialogs,
        // toasts and navigation.
        activity = context as HospitalSatisfactionActivity
    }

    override fun initView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.fragmnet_have_expired, null)
        return view
    }

    override fun initData(savedInstanceState: Bundle?) {
        lv_expired_satidsfaction.setPullRefreshEnable(true)
        lv_expired_satidsfaction.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                pageNum = 1
                getSatisfactionData()
            }

            override fun onLoadMore() {
                // pageNum is advanced before the request and is rolled back when the request
                // fails.
                pageNum++

                getSatisfactionData()
            }
        })
        // The !! assertion does not protect against a null adapter. A tap before the first
        // successful load would fail at adapter!! below.
        lv_expired_satidsfaction!!.setOnItemClickListener { _, _, i, _ ->
            val bundle = Bundle()
            bundle.putString("title", "职工满意度")
            // position 0 is the list header
            bundle.putString("webUrl", adapter!!.getItem(i - 1).paperPrefixUrl)
            TransitionUtil.startActivity(activity, WebViewActivity::class.java, bundle)

        }

    }

    override fun onResume() {
        super.onResume()
        // The list is fetched from page 1 on every resume, so returning after load-more replaces
        // the loaded pages rather than appending to them.
        pageNum = 1
        getSatisfactionData()
    }


    // The callback reads pageNum when the response arrives, not when the request was sent. Whether
    // the result replaces the rows, is appended, or shows the empty view depends on that later
    // value.
    private fun getSatisfactionData() {
        activity.showLoading2("")
        val params = HashMap<String, String>()
        params.put("accountId", CacheUtil.getUserId())
        params.put("hospitalId", CacheUtil.getHospitalId())
        params.put("pageNum", pageNum.toString())
        params.put("pageSize", pageSize.toString())
        params.put("paperSubmitType", 2.toString())
        HttpUtil.sendGetRequest(activity, ConstantUrls.GET_SATISFACTION_LIST, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException, msg: String) {
                lv_expired_satidsfaction.stopRefresh()
                lv_expired_satidsfaction.stopLoadMore()
                activity.dismissProgressDialog()
                // On a first-page failure the list is hidden and the empty view is shown; a later
                // page failure leaves loaded rows on screen.
                if (pageNum == 1) {
                    lv_expired_satidsfaction.visibility = View.GONE
                    AbstractNoDataHandler.ViewHelper.show(this@HaveExpiredFragment)
                } else {
                    pageNum -= 1
                }
            }

            override fun onSucceed(result: BaseResult) {
                activity.dismissProgressDialog()
                lv_expired_satidsfaction.stopRefresh()
                lv_expired_satidsfaction.stopLoadMore()
                // The list is made visible before the result is examined. The branches below hide
                // it again for an empty first page or a server-side failure.
                lv_expired_satidsfaction.visibility = View.VISIBLE
                if (result.isSuccess) {
                    // This field is overwritten by every response, so it only ever holds the most
                    // recent page.
                    satisfactionListData = result.toArray(EmpPaperSunmitListRespDTO::class.java, "result")
                    if (pageNum == 1) {
                        if (!BaseUtil.isEmpty(satisfactionListData)) {
                            AbstractNoDataHandler.ViewHelper.hide(this@HaveExpiredFragment)
                        } else {
                            AbstractNoDataHandler.ViewHelper.show(this@HaveExpiredFragment)
                            lv_expired_satidsfaction.visibility = View.GONE
                        }
                    }
                    // This check decides whether load-more stays available. For example, 15 rows
                    // keep it enabled, while 7 rows disable it. A final page of exactly 15 rows
                    // leaves it enabled, so the next load-more returns fewer rows and disables it
                    // then.
                    if (satisfactionListData!!.size < pageSize) {
                        lv_expired_satidsfaction.setPullLoadEnable(false)
                    } else {
                        lv_expired_satidsfaction.setPullLoadEnable(true)
                    }

                    // The adapter is built once, on the first successful response, and wraps that
                    // page's list. Every later response goes through the else branch instead.
                    if (adapter == null) {
                        adapter = object : CommonAdapter<EmpPaperSunmitListRespDTO>(satisfactionListData, R.layout.item_satisfaction) {
                            override fun bindView(holder: ViewHolder, obj: EmpPaperSunmitListRespDTO) {
                                holder.setText(R.id.tv_satisfaction_name, obj.queryName)
                                // A paperMode of 0 hides the surveyed-staff row. Any other value
                                // shows it with ratedName.
                                if (obj.paperMode == 0) {
                                    holder.setVisibility(R.id.tv_satisfaction_staff, View.GONE)
                                } else {
                                    holder.setVisibility(R.id.tv_satisfaction_staff, View.VISIBLE)
                                    holder.setText(R.id.tv_satisfaction_staff, "被调查职工：" + obj.ratedName)
                                }
                                // A queryMode of 1 gets the real-name label, and every other value
                                // gets the anonymous label.
                                if (obj.queryMode == 1) {
                                    holder.setText(R.id.tv_satisfaction_mode, "调查方式：实名调查")
                                } else {
                                    holder.setText(R.id.tv_satisfaction_mode, "调查方式：匿名调查")
                                }
                                holder.setText(R.id.tv_satisfaction_time, "调查时间：" + obj.queryTime)
                            }
                        }
                        lv_expired_satidsfaction.setAdapter(adapter)
                    } else {
                        if (pageNum == 1) {
                            // A page-1 response (refresh or resume) swaps in the new list through
                            // the dataList setter. This drops any pages loaded earlier.
                            adapter!!.dataList = satisfactionListData
                        } else {
                            // Later pages are appended to the existing rows, then the adapter is
                            // notified so the list redraws.
                            adapter!!.addAll(satisfactionListData)
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                } else {
                    // When the server reports a failure, the handling matches a network failure.
                    // It then also shows the server's error message as a toast.
                    if (pageNum == 1) {
                        lv_expired_satidsfaction.visibility = View.GONE
                        AbstractNoDataHandler.ViewHelper.show(this@HaveExpiredFragment)
                    } else {
                        pageNum -= 1
                    }
                    activity.showToast(result.errMsg)
                }


            }
        })
    }
}
