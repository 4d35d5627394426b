/*
 * Loads a paged list of satisfaction-survey records from GET_SATISFACTION_LIST and shows it in a
 * pull-to-refresh XListView; tapping a row opens the record's URL in WebViewActivity. onResume and
 * pull-to-refresh set pageNum to 1, load-more increments it, and each of these calls
 * getSatisfactionData, which sends pageNum with the request. The callback builds the adapter on
 * the first success, then replaces its rows for page 1 or appends them for later pages. The
 * hosting HospitalSatisfactionActivity is captured in onAttach and supplies the loading dialog,
 * toasts and the total-count display, so it must be attached before any request.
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
import kotlinx.android.synthetic.main.fragmnet_not_submit.*
import java.util.ArrayList
import java.util.HashMap

/**
 * refreshMethod refers to getSatisfactionData by a string, so renaming that function means
 * changing this value too.
 */
@NoData(drawable = R.drawable.empty_render_07, refreshMethod = "getSatisfactionData", tips = R.string.empty_render_tips_00)
class NotSubmitFragment : BaseFragment() {

    /**
     * Assigned in onAttach; the cast there throws ClassCastException if the fragment is hosted by
     * any other activity.
     */
    private lateinit var hospitalActivity: HospitalSatisfactionActivity

    var adapter: CommonAdapter<EmpPaperSunmitListRespDTO>? = null
    /**
     * Holds only the latest page returned, and is overwritten on every successful response rather
     * than accumulated.
     */
    var satisfactionListData: ArrayList<EmpPaperSunmitListRespDTO>? = null
    /**
     * Taken from the response's totalCount field and forwarded to the activity through setNumber.
     */
    var totalCount = 0
    // 分页参数
    var pageNum = 1
    /**
     * A response with fewer rows than this turns load-more off.
     */
    private var pageSize = 15

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        hospitalActivity = context as HospitalSatisfactionActivity
    }

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.fragmnet_not_submit, null)
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Only pull-to-refresh is enabled here; load-more is switched on in the callback once a
        // full page arrives.
        lv_nosubmit_satidsfaction.setPullRefreshEnable(true)
        lv_nosubmit_satidsfaction.setXListViewListener(object : XListView.IXListViewListener {

            override fun onRefresh() {
                pageNum = 1
                getSatisfactionData()
            }

            override fun onLoadMore() {
                // pageNum is advanced before the request and rolled back if the request fails,
                // so a failed load-more retries that page on the next try.
                pageNum += 1
                getSatisfactionData()
            }
        })

        lv_nosubmit_satidsfaction!!.setOnItemClickListener { adapterView, view, i, l ->

            val bundle = Bundle()
            bundle.putString("title", "职工满意度")

            // 列表带下拉刷新头部，位置需减 1
            val item = adapter!!.getItem(i - 1)
            // The row's prefix URL becomes the web page that WebViewActivity opens, titled with
            // the fixed string above.
            bundle.putString("webUrl", item.getPaperPrefixUrl())
            TransitionUtil.startActivity(hospitalActivity, WebViewActivity::class.java, bundle)
        }
    }


    override fun onResume() {
        super.onResume()
        // Every resume refetches from page 1, so coming back after paging replaces the list
        // with the first page.
        pageNum = 1
        getSatisfactionData()
    }

    private fun getSatisfactionData() {
        hospitalActivity.showLoading2("")
        val params = HashMap<String, String?>()
        params["accountId"] = CacheUtil.getUserId()
        params["hospitalId"] = CacheUtil.getHospitalId()
        // Appending an empty string turns the page number into the String the parameter map
        // expects.
        params["pageNum"] = pageNum.toString() + ""
        params["pageSize"] = pageSize.toString() + ""
        params["paperSubmitType"] = "0"

        HttpUtil.sendGetRequest(hospitalActivity, ConstantUrls.GET_SATISFACTION_LIST, params, false, object : HttpStringCallback<String>() {

            override fun onSucceed(result: BaseResult) {

                // The dialog is closed before the result is checked, so it goes away on both the
                // success and the error branch.
                hospitalActivity.dismissProgressDialog()

                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request.
                lv_nosubmit_satidsfaction.stopRefresh()
                lv_nosubmit_satidsfaction.stopLoadMore()
                // Shown again in case an earlier empty or failed first page hid it.
                lv_nosubmit_satidsfaction.visibility = View.VISIBLE


                if (result.isSuccess) {
                    satisfactionListData = result.toArray(EmpPaperSunmitListRespDTO::class.java, "result")
                    totalCount = result.asJsonObject.getIntValue("totalCount")
                    hospitalActivity.setNumber(totalCount)

                    // Whether to show the no-data view is decided only for page 1; an empty later
                    // page leaves the rows already loaded on screen.
                    if (pageNum == 1) {
                        if (!BaseUtil.isEmpty(satisfactionListData)) {
                            AbstractNoDataHandler.ViewHelper.hide(this@NotSubmitFragment)
                        } else {
                            AbstractNoDataHandler.ViewHelper.show(this@NotSubmitFragment)
                            lv_nosubmit_satidsfaction.visibility = View.GONE
                        }
                    }

                    // Example: with totalCount 40 and pageSize 15, pages return 15, 15 and 10
                    // rows; the third page is under 15, so load-more is disabled.
                    if (satisfactionListData!!.size < pageSize) {
                        lv_nosubmit_satidsfaction.setPullLoadEnable(false)
                    } else {
                        lv_nosubmit_satidsfaction.setPullLoadEnable(true)
                    }

                    // The first successful response creates the adapter over that page's list;
                    // every later response reuses it.
                    if (adapter == null) {
                        adapter = object : CommonAdapter<EmpPaperSunmitListRespDTO>(this@NotSubmitFragment.satisfactionListData, R.layout.item_satisfaction) {
                            override fun   bindView(holder: ViewHolder, obj: EmpPaperSunmitListRespDTO) {
                                holder.setText(R.id.tv_satisfaction_name, obj.queryName)
                                // paperMode 0 hides the surveyed-staff line; any other value shows
                                // it with ratedName.
                                if (obj.paperMode == 0) {
                                    holder.setVisibility(R.id.tv_satisfaction_staff, View.GONE)
                                } else {
                                    holder.setVisibility(R.id.tv_satisfaction_staff, View.VISIBLE)
                                    holder.setText(R.id.tv_satisfaction_staff, "被调查职工：" + obj.ratedName)
                                }

                                // queryMode 1 shows the real-name label; every other value shows
                                // the anonymous label.
                                if (obj.queryMode == 1) {
                                    holder.setText(R.id.tv_satisfaction_mode, "调查方式：实名调查")
                                } else {
                                    holder.setText(R.id.tv_satisfaction_mode, "调查方式：匿名调查")
                                }

                                holder.setText(R.id.tv_satisfaction_time, "调查时间：" + obj.queryTime)

                            }
                        }
                        lv_nosubmit_satidsfaction.setAdapter(adapter)
                    } else {
                        if (pageNum == 1) {
                            // Page 1 replaces the rows, so a refresh or resume does not duplicate
                            // entries already shown.
                            adapter!!.setDataList(satisfactionListData)

                        } else {
                            // Later pages are appended to the existing rows, and the list is
                            // redrawn.
                            adapter!!.addAll(satisfactionListData)
                            adapter!!.notifyDataSetChanged()
                        }

                    }


                } else {
                    if (pageNum == 1) {
                        lv_nosubmit_satidsfaction.visibility = View.GONE
                        AbstractNoDataHandler.ViewHelper.show(this@NotSubmitFragment)
                    } else {
                        // A rejected later page rolls pageNum back the same way a network failure
                        // does, so the next load-more asks for the same page.
                        pageNum -= 1
                    }
                    // The server's error message is shown as a toast for every rejected response,
                    // whatever the page.
                    hospitalActivity.showToast(result.errMsg)

                }
            }

            override fun onFailed(exception: HttpException, msg: String) {
                lv_nosubmit_satidsfaction.stopRefresh()
                lv_nosubmit_satidsfaction.stopLoadMore()

                hospitalActivity.dismissProgressDialog()
                // A first-page failure hides the list and shows the no-data view; a later page
                // failure leaves loaded rows on screen.
                if (pageNum > 1) {
                    pageNum -= 1
                } else {
                    lv_nosubmit_satidsfaction.visibility = View.GONE
                    AbstractNoDataHandler.ViewHelper.show(this@NotSubmitFragment)
                }
            }


        })


    }
}
