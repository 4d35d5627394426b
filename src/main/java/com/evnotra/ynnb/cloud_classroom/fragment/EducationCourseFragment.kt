/*
 * Shows a paged, searchable list of education courses inside HomeCloudClassRoomActivity, and opens
 * CloudEducationDetailActivity with the tapped course's id and name. Every load goes through
 * getEducationListData, which reads the search bar, sends currentPage, pageSize and key, and on
 * reply creates the adapter, replaces its rows for page 1 or appends them for later pages. Refresh
 * and search reset pageNum to 1, load-more raises it and the failure paths lower it again, so
 * every path shares that one counter. The NoData annotation names getEducationListData as its
 * refresh method, and ViewHelper shows or hides the empty view.
 */
package com.evnotra.ynnb.cloud_classroom.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView

import com.evnotra.ynnb.R
import com.evnotra.ynnb.annotation.AbstractNoDataHandler.ViewHelper
import com.evnotra.ynnb.annotation.NoData
import com.evnotra.ynnb.cloud_classroom.activity.CloudEducationDetailActivity
import com.evnotra.ynnb.cloud_classroom.activity.HomeCloudClassRoomActivity
import com.evnotra.ynnb.cloud_classroom.adapter.EducationCourseListAdapter
import com.evnotra.ynnb.education_course.fragment.BaseFragment
import com.evnotra.ynnb.ui.standard.UISearchBarView
import com.evnotra.ynnb.ui.xlistview.XListView
import com.evnotra.ynnb.utils.BaseUtil
import com.evnotra.ynnb.utils.TransitionUtil
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.evnotra.ynnb.vo.cna.CourseRespDTO
import com.lidroid.xutils.exception.HttpException

/**
 * 文件描述：在线教育 教育课程
 */
@NoData(tips = R.string.empty_render_tips_00, drawable = R.drawable.empty_render_07, refreshMethod = "getEducationListData")
class EducationCourseFragment : BaseFragment() {
    private var pageNum = 1  //第几页
    private var pageSize = 15 //一页展示几条
    /**
     * Set in onAttach by casting the context, so the host must be a HomeCloudClassRoomActivity or
     * the cast throws.
     */
    private lateinit var activity: HomeCloudClassRoomActivity
    /**
     * Holds only the most recently received page; the adapter's list holds all accumulated rows.
     */
    private var educationListData: ArrayList<CourseRespDTO>? = null
    private var adapter: EducationCourseListAdapter? = null
    /**
     * Re-read from the search bar on every request, so refresh and load-more also use whatever
     * text is there at that moment.
     */
    private var searchContent = ""


