/*
 * Shows a pull-to-refresh list of hospital classes fetched by one unpaged GET request, with a
 * search icon that opens the course search screen. setUpUI reads the launch key, wires the search
 * button, configures the list and starts the first load, and pull-to-refresh reruns the same load.
 * Each successful response rebuilds listData from the server list plus one appended entry carrying
 * the key, and installs a fresh adapter over it.
 */
package com.evnotra.ynnb.training.standard

import android.os.Bundle
import android.view.View
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.activity.SearchCoursePageActivity
import com.evnotra.ynnb.annotation.AbstractNoDataHandler
import com.evnotra.ynnb.annotation.NoData
import com.evnotra.ynnb.training.standard.adapter.STClassAdapter
import com.evnotra.ynnb.ui.xlistview.XListView
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.STClassHsptVO
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.activity_standard_class.*

@NoData(drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_00)
class StandardClassActivity : BaseActivity() {
    private lateinit var rootView: View
    // Read from the launching bundle with an empty-string default, then passed on to the search
    // screen and copied into the coverPage of the appended entry.
    private var key: String? = null

    private var pageNum = 1
    private var pageSize =10

    private lateinit var adapter: STClassAdapter
    // Backing list for the adapter; it is cleared before each refill, so repeated refreshes
    // replace rows instead of duplicating them.
    private var listData = ArrayList<STClassHsptVO>()

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_standard_class, null)
        setContentView(rootView)
        setTitle("规培课堂")
        key = bundle.getString("key", "")

        rightImageView.visibility = View.VISIBLE
        rightImageView.setImageResource(R.drawable.icon_search_gray)
        rightImageView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putString("key",key)
                TransitionUtil.startActivity(this@StandardClassActivity,SearchCoursePageActivity::class.java,bundle)
            }
        })

        initXlv()
        getData()
    }


    fun initXlv(){
        // Load-more stays off because getData sends no page parameters and replaces the whole list
        // on every successful load.
        xlv_st_class.setPullLoadEnable(false)
        xlv_st_class.setPullRefreshEnable(true)
        xlv_st_class.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                getData()
            }

            override fun onLoadMore() {

            }
        })
    }

    private fun getData() {
        showLoading2("")
        val params = HashMap<String, String>()

        // The params map is left empty, so the request carries no paging or filter values.
        HttpUtil.sendGetRequest(
                this,
                ConstantUrls.ST_CLASS_HSPT_LIST,
                params,
                false,
                object : HttpStringCallback<String>() {
                    override fun onFailed(exception: HttpException?, msg: String?) {
                        // On failure the refresh indicator is stopped and the progress
                        // dialog is dismissed.
                        dismissProgressDialog()
                        xlv_st_class.stopRefresh()
                        xlv_st_class.stopLoadMore()
                        showToast(msg)
                    }

                    override fun onSucceed(result: BaseResult) {
                        dismissProgressDialog()
                        // Both indicators are stopped whether the load came from setUpUI or from a
                        // pull-to-refresh.
                        xlv_st_class.stopRefresh()
                        xlv_st_class.stopLoadMore()
                        if (result.isSuccess) {
                            val list: ArrayList<STClassHsptVO> = result.toArray(STClassHsptVO::class.java)
                            // The list is shown and the empty-state view hidden on any success,
                            // even for an empty server list, because the appended entry always
                            // adds one row; for example, 3 hospitals give 4 rows, with the extra
                            // entry at index 3.
                            xlv_st_class.visibility = View.VISIBLE
                            AbstractNoDataHandler.ViewHelper.hide(this@StandardClassActivity)
                            listData.clear()
                            // Extra entry appended after the hospital list
                            var hsptVo = STClassHsptVO()
                            hsptVo.name = "医院分享"
                            hsptVo.coverPage = key
                            list.add(hsptVo)
                            listData.addAll(list)
                            // A new adapter is created and set on every successful load instead of
                            // updating the existing one.
                            adapter = STClassAdapter(this@StandardClassActivity, listData)
                            xlv_st_class.setAdapter(adapter)

                        } else {
                            // On an unsuccessful result, the rows and adapter already shown are
                            // left as they were.
                            showToast(result.errMsg)
                        }
                    }
                })


    }

}
