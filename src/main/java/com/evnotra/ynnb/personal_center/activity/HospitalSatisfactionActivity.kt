/*
 * Shows three fragments (not submitted, submitted, expired) in a ViewPager, with three tab headers
 * above it. Tapping a header moves the pager to that header's index. A page-change listener then
 * gives the selected header's text and cursor bar the select color, and the other two the
 * unselected text color and a white bar. The order in which fragments are added sets the indices
 * 0, 1 and 2 that both onClick and onPageSelected depend on. setNumber separately drives a count
 * badge that is hidden for zero or less and never shows more than "99".
 */
package com.evnotra.ynnb.personal_center.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter
import com.evnotra.ynnb.personal_center.fragment.HaveExpiredFragment
import com.evnotra.ynnb.personal_center.fragment.NotSubmitFragment
import com.evnotra.ynnb.personal_center.fragment.SubmittedFragment

import java.util.ArrayList

/**
 * 功能：职工满意度
 */
class HospitalSatisfactionActivity : BaseActivity(), View.OnClickListener {


    /**
     * Fragments are kept in fields; initView reuses an instance that is already set and creates
     * one only when the field is null.
     */
    private var notSubmitFragment: NotSubmitFragment? = null
    private var submittedFragment: SubmittedFragment? = null
    private var haveExpiredFragment: HaveExpiredFragment? = null
    private lateinit var rootView: View

