/*
 * Shows a pull-to-refresh list backed by an in-memory list of strings. Both the first load and
 * every refresh or load-more call getData, which appends three fixed entries and then notifies the
 * adapter.
 */
package com.evnotra.ynnb.my_center.activity

import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.my_center.adapter.MsgModelAdapter
import com.evnotra.ynnb.ui.xlistview.XListView

import kotlinx.android.synthetic.main.activity_msg_model.*

import java.util.ArrayList

class MsgModelActivity : BaseActivity() {

    private val list = ArrayList<String>()
    /**
     * Built at construction around the same list instance, so adding to list and notifying is how
     * rows change.
     */
    private val adapter = MsgModelAdapter(this, list)
    private var pageNum = 1
    private val pageSize = 10
    private lateinit var manager: LocalBroadcastManager
    private lateinit var systemMsgFlag: String

    override fun setUpUI(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_msg_model)
        title = intent.getStringExtra("title")
        systemMsgFlag = intent.getStringExtra("systemMsgFlag")
        initViews()
        manager = LocalBroadcastManager.getInstance(this)
        getData()
    }

    private fun initViews() {
        xlv_msg.setPullRefreshEnable(true)//开启下拉刷新
        xlv_msg.setPullLoadEnable(false)//关闭上拉加载更多
        xlv_msg.setXListViewListener(object : XListView.IXListViewListener {

            override fun onRefresh() {
                pageNum = 1
                getData()
            }

            override fun onLoadMore() {
                pageNum += 1
                getData()
            }
        })
        xlv_msg.setAdapter(adapter)
    }

    private fun getData() {
        // Each call appends rather than replaces: a refresh after the first load leaves six rows,
        // the next nine.
        for (i in 1..3) {
            list.add("111" + i)
        }
        adapter.notifyDataSetChanged()
        xlv_msg.stopRefresh()
    }
}
