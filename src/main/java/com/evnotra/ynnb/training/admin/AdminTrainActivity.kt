/*
 * Admin screen for training whose ViewPager holds either two or three tabs. setUpUI shows the
 * layout and calls getSTUser, which asks the server whether the current account is a
 * standard-training admin. initViews builds the pager only from a successful reply that carries a
 * known user type, so no pages exist until that request returns. The exam and temporary-training
 * pages are always added, while AdminForTrainFragment with argument 4 and the third guide tab are
 * added only for admin types 2 and 3. The guide TextViews switch pages when clicked, and
 * MyOnPageChangeListener restyles them so that the guide for the current page is shown white on
 * blue.
 */
package com.evnotra.ynnb.training.admin

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter
import com.evnotra.ynnb.training.admin.fragment.AdminForExamFragment
import com.evnotra.ynnb.training.admin.fragment.AdminForTrainFragment
import com.evnotra.ynnb.training.admin.fragment.AdminForTrainTempFragment
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.lidroid.xutils.exception.HttpException

class AdminTrainActivity : BaseActivity(), View.OnClickListener {
    private lateinit var rootView: View
    private lateinit var fragmentPagerBaseAdapter: FragmentPagerBaseAdapter
    /**
     * Written in onSucceed just before initViews reads it, so its value only matters once the
     * server reply has arrived.
     */
    private var isSTAdmin: Boolean = false

