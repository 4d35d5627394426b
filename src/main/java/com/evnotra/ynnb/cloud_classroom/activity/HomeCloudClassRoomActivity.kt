/*
 * Hosts two fragments in a swipeable ViewPager with its own tab header, in place of the base title
 * bar. setUpUI inflates the layout and calls initViewPager, which creates each fragment once,
 * hands both to the pager adapter in a fixed order and wires the two header tabs. Tapping a header
 * moves the pager, and each page change reaches PagerChangeListener, which recolours the header
 * text and shows only the selected tab's underline. Page 0 and page 1 must stay matched to guide1
 * and guide2 in both onClick and onPageSelected.
 */
package com.evnotra.ynnb.cloud_classroom.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter
import com.evnotra.ynnb.cloud_classroom.fragment.EducationCourseFragment
import com.evnotra.ynnb.cloud_classroom.fragment.TrainCourseFragment

/**
 * 描述：云课堂首页
 */
class HomeCloudClassRoomActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created only when null, so a second initViewPager call reuses the same instances.
     */
    private var trainCourseFragment: TrainCourseFragment? = null
    private var educationCourseFragment: EducationCourseFragment? = null
    private lateinit var fragmentPagerOutBaseAdapter: FragmentPagerBaseAdapter
    private lateinit var rootView: View

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_home_cloudclass, null)
        setContentView(rootView)
        // The base title bar is hidden because the layout supplies its own tab header.
        setTitleVisibility(View.GONE)
        initViewPager()
    }

    /**
     * 初始化viewpager
     */
    private fun initViewPager() {
        findViewById<RelativeLayout>(R.id.rl_guide1).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_guide2).setOnClickListener(this)
        val fragmentList = ArrayList<Fragment>()
        // 培训课程
        if (trainCourseFragment == null) {
            trainCourseFragment = TrainCourseFragment()
        }
        // 继续教育
        if (educationCourseFragment == null) {
            educationCourseFragment = EducationCourseFragment()
        }
        // List order sets the page index: the first fragment is page 0, guide1, and the second is
        // page 1, guide2.
        fragmentList.add(trainCourseFragment!!)
        fragmentList.add(educationCourseFragment!!)
        fragmentPagerOutBaseAdapter = FragmentPagerBaseAdapter(supportFragmentManager, fragmentList)
        findViewById<ViewPager>(R.id.vp_cloud_classroom).adapter = fragmentPagerOutBaseAdapter
        findViewById<ViewPager>(R.id.vp_cloud_classroom).addOnPageChangeListener(PagerChangeListener())
        // ViewPager only calls onPageSelected when the page actually changes, so selecting page 0
        // at start leaves the first header styling to the layout.
        findViewById<ViewPager>(R.id.vp_cloud_classroom).currentItem = 0
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View?) {
        when (v!!.getId()) {
            // guide1 maps to page 0 and guide2 to page 1.
            R.id.rl_guide1 -> {
                findViewById<ViewPager>(R.id.vp_cloud_classroom).setCurrentItem(0)
            }
            R.id.rl_guide2 -> {
                findViewById<ViewPager>(R.id.vp_cloud_classroom).setCurrentItem(1)
            }
        }
    }

    /**
     * viewpager切换页面监听
     */
    inner class PagerChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * Only positions 0 and 1 are handled, and with two fragments no other position occurs.
         */
        override fun onPageSelected(position: Int) {
            when (position) {
                0 -> {
                    findViewById<TextView>(R.id.tv_guide1).setTextColor(resources.getColor(R.color.cna_main_color))
                    findViewById<TextView>(R.id.tv_guide2).setTextColor(resources.getColor(R.color.cna_black))
                    findViewById<View>(R.id.view_guide1).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_guide2).visibility = View.GONE
                }
                1 -> {
                    findViewById<TextView>(R.id.tv_guide1).setTextColor(resources.getColor(R.color.cna_black))
                    findViewById<TextView>(R.id.tv_guide2).setTextColor(resources.getColor(R.color.cna_main_color))
                    findViewById<View>(R.id.view_guide1).visibility = View.GONE
                    findViewById<View>(R.id.view_guide2).visibility = View.VISIBLE
                }
            }
        }

    }
}
