/*
 * Shows one training course's detail page and drives its learning flow: it reads the course type
 * and ids from the launch bundle, fetches the course detail over HTTP, and keeps the response in
 * appVO. The header, the file list adapter and the bottom action bar are all built from appVO, so
 * each reload (after sign-up, after a QR scan result, after a test broadcast) rewrites that shared
 * object and redraws from it. While a video plays, per-tick callbacks count watch time, upload it
 * or cache it per releaseId, and keep the last three play positions so forward seeks can be pulled
 * back. Near an inserted question's time, a countdown appears and the video pauses behind a
 * question dialog. currentBoardFile is the index into the detail's file list that the play,
 * upload, seek and back handlers all share.
 */
package com.evnotra.ynnb.training

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.LocalBroadcastManager
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.apkfuns.logutils.LogUtils
import com.evnotra.ynnb.R
import com.evnotra.ynnb.ijkplayer.activities.IjkPlayerBaseActivity
import com.evnotra.ynnb.training.adapter.CourseFileLearnAdapter
import com.evnotra.ynnb.training.adapter.STCourseFileLearnAdapter
import com.evnotra.ynnb.training.elective.activity.TestRecordsActivity
import com.evnotra.ynnb.training.exam.DoTestActivity
import com.evnotra.ynnb.training.fragment.videoexam.DoDialogFragment
import com.evnotra.ynnb.ui.view.AlertDialog
import com.evnotra.ynnb.ui.view.NoScrollListView
import com.evnotra.ynnb.ui.view.PopupWindowNougat
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.CommonUtil
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.Constants
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.utils.StringUtils
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.CouserDetailRespForAppVO
import com.evnotra.ynnb.vo.ExerciseRecordRespVO
import com.google.common.collect.ImmutableMap
import com.lidroid.xutils.exception.HttpException

import org.xutils.common.Callback.Cancelable

import java.util.Date
import java.util.HashMap
import java.util.TreeMap
import java.util.concurrent.ConcurrentLinkedQueue

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Activity built on the IjkPlayer base activity, which supplies mVideoView and the player
 * callbacks overridden below; it is its own click listener for every view wired in initClicks.
 * Most methods read the shared appVO and currentBoardFile, so they assume a detail response has
 * arrived and bail out or show a toast when it has not.
 */
class TrainCourseLearnActivity : IjkPlayerBaseActivity(), View.OnClickListener {

    /**
     * Full course detail endpoint, used by getTCourseData to render the page and again by doTest
     * for a fresh learnedAllCourses check before a test.
     */
    private val GET_SUBJECT_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/course/v2.6.3/getCourseDetail"
    /**
     * Detail endpoint for the scene path, used only when trainType equals STAND_TRAIN_TYPE_SCENE
     * and queried by relationId instead of releaseId and courseId.
     */
    private val GET_ST_SUBJECT_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/read/standardTrain/v2.7.3/sceneTrainDetail"
    /**
     * Asks whether the course content changed since this user joined; a response body of 1 opens
     * the update dialog in getUpdateFlag.
     */
    private val GET_UPDATE_FLAG = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/course/v1.0.1/updateCourseJudge"

    /* 加入在培训 */
    private val JOIN_THE_TRAIN = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/course/write/joinMyCourse"

    /* 报名或者取消报名 */
    internal val SIGN_UP_OR_NOT = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/course/write/v2.6.3/signUp"

    /*课程文件适配器*/
    private var courseFileLearnAdapter: CourseFileLearnAdapter? = null
    /**
     * Adapter for the scene path; learnCourseFile, onBackPressed and onComplete check or use only
     * courseFileLearnAdapter, which stays null on this path.
     */
    private var stCourseFileLearnAdapter: STCourseFileLearnAdapter? = null

    /**
     * Holds the handle returned by whichever detail request was sent last; each getData call
     * overwrites it.
     */
    internal var cancelableGetSubjectDetail: Cancelable? = null

    /**
     * Null until the first successful detail response, then replaced by a new object on every
     * reload; the setter is private, so only the response handlers in this class assign it.
     */
    var appVO: CouserDetailRespForAppVO? = null
        private set

    /**
     * Read from the bundle with TRAIN_TYPE_OBLIGATE as the default; it selects the detail
     * endpoint, the study-board branch and whether the bottom bar returns after leaving full
     * screen.
     */
    var trainType: Int = 0 //课程类型 1: 在培训 2: 选修课
        private set
    /**
     * Set from the bundle only for non-scene types, so it stays 0 on the scene path; doTest and
     * getUpdateFlag send this value rather than appVO.courseId.
     */
    private var courseId: Long = 0
    /**
     * Key for the cached watch time, the sign-up and sign-out requests, and the scan screens; it
     * stays 0 on the scene path because setUpUI reads only relationId there.
     */
    var releaseId: Long = 0
    /**
     * Only changes which toast a tap on a disabled practise row shows.
     */
    private var overdueFlag: Int = 0 //是否过期
    /**
     * Starts from the bundle and is flipped between 0 and 1 by postJoinTrainData; a value of 1 at
     * startup triggers the update check, and the value 100 hides both practise rows and keeps the
     * study board in front of the video.
     */
    var joinLearnFlag: Int = 0 //是否加入培训
        private set

    /**
     * Inflated once in setUpUI and set as the content view before any findViewById lookups run.
     */
    private lateinit var rootView: View

    /*scene*/
    private var relationId: Long = 0

    /**
     * Created on the first tap of the triple-dot button and reused on later taps.
     */
    private var rightPopupWindow: PopupWindowNougat? = null

    /**
     * Set by ReloadDetailReceiver so the next getTCourseData response redraws only the bottom bar;
     * that response clears it again, while getSTCourseData neither reads nor clears it.
     */
    private var onlyInitBottom: Boolean = false

    /**
     * The order matters: the bundle decides which ids exist, the layout must be set before the
     * player and views are used, and the receiver is registered last and unregistered in
     * onDestroy.
     */
    override fun setUpUI(savedInstanceState: Bundle?) {
        trainType = bundle.getInt("trainType", TRAIN_TYPE_OBLIGATE)
        if (trainType == STAND_TRAIN_TYPE_SCENE) {
            relationId = bundle.getLong("relationId")
        } else {
            releaseId = bundle.getLong("releaseId")
            courseId = bundle.getLong("courseId")
            joinLearnFlag = bundle.getInt("joinLearnFlag")
            overdueFlag = bundle.getInt("overdueFlag")
        }
        rootView = layoutInflater.inflate(R.layout.activity_train_course_learn, null)
        setContentView(rootView)
        setTitleVisibility(View.GONE)
        // Prepares the player with no source at position 0; a real URL is given later by
        // playVideoNotWifi.
        setUpVideoPlayer("", 0)
        // Only a non-scene launch can set joinLearnFlag, so the update check never runs on the
        // scene path.
        if (joinLearnFlag == 1) {//已经加入培训
            getUpdateFlag()
        }
        getData()
        // manager is lateinit and onDestroy uses it, so this assignment must happen on every
        // launch before the activity can be destroyed.
        manager = LocalBroadcastManager.getInstance(this)
        // The action string must match exactly the one broadcast after a test, or the bottom bar
        // will not refresh when the user returns.
        manager.registerReceiver(reloadDetailReceiver, IntentFilter("RELOAD_COURSE_DETAIL_AFTER_TEST"))
    }

