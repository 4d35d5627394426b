/*
 * Shows the details of a training course. On setup it reads classId from the bundle and fetches
 * the course from the server. The returned TrainRespDTO then fills the header, cover image, file
 * list, Q&A list and the praise/collect bottom bar. That DTO is shared state: praise and collect
 * clicks read its flags to choose between the do and undo requests, update its counts on success
 * and redraw the bottom bar. Video playback runs through the player base class, and
 * switchFullScreen pairs each orientation request with resizing the video, curtain and cover
 * views.
 */
package com.evnotra.ynnb.cloud_classroom.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout

import com.evnotra.cna.cloud_classroom.adapter.QuestionAnswersAdapter
import com.evnotra.cna.cloud_classroom.fragment.QuestionFragment
import com.evnotra.ynnb.R
import com.evnotra.ynnb.cloud_classroom.adapter.CloudTrainFileAdapter
import com.evnotra.ynnb.ijkplayer.activities.IjkPlayerBaseActivity
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CNACacheUtil
import com.evnotra.ynnb.utils.CommonUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.cna.CourseQuestionAppRespDTO
import com.evnotra.ynnb.vo.cna.TrainRespDTO
import com.lidroid.xutils.exception.HttpException
import com.nostra13.universalimageloader.core.ImageLoader
import kotlinx.android.synthetic.main.activity_cloud_train_detail.*

/**
 * 学术培训课程详情
 */
class CloudTrainDetailActivity : IjkPlayerBaseActivity(), View.OnClickListener {

