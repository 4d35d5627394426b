/*
 * Shows one expert course: its video thumbnails and player, the expert's card, the introduction,
 * other courses, Q&A and a bottom bar for buying, praising and collecting. setUpUI reads courseId
 * from the launch bundle and calls getData, whose response fills courseDetailRespDTO. Every later
 * step reads that shared object, so click handling is refused until it is set. onResume refetches
 * the same detail to refresh only the bottom bar. Praise, collect, follow and order calls change
 * server state and then patch the matching views from the reply or from local counters. An 888
 * result from the pay-success page reloads everything.
 */
package com.evnotra.ynnb.training.zwini

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.education_course.activity.PaySuccessActivity
import com.evnotra.ynnb.education_course.fragment.PayFragment
import com.evnotra.ynnb.ijkplayer.activities.IjkPlayerBaseActivity
import com.evnotra.ynnb.training.expert.QuestionsAndAnswersListActivity
import com.evnotra.ynnb.training.zwini.adapter.ExpertOtherCourseAdapter
import com.evnotra.ynnb.training.zwini.adapter.QuestionSummaryAdapter
import com.evnotra.ynnb.ui.view.NoScrollListView
import com.evnotra.ynnb.ui.view.RoundImageView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.CommonUtil
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.StringUtils
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.AddCourseOrderRespDTO
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.CourseDetailRespDTO
import com.lidroid.xutils.exception.HttpException
import com.nostra13.universalimageloader.core.ImageLoader
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig

/**
 * Player callbacks come from IjkPlayerBaseActivity: limitAlert fires when an unbought video hits
 * its trial limit, and videoTimeCallback reports playback time.
 */
class ZwiniCourseDetailActivity : IjkPlayerBaseActivity(), View.OnClickListener {

    /**
     * Inflated by hand and kept so the same tree is the content view.
     */
    private var rootView: View? = null
    /**
     * Index into course.resource of the highlighted thumbnail; initVideoContainer compares each
     * item's index against it, and the not-on-Wi-Fi button plays this index.
     */
    var selectedVideo: Int = 0
    /**
     * Copied from the course in initBottomInfo; together with freeCourse it decides whether buying
     * is offered and whether the trial toast appears.
     */
    var privateBuy: Boolean = false
    var freeCourse: Boolean = false
    /**
     * Stays 0 when the launch bundle has no "courseId"; it is sent as-is to the detail, praise and
     * collect requests.
     */
    private var courseId: Long = 0
    private var addReadNumber = true
    private var url: String = ""
    /**
     * Local counters seeded from the first detail response; praise and collect change them by one
     * after each successful server call, so the label never waits for a refetch.
     */
    private var praiseNum: Long = 0
    private var collectNum: Long = 0
    /**
     * Chooses the next praise operation: true sends 2 (cancel), false sends 1 (praise).
     */
    private var isPraise: Boolean = false // 该用户是否点赞过本课程
    private var isCollect: Boolean = false // 该用户是否收藏过本课程
    /**
     * Cleared on the first window focus so the first thumbnail is auto-selected only once.
     */
    private var firstInit = true // 是否是第一次运行本页面
    /**
     * Built once in initShareBoard before any share can be opened; lateinit, so share must not run
     * first.
     */
    private lateinit var config: ShareBoardConfig
    /**
     * Null until the first successful detail response; updateBottomInfo replaces it wholesale on
     * every resume.
     */
    var courseDetailRespDTO: CourseDetailRespDTO? = null

