/*
 * Shows an expert's home page as three switchable lists: an expert grid in a multi-column list, a
 * paged course list and a paged Q&A list. Each list carries its own copy of the same info header
 * and tab header, and a floating tab bar, ll_twinkle_guide, overlays the screen once the inline
 * tabs scroll away. setUpUI wires every view and then fires three requests whose callbacks fill
 * the headers and swap in real adapters. Every click goes through onClick, which does nothing
 * until the info response has arrived. Follow and expand actions write to all three header copies,
 * so they always show one state.
 */
package com.evnotra.ynnb.training.zwini

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.training.expert.ReleaseProblemActivity
import com.evnotra.ynnb.training.expert.adapter.QuestionAndAnswersAdapter
import com.evnotra.ynnb.training.zwini.adapter.ExpertGroupAdapter
import com.evnotra.ynnb.training.zwini.adapter.ExpertOtherCourseAdapter
import com.evnotra.ynnb.training.zwini.adapter.ExpertOtherQaAdapter
import com.evnotra.ynnb.ui.xlistview.XListView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.CacheUtil
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.DiscoverCourseRespDTO
import com.evnotra.ynnb.vo.QuestionRespDTO
import com.evnotra.ynnb.vo.ZWDescrRespDTO
import com.huewu.pla.lib.MultiColumnListView
import com.huewu.pla.lib.internal.PLA_AbsListView
import com.lidroid.xutils.exception.HttpException
import com.nostra13.universalimageloader.core.ImageLoader
import tyrantgit.widget.HeartLayout

/**
 * 中医主页
 */
class ZwiniMainActivity : BaseActivity(), View.OnClickListener, AbsListView.OnScrollListener, PLA_AbsListView.OnScrollListener {
    /**
     * 首页根布局
     */
    private lateinit var rootView: View
    /**
     * 表示 0专家视图 1课程视图 2问答视图
     */
    private var currIndex: Int = 0
    /**
     * Header 专家
     */
    private lateinit var head0: View// 专家说明信息
    /**
     * Fields ending in 0 belong to the header copy above the expert list. initTripleLitView fills
     * them, and initHeaders, onClick and followExpert write the same values into the 2 and 4
     * copies so the three lists never disagree.
     */
    private lateinit var ivBanner0: ImageView// 横幅图片
    private lateinit var tvOrg0: TextView// 名称
    private lateinit var ivLogo0: ImageView// 中医图标
    private lateinit var tvFollow0: TextView// 关注
    private lateinit var tvFollowNumber0: TextView// 关注人数
    private lateinit var tvDescription0: TextView// 说明信息
    private lateinit var tvIntroExpend0: TextView// 说明信息折叠/展开
    private lateinit var heartLayout0: HeartLayout// 点赞动画相关布局
    /**
     * head1, head3 and head5 are separate inflations of one tab-bar layout, one per list. The
     * digit in the g-prefixed names matches the header the view was found in.
     */
    private lateinit var head1: View// 专家辅助视图
    private lateinit var g1tvGuide1: TextView// 专家辅助按钮
    private lateinit var g1tvGuide2: TextView// 课程辅助按钮
    private lateinit var g1tvGuide3: TextView// 问答辅助按钮
    /**
     * Under the selected tab the cursor is VISIBLE; under the other two tabs it is INVISIBLE, set
     * by onClick when the tab changes.
     */
    private lateinit var g1cursor1: ImageView// 专家辅助光标
    private lateinit var g1cursor2: ImageView// 课程辅助光标
    private lateinit var g1cursor3: ImageView// 问答辅助光标
    /**
     * Header 课程
     */
    private lateinit var head2: View// 专家说明信息
    private lateinit var ivBanner2: ImageView// 横幅图片
    private lateinit var tvOrg2: TextView// 名称
    private lateinit var ivLogo2: ImageView// 中医图标
    private lateinit var tvFollow2: TextView// 关注
    private lateinit var tvFollowNumber2: TextView// 关注人数
    private lateinit var tvDescription2: TextView// 说明信息
    private lateinit var tvIntroExpend2: TextView// 说明信息折叠/展开
    private lateinit var heartLayout2: HeartLayout// 点赞动画相关布局
    private lateinit var head3: View// 课程辅助视图
    private lateinit var g3tvGuide1: TextView// 专家辅助按钮
    private lateinit var g3tvGuide2: TextView// 课程辅助按钮
    private lateinit var g3tvGuide3: TextView// 问答辅助按钮
    private lateinit var g3cursor1: ImageView// 专家辅助光标
    private lateinit var g3cursor2: ImageView// 课程辅助光标
    private lateinit var g3cursor3: ImageView// 问答辅助光标
    /**
     * Header 问答
     */
    private lateinit var head4: View// 专家说明信息
    private lateinit var ivBanner4: ImageView// 横幅图片
    private lateinit var tvOrg4: TextView// 名称
    private lateinit var ivLogo4: ImageView// 中医图标
    private lateinit var tvFollow4: TextView// 关注
    private lateinit var tvFollowNumber4: TextView// 关注人数
    private lateinit var tvDescription4: TextView// 说明信息
    private lateinit var tvIntroExpend4: TextView// 说明信息折叠/展开
    private lateinit var heartLayout4: HeartLayout// 点赞动画相关布局
    private lateinit var head5: View// 问答辅助视图
    private lateinit var g5tvGuide1: TextView// 专家辅助按钮
    private lateinit var g5tvGuide2: TextView// 课程辅助按钮
    private lateinit var g5tvGuide3: TextView// 问答辅助按钮
    private lateinit var g5cursor1: ImageView// 专家辅助光标
    private lateinit var g5cursor2: ImageView// 课程辅助光标
    private lateinit var g5cursor3: ImageView// 问答辅助光标
    /*
     *数据相关
     */
    // 中医主页相关信息包含专家团队信息
    private var zwDescriRespDTO: ZWDescrRespDTO? = null
    /**
     * Read from the launching bundle, defaulting to 0. It is sent unchanged as expertId in every
     * course and Q&A page request.
     */
    private var expertId: Long = 0
    /**
     * The two list adapters stay null until their first successful page, and null tells
     * getCourseList and getQaList to build a new adapter instead of appending. The expert adapter
     * is replaced whenever getZwiniInfo succeeds.
     */
    private var expertOtherCourseAdapter: ExpertOtherCourseAdapter? = null
    private var expertGroupAdapter: ExpertGroupAdapter? = null
    private var questionAndAnswersAdapter: QuestionAndAnswersAdapter? = null
    /**
     * These are 1-based page counters. onLoadMore raises the counter before requesting, and
     * onFailed lowers it again but never below 1. For example, if page 3 fails, the counter
     * returns to 2, so the next load-more asks for page 3 again.
     */
    private var pageNumCourse = 1
    private var pageNumQa = 1
    /**
     * When an appended page has fewer rows than this, load-more is switched off. For example, 7
     * rows against a size of 10 marks the last page, and a later empty page (0 < 10) does the
     * same.
     */
    private val pageSizeCourse = 10
    private val pageSizeQa = 10
    /**
     * onClick applies the matching value to the floating tab bar on each tab switch. This class
     * never reassigns them, so a switch sets the bar to GONE until the next idle scroll state
     * recomputes it.
     */
    private var llTwinkleVisibility1 = View.GONE
    private var llTwinkleVisibility2 = View.GONE
    private var llTwinkleVisibility3 = View.GONE

