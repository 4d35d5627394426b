/*
 * Shows one category's paged article list, with a banner carousel as the list header. Every
 * initial load and pull-to-refresh runs getAdvertise first. Its callback, on success or failure,
 * then calls getData. Load-more skips the banner request and calls getData for the next page. The
 * two callbacks pass work along through shared fields: pageNum, listData, adList and the
 * isFirstLoad flag that tells getData's callback to push fresh banner data into the carousel.
 */
package com.evnotra.nurse.training.standard.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.annotation.AbstractNoDataHandler
import com.evnotra.ynnb.annotation.NoData
import com.evnotra.ynnb.education_course.fragment.BaseFragment
import com.evnotra.ynnb.news_list.adapter.HomeNewsAdapter
import com.evnotra.ynnb.ui.view.SlideShowView
import com.evnotra.ynnb.ui.xlistview.XListView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.ArticleItemForPageRespDTO
import com.evnotra.ynnb.vo.BannerRespDTO
import com.evnotra.ynnb.vo.BaseResult
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.fragment_home_news_list.*

/**
 * 内容：护理通讯列表
 */
@NoData(drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_00,
        refreshMethod = "getAdvertise")
class HomeNewsListFragment : BaseFragment() {
    // Read from the "catId" argument and always sent as the banner id. Unless it equals "8", it is
    // also sent as the list filter. "8" selects the research project endpoint instead.
    private var catId = ""
    // Set in onAttach by casting the context. Requests, dialogs and toasts all go through it, so
    // the host is expected to be a BaseActivity.
    private var baseActivity: BaseActivity? = null
    private var adapter: HomeNewsAdapter? = null
    // A 1-based page number sent as currentPage. When it is 1, the list is replaced instead of
    // appended to.
    private var pageNum = 1
    // A shorter page counts as the last one. For example, 9 items against 15 turns load-more off.
    private val pageSize = 15
    // This backing list is handed to the adapter. Later pages append to it, so
    // notifyDataSetChanged is enough to show them.
    private var listData: ArrayList<ArticleItemForPageRespDTO> = ArrayList()
    // Banners from the latest successful banner load. They are checked together with the first
    // page to decide whether to show the empty view.
    private var adList: List<BannerRespDTO> = ArrayList()
    // Set true after a banner response and cleared in setSsadverTise, so the carousel is refilled
    // once per banner load, not once per page.
    private var isFirstLoad = false
    /** 广告栏  */
    private lateinit var ssAdvertise: SlideShowView
    // Header view that holds the carousel. A new one replaces it on each banner success.
    private var viewAdvertise: FrameLayout? = null
    /**他议网络图片地址  */
    private val urlList = ArrayList<String>()
    /**他议网络图片点击跳转网址  */
    private var loadUrlList = ArrayList<String>()
    /**他议网络图片标题  */
    private val loadTitleList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Falls back to an empty string when the argument is missing.
            catId = bundle.getString("catId","")
        }
    }

    override fun initView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.fragment_home_news_list,null)
    }


    override fun initData(savedInstanceState: Bundle?) {
        initXlv()
    }



    private fun initXlv() {
        xlv_years_exam_papers.setPullLoadEnable(true)
        xlv_years_exam_papers.setPullRefreshEnable(true)
        xlv_years_exam_papers.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                // Turns load-more back on, since a short earlier page may have disabled it.
                xlv_years_exam_papers.setPullLoadEnable(true)
                pageNum = 1
                // Refresh reloads the banners first; the list itself reloads from the banner
                // callback.
                getAdvertise()
            }

            override fun onLoadMore() {
                // pageNum is advanced before the request; onFailed rolls it back.
                pageNum++
                getData()
            }
        })
        getAdvertise()
    }

    /**
     * 获取数据
     */
    private fun getData() {
        baseActivity!!.showLoading2("")
        val params = HashMap<String, String>()
        params["currentPage"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        var url = ""
        if(catId!="8"){
            params["catId"] = catId
            url = "http://api.example/nursing-branch-web/app-api/articleItem/pageList"
        }else{
            url = "http://api.example/nursing-branch-web/app-api/researchProject/list"
        }
        HttpUtil.sendGetRequest(baseActivity,url,params, false, object : HttpStringCallback<String>() {

            override fun onFailed(exception: HttpException?, msg: String?) {
                baseActivity?.dismissProgressDialog()
                baseActivity?.showToast(msg)
                xlv_years_exam_papers.stopRefresh()
                xlv_years_exam_papers.stopLoadMore()
                // Undoes the increment done in onLoadMore, but never goes below page 1.
                if (pageNum > 1) pageNum--
            }

            override fun onSucceed(result: BaseResult) {
                baseActivity?.dismissProgressDialog()
                xlv_years_exam_papers.stopRefresh()
                xlv_years_exam_papers.stopLoadMore()
                if (result.isSuccess) {
                    // Items are parsed from the "result" key of the response.
                    val list = result.toArray<ArticleItemForPageRespDTO>(ArticleItemForPageRespDTO::class.java, "result")
                    xlv_years_exam_papers.visibility = View.VISIBLE
                    // Hides a no-data view that an earlier empty load may have shown.
                    AbstractNoDataHandler.ViewHelper.hide(this@HomeNewsListFragment)
                    if (list.size < pageSize) {
                        xlv_years_exam_papers.setPullLoadEnable(false)
                    }
                    if (pageNum == 1) {
                        listData.clear()
                        // The empty view appears only when both articles and banners are empty.
                        // Banners alone keep the list, and its header, visible.
                        if (BaseUtil.isEmpty(list) && BaseUtil.isEmpty(adList)) {
                            xlv_years_exam_papers.visibility = View.GONE
                            AbstractNoDataHandler.ViewHelper.show(this@HomeNewsListFragment)
                        } else {
                            listData.addAll(list)
                            // A fresh adapter is built for each first page, wrapping the shared
                            // listData.
                            adapter = HomeNewsAdapter(baseActivity!!, listData,catId)
                            xlv_years_exam_papers.setAdapter(adapter)
                        }
                    } else {
                        listData.addAll(list)
                        adapter?.notifyDataSetChanged()
                    }
                } else {
                    // When the server reports failure, the whole list, header included, is hidden
                    // behind the no-data view.
                    xlv_years_exam_papers.visibility = View.GONE
                    AbstractNoDataHandler.ViewHelper.show(this@HomeNewsListFragment)
                    baseActivity?.showToast(result.errMsg)
                }
                // 设置广告栏
                setSsadverTise(isFirstLoad)
            }
        })
    }


    /**
     * 获取广告栏
     */
    private fun getAdvertise() {
        val params: HashMap<String, String> = HashMap<String, String>()
        params["id"] = catId
        HttpUtil.sendGetRequest(baseActivity, "http://api.example/nursing-branch-web/app-api/banner/list", params, false,
                object : HttpStringCallback<String>() {
                    // A failed banner request still loads the list. The header and isFirstLoad
                    // stay untouched.
                    override fun onFailed(exception: HttpException, msg: String) {
                        baseActivity!!.showToast(msg)
                        getData()
                    }

                    override fun onSucceed(result: BaseResult) {
                        // Removes the previous header before adding a new one, so repeated
                        // refreshes do not stack headers.
                        xlv_years_exam_papers.removeHeaderView(viewAdvertise)
                        viewAdvertise = LayoutInflater.from(activity).inflate(R.layout.head_nurse_train, null) as FrameLayout
                        ssAdvertise = viewAdvertise!!.findViewById<SlideShowView>(R.id.ss_advertise)
                        xlv_years_exam_papers.addHeaderView(viewAdvertise)
                        if (result.isSuccess) {
                            // Here the whole result is parsed as banners, unlike the page list,
                            // which reads the "result" key.
                            adList = result.toArray(BannerRespDTO::class.java)
                            if (BaseUtil.isEmpty(adList)) {
                                ssAdvertise.visibility = View.GONE
                            } else {
                                ssAdvertise.visibility = View.VISIBLE
                                // All three lists are refilled in banner order, so index i refers
                                // to the same banner in each.
                                urlList.clear()
                                loadUrlList.clear()
                                loadTitleList.clear()
                                for (i in adList.indices) {
                                    urlList.add(adList[i].picUrl)
                                    loadUrlList.add(adList[i].hyperlink)
                                    loadTitleList.add(adList[i].title)
                                }
                            }
                        }
                        // Set even when the banner result is not a success. The carousel then
                        // receives whatever the three lists still hold.
                        isFirstLoad = true
                        // The list loads only after the new header is in place.
                        getData()
                    }
                })
    }

    /**
     * 设置广告栏
     */
    private fun setSsadverTise(isFirst: Boolean) {
        // True only after a banner success, which has already assigned ssAdvertise, so the
        // lateinit field is initialized here.
        if (isFirst) {
            ssAdvertise.setImageUrls(urlList.toTypedArray(),
                    loadUrlList, loadTitleList)
            ssAdvertise.initData()
            isFirstLoad = false
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Nullable cast of the host context; a non-BaseActivity host would throw here.
        baseActivity = context as BaseActivity?
    }


    companion object {
        /**
         * Stores catId in the arguments, where onCreate reads it back.
         */
        fun newInstance(catId:String): HomeNewsListFragment {
            val fragment = HomeNewsListFragment()
            val args = Bundle()
            args.putString("catId", catId)
            fragment.arguments = args
            return fragment
        }
    }

}