    /**
     * 分页fragmentAdapter
     */
    private lateinit var fragmentPagerBaseAdapter: FragmentPagerBaseAdapter

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_hospital_satisfaction, null)
        setContentView(rootView)
        title = "职工满意度"


        // Must run after setContentView, because initView looks up views in the inflated layout.
        initView()
    }


    /**
     * 找到ViewPager和一些其他新和控件
     */
    private fun initView() {
        (findViewById<RelativeLayout>(R.id.ll_guide1) as RelativeLayout).setOnClickListener(this)
        (findViewById<TextView>(R.id.tv_guide2) as TextView).setOnClickListener(this)
        (findViewById<TextView>(R.id.tv_guide3) as TextView).setOnClickListener(this)

        // Order in this list fixes the page indices: 0 is not submitted, 1 is submitted, 2 is
        // expired.
        val fragments = ArrayList<Fragment>()

        notSubmitFragment = if (notSubmitFragment == null) NotSubmitFragment() else notSubmitFragment
        submittedFragment = if (submittedFragment == null) SubmittedFragment() else submittedFragment
        haveExpiredFragment = if (haveExpiredFragment == null) HaveExpiredFragment() else haveExpiredFragment

        // The casts unwrap the nullable fields, which the three assignments above have just made
        // non-null.
        fragments.add(notSubmitFragment as NotSubmitFragment)
        fragments.add(submittedFragment as SubmittedFragment)
        fragments.add(haveExpiredFragment as HaveExpiredFragment)

        // 给ViewPager设置适配器
        fragmentPagerBaseAdapter = FragmentPagerBaseAdapter(supportFragmentManager, fragments)

        (findViewById<ViewPager>(R.id.vp_satisfaction) as ViewPager).adapter = fragmentPagerBaseAdapter
        (findViewById<ViewPager>(R.id.vp_satisfaction) as ViewPager).currentItem = 0
        // 给ViewPage设置监听
        (findViewById<ViewPager>(R.id.vp_satisfaction) as ViewPager).addOnPageChangeListener(MyOnPageChangeListener())

    }

    /**
     * v!! throws if called with a null view. The first tab's click target is the ll_guide1 layout,
     * while onPageSelected recolors the tv_guide1 text inside the tab row.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_guide1 -> // 点击未提交页卡，ViewPager定位到第一页
                (findViewById<ViewPager>(R.id.vp_satisfaction) as ViewPager).currentItem = 0
            R.id.tv_guide2 -> // 点击已提交页卡，ViewPager定位到第二页
                (findViewById<ViewPager>(R.id.vp_satisfaction) as ViewPager).currentItem = 1
            R.id.tv_guide3 -> // 点击已过期页卡，ViewPager定位到第三页
                (findViewById<ViewPager>(R.id.vp_satisfaction) as ViewPager).currentItem = 2
            else -> {
            }
        }
    }

    /**
     * ViewPager切换监听
     */
    inner class MyOnPageChangeListener : ViewPager.OnPageChangeListener {

        /**
         * This and onPageScrolled are left empty; only the final page selection changes the tab
         * colors.
         */
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        /**
         * Each branch sets all three texts and all three cursors, so no color from a previously
         * selected tab is left behind. Positions outside 0 to 2 change nothing.
         */
        override fun onPageSelected(position: Int) {
            when (position) {
                0 -> {
                    (findViewById<TextView>(R.id.tv_guide1) as TextView).setTextColor(resources.getColor(R.color.home_patient_selectcolor))
                    (findViewById<TextView>(R.id.tv_guide2) as TextView).setTextColor(resources.getColor(R.color.home_patient_unselectcolor))
                    (findViewById<TextView>(R.id.tv_guide3) as TextView).setTextColor(resources.getColor(R.color.home_patient_unselectcolor))
                    (findViewById<ImageView>(R.id.iv_cursor1) as ImageView).setBackgroundColor(resources.getColor(R.color.home_patient_selectcolor))
                    (findViewById<ImageView>(R.id.iv_cursor2) as ImageView).setBackgroundColor(resources.getColor(R.color.white))
                    (findViewById<ImageView>(R.id.iv_cursor3) as ImageView).setBackgroundColor(resources.getColor(R.color.white))
                }
                1 -> {
                    (findViewById<TextView>(R.id.tv_guide1) as TextView).setTextColor(resources.getColor(R.color.home_patient_unselectcolor))
                    (findViewById<TextView>(R.id.tv_guide2) as TextView).setTextColor(resources.getColor(R.color.home_patient_selectcolor))
                    (findViewById<TextView>(R.id.tv_guide3) as TextView).setTextColor(resources.getColor(R.color.home_patient_unselectcolor))
                    (findViewById<ImageView>(R.id.iv_cursor1) as ImageView).setBackgroundColor(resources.getColor(R.color.white))
                    (findViewById<ImageView>(R.id.iv_cursor2) as ImageView).setBackgroundColor(resources.getColor(R.color.home_patient_selectcolor))
                    (findViewById<ImageView>(R.id.iv_cursor3) as ImageView).setBackgroundColor(resources.getColor(R.color.white))
                }
                2 -> {
                    (findViewById<TextView>(R.id.tv_guide1) as TextView).setTextColor(resources.getColor(R.color.home_patient_unselectcolor))
                    (findViewById<TextView>(R.id.tv_guide2) as TextView).setTextColor(resources.getColor(R.color.home_patient_unselectcolor))
                    (findViewById<TextView>(R.id.tv_guide3) as TextView).setTextColor(resources.getColor(R.color.home_patient_selectcolor))
                    (findViewById<ImageView>(R.id.iv_cursor1) as ImageView).setBackgroundColor(resources.getColor(R.color.white))
                    (findViewById<ImageView>(R.id.iv_cursor2) as ImageView).setBackgroundColor(resources.getColor(R.color.white))
                    (findViewById<ImageView>(R.id.iv_cursor3) as ImageView).setBackgroundColor(resources.getColor(R.color.home_patient_selectcolor))
                }
            }
        }

    }

    /**
     * A number of 0 or less hides the badge. Any positive number shows it, with values above 99
     * shown as "99"; for example, 150 shows "99" and 5 shows "5".
     */
    fun setNumber(number: Int) {
        if (number <= 0) {
            (findViewById<TextView>(R.id.tv_satisfaction_number) as TextView).visibility = View.GONE
        } else {
            (findViewById<TextView>(R.id.tv_satisfaction_number) as TextView).visibility = View.VISIBLE
            if (number > 99) {
                (findViewById<TextView>(R.id.tv_satisfaction_number) as TextView).text = "99"
            } else {
                (findViewById<TextView>(R.id.tv_satisfaction_number) as TextView).text = number.toString()
            }

        }
    }

}