    /**
     * The order matters: the bundle must be read before getData uses courseId, and the share board
     * must exist before the share button can be clicked.
     */
    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_zwini_course_detail, null)
        setContentView(rootView)
        courseId = bundle.getLong("courseId", 0)
        addReadNumber = bundle.getBoolean("addReadNumber", true)
        setTitleVisibility(View.GONE)
        rightShareButton.visibility = View.VISIBLE
        viewBackground.visibility = View.VISIBLE
        rightShareButton.setOnClickListener(this)
        initShareBoard()
        initViews()
        getData()
    }

    /**
     * Sets the look of the share board that mRunnable passes to ShareAction.open.
     */
    private fun initShareBoard() {
        config = ShareBoardConfig()
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM) // 设置弹出的位置
        config.setTitleVisibility(false) // 设置是否显示分享面板的标题
        config.setCancelButtonVisibility(false) // 设置是否显示分享面板的取消按钮
        config.setIndicatorVisibility(false) // 设置页码展示的圆点
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR) // 设置分享平台背景形状
    }

    /**
     * Wires clicks on the static views to onClick; views filled in later by the response are set
     * up in the init* methods.
     */
    private fun initViews() {
        (findViewById(R.id.ll_qa_hint) as LinearLayout).setOnClickListener(this)
        (findViewById(R.id.tv_intro_expend) as TextView).setOnClickListener(this)
        (findViewById(R.id.ll_praise) as LinearLayout).setOnClickListener(this)
        (findViewById(R.id.ll_collect) as LinearLayout).setOnClickListener(this)
        (findViewById(R.id.ll_buy_train_wrapper) as RelativeLayout).setOnClickListener(this)
        (findViewById(R.id.tv_follow) as TextView).setOnClickListener(this)
        (findViewById(R.id.tv_switch_video_full) as TextView).setOnClickListener(this)
        (findViewById(R.id.iv_share_course) as ImageView).setOnClickListener(this)
        (findViewById(R.id.tv_play_not_wifi) as TextView).setOnClickListener(this)
    }

    /**
     * Loads the course detail and builds the data-dependent views in order: thumbnails, expert
     * card, introduction, other courses, Q&A and bottom bar. It always reports a read through
     * addReadNumber, including on reloads after payment. A failed call only closes the spinner and
     * leaves the page empty.
     */
    private fun getData() {
        showLoading2("")
        val params = HashMap<String, String>()
        params.put("nurseId", CacheUtil.getUserId())
        params.put("courseId", courseId.toString())
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_EXPERT_COURSE_DETAIL, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // Kept in the field because onClick, thumbnails and the share runnable read it
                    // later.
                    courseDetailRespDTO = result.toObject(CourseDetailRespDTO().javaClass)
                    addReadNumber()
                    val expertInfo = courseDetailRespDTO!!.expert.expert
                    val courseInfo = courseDetailRespDTO!!.course
                    // Seeds the local counters that praise and collect adjust afterwards.
                    collectNum = courseInfo.nurseCollectNum
                    praiseNum = courseInfo.nursePraiseNum
                    ImageLoader.getInstance().displayImage(expertInfo.icon, findViewById(R.id.riv_expert_avatar) as RoundImageView)

                    // The horizontal strip appears only for two or more resources; with exactly
                    // one, the thumbnail row is still built but hidden.
                    if (courseInfo.resource != null && courseInfo.resource.size > 1) {
                        (findViewById(R.id.hsv_file) as HorizontalScrollView).visibility = View.VISIBLE
                    } else {
                        (findViewById(R.id.hsv_file) as HorizontalScrollView).visibility = View.GONE
                    }
                    // Must run before initBottomInfo only in the sense that both read the same
                    // response; thumbnails need course.resource, which may be null.
                    initVideoContainer()

                    (findViewById(R.id.tv_expert_name) as TextView).text = expertInfo.name
                    (findViewById(R.id.tv_follow_number) as TextView).text = "" + expertInfo.fansNum + "人关注"

                    // The label text set here is what the tv_follow click reads back to choose
                    // between follow and unfollow.
                    if (expertInfo.isAttentionState) {
                        (findViewById(R.id.tv_follow) as TextView).text = "已关注"
                        (findViewById(R.id.tv_follow) as TextView).setTextColor(ActivityCompat.getColor(this@ZwiniCourseDetailActivity, R.color.white))
                        (findViewById(R.id.tv_follow) as TextView).setBackgroundResource(R.drawable.bg_rect_ripple_blue_with_corner_white)
                    } else {
                        (findViewById(R.id.tv_follow) as TextView).text = "+关注"
                        (findViewById(R.id.tv_follow) as TextView).setTextColor(ActivityCompat.getColor(this@ZwiniCourseDetailActivity, R.color.blue_text))
                        (findViewById(R.id.tv_follow) as TextView).setBackgroundResource(R.drawable.bg_rect_ripple_white_with_corner_blue)
                    }
                    (findViewById(R.id.tv_course_intro) as TextView).text = courseInfo.description
                    initCourseList()
                    initQaList()
                    initBottomInfo()
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * Rebuilds the thumbnail row from scratch, so it can be called again after a selection to move
     * the blue highlight. A null resource list returns before any view is added.
     */
    fun initVideoContainer() {
        (findViewById(R.id.ll_video_container) as LinearLayout).removeAllViews()
        // The elvis return leaves the container empty but still cleared.
        for (resourceItem in courseDetailRespDTO!!.course.resource ?: return) {
            val iv = ImageView(this)
            // Each thumbnail takes the screen width divided by 2.6, for example 1080 px gives 415
            // px after truncation, so about two and a half fit across the scroll view.
            val width = (CommonUtil.getScreenWidth(this) / 2.6).toInt()
            val params = LinearLayout.LayoutParams(width, CommonUtil.dip2px(this, 68f))
            params.rightMargin = 6
            iv.setLayoutParams(params)
            iv.setPadding(2, 2, 2, 2)
            iv.setImageResource(R.drawable.default_video_img)
            iv.scaleType = ImageView.ScaleType.FIT_XY
            // The tag holds the item's position so other code can tell thumbnails apart.
            val index = courseDetailRespDTO!!.course.resource.indexOf(resourceItem)
            iv.tag = index
            // The selected thumbnail also puts the course name into the title overlay above the
            // video.
            if (selectedVideo == index) {
                (findViewById(R.id.tv_file_name) as TextView).text = courseDetailRespDTO!!.course.name
                iv.setBackgroundResource(R.drawable.bg_rect_transparent_stroke_blue)
            } else {
                iv.setBackgroundResource(0)
            }
            ImageLoader.getInstance().displayImage(resourceItem.imageUrl, iv)
            // Clicking checks the play device, records the selection and rebuilds the row, then
            // plays from position 0 within the trial limit of an unbought course.
            iv.setOnClickListener(VideoItemClickListener(resourceItem, this))
            (findViewById(R.id.ll_video_container) as LinearLayout).addView(iv)
        }
    }

    /**
     * Fire-and-forget POST counting a view of this course; both callbacks ignore the outcome. It
     * uses the course id from the response rather than the launch courseId, with classType 5, as
     * praise and collect also do.
     */
    private fun addReadNumber() {
        if (courseDetailRespDTO == null) {
            return
        }
        val params = HashMap<String, String>()
        params.put("nurseId", CacheUtil.getUserId())
        params.put("classId", courseDetailRespDTO!!.course.id.toString())
        params.put("classType", "5")
        params.put("userIp", CommonUtil.getPhoneIp())
        HttpUtil.sendPostRequest(this, ConstantUrls.ADD_COURSE_READ_NUMBER, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
            }

            override fun onSucceed(result: BaseResult) {
            }
        })
    }

    /**
     * Resets the course's device status to 0, then simulates a tap on the first thumbnail so its
     * click listener re-runs the device check and playback. It always starts from the first video,
     * whatever selectedVideo holds.
     */
    fun validatePass() {
        if (courseDetailRespDTO != null) {
            courseDetailRespDTO!!.course.setDeviceStatus(0)
            val ll_video_container = findViewById(R.id.ll_video_container) as LinearLayout
            if (ll_video_container.childCount > 0) {
                (findViewById(R.id.ll_video_container) as LinearLayout).getChildAt(0).performClick()
            }
        }
    }

    /**
     * Lists the expert's other courses, taken from the same response.
     */
    private fun initCourseList() {
        (findViewById(R.id.lv_course) as NoScrollListView).visibility = View.VISIBLE
        val adapter = ExpertOtherCourseAdapter(this, courseDetailRespDTO!!.expert.courseList, "")
        (findViewById(R.id.lv_course) as NoScrollListView).adapter = adapter
    }

    /**
     * Any Q&A row tap is routed through onClick as if ll_qa_hint were pressed, so every row opens
     * the full Q&A list for this expert, not the single question.
     */
    private fun initQaList() {
        (findViewById(R.id.lv_qa) as NoScrollListView).visibility = View.VISIBLE
        val adapter = QuestionSummaryAdapter(this, courseDetailRespDTO!!.expert.questionList)
        (findViewById(R.id.lv_qa) as NoScrollListView).adapter = adapter
        (findViewById(R.id.lv_qa) as NoScrollListView).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> onClick(findViewById(R.id.ll_qa_hint) as LinearLayout) }
    }

    /**
     * Lays out the bottom bar. The priority is bought, then free, then paid. Paid courses show the
     * discounted price with the list price struck through while systemDate is before remainTime,
     * and the plain price otherwise. The same date test decides isFirstRelease in createOrder.
     * Praise and collect icons and counts come from the response, so this also refreshes them
     * after each resume.
     */
    private fun initBottomInfo() {
        (findViewById(R.id.ll_bottom) as LinearLayout).visibility = View.VISIBLE
        privateBuy = courseDetailRespDTO!!.course.isPrivateBuy
        freeCourse = courseDetailRespDTO!!.course.isFreeCourse
        if (privateBuy) {
            (findViewById(R.id.ll_buy_train_wrapper) as RelativeLayout).setBackgroundColor(ActivityCompat.getColor(this, R.color.grayc))
            (findViewById(R.id.tv_buy_tip) as TextView).text = "已购买"
            (findViewById(R.id.tv_train_price) as TextView).visibility = View.GONE
            (findViewById(R.id.tv_dollar_sign) as TextView).visibility = View.GONE
        } else if (freeCourse) {
            (findViewById(R.id.ll_buy_train_wrapper) as RelativeLayout).setBackgroundResource(R.drawable.bg_course_discount_buy_gradient)
            (findViewById(R.id.tv_buy_tip) as TextView).text = "免费课程"
            (findViewById(R.id.tv_train_price) as TextView).visibility = View.GONE
            (findViewById(R.id.tv_dollar_sign) as TextView).visibility = View.GONE
            (findViewById(R.id.tv_original_price) as TextView).visibility = View.GONE
        } else {
            (findViewById(R.id.tv_buy_tip) as TextView).text = "购买课程"
            // Both dates must be present; if either is null the normal price is shown.
            if (courseDetailRespDTO!!.course.remainTime != null
                    && courseDetailRespDTO!!.course.systemDate != null && courseDetailRespDTO!!.course.systemDate.before(courseDetailRespDTO!!.course.remainTime)) {
                (findViewById(R.id.ll_buy_train_wrapper) as RelativeLayout).setBackgroundResource(R.drawable.bg_course_discount_buy_gradient)
                (findViewById(R.id.tv_train_price) as TextView).text = StringUtils.formatMoneyNumber((courseDetailRespDTO!!.course.discount / 100).toDouble())
                (findViewById(R.id.tv_original_price) as TextView).text = "￥" + StringUtils.formatMoneyNumber((courseDetailRespDTO!!.course.price / 100).toDouble())
                (findViewById(R.id.tv_original_price) as TextView).paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                (findViewById(R.id.ll_buy_train_wrapper) as RelativeLayout).setBackgroundResource(R.drawable.bg_course_normal_buy_gradient)
                (findViewById(R.id.tv_train_price) as TextView).text = StringUtils.formatMoneyNumber((courseDetailRespDTO!!.course.price / 100).toDouble())
            }
            (findViewById(R.id.tv_train_price) as TextView).visibility = View.VISIBLE
            (findViewById(R.id.tv_dollar_sign) as TextView).visibility = View.VISIBLE
        }
        // Shown every time this runs, including on each resume, for any unbought, non-free course
        // that has videos.
        if (!privateBuy && !freeCourse && !BaseUtil.isEmpty(courseDetailRespDTO!!.course.resource)) {
            showToast("没有购买课程，每个视频只能观看5分钟哦~")
        }
        (findViewById(R.id.tv_praise_number) as TextView).text = "赞(" + courseDetailRespDTO!!.course.nursePraiseNum + ')'
        (findViewById(R.id.tv_collect_number) as TextView).text = "收藏(" + courseDetailRespDTO!!.course.nurseCollectNum + ')'
        // Resets the toggle state from the server, so the next tap follows the server's view
        // rather than earlier local taps.
        isPraise = courseDetailRespDTO!!.course.isHavePraiseFlag
        if (isPraise) {
            (findViewById(R.id.iv_praise) as ImageView).setBackgroundResource(R.drawable.praise_ed)
        } else {
            (findViewById(R.id.iv_praise) as ImageView).setBackgroundResource(R.drawable.praise_ing)
        }
        isCollect = courseDetailRespDTO!!.course.isHaveCollectFlag
        if (isCollect) {
            (findViewById(R.id.iv_collect) as ImageView).setBackgroundResource(R.drawable.collect_ed)
        } else {
            (findViewById(R.id.iv_collect) as ImageView).setBackgroundResource(R.drawable.collect_ing)
        }
    }

    /**
     * Creates an order for the course's product. The reply's status picks the next step: 1 opens
     * the payment sheet, 3 means nothing is left to pay and goes straight to the success page; any
     * other status does nothing beyond closing the spinner. Callers must ensure
     * courseDetailRespDTO is set.
     */
    private fun createOrder() {
        // The non-cancelable spinner keeps the user from firing a second order while this one is
        // pending.
        showLoading2Uncanceled("订单创建中…")
        val params = HashMap<String, String>()
        if (courseDetailRespDTO!!.course.remainTime != null && courseDetailRespDTO!!.course.systemDate != null
                && courseDetailRespDTO!!.course.systemDate.before(courseDetailRespDTO!!.course.remainTime)) {
            // Mirrors the discount display in initBottomInfo so the server prices the order the
            // way the bar showed it.
            params.put("isFirstRelease", "true")
        } else {
            params.put("isFirstRelease", "false")
        }
        params.put("commodityId", courseDetailRespDTO!!.course.productId.toString())
        params.put("accountId", CacheUtil.getUserId())
        HttpUtil.sendPostRequest(this, ConstantUrls.CREATE_ORDER, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
                showToast("订单创建失败")
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    val addCourseOrderRespDTO = result.toObject(AddCourseOrderRespDTO::class.java)
                    val orderState = addCourseOrderRespDTO.status
                    when (orderState) {
                        1 -> {
                            // The trailing 2 is the same course type that the status-3 branch
                            // passes to the success page.
                            val payFragment = PayFragment.newInstance(addCourseOrderRespDTO.price, addCourseOrderRespDTO.pointPrice, addCourseOrderRespDTO.id, 2)
                            payFragment.show(fragmentManager, "PAY_FRAGMENT")
                        }
                        3 -> {
                            val bundle = Bundle()
                            // The order price in fen, as the success page reads it.
                            bundle.putDouble("payMoney", addCourseOrderRespDTO.price.toDouble())
                            bundle.putLong("orderId", addCourseOrderRespDTO.id)
                            bundle.putInt("courseType", 2)
                            bundle.putString("payState", "购买成功")
                            // Request code 888 pairs with onActivityResult, which reloads the page
                            // when the success page returns 888.
                            TransitionUtil.startActivityForResult(this@ZwiniCourseDetailActivity, PaySuccessActivity::class.java, bundle, 888)
                        }
                    }
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * Dispatches every click on this page. Nothing runs until the detail has loaded, so early taps
     * only show an error toast.
     */
    override fun onClick(v: View) {
        if (courseDetailRespDTO == null) {
            showToast("数据获取错误")
            return
        }
        val bundle: Bundle
        when (v.id) {
            // ll_qa_hint_image shares this branch, but initViews does not register it.
            R.id.ll_qa_hint, R.id.ll_qa_hint_image // 跳转到问答列表
            -> if (courseDetailRespDTO != null) {
                bundle = Bundle()
                bundle.putString("id", courseDetailRespDTO!!.expert.expert.id.toString())
                bundle.putString("name", courseDetailRespDTO!!.expert.expert.name)
                TransitionUtil.startActivity(this, QuestionsAndAnswersListActivity::class.java, bundle)
            }

            R.id.tv_intro_expend // 展开简介
            -> {
                // The collapsed introduction height, in lines.
                val defalutMaxLine = 3
                // The toggle's own label stores the state: containing "展开" means collapsed, so
                // this branch expands.
                if ((findViewById(R.id.tv_intro_expend) as TextView).text.contains("展开")) {
                    (findViewById(R.id.tv_intro_expend) as TextView).text = "收起  "
                    val drawableUp = ActivityCompat.getDrawable(this, R.drawable.arrow_up_gray)
                    drawableUp.setBounds(0, 0, drawableUp.minimumWidth, drawableUp.minimumHeight)
                    (findViewById(R.id.tv_intro_expend) as TextView).setCompoundDrawables(null, null, drawableUp, null)
                    (findViewById(R.id.tv_course_intro) as TextView).maxLines = 100
                    // If the full text fits in three lines there is nothing to collapse, so the
                    // toggle is hidden; this check needs the text already laid out.
                    if ((findViewById(R.id.tv_course_intro) as TextView).lineCount <= defalutMaxLine) {
                        (findViewById(R.id.tv_intro_expend) as TextView).visibility = View.GONE
                    }
                } else {
                    (findViewById(R.id.tv_intro_expend) as TextView).text = "全部展开  "
                    val drawableDown = ActivityCompat.getDrawable(this, R.drawable.arrow_down_gray)
                    drawableDown.setBounds(0, 0, drawableDown.minimumWidth, drawableDown.minimumHeight)
                    (findViewById(R.id.tv_intro_expend) as TextView).setCompoundDrawables(null, null, drawableDown, null)
                    (findViewById(R.id.tv_course_intro) as TextView).maxLines = defalutMaxLine
                }
            }
            R.id.ll_praise // 点赞或取消
            -> praiseOrNot()
            R.id.ll_collect // 收藏或取消
            -> collectOrNot()
            R.id.ll_buy_train_wrapper -> { // 购买
                if (CacheUtil.getLoginState()) {
                    if (courseDetailRespDTO == null) {
                        showToast("课程数据有误")
                        return
                    }
                    // Already-bought and free courses create no order; the tap is simply ignored.
                    if (!courseDetailRespDTO!!.course.isPrivateBuy && !freeCourse) {
                        createOrder()
                    }
                } else {
                    showToast(R.string.no_login_remind)
                }
            }

            // Toggles between a 200 dp inline player and full screen. It also requests the
            // opposite orientation, whose flag changes are handled in onConfigurationChanged.
            R.id.tv_switch_video_full // 沉浸式
            -> if (mVideoView != null) {
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                }
                val SMALL_SIZE = CommonUtil.dip2px(this, 200f) // 小窗播放时的高度
                var videoLp: RelativeLayout.LayoutParams = mVideoView.layoutParams as RelativeLayout.LayoutParams
                val v = findViewById(R.id.v_curtain) as View
                var curtainLp: RelativeLayout.LayoutParams = v.layoutParams as RelativeLayout.LayoutParams

                // The 10 px slack lets a height near SMALL_SIZE count as inline. Example: with
                // SMALL_SIZE 600 px and height 600, 600 <= 610 goes full screen. Next time the
                // height is MATCH_PARENT (-1), 600 <= 9 fails, and it shrinks back.
                if (SMALL_SIZE <= videoLp.height + 10) { // 当前为小窗，切换为全屏
                    (findViewById(R.id.ll_bottom) as LinearLayout).visibility = View.GONE
                    videoLp.height = ViewGroup.LayoutParams.MATCH_PARENT
                    curtainLp.height = ViewGroup.LayoutParams.MATCH_PARENT
                    (findViewById(R.id.tv_file_name) as TextView).visibility = View.GONE
                } else {
                    (findViewById(R.id.ll_bottom) as LinearLayout).visibility = View.VISIBLE
                    videoLp.height = SMALL_SIZE
                    curtainLp.height = SMALL_SIZE
                    (findViewById(R.id.tv_file_name) as TextView).visibility = View.VISIBLE
                }
                // Layout params are reassigned so the new heights take effect for both the video
                // and the curtain view laid over it.
                mVideoView.layoutParams = videoLp
                v.layoutParams = curtainLp
            }
            R.id.iv_share_course -> // 分享
                share()
            // The "+" prefix appears only on the not-followed label, so "1" follows and "0"
            // unfollows.
            R.id.tv_follow -> // 关注或取消
                if ((findViewById(R.id.tv_follow) as TextView).text.contains("+")) {
                    followExpert("1")
                } else {
                    followExpert("0")
                }
            // Shown when playback is held back off Wi-Fi; confirming replays the selected video
            // from position 0.
            R.id.tv_play_not_wifi -> { // 非wifi环境下仍继续播放
                (findViewById(R.id.rl_wifi_alert) as RelativeLayout).visibility = View.GONE
                // Guards the index against the current resource list, which may have changed after
                // a refetch.
                if (selectedVideo >= 0 && courseDetailRespDTO != null && courseDetailRespDTO!!.course.resource.size > selectedVideo) {
                    setUpVideoPlayer(courseDetailRespDTO!!.course.resource[selectedVideo].url, 0)
                }
            }
        }
    }

    /**
     * Main-thread handler used to run the share runnable; onDestroy removes any pending post.
     */
    private val mHandler = Handler()
    /**
     * Builds a web-link share from the course. The image and link are used only when non-empty and
     * starting with "http", case-insensitively, or else a default is used. The title and
     * description fall back to a fixed label when blank after trimming. The board offers only the
     * two WeChat targets.
     */
    private val mRunnable = Runnable {
        if (courseDetailRespDTO != null) {
            var imgUrl = "http://image.training.example/share_icon.png"
            if (!BaseUtil.isEmpty(courseDetailRespDTO!!.course.imgUrl)
                    && courseDetailRespDTO!!.course.imgUrl.toLowerCase().startsWith("http")) {
                imgUrl = courseDetailRespDTO!!.course.imgUrl
            }
            var shareUrl = "http://www.training.example"
            if (!BaseUtil.isEmpty(courseDetailRespDTO!!.course.shareUrl)
                    && courseDetailRespDTO!!.course.shareUrl.toLowerCase().startsWith("http")) {
                shareUrl = courseDetailRespDTO!!.course.shareUrl
            }
            var title = "课程分享"
            if (!BaseUtil.isEmptyTrim(courseDetailRespDTO!!.course.name)) {
                title = courseDetailRespDTO!!.course.name
            }
            var description = "课程分享"
            if (!BaseUtil.isEmptyTrim(courseDetailRespDTO!!.course.description)) {
                description = courseDetailRespDTO!!.course.description
            }
            val thumb = UMImage(this@ZwiniCourseDetailActivity, imgUrl) //微信图标
            val web = UMWeb(shareUrl)
            web.setThumb(thumb) //缩略图
            web.setTitle(title) //标题
            web.setDescription(description) //描述

            ShareAction(this@ZwiniCourseDetailActivity)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .open(config)
        }
    }

    /**
     * Only errors are reported; start, result and cancel are ignored. Any error naming the WeChat
     * platform is shown as a request to install its client.
     */
    private val umShareListener = object: UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {
        }

        override fun onResult(share_media: SHARE_MEDIA) {
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            if (share_media.toString().toLowerCase().contains("weixin")) {
                showToast("请安装微信客户端")
            } else {
                showToast("请安装" + share_media + "客户端")
            }
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
        }
    }

    /**
     * Posts rather than runs inline, so the share board opens after the current click finishes.
     */
    private fun share() {
        mHandler.post(mRunnable)
    }

    /**
     * Runs on every resume, including the first, so returning from payment or login refreshes
     * bought, praise and collect state.
     */
    override fun onResume() {
        super.onResume()
        updateBottomInfo()
    }

    /** 更新点赞收藏在读状态  */
    private fun updateBottomInfo() {
        val params = HashMap<String, String>()
        params.put("nurseId", CacheUtil.getUserId())
        params.put("courseId", courseId.toString())
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_EXPERT_COURSE_DETAIL, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    // Replaces the shared DTO, so later clicks and shares read the refreshed data.
                    courseDetailRespDTO = result.toObject(CourseDetailRespDTO().javaClass)
                    initBottomInfo()
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * Follows or unfollows the course's expert. Login and loaded data are required, and failures
     * are silent apart from the spinner. The reply's attentionState and fansNum replace the button
     * and follower count instead of toggling locally.
     */
    private fun followExpert(type: String) {
        if (!CacheUtil.getLoginState()) {
            showToast(R.string.no_login_remind)
            return
        }
        if (courseDetailRespDTO == null) {
            return
        }

        showLoading2("")
        val params = HashMap<String, String>()
        params.put("expertId", courseDetailRespDTO!!.expert.expert.id.toString())
        params.put("nurseId", CacheUtil.getUserId())
        params.put("hospitalId", CacheUtil.getHospitalId())
        params.put("type", type)
        HttpUtil.sendPostRequest(this, ConstantUrls.FOLLOW_EXPERT_OR_NOT, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                if (result.isSuccess) {
                    val attentionState = result.asJsonObject.getBooleanValue("attentionState")
                    val fansNum = result.asJsonObject.getLongValue("fansNum")
                    (findViewById(R.id.tv_follow_number) as TextView).text = "" + fansNum + "人关注"
                    if (attentionState) {
                        (findViewById(R.id.tv_follow) as TextView).text = "已关注"
                        (findViewById(R.id.tv_follow) as TextView).setTextColor(ActivityCompat.getColor(this@ZwiniCourseDetailActivity, R.color.white))
                        (findViewById(R.id.tv_follow) as TextView).setBackgroundResource(R.drawable.bg_rect_ripple_blue_with_corner_white)
                    } else {
                        (findViewById(R.id.tv_follow) as TextView).text = "+关注"
                        (findViewById(R.id.tv_follow) as TextView).setTextColor(ActivityCompat.getColor(this@ZwiniCourseDetailActivity, R.color.blue_text))
                        (findViewById(R.id.tv_follow) as TextView).setBackgroundResource(R.drawable.bg_rect_ripple_white_with_corner_blue)
                    }
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * Both toggles require login and choose the operation from the current flag.
     */
    private fun praiseOrNot() {
        if (CacheUtil.getLoginState()) {
            if (isPraise) {
                praise(2)
            } else {
                praise(1)
            }
        } else {
            showToast(R.string.no_login_remind)
        }
    }

    private fun collectOrNot() {
        if (CacheUtil.getLoginState()) {
            if (isCollect) {
                collect(2)
            } else {
                collect(1)
            }
        } else {
            showToast(R.string.no_login_remind)
        }
    }

    /**
     * @param operateType
     * 点赞或取消
     */
    private fun praise(operateType: Int) {
        // classVersionId:课程版本*classId:课程ID*nurseId:护士ID*userIp:用户IP
        // * operateType:1 点赞，2 取消点赞
        val params = HashMap<String, String>()
        // Sent empty; classId is the launch courseId.
        params.put("classVersionId", "")
        params.put("classId", courseId.toString())
        params.put("nurseId", CacheUtil.getUserId())
        params.put("userIp", CommonUtil.getPhoneIp())
        // 5 is the class type that addReadNumber sends as well.
        params.put("classType", "5")
        params.put("operateType", operateType.toString())
        HttpUtil.sendPostRequest(this, ConstantUrls.PRAISE_OR_CANCEL_COURSE, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException, msg: String) {
                showToast("请求失败")
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    if (operateType == 1) {
                        showToast("点赞成功")
                        isPraise = true
                        praiseNum++
                        (findViewById(R.id.iv_praise) as ImageView).setBackgroundResource(R.drawable.praise_ed)
                    } else if (operateType == 2) {
                        showToast("已取消点赞")
                        isPraise = false
                        praiseNum--
                        (findViewById(R.id.iv_praise) as ImageView).setBackgroundResource(R.drawable.praise_ing)
                    }
                    (findViewById(R.id.tv_praise_number) as TextView).text = Html.fromHtml("赞($praiseNum)")
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * @param operateType
     * 收藏或取消
     */
    private fun collect(operateType: Int) {
        val params = HashMap<String, String>()
        params.put("classVersionId", "")
        params.put("classId", courseId.toString())
        params.put("nurseId", CacheUtil.getUserId())
        params.put("userIp", CommonUtil.getPhoneIp())
        params.put("classType", "5")
        params.put("operateType", operateType.toString())
        HttpUtil.sendPostRequest(this, ConstantUrls.COLLECT_OR_CANCEL_COURSE, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException, msg: String) {
                showToast("请求失败")
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    if (operateType == 1) {
                        showToast("收藏成功")
                        isCollect = true
                        collectNum++
                        (findViewById(R.id.iv_collect) as ImageView).setBackgroundResource(R.drawable.collect_ed)
                    } else if (operateType == 2) {
                        showToast("已取消收藏")
                        isCollect = false
                        collectNum--
                        (findViewById(R.id.iv_collect) as ImageView).setBackgroundResource(R.drawable.collect_ing)
                    }
                    (findViewById(R.id.tv_collect_number) as TextView).text = Html.fromHtml("收藏($collectNum)")
                } else {
                    showToast(result.errMsg)
                }
            }
        })
    }

    /**
     * Landscape adds full-screen and no-limits window flags so the video fills the display.
     * Portrait clears both so the status bar and normal insets return.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            var lp: WindowManager.LayoutParams = window.attributes
            lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            var lp: WindowManager.LayoutParams = window.attributes
            // Clears only the full-screen bit and leaves the other flags as they are.
            lp.flags = lp.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            window.attributes = lp
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    /**
     * Message shown when the base player reports the trial limit.
     */
    override fun limitAlert() {
        showToast("免费试看5分钟，购买课程可以观看完整视频")
    }

    /**
     * The first focus happens after layout, so the first thumbnail can be tapped programmatically.
     * If the detail has not arrived by then, no automatic selection happens later, because
     * firstInit is cleared either way.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus && firstInit) {
            // mVideoView == null keeps this from restarting a video the user already started.
            if (courseDetailRespDTO != null && !BaseUtil.isEmpty(courseDetailRespDTO!!.course.resource) && (findViewById(R.id.ll_video_container) as LinearLayout).childCount > 0 && mVideoView == null) { // 自动选中第一个视频
                (findViewById(R.id.ll_video_container) as LinearLayout).getChildAt(0).performClick()
            }
            firstInit = false
        }
    }

    /**
     * Hides the file-name overlay while the video plays and shows it while paused or stopped.
     */
    override fun videoTimeCallback(currentMilliseconds: Int) {
        super.videoTimeCallback(currentMilliseconds)
        if (mVideoView != null) {
            if (mVideoView.isPlaying) {
                (findViewById(R.id.tv_file_name) as TextView).visibility = View.GONE
            } else {
                (findViewById(R.id.tv_file_name) as TextView).visibility = View.VISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request and result must be 888, so other results from the success page leave the
        // page unchanged.
        if (requestCode == 888 && resultCode == 888) {
            getData()
        }
    }

    /**
     * Drops a share post that has not run yet, so it cannot open a board for a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacks(mRunnable)
    }
}
