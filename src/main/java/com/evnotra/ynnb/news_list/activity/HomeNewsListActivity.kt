/*
 * Shows a tabbed news screen: setUpUI inflates the layout, hides the title bar, then fills a
 * ViewPager with five HomeNewsListFragment pages and binds the TabLayout to it. Fragments and
 * titles sit in two parallel lists, so the tab at each index shows the title at that same index
 * for the fragment at that index.
 */
package com.evnotra.ynnb.news_list.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import com.evnotra.nurse.training.standard.fragment.HomeNewsListFragment
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter

class HomeNewsListActivity : BaseActivity() {
    private lateinit var rootView: View
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    /**
     * Entry i here must line up with entry i in pageTitles, because the adapter receives both
     * lists and pairs them by position.
     */
    private val listFragment = ArrayList<Fragment>()  // 页卡视图集合
    private val pageTitles = ArrayList<String>()// 页卡标题集合

    @SuppressLint("InflateParams")
    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_home_newslist, null)
        // The content view must be set before initViews and initViewPager run, since both look up
        // views by id in it.
        setContentView(rootView)
        setTitleVisibility(View.GONE)
        initViews()
        initViewPager()
    }

    @SuppressLint("WrongViewCast")
    fun initViews() {
        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)
    }

    @SuppressLint("WrongViewCast")
    private fun initViewPager() {
        listFragment.clear()// 清空页卡视图集合

        // Every page is the same fragment type built with a different string argument; the order
        // of these calls sets the tab order.
        listFragment.add(HomeNewsListFragment.newInstance("2"))
        listFragment.add(HomeNewsListFragment.newInstance("7"))
        listFragment.add(HomeNewsListFragment.newInstance("4"))
        listFragment.add(HomeNewsListFragment.newInstance("5"))
        listFragment.add(HomeNewsListFragment.newInstance("6"))

        pageTitles.add("信息动态")
        pageTitles.add("政策法规")
        pageTitles.add("质量管理")
        pageTitles.add("管理创新")
        pageTitles.add("学术交流")

        // 在ViewPager设置FragmentPagerAdapter，用Fragment填充ViewPager
        val fragmentPagerBaseAdapter = FragmentPagerBaseAdapter(supportFragmentManager, listFragment, pageTitles.toTypedArray())
        findViewById<ViewPager>(R.id.view_pager).adapter = fragmentPagerBaseAdapter
        // 指定ViewPager后台加载的页数
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = fragmentPagerBaseAdapter.count
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.view_pager))
    }

}