    /**
     * Runs after every successful detail response, before the views are filled; setOnClickListener
     * replaces the previous listener, so repeated calls do not stack handlers.
     */
    private fun initClicks() {
        findViewById<TextView>(R.id.tv_learn_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_triple_dot).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_play_not_wifi).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_intro_expend).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_practise_enable).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_practise_disable).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_so_practise_enable).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_so_practise_disable).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.ll_sign_up_enable).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.ll_sign_enable).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sign_out).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_switch_video_full).setOnClickListener(this)
    }

    /**
     * Single entry point for reloading the detail; it is called at startup, after sign-up or
     * cancel, after a scan result, after the update request, and by the reload receiver.
     */
    internal fun getData() {
        if (trainType == STAND_TRAIN_TYPE_SCENE)
            getSTCourseData()
        else
            getTCourseData()
    }

    /**
     * The scene path fills only the name, time, place and learner count, attaches the scene
     * adapter, and hides the teacher, credit, level, intro, learn button and the whole bottom bar.
     */
    private fun getSTCourseData() {
        showLoading2("")
        val params = ImmutableMap.of(
                "studentId", CacheUtil.getUserId(),
                "relationId", "" + relationId,
                "queryType", "1"
        )
        this.cancelableGetSubjectDetail = HttpUtil.sendGetRequest(this, GET_ST_SUBJECT_DETAIL, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // The response body is converted only on success; on a failed result the
                    // previous appVO stays and only the error message is shown.
                    this@TrainCourseLearnActivity.appVO = result.toObject(CouserDetailRespForAppVO::class.java)
                    initClicks()
                    val appVO = this@TrainCourseLearnActivity.appVO
                    if (appVO != null) {
                        findViewById<TextView>(R.id.tv_train_name).text = appVO.courseName
                        findViewById<TextView>(R.id.tv_train_time).text = DateUtil.formatDate(DateUtil.TIMES_YMDHM, appVO.startTime) + " 至 " + DateUtil.formatDate(DateUtil.TIMES_YMDHM, appVO.endTime)
                        findViewById<TextView>(R.id.tv_train_address).text = appVO.trainPlace
                        findViewById<TextView>(R.id.tv_learn_number).text = appVO.learnNum.toString() + "人学习"

                        findViewById<NoScrollListView>(R.id.lv_files).visibility = View.VISIBLE
                        stCourseFileLearnAdapter = STCourseFileLearnAdapter(this@TrainCourseLearnActivity, appVO)
                        findViewById<NoScrollListView>(R.id.lv_files).adapter = stCourseFileLearnAdapter
                        // 点击交给条目自身的视图处理
                        findViewById<NoScrollListView>(R.id.lv_files).onItemClickListener = AdapterView.OnItemClickListener { _, view, _, _ -> view?.performClick() }

                        findViewById<LinearLayout>(R.id.ll_train_teacher).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_train_credit).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_train_level).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_course_detail_intro).visibility = View.GONE

                        findViewById<TextView>(R.id.tv_learn_status).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_learn_btn).visibility = View.GONE
                        // The bottom bar stays hidden on this path, and onSwitchScreen also keeps
                        // it hidden when leaving full screen.
                        findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
                    }
                } else {
                    showToast(result.errMsg)
                }
            }

            // Network failure only closes the loading dialog; on the first load appVO stays null
            // and the screen keeps its empty layout.
            override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
            }
        })
    }

    /**
     * Sends releaseId, accountId, courseId and a fixed queryVersion; doTest builds the same set of
     * parameters for its own check.
     */
    private fun getTCourseData() {
        showLoading2("")
        val params = ImmutableMap.of(
                "releaseId", "" + releaseId,
                "accountId", CacheUtil.getUserId(),
                "courseId", "" + courseId,
                "queryVersion", "2930"
        )
        this.cancelableGetSubjectDetail = HttpUtil.sendGetRequest(this, GET_SUBJECT_DETAIL, params, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    this@TrainCourseLearnActivity.appVO = result.toObject(CouserDetailRespForAppVO::class.java)
                    initClicks()
                    val appVO = this@TrainCourseLearnActivity.appVO
                    if (appVO != null) {
                        appVO.releaseId = appVO.releaseId
                        if (appVO.courseId > 0) {
                            appVO.courseId = appVO.courseId
                        }
                        // A receiver-triggered reload redraws only the bottom bar and clears the
                        // flag, so the file list, header and currentBoardFile stay as they were;
                        // any other reload runs the full refreshUI.
                        if (onlyInitBottom) {
                            showBottom(appVO)
                            onlyInitBottom = false
                        } else {
                            refreshUI()
                        }
                    }
                } else {
                    showToast(result.errMsg)
                }
            }

            override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
            }
        })
    }

    /**
     * The order is required: showStudyBoardContent settles currentBoardFile before the file list
     * is built and before the bottom bar reads the same appVO; the final scroll resets the page to
     * the top after the redraw. appVO must be non-null here.
     */
    private fun refreshUI() {
        showStudyBoardContent(appVO!!)
        initCourseIntro()
        initCourseFileList()
        /*底部展示*/
        showBottom(appVO)

        /*初始化视图滚动*/
        findViewById<ScrollView>(R.id.sv_course_content).scrollTo(0, 0)
    }

    /**
     * trainModel 0 hides the scene flag and address row, 1 shows the flag, and any other value
     * leaves both as they are; a level other than 1 or 2 keeps whatever text the level label
     * already had.
     */
    private fun initCourseIntro() {
        val appVO = this.appVO
        if (appVO != null) {
            when (appVO.trainModel) {
                0 -> {
                    findViewById<TextView>(R.id.tv_scene_flag).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_train_address).visibility = View.GONE
                }
                1 -> findViewById<TextView>(R.id.tv_scene_flag).visibility = View.VISIBLE
                else -> {
                }
            }
            when (appVO.level) {
                1 -> findViewById<TextView>(R.id.tv_train_level).text = "科内课程"
                2 -> findViewById<TextView>(R.id.tv_train_level).text = "院级课程"
                else -> {
                }
            }
            findViewById<TextView>(R.id.tv_train_name).text = appVO.courseName
            // Elective courses hide the whole time row instead of showing a date range.
            if (trainType == TRAIN_TYPE_ELECTIVE) {
                findViewById<LinearLayout>(R.id.ll_train_time).visibility = View.GONE
            } else
                findViewById<TextView>(R.id.tv_train_time).text = DateUtil.formatDate(DateUtil.TIMES_YMDHM, appVO.startTime) + " 至 " + DateUtil.formatDate(DateUtil.TIMES_YMDHM, appVO.endTime)
            findViewById<TextView>(R.id.tv_train_address).text = appVO.trainPlace
            findViewById<TextView>(R.id.tv_train_teacher).text = appVO.lecturerName
            findViewById<TextView>(R.id.tv_train_credit).text = appVO.gainCredit.toString() + "分"
            findViewById<TextView>(R.id.tv_course_intro).text = appVO.introduction
            findViewById<TextView>(R.id.tv_learn_number).text = appVO.learnNum.toString() + "人学习"
        }
    }


    /**
     * Counts videoTimeCallback ticks seen while the video is playing; it is restored from the
     * cache in onResume, saved in onPause and backFinish, and reset to 0 only after a successful
     * upload.
     */
    private var playTimeCount: Long = 0
    /**
     * Holds at most the three most recent positions passed to videoTimeCallback, oldest at the
     * head; onSeekCompletes pulls forward seeks back to that head.
     */
    private val playTimeQueue = ConcurrentLinkedQueue<Int>()

    /**
     * Does nothing without detail or a positive count; otherwise it posts the count against the
     * current file, and a failed post keeps the count so the next tick or back press tries again.
     */
    private fun uploadVideoWatchTime() {
        if (appVO == null || playTimeCount <= 0) {
            return
        }

        val lastIndex = appVO!!.couserDetailRespDTOList.size - 1
        var resourceId: String
        // An index outside the list sends resource "0"; with three files lastIndex is 2, so
        // currentBoardFile 3 or -1 both give "0".
        if (currentBoardFile < 0 || lastIndex < currentBoardFile) {
            resourceId = "0"
        } else {
            resourceId = "" + appVO!!.couserDetailRespDTOList[currentBoardFile].resourceId
        }
        val params = hashMapOf(
                "releaseId" to appVO?.releaseId.toString(),
                "accountId" to CacheUtil.getUserId(),
                "studyTime" to playTimeCount.toString(),
                "resourceId" to resourceId
        )
        // On success the in-memory count and the cached value for releaseId are both cleared, so
        // the same seconds are not sent twice.
        HttpUtil.sendPostRequest(this, ConstantUrls.UPLOAD_TOTAL_STUDY_TIME, params, false, object : HttpStringCallback<String>() {

            override fun onSucceed(baseResult: BaseResult) {
                if (baseResult.isSuccess) {
                    playTimeCount = 0
                    CacheUtil.clearVideoWatchTime(releaseId)
                }
            }

            public override fun onFailed(exception: HttpException, msg: String) {

            }
        })
    }

    /*课程文件重新获取的时候用*/
    fun showBottom(appVO: CouserDetailRespForAppVO?) {
        // A null detail makes the bar INVISIBLE, so it keeps its space; otherwise the bar is shown
        // and trainModel 0 goes straight to the sign-out and test logic, while trainModel 1 first
        // checks sign-up, then sign-in, then sign-out. Any other trainModel shows the bar with its
        // rows unchanged.
        if (appVO != null) {
            findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
            when (appVO.trainModel) {
                0 -> {
                    showSignOutAndDoTestBottom(appVO)
                }
                1 -> {
                    /*是否需要报名*/
                    if (appVO.needSignUp == 1 && appVO.signUpFlag == -1) {//已取消报名
                        findViewById<TextView>(R.id.tv_limit).setText("已取消报名")
                        findViewById<LinearLayout>(R.id.ll_sign_up_enable).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_sign_up_disable).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_sign_enable).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_sign_disable).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_practise_disable).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_practise_enable).visibility = View.GONE
                    } else if (appVO.needSignUp == 1 && appVO.signUpFlag == 0) {//未报名
                        // All time checks here use the response's systemTime rather than the
                        // device clock, and before() is strict, so a time equal to the deadline
                        // counts as closed.
                        if (appVO.systemTime.before(appVO.signUpEndTime)) {
                            if (appVO.signUpLimit != 0 && appVO.signUpNum >= appVO.signUpLimit) {//名额已满
                                findViewById<TextView>(R.id.tv_limit).setText("名额已满")
                                findViewById<LinearLayout>(R.id.ll_sign_up_enable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_up_disable).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_sign_enable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_practise_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_practise_enable).visibility = View.GONE
                            } else {//可报名
                                findViewById<LinearLayout>(R.id.ll_sign_up_enable).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_sign_up_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_enable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_practise_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_practise_enable).visibility = View.GONE
                            }
                        } else {//超过报名截止日期
                            findViewById<TextView>(R.id.tv_limit).setText("报名已截止")
                            findViewById<LinearLayout>(R.id.ll_sign_up_enable).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_sign_up_disable).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_sign_enable).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_sign_disable).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_practise_disable).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_practise_enable).visibility = View.GONE
                        }
                    } else if (appVO.needSign == 1 && appVO.signFlag == 0) {/*签到*/
                        // With both bounds blank, sign-in stays open until the course endTime;
                        // this case does not set tv_sign_disable, so the layout's own text is
                        // shown when it is closed.
                        if (StringUtils.isEmptyTrim(appVO.signStartTime) && StringUtils.isEmptyTrim(appVO.signEndTime)) {
                            /*1、在课程结束前可进行签到*/
                            if (appVO.systemTime.before(appVO.endTime)) {
                                findViewById<LinearLayout>(R.id.ll_sign_up_enable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_up_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_enable).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_sign_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_practise_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_practise_enable).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.ll_sign_up_enable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_up_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_enable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_disable).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_practise_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_practise_enable).visibility = View.GONE
                            }
                        } else if (StringUtils.isEmptyTrim(appVO.signStartTime)) {
                            /*2、在signEndTime前可进行签到*/
                            if (appVO.systemTime.before(DateUtil.timeStr2Date(appVO.signEndTime))) {
                                findViewById<LinearLayout>(R.id.ll_sign_up_enable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_up_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_enable).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_sign_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_practise_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_practise_enable).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.ll_sign_up_enable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_up_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_enable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_disable).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_practise_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_practise_enable).visibility = View.GONE
                                // With only an end bound, the closed state shows that end time as
                                // the deadline text.
                                findViewById<TextView>(R.id.tv_sign_disable).text = "签到截止:" + DateUtil.formatDate(DateUtil.TIMES_YMDHM, DateUtil.timeStr2Date(appVO.signEndTime))
                            }
                        } else if (StringUtils.isEmptyTrim(appVO.signEndTime)) {
                            /*3、在signStartTime后、课程结束前可进行签到*/
                            if (appVO.systemTime.after(DateUtil.timeStr2Date(appVO.signStartTime)) && appVO.systemTime.before(appVO.endTime)) {
                                findViewById<LinearLayout>(R.id.ll_sign_up_enable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_up_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_enable).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_sign_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_practise_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_practise_enable).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.ll_sign_up_enable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_up_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_enable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_disable).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_practise_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_practise_enable).visibility = View.GONE
                                // The nested small tags shrink the window text twice so the start
                                // and end range fits in the disabled row.
                                findViewById<TextView>(R.id.tv_sign_disable).text = Html.fromHtml("<small>签到时间:<small>" + DateUtil.formatDate(DateUtil.TIMES_YMDHM, DateUtil.timeStr2Date(appVO.signStartTime)) + "~" + DateUtil.formatDate(DateUtil.TIMES_YMDHM, appVO.endTime) + "</small></small>")

                            }
                        } else {//signStartTime ~ signEndTime
                            /*4、在signStartTime到signEndTime可进行签到*/
                            if (appVO.systemTime.after(DateUtil.timeStr2Date(appVO.signStartTime))
                                    && appVO.systemTime.before(DateUtil.timeStr2Date(appVO.signEndTime))) {
                                // With both bounds set, both comparisons are strict, the same as
                                // in the start-only case.
                                findViewById<LinearLayout>(R.id.ll_sign_up_enable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_up_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_enable).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_sign_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_practise_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_practise_enable).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.ll_sign_up_enable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_up_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_enable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_sign_disable).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_practise_disable).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_practise_enable).visibility = View.GONE
                                // The closed state shows the full window from signStartTime to
                                // signEndTime in the same shrunken format as the start-only case.
                                findViewById<TextView>(R.id.tv_sign_disable).text = Html.fromHtml("<small>签到时间:<small>" + DateUtil.formatDate(DateUtil.TIMES_YMDHM, DateUtil.timeStr2Date(appVO.signStartTime)) + "~" + DateUtil.formatDate(DateUtil.TIMES_YMDHM, DateUtil.timeStr2Date(appVO.signEndTime)) + "</small></small>")
                            }
                        }
                    } else {/*签退*/
                        // Reached when sign-up is not pending and sign-in is either not needed or
                        // already done, so the bar moves on to sign-out and test.
                        showSignOutAndDoTestBottom(appVO)
                    }
                }
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.INVISIBLE
        }

        // Runs after every branch, so for this flag value the practise rows are hidden even when a
        // branch above just showed them.
        if (joinLearnFlag == 100) {
            findViewById<LinearLayout>(R.id.ll_practise_enable).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_practise_disable).visibility = View.GONE
        }
    }

    /**
     * When sign-out is needed, the combined sign-out and practise row replaces all other rows; its
     * button text and test state are filled only once the user has signed in, and otherwise the
     * layout's default texts remain. Without sign-out the plain test row is used.
     */
    private fun showSignOutAndDoTestBottom(appVO: CouserDetailRespForAppVO) {
        if (appVO.needSignOut == 1) {//需要签退
            findViewById<LinearLayout>(R.id.ll_sign_up_enable).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_sign_up_disable).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_sign_enable).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_sign_disable).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_practise_disable).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_practise_enable).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_sign_out_enable_with_practise).visibility = View.VISIBLE//签退

            if (appVO.needSign == 1 && appVO.signFlag == 1) {//需要签到且已经签到过
                if (appVO.signOutFlag == 0) {//未签退 且需要签退
                    findViewById<TextView>(R.id.tv_sign_out).text = "扫码签退"
                } else if (appVO.signOutFlag == 1) {//已签退
                    findViewById<TextView>(R.id.tv_sign_out).text = "您已签退"
                }
                // This row hides the unused practise state with INVISIBLE, unlike
                // showDoTestBottom, which uses GONE.
                if (appVO.learnedAllCourses == 0) {//未学完时禁用点击
                    findViewById<TextView>(R.id.tv_so_disable_cause).setText("(全部学完后，开始测验)")
                    findViewById<LinearLayout>(R.id.ll_so_practise_disable).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_so_practise_enable).visibility = View.INVISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_so_practise_disable).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.ll_so_practise_enable).visibility = View.VISIBLE
                    if (BaseUtil.isEmpty(appVO.getExerciseRecordRespDTOList())) {//无测验记录
                        findViewById<TextView>(R.id.tv_so_enable_cause).setText("（开始测验吧）")
                    } else {//有测验
                        findViewById<TextView>(R.id.tv_so_practise_enable).setText("查看测验")
                        // Records are keyed by answerTime, so lastKey is the latest answer, and
                        // two records with equal times collapse into the later one in the list.
                        // For example, a fail at 10:00 and a pass at 11:00 shows the passed label.
                        // Each answerTime must be non-null and comparable with the others for the
                        // TreeMap to accept it.
                        val sortedMap = TreeMap<Any, ExerciseRecordRespVO>()
                        for (exerciseRecordRespVO in appVO.exerciseRecordRespDTOList) {
                            sortedMap[exerciseRecordRespVO.answerTime] = exerciseRecordRespVO
                        }
                        val exerciseRecordRespVO = sortedMap[sortedMap.lastKey()]
                        if (exerciseRecordRespVO!!.isPass) {
                            findViewById<TextView>(R.id.tv_so_enable_cause).setText("（测验合格）")
                        } else {
                            findViewById<TextView>(R.id.tv_so_enable_cause).setText("（测验不合格）")
                        }
                    }
                }
            }
        } else {//不需要签退
            showDoTestBottom(appVO)
        }
    }

    /**
     * In landscape the whole bar is hidden, but the rows are still set below, so they are correct
     * when onSwitchScreen shows the bar again.
     */
    private fun showDoTestBottom(appVO: CouserDetailRespForAppVO) {

        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
        }

        // Until every file is learned, only the disabled practise row shows; a tap on it gives the
        // toast chosen in onClick by overdueFlag.
        if (appVO.learnedAllCourses == 0) {//未学完时禁用点击
            findViewById<TextView>(R.id.tv_disable_cause).setText("(全部学完后，开始测验)")
            findViewById<LinearLayout>(R.id.ll_sign_up_enable).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_sign_up_disable).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_sign_enable).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_sign_disable).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_practise_disable).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_practise_enable).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_sign_up_enable).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_sign_up_disable).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_sign_enable).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_sign_disable).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_practise_disable).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_practise_enable).visibility = View.VISIBLE

            if (BaseUtil.isEmpty(appVO.getExerciseRecordRespDTOList())) {//无测验记录
                findViewById<TextView>(R.id.tv_enable_cause).setText("（开始测验吧）")
            } else {//有测验
                findViewById<TextView>(R.id.tv_practise_enable).setText("查看测验")
                // Same latest-record rule as the sign-out row: the largest answerTime decides
                // between the passed and failed labels.
                val sortedMap = TreeMap<Any, ExerciseRecordRespVO>()
                for (exerciseRecordRespVO in appVO.exerciseRecordRespDTOList) {
                    sortedMap[exerciseRecordRespVO.answerTime] = exerciseRecordRespVO
                }
                val exerciseRecordRespVO = sortedMap[sortedMap.lastKey()]
                if (exerciseRecordRespVO!!.isPass) {
                    findViewById<TextView>(R.id.tv_enable_cause).setText("（测验合格）")
                } else {
                    findViewById<TextView>(R.id.tv_enable_cause).setText("（测验不合格）")
                }
            }
        }
    }

    /**
     * -1 until a detail is rendered; once set to a file it is kept across reloads, since
     * showStudyBoardContent only assigns it while it is negative or on the not-yet-studied
     * branches. It is public, so it can also be written from outside this class.
     */
    var currentBoardFile = -1
    /**
     * Applies to obligate courses and to joined electives: it finds the most recently learned
     * file, points currentBoardFile at it, and sets the status text and button label; later steps
     * pick video or board and the triple-dot visibility.
     */
    fun showStudyBoardContent(appVO: CouserDetailRespForAppVO) {
        if (trainType == TRAIN_TYPE_OBLIGATE//在培训课程
                || trainType == TRAIN_TYPE_ELECTIVE && this.appVO?.joinLearnFlag == 1) {//选修课&&已加入学习
            var haveStudied = false
            val couserDetailRespVOList = appVO.couserDetailRespDTOList
            var newestLearnTime: Date? = null
            // The first loop clears every isNewestLearn mark, finds the latest lastLearnTime, and
            // notes whether any file has status 1 or 2; times [null, 9:00, 11:00] seed 9:00 and
            // then move to 11:00.
            for (couserDetailRespVO in couserDetailRespVOList) {
                couserDetailRespVO.isNewestLearn = false
                if (newestLearnTime == null)
                    newestLearnTime = couserDetailRespVO.lastLearnTime
                if (newestLearnTime != null && couserDetailRespVO.lastLearnTime != null && newestLearnTime!!.before(couserDetailRespVO.lastLearnTime))
                    newestLearnTime = couserDetailRespVO.lastLearnTime
                if (couserDetailRespVO.status == 1 || couserDetailRespVO.status == 2) {
                    haveStudied = true
                }
            }

            // Every file whose time equals the latest one is marked, so two files learned at the
            // same instant are both marked.
            for (couserDetailRespVO in couserDetailRespVOList) {
                if (newestLearnTime != null && couserDetailRespVO.lastLearnTime != null && newestLearnTime!!.time == couserDetailRespVO.lastLearnTime.time) {
                    couserDetailRespVO.isNewestLearn = true
                }
            }

            if (haveStudied) {//有学习课件
                findViewById<RelativeLayout>(R.id.rl_study_board).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_video).visibility = View.GONE
                // Only the first marked file sets the index on a first load, and the status text
                // always names currentBoardFile, so on a reload with index 2 it reads
                // "3.<fileName>" whichever file is marked.
                for (couserDetailRespVO in couserDetailRespVOList) {
                    if (couserDetailRespVO.isNewestLearn) {
                        if (currentBoardFile < 0)
                            currentBoardFile = couserDetailRespVOList.indexOf(couserDetailRespVO)
                        findViewById<TextView>(R.id.tv_learn_status).text = "上次学习到\n" + (currentBoardFile + 1) + "." + couserDetailRespVOList[currentBoardFile].fileName
                    }
                }
                // If no file has a learn time, the board falls back to the first file.
                if (currentBoardFile < 0)
                    currentBoardFile = 0
                findViewById<TextView>(R.id.tv_learn_status).alpha = 1f
                findViewById<TextView>(R.id.tv_learn_btn).text = "进入学习"
            } else {//无学习课件
                findViewById<RelativeLayout>(R.id.rl_study_board).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_video).visibility = View.GONE
                findViewById<TextView>(R.id.tv_learn_status).text = "未开始学习"
                findViewById<TextView>(R.id.tv_learn_status).alpha = 0.5f
                findViewById<TextView>(R.id.tv_learn_btn).text = "开始学习"
                // With nothing studied yet, the first file is the starting point for the learn
                // button.
                currentBoardFile = 0
            }
        } else if (trainType == TRAIN_TYPE_ELECTIVE && this.appVO?.joinLearnFlag == 0) {//选修课&&未加入学习
            findViewById<RelativeLayout>(R.id.rl_study_board).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_video).visibility = View.GONE
            findViewById<TextView>(R.id.tv_learn_status).text = "未开始学习"
            findViewById<TextView>(R.id.tv_learn_status).alpha = 0.5f
            findViewById<TextView>(R.id.tv_learn_btn).text = "加入学习"
            currentBoardFile = 0
        } else if (trainType == TRAIN_TYPE_SCENE) {//现场培训
            if (currentBoardFile < 0)
                currentBoardFile = 0
        }
        /*暂无文件*/
        if (BaseUtil.isEmpty(appVO.couserDetailRespDTOList)) {
            // With no files, the status text is hidden but keeps its space.
            findViewById<TextView>(R.id.tv_learn_status).visibility = View.INVISIBLE
        }

        // The triple-dot menu, whose only action is cancelling sign-up, appears only for a
        // signed-up user before the sign-up deadline.
        if (appVO.needSignUp == 1 && appVO.signUpFlag == 1 && appVO.systemTime.before(appVO.signUpEndTime)) {//需要报名 且已报名 且 当前时间小于报名截止时间
            findViewById<TextView>(R.id.tv_triple_dot).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_triple_dot).visibility = View.GONE
        }
        //mp4
        if (appVO.couserDetailRespDTOList != null
                && appVO.couserDetailRespDTOList.size > 0 && appVO.couserDetailRespDTOList[currentBoardFile] != null) {
            // Indexes with currentBoardFile, so it relies on the branches above having made it a
            // valid index; an mp4 file brings the video area to the front in place of the board.
            val couserDetailRespVO = appVO.couserDetailRespDTOList[currentBoardFile]
            if ("mp4".equals(couserDetailRespVO.fileType, ignoreCase = true)) {
                findViewById<RelativeLayout>(R.id.rl_study_board).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_video).visibility = View.VISIBLE
            }
        }

        // && binds tighter than ||, so this reads as (unjoined elective) or (flag 100), and either
        // case keeps the board in front of any video.
        if (trainType == TRAIN_TYPE_ELECTIVE && joinLearnFlag == 0 || joinLearnFlag == 100) {
            findViewById<RelativeLayout>(R.id.rl_study_board).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_video).visibility = View.GONE
        }

        // Only the first render after launch forces the board in front, even for an mp4 file;
        // later renders may leave the video showing.
        if (firstBrowserInInit) {
            firstBrowserInInit = false
            findViewById<RelativeLayout>(R.id.rl_video).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_study_board).visibility = View.VISIBLE
        }
    }

    /**
     * The file list is hidden behind a notice while sign-up or sign-in is pending; otherwise a new
     * adapter is built from the current appVO on each call. When the list is hidden,
     * courseFileLearnAdapter keeps any adapter that was built earlier.
     */
    fun initCourseFileList() {
        val appVO = this.appVO
        if (appVO != null) {
            if (appVO.needSignUp == 1 && appVO.signUpFlag == 0 || appVO.needSign == 1 && appVO.signFlag == 0) {//未报名 或 未进行签到
                findViewById<NoScrollListView>(R.id.lv_files).visibility = View.GONE
                findViewById<TextView>(R.id.tv_catalog_forbidden).visibility = View.VISIBLE
            } else {
                findViewById<NoScrollListView>(R.id.lv_files).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_catalog_forbidden).visibility = View.GONE
                courseFileLearnAdapter = CourseFileLearnAdapter(this, appVO)
                findViewById<NoScrollListView>(R.id.lv_files).adapter = courseFileLearnAdapter
                // 点击交给条目自身的视图处理
                findViewById<NoScrollListView>(R.id.lv_files).onItemClickListener = AdapterView.OnItemClickListener { _, view, _, _ -> view?.performClick() }
            }
        }
    }

    /**
     * 0 shows the Wi-Fi alert, 1 the video and 2 the study board, each hiding the other two; any
     * other value changes nothing.
     */
    fun showVideoView(flag: Int) {
        if (flag == 0) {
            findViewById<RelativeLayout>(R.id.rl_wifi_alert).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_video).visibility = View.GONE
            if (mVideoView != null && mVideoView!!.canPause()) {
            }
            findViewById<RelativeLayout>(R.id.rl_study_board).visibility = View.GONE
        } else if (flag == 1) {
            findViewById<RelativeLayout>(R.id.rl_wifi_alert).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_video).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_study_board).visibility = View.GONE
        } else if (flag == 2) {
            findViewById<RelativeLayout>(R.id.rl_wifi_alert).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_video).visibility = View.GONE
            if (mVideoView != null && mVideoView!!.canPause()) {
            }
            findViewById<RelativeLayout>(R.id.rl_study_board).visibility = View.VISIBLE
        }
    }

    /**
     * Looks the view up on each access rather than caching it; it is public, so code outside this
     * class can reach the alert text.
     */
    val tvWifiAlert: TextView
        get() = findViewById(R.id.tv_wifi_alert)

    /**
     * The queue keeps the last three positions: after 1000, 2000 and 3000, a tick at 4000 drops
     * 1000 and leaves [2000, 3000, 4000].
     */
    override fun videoTimeCallback(currentMilliseconds: Int) {
        if (playTimeQueue.size >= 3) {
            playTimeQueue.poll()
            playTimeQueue.add(currentMilliseconds)
        } else {
            playTimeQueue.add(currentMilliseconds)
        }

        // Watch time counts only while the player is actually playing and a detail is loaded, so
        // paused or buffering ticks are not counted.
        if (mVideoView != null && mVideoView!!.isPlaying && appVO != null) {
            ++playTimeCount

            // Once past 120, every tick with a network connection tries an upload until one
            // succeeds and resets the count; offline ticks save to the cache only on multiples of
            // 120, so the first save is at 240. onPause and backFinish save the count in between.
            if (playTimeCount > 120) {
                if (CommonUtil.isNetworkOpened()) {
                    uploadVideoWatchTime()
                } else if (appVO != null) {
                    if (playTimeCount % 120 == 0L) {
                        CacheUtil.saveVideoWatchTime(releaseId, playTimeCount)
                    }
                }
            }
        }

        // Runs on every tick, playing or not; the heartbeat itself hides the countdown when the
        // video is not playing.
        showVideoExamHeartBeat(currentMilliseconds)
    }

    /**
     * findViewById returns null when the layout lacks the view, so the check keeps this from
     * failing; a new player setup starts with the countdown hidden.
     */
    override fun onSetUp() {
        super.onSetUp()

        if (findViewById<TextView>(R.id.tv_screen_right_alert) != null) {
            findViewById<TextView>(R.id.tv_screen_right_alert).visibility = View.GONE
        }
    }

    /**
     * For an mp4 file whose videoTime is empty, non-numeric or not positive (for example "", "abc"
     * or "0"), it stores the player's own reported duration as a string; a valid positive value is
     * left as it is.
     */
    override fun onInfoReach(iMediaPlayer: IMediaPlayer, what: Int, extra: Int) {
        super.onInfoReach(iMediaPlayer, what, extra)
        if (appVO == null || currentBoardFile < 0) {
            return
        }
        if (appVO!!.couserDetailRespDTOList[currentBoardFile] != null) {
            val couserDetailRespVO = appVO!!.couserDetailRespDTOList[currentBoardFile]
            if ("mp4".equals(couserDetailRespVO.fileType, ignoreCase = true)) {
                val videoTime = couserDetailRespVO.videoTime
                if (BaseUtil.isEmpty(videoTime) || !StringUtils.isNumber(videoTime) || videoTime.toInt() <= 0) {
                    //用播放器的总时长补全视频时长
                    couserDetailRespVO.videoTime = iMediaPlayer.getDuration().toString()
                }
            }
        }
    }

    /**
     * Stops skipping ahead in unfinished files (status not 2): the first seek after initSeek is
     * armed passes once, for example the jump to the saved progress, and any later seek past the
     * oldest queued position is sent back there. With the queue [50000, 51000, 52000], a seek to
     * 300000 returns to 50000, while a seek back to 10000 stays.
     */
    override fun onSeekCompletes() {
        super.onSeekCompletes()
        if (appVO == null || currentBoardFile < 0) {
            return
        }
        if (appVO!!.couserDetailRespDTOList[currentBoardFile] != null) {
            val couserDetailRespVO = appVO!!.couserDetailRespDTOList[currentBoardFile]
            if (couserDetailRespVO.status != 2) {//没有学习完
                if (mVideoView != null) {
                    if (initSeek) {
                        initSeek = false
                    } else if (playTimeQueue.size >= 0) {
                        val head = playTimeQueue.peek()
                        if (head != null && mVideoView!!.currentPosition > head) {
                            mVideoView!!.seekTo(head)
                        }
                    } else
                        mVideoView!!.seekTo(0)
                }
            }
        }
    }

    /**
     * Armed at creation and by initSeekWhenSwitchVideo, and consumed by the first onSeekCompletes
     * after that.
     */
    private var initSeek = true

    /**
     * Applies only to unfinished mp4 files that carry inserted questions with a positive paper
     * resource id; while the video plays, it finds the first unanswered question due within 30
     * seconds, shows a countdown, and opens its question dialog once under one second remains.
     */
    private fun showVideoExamHeartBeat(currentMilliseconds: Int) {
        if (appVO == null || currentBoardFile < 0) {
            return
        }
        if (appVO!!.couserDetailRespDTOList[currentBoardFile] != null) {
            val couserDetailRespVO = appVO!!.couserDetailRespDTOList[currentBoardFile]
            if (couserDetailRespVO.status == 2)//已学完
                return
            if (couserDetailRespVO.fileType.equals("mp4", ignoreCase = true)) {
                if (couserDetailRespVO.hadInsertTitle == 1
                        && couserDetailRespVO.videoInsertPaperRespVO != null
                        && couserDetailRespVO.videoInsertPaperRespVO.getResourceId() > 0) {
                    val videoInsertPaperRespVO = couserDetailRespVO.videoInsertPaperRespVO
                    // mVideoView is dereferenced without a check here, so this relies on the base
                    // activity having created the player.
                    if (mVideoView!!.isPlaying) {
                        var alert = false
                        for (titleRespVO in videoInsertPaperRespVO.items) {
                            if (!titleRespVO.isAnswerCorrect) {
                                // Questions are scanned in list order, and the loop breaks at the
                                // first unanswered one within the window, so alert ends true only
                                // when such a question was found.
                                if (mVideoView!!.isPlaying && titleRespVO.insertTime - currentMilliseconds >= 0 && titleRespVO.insertTime - currentMilliseconds <= 30000) {
                                    LogUtils.e("titleRespVO.getInsertTime() - currentMilliseconds " + (titleRespVO.insertTime - currentMilliseconds))
                                    LogUtils.e("titleRespVO.getInsertTime() - currentMilliseconds beforeAlert " + 30000)
                                    // Integer division truncates: insertTime 65000 at position
                                    // 40000 leaves 25000 ms and shows "25S", and 25999 ms also
                                    // shows "25".
                                    val sec = ((titleRespVO.insertTime - currentMilliseconds).toInt() / 1000).toString()
                                    val spannableString = SpannableString(sec + "S后检测")
                                    // The span runs to sec.length + 1, so it colours the digits
                                    // and the following "S".
                                    spannableString.setSpan(ForegroundColorSpan(this.resources.getColor(R.color.alert_yellow)), 0, sec.length + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    findViewById<TextView>(R.id.tv_screen_right_alert).text = spannableString
                                    alert = true
                                    // Under 998 ms away, the dialog is added and the video paused;
                                    // after the pause isPlaying is false, so later ticks skip this
                                    // scan until playback resumes.
                                    if (titleRespVO.insertTime - currentMilliseconds < 998) {
                                        //展示试题
                                        val doDialogFragment = DoDialogFragment.newInstance(videoInsertPaperRespVO.answerTimeLimit, titleRespVO)
                                        val ft = fragmentManager.beginTransaction()
                                        ft.add(doDialogFragment, "DoDialogFragment")
                                        // commitAllowingStateLoss lets the dialog be added even
                                        // after the activity state was saved, at the cost of it
                                        // not being restored with that state.
                                        ft.commitAllowingStateLoss()
                                        mVideoView!!.pause()
                                    }
                                    break
                                } else {
                                    alert = false
                                }
                            }
                        }

                        if (alert) {
                            findViewById<TextView>(R.id.tv_screen_right_alert).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.tv_screen_right_alert).visibility = View.GONE
                        }
                    } else {
                        findViewById<TextView>(R.id.tv_screen_right_alert).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Runs only when the bundle said the user had already joined; the result is read as a boxed
     * Integer, and only a successful 1 shows the dialog, whose confirm button calls
     * updateUserCourse.
     */
    private fun getUpdateFlag() {
        val params = HashMap<String, String>()
        params["accountId"] = CacheUtil.getUserId()
        params["releaseId"] = releaseId.toString()
        params["courseId"] = courseId.toString()

        HttpUtil.sendGetRequest(this, GET_UPDATE_FLAG, params, false, object : HttpStringCallback<String>() {

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess && result.toObject(Int::class.javaObjectType) == 1) {
                    val alertDialog = AlertDialog(this@TrainCourseLearnActivity)
                    alertDialog.setDisplayMsg("温馨提示", "课程内容已更新，需要更新学习数据", false)
                    alertDialog.setPositive("确定", View.OnClickListener {
                        updateUserCourse(alertDialog)
                    })
                    alertDialog.show()
                }
            }

            override fun onFailed(exception: HttpException, msg: String) {
            }
        })
    }

    /*更新选修课课程状态*/
    internal fun updateUserCourse(alertDialog: AlertDialog?) {
        // Reads courseId and releaseId from appVO with safe calls, so a null appVO would send the
        // text "null"; success and failure both finish the activity, and on success the getData
        // request is started just before finish.
        val params = HashMap<String?, String?>()
        params["courseId"] = appVO?.courseId.toString()
        params["releaseId"] = appVO?.releaseId.toString()
        params["accountId"] = CacheUtil.getUserId()
        HttpUtil.sendPostRequest(this, ConstantUrls.UPDATE_ELECTIVE_COURSE_STATUS, params, false, object : HttpStringCallback<String>() {

            override fun onSucceed(baseResult: BaseResult) {
                // On success the dialog is dereferenced with !!, so this path needs a non-null
                // dialog, which getUpdateFlag always passes.
                alertDialog!!.dismiss()
                if (baseResult.isSuccess) {
                    showToast("课程数据更新中，请稍候")
                    getData()
                } else {
                    showToast(baseResult.errMsg)
                }
                finish()
            }

            public override fun onFailed(exception: HttpException, msg: String) {
                alertDialog?.dismiss()
                showToast("更新失败")
                finish()
            }
        })
    }


    /*加入在培训*/
    private fun postJoinTrainData() {
        // The type sent is "1" whichever branch runs; the success handler uses joinLearnFlag to
        // decide whether to mark the course joined or not joined.
        showLoading2("")

        val type: String
        if (joinLearnFlag == 0) {
            type = "1"
        } else {
            type = "1"
        }

        val params = ImmutableMap.of(
                "type", type,
                "releaseId", "" + releaseId,
                "accountId", CacheUtil.getUserId(),
                "accountName", CacheUtil.getUserInfo().name
        )

        HttpUtil.sendPostRequest(this, JOIN_THE_TRAIN, params, false, object : HttpStringCallback<String>() {

            override fun onSucceed(baseResult: BaseResult) {
                dismissProgressDialog()
                if (baseResult.isSuccess) {
                    // After a join, the flag is copied into appVO before refreshUI because
                    // showStudyBoardContent reads appVO's flag, and the board is then forced to
                    // the front over any video or Wi-Fi alert.
                    if (joinLearnFlag == 0) {
                        joinLearnFlag = 1
                        showToast("加入学习成功")
                        appVO?.joinLearnFlag = joinLearnFlag
                        refreshUI()
                        findViewById<RelativeLayout>(R.id.rl_video).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_wifi_alert).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_study_board).visibility = View.VISIBLE
                    } else if (joinLearnFlag == 1) { //取消培训
                        joinLearnFlag = 0
                        appVO?.joinLearnFlag = joinLearnFlag
                        refreshUI()
                    }

                } else {
                    showToast(baseResult.errMsg)
                }
            }

            public override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
            }
        })
    }

    /**
     * All clicks wired in initClicks arrive here; a view not listed in the when falls through with
     * no effect.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Toggles orientation, then sizes the player by comparing its height with 200dp. At 3x
            // density viewHeight is 600 px: a height of 600 gives 600 <= 610, so it goes to
            // MATCH_PARENT and hides the title and bar; MATCH_PARENT is -1, so the next tap gives
            // 600 <= 9 as false and restores 600.
            R.id.tv_switch_video_full -> {
                if (mVideoView != null) {
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        this@TrainCourseLearnActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    } else {
                        this@TrainCourseLearnActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                    val viewHeight = CommonUtil.dip2px(this, 200f)
                    var lp = mVideoView!!.layoutParams as RelativeLayout.LayoutParams

                    // The curtain view is resized with the player so it keeps covering the same
                    // area.
                    val v_curtan = findViewById<View>(R.id.v_curtain)
                    var layoutParams: RelativeLayout.LayoutParams
                    layoutParams = v_curtan.layoutParams as RelativeLayout.LayoutParams
                    if (viewHeight <= (lp.height + 10)) {
                        setTitleVisibility(View.GONE)
                        findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
                        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT
                        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
                    } else {
                        setTitleVisibility(View.VISIBLE)
                        findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
                        lp.height = viewHeight
                        layoutParams.height = viewHeight
                    }
                    mVideoView!!.layoutParams = lp
                    v_curtan.layoutParams = layoutParams
                }
            }
            R.id.tv_learn_btn -> {
                learnCourseFile()
            }
            R.id.tv_play_not_wifi -> {
                playVideoNotWifi()
            }
            R.id.tv_triple_dot -> {//取消报名
                showCancelSignUp()
            }
            R.id.tv_intro_expend -> {
                expendIntro()
            }
            // The toast explains a disabled practise row: overdueFlag 1 gets the expired-course
            // message, anything else the learn-all-first message.
            R.id.ll_practise_disable, R.id.ll_so_practise_disable -> if (overdueFlag == 1) {//过期后不能测验
                showToast("抱歉！您的课程已过期，不能进行测验")
            } else {
                showToast("全部学完后，开始测验哦！")
            }
            // A course with existExercise not above 0 has no test; with no earlier records, doTest
            // rechecks progress before opening a test, and with records the records screen opens
            // with the course, content and release ids.
            R.id.ll_practise_enable, R.id.ll_so_practise_enable -> {
                val appVO = this.appVO
                if (appVO != null) {
                    if (appVO.existExercise <= 0) {
                        showToast("当前课程不需要进行测验")
                        return
                    }
                    if (BaseUtil.isEmpty(appVO.getExerciseRecordRespDTOList())) {
                        doTest()
                    } else {
                        if (!BaseUtil.isEmpty(appVO.getExerciseRecordRespDTOList())) {
                            val bundle = Bundle()
                            bundle.putLong("courseId", appVO.courseId)
                            bundle.putLong("contentId", appVO.contentId)
                            bundle.putLong("releaseId", appVO.releaseId)
                            bundle.putString("courseName", appVO.courseName)
                            TransitionUtil.startActivity(this@TrainCourseLearnActivity, TestRecordsActivity::class.java, bundle)
                        }
                    }
                }
            }
            R.id.ll_sign_up_enable -> {
                signUp()
            }
            R.id.ll_sign_enable -> {
                scanSign()
            }
            R.id.tv_sign_out -> {
                scanSignOut()
            }
        }
    }

    /**
     * Obligate courses and joined electives open the current file by simulating a click on its
     * row; an unjoined elective joins instead; the TRAIN_TYPE_SCENE branch checks sign-up, then
     * sign-in, then that there are files before doing the same click.
     */
    private fun learnCourseFile() {
        val appVO = this.appVO
        if (appVO != null) {
            if (trainType == TRAIN_TYPE_OBLIGATE || trainType == TRAIN_TYPE_ELECTIVE && joinLearnFlag == 1) {//在培训课程  || 已经加入学习的选修课
                if (currentBoardFile < 0 || courseFileLearnAdapter == null) {
                    showToast("数据获取失败")
                    return
                }
                val lv_files = findViewById<NoScrollListView>(R.id.lv_files)
                // getChildAt returns null when that row view does not exist; the item click
                // listener's safe call then does nothing.
                val view = lv_files.getChildAt(currentBoardFile)
                lv_files.performItemClick(view, currentBoardFile, lv_files.getItemIdAtPosition(currentBoardFile))
            } else if (trainType == TRAIN_TYPE_ELECTIVE && joinLearnFlag == 0) {//选修课 未加入学习
                postJoinTrainData()
            } else if (trainType == TRAIN_TYPE_SCENE) {
                if (appVO.needSignUp == 1 && appVO.signUpFlag == 0) {
                    showToast("您还没有进行报名")
                    return
                }
                if (appVO.needSign == 1 && appVO.signFlag == 0) {
                    showToast("您还没有进行签到")
                    return
                }

                if (BaseUtil.isEmpty(appVO.couserDetailRespDTOList)) {
                    showToast("没有课件可供您学习")
                } else {
                    val lv_files = findViewById<NoScrollListView>(R.id.lv_files)
                    val view = lv_files.getChildAt(currentBoardFile)
                    lv_files.performItemClick(view, currentBoardFile, lv_files.getItemIdAtPosition(currentBoardFile))
                }
            }
        }
    }

    private fun playVideoNotWifi() {
        // Requires loaded detail. A negative index is reset to the first file before it is used.
        val appVO = this.appVO!!
        if (BaseUtil.isEmpty(appVO.couserDetailRespDTOList)) {
            return
        }
        if (currentBoardFile < 0) {
            currentBoardFile = 0
        }
        if (appVO.couserDetailRespDTOList[currentBoardFile] != null) {
            val couserDetailRespVO = appVO.couserDetailRespDTOList[currentBoardFile]
            // The progress cache key is "<userId>:<releaseId>:<resourceId>", for example "88:42:7"
            // for user id 88, releaseId 42 and resource 7.
            val progress = CacheUtil.getUserTrainVideoProgress(CacheUtil.getUserId() + ":" + releaseId + ":" + couserDetailRespVO.resourceId)

            // The video area is shown before the player is given the file URL and the cached start
            // position.
            showVideoView(1)
            setUpVideoPlayer(couserDetailRespVO.returnUrl, progress.value.toInt())
        }
    }

    /**
     * The popup is built once; a tap anywhere on its view starts the cancel confirmation and
     * closes the popup, and it drops down under the triple-dot button.
     */
    private fun showCancelSignUp() {
        if (rightPopupWindow == null) {
            val popView = layoutInflater.inflate(R.layout.popup_train_course_learn_right, null)
            popView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    cancelSignUp()
                    rightPopupWindow!!.dismiss()
                }
            })
            rightPopupWindow = PopupWindowNougat(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            rightPopupWindow!!.isFocusable = true
            // A transparent background drawable is set together with focusable so the popup can
            // close on outside touches without drawing a visible frame.
            rightPopupWindow!!.setBackgroundDrawable(ColorDrawable(0))
        }
        rightPopupWindow!!.showAsDropDown(findViewById(R.id.tv_triple_dot))
    }

    /**
     * The cancel request is sent only after the second confirm; it uses the same endpoint as
     * signUp with type "0", and success reloads the detail so the bottom bar switches to the
     * cancelled state.
     */
    private fun cancelSignUp() {
        val alertDialog = AlertDialog(this)
        alertDialog.setDisplayMsg("温馨提醒", "您确认要取消报名？", false)
        alertDialog.setNegative("我点错了", View.OnClickListener {
            alertDialog.dismiss()
        })
        alertDialog.setPositive("确定取消", View.OnClickListener {
            alertDialog.dismiss()
            showLoading2("")
            val params = hashMapOf("releaseId" to "" + releaseId, "accountId" to CacheUtil.getUserId(), "accountName" to CacheUtil.getUserInfo().name, "type" to "0")
            HttpUtil.sendPostRequest(this@TrainCourseLearnActivity, SIGN_UP_OR_NOT, params, false, object : HttpStringCallback<String>() {

                override fun onSucceed(baseResult: BaseResult) {
                    dismissProgressDialog()
                    if (baseResult.isSuccess) {
                        getData()
                    } else {
                        showToast(baseResult.errMsg)
                    }
                }

                override fun onFailed(exception: HttpException?, msg: String?) {
                    dismissProgressDialog()
                }
            })
        })
        alertDialog.show()
    }

    /**
     * Type "1" signs up on the same endpoint that cancelSignUp uses; success reloads the detail so
     * the bar moves on to the sign-in state.
     */
    private fun signUp() {
        showLoading2("")

        val params = hashMapOf("releaseId" to "" + releaseId, "accountId" to CacheUtil.getUserId(), "accountName" to CacheUtil.getUserInfo().name, "type" to "1")

        HttpUtil.sendPostRequest(this, SIGN_UP_OR_NOT, params, false, object : HttpStringCallback<String>() {

            override fun onSucceed(baseResult: BaseResult) {
                dismissProgressDialog()
                if (baseResult.isSuccess) {
                    getData()
                    showToast("报名成功")
                } else {
                    showToast(baseResult.errMsg)
                }
            }

            public override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
                showToast("报名失败")
            }
        })
    }

    /**
     * Opens the scanner with type 2 and request code 666; onActivityResult reloads the detail only
     * if the scanner answers with result code 666.
     */
    private fun scanSign() {
        val bundle = Bundle()
        bundle.putInt("type", 2)
        bundle.putLong("releaseId", releaseId)
        bundle.putBoolean("fromSelf", true)
        TransitionUtil.startActivityForResult(this, ScanQrCodeActivity::class.java, bundle, 666)
    }

    /**
     * Decides whether sign-out is open now: both bounds blank means any time, only an end bound
     * means before it, only a start bound means after it, and both mean strictly between. Unlike
     * sign-in, there is no fallback to the course endTime. With start 14:00, end 16:00 and
     * systemTime 15:00 the scanner opens with type -1.
     */
    private fun scanSignOut() {
        val appVO = this.appVO!!
        if (appVO.signOutFlag == 1) {
            showToast("无需再次签退")
        } else {
            var signOut = false
            // If needSignOut is not 1, or signOutFlag is neither 0 nor 1, signOut stays false and
            // the user sees the closed-window toast.
            if (appVO.needSignOut == 1) {
                if (appVO.signOutFlag == 0) {//未签退, 判断签退时间
                    if (StringUtils.isEmptyTrim(appVO.signOutStartTime) && StringUtils.isEmptyTrim(appVO.signOutEndTime)) {//签退开始和结束时间为空
                        signOut = true
                    } else if (StringUtils.isEmptyTrim(appVO.signOutStartTime)) {
                        if (appVO.systemTime.before(DateUtil.timeStr2Date(appVO.signOutEndTime))) {
                            signOut = true
                        } else {
                            signOut = false
                        }
                    } else {
                        if (StringUtils.isEmptyTrim(appVO.signOutEndTime)) {
                            if (appVO.systemTime.after(DateUtil.timeStr2Date(appVO.signOutStartTime))) {
                                signOut = true
                            } else {
                                signOut = false
                            }
                        } else {//start ~~~ end
                            signOut = if (appVO.systemTime.after(DateUtil.timeStr2Date(appVO.signOutStartTime))) {
                                if (appVO.systemTime.before(DateUtil.timeStr2Date(appVO.signOutEndTime))) {
                                    true
                                } else {
                                    false
                                }
                            } else {
                                false
                            }
                        }
                    }
                }
            }
            if (signOut) {
                val bundle = Bundle()
                bundle.putInt("type", -1)
                bundle.putLong("releaseId", releaseId)
                bundle.putBoolean("fromSelf", true)
                TransitionUtil.startActivityForResult(this, ScanQrCodeActivity::class.java, bundle, 666)
            } else {
                showToast("当前时间段无法签退")
            }
        }
    }

    /*展开/收起描述*/
    private fun expendIntro() {
        // The toggle state is read back from the label text, so the labels set below must keep the
        // expand word in the collapsed state and leave it out of the expanded one.
        val clickTitle = findViewById<TextView>(R.id.tv_intro_expend).text
        if (clickTitle.contains("展开")) {
            findViewById<TextView>(R.id.tv_intro_expend).text = "收起  "
            val drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_up_gray)
            // setCompoundDrawables uses the drawable's existing bounds, so they must be set first
            // or the arrow would not appear.
            drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.tv_intro_expend).setCompoundDrawables(null, null, drawable, null)
            findViewById<TextView>(R.id.tv_course_intro).maxLines = 100
            // If the intro fits in three lines, expanding showed nothing new, so the toggle is
            // hidden for good and a toast says so.
            if (findViewById<TextView>(R.id.tv_course_intro).lineCount <= 3) {
                findViewById<TextView>(R.id.tv_intro_expend).visibility = View.GONE
                showToast("没有更多了哦~")
            }
        } else {
            findViewById<TextView>(R.id.tv_intro_expend).text = "全部展开  "
            val drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_down_gray)
            drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.tv_intro_expend).setCompoundDrawables(null, null, drawable, null)
            findViewById<TextView>(R.id.tv_course_intro).maxLines = 3
        }
    }


    /**
     * Fetches the detail again instead of trusting appVO, so progress finished since the last load
     * counts; a learnedAllCourses other than 0 or 1 does nothing.
     */
    private fun doTest() {
        showLoading2("正在获取数据")

        val params = HashMap<String, String>()
        params["releaseId"] = releaseId.toString()
        params["accountId"] = CacheUtil.getUserId()
        params["courseId"] = courseId.toString()

        params["queryVersion"] = "2930"

        HttpUtil.sendGetRequest(this, GET_SUBJECT_DETAIL, params, false, object : HttpStringCallback<String>() {

            override fun onSucceed(baseResult: BaseResult) {
                dismissProgressDialog()
                if (baseResult.isSuccess) {
                    val anotherVO = baseResult.toObject(CouserDetailRespForAppVO::class.java)
                    if (anotherVO.learnedAllCourses == 0) {//未学完时禁用点击
                        showToast("你还没有学完该课程，暂时无法进行测验")
                    } else if (anotherVO.learnedAllCourses == 1) {
                        val bundle = Bundle()
                        // courseId comes from the current appVO (which must be non-null), while
                        // contentId and the course name come from the fresh response.
                        bundle.putLong("courseId", appVO!!.courseId)
                        bundle.putString("courseName", anotherVO.courseName)

                        bundle.putLong("contentId", anotherVO.contentId)
                        bundle.putLong("releaseId", releaseId)
                        TransitionUtil.startActivity(this@TrainCourseLearnActivity, DoTestActivity::class.java, bundle)
                    }
                } else {
                    showToast("暂时无法答题")
                }
            }

            public override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
            }
        })
    }

    /**
     * Landscape adds the fullscreen flag through the window attributes and allows layout outside
     * screen limits; portrait removes both, so the status bar returns.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val attrs = window.attributes
            attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.attributes = attrs
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val attrs = window.attributes
            attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = attrs
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    /**
     * Entering full screen hides the bar; leaving it shows the bar again except for
     * STAND_TRAIN_TYPE_SCENE, where getSTCourseData hid it for good.
     */
    override fun onSwitchScreen(full: Boolean) {
        if (full) {
            findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
        } else {
            if (trainType == STAND_TRAIN_TYPE_SCENE) {
            } else {
                findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
            }
        }
    }

    override fun onBackPressed() {
        // Without an adapter, files, a valid index or a current file, it leaves at once; on the
        // scene path courseFileLearnAdapter is null, so back always leaves directly there.
        if (courseFileLearnAdapter == null || BaseUtil.isEmpty(appVO?.couserDetailRespDTOList) || currentBoardFile < 0 || appVO!!.couserDetailRespDTOList[currentBoardFile] == null) {
            backFinish()
            return
        }
        val couserDetailRespVO = appVO!!.couserDetailRespDTOList[currentBoardFile]
        if (couserDetailRespVO != null && "mp4".equals(couserDetailRespVO.fileType, ignoreCase = true)) {
            if (mVideoView != null && mVideoView!!.isPlaying) {
                // Progress is saved through the adapter before the dialog, so it is kept even if
                // the user chooses to stay.
                courseFileLearnAdapter!!.saveVideoProgress(-1)
                val alertDialog = AlertDialog(this)
                alertDialog.setDisplayMsg("温馨提示", "您当前正在学习视频课件，确定要退出吗？", false)
                alertDialog.setNegative("取消", View.OnClickListener {
                    alertDialog.dismiss()
                })
                alertDialog.setPositive("确定", View.OnClickListener {
                    alertDialog.dismiss()
                    backFinish()
                })
                alertDialog.show()
            } else {
                backFinish()
            }
        } else {
            backFinish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 666 is both the request code given to the scanner and the result code that means a
        // reload is needed.
        if (requestCode == 666) {
            if (resultCode == 666) {
                getData()
            }
        }
    }

    /**
     * Saves the tick count for this releaseId whenever the screen leaves the foreground, provided
     * a detail was loaded.
     */
    override fun onPause() {
        super.onPause()
        if (appVO != null) {
            CacheUtil.saveVideoWatchTime(releaseId, playTimeCount)
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, pairing the registration made in setUpUI.
        manager.unregisterReceiver(reloadDetailReceiver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Replaces the in-memory count with whatever CacheUtil holds for releaseId; since a
        // successful upload clears that cache, counting restarts from the cleared value.
        playTimeCount = CacheUtil.getVideoWatchTime(releaseId)
    }

    /**
     * When a file finishes, the current file is marked done (status 2) through the adapter and
     * reported with studySubjectItem; a following mp4 starts by a simulated click on its row,
     * while a non-video next file pauses the player. With three files, index 0 and file 1 an mp4,
     * row 1 is clicked; at the last index neither happens.
     */
    override fun onComplete() {
        super.onComplete()
        val appVO = this.appVO
        if (appVO != null) {
            if (currentBoardFile < 0) {
                currentBoardFile = 0
            }
            if (courseFileLearnAdapter != null) {
                courseFileLearnAdapter!!.getItem(currentBoardFile)!!.status = 2//标记学习完成
                courseFileLearnAdapter!!.studySubjectItem(courseFileLearnAdapter!!.getItem(currentBoardFile))
            }
            if (currentBoardFile < appVO.couserDetailRespDTOList.size - 1) {
                val couserDetailRespVO = appVO.couserDetailRespDTOList[currentBoardFile + 1]
                if ("mp4".equals(couserDetailRespVO.fileType, ignoreCase = true)) {
                    //自动播放下一个
                    val lv_files = findViewById<NoScrollListView>(R.id.lv_files)
                    val view = lv_files.getChildAt(currentBoardFile + 1)
                    lv_files.performItemClick(view, currentBoardFile + 1, lv_files.getItemIdAtPosition(currentBoardFile + 1))
                } else {
                    if (mVideoView != null) {
                        mVideoView!!.pause()
                    }
                }
            }
            // Calls the receiver directly with an empty Intent, so only the bottom bar is reloaded
            // and it can pick up the new learnedAllCourses value.
            reloadDetailReceiver.onReceive(this, Intent())
        }
    }


    /**
     * Consumed by the first showStudyBoardContent call so that launch opens on the study board.
     */
    private var firstBrowserInInit = true

    /**
     * An inner class, so it can set onlyInitBottom and call getData on this activity; it is
     * registered for the after-test action and is also invoked directly from onComplete.
     */
    inner class ReloadDetailReceiver : BroadcastReceiver() {

        /**
         * 仅初始化底部状态变化
         */
        override fun onReceive(context: Context, intent: Intent) {
            // The flag must be set before getData, since the response handler reads it to skip the
            // full redraw.
            onlyInitBottom = true
            getData()
        }
    }

    private val reloadDetailReceiver = ReloadDetailReceiver()
    /**
     * Assigned in setUpUI and used in onDestroy to unregister the same receiver.
     */
    private lateinit var manager: LocalBroadcastManager

    /**
     * Arms the one-time seek allowance and drops the previous video's positions, so the old queue
     * head cannot pull the new video back; it is public, so it can be called from outside this
     * class.
     */
    fun initSeekWhenSwitchVideo() {
        initSeek = true
        if (initSeek) {
            playTimeQueue.clear()
        }
    }

    /**
     * Re-arms only the seek allowance and leaves the queued positions in place, so the next seek
     * passes while later ones are still checked against the old positions.
     */
    private fun initSeekWhenViolateReacts() {
        initSeek = true
    }

    /**
     * Sends the watch time when online or caches it when offline, then returns releaseId and
     * joinLearnFlag under result code 101 and finishes without waiting for the upload's response.
     */
    private fun backFinish() {
        if (CommonUtil.isNetworkOpened()) {
            uploadVideoWatchTime()
        } else if (appVO != null) {
            CacheUtil.saveVideoWatchTime(releaseId, playTimeCount)
        }

        val intent = Intent()
        intent.putExtra("releaseId", releaseId)
        intent.putExtra("joinLearnFlag", joinLearnFlag)
        setResult(101, intent)
        finish()
    }

    /**
     * TRAIN_TYPE_SCENE (-100) and STAND_TRAIN_TYPE_SCENE (-101) are different values: setUpUI,
     * getData and onSwitchScreen compare against -101, while showStudyBoardContent and
     * learnCourseFile compare against -100.
     */
    companion object {
        val TRAIN_TYPE_SCENE = -100
        val STAND_TRAIN_TYPE_SCENE = -101
        val TRAIN_TYPE_OBLIGATE = 1
        val TRAIN_TYPE_ELECTIVE = 2
    }
}
