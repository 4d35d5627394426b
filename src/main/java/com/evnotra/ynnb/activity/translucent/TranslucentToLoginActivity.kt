/*
 * Shows a title-less screen whose message comes from the launch bundle. Tapping the confirm button
 * closes it and opens MainActivity. The back key is swallowed, so that button is the only way out.
 */
package com.evnotra.ynnb.activity.translucent

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.activity.MainActivity
import com.evnotra.ynnb.utils.TransitionUtil

/**
 *
 *  注销，强制退出
 */
class TranslucentToLoginActivity : BaseActivity(), View.OnClickListener {
    private lateinit var rootView: View

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_translucent_to_login, null)
        setContentView(rootView)
        setTitleVisibility(View.GONE)

        val tvMsg = findViewById<TextView>(R.id.tv_msg)
        // If the bundle has no "msg" string, the default re-login prompt is shown instead.
        tvMsg.text = getBundle().getString("msg", "请重新登录")
        findViewById<TextView>(R.id.tv_sure).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_sure -> {
                finish()
                TransitionUtil.startActivity(this, MainActivity().javaClass)
            }
        }
    }

    /**
     * Empty override that never calls super, so the system back key does nothing on this screen.
     */
    override fun onBackPressed() {
        // 除了登录跳转 避免其他情况退出
    }
}
