/*
 * Shows one training course's detail page, plays its videos through the IjkPlayerBaseActivity
 * superclass (mVideoView, setUpVideoPlayer), and handles buying, liking, collecting, rating,
 * asking and sharing. setUpUI reads courseId, classType and courseVersion from the launch bundle
 * and calls getData, which sends the course-detail request and the evaluation-label request back
 * to back. On a successful detail reply the page is built in a fixed order: course view, read
 * counter, share board, click listeners, bottom bar. courseDetailRespDTO is shared state that many
 * handlers read with !!, and their listeners are attached only after it loads. getData runs again
 * after the first window focus on each resume, after a submitted rating and after a successful
 * payment, so each init step clears, resets or overwrites its views instead of assuming a fresh
 * layout.
 */
package com.evnotra.ynnb.training

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.education_course.activity.PaySuccessActivity
import com.evnotra.ynnb.education_course.fragment.PayFragment
import com.evnotra.ynnb.ijkplayer.activities.IjkPlayerBaseActivity
import com.evnotra.ynnb.personal_center.activity.MyAccountPointMissionsActivity
import com.evnotra.ynnb.training.adapter.ClassifyTrainCourseBuyAdapter
import com.evnotra.ynnb.training.adapter.CourseDetailQaAdapter
import com.evnotra.ynnb.training.adapter.TrainCourseFileAdapter
import com.evnotra.ynnb.training.expert.QuestionsAndAnswersListActivity
import com.evnotra.ynnb.training.expert.ReleaseProblemActivity
import com.evnotra.ynnb.ui.view.NoScrollListView
import com.evnotra.ynnb.ui.view.PopupWindowNougat
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.CommonUtil
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.DateUtil
import com.evnotra.ynnb.utils.StringUtils
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.AddCourseOrderRespDTO
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.CourseInfoRespDTO
import com.evnotra.ynnb.vo.DiscoverCourseDetailRespDTO
import com.evnotra.ynnb.vo.EvaluateLabelVO
import com.alnorio.support.countdowntimer.CountDownTimerSupport
import com.alnorio.support.countdowntimer.OnCountDownTimerListener
import com.google.android.flexbox.FlexboxLayout
import com.lidroid.xutils.exception.HttpException
import com.nostra13.universalimageloader.core.ImageLoader
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig

import java.util.HashMap

import org.joda.time.DateTime
import org.joda.time.Seconds

/**
 * Extends the player base activity and acts as the single click listener for the page's buttons;
 * onClick dispatches on the view id.
 */
class TrainCourseBuyActivity : IjkPlayerBaseActivity(), View.OnClickListener {
    /**
     * Created on the first promotion display and reused on later reloads; initPromotionTimer only
     * resets its duration and interval, and onDestroy stops it.
     */
    private var promotionTimer: CountDownTimerSupport? = null
    /**
     * Seeded from course.nurseCollectNum in initCourseView, then moved by one after each
     * successful collect or uncollect reply, so the label can change without a reload; for example
     * 12 becomes 13 after a collect.
     */
    private var collectNum: Long = 0
    /**
     * Seeded from course.nursePraiseNum in initCourseView and moved by one after each successful
     * like or unlike reply, the same way as collectNum.
     */
    private var praiseNum: Long = 0
    /**
     * Built once on the first rating attempt and reused afterwards; while it is non-null,
     * getEvaluateLabelData no longer replaces labels.
     */
    private var popupEvaluate: PopupWindowNougat? = null
    /**
     * The popup's tag children are added in this list's order, and notifyLabelsStatusChanged finds
     * each tag by its index, so the list must not be swapped after the popup exists. Each label's
     * isSelected flag holds the user's current pick.
     */
    var labels = arrayListOf<EvaluateLabelVO>()

    // 是否已点赞处理过
    private var isPraise = false
    // 是否已收藏处理过
    private var isCollect = false
    /**
     * Set in setUpUI before any other view access.
     */
    private lateinit var rootView: View
    /**
     * Taken from the launch bundle (default true); when true, every successful detail load,
     * including reloads, posts a read count.
     */
    private var addReadNumber: Boolean = true
    /**
     * Stays true until the first window focus; onResume checks it so that the first resume does
     * not repeat the load setUpUI already started.
     */
    private var firstInit = true
    private var trainCourseFileAdapter: TrainCourseFileAdapter? = null
    /**
     * Null until the detail request succeeds, and replaced on every successful reload.
     */
    private var courseDetailRespDTO: DiscoverCourseDetailRespDTO? = null
    /**
     * Sent only for classType 4 requests.
     */
    private var courseVersion: Long = 0
    private var courseId: Long = 0
    /**
     * Chosen in setUpUI from classType; only 4 and 5 set a value.
     */
    private var courseDetailUrl = ""
    /**
     * Created on the main thread, so posted runnables run there too.
     */
    private val mHandler = Handler()
    /**
     * Builds the share payload from the loaded course. Each field falls back to a fixed default
     * unless the course supplies a usable value: the image and share links must be non-empty and
     * start with "http" in any letter case, and the title and description must not be blank. The
     * runnable does nothing until the detail has loaded.
     */
    private val mRunnable = Runnable {
        if (courseDetailRespDTO != null) {
            var imgUrl = "http://image.course-share.example/share-logo.png"
            if (!BaseUtil.isEmpty(courseDetailRespDTO!!.course.imgUrl)
                    && courseDetailRespDTO!!.course.imgUrl.toLowerCase().startsWith("http")) {
                imgUrl = courseDetailRespDTO!!.course.imgUrl
            }
            var shareUrl = "http://www.course-share.example"
            if (!BaseUtil.isEmpty(courseDetailRespDTO!!.course.shareUrl)
                    && courseDetailRespDTO!!.course.shareUrl.toLowerCase().startsWith("http")) {
                shareUrl = courseDetailRespDTO!!.course.shareUrl
            }
            var title = "云课堂课程分享"
            if (!BaseUtil.isEmptyTrim(courseDetailRespDTO!!.course.name)) {
                title = courseDetailRespDTO!!.course.name
            }
            var description = "云课堂课程分享"
            if (!BaseUtil.isEmptyTrim(courseDetailRespDTO!!.course.description)) {
                description = courseDetailRespDTO!!.course.description
            }
            // The thumbnail and link card are packed into a UMWeb object that the share action
            // sends.
            val thumb = UMImage(this@TrainCourseBuyActivity, imgUrl)
            val web = UMWeb(shareUrl)
            web.thumb = thumb
            web.title = title
            web.description = description
            // Limits the board to the two WeChat targets and opens it with the config from
            // initShareBoard. That config is lateinit, but the share button only gets its listener
            // in initClicks, which runs after initShareBoard.
            ShareAction(this@TrainCourseBuyActivity).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .open(config)
        }
    }
    /**
     * Only onError acts. A platform whose name contains "weixin" in any case gets a specific
     * install prompt, and any other platform is named in a generic install prompt.
     */
    private val umShareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {

        }