    /**
     * @param context Context
     * 绑定 activity
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        activity = context as HomeCloudClassRoomActivity
    }

    /**
     * 加载布局
     * @param inflater LayoutInflater
     * @return View
     */
    override fun initView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.fragment_education_course, null)
        return view
    }

    /**
     * 初始化数据
     * @param savedInstanceState Bundle?
     */
    override fun initData(savedInstanceState: Bundle?) {
        requireView().findViewById<XListView>(R.id.xlv_education_course).setPullRefreshEnable(true)
        requireView().findViewById<XListView>(R.id.xlv_education_course).setXListViewListener(object : XListView.IXListViewListener {
            override fun onRefresh() {
                pageNum = 1
                getEducationListData()
            }

            override fun onLoadMore() {
                // The page number is raised before the request and is rolled back if the
                // request fails, so a retry asks for the same page.
                pageNum++
                getEducationListData()
            }
        })

        requireView().findViewById<XListView>(R.id.xlv_education_course).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                val extras = Bundle()
                // The clicked position is reduced by one before the adapter lookup, so list row i
                // maps to adapter item i-1.
                extras.putLong("classId", adapter!!.getItem(i - 1).id)
                extras.putString("className", adapter!!.getItem(i - 1).courseName)
                TransitionUtil.startActivity(activity, CloudEducationDetailActivity::class.java, extras)
            }
        }

        requireView().findViewById<UISearchBarView>(R.id.sear_education).setSearchBtnListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A search starts from page 1 and makes the list visible again, since an earlier
                // empty result may have hidden it.
                ViewHelper.hide(this@EducationCourseFragment)//隐藏空数据
                requireView().findViewById<XListView>(R.id.xlv_education_course).setVisibility(View.VISIBLE)
                pageNum = 1
                getEducationListData()
            }
        })
        // First load of page 1, made once all listeners are set.
        getEducationListData()

    }

    /**
     * 获取 教育课程  数据
     */
    private fun getEducationListData() {
        searchContent = requireView().findViewById<UISearchBarView>(R.id.sear_education).searchContent
        searchContent = searchContent.trim()
        // Both callbacks dismiss this dialog, so it is closed on every reply.
        activity.showLoading2("")  //加载中
        val paramsMap = HashMap<String, String>()
        paramsMap["currentPage"] = pageNum.toString()
        paramsMap["pageSize"] = pageSize.toString()
        paramsMap["key"] = searchContent


        HttpUtil.sendGetRequest(activity, "http://classroom.example/nursing-branch-web/app-api/course/info/list", paramsMap, false,
            object : HttpStringCallback<String>() {
                override fun onSucceed(result: BaseResult) {
                    activity.dismissProgressDialog() //关闭加载中
                    // The reply can arrive after the view is gone; returning here keeps
                    // requireView from throwing, and the dialog is already closed.
                    if (this@EducationCourseFragment.view == null) return
                    requireView().findViewById<XListView>(R.id.xlv_education_course).stopRefresh()
                    requireView().findViewById<XListView>(R.id.xlv_education_course).stopLoadMore()
                    requireView().findViewById<XListView>(R.id.xlv_education_course).visibility = View.VISIBLE
                    if (result.isSuccess) {
                        educationListData = result.toArray(CourseRespDTO::class.java, "result")
                        // Only page 1 decides between the list and the empty view; an empty later
                        // page leaves the screen as it is.
                        if (pageNum == 1) {
                            if (!BaseUtil.isEmpty(educationListData)) {
                                ViewHelper.hide(this@EducationCourseFragment)//隐藏空数据
                            } else {
                                ViewHelper.show(this@EducationCourseFragment)//显示空数据
                                requireView().findViewById<XListView>(R.id.xlv_education_course).setVisibility(View.GONE)
                            }
                        }

                        // A short page means the end of the data: with pageSize 15, a page of 9
                        // rows turns load-more off, while exactly 15 keeps it on even if the next
                        // page then comes back empty.
                        if (educationListData!!.size < pageSize) {//说明已经加载所有数据了
                            requireView().findViewById<XListView>(R.id.xlv_education_course).setPullLoadEnable(false)
                        } else {
                            requireView().findViewById<XListView>(R.id.xlv_education_course).setPullLoadEnable(true)
                        }
                        // The first successful reply builds the adapter around the received list
                        // itself; after that page 1 replaces its rows and later pages are
                        // appended.
                        if (adapter == null) {
                            adapter = EducationCourseListAdapter(activity, educationListData!!)
                            requireView().findViewById<XListView>(R.id.xlv_education_course).setAdapter(adapter)
                        } else {
                            if (pageNum == 1) {
                                adapter!!.setDataList(educationListData!!)//更新第一页数据
                            } else {
                                adapter!!.addData(educationListData!!)//添加更多
                            }
                        }
                    } else {
                        // An error result is handled like a network failure below, and its message
                        // is also shown as a toast.
                        if (pageNum == 1) {
                            requireView().findViewById<XListView>(R.id.xlv_education_course).visibility = View.GONE
                            ViewHelper.show(this@EducationCourseFragment)//显示空数据
                        } else {
                            pageNum--
                        }
                        activity.showToast(result.errMsg)
                    }
                }

                override fun onFailed(ex: HttpException, strMsg: String) {
                    // Without a view only the dialog is closed, and pageNum keeps the raised
                    // value.
                    if (this@EducationCourseFragment.view == null) {
                        activity.dismissProgressDialog() //关闭加载中
                        return
                    }
                    requireView().findViewById<XListView>(R.id.xlv_education_course).stopRefresh()
                    requireView().findViewById<XListView>(R.id.xlv_education_course).stopLoadMore()
                    activity.dismissProgressDialog() //关闭加载中
                    // A network failure on the first page hides the list and shows the empty view;
                    // on a later page the loaded rows stay.
                    if (pageNum == 1) {
                        requireView().findViewById<XListView>(R.id.xlv_education_course).visibility = View.GONE
                        ViewHelper.show(this@EducationCourseFragment)//显示出错界面
                    } else {
                        pageNum--
                    }
                }
            })
    }
}