    /**
     * initViews must run before the three requests, because their callbacks write into header
     * views and lists that initViews inflates and attaches. The requests run side by side and may
     * complete in any order.
     */
    override fun setUpUI(savedInstanceState: Bundle?) {
        // 获取首页根布局视图
        rootView = layoutInflater.inflate(R.layout.activity_zwini_main, null)
        setContentView(rootView)
        setTitleVisibility(View.GONE)

        // An absent extra yields 0, which is then sent as the expertId parameter.
        expertId = getBundle().getLong("expertId", 0)

        initViews()
        // Only this request shows the progress dialog; course and Q&A loads signal progress
        // through the list footer.
        getZwiniInfo()
        getCourseList()
        getQaList()
    }

    /**
     * 初始化界面视图
     *
     */
    private fun initViews() {
        // 初始化返回箭头
        val ivBackArrow = findViewById<ImageView>(R.id.iv_back_arrow)
        // The back arrow has its own listener and never reaches onClick, so it works before the
        // info data loads.
        ivBackArrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
        // 初始化发起问答按钮
        val rlSponsorQuestion = findViewById<RelativeLayout>(R.id.rl_sponsor_question)
        // The ask-question button stays hidden until onClick selects the Q&A tab.
        rlSponsorQuestion.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_sponsor_question).setOnClickListener(this)
        // 初始化悬浮导航栏
        val llTwinkleGuide = findViewById<LinearLayout>(R.id.ll_twinkle_guide)
        // The bar starts INVISIBLE, so it keeps its layout space while hidden; the scroll-state
        // handlers toggle it between INVISIBLE and VISIBLE.
        llTwinkleGuide.visibility = View.INVISIBLE
        // 初始化各页面
        initTripleLitView()
    }

    /**
     * 初始化三个列表视图及其头部
     */
    private fun initTripleLitView() {
        // 专家视图 初始化 Header
        head0 = layoutInflater.inflate(R.layout.header_zwini_main, null)
        // Tag lookups run on head0 itself, so they only find views inside this copy, never the
        // same-tagged views in head2 or head4.
        ivBanner0 = head0.findViewWithTag<ImageView>("iv_banner")
        tvOrg0 = head0.findViewWithTag<TextView>("tv_org")
        ivLogo0 = head0.findViewWithTag<ImageView>("iv_logo")
        tvFollow0 = head0.findViewWithTag<TextView>("tv_follow")
        tvFollowNumber0 = head0.findViewWithTag<TextView>("tv_follow_number")
        tvDescription0 = head0.findViewWithTag<TextView>("tv_description")
        tvIntroExpend0 = head0.findViewWithTag<TextView>("tv_intro_expend")
        heartLayout0 = head0.findViewWithTag<HeartLayout>("heart_layout")
        // 设置监听器
        tvFollow0.setOnClickListener(this)
        tvIntroExpend0.setOnClickListener(this)

        // 课程视图 初始化 Header
        head2 = layoutInflater.inflate(R.layout.header_zwini_main, null)
        ivBanner2 = head2.findViewWithTag<ImageView>("iv_banner")
        tvOrg2 = head2.findViewWithTag<TextView>("tv_org")
        ivLogo2 = head2.findViewWithTag<ImageView>("iv_logo")
        tvFollow2 = head2.findViewWithTag<TextView>("tv_follow")
        tvFollowNumber2 = head2.findViewWithTag<TextView>("tv_follow_number")
        tvDescription2 = head2.findViewWithTag<TextView>("tv_description")
        tvIntroExpend2 = head2.findViewWithTag<TextView>("tv_intro_expend")
        heartLayout2 = head2.findViewWithTag<HeartLayout>("heart_layout")
        // 设置监听器
        tvFollow2.setOnClickListener(this)
        tvIntroExpend2.setOnClickListener(this)

        // 问答视图 初始化 Header
        head4 = layoutInflater.inflate(R.layout.header_zwini_main, null)
        ivBanner4 = head4.findViewWithTag<ImageView>("iv_banner")
        tvOrg4 = head4.findViewWithTag<TextView>("tv_org")
        ivLogo4 = head4.findViewWithTag<ImageView>("iv_logo")
        tvFollow4 = head4.findViewWithTag<TextView>("tv_follow")
        tvFollowNumber4 = head4.findViewWithTag<TextView>("tv_follow_number")
        tvDescription4 = head4.findViewWithTag<TextView>("tv_description")
        tvIntroExpend4 = head4.findViewWithTag<TextView>("tv_intro_expend")
        heartLayout4 = head4.findViewWithTag<HeartLayout>("heart_layout")
        // 设置监听器
        tvFollow4.setOnClickListener(this)
        tvIntroExpend4.setOnClickListener(this)

        // 专家视图 初始化	 辅助视图
        head1 = layoutInflater.inflate(R.layout.header_zwini_main_guide, null)
        g1tvGuide1 = head1.findViewWithTag<TextView>("gtv_guide1")
        g1tvGuide2 = head1.findViewWithTag<TextView>("gtv_guide2")
        g1tvGuide3 = head1.findViewWithTag<TextView>("gtv_guide3")
        g1cursor1 = head1.findViewWithTag<ImageView>("gcursor1")
        g1cursor2 = head1.findViewWithTag<ImageView>("gcursor2")
        g1cursor3 = head1.findViewWithTag<ImageView>("gcursor3")
        // 设置监听器
        g1tvGuide1.setOnClickListener(this)
        g1tvGuide2.setOnClickListener(this)
        g1tvGuide3.setOnClickListener(this)

        // 课程视图 初始化	 辅助视图
        head3 = layoutInflater.inflate(R.layout.header_zwini_main_guide, null)
        g3tvGuide1 = head3.findViewWithTag<TextView>("gtv_guide1")
        g3tvGuide2 = head3.findViewWithTag<TextView>("gtv_guide2")
        g3tvGuide3 = head3.findViewWithTag<TextView>("gtv_guide3")
        g3cursor1 = head3.findViewWithTag<ImageView>("gcursor1")
        g3cursor2 = head3.findViewWithTag<ImageView>("gcursor2")
        g3cursor3 = head3.findViewWithTag<ImageView>("gcursor3")
        // 设置监听器
        g3tvGuide1.setOnClickListener(this)
        g3tvGuide2.setOnClickListener(this)
        g3tvGuide3.setOnClickListener(this)

        // 问答视图 初始化	 辅助视图
        head5 = layoutInflater.inflate(R.layout.header_zwini_main_guide, null)
        g5tvGuide1 = head5.findViewWithTag<TextView>("gtv_guide1")
        g5tvGuide2 = head5.findViewWithTag<TextView>("gtv_guide2")
        g5tvGuide3 = head5.findViewWithTag<TextView>("gtv_guide3")
        g5cursor1 = head5.findViewWithTag<ImageView>("gcursor1")
        g5cursor2 = head5.findViewWithTag<ImageView>("gcursor2")
        g5cursor3 = head5.findViewWithTag<ImageView>("gcursor3")
        // 设置监听器
        g5tvGuide1.setOnClickListener(this)
        g5tvGuide2.setOnClickListener(this)
        g5tvGuide3.setOnClickListener(this)
        // These are the floating bar's tabs, looked up in the activity layout rather than in a
        // header.
        findViewById<TextView>(R.id.tv_guide1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_guide2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_guide3).setOnClickListener(this)

        // 初始化视图
        findViewById<MultiColumnListView>(R.id.lv_experts).addHeaderView(head0)
        findViewById<MultiColumnListView>(R.id.lv_experts).addHeaderView(head1)
        findViewById<XListView>(R.id.xlv_course).addHeaderView(head2)
        findViewById<XListView>(R.id.xlv_course).addHeaderView(head3)
        findViewById<XListView>(R.id.xlv_qa).addHeaderView(head4)
        findViewById<XListView>(R.id.xlv_qa).addHeaderView(head5)
        // Placeholder adapters with null data let the headers render before any response arrives.
        // Each one is replaced when its request succeeds.
        findViewById<MultiColumnListView>(R.id.lv_experts).adapter = ExpertGroupAdapter(this, null)
        findViewById<XListView>(R.id.xlv_course).adapter = ExpertOtherCourseAdapter(this, null, "")
        findViewById<XListView>(R.id.xlv_qa).adapter = ExpertOtherQaAdapter(this, null)
        // 设置加载状态
        findViewById<XListView>(R.id.xlv_course).setPullRefreshEnable(false)
        findViewById<XListView>(R.id.xlv_qa).setPullRefreshEnable(false)
        findViewById<XListView>(R.id.xlv_course).setPullLoadEnable(true)
        findViewById<XListView>(R.id.xlv_qa).setPullLoadEnable(true)
        // The cast picks the PLA_AbsListView listener type, because this activity implements both
        // scroll-listener interfaces.
        findViewById<MultiColumnListView>(R.id.lv_experts).setOnScrollListener(this as PLA_AbsListView.OnScrollListener)
        findViewById<XListView>(R.id.xlv_course).setOnScrollListener(this)
        findViewById<XListView>(R.id.xlv_qa).setOnScrollListener(this)
        // 默认显示 专家视图
        findViewById<MultiColumnListView>(R.id.lv_experts).visibility = View.VISIBLE
        findViewById<XListView>(R.id.xlv_course).visibility = View.GONE
        findViewById<XListView>(R.id.xlv_qa).visibility = View.GONE

        findViewById<XListView>(R.id.xlv_course).setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {

            }

            override fun onLoadMore() {
                // The page number moves forward before the request is sent and is moved back if
                // the request fails.
                pageNumCourse++
                getCourseList()
            }
        })
        findViewById<XListView>(R.id.xlv_qa).setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {

            }

            override fun onLoadMore() {
                // This uses the same raise-then-request scheme as the course list, and getQaList's
                // onFailed undoes the step.
                pageNumQa++
                getQaList()
            }
        })
    }

    /**
     * Per-frame scroll events are ignored; the floating bar only reacts to scroll-state changes.
     */
    override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

    }

    /**
     * Handles the course and Q&A lists. Touch scrolling hides the floating bar and fling leaves it
     * unchanged. On idle, the bar shows if the first row in view is past position 0, or if that
     * list's inline tab header has moved above the top edge.
     */
    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        when (scrollState) {
            AbsListView.OnScrollListener.SCROLL_STATE_FLING -> {
            }
            // firstVisiblePosition counts header views, so any value above 0 means the info header
            // at position 0 is out of view.
            AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> if (view.firstVisiblePosition > 0) {
                findViewById<LinearLayout>(R.id.ll_twinkle_guide).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_twinkle_guide).visibility = View.INVISIBLE
                // The rect starts all zero. For a view that is neither list, it stays that way,
                // and a top of 0 keeps the bar hidden.
                val rect = Rect()
                if (view.id == R.id.xlv_course) {
                    head3.getGlobalVisibleRect(rect)
                } else if (view.id == R.id.xlv_qa) {
                    head5.getGlobalVisibleRect(rect)
                }
                // A negative top means the inline tab header has been pushed above the window
                // origin, so the floating bar takes its place. A top of 0 or more keeps the
                // floating bar hidden.
                findViewById<LinearLayout>(R.id.ll_twinkle_guide).visibility = if (rect.top >= 0) View.INVISIBLE else View.VISIBLE
            }
            AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> {
                findViewById<LinearLayout>(R.id.ll_twinkle_guide).visibility = View.INVISIBLE
            }
        }
    }

    override fun onScroll(view: PLA_AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

    }

    /**
     * Applies the same rules to the expert grid. The nullable view parameter is not used; the
     * method reads lv_experts directly and always measures head1.
     */
    override fun onScrollStateChanged(view: PLA_AbsListView?, scrollState: Int) {
        when (scrollState) {
            AbsListView.OnScrollListener.SCROLL_STATE_FLING -> {
            }
            AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> if (findViewById<MultiColumnListView>(R.id.lv_experts).firstVisiblePosition > 0) {
                findViewById<LinearLayout>(R.id.ll_twinkle_guide).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_twinkle_guide).visibility = View.INVISIBLE
                val rect = Rect()
                head1.getGlobalVisibleRect(rect)
                findViewById<LinearLayout>(R.id.ll_twinkle_guide).visibility = if (rect.top >= 0) View.INVISIBLE else View.VISIBLE
            }
            AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> {
                findViewById<LinearLayout>(R.id.ll_twinkle_guide).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 获取中医首页信息
     */
    private fun getZwiniInfo() {
        // The progress dialog is dismissed by both callbacks, whatever the outcome.
        showLoading2("");
         // This request sends no parameters and passes 5 * 1000L as its fourth argument.
         HttpUtil.sendGetRequest(this, ConstantUrls.GET_ZWINI_MAIN_INFO, 5 * 1000L, false, object : HttpStringCallback<String>() {
			override fun onSucceed(result: BaseResult) {
				dismissProgressDialog()
				if (result.isSuccess) {
					// A non-null zwDescriRespDTO is what unlocks onClick; until this line runs,
					// every tap only shows a toast.
					zwDescriRespDTO = result.toObject(ZWDescrRespDTO().javaClass)
					// The expert rows come from the info response itself, not from a separate
					// paged request.
					expertGroupAdapter = ExpertGroupAdapter(this@ZwiniMainActivity, zwDescriRespDTO?.getExpertList())
					// initHeaders reads the DTO just stored, so it must run after the assignment
					// above.
					initHeaders()
					findViewById<MultiColumnListView>(R.id.lv_experts).visibility = View.VISIBLE
					findViewById<MultiColumnListView>(R.id.lv_experts).adapter = expertGroupAdapter// 设置适配器
                } else {
                    showToast(result.errMsg)
                }
            }

            // On failure the DTO stays null, so taps keep showing the error toast.
            override fun onFailed(exception: HttpException?, msg: String?) {
                dismissProgressDialog()
            }
        });
    }

    /**
     * 获取医师的精品课程
     */
    private fun getCourseList() {
        // The request sends the current pageNumCourse, so callers must set the counter before
        // calling.
        val params = HashMap<String, String>()
        params.put("expertId", expertId.toString())
        params.put("pageNum", pageNumCourse.toString())
        params.put("pageSize", pageSizeCourse.toString())
         HttpUtil.sendGetRequest(this, ConstantUrls.GET_EXPERT_COURSES, params, false, object : HttpStringCallback<String>() {
			override fun onSucceed(result: BaseResult) {
				// stopLoadMore runs first on both outcomes, so the footer never stays in its
				// loading state.
				findViewById<XListView>(R.id.xlv_course).stopLoadMore()
				if (result.isSuccess) {
					// 取出课程列表
					val list = result.toArray(DiscoverCourseRespDTO::class.java, "result")
					// The first page, or any page while no adapter exists yet, builds a new adapter;
					// later pages append to the existing one.
					if (pageNumCourse == 1 || expertOtherCourseAdapter == null) {

						// 如果课程已为空
						if (BaseUtil.isEmpty(list)) {
							// An empty first page adds an empty-state header and disables
							// load-more. The adapter is still built below with that empty list. A
							// short but non-empty first page, say 5 rows, leaves load-more on.
							val emptyView = layoutInflater.inflate(R.layout.layout_render_empty, null)
							emptyView.findViewById<ImageView>(R.id.iv_render_empty).setImageResource(R.drawable.empty_render_07)
							emptyView.findViewById<TextView>(R.id.tv_render_empty).setText("暂无课程")
							emptyView.findViewById<View>(R.id.tv_refresh_data).visibility = View.GONE
							// Because it is added as a header, the empty-state view sits under the
							// info and tab headers rather than among the rows.
							findViewById<XListView>(R.id.xlv_course).addHeaderView(emptyView)
							findViewById<XListView>(R.id.xlv_course).setPullLoadEnable(false)
                        }
                        // 初始化适配器
                        expertOtherCourseAdapter = ExpertOtherCourseAdapter(this@ZwiniMainActivity, list, "")
                        // Assigning a new adapter resets the list to exactly this page's rows.
                        findViewById<XListView>(R.id.xlv_course).adapter = expertOtherCourseAdapter
                    } else {
                        // Append path. A page of exactly pageSizeCourse rows keeps load-more on,
                        // so the next request may return an empty page, and 0 < 10 then disables
                        // it.
                        expertOtherCourseAdapter!!.addData(list)
                        if (list.size < pageSizeCourse) {
                            findViewById<XListView>(R.id.xlv_course).setPullLoadEnable(false)
                        }
                    }
                } else {
                    // On a server-side error the result's message is shown as a toast and the list
                    // is left unchanged.
                    showToast(result.errMsg)
                }
            }

            override fun onFailed(exception: HttpException?, msg: String?) {
                // Undoes the raise made in onLoadMore; the first page is never lowered below 1.
                if (pageNumCourse > 1) pageNumCourse--
                findViewById<XListView>(R.id.xlv_course).stopLoadMore()
                // 请求失败时显示空视图
                val emptyView = layoutInflater.inflate(R.layout.layout_render_empty, null)
                // A failed course request adds the same empty-state header used for an empty first
                // page, but leaves load-more enabled.
                emptyView.findViewById<ImageView>(R.id.iv_render_empty).setImageResource(R.drawable.empty_render_07)
                emptyView.findViewById<TextView>(R.id.tv_render_empty).setText("暂无课程")
                emptyView.findViewById<View>(R.id.tv_refresh_data).visibility = View.GONE
                findViewById<XListView>(R.id.xlv_course).addHeaderView(emptyView)
            }
        });
    }

    /**
     * 获取医师的历史问答
     */
    private fun getQaList() {
        val params = HashMap<String, String>()
        params.put("expertId", expertId.toString())
        params.put("pageNum", pageNumQa.toString())
        params.put("pageSize", pageSizeQa.toString())
         HttpUtil.sendGetRequest(this, ConstantUrls.GET_EXPERT_TEAM_FAQ, params, false, object : HttpStringCallback<String>() {
			override fun onSucceed(result: BaseResult) {
				findViewById<XListView>(R.id.xlv_qa).stopLoadMore()
				if (result.isSuccess) {
					// 取出问答列表
					val list = result.toArray(QuestionRespDTO().javaClass, "questionRespDTOPage.result")
					// Q&A rows come from the nested path questionRespDTOPage.result, while courses
					// use the top-level result. The rule for a new adapter versus appending
					// matches getCourseList.
					if (pageNumQa == 1 || questionAndAnswersAdapter == null) {
						// 如果问答为空
						if (BaseUtil.isEmpty(list)) {
							val emptyView = layoutInflater.inflate(R.layout.layout_render_empty, null)
							emptyView.findViewById<ImageView>(R.id.iv_render_empty).setImageResource(R.drawable.empty_render_07)
							emptyView.findViewById<TextView>(R.id.tv_render_empty).setText("暂无问答")
							emptyView.findViewById<View>(R.id.tv_refresh_data).visibility = View.GONE
							findViewById<XListView>(R.id.xlv_qa).addHeaderView(emptyView)
							findViewById<XListView>(R.id.xlv_qa).setPullLoadEnable(false)
                        }
                        // 初始化适配器
                        questionAndAnswersAdapter = QuestionAndAnswersAdapter(this@ZwiniMainActivity, list)
                        // This replaces the ExpertOtherQaAdapter placeholder set in
                        // initTripleLitView with a QuestionAndAnswersAdapter.
                        findViewById<XListView>(R.id.xlv_qa).adapter = questionAndAnswersAdapter
                    } else {
                        questionAndAnswersAdapter!!.addData(list)
                        if (list.size < pageSizeQa) {
                            findViewById<XListView>(R.id.xlv_qa).setPullLoadEnable(false)
                        }
                    }
                } else {
                    showToast(result.errMsg)
                }
            }

            override fun onFailed(exception: HttpException?, msg: String?) {
                // Unlike the course list, a failure here adds no empty view; only the page counter
                // and the footer are reset.
                if (pageNumQa > 1) pageNumQa--
                findViewById<XListView>(R.id.xlv_qa).stopLoadMore()
            }
        });
    }

    /**
     * 初始化主页视图
     *
     */
    private fun initHeaders() {
        // 专家视图
        if (zwDescriRespDTO != null && zwDescriRespDTO!!.isAttentionState == true) {
            // When attentionState is true, the button shows the followed text in gray on the gray
            // rounded background. Otherwise it shows + 关注 in white on a transparent bordered
            // background. followExpert must apply the same pairs to stay consistent.
            tvFollow0.setText("已关注")
            tvFollow0.setTextColor(ActivityCompat.getColor(this, R.color.graya5))
			tvFollow0.setBackgroundResource(R.drawable.bg_rect_ripple_gray_with_corner_gray)
		} else {
            tvFollow0.setText("+ 关注")
            tvFollow0.setTextColor(ActivityCompat.getColor(this, R.color.white))
			tvFollow0.setBackgroundResource(R.drawable.bg_rect_transparent_with_corner_white_2dp)
		}
		// fansNum is followed by a plain toString, so a null DTO or a null count renders as the
		// text null before 人关注.
		tvOrg0.setText(zwDescriRespDTO?.name)
		tvFollowNumber0.setText(zwDescriRespDTO?.fansNum.toString() + "人关注")
		tvDescription0.setText(zwDescriRespDTO?.descr)
        // The logo loads only for a non-empty icon starting with http, and an https value passes
        // that prefix test too. Otherwise ivLogo keeps whatever the layout gave it.
        if (!BaseUtil.isEmpty(zwDescriRespDTO?.icon) && zwDescriRespDTO?.icon!!.startsWith("http")) {
            ImageLoader.getInstance().displayImage(zwDescriRespDTO?.icon, ivLogo0)
        }

        // 课程视图
        if (zwDescriRespDTO != null && zwDescriRespDTO?.isAttentionState == true) {
            tvFollow2.setText("已关注")
            tvFollow2.setTextColor(ActivityCompat.getColor(this, R.color.graya5))
			tvFollow2.setBackgroundResource(R.drawable.bg_rect_ripple_gray_with_corner_gray)
		} else {
            tvFollow2.setText("+ 关注")
            tvFollow2.setTextColor(ActivityCompat.getColor(this, R.color.white))
			tvFollow2.setBackgroundResource(R.drawable.bg_rect_transparent_with_corner_white_2dp)
		}
        // The course header copy follows the same rules as the expert copy above.
        tvOrg2.setText(zwDescriRespDTO?.name)
        tvFollowNumber2.setText(zwDescriRespDTO?.fansNum.toString() + "人关注")
        tvDescription2.setText(zwDescriRespDTO?.descr)
        if (!BaseUtil.isEmpty(zwDescriRespDTO?.icon) && zwDescriRespDTO?.icon!!.startsWith("http")) {
            ImageLoader.getInstance().displayImage(zwDescriRespDTO?.icon, ivLogo2)
        }

        // 问答视图
        if (zwDescriRespDTO != null && zwDescriRespDTO?.isAttentionState == true) {
            tvFollow4.setText("已关注")
            tvFollow4.setTextColor(ActivityCompat.getColor(this, R.color.graya5))
			tvFollow4.setBackgroundResource(R.drawable.bg_rect_ripple_gray_with_corner_gray)
		} else {
            tvFollow4.setText("+ 关注")
            tvFollow4.setTextColor(ActivityCompat.getColor(this, R.color.white))
			tvFollow4.setBackgroundResource(R.drawable.bg_rect_transparent_with_corner_white_2dp)
		}
        // The Q&A header copy follows the same rules again.
        tvOrg4.setText(zwDescriRespDTO?.name)
        tvFollowNumber4.setText(zwDescriRespDTO?.fansNum.toString() + "人关注")
        tvDescription4.setText(zwDescriRespDTO?.descr)
        if (!BaseUtil.isEmpty(zwDescriRespDTO?.icon) && zwDescriRespDTO?.icon!!.startsWith("http")) {
            ImageLoader.getInstance().displayImage(zwDescriRespDTO?.icon, ivLogo4)
        }
    }

    /**
     * The single dispatcher for every registered click; it only shows a toast until
     * zwDescriRespDTO is loaded. A tab switch runs only if the tab differs from currIndex. It then
     * restyles one inline tab header and the floating bar, shows one list, hides the others, and
     * shows the ask button only for Q&A.
     */
    override fun onClick(v: View) {
        if (zwDescriRespDTO != null) {
            when (v.id) {
                R.id.gtv_guide1, R.id.tv_guide1 -> {
                    // 如果当前不处于专家界面，则切换到专家界面
                    if (currIndex != 0) {
                        currIndex = 0
                        // Only head1's tabs are restyled here, because head1 belongs to the list
                        // being shown. head3 and head5 are restyled when their own tabs are
                        // selected.
                        g1tvGuide1.setTextColor(ActivityCompat.getColor(this, R.color.blue_text))
						g1tvGuide2.setTextColor(ActivityCompat.getColor(this, R.color.gray5))
						g1tvGuide3.setTextColor(ActivityCompat.getColor(this, R.color.gray5))
						g1cursor1.setVisibility(View.VISIBLE)
						g1cursor2.setVisibility(View.INVISIBLE)
						g1cursor3.setVisibility(View.INVISIBLE)
						findViewById<TextView>(R.id.tv_guide1).setTextColor(ActivityCompat.getColor(this, R.color.blue_text))
						findViewById<TextView>(R.id.tv_guide2).setTextColor(ActivityCompat.getColor(this, R.color.gray5))
						findViewById<TextView>(R.id.tv_guide3).setTextColor(ActivityCompat.getColor(this, R.color.gray5))
						findViewById<ImageView>(R.id.cursor1).setVisibility(View.VISIBLE)
						findViewById<ImageView>(R.id.cursor2).setVisibility(View.INVISIBLE)
						findViewById<ImageView>(R.id.cursor3).setVisibility(View.INVISIBLE)
						findViewById<MultiColumnListView>(R.id.lv_experts).setVisibility(View.VISIBLE)
						findViewById<XListView>(R.id.xlv_course).setVisibility(View.GONE)
						findViewById<XListView>(R.id.xlv_qa).setVisibility(View.GONE)
						// The floating bar takes this tab's stored visibility.
						findViewById<LinearLayout>(R.id.ll_twinkle_guide).setVisibility(llTwinkleVisibility1)
						// The ask-question button is hidden on the expert tab.
						findViewById<RelativeLayout>(R.id.rl_sponsor_question).setVisibility(View.GONE)
                    }

                }
                R.id.gtv_guide2, R.id.tv_guide2 -> {
                    // 如果当前不处于精品课程界面，则切换到精品课程界面
                    if (currIndex != 1) {
                        currIndex = 1
                        g3tvGuide1.setTextColor(ActivityCompat.getColor(this, R.color.gray5))
						g3tvGuide2.setTextColor(ActivityCompat.getColor(this, R.color.blue_text))
						g3tvGuide3.setTextColor(ActivityCompat.getColor(this, R.color.gray5))
						g3cursor1.setVisibility(View.INVISIBLE)
						g3cursor2.setVisibility(View.VISIBLE)
						g3cursor3.setVisibility(View.INVISIBLE)
						findViewById<TextView>(R.id.tv_guide1).setTextColor(ActivityCompat.getColor(this, R.color.gray5))
						findViewById<TextView>(R.id.tv_guide2).setTextColor(ActivityCompat.getColor(this, R.color.blue_text))
						findViewById<TextView>(R.id.tv_guide3).setTextColor(ActivityCompat.getColor(this, R.color.gray5))
						findViewById<ImageView>(R.id.cursor1).setVisibility(View.INVISIBLE)
						findViewById<ImageView>(R.id.cursor2).setVisibility(View.VISIBLE)
						findViewById<ImageView>(R.id.cursor3).setVisibility(View.INVISIBLE)
						findViewById<XListView>(R.id.xlv_course).setVisibility(View.VISIBLE)
						findViewById<MultiColumnListView>(R.id.lv_experts).setVisibility(View.GONE)
						findViewById<XListView>(R.id.xlv_qa).setVisibility(View.GONE)
						// The floating bar takes the course tab's stored visibility, and the ask
						// button stays hidden.
						findViewById<LinearLayout>(R.id.ll_twinkle_guide).setVisibility(llTwinkleVisibility2)
						findViewById<RelativeLayout>(R.id.rl_sponsor_question).setVisibility(View.GONE)
                    }
                }
                R.id.gtv_guide3, R.id.tv_guide3 -> {
                    // 如果当前不处于历史问答界面，则切换到历史问答界面
                    if (currIndex != 2) {
                        currIndex = 2
                        g5tvGuide1.setTextColor(ActivityCompat.getColor(this, R.color.gray5))
						g5tvGuide2.setTextColor(ActivityCompat.getColor(this, R.color.gray5))
						g5tvGuide3.setTextColor(ActivityCompat.getColor(this, R.color.blue_text))
						g5cursor1.setVisibility(View.INVISIBLE)
						g5cursor2.setVisibility(View.INVISIBLE)
						g5cursor3.setVisibility(View.VISIBLE)
						findViewById<TextView>(R.id.tv_guide1).setTextColor(ActivityCompat.getColor(this, R.color.gray5))
						findViewById<TextView>(R.id.tv_guide2).setTextColor(ActivityCompat.getColor(this, R.color.gray5))
						findViewById<TextView>(R.id.tv_guide3).setTextColor(ActivityCompat.getColor(this, R.color.blue_text))
						findViewById<ImageView>(R.id.cursor1).setVisibility(View.INVISIBLE)
						findViewById<ImageView>(R.id.cursor2).setVisibility(View.INVISIBLE)
						findViewById<ImageView>(R.id.cursor3).setVisibility(View.VISIBLE)
						findViewById<XListView>(R.id.xlv_qa).setVisibility(View.VISIBLE)
						findViewById<MultiColumnListView>(R.id.lv_experts).setVisibility(View.GONE)
						findViewById<XListView>(R.id.xlv_course).setVisibility(View.GONE)
						findViewById<LinearLayout>(R.id.ll_twinkle_guide).setVisibility(llTwinkleVisibility3)
						// The ask-question button becomes visible only on the Q&A tab.
						findViewById<RelativeLayout>(R.id.rl_sponsor_question).setVisibility(View.VISIBLE)
                    }
                }

                // The expand state is read from the first header's toggle text alone, and all
                // three copies change together. For example, the text "  全部展开  " contains 展开, so
                // every description expands to 100 lines and every toggle switches to 收起.
                R.id.tv_intro_expend -> {
                    val expend = tvIntroExpend0.text.toString()
                    if (expend.contains("展开")) {
                        tvDescription0.maxLines = 100
                        tvIntroExpend0.text = "收起  "
                        tvDescription2.maxLines = 100
                        tvIntroExpend2.text = "收起  "
                        tvDescription4.maxLines = 100
                        tvIntroExpend4.text = "收起  "
                        val drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_up_gray)
                        // setCompoundDrawables draws with the drawable's own bounds, so without
                        // setBounds the arrow would have zero size. One drawable instance is
                        // shared by all three toggles.
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)// 设置边界
                        tvIntroExpend0.setCompoundDrawables(null, null, drawable, null)
                        tvIntroExpend2.setCompoundDrawables(null, null, drawable, null)
                        tvIntroExpend4.setCompoundDrawables(null, null, drawable, null)
                    } else {
                        // Collapsing restores the 3-line limit and the down arrow on all three
                        // copies.
                        tvDescription0.maxLines = 3
                        tvIntroExpend0.text = "  全部展开  "
                        tvDescription2.maxLines = 3
                        tvIntroExpend2.text = "  全部展开  "
                        tvDescription4.maxLines = 3
                        tvIntroExpend4.text = "  全部展开  "
                        val drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_down_gray)
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)// 设置边界
                        tvIntroExpend0.setCompoundDrawables(null, null, drawable, null)
                        tvIntroExpend2.setCompoundDrawables(null, null, drawable, null)
                        tvIntroExpend4.setCompoundDrawables(null, null, drawable, null)
                        tvIntroExpend0.getCompoundDrawables()
                    }
                }

                // 发起提问
                R.id.rl_sponsor_question -> if (!CacheUtil.getLoginState()) {
                    // Without a login, only a reminder string resource is shown.
                    showToast(R.string.no_login_remind)
                } else {
                    if (zwDescriRespDTO != null) {
                        // ReleaseProblemActivity is opened with the expert id converted to a
                        // string, the expert name, and type 0.
                        val bundle = Bundle()
                        bundle.putString("id", zwDescriRespDTO!!.id.toString())
                        bundle.putString("name", zwDescriRespDTO!!.name)
                        bundle.putInt("type", 0)
                        TransitionUtil.startActivity(this, ReleaseProblemActivity::class.java, bundle)
                    }
                }

                // 关注专家
				R.id.tv_follow -> {
					// All three follow buttons are disabled before the request, so repeated taps
					// cannot send a second toggle while one is in progress. Both callbacks enable
					// them again.
					if (!CacheUtil.getLoginState()) {
						showToast("请先登录")
					} else {
						tvFollow0.setClickable(false)
						tvFollow2.setClickable(false)
						tvFollow4.setClickable(false)
						// The direction comes from tvFollow0's text: a "+" means not yet followed,
						// so type 1 follows and any other text sends 0 to unfollow.
						val follow = tvFollow0.text.toString()
						if (follow.contains("+")) {
							followExpert("1")
						} else {
							followExpert("0")
						}
					}
				}
				else -> {
				}
			}
        } else {
            // Any registered click before the info data loads ends here.
            showToast("数据获取出错，请不要点击")
        }
    }

    /**
     * 关注医生/取消关注
     *
     * @param type 1表示关注，0表示取消关注
     */
    private fun followExpert(type: String) {
        // Posts the toggle with the expert id plus the hospital and user ids from CacheUtil. The
        // reply's attentionState and fansNum, not the requested type, decide what every header
        // shows.
        showLoading2("");
        val params = HashMap<String, String>()
        // If the DTO were absent this would send the text null, but onClick only calls this method
        // once the DTO is loaded.
        params.put("expertId", zwDescriRespDTO?.id.toString())
        params.put("hospitalId", CacheUtil.getHospitalId())
        params.put("nurseId", CacheUtil.getUserId())
        params.put("type", type)
         HttpUtil.sendPostRequest(this, ConstantUrls.FOLLOW_EXPERT_OR_NOT, params, false, object : HttpStringCallback<String>() {
			override fun onSucceed(result: BaseResult) {
				dismissProgressDialog()
				if (result.isSuccess) {
					// Both values are read from the reply's JSON object; the count replaces the
					// text in every header copy.
					val attentionState = result.getAsJsonObject().getBooleanValue("attentionState")
					val fansNum = result.getAsJsonObject().getIntValue("fansNum")// 关注人数
					tvFollowNumber0.setText(fansNum.toString() + "人关注")
					tvFollowNumber2.setText(fansNum.toString() + "人关注")
					tvFollowNumber4.setText(fansNum.toString() + "人关注")
					// Only the heart layout of the visible tab animates, chosen by currIndex 0, 1
					// or 2. A red heart is added on follow and a gray one on unfollow.
					if (attentionState) {
						tvFollow0.setText("已关注")
						tvFollow2.setText("已关注")
						tvFollow4.setText("已关注")
						tvFollow0.setTextColor(ActivityCompat.getColor(this@ZwiniMainActivity, R.color.graya5))
						tvFollow0.setBackgroundResource(R.drawable.bg_rect_ripple_gray_with_corner_gray)
						tvFollow2.setTextColor(ActivityCompat.getColor(this@ZwiniMainActivity, R.color.graya5))
						tvFollow2.setBackgroundResource(R.drawable.bg_rect_ripple_gray_with_corner_gray)
						tvFollow4.setTextColor(ActivityCompat.getColor(this@ZwiniMainActivity, R.color.graya5))
						tvFollow4.setBackgroundResource(R.drawable.bg_rect_ripple_gray_with_corner_gray)
						if (currIndex == 0) {
							heartLayout0.addHeart(Color.parseColor("#FF0000"))
                        } else if (currIndex == 1) {
                            heartLayout2.addHeart(Color.parseColor("#FF0000"))
                        } else if (currIndex == 2) {
                            heartLayout4.addHeart(Color.parseColor("#FF0000"))
                        }
                    } else {
                        tvFollow0.setText("+ 关注")
                        tvFollow2.setText("+ 关注")
                        tvFollow4.setText("+ 关注")
                        tvFollow0.setTextColor(ActivityCompat.getColor(this@ZwiniMainActivity, R.color.white))
						tvFollow0.setBackgroundResource(R.drawable.bg_rect_transparent_with_corner_white_2dp)
						tvFollow2.setTextColor(ActivityCompat.getColor(this@ZwiniMainActivity, R.color.white))
						tvFollow2.setBackgroundResource(R.drawable.bg_rect_transparent_with_corner_white_2dp)
						tvFollow4.setTextColor(ActivityCompat.getColor(this@ZwiniMainActivity, R.color.white))
						tvFollow4.setBackgroundResource(R.drawable.bg_rect_transparent_with_corner_white_2dp)
						if (currIndex == 0) {
							heartLayout0.addHeart(Color.parseColor("#A5A5A5"))
                        } else if (currIndex == 1) {
                            heartLayout2.addHeart(Color.parseColor("#A5A5A5"))
                        } else if (currIndex == 2) {
                            heartLayout4.addHeart(Color.parseColor("#A5A5A5"))
                        }
                    }

                } else {
                    showToast(result.errMsg)
                }
				// The buttons are enabled again after both a successful toggle and a server error,
				// so they are never left locked after a reply.
				tvFollow0.setClickable(true)
				tvFollow2.setClickable(true)
				tvFollow4.setClickable(true)
			}

			// A network failure leaves the follow text and count unchanged; it only dismisses the
			// dialog and unlocks the buttons.
			override fun onFailed(exception: HttpException?, msg: String?) {
				dismissProgressDialog()
				tvFollow0.setClickable(true)
				tvFollow2.setClickable(true)
				tvFollow4.setClickable(true)
			}
		});
	}
}
