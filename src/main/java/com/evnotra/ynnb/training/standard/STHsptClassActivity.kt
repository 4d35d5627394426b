/*
 * Shows a hospital's courses as pages of STHsptCourseListFragment, one per course type, in a
 * ViewPager with tabs. The isOther bundle flag picks the mode. When it is true, a single page
 * keyed by otherKey is built at once, the tab bar is hidden and no request is sent. Otherwise the
 * course types for the id are fetched first, and each type becomes a page keyed by its code and
 * titled by its name. initViewPager rebuilds both lists from scratch and then attaches a new
 * adapter.
 */
package com.evnotra.ynnb.training.standard

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.View
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter
import com.evnotra.ynnb.annotation.NoData
import com.evnotra.ynnb.training.standard.fragment.STHsptCourseListFragment
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.STCourseTypeVO
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.activity_sthspt_class.*

@NoData(drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_00)
class STHsptClassActivity : BaseActivity() {

    // listFragment and pageTitles are filled in step, so the fragment and the title at one index
    // belong to the same page.
    private val listFragment = ArrayList<Fragment>()
    private val listIdName = ArrayList<STCourseTypeVO>()
    private val pageTitles = ArrayList<String>()
    private var id: Long = 0
    private var isOther: Boolean = false
    private var otherKey: String? = null
    private lateinit var rootView: View

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_sthspt_class, null)
        setContentView(rootView)

        title = bundle.getString("hsptName", "医院名")
        id = bundle.getLong("id", 0)
        isOther = bundle.getBoolean("isOther", false)
        // A missing key gives an empty string; the value is only used in the isOther mode.
        otherKey = bundle.getString("otherKey", "")

        if (isOther){
            // 其他单独显示
            initViewPager()
        } else {
            getTabData()
        }
    }

    private fun getTabData() {
        showLoading2("")
        val params = HashMap<String, String>()
        params.put("expertId", id.toString())
        HttpUtil.sendGetRequest(this, ConstantUrls.ST_COURSE_TYPE, params, false, object : HttpStringCallback<String>(){
            override fun onSucceed(result: BaseResult) {
                // The list is cleared before the result is checked, so a failed result leaves no
                // stale course types behind.
                listIdName.clear()
                dismissProgressDialog()
                if (result.isSuccess) {
                    // The course types are read from the response's "children" array, in the order
                    // the server returns them.
                    listIdName.addAll(result.toArray(STCourseTypeVO::class.java, "children"))
                    initViewPager()
                } else {
                    showToast(result.errMsg)
                }
            }

            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }
        })
    }

    private fun initViewPager() {
        listFragment.clear()
        pageTitles.clear()

        if (isOther) {
            // 其他的单独处理
            findViewById<TabLayout>(R.id.tab_layout).visibility = View.GONE
            listFragment.add(STHsptCourseListFragment.newInstance(isOther, id, otherKey!!))
            pageTitles.add("其他")
        } else {
            (0 until listIdName.size).forEach {
                listFragment.add(STHsptCourseListFragment.newInstance(isOther, id, listIdName[it].code))
                pageTitles.add(listIdName[it].name)
            }
        }

        val adapter = FragmentPagerBaseAdapter(supportFragmentManager, listFragment, pageTitles.toTypedArray())
        view_pager.adapter = adapter
        // Setting the limit to the page count keeps every page alive once created, e.g. three
        // pages give a limit of 3; ViewPager raises a value below 1 to 1.
        view_pager.offscreenPageLimit = adapter.count

        // This must follow setting the adapter, because the tabs are created from the pager's
        // current adapter.
        tab_layout.setupWithViewPager(view_pager)
    }
}