    /**
     * 初始化控件
     */
    override fun setUpUI(arg0: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_admin_train, null)
        setContentView(rootView)
        setTitle("管理")
        //默认隐藏
        setTitleVisibility(View.GONE)
        // The content view is set before the request starts, so the findViewById calls in
        // initViews find the guide views and the pager when the reply arrives.
        getSTUser()
    }

    /**
     *初始化View

     */
    private fun initViews() {
        findViewById<TextView>(R.id.tv_guide1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_guide2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_guide3).setOnClickListener(this)
        // Page order is 0 exam, 1 temporary training and 2 standard training, and the same indexes
        // are used by onClick and onPageSelected for tv_guide1 to tv_guide3.
        val allFragments = java.util.ArrayList<Fragment>()

        allFragments.add(AdminForExamFragment())
        allFragments.add(AdminForTrainTempFragment())
        //判断是否是标准培训管理员
        if (isSTAdmin) {
            findViewById<TextView>(R.id.tv_guide3).visibility = View.VISIBLE
            allFragments.add(AdminForTrainFragment.newInstance(4))
        } else {
            findViewById<TextView>(R.id.tv_guide3).visibility = View.GONE
        }
        fragmentPagerBaseAdapter = FragmentPagerBaseAdapter(supportFragmentManager, allFragments)
        findViewById<ViewPager>(R.id.viewPager).adapter = fragmentPagerBaseAdapter
        // The change listener is attached only after this line, so it is not told about this first
        // selection, and the guide tabs keep their styling from the layout until the page first
        // changes.
        findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(MyOnPageChangeListener())
    }

    /**
     * 查询是否是标准化培训管理员
     */

    private fun getSTUser() {
        // The query is keyed by the cached user id and hospital id.
        val params = java.util.HashMap<String, String>()
        params["accountId"] = CacheUtil.getUserId()
        params["hospitalId"] = CacheUtil.getHospitalId()
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_IS_ST_USER, params, false, object : HttpStringCallback<String>() {
            // On failure only a toast is shown and initViews never runs, so the pager stays
            // without an adapter.
            override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    val userType = result.getAsJsonObject().getIntValue("result")
                    val standTrainDeptName = result.getAsJsonObject().getString("standTrainDeptName")
                    val standTrainDeptId = result.getAsJsonObject().getLongValue("standTrainDeptId")
                    val userInfo = CacheUtil.getUserInfo()
                    val trainRoleId = userInfo.trainRoleId
                    /**
                     * 判断用户类型：2、3 为标准培训管理员，1 不是
                     */
                    if (userType == 3 || userType == 2) {
                        isSTAdmin = true
                        initViews()
                    } else if (userType == 1) {
                        isSTAdmin = false
                        initViews()
                    } else {
                        showToast("未知类型：" + userType)
                    }
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * Each guide maps to a fixed pager index. For non-admins tv_guide3 is hidden, so index 2
     * cannot be chosen by clicking.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_btn -> finish()
            R.id.tv_guide1 -> findViewById<ViewPager>(R.id.viewPager).currentItem = 0
            R.id.tv_guide2 -> findViewById<ViewPager>(R.id.viewPager).currentItem = 1
            R.id.tv_guide3 -> findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        }
    }

    inner class MyOnPageChangeListener : ViewPager.OnPageChangeListener {
        /**
         * Scroll progress is ignored; only the final page selection restyles the guides.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        /**
         * In each branch the guide for the selected page gets white text on bg_rect_ripple_blue,
         * and the other two get gray3 text on bg_gray_stroke_1px. Any index other than 0 to 2
         * leaves the styling unchanged.
         */
        override fun onPageSelected(position: Int) {
            when (position) {
                0 -> {
                    this@AdminTrainActivity.findViewById<TextView>(R.id.tv_guide1).setTextColor(this@AdminTrainActivity.resources.getColor(R.color.white))
                    findViewById<TextView>(R.id.tv_guide1).setBackgroundResource(R.drawable.bg_rect_ripple_blue)
                    findViewById<TextView>(R.id.tv_guide2).setTextColor(this@AdminTrainActivity.resources.getColor(R.color.gray3))
                    findViewById<TextView>(R.id.tv_guide2).setBackgroundResource(R.drawable.bg_gray_stroke_1px)
                    findViewById<TextView>(R.id.tv_guide3).setTextColor(this@AdminTrainActivity.resources.getColor(R.color.gray3))
                    findViewById<TextView>(R.id.tv_guide3).setBackgroundResource(R.drawable.bg_gray_stroke_1px)

                }
                1 -> {
                    this@AdminTrainActivity.findViewById<TextView>(R.id.tv_guide1).setTextColor(this@AdminTrainActivity.resources.getColor(R.color.gray3))
                    findViewById<TextView>(R.id.tv_guide1).setBackgroundResource(R.drawable.bg_gray_stroke_1px)
                    findViewById<TextView>(R.id.tv_guide2).setTextColor(this@AdminTrainActivity.resources.getColor(R.color.white))
                    findViewById<TextView>(R.id.tv_guide2).setBackgroundResource(R.drawable.bg_rect_ripple_blue)
                    findViewById<TextView>(R.id.tv_guide3).setTextColor(this@AdminTrainActivity.resources.getColor(R.color.gray3))
                    findViewById<TextView>(R.id.tv_guide3).setBackgroundResource(R.drawable.bg_gray_stroke_1px)
                }
                2 -> {
                    this@AdminTrainActivity.findViewById<TextView>(R.id.tv_guide1).setTextColor(this@AdminTrainActivity.resources.getColor(R.color.gray3))
                    findViewById<TextView>(R.id.tv_guide1).setBackgroundResource(R.drawable.bg_gray_stroke_1px)
                    findViewById<TextView>(R.id.tv_guide2).setTextColor(this@AdminTrainActivity.resources.getColor(R.color.gray3))
                    findViewById<TextView>(R.id.tv_guide2).setBackgroundResource(R.drawable.bg_gray_stroke_1px)
                    findViewById<TextView>(R.id.tv_guide3).setTextColor(this@AdminTrainActivity.resources.getColor(R.color.white))
                    findViewById<TextView>(R.id.tv_guide3).setBackgroundResource(R.drawable.bg_rect_ripple_blue)
                }
            }
        }

        /**
         * Scroll state changes need no handling here.
         */
        override fun onPageScrollStateChanged(state: Int) {}
    }
}
