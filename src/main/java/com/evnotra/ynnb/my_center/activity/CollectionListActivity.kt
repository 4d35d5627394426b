/*
 * Shows the user's collected courses in two tabs, each a list fragment in a ViewPager that the
 * TabLayout follows.
 */
package com.evnotra.ynnb.my_center.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter
import com.evnotra.ynnb.my_center.fragment.EducationCollectionListFragment
import com.evnotra.ynnb.my_center.fragment.TrainCollectionListFragment

/**
 * 我的收藏: two tabs, the collected training courses (职培) and continuing-education courses
 * (教育); the fragments use this activity's loading and toast methods. Its views come from
 * activity_collection_list.
 */
class CollectionListActivity : BaseActivity() {

    private val listFragment = ArrayList<Fragment>()
    private val pageTitles = arrayOf("职培", "教育")

    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_collection_list)
        val tabLayout = findViewById<TabLayout>(R.id.tl_collection)
        val viewPager = findViewById<ViewPager>(R.id.vp_collection)
        title = "我的收藏"

        // Clearing first keeps a repeated setUpUI from adding duplicate pages; the fragments are
        // added in the same order as pageTitles.
        listFragment.clear()
        listFragment.add(TrainCollectionListFragment())
        listFragment.add(EducationCollectionListFragment())
        val adapter = FragmentPagerBaseAdapter(supportFragmentManager, listFragment, pageTitles)
        viewPager.adapter = adapter
        // Keeps that many pages on each side of the current one alive, so switching tabs does not
        // rebuild a fragment.
        viewPager.offscreenPageLimit = adapter.count
        tabLayout.setupWithViewPager(viewPager)
    }
}
