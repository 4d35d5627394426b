/*
 * Hosts a two-page ViewPager of plan and records fragments, which the user switches by swiping or
 * by tapping two tab labels above it. setUpUI reads the department name and id from the launch
 * bundle, hides the title bar, builds the pager and then runs a request whose only handled
 * outcomes are closing the loading dialog and showing a server error. Taps only move the pager,
 * and the page listener then restyles the tabs for the selected page.
 */
package com.evnotra.ynnb.training.standard

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter
import com.evnotra.ynnb.training.standard.fragment.STPlanFragment
import com.evnotra.ynnb.training.standard.fragment.STRecordsFragment
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.CacheFirstEntryDept
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.activity_standard_train.*

class StandardTrainActivity : BaseActivity(), View.OnClickListener {
    private lateinit var rootView: View
    // Both are taken from the launch bundle, defaulting to an empty string and 0L when absent;
    // being internal, they can be read by other classes in the module.
    internal var deptName: String = ""
    internal var deptId : Long =0L

    private lateinit var fragmentPagerBaseAdapter: FragmentPagerBaseAdapter
    // Held as fields and created only when null, so a repeated initViews call would reuse the same
    // fragment instances.
    private var stPlanFragment: STPlanFragment? = null
    private var stRecordsFragment: STRecordsFragment? = null

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_standard_train, null)
        setContentView(rootView)

        deptName = getBundle().getString("deptName", "")
        deptId = getBundle().getLong("deptId", 0L)

        setTitleVisibility(View.GONE)
        initViews()
        getData()
    }

    private fun initViews() {
        //是否显示"我的"
        getRightTextView().visibility = View.GONE
        if (!BaseUtil.isEmpty(deptName)){
            val ldo = CacheFirstEntryDept()
            ldo.deptId = deptId
            ldo.nurseId = CacheUtil.getUserId()
        }

        tv_guide1.setOnClickListener(this)
        tv_guide2.setOnClickListener(this)

        var arrFragments = ArrayList<Fragment>()

        if (stPlanFragment == null) {
            stPlanFragment = STPlanFragment()
        }
        if (stRecordsFragment == null) {
            stRecordsFragment = STRecordsFragment()
        }

        // The order of adding fixes the page indices: plan is page 0 and records is page 1, which
        // the indices in onClick and onPageSelected depend on.
        arrFragments.add(stPlanFragment!!)
        arrFragments.add(stRecordsFragment!!)
        fragmentPagerBaseAdapter = FragmentPagerBaseAdapter(supportFragmentManager, arrFragments)
        viewPager.adapter = fragmentPagerBaseAdapter
        viewPager.currentItem = 0
        // The listener is added after currentItem is set to 0, so it is not called for the initial
        // page; the starting tab look comes from the layout, and the listener restyles the tabs
        // only on later page changes.
        viewPager.addOnPageChangeListener(MyOnPageChangeListener()) //调用ViewPager的监听器 OnPageChangeListener

    }

    private fun getData() {
        showLoading2("")
        val params = HashMap<String, String>()
        HttpUtil.sendGetRequest(
                this,
                "",
                params,
                false,
                object : HttpStringCallback<String>() {
                    override fun onFailed(exception: HttpException?, msg: String?) {
                        // Failure only closes the dialog; no message is shown.
                        dismissProgressDialog()
                    }

                    override fun onSucceed(result: BaseResult) {
                        dismissProgressDialog()
                        if (!result.isSuccess) {
                            showToast(result.errMsg)
                        }
                    }
                })
    }

    // Tab taps only set the pager position; the tab colours are updated in onPageSelected, which
    // the pager calls for both taps and swipes.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_guide1 -> {
                viewPager.currentItem = 0
            }
            R.id.tv_guide2 -> {
                viewPager.currentItem = 1
            }
            R.id.right_text -> {
                // Opens another instance of this same activity with an isMine flag set in its
                // bundle.
                var bundle = Bundle()
                bundle.putBoolean("isMine",true)
                TransitionUtil.startActivity(this,StandardTrainActivity::class.java,bundle)
            }
        }
    }

    inner class MyOnPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        /**
         * The selected tab gets white text on the blue background, and the other tab gets gray3
         * text on the white, gray-cornered background; positions other than 0 and 1 leave both
         * tabs unchanged.
         */
        override fun onPageSelected(position: Int) {
            when (position) {
                0 -> {
                    tv_guide1.setTextColor(resources.getColor(R.color.white))
                    tv_guide2.setTextColor(resources.getColor(R.color.gray3))
                    tv_guide1.background = resources.getDrawable(R.drawable.bg_rect_ripple_blue)
                    tv_guide2.background = resources.getDrawable(R.drawable.bg_rect_ripple_white_with_corner_gray)
                }
                1 -> {
                    tv_guide1.setTextColor(resources.getColor(R.color.gray3))
                    tv_guide2.setTextColor(resources.getColor(R.color.white))
                    tv_guide1.background = resources.getDrawable(R.drawable.bg_rect_ripple_white_with_corner_gray)
                    tv_guide2.background = resources.getDrawable(R.drawable.bg_rect_ripple_blue)
                }
            }
        }
    }

}
