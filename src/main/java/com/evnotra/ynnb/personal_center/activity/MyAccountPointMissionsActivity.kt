/*
 * Shows the user's point total and the list of point tasks. setUpUI sets the content view, turns
 * off both pull gestures, adds a header and installs an empty adapter. The header carries the
 * point number and links to the points explanation page and the point detail screen. Each onResume
 * fires two independent GET requests. initAccountPoint fills the header's point number, and
 * getData rebuilds the task list as a novice section followed by a daily section, each led by a
 * title row.
 */
package com.evnotra.ynnb.personal_center.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.apkfuns.logutils.LogUtils
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.activity.WebViewActivity
import com.evnotra.ynnb.personal_center.adapter.PointTaskAdapter
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.StringUtils
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.PointCountAndGoldCount
import com.evnotra.ynnb.vo.PointTaskVO
import com.google.common.collect.ImmutableMap
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.activity_my_account_point.*
import kotlinx.android.synthetic.main.head_account_point.view.*

/**
 * 我的账户-积分任务
 */
class MyAccountPointMissionsActivity : BaseActivity() {
    private lateinit var headerView: View
    // Backing list reused across reloads; it is cleared and refilled on each successful task
    // request.
    private var list = ArrayList<PointTaskVO>()
    // Last point and gold counts received; only the point count is displayed.
    private var pointCountAndGoldCount: PointCountAndGoldCount? = null
    private var pointTaskAdapter: PointTaskAdapter? = null
    private lateinit var rootView: View
    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_my_account_point, null)
        setContentView(rootView)
        title = "积分任务"
        // The whole task list comes from one request, so neither refresh nor load-more is offered.
        xlv_task.setPullRefreshEnable(false)
        xlv_task.setPullLoadEnable(false)
        initHeader()
        // Gives the list an adapter, with the header already added, before the first response
        // arrives.
        pointTaskAdapter = PointTaskAdapter(this, java.util.ArrayList())
        xlv_task.setAdapter(pointTaskAdapter)
    }

    override fun onResume() {
        super.onResume()
        initAccountPoint()
        getData()
    }

    private fun initHeader() {
        // The cast requires the header layout's root to be a RelativeLayout, or it throws
        // ClassCastException.
        headerView = LayoutInflater.from(this).inflate(R.layout.head_account_point, null) as RelativeLayout
        headerView.tv_explain.setOnClickListener { //积分说明
            // Passed to WebViewActivity under the keys title and webUrl.
            val url = "http://www.points-help.example/introPage/page/h5ForApp/integralExplanation.html"
            val bundle = Bundle()
            bundle.putString("title", "积分说明")
            bundle.putString("webUrl", url)
            TransitionUtil.startActivity(this@MyAccountPointMissionsActivity, WebViewActivity::class.java, bundle)
        }
        headerView.tv_detail.setOnClickListener { //积分明细
            TransitionUtil.startActivity(this@MyAccountPointMissionsActivity, MyAccountPointDetailActivity::class.java)
        }
        // Added here, before setUpUI sets the first adapter.
        xlv_task.addHeaderView(headerView)
    }


    //获取任务列表接口
    private fun getData() {
        showLoading2("")
        // The task request carries no parameters.
        val params = java.util.HashMap<String, String?>()
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_TASK_LIST, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    val noviceList: ArrayList<PointTaskVO> = java.util.ArrayList()
                    val noviceVO = PointTaskVO()
                    // A row with layoutType 1 and only typeTitle set serves as the section
                    // heading.
                    noviceVO.layoutType = 1
                    noviceVO.typeTitle = "—  新手任务  —"
                    noviceList.add(noviceVO)
                    noviceList.addAll(result.toArray(PointTaskVO::class.java, "noviceTaskList"))

                    val generalList: ArrayList<PointTaskVO> = java.util.ArrayList()
                    val generalVO = PointTaskVO()
                    generalVO.layoutType = 1
                    generalVO.typeTitle = "—  日常任务  —"
                    generalList.add(generalVO)
                    generalList.addAll(result.toArray(PointTaskVO::class.java, "generalTaskList"))

                    // The result is [novice heading, novice tasks…, daily heading, daily tasks…];
                    // with no tasks at all the list still holds the two heading rows.
                    list.clear()
                    list.addAll(noviceList)
                    list.addAll(generalList)

                    // A new adapter is built on each load instead of notifying the existing one.
                    pointTaskAdapter = PointTaskAdapter(this@MyAccountPointMissionsActivity, list)
                    xlv_task.setAdapter(pointTaskAdapter)
                } else {
                    showToast(result.errMsg)
                }
            }

            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
                showToast(msg)
            }
        })
    }

    //请求账户是积分和金币接口
    private fun initAccountPoint() {
        // ImmutableMap.of rejects null values, so the cached user id must be non-null.
        val params = ImmutableMap.of("accountId", CacheUtil.getUserId())
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_MY_GOLD_COUNT, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    pointCountAndGoldCount = result.toObject(PointCountAndGoldCount::class.java)
                    // An empty count shows 0. Otherwise the !! needs toObject to have returned an
                    // object, and toLong throws on non-numeric text. For example, 12345 shows as
                    // formatNumber(12.345) followed by K, while 9999 shows as 9999.
                    if (BaseUtil.isEmpty(pointCountAndGoldCount!!.pointCount)) headerView.tv_point_number.text = "0" else { //积分值大于9999，单位变为 K
                        val pointCount = pointCountAndGoldCount!!.pointCount.toLong()
                        if (pointCount > 9999) {
                            headerView.tv_point_number.text = StringUtils.formatNumber(pointCount.toDouble() / 1000) + "K"
                        } else {
                            headerView.tv_point_number.text = pointCount.toString() + ""
                        }
                    }
                } else {
                    // Server errors are only logged, and the header keeps its previous value.
                    LogUtils.e("获取失败： " + result.errMsg)
                }
            }

            // Network failures are ignored here, with no toast or retry.
            override fun onFailed(exception: HttpException, msg: String) {

            }
        })
    }


}
