/*
 * Shows a paged, pull-to-refresh list of the current user's courses and lets the user filter it by
 * review status from a popup anchored on the title bar's right icon. setUpUI builds the views, the
 * popup and the listeners, then loads page one. Every refresh, load-more or filter choice adjusts
 * pageNum and hospitalReview and calls getData, which sends them with pageSize and the cached user
 * id as a GET request. The callback replaces listData on page one or appends to it on later pages,
 * and uses whether the returned page was empty to switch load-more and the empty-state view.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.adapter.PopupRightAdapter;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.personal_center.adapter.MyCourseAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.RightPopupVO;
import com.evnotra.ynnb.vo.vo_course.MyCourseListInfoRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的课程的页面中的代码
 */

@ActionLog(currentId = "304")
@NoData(drawable=R.drawable.empty_render_03,tips=R.string.empty_render_tips_08)
public class MyCourseActivity extends BaseActivity {
    /**
     * List view whose pull-down and pull-up gestures drive paging through the listener set in
     * setOnClick.
     */
    private XListView lvMyUploadCourse;
   private LinearLayout ll_empty;

    /**
     * 1-based page index sent with each request; reset to 1 on refresh and filter, incremented on
     * load-more, and stepped back when a later page fails.
     */
    private int pageNum;
    /**
     * Fixed at 10 in setUpUI and only sent to the server; no returned page is compared against it.
     */
    private int pageSize;

    private PopupRightAdapter rightPopupAdapter;
    private PopupWindow rightPopupWindow;
    private String GET_MY_COURSE = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/myCourse/list";
    /**
     * Items from the latest successful response; they are copied into listData rather than shown
     * directly.
     */
    private ArrayList<MyCourseListInfoRespDTO> results;
    private MyCourseAdapter adapter;
    private View rootView;
    /**
     * Backing list handed to MyCourseAdapter; the same instance is cleared and refilled, so
     * appended pages appear after notifyDataSetChanged.
     */
    private List<MyCourseListInfoRespDTO> listData = new ArrayList<>();

    // 按审核状态筛选课程，null 表示全部，由右上角弹出菜单设置
    private String hospitalReview = null;
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Kept in a field so initView can look up children from it.
        rootView = getLayoutInflater().inflate(R.layout.activity_my_upload_course, null);
        setContentView(rootView);
        setTitle("我的课程");
        pageNum = 1;
        pageSize = 10;
        initView();
        initRightPopup();
        setOnClick();
        // First load runs with the page values set just above, before any filter has been chosen.
        getData();

