/*
 * Shows a paged list of course questions in an XListView, loaded either for one course or as the
 * user's own questions, depending on the "pageFrom" extra. setUpUI reads the bundle extras and
 * sets the title, then initListVew wires pull-to-refresh and load-more to getQuestionListData and
 * fetches page 1. Each response stops the list spinners and chooses between the list and the empty
 * view. It then enables load-more based on how full the page was, and either replaces or appends
 * the adapter's rows. pageNum is shared state: the listeners reset or raise it before each
 * request, and the failure paths lower it again.
 */
package com.evnotra.ynnb.cloud_classroom.activity

import android.os.Bundle
import android.view.View
import com.evnotra.cna.cloud_classroom.adapter.QuestionAnswersAdapter
import com.evnotra.ynnb.R
import com.evnotra.ynnb.activity.BaseActivity
import com.evnotra.ynnb.annotation.AbstractNoDataHandler.ViewHelper
import com.evnotra.ynnb.annotation.AnnotationScanner
import com.evnotra.ynnb.annotation.NoData
import com.evnotra.ynnb.ui.xlistview.XListView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.cna.CourseQuestionAppRespDTO
import com.lidroid.xutils.exception.HttpException
import kotlinx.android.synthetic.main.activity_question_answers_list.*

/**
 * @desc 问答互动列表界面
 */
@NoData(drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_00, refreshMethod = "getQuestionListData")
class QuestionsAnswersListActivity : BaseActivity() {

    private lateinit var view: View
    private var adapter: QuestionAnswersAdapter? = null
    // Holds only the rows of the most recent response, not the whole list; the adapter keeps the
    // accumulated rows.
    private var courseQuestionData: ArrayList<CourseQuestionAppRespDTO>? = null
    private var courseId: String? = null

    // 1-based page index, sent as "currentPage"; pull-to-refresh resets it to 1.
    private var pageNum = 1
    // Also the threshold for turning load-more off when a page comes back short.
    private var pageSize = 15
    private var dataUrl: String? = null
    private var pageFrom: String? = null

    override fun setUpUI(savedInstanceState: Bundle?) {
        view = layoutInflater.inflate(R.layout.activity_question_answers_list, null)
        setContentView(view)
        AnnotationScanner.inject(this@QuestionsAnswersListActivity)
        // Defaults to an empty string when the extra is absent; the same value is sent as "id" or
        // as "pushMsgId", depending on pageFrom.
        courseId = bundle.getString("id", "")
        // Any pageFrom other than "course" selects the my-questions endpoint and title.
        pageFrom = bundle.getString("pageFrom", "course")
        title = if (pageFrom == "course") "问答" else "我的问答"
        initListVew()
    }

    private fun initListVew() {
        lv_questions_list.setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                pageNum = 1
                getQuestionListData()
            }

            override fun onLoadMore() {
                // pageNum is raised before the request and rolled back on failure, so a
                // failed load-more retries that page on the next try.
                pageNum++
                getQuestionListData()
            }
        })
        // Loads page 1 once the listeners are in place.
        getQuestionListData()
    }


    /**
     * 获取问答列表数据（课程问答或我的问答）
     */
    private fun getQuestionListData() {
        showLoading2("")
        val params = HashMap<String, String>()
        params["currentPage"] = pageNum.toString()
        params["pageSize"] = pageSize.toString()
        // For example, refreshing the course list sends currentPage=1, pageSize=15 and id=courseId
        // to the page endpoint.
        if (pageFrom == "course") {
            dataUrl = "https://classroom.example/nursing-branch-web/app-api/courseQuestion/page"
            params["id"] = courseId.toString()
        } else {
            dataUrl = "https://classroom.example/nursing-branch-web/app-api/courseQuestion/myPage"
            params["pushMsgId"] = courseId.toString()
        }
        HttpUtil.sendGetRequest(this@QuestionsAnswersListActivity, dataUrl, params, false, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException, msg: String) {
                dismissProgressDialog()
                lv_questions_list.stopRefresh()
                lv_questions_list.stopLoadMore()
                // On failure of page 1 the list is hidden and the empty view shown; a failed later
                // page keeps the loaded rows and steps pageNum back.
                if (pageNum == 1) {
                    lv_questions_list.visibility = View.GONE
                    ViewHelper.show(this@QuestionsAnswersListActivity)
                } else {
                    pageNum--
                }
                showToast(msg)
            }

            override fun onSucceed(result: BaseResult) {
                dismissProgressDialog()
                lv_questions_list.stopRefresh()// 停止刷新
                lv_questions_list.stopLoadMore()// 停止加载
                // The list is made visible first and hidden again below only if page 1 is empty.
                lv_questions_list.visibility = View.VISIBLE
                if (result.isSuccess) {
                    courseQuestionData = result.toArray(CourseQuestionAppRespDTO::class.java, "result")
                    if (pageNum == 1) {
                        // Only page 1 decides the empty view; an empty later page leaves the
                        // current rows and view state as they are.
                        if (!BaseUtil.isEmpty(courseQuestionData)) {
                            ViewHelper.hide(this@QuestionsAnswersListActivity)
                        } else {
                            ViewHelper.show(this@QuestionsAnswersListActivity)
                            lv_questions_list.visibility = View.GONE
                        }
                    }
                    // With pageSize 15, a page of 9 rows disables load-more, while 15 rows keeps
                    // it on; after a full last page, the next load returns fewer rows and turns it
                    // off.
                    if (courseQuestionData!!.size < pageSize) { //当返回数据量少于页总数据容量时，该功能停止使用
                        lv_questions_list.setPullLoadEnable(false)
                    } else {
                        lv_questions_list.setPullLoadEnable(true)
                    }
                    // The first successful response creates the adapter with its page; after that,
                    // page 1 replaces the rows and later pages append to them.
                    if (adapter == null) {
                        adapter = QuestionAnswersAdapter(this@QuestionsAnswersListActivity, courseQuestionData!!)
                        lv_questions_list.adapter = adapter
                    } else {
                        if (pageNum == 1) {
                            adapter!!.dataList = courseQuestionData!!
                        } else {
                            adapter!!.addData(courseQuestionData!!)
                        }
                    }
                } else {
                    // A response that is not a success is handled like a network failure: empty
                    // view on page 1, otherwise step pageNum back.
                    if (pageNum == 1) {
                        lv_questions_list.visibility = View.GONE
                        ViewHelper.show(this@QuestionsAnswersListActivity)
                    } else {
                        pageNum--
                    }
                    showToast(result.errMsg)
                }
            }
        })
    }

}
