/*
 * Shows one course's details. setUpUI reads the course id and title from the launching bundle,
 * then getData fetches the course record. On success it stores the record in courseRespDTO, loads
 * its detail page into the WebView, counts a view for logged-in users and fills the bottom bar.
 * The like and favourite buttons post a do or undo request chosen from the stored flags, then
 * change that same object's flag and count and redraw through setView. The click handlers read
 * courseRespDTO, and their listeners are only attached in setView, which runs after a record has
 * been stored.
 */
package com.evnotra.ynnb.cloud_classroom.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.cna.cloud_classroom.adapter.QuestionAnswersAdapter
import com.evnotra.cna.cloud_classroom.fragment.QuestionFragment
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.ui.view.NoScrollListView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CNACacheUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.utils.webview.WebViewUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.cna.CourseQuestionAppRespDTO
import com.evnotra.ynnb.vo.cna.CourseRespDTO
import com.lidroid.xutils.exception.HttpException
import com.tencent.smtt.sdk.WebView

/**
 * 描述：课程详情
 */
class CloudEducationDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Course id sent as the "id" parameter by getData, operatefun and addReadNubmber.
     */
    private var classId: Long = 0
    /**
     * Record from the last successful detail response, null until then; operatefun edits its flags
     * and counts in place so setView can redraw without fetching again.
     */
    private var courseRespDTO: CourseRespDTO? = null
    private var className: String = ""
    private lateinit var wbCourseDetail: WebView
    private lateinit var rootView: View

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_cloud_education_detail, null)
        setContentView(rootView)
        // Falls back to 1 when the launcher passes no "classId".
        classId = bundle.getLong("classId", 1)
        className = bundle.getString("className", "课程详情")
        title = className
        wbCourseDetail = findViewById(R.id.wb_courseDetail)
        getData()
    }

    /**
     * 获取课程详情
     */
    private fun getData() {
        val params = HashMap<String, String>()
        params["id"] = classId.toString()
        // Each callback dismisses the progress dialog before doing anything else.
        HttpUtil.sendGetRequest(this, "http://api.example/nursing-branch-web/app-api/course/info/detail", params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    courseRespDTO = result.toObject(CourseRespDTO::class.java)
                    // When parsing gives null, the page is not loaded and no listeners are
                    // attached, so the buttons stay inert.
                    if (courseRespDTO != null) {
                        // 初始化webview
                        initWebView()
                        // Only logged-in users are counted as viewers, and the result of that
                        // request is ignored.
                        if (CNACacheUtil.getLoginState()) {
                            addReadNubmber()
                        }
                        // 设置界面
                        setView(courseRespDTO!!)
                    }

                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * 设置界面显示
     */
    private fun setView(courseRespDTO: CourseRespDTO) {
        // setView runs after the first load and again after each like or favourite change, so it
        // sets every state in both branches instead of relying on layout defaults.
        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
        // Guests do not see the ask button or the question hint.
        if (CNACacheUtil.getLoginState()) {
            findViewById<LinearLayout>(R.id.ll_ask).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_qa_hint).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_ask).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_qa_hint).visibility = View.GONE
        }
        // 赞
        if (courseRespDTO.isHasClick) {
            findViewById<ImageView>(R.id.iv_zan).setBackgroundResource(R.drawable.praise_seleceted)
            findViewById<TextView>(R.id.tv_zanNumber).setTextColor(resources.getColor(R.color.cna_main_color))
        } else {
            findViewById<ImageView>(R.id.iv_zan).setBackgroundResource(R.drawable.praise_normal)
            findViewById<TextView>(R.id.tv_zanNumber).setTextColor(resources.getColor(R.color.gray6))
        }
        // For example, numClick 5 gives the label "赞(5)".
        findViewById<TextView>(R.id.tv_zanNumber).text = "赞(" + courseRespDTO.numClick + ")"

        // 收藏
        if (courseRespDTO.isHasFav) {
            findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.drawable.collect_seleceted)
            findViewById<TextView>(R.id.tv_collectNumber).setTextColor(resources.getColor(R.color.cna_main_color))
        } else {
            findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.drawable.collect_normal)
            findViewById<TextView>(R.id.tv_collectNumber).setTextColor(resources.getColor(R.color.gray6))
        }
        findViewById<TextView>(R.id.tv_collectNumber).text = "收藏(" + courseRespDTO.numFav + ")"
        // 设置问答adapter
        if (!BaseUtil.isEmpty(courseRespDTO.courseQuestionList)) {
            // The cast requires the parsed list to be an ArrayList at runtime; any other List type
            // throws ClassCastException.
            val questionAnswersAdapter = QuestionAnswersAdapter(this, (courseRespDTO.courseQuestionList as ArrayList<CourseQuestionAppRespDTO>))
            findViewById<NoScrollListView>(R.id.lv_qa).adapter = questionAnswersAdapter
        }
        // Listeners are attached here rather than in setUpUI, so the buttons only respond once a
        // course has loaded; later calls just set the same listener again.
        findViewById<LinearLayout>(R.id.ll_zan).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_collect).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_ask).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_qa_hint).setOnClickListener(this)
    }

    /**
     * 初始化webview
     */
    private fun initWebView() {
        WebViewUtil.initWebSetting(wbCourseDetail)
        // Reads the courseRespDTO field, so it must run after getData has stored the record.
        if (!BaseUtil.isEmpty(courseRespDTO!!.detailUrl)) {
            // For example, detailUrl "u", id 7 and a logged-in user give "u?id=7&isLogin=true".
            wbCourseDetail.loadUrl("${courseRespDTO!!.detailUrl}?id=${courseRespDTO!!.id}&isLogin=${CNACacheUtil.getLoginState()}")
        } else {
            showToast("温馨提示，课程链接不存在！")
        }
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View?) {
        when (v!!.getId()) {
            // 点赞
            R.id.ll_zan -> {
                if (CNACacheUtil.getLoginState()) {
                    // Passes the current flag, so a course already liked gets the undo request.
                    operatefun(1, courseRespDTO!!.isHasClick)
                } else {
                    showToast("请先登录")
                }
            }
            // 收藏
            R.id.ll_collect -> {
                if (CNACacheUtil.getLoginState()) {
                    operatefun(2, courseRespDTO!!.isHasFav)
                } else {
                    showToast("请先登录")
                }
            }
            // 向老师提问
            R.id.ll_ask -> {
                // There is no login check here because setView only shows this button to logged-in
                // users.
                var questionFragment = QuestionFragment.newInstance(courseRespDTO!!.id, courseRespDTO!!.courseName)
                questionFragment.show(fragmentManager, "QUESTION_FRAGMENT")
            }
            // 查看更多问答
            R.id.rl_qa_hint -> {
                var bundle = Bundle()
                // The list screen receives the course id as a string.
                bundle.putString("id", courseRespDTO!!.id.toString())
                bundle.putString("pageFrom", "course")
                TransitionUtil.startActivity(this, QuestionsAnswersListActivity::class.java, bundle)
            }

        }
    }

    /**
     * 赞 / 收藏，已操作过则撤销
     */
    private fun operatefun(type: Int, isLike: Boolean) {
        // A type of 1 selects the like endpoints and any other value selects favourite; isLike
        // true selects undo and false selects do.
        var operateUrl = ""
        val params = HashMap<String, String>()
        params["id"] = classId.toString()
        if (type == 1) {
            if (isLike) {
                operateUrl = "http://api.example/nursing-branch-web/app-api/course/like/undo"
            } else {
                operateUrl = "http://api.example/nursing-branch-web/app-api/course/like/do"
            }
        } else {
            if (isLike) {
                operateUrl = "http://api.example/nursing-branch-web/app-api/course/fav/undo"
            } else {
                operateUrl = "http://api.example/nursing-branch-web/app-api/course/fav/do"
            }
        }
        HttpUtil.sendPostRequest(this, operateUrl, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                // isLike is the flag captured at click time, not re-read, and the local state
                // changes only on success. For example, isHasFav false with numFav 3 posts fav/do,
                // then sets isHasFav true and numFav 4, shown as "收藏(4)".
                if (result.isSuccess) {
                    if (type == 1) {
                        courseRespDTO!!.isHasClick = !isLike
                        if (isLike) {
                            courseRespDTO!!.numClick--
                        } else {
                            courseRespDTO!!.numClick++
                        }
                    } else {
                        courseRespDTO!!.isHasFav = !isLike
                        if (isLike) {
                            courseRespDTO!!.numFav--
                        } else {
                            courseRespDTO!!.numFav++
                        }
                    }
                    // Redraws the icons, colours and counts from the updated record.
                    setView(courseRespDTO!!)
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * 成功点击阅读，看过此课程
     */
    private fun addReadNubmber() {
        val params = HashMap<String, String>()
        params["id"] = classId.toString()
        // Both callbacks are empty, so a failure shows no toast and nothing is dismissed.
        HttpUtil.sendPostRequest(this, "http://api.example/nursing-branch-web/app-api/course/view/do", params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException, msg: String) {
            }

            override fun onSucceed(result: BaseResult) {
            }
        })
    }

    /**
     * 销毁webview
     */
    override fun onDestroy() {
        super.onDestroy()
        // Looks the view up again instead of using wbCourseDetail, and destroys it after
        // super.onDestroy has run.
        if (findViewById<WebView>(R.id.wb_courseDetail) != null) {
            findViewById<WebView>(R.id.wb_courseDetail).destroy()
        }
    }
}