        AnnotationScanner.inject(this);
    }

    private void initView() {
        lvMyUploadCourse = (XListView) rootView.findViewById(R.id.lv_my_upload_course);

        // The right image view serves as the filter button that setOnClick wires to the popup.
        getRightImageView().setVisibility(View.VISIBLE);
        getRightImageView().setImageResource(R.drawable.course_type);
    }

    private void initRightPopup() {
        // The null check means the popup and its options are built only once.
        if (rightPopupWindow == null) {
            View popupView = getLayoutInflater().inflate(R.layout.popup_right_layout, null);
            ListView listView = (ListView) popupView.findViewById(R.id.list_view);
            // Options in display order; the tapped row's position picks the status value, e.g. the
            // third row sets hospitalReview to "PENDING".
            final List<RightPopupVO> rights = new ArrayList<>();

            RightPopupVO right1 = new RightPopupVO();
            right1.setContent("全部");
            right1.setHospitalReview(null);
            rights.add(right1);

            RightPopupVO right2 = new RightPopupVO();
            right2.setContent("已通过");
            right2.setHospitalReview("PASSED");
            rights.add(right2);

            RightPopupVO right3 = new RightPopupVO();
            right3.setContent("待审核");
            right3.setHospitalReview("PENDING");
            rights.add(right3);

            RightPopupVO right4 = new RightPopupVO();
            right4.setContent("未通过");
            right4.setHospitalReview("FAILED");
            rights.add(right4);

            RightPopupVO right5 = new RightPopupVO();
            right5.setContent("未提交");
            right5.setHospitalReview("TEMP_STORE");
            rights.add(right5);

            rightPopupAdapter = new PopupRightAdapter(this, rights);
            listView.setAdapter(rightPopupAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A filter change closes the popup and restarts from page one, so the adapter
                    // is rebuilt with only the filtered results.
                    rightPopupWindow.dismiss();
                    pageNum = 1;
                    hospitalReview = rights.get(position).getHospitalReview();
                    getData();
                }
            });

            // 创建弹出窗口
            rightPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Focusable with a background drawable set, the usual PopupWindow setup that lets
            // outside touches and the back key close it.
            rightPopupWindow.setFocusable(true);
            rightPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void setOnClick() {
        setRightImageViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跟踪数据
                Map<String, String> param = new HashMap<>();
                // Logs the click with a fixed page id and type before opening the filter popup.
                param.put("browse_in_page_id", "30401");
                param.put("browse_in_page_type", "click");
                AliyunLogUtil.sendBrowseActionLog(MyCourseActivity.this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", param);

                // The popup opens directly below the right icon.
                rightPopupWindow.showAsDropDown(getRightImageView());
            }
        });

        lvMyUploadCourse.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts at page one and re-enables load-more, which an empty page may
                // have switched off.
                pageNum = 1;
                lvMyUploadCourse.setPullLoadEnable(true);
                lvMyUploadCourse.setPullRefreshEnable(true);
                getData();
            }
            @Override
            public void onLoadMore() {
                // Pull-up asks for the next page; onFailed decrements again on failure, so the
                // next pull retries the same page.
                pageNum++;
                getData();
            }
        });
        lvMyUploadCourse.setPullLoadEnable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Load-more is switched on again on every resume, even after an empty page turned it off.
        lvMyUploadCourse.setPullLoadEnable(true);
    }

    private void getData() {
        // Loading dialog is shown for every request; both callbacks dismiss it.
        showLoading2("");
        Map<String, String> map = new HashMap<>();
        map.put("pageNum",String.valueOf(pageNum));
        map.put("pageSize",String.valueOf(pageSize));
        map.put("hospitalReview",hospitalReview);
        // The cached user id selects whose courses are listed.
        map.put("nurseId", CacheUtil.getUserId());

        HttpUtil.sendGetRequest(this, GET_MY_COURSE, map, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException e, String msg) {
                // Undoes the increment from onLoadMore; page 1 is never decremented. Example:
                // failing on page 3 leaves pageNum at 2, so the next pull-up asks for 3 again.
                if (pageNum > 1) {
                    pageNum--;
                }
                // Both spinners are stopped whichever gesture started the request.
                lvMyUploadCourse.stopLoadMore();
                lvMyUploadCourse.stopRefresh();
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                lvMyUploadCourse.stopLoadMore();
                lvMyUploadCourse.stopRefresh();
                dismissProgressDialog();
                // When isSuccess is false the spinners stop but the list and empty view stay as
                // they were.
                if (result.isSuccess()){
                    // Parses the "result" field of the response into this page's items.
                    results = result.toArray(MyCourseListInfoRespDTO.class, "result");

                    // 隐藏数据为空页面
                    AbstractNoDataHandler.ViewHelper.hide(MyCourseActivity.this);
                    // An empty page is taken as the end of data, so load-more stays off until a
                    // refresh, a filter choice or a resume turns it back on.
                    if (BaseUtil.isEmpty(results))
                           lvMyUploadCourse.setPullLoadEnable(false);
                    else
                        lvMyUploadCourse.setPullLoadEnable(true);
                    // Page one replaces the content and builds a new adapter; the empty-state view
                    // appears only when page one itself is empty, e.g. a filter with no matches.
                    if (pageNum == 1) {
                        listData.clear();
                        listData.addAll(results);
                        adapter = new MyCourseAdapter(MyCourseActivity.this,listData);
                        lvMyUploadCourse.setAdapter(adapter);
                        if (BaseUtil.isEmpty(results)) {
                            AbstractNoDataHandler.ViewHelper.show(MyCourseActivity.this);
                        }
                    } else {
                        // Later pages append to listData and reuse the adapter built for page one.
                        listData.addAll(results);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }
}