    private var rootView: View? = null
    // Null until the detail request succeeds; the click handlers that dereference it with !! rely
    // on that success having happened first.
    private var trainRespDTO: TrainRespDTO? = null
    private var trainCourseFileAdapter: CloudTrainFileAdapter? = null
    // Read from the bundle key "classId", defaulting to 0 when absent, and sent as the "id"
    // parameter of every request in this class.
    private var classId: Long = 0
    // Copied from the DTO's counts in initCourseView; the bottom bar reads its counts from the DTO
    // itself, not from these two fields.
    private var praiseNum = 0
    private var collectNum = 0

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_cloud_train_detail, null)
        // The content view must be set before initViews, because the synthetic view accessors look
        // the views up in it.
        setContentView(rootView)
        setTitleVisibility(View.GONE)
        classId = bundle.getLong("classId", 0L)
        // Only the listeners that work without course data are attached here; the praise, collect
        // and ask listeners wait until initBottomInfo runs after a successful fetch.
        initViews()
        getData()
    }

    private fun initViews() {
        iv_play_video.setOnClickListener(this)
        tv_play_not_wifi.setOnClickListener(this)
        tv_switch_video_full.setOnClickListener(this)
        tv_intro_expend.setOnClickListener(this)
    }

    private fun getData() {
        // Both callbacks dismiss this dialog. A transport failure only closes it, while a
        // non-success result also shows the server's message.
        showLoading2("")
        val params = HashMap<String, String>()
        params.put("id", classId.toString())
        HttpUtil.sendGetRequest(this, "http://api.example/nursing-branch-web/app-api/train/info/detail", params, false,
                object : HttpStringCallback<String>() {
                    override fun onFailed(exception: HttpException?, msg: String?) {
                        dismissProgressDialog()
                    }

                    override fun onSucceed(result: BaseResult) {
                        dismissProgressDialog()
                        if (result.isSuccess) {
                            trainRespDTO = result.toObject(TrainRespDTO().javaClass)
                            // initCourseView runs first so the cover, file list and Q&A list are
                            // filled before the bottom bar appears.
                            initCourseView()
                            initBottomInfo(trainRespDTO!!)
                            // The view count is only incremented for logged-in users, and the
                            // response of that request is not used.
                            if (CNACacheUtil.getLoginState()) {
                                // 加阅读数
                                addReadNumber()
                            }
                        } else {
                            showToast(result.errMsg)
                        }
                    }
                })
    }

    /**
     * 初始化底部操作
     */
    private fun initBottomInfo(trainRespDTO: TrainRespDTO) {
        // The bar stays hidden until data arrives; switchFullScreen hides and shows it again when
        // the video is resized.
        ll_bottom.visibility = View.VISIBLE

        // 是否点赞
        if (trainRespDTO.isHasClick) {
            iv_praise.setBackgroundResource(R.drawable.praise_seleceted)
            tv_praise_number.setTextColor(resources.getColor(R.color.cna_main_color))
        } else {
            iv_praise.setBackgroundResource(R.drawable.praise_normal)
            tv_praise_number.setTextColor(resources.getColor(R.color.gray6))
        }
        // For example, a numClick of 12 renders as "赞(12)"; the selected or normal drawable and
        // colour above follow isHasClick.
        tv_praise_number.text = "赞(${trainRespDTO.numClick})"

        // 是否收藏
        if (trainRespDTO.isHasFav) {
            iv_collect.setBackgroundResource(R.drawable.collect_seleceted)
            tv_collect_number.setTextColor(resources.getColor(R.color.cna_main_color))
        } else {
            iv_collect.setBackgroundResource(R.drawable.collect_normal)
            tv_collect_number.setTextColor(resources.getColor(R.color.gray6))
        }
        tv_collect_number.text = "收藏(${trainRespDTO.numFav})"
        // Attaching these here means they exist only once the DTO is loaded; calling this again
        // after praise or collect just re-sets the same listener.
        ll_praise.setOnClickListener(this)
        ll_collect.setOnClickListener(this)
        ll_ask.setOnClickListener(this)
    }

    /**
     * 初始化课程信息
     */
    private fun initCourseView() {
        if (trainRespDTO != null) {
            praiseNum = trainRespDTO!!.numClick
            collectNum = trainRespDTO!!.numFav

            tv_course_name.text = trainRespDTO!!.courseName
            // For example, a numView of 35 gives "35人已浏览".
            tv_study_amount.text = "" + trainRespDTO!!.numView + "人已浏览"
            tv_org_name.text = trainRespDTO!!.expertName
            tv_course_intro.text = trainRespDTO!!.courseInfo

            // The price label is fixed text and does not depend on the DTO.
            tv_truly_buy_price.text = "限时免费"

            // 取视频封面
            val attachment = trainRespDTO!!.attachment
            if (!BaseUtil.isEmpty(attachment) && attachment[0].type != 2) {
                val doc = attachment[0]
                ImageLoader.getInstance().displayImage(doc.imageUrl, iv_video_capture)
            } else {
                if (!BaseUtil.isEmpty(trainRespDTO!!.imageUrl) && trainRespDTO!!.imageUrl.startsWith("http", true)) {
                    ImageLoader.getInstance().displayImage(trainRespDTO!!.imageUrl, iv_video_capture)
                }
            }

            // 课程文件列表
            initCourseFileList(trainRespDTO!!)

            // 答疑列表
            initQaList(trainRespDTO!!)
        }
    }

    // 答疑列表
    private fun initQaList(trainRespDTO: TrainRespDTO) {
        // The hint is clickable even when the list is empty, so the full Q&A screen can still be
        // opened.
        rl_qa_hint.setOnClickListener(this)
        if (!BaseUtil.isEmpty(trainRespDTO.courseQuestionList)) {
            // The adapter takes an ArrayList, so the DTO's list is cast to one.
            val adapter = QuestionAnswersAdapter(this, trainRespDTO.courseQuestionList as ArrayList<CourseQuestionAppRespDTO>)
            lv_qa.adapter = adapter
        }
    }

    /**
     * 初始化视频列表
     */
    private fun initCourseFileList(trainRespDTO: TrainRespDTO) {
        // The adapter is created once; later calls reuse it and only reset its data.
        if (trainCourseFileAdapter == null) {
            trainCourseFileAdapter = CloudTrainFileAdapter(this, trainRespDTO)
            lv_course_file.adapter = trainCourseFileAdapter
            // A list item click becomes a click on the row view itself, so whatever listener that
            // row view carries does the work.
            lv_course_file.setOnItemClickListener { adapterView, view, i, l ->
                view.performClick()
            }
        } else {
            trainCourseFileAdapter!!.resetData(trainRespDTO)
            trainCourseFileAdapter!!.notifyDataSetChanged()
        }

        // The play icon is only shown when there are attachments; nothing here hides it again.
        if (!BaseUtil.isEmpty(trainRespDTO.attachment)) {
            iv_play_video.visibility = View.VISIBLE
        }

    }

    override fun videoTimeCallback(currentMilliseconds: Int) {
        super.videoTimeCallback(currentMilliseconds)
        // The first time callback means playback has started, so the play icon is removed.
        if (iv_play_video.visibility == View.VISIBLE) {
            iv_play_video.visibility = View.GONE
        }

        if (mVideoView != null) {
            val totalTime = mVideoView.duration
            val left = totalTime - mVideoView.currentPosition

            // A 60000 ms video at position 58500 leaves 1500, so a playing video returns to
            // portrait. A negative remainder, or one above 2000, does nothing.
            if (left in 0..2000) {
                if (mVideoView.isPlaying) {
                    toPortrait()
                }
            }

            if (mVideoView.isPlaying) {
                rl_buy_on_screen.visibility = View.GONE
            }
        }
    }

    /**
     * 转化为竖屏
     */
    private fun toPortrait() {
        // switchFullScreen toggles the orientation, so it is only called while in landscape, which
        // makes this a one-way move to portrait.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchFullScreen()
        }
    }

    /**
     * 全屏切换
     */
    private fun switchFullScreen() {
        if (mVideoView != null) {
            // 切换屏幕方向
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            // 改变video的属性
            val smallHeight = CommonUtil.dip2px(this, 200f)
            val videoLp = mVideoView.layoutParams as RelativeLayout.LayoutParams
            val curtainLp = v_curtain.layoutParams as RelativeLayout.LayoutParams
            val imageLp = iv_video_capture.layoutParams as RelativeLayout.LayoutParams
            // The 10px tolerance decides the direction. With smallHeight 600, a 600px video gives
            // 600 <= 610, so it expands to MATCH_PARENT and the bar is hidden. Once expanded, the
            // height is MATCH_PARENT (-1), so 600 <= 9 fails and the views shrink back.
            if (smallHeight <= videoLp.height + 10) {
                ll_bottom.visibility = View.GONE
                videoLp.height = RelativeLayout.LayoutParams.MATCH_PARENT
                curtainLp.height = RelativeLayout.LayoutParams.MATCH_PARENT
                imageLp.height = RelativeLayout.LayoutParams.MATCH_PARENT
            } else {
                ll_bottom.visibility = View.VISIBLE
                videoLp.height = smallHeight
                curtainLp.height = smallHeight
                imageLp.height = smallHeight
            }
            // The modified params are set back on each view so the new heights are applied.
            mVideoView.setLayoutParams(videoLp)
            v_curtain.setLayoutParams(curtainLp)
            iv_video_capture.setLayoutParams(imageLp)
        }
    }

    override fun onPause() {
        super.onPause()
        if (trainCourseFileAdapter != null) {
            // Progress is saved through the adapter on every pause, as long as the file list has
            // been built.
            trainCourseFileAdapter!!.saveVideoProgressForActivity()
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_play_not_wifi -> playVideoNotWifi()
            R.id.tv_switch_video_full -> switchFullScreen()
            R.id.iv_play_video -> playIconPlay()
            R.id.ll_praise -> {
                if (CNACacheUtil.getLoginState()) {
                    // The current flag is passed along so operatefun can pick the undo or do
                    // request.
                    operatefun(1, trainRespDTO!!.isHasClick)
                } else {
                    showToast("请先登录")
                }
            }
            R.id.ll_collect -> {
                if (CNACacheUtil.getLoginState()) {
                    operatefun(2, trainRespDTO!!.isHasFav)
                } else {
                    showToast("请先登录")
                }
            }
            R.id.ll_ask -> {
                // 提问
                if (CNACacheUtil.getLoginState()) {
                    val qf = QuestionFragment.newInstance(trainRespDTO!!.id, trainRespDTO!!.courseName)
                    // The fragment gets the course id and name, and is shown through the platform
                    // fragment manager.
                    qf.show(fragmentManager, "QUESTION_FRAGMENT")
                } else {
                    showToast("请先登录")
                }
            }
            R.id.rl_qa_hint -> {
                // 答疑列表
                val bundle = Bundle()
                // The id is passed as a string, together with the "course" origin marker.
                bundle.putString("id", trainRespDTO!!.id.toString())
                bundle.putString("pageFrom", "course")
                TransitionUtil.startActivity(this, QuestionsAnswersListActivity::class.java, bundle)
            }
            R.id.tv_intro_expend -> expendIntro()
        }
    }

    /**
     * 非wifi环境下点击"继续播放"
     */
    private fun playVideoNotWifi() {
        if (trainCourseFileAdapter != null && trainCourseFileAdapter!!.data != null) {

            // 隐藏提示WiFi下继续播放布局
            rl_wifi_alert.visibility = View.GONE

            // 找到选中的课程视频
            var selectPosition = 0
            // Each selected row overwrites selectPosition, so the last selected row wins; with no
            // selection it stays 0 and the first attachment plays.
            for ((index, dto) in trainCourseFileAdapter!!.data.withIndex()) {
                if (dto.isSelected) {
                    selectPosition = index
                }
            }

            if (selectPosition >= 0 && trainRespDTO != null) {
                // Adapter rows are matched to attachments by index, and an index past the
                // attachment list is skipped.
                if (trainRespDTO!!.attachment.size > selectPosition) {
                    val doc = trainRespDTO!!.attachment[selectPosition]
                    setUpVideoPlayer(doc.url, 0)
                }
            }
        }
    }

    /**
     * 播放图标
     */
    private fun playIconPlay() {
        iv_play_video.visibility = View.GONE
        // The icon is only visible when attachments exist, so row 0 is normally present when this
        // simulates a click on it.
        lv_course_file.performItemClick(lv_course_file.getChildAt(0), 0, 0)
    }

    override fun onSetUp() {
        super.onSetUp()
        // 取消背景图片显示
        iv_video_capture.visibility = View.GONE
    }

    // oprate 1 means praise and any other value means collect; isClick is the current state, and
    // true sends the undo request.
    private fun operatefun(oprate: Int, isClick: Boolean) {
        val params = HashMap<String, String>()
        params.put("id", classId.toString())
        val operateUrl: String

        if (oprate == 1) {
            // 点赞
            operateUrl = if (isClick) {
                "http://api.example/nursing-branch-web/app-api/train/like/undo"
            } else {
                "http://api.example/nursing-branch-web/app-api/train/like/do"
            }
        } else {
            // 收藏
            operateUrl = if (isClick) {
                "http://api.example/nursing-branch-web/app-api/train/fav/undo"
            } else {
                "http://api.example/nursing-branch-web/app-api/train/fav/do"
            }
        }

        HttpUtil.sendPostRequest(this, operateUrl, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
                showToast(msg)
            }

            // On success the local flag is flipped and the count adjusted without a refetch. For
            // example, an unpraised course with 4 praises becomes praised with 5, then
            // initBottomInfo redraws the bar.
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    if (oprate == 1) {
                        // 点赞
                        trainRespDTO!!.isHasClick = !isClick
                        if (isClick) {
                            trainRespDTO!!.numClick--
                        } else {
                            trainRespDTO!!.numClick++
                        }
                    } else {
                        // 收藏
                        trainRespDTO!!.isHasFav = !isClick
                        if (isClick) {
                            trainRespDTO!!.numFav--
                        } else {
                            trainRespDTO!!.numFav++
                        }
                    }
                    initBottomInfo(trainRespDTO!!)
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * 展开或收起简介
     */
    private fun expendIntro() {
        // The expanded state is read from the button text: "全部展开  " contains "展开", while "收起  "
        // does not.
        val expendHint = tv_intro_expend.text.toString()

        if (expendHint.contains("展开")) {
            tv_intro_expend.text = "收起  "
            val drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_up_gray)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_intro_expend.setCompoundDrawables(null, null, drawable, null)
            // 100 lines stands in for expanded. If the intro fits in 3 lines, the button is hidden
            // and a "no more" toast is shown.
            tv_course_intro.maxLines = 100
            if (tv_course_intro.lineCount <= 3) {
                tv_intro_expend.visibility = View.GONE
                showToast("没有更多了哦~")
            }
        } else {
            tv_intro_expend.text = "全部展开  "
            val drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_down_gray)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tv_intro_expend.setCompoundDrawables(null, null, drawable, null)
            // Collapsing restores the 3-line limit used for the truncated intro.
            tv_course_intro.maxLines = 3
        }
    }

    /**
     * 课程阅读数增加1
     */
    private fun addReadNumber() {
        val params = HashMap<String, String>()
        params.put("id", classId.toString())
        // Both callbacks are empty, so a failed read-count update goes unnoticed by the user.
        HttpUtil.sendPostRequest(this, "http://api.example/nursing-branch-web/app-api/train/view/do", params, false,
                object : HttpStringCallback<String>() {
                    override fun onFailed(exception: HttpException, msg: String) {

                    }

                    override fun onSucceed(result: BaseResult) {

                    }
                })
    }

    // These are public so that code holding this activity can show or hide the Wi-Fi alert and the
    // on-screen buy layouts.
    fun getRlWifiAlert(): RelativeLayout {
        return rl_wifi_alert
    }

    fun getRlBuyOnScreen(): RelativeLayout {
        return rl_buy_on_screen
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //全屏
            val attrs = window.attributes
            // Landscape adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS; portrait removes both, and
            // any other orientation leaves the flags unchanged.
            attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.attributes = attrs
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //非全屏
            val attrs = window.attributes
            // Combining with the inverted mask clears only the fullscreen bit and keeps every
            // other window flag.
            attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = attrs
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

}