        override fun onResult(platform: SHARE_MEDIA) {

        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            if (platform.toString().toLowerCase().contains("weixin")) {
                showToast("请安装微信客户端")
            } else {
                showToast("请安装" + platform + "客户端")
            }
        }

        override fun onCancel(platform: SHARE_MEDIA) {

        }
    }
    /**
     * Picks the course variant: 4 and 5 are the values handled; the launch bundle default is 5. It
     * also decides the request parameters, the tag visibility, the Q&A list and the ask button.
     */
    var classType: Int = 0

    /**
     * Reads the launch arguments before inflating, because courseDetailUrl must be set before
     * getData sends the detail request.
     */
    override fun setUpUI(savedInstanceState: Bundle?) {
        courseId = bundle.getLong("courseId", 0)
        addReadNumber = bundle.getBoolean("addReadNumber", true)
        classType = bundle.getInt("classType", 5)
        courseVersion = bundle.getLong("courseVersion", 0)
        // Any classType other than 4 or 5 leaves courseDetailUrl unchanged.
        if (classType == 4) {
            courseDetailUrl = ConstantUrls.GET_EXPLORE_COMMON_COURSE_DETAIL
        } else if (classType == 5) {
            courseDetailUrl = ConstantUrls.GET_EXPLORE_EXPERT_COURSE_DETAIL
        }

        // Inflates without a parent and keeps the root view; the inherited title bar is hidden.
        rootView = layoutInflater.inflate(R.layout.activity_train_course_buy, null)
        setContentView(rootView)
        setTitleVisibility(View.GONE)
        getData()
    }

    /**
     * Sends two independent requests. Their replies can arrive in either order, and the label
     * reply only fills labels and touches no views.
     */
    private fun getData() {
        getCourseData()
        getEvaluateLabelData()
    }

    /**
     * Shows a loading dialog that both callbacks dismiss.
     */
    private fun getCourseData() {
        showLoading2("")
        val params = HashMap<String, String>()
        // Type 4 sends the version, hospital and account along with the id; type 5 sends only the
        // id; any other type sends no parameters.
        if (classType == 4) {
            params.put("courseId", courseId.toString())
            params.put("courseVersion", courseVersion.toString())
            params.put("hospitalId", CacheUtil.getHospitalId())
            params.put("accountId", CacheUtil.getUserId())
        } else if (classType == 5) {
            params.put("courseId", courseId.toString())
        }
        // The page builds only on a successful reply. A failure or an unsuccessful result just
        // shows a toast and leaves any earlier content in place.
        HttpUtil.sendGetRequest(this, courseDetailUrl, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
                showToast("找不到课程啦~")
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // Replaces the shared detail object before the init steps below read it.
                    courseDetailRespDTO = result.toObject(DiscoverCourseDetailRespDTO::class.java)
                    initCourseView()
                    if (addReadNumber) {
                        addReadNumber()
                    }
                    // Must run before initClicks so the lateinit config exists before the share
                    // button can be tapped.
                    initShareBoard()
                    initClicks()
                    initBottomInfo()
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * Fills the header, price area, counts and the four lists from the loaded course. It does
     * nothing while the detail is null.
     */
    private fun initCourseView() {
        if (courseDetailRespDTO != null) {
            val course = courseDetailRespDTO!!.course
            // Resets both local counters from the server on every load, discarding the local ±1
            // adjustments made since the last load.
            collectNum = course.nurseCollectNum
            praiseNum = course.nursePraiseNum
            (findViewById<TextView>(R.id.tv_course_name)).text = course.name
            // Cover choice: the first resource's image when there are resources and the first
            // one's type is not 2; otherwise course.imgUrl if it starts with "http" in any case;
            // otherwise the cover is left as it was.
            if (!BaseUtil.isEmpty(course.resource) // 第一个资源类型不为2时，用它的图片作课程封面
                    && course.resource[0].type != 2) {
                ImageLoader.getInstance().displayImage(course.resource[0].imageUrl,
                        findViewById<ImageView>(R.id.iv_video_capture))
            } else if (!BaseUtil.isEmpty(course.imgUrl) && course.imgUrl.startsWith("http", true)) {
                ImageLoader.getInstance()
                        .displayImage(course.imgUrl, findViewById<ImageView>(R.id.iv_video_capture))
            }
            // Both types show the author. Only type 5 shows the course tag, and other types leave
            // the tag as the layout had it.
            when (classType) {
                4 -> {
                    (findViewById<TextView>(R.id.tv_org_name)).text = course.author
                    (findViewById<TextView>(R.id.tv_course_tag)).visibility = View.GONE
                }
                5 -> {
                    (findViewById<TextView>(R.id.tv_org_name)).text = course.author
                    (findViewById<TextView>(R.id.tv_course_tag)).visibility = View.VISIBLE
                }
            }
            
            // promotion info
            if (course.remainTime != null && course.systemDate != null
                    && course.systemDate.before(course.remainTime)
                    && !course.isPrivateBuy
                    ) {
                (findViewById<RelativeLayout>(R.id.rl_promotion_area)).visibility = View.VISIBLE
                (findViewById<TextView>(R.id.tv_promotion_discount_price)).text = Html.fromHtml(
                        "<small><small>￥</small></small>"
                                + StringUtils.formatMoneyNumber(course.discount / 100))
                (findViewById<TextView>(R.id.tv_promotion_original_price)).text =
                        StringUtils.formatMoneyNumber(course.price / 100)
                // Strikes through the original price. The promotion branch runs only while
                // systemDate is before remainTime and the course is not privately bought.
                findViewById<TextView>(R.id.tv_promotion_original_price).paint.flags =
                        Paint.STRIKE_THRU_TEXT_FLAG
                // The plain price line is hidden because the promotion area shows both prices.
                findViewById<TextView>(R.id.tv_truly_buy_price).visibility = View.GONE
                // Starts or restarts the countdown from the same systemDate and remainTime that
                // selected this branch.
                initPromotionTimer(course)
            } else {
                // Outside a promotion the full price is shown; both branches divide the stored
                // amount by 100 before formatting.
                findViewById<TextView>(R.id.tv_truly_buy_price).text = "￥" +
                        StringUtils.formatMoneyNumber(course.price / 100)
                findViewById<TextView>(R.id.tv_truly_buy_price).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_promotion_area).visibility = View.GONE
            }

            // Runs after both branches. With an active promotion the free label lands on a view
            // the promotion branch has already hidden.
            if (course.isFreeCourse) {
                findViewById<TextView>(R.id.tv_truly_buy_price).text = "免费"
                findViewById<TextView>(R.id.tv_truly_buy_price).setTextColor(
                        ActivityCompat.getColor(this, R.color.green_text))
            }

            (findViewById<TextView>(R.id.tv_study_amount)).text =
                    course.readNum.toString() + "人已学"
            (findViewById<TextView>(R.id.tv_course_intro)).text = course.description
            // The four list builders read courseDetailRespDTO with !!, which is safe here only
            // because of the null check above.
            initCourseFileList(course)
            initEvalLabelsTheCourse()
            initCourseList()
            initQaList()
        }
    }

    /**
     * Creates the file adapter on the first load. Later loads reset the existing adapter and call
     * notifyDataSetChanged, so onPause and playVideoNotWifi keep the same instance.
     */
    private fun initCourseFileList(course: CourseInfoRespDTO) {
        if (trainCourseFileAdapter == null) {
            trainCourseFileAdapter = TrainCourseFileAdapter(this, course)
            findViewById<NoScrollListView>(R.id.lv_course_file).adapter = trainCourseFileAdapter
            findViewById<NoScrollListView>(R.id.lv_course_file).onItemClickListener =
                    AdapterView.OnItemClickListener { _, _, _, _ -> }
        } else {
            trainCourseFileAdapter!!.resetData(course)
            trainCourseFileAdapter!!.notifyDataSetChanged()
        }
        // The cover play icon appears only when the course has resources; videoTimeCallback and
        // playIconPlay hide it.
        if (!BaseUtil.isEmpty(course.resource)) {
            findViewById<ImageView>(R.id.iv_play_video).visibility = View.VISIBLE
        }
    }

    /**
     * Shows the course's existing ratings as "content(count)" chips, or hides the hint and the
     * flexbox when the list is empty.
     */
    private fun initEvalLabelsTheCourse() {
        if (BaseUtil.isEmpty(courseDetailRespDTO!!.evaluationList)) {
            findViewById<TextView>(R.id.tv_evaluate_hint).visibility = View.GONE
            findViewById<FlexboxLayout>(R.id.fbl_evaluate).visibility = View.GONE
        } else {
            // Clears old chips first, because getData reruns and would otherwise append a second
            // set.
            findViewById<FlexboxLayout>(R.id.fbl_evaluate).removeAllViews()
            var index = 0
            val evaluationList = courseDetailRespDTO!!.evaluationList
            for (it in evaluationList) {
                index++

                val itemView = layoutInflater.inflate(R.layout.item_evaluate_tag, null)
                // 标签
                val tv = itemView.findViewById<TextView>(R.id.tv_evaluate_content)
                // 标签内容
                tv.text = "${it.content}(${it.nums})"
                // All chips use the selected style here because they only display counts.
                tv.setTextColor(ActivityCompat.getColor(this, R.color.orange_text))
                tv.background = ActivityCompat.getDrawable(this, R.drawable.bg_evaluate_tag_ed)

                findViewById<FlexboxLayout>(R.id.fbl_evaluate).addView(itemView)
            }
        }
    }

    /**
     * Counts down to course.remainTime measured from the server's systemDate rather than the
     * device clock. Example: systemDate 10:00:00 and remainTime 10:01:30 give 90 seconds, so
     * millisInFuture is 90000 with a tick every 1000 ms.
     */
    private fun initPromotionTimer(course: CourseInfoRespDTO) {
        val seconds: Long = Seconds.secondsBetween(
                DateTime(course.systemDate), DateTime(course.remainTime)).seconds.toLong()
        val millSeconds = seconds * 1000
        // Reuses the existing timer on reload and only changes its duration and interval.
        if (promotionTimer == null) {
            promotionTimer = CountDownTimerSupport(millSeconds, 1000)
        } else {
            promotionTimer!!.setMillisInFuture(millSeconds)
            promotionTimer!!.setCountDownInterval(1000)
        }
        // The listener is replaced on each call, so only the latest one updates the views.
        promotionTimer!!.setOnCountDownTimerListener(object : OnCountDownTimerListener {
            override fun onFinish() {
                // Hides the promotion area on expiry, but the bottom bar keeps its discount
                // styling until the next reload.
                findViewById<RelativeLayout>(R.id.rl_promotion_area).visibility = View.GONE
            }

            // Expects DateUtil.getDistanceTimeRegular to return at least four colon-separated
            // parts (day:hour:minute:second); fewer parts would make the indexing below throw.
            // Each part is left-padded to two characters, so "1:5:30:7" shows as 01 05 30 07.
            override fun onTick(millisUntilFinished: Long) {
                val distanceTimeRegular = DateUtil.getDistanceTimeRegular(millisUntilFinished)
                val str = distanceTimeRegular.split(":")
                if (str[0].length == 1) {
                    (findViewById<TextView>(R.id.tv_day)).text = "0" + str[0]
                } else {
                    (findViewById<TextView>(R.id.tv_day)).text = str[0]
                }
                if (str[1].length == 1) {
                    (findViewById<TextView>(R.id.tv_hour)).text = "0" + str[1]
                } else {
                    (findViewById<TextView>(R.id.tv_hour)).text = str[1]
                }
                if (str[2].length == 1) {
                    (findViewById<TextView>(R.id.tv_minute)).text = "0" + str[2]
                } else {
                    (findViewById<TextView>(R.id.tv_minute)).text = str[2]
                }
                if (str[3].length == 1) {
                    (findViewById<TextView>(R.id.tv_second)).text = "0" + str[3]
                } else {
                    (findViewById<TextView>(R.id.tv_second)).text = str[3]
                }
            }
        })
        // Starts the countdown. onDestroy stops it.
        promotionTimer!!.start()
    }

    /**
     * Called with playback progress. It hides the cover play icon and manages the end-of-video and
     * buy overlays.
     */
    override fun videoTimeCallback(currentMilliseconds: Int) {
        super.videoTimeCallback(currentMilliseconds)
        if (findViewById<ImageView>(R.id.iv_play_video).visibility == View.VISIBLE)
            findViewById<ImageView>(R.id.iv_play_video).visibility = View.GONE

        if (mVideoView != null) {
            val mVideoDuration = mVideoView.duration
            // Milliseconds left in the current video.
            var left = mVideoDuration - mVideoView.currentPosition

            // Leaves full screen in the last two seconds of playback; for example, duration 60000
            // and position 58500 leave 1500, which is in the range.
            if (left in 0..2000 && mVideoView.isPlaying) {
                toPortrait()
            }
            // The buy overlay that limitAlert shows is hidden again as soon as playback resumes.
            if (mVideoView.isPlaying) {
                findViewById<RelativeLayout>(R.id.rl_buy_on_screen).visibility = View.GONE
            }
        }
    }

    /**
     * Builds a new adapter on every load rather than resetting the old one.
     */
    private fun initCourseList() {
        (findViewById<NoScrollListView>(R.id.lv_course)).visibility = View.VISIBLE
        val list = courseDetailRespDTO!!.classifyCourseList
        val adapter = ClassifyTrainCourseBuyAdapter(this, list)
        (findViewById<NoScrollListView>(R.id.lv_course)).adapter = adapter
    }

    /**
     * Only type 5 shows the Q&A list. Tapping any row is routed through onClick as if the hint row
     * was tapped, which opens toQaList.
     */
    private fun initQaList() {
        if (classType == 5) {
            findViewById<NoScrollListView>(R.id.lv_qa).visibility = View.VISIBLE
            val adapter = CourseDetailQaAdapter(this, courseDetailRespDTO!!.courseFAQList)
            (findViewById<NoScrollListView>(R.id.lv_qa)).adapter = adapter
            findViewById<NoScrollListView>(R.id.lv_qa).onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    onClick(findViewById(R.id.ll_qa_hint))
                }
            }
        } else {
            // Other types hide both the Q&A hint and the list.
            findViewById<LinearLayout>(R.id.ll_qa_hint).visibility = View.GONE
            findViewById<NoScrollListView>(R.id.lv_qa).visibility = View.GONE
        }
    }

    /**
     * Posts one read count, only for a logged-in user. Both reply callbacks are empty, so a
     * failure here is never shown.
     */
    private fun addReadNumber() {
        if (courseDetailRespDTO != null && CacheUtil.getLoginState()) {
            val params = HashMap<String, String>()
            params.put("nurseId", CacheUtil.getUserId())
            val course = courseDetailRespDTO!!.course
            params.put("classId", course.id.toString())
            params.put("classType", classType.toString())
            params.put("userIp", CommonUtil.getPhoneIp())
            HttpUtil.sendPostRequest(this, ConstantUrls.ADD_COURSE_READ_NUMBER, params, false,
                    object : HttpStringCallback<String>() {
                        override fun onFailed(exception: HttpException?, msg: String?) {
                        }

                        override fun onSucceed(result: BaseResult) {
                        }
                    })
        }
    }

    /**
     * Loads the tag choices for the rating popup. A failure is silent, which later makes
     * popupEvaluate show its error toast because labels is still empty.
     */
    private fun getEvaluateLabelData() {
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_EVALUATE_LABELS, 60 * 1000, false,
                object : HttpStringCallback<String>() {
                    override fun onFailed(exception: HttpException?, msg: String?) {
                    }

                    override fun onSucceed(result: BaseResult) {
                        if (result.isSuccess) {
                            // Takes the labels only while the popup has not been built, which
                            // keeps the popup's children aligned by index with this list.
                            if (popupEvaluate == null) {
                                labels = result.toArray(EvaluateLabelVO::class.java)
                            }
                        } else {
                            showToast(result.errMsg)
                        }
                    }
                })
    }

    /**
     * Reloads the page on every resume after the first window focus, for example when returning
     * from the ask or Q&A screens.
     */
    override fun onResume() {
        super.onResume()
        if (!firstInit) {
            getData()
        }
    }

    /**
     * Lets the file adapter store playback progress whenever the page leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (trainCourseFileAdapter != null) {
            trainCourseFileAdapter!!.saveVideoProgressForActivity()
        }
    }

    /**
     * Runs on every successful load. Setting a listener again replaces the earlier one, so
     * repeated loads do not stack handlers.
     */
    private fun initClicks() {
        findViewById<ImageView>(R.id.iv_play_video).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_buy_on_screen).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_play_not_wifi).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share_course).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_how_to_get_bonus).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_switch_video_full).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share_course).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_intro_expend).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_praise).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_qa_hint).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_collect).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_ask).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_evaluate).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.ll_buy_train_wrapper).setOnClickListener(this)
    }

    /**
     * Configures the bottom action bar for one of three cases: a privately bought course, a free
     * course, or a normal paid course. The three lines after the branches run in every case and
     * hide the train price, original price and dollar sign that the paid branch set up. The rating
     * button text and the praise and collect icons and counts are refreshed from the server flags.
     */
    private fun initBottomInfo() {
        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE

        val privateBuy = courseDetailRespDTO!!.course.isPrivateBuy
        val freeCourse = courseDetailRespDTO!!.course.isFreeCourse
        val hasEvaluate = courseDetailRespDTO!!.course.isHasEvaluate
        // The label reflects the server's flag; evaluate() still checks with the server before
        // opening the popup.
        if (hasEvaluate) {
            (findViewById<TextView>(R.id.tv_evaluate)).text = "已评价"
        } else {
            (findViewById<TextView>(R.id.tv_evaluate)).text = "评价"
        }

        // A bought course hides the buy button and offers rating. Type 5 also offers asking, while
        // other types keep the ask slot's space but make it invisible.
        if (privateBuy) { // 私有课程
            findViewById<LinearLayout>(R.id.ll_evaluate).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.ll_buy_train_wrapper).visibility = View.GONE

            findViewById<RelativeLayout>(R.id.ll_buy_train_wrapper)
                    .setBackgroundColor(ActivityCompat.getColor(this, R.color.grayc))
            findViewById<TextView>(R.id.tv_train_price).visibility = View.GONE
            findViewById<TextView>(R.id.tv_dollar_sign).visibility = View.GONE
            findViewById<TextView>(R.id.tv_bonus_price).visibility = View.INVISIBLE
            if (classType == 5) {
                findViewById<LinearLayout>(R.id.ll_ask).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_ask).visibility = View.INVISIBLE
            }
        } else if (freeCourse) { // 免费课程
            // A free course follows the same layout as a bought one, including the type 5 ask
            // rule.
            findViewById<LinearLayout>(R.id.ll_evaluate).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.ll_buy_train_wrapper).visibility = View.GONE

            findViewById<RelativeLayout>(R.id.ll_buy_train_wrapper)
                    .setBackgroundResource(R.drawable.bg_course_discount_buy_gradient)
            findViewById<TextView>(R.id.tv_train_price).visibility = View.GONE
            findViewById<TextView>(R.id.tv_dollar_sign).visibility = View.GONE
            findViewById<TextView>(R.id.tv_original_price).visibility = View.GONE
            findViewById<TextView>(R.id.tv_bonus_price).visibility = View.INVISIBLE
            if (classType == 5) {
                findViewById<LinearLayout>(R.id.ll_ask).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_ask).visibility = View.INVISIBLE
            }
        } else { // 普通课程
            // A paid course shows only the buy button; rating and asking are hidden.
            findViewById<RelativeLayout>(R.id.ll_buy_train_wrapper).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_evaluate).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_ask).visibility = View.GONE

            (findViewById<TextView>(R.id.tv_buy_tip)).text = "购买课程"
            // 特价
            if (courseDetailRespDTO!!.course.remainTime != null
                    && courseDetailRespDTO!!.course.systemDate != null
                    && courseDetailRespDTO!!.course.systemDate.before(
                            courseDetailRespDTO!!.course.remainTime)) {
                // Uses the same systemDate-before-remainTime test as the header, but without the
                // isPrivateBuy check, because this branch is only reached for courses that are not
                // privately bought.
                findViewById<RelativeLayout>(R.id.ll_buy_train_wrapper)
                        .setBackgroundResource(R.drawable.bg_course_discount_buy_gradient)
                (findViewById<TextView>(R.id.tv_train_price)).text = StringUtils
                        .formatMoneyNumber(courseDetailRespDTO!!.course.discount / 100)
                (findViewById<TextView>(R.id.tv_original_price)).text =
                        "￥" + StringUtils.formatMoneyNumber(courseDetailRespDTO!!.course.price / 100)
                (findViewById<TextView>(R.id.tv_original_price)).paintFlags = Paint
                        .STRIKE_THRU_TEXT_FLAG
            } else {
                // Without a promotion the full price is shown on the normal background.
                findViewById<RelativeLayout>(R.id.ll_buy_train_wrapper)
                        .setBackgroundResource(R.drawable.bg_course_normal_buy_gradient)
                (findViewById<TextView>(R.id.tv_train_price)).text = StringUtils
                        .formatMoneyNumber(courseDetailRespDTO!!.course.price / 100)
            }
            // Shows the points price only when it is non-empty; INVISIBLE keeps its space in the
            // row.
            val point = courseDetailRespDTO?.course?.point
            if (!StringUtils.isEmpty(point)) {
                (findViewById<TextView>(R.id.tv_bonus_price)).visibility = View.VISIBLE
                (findViewById<TextView>(R.id.tv_bonus_price)).text = "  ${courseDetailRespDTO?.course?.point}"
            } else {
                (findViewById<TextView>(R.id.tv_bonus_price)).visibility = View.INVISIBLE
            }
            (findViewById<TextView>(R.id.tv_train_price)).visibility = View.VISIBLE
            (findViewById<TextView>(R.id.tv_dollar_sign)).visibility = View.VISIBLE
        }

        (findViewById<TextView>(R.id.tv_praise_number)).text = "" +
                courseDetailRespDTO!!.course.nursePraiseNum
        (findViewById<TextView>(R.id.tv_collect_number)).text = "" +
                courseDetailRespDTO!!.course.nurseCollectNum
        // isPraise and isCollect decide whether the next tap sends the add (1) or cancel (2)
        // operation.
        isPraise = courseDetailRespDTO!!.course.isHavePraiseFlag
        if (isPraise) {
            findViewById<ImageView>(R.id.iv_praise).setBackgroundResource(R.drawable.praise_ed)
        } else {
            findViewById<ImageView>(R.id.iv_praise).setBackgroundResource(R.drawable.praise_ing)
        }
        isCollect = courseDetailRespDTO!!.course.isHaveCollectFlag
        if (isCollect) {
            findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.drawable.collect_ed)
        } else {
            findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.drawable.collect_ing)
        }
        (findViewById<TextView>(R.id.tv_train_price)).visibility = View.GONE
        (findViewById<TextView>(R.id.tv_original_price)).visibility = View.GONE
        (findViewById<TextView>(R.id.tv_dollar_sign)).visibility = View.GONE
    }

    /**
     * Requires login, then asks the server to create an order for the course's productId. The
     * outcome depends on the returned status.
     */
    private fun createOrder() {
        if (!CacheUtil.getLoginState()) {
            showToast(R.string.no_login_remind)
            return
        }
        // The loading dialog cannot be cancelled, so the user waits until one of the callbacks
        // dismisses it.
        showLoading2Uncanceled("订单创建中…")
        val params = HashMap<String, String>()
        val course = courseDetailRespDTO!!.course
        // Sends isFirstRelease as "true" only while the promotion window is open, using the same
        // systemDate and remainTime test as the price display.
        if (course.remainTime != null && course.systemDate != null
                && course.systemDate.before(courseDetailRespDTO!!.course.remainTime)) {
            params.put("isFirstRelease", "true")
        } else {
            params.put("isFirstRelease", "false")
        }
        params.put("commodityId", courseDetailRespDTO!!.course.productId.toString())
        params.put("accountId", CacheUtil.getUserId())

        HttpUtil.sendPostRequest(this, ConstantUrls.CREATE_ORDER, params, false,
                object : HttpStringCallback<String>() {
                    override fun onFailed(exception: HttpException, msg: String) {
                        dismissProgressDialog()
                        showToast("订单创建失败")
                    }

                    override fun onSucceed(result: BaseResult) {
                        dismissProgressDialog()
                        if (result.isSuccess) {
                            val addCourseOrderRespDTO = result.toObject(
                                    AddCourseOrderRespDTO::class.java)
                            // Status 1 opens the payment sheet. Status 3 goes straight to the
                            // success screen with request code 888, and onActivityResult reloads
                            // the page when it returns 888. Any other status does nothing after
                            // the dialog closes.
                            when (addCourseOrderRespDTO.status) {
                                1 -> {
                                    val payFragment = PayFragment.newInstance(addCourseOrderRespDTO.price,
                                            addCourseOrderRespDTO.pointPrice, addCourseOrderRespDTO.id, 2)
                                    // The last PayFragment argument (2) matches the courseType
                                    // sent to the success screen below.
                                    payFragment.show(fragmentManager, "PAY_FRAGMENT")
                                }
                                3 -> {
                                    val bundle = Bundle()
                                    bundle.putDouble("payMoney", addCourseOrderRespDTO.price.toDouble())
                                    bundle.putLong("orderId", addCourseOrderRespDTO.id)
                                    bundle.putInt("courseType", 2)
                                    bundle.putString("payState", "购买成功")
                                    TransitionUtil.startActivityForResult(this@TrainCourseBuyActivity,
                                            PaySuccessActivity::class.java, bundle, 888)
                                }
                            }
                        } else {
                            showToast(result.errMsg)
                        }
                    }
                })
    }

    /**
     * Requires login, then asks the server whether this user already rated the course before
     * opening the tag popup.
     */
    private fun evaluate() {
        if (!CacheUtil.getLoginState()) {
            showToast(R.string.no_login_remind)
            return
        }
        showLoading2("")
        // The course id and user id are appended as path segments.
        HttpUtil.sendGetRequest(this,
                ConstantUrls.GET_COURSE_EVALUATE_OR_NOT + "/${courseId}/${CacheUtil.getUserId()}", 1000,
                false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
                showToast("数据获取失败，暂时无法评价")
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // A data value of "true" in any letter case means already rated; any other
                    // value opens the popup.
                    if (result.data.equals("true", true)) {
                        showToast("您已评价过该课程")
                    } else {
                        popupEvaluate()
                    }
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * Requires login, then opens the question form with the course id, the course name and type 1.
     * toQaList passes the same type.
     */
    private fun ask() {
        if (!CacheUtil.getLoginState()) {
            showToast(R.string.no_login_remind)
            return
        }
        val bundle = Bundle()
        bundle.putString("id", courseDetailRespDTO!!.course.id.toString())
        bundle.putString("name", courseDetailRespDTO!!.course.name)
        bundle.putInt("type", 1)
        TransitionUtil.startActivity(this, ReleaseProblemActivity::class.java, bundle)
    }

    /**
     * Shows the tag-rating popup, building it on first use. Tags toggle their label's isSelected
     * flag, and submit sends the selected tags and closes the popup.
     */
    private fun popupEvaluate() {
        // Stops when labels never loaded, for example after a failed label request.
        if (BaseUtil.isEmpty(labels)) {
            showToast("数据获取出错")
            return
        }

        // 按选中状态刷新弹窗内各标签的样式
        fun notifyLabelsStatusChanged(fbl: FlexboxLayout) {
            // Indexes fbl's children by the label's position, which relies on the children having
            // been added in labels order below.
            labels.forEachIndexed { index, label ->
                val child = fbl.getChildAt(index).findViewById<TextView>(R.id.tv_evaluate_content)
                if (label.isSelected) {
                    child.setTextColor(ActivityCompat.getColor(this, R.color.orange_text))
                    child.background = ActivityCompat.getDrawable(this, R.drawable.bg_evaluate_tag_ed)
                } else {
                    child.setTextColor(ActivityCompat.getColor(this, R.color.gray5))
                    child.background = ActivityCompat.getDrawable(this, R.drawable.bg_evaluate_tag_un)
                }
            }
        }

        // Built once, so later opens show the same views with the selection flags left from last
        // time.
        if (popupEvaluate == null) {
            val popupView = layoutInflater.inflate(R.layout.popup_course_tag_evaluate, null)

            val fbl = popupView.findViewById<FlexboxLayout>(R.id.fbl_evaluate_tags)

            (popupView.findViewById<View>(R.id.tv_submit_tags)).setOnClickListener {
                // Submits before dismissing; submitEvaluate shows a toast and sends nothing when
                // no tag is selected.
                submitEvaluate()
                popupEvaluate!!.dismiss()
            }
            popupView.findViewById<View>(R.id.iv_dismiss).setOnClickListener { popupEvaluate!!.dismiss() }

            var index = 0
            labels.forEach {
                index++

                val itemView = layoutInflater.inflate(R.layout.item_evaluate_tag, null)
                // 标签
                val tv = itemView.findViewById<TextView>(R.id.tv_evaluate_content)
                // 标签内容
                tv.text = it.name
                tv.setTextColor(ActivityCompat.getColor(this, R.color.gray5))
                tv.background = ActivityCompat.getDrawable(this, R.drawable.bg_evaluate_tag_un)
                val label = it
                // Captures this label so the tap flips its own flag, then restyles every tag from
                // the flags.
                tv.setOnClickListener {
                    label.isSelected = !label.isSelected
                    notifyLabelsStatusChanged(fbl)
                }
                fbl.addView(itemView)
            }

            // The popup fills the window.
            popupEvaluate = PopupWindowNougat(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            popupEvaluate!!.setFocusable(true)
            popupEvaluate!!.setOutsideTouchable(true)
            // Transparent background set with ColorDrawable(0).
            popupEvaluate!!.setBackgroundDrawable(ColorDrawable(0))
            popupEvaluate!!.setAnimationStyle(R.style.popupWindowAnimationFadeInOut)
        }

        // Anchored below the inherited title view.
        popupEvaluate!!.showAsDropDown(titleTV)
    }

    /**
     * Joins the selected labels into three parallel comma lists in labels order. Example: selected
     * labels with ids 3 and 7 and codes a and b give commentIds "3,7" and commentKeys "a,b". The
     * first match starts each list and later matches add ",value".
     */
    private fun submitEvaluate() {
        var commentIds = ""
        var commentKeys = ""
        var commentValues = ""
        labels.forEach {
            if (it.isSelected) {
                if (commentIds.length == 0) {
                    commentIds = "" + it.id
                    commentKeys = it.code
                    commentValues = it.name
                } else {
                    commentIds += ("," + it.id)
                    commentKeys += ("," + it.code)
                    commentValues += ("," + it.name)
                }
            }
        }
        // An empty id list means nothing was selected, so no request is sent.
        if (commentIds.length == 0) {
            showToast("您尚未选中任何标签")
            return
        }
        showLoading2("")
        val params = HashMap<String, String>()
        params.put("userId", CacheUtil.getUserId())
        params.put("userName", CacheUtil.getUserInfo().name)
        params.put("hospitalId", CacheUtil.getHospitalId())
        params.put("hospitalName", CacheUtil.getUserInfo().hospital.name)
        params.put("courseId", courseId.toString())
        // Takes the course name from the loaded detail and the user's name and hospital name from
        // the cached user info.
        params.put("courseName", courseDetailRespDTO?.course!!.name)
        params.put("commentIds", commentIds)
        params.put("commentKeys", commentKeys)
        params.put("commentValues", commentValues)
        HttpUtil.sendPostRequest(this, ConstantUrls.SUBMIT_COURSE_EVALUATE, params, false,
                object : HttpStringCallback<String>() {
                    override fun onSucceed(result: BaseResult) {
                        dismissProgressDialog()
                        if (result.isSuccess) {
                            // Reloads the whole page so the rating chips and the rating button
                            // text pick up the new rating.
                            getData()
                        } else {
                            showToast(result.errMsg)
                        }
                    }

                    // On failure only the dialog is closed, and no message is shown.
                    override fun onFailed(exception: HttpException?, msg: String?) {
                        dismissProgressDialog()
                    }
                })
    }

    /**
     * Initialized in initShareBoard after the detail loads, and read by mRunnable.
     */
    private lateinit var config: ShareBoardConfig
    /**
     * Sets the board to appear at the bottom with circular item backgrounds and no title, cancel
     * button or indicator.
     */
    private fun initShareBoard() {
        config = ShareBoardConfig()
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
        config.setTitleVisibility(false)
        config.setCancelButtonVisibility(false)
        config.setIndicatorVisibility(false)
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
    }

    /**
     * The first focus with firstInit still true clears the flag; from then on onResume reloads.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus && firstInit) {
            if (courseDetailRespDTO != null
                    && courseDetailRespDTO!!.course.resource.size > 0
                    && trainCourseFileAdapter != null
                    && mVideoView == null
                    ) {
            }
            firstInit = false
        }
    }

    /**
     * Landscape hides the status bar and lets the window extend past the screen limits; portrait
     * removes both flags. The matching view heights are set in switchFullScreen.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val lp = window.attributes
            lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val lp = window.attributes
            lp.flags = lp.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = lp
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    /**
     * Only acts in landscape, and then reuses switchFullScreen to flip back to portrait and resize
     * the views.
     */
    private fun toPortrait() {
        val mCurrentConfig = resources
        if (mCurrentConfig.configuration.orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            switchFullScreen()
        }
    }

    /**
     * Called by the player base; it prompts the user to buy, shows the buy overlay and leaves full
     * screen.
     */
    override fun limitAlert() {
        showToast("购买课程可以观看完整视频哦~")
        rlBuyOnScreen.visibility = View.VISIBLE
        toPortrait()
    }

    /**
     * Opens the Q&A list for this course. The ask button there is enabled only for privately
     * bought or free courses, matching where initBottomInfo shows ll_ask.
     */
    private fun toQaList() {
        val bundle = Bundle()
        bundle.putString("id", courseId.toString())
        bundle.putString("name", courseDetailRespDTO!!.course.name)
        bundle.putInt("type", 1)
        if (courseDetailRespDTO!!.course.isPrivateBuy || courseDetailRespDTO!!.course.isFreeCourse) {
            bundle.putBoolean("showAskBtn", true)
        } else {
            bundle.putBoolean("showAskBtn", false)
        }
        TransitionUtil.startActivity(this, QuestionsAndAnswersListActivity::class.java, bundle)
    }

    /**
     * Single dispatcher for all listeners set in initClicks, plus the Q&A row clicks that are
     * forwarded from initQaList.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_play_video -> {
                playIconPlay()
            }
            R.id.tv_intro_expend -> {
                expendIntro()
            }
            R.id.tv_switch_video_full -> {
                switchFullScreen()
            }
            R.id.tv_play_not_wifi -> {
                playVideoNotWifi()
            }
            R.id.tv_buy_on_screen -> {
                // The on-video buy button reuses the bottom buy button's click handler, which is
                // createOrder.
                findViewById<RelativeLayout>(R.id.ll_buy_train_wrapper).performClick()
            }

            R.id.ll_praise -> {
                // 点赞
                praiseOrNot()
            }
            R.id.ll_collect -> {
                // 收藏
                collectOrNot()
            }
            R.id.ll_evaluate -> {
                // 课程评价
                evaluate()
            }
            R.id.ll_qa_hint -> {
                // 问答列表
                toQaList()
            }
            R.id.ll_ask -> {
                // 提问
                ask()
            }
            R.id.tv_how_to_get_bonus -> { // 获取积分
                TransitionUtil.startActivity(this, MyAccountPointMissionsActivity::class.java)
            }
            R.id.ll_buy_train_wrapper -> { // 购买
                createOrder()
            }

            R.id.iv_share_course -> { //分享

                // Opens the share board by posting to the main handler rather than running inline.
                mHandler.post(mRunnable)
            }
        }
    }

    /**
     * Hides the cover icon and starts playback through the file list's first row; if that row is
     * not laid out yet, the safe call makes this a no-op.
     */
    private fun playIconPlay() {
        findViewById<ImageView>(R.id.iv_play_video).visibility = View.GONE
        // Playing from the cover taps the first course file row, once that row is laid out.
        findViewById<NoScrollListView>(R.id.lv_course_file).getChildAt(0)?.performClick()
    }

    /**
     * Toggles the intro between three lines and the expanded length. The current button text
     * decides which way to go: text containing the expand marker means expand.
     */
    private fun expendIntro() {
        if (findViewById<TextView>(R.id.tv_intro_expend).text.contains("展开")) { // expand
            findViewById<TextView>(R.id.tv_intro_expend).text = "收起  "
            // 图片
            val drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_up_gray)
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its
            // intrinsic minimum size first.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.tv_intro_expend).setCompoundDrawables(null, null,
                    drawable, null)

            // 100 lines works as the expanded limit.
            findViewById<TextView>(R.id.tv_course_intro).maxLines = 100

            // When the intro fits in three lines there is nothing more to show, so the toggle is
            // hidden and a toast tells the user.
            if (findViewById<TextView>(R.id.tv_course_intro).lineCount <= 3) {
                findViewById<TextView>(R.id.tv_intro_expend).visibility = View.GONE
                showToast("没有更多了哦~")
            }
        } else { // collapse
            findViewById<TextView>(R.id.tv_intro_expend).text = "全部展开  "
            // 图片
            val drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_down_gray)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.tv_intro_expend).setCompoundDrawables(null, null,
                    drawable, null)

            findViewById<TextView>(R.id.tv_course_intro).maxLines = 3
        }
    }

    /**
     * Flips the requested orientation and resizes the video, curtain and cover views together. It
     * does nothing until a video view exists.
     */
    private fun switchFullScreen() {
        if (mVideoView != null) {
            val mCurrentConfig = resources
            if (mCurrentConfig.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            val smallHeightDP = 200
            val smallHeight = CommonUtil.dip2px(this, smallHeightDP.toFloat())

            val mVideoLp = mVideoView.layoutParams as RelativeLayout.LayoutParams
            val mCurtainLp =
                    findViewById<ImageView>(R.id.v_curtain).layoutParams as RelativeLayout.LayoutParams
            val mCaptureLp =
                    findViewById<ImageView>(R.id.iv_video_capture).layoutParams as RelativeLayout.LayoutParams
            // Compares the small height with the video's current height plus 10 px. In full screen
            // the height is MATCH_PARENT (-1), so a smallHeight of 600 gives 600 > 9 and the views
            // shrink; at 600 the test is 600 > 610, which is false, so the views grow to
            // MATCH_PARENT. The bottom bar is shown only in the small layout.
            if (smallHeight > mVideoLp.height + 10) {
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE

                mVideoLp.height = smallHeight
                mCurtainLp.height = smallHeight
                mCaptureLp.height = smallHeight
            } else {
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE

                mVideoLp.height = ViewGroup.LayoutParams.MATCH_PARENT
                mCurtainLp.height = ViewGroup.LayoutParams.MATCH_PARENT
                mCaptureLp.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            mVideoView.layoutParams = mVideoLp

            (findViewById<ImageView>(R.id.v_curtain)).layoutParams = mCurtainLp
            (findViewById<ImageView>(R.id.iv_video_capture)).layoutParams = mCaptureLp
        }
    }

    /**
     * Hides the Wi-Fi alert and plays the resource at the index of the last selected file row.
     * With no selected row, index 0 is played, and the size check skips playback when there is no
     * resource at that index.
     */
    private fun playVideoNotWifi() {
        if (trainCourseFileAdapter != null && trainCourseFileAdapter!!.data != null) {
            findViewById<RelativeLayout>(R.id.rl_wifi_alert).visibility = View.GONE
            var playWhat = 0
            trainCourseFileAdapter!!.data.forEachIndexed { index, it ->
                if (it.isSelected) {
                    playWhat = index
                }
            }
            if (playWhat >= 0 && courseDetailRespDTO != null
                    && courseDetailRespDTO!!.course.resource.size > playWhat) {
                setUpVideoPlayer(courseDetailRespDTO!!.course.resource[playWhat].url, 0)
            }
        }
    }

    /**
     * Once the player is set up, the cover image is hidden so the video shows.
     */
    override fun onSetUp() {
        super.onSetUp()
        (findViewById<ImageView>(R.id.iv_video_capture)).visibility = View.GONE
    }

    /**
     * 点赞
     */
    private fun praiseOrNot() {
        // Sends cancel (2) when isPraise is already set and add (1) otherwise; logged-out users
        // only get a toast.
        if (CacheUtil.getLoginState()) {
            if (isPraise) {
                // 取消点赞
                praise(2)
            } else {
                // 点赞
                praise(1)
            }
        } else {
            showToast(R.string.no_login_remind)
        }
    }

    /**
     * 收藏
     */
    private fun collectOrNot() {
        // Mirrors praiseOrNot for collecting: cancel (2) when isCollect is set, add (1) otherwise.
        if (CacheUtil.getLoginState()) {
            if (isCollect) {
                // 取消收藏
                collect(2)
            } else {
                // 收藏
                collect(1)
            }
        } else {
            showToast(R.string.no_login_remind)
        }
    }

    /**
     * 点赞/取消点赞
     * 取消：2
     */
    private fun praise(operateType: Int) {
        // Local state changes only after the server reports success, so a failed or rejected call
        // leaves the icon, the flag and the count unchanged.
        val map = HashMap<String, String>()
        map.put("classVersionId", "")
        map.put("classId", courseId.toString())
        map.put("nurseId", CacheUtil.getUserId())
        map.put("userIp", CommonUtil.getPhoneIp())
        map.put("classType", classType.toString())
        map.put("operateType", operateType.toString())
        HttpUtil.sendPostRequest(this, ConstantUrls.PRAISE_OR_CANCEL_COURSE, map, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    // Add sets the flag and raises the count; cancel clears it and lowers the
                    // count. The label is then rewritten, for example 5 becomes 6 after a like.
                    if (operateType == 1) {
                        showToast("点赞成功")
                        isPraise = true
                        praiseNum++
                        findViewById<ImageView>(R.id.iv_praise).setBackgroundResource(R.drawable.praise_ed)
                    } else if (operateType == 2) {
                        showToast("已取消点赞")
                        isPraise = false
                        praiseNum--
                        findViewById<ImageView>(R.id.iv_praise).setBackgroundResource(R.drawable.praise_ing)
                    }
                    (findViewById<TextView>(R.id.tv_praise_number)).text = Html.fromHtml("" + praiseNum)
                } else {
                    showToast(result.errMsg)
                }
            }

            // A transport failure only shows a generic toast.
            override fun onFailed(exception: HttpException, msg: String) {
                showToast("请求失败")
            }
        })
    }

    /**
     * 收藏/取消收藏
     * 取消：2
     */
    private fun collect(operateType: Int) {
        // Same parameters and success handling as praise, but against the collect endpoint and the
        // collect counter.
        val map = HashMap<String, String>()
        map.put("classVersionId", "")
        map.put("classId", courseId.toString())
        map.put("nurseId", CacheUtil.getUserId())
        map.put("userIp", CommonUtil.getPhoneIp())
        map.put("classType", classType.toString())
        map.put("operateType", operateType.toString())
        HttpUtil.sendPostRequest(this, ConstantUrls.COLLECT_OR_CANCEL_COURSE, map, false, object : HttpStringCallback<String>() {
            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    // Example: a collect count of 12 shows 13 after a successful collect and
                    // returns to 12 after cancelling.
                    if (operateType == 1) {
                        showToast("收藏成功")
                        isCollect = true
                        collectNum++
                        findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.drawable.collect_ed)
                    } else if (operateType == 2) {
                        showToast("已取消收藏")
                        isCollect = false
                        collectNum--
                        findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.drawable.collect_ing)
                    }
                    (findViewById<TextView>(R.id.tv_collect_number)).text = Html.fromHtml("" + collectNum)
                } else {
                    showToast(result.errMsg)
                }
            }

            // A transport failure only shows a generic toast, and the state is unchanged.
            override fun onFailed(exception: HttpException, msg: String) {
                showToast("请求失败")
            }
        })
    }

    /**
     * Public hook: it sets the loaded course's deviceStatus to 0 and hands the course back to the
     * file adapter. Before the detail loads it does nothing.
     */
    fun validatePass() {
        if (courseDetailRespDTO != null) {
            courseDetailRespDTO!!.course.deviceStatus = 0
            trainCourseFileAdapter?.resetData(courseDetailRespDTO!!.course)
        }
    }

    /**
     * Looks up the view on every access instead of caching it.
     */
    val rlWifiAlert: RelativeLayout
        get() = findViewById<RelativeLayout>(R.id.rl_wifi_alert)

    /**
     * Looked up on every access; limitAlert shows this view and videoTimeCallback hides it while a
     * video plays.
     */
    val rlBuyOnScreen: RelativeLayout
        get() = findViewById<RelativeLayout>(R.id.rl_buy_on_screen)

    /**
     * 888 is used both as the request code passed in createOrder and as the result code that
     * triggers a reload after the success screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 888 && resultCode == 888) {
            getData()
        }
    }

    /**
     * Stops the promotion countdown so its ticks do not keep updating views after the page is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (promotionTimer != null)
            promotionTimer!!.stop()
    }
}
