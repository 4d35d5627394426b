/*
 * Shows a single join notice: setUpUI inflates the notice layout, reads title, content, createTime
 * and uploadName from the launch bundle with empty defaults, uses the title as the screen title,
 * then calls setData to fill the title, date and content views.
 */
package com.evnotra.ynnb.personal_center.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity

//加入展示
class MessageJoinTheHospitalActivity : BaseActivity(){

    private lateinit var rootView: View

    private var tvTitle = ""
    private var date  = ""
    private var uploadName = ""
    private var content = ""

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_join_the_hospital_notice, null)
        setContentView(rootView)
        tvTitle = bundle.getString("title", "")
        title = tvTitle
        content = bundle.getString("content", "")
        date = bundle.getString("createTime", "")
        uploadName = bundle.getString("uploadName", "")
        setData()
    }

    private fun setData() {
        // Each id must exist in the inflated layout, or the !! throws NullPointerException.
        findViewById<TextView>(R.id.tv_title)!!.text = tvTitle
        findViewById<TextView>(R.id.tv_date)!!.text = date
        findViewById<TextView>(R.id.tv_content)!!.text = content
    }
}
