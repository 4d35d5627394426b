/*
 * Shows the signed-in nurse's education courses grouped by review status. A fixed left list of
 * four statuses chooses which status the paged right list loads. initData builds the statuses, and
 * setData selects the first one and fetches, so a first page is requested as soon as the view is
 * created. getRightData sends pageNum, pageSize, the selected status and the user id; its callback
 * either replaces the list and adapter on page 1 or appends to them on later pages. Refresh,
 * load-more and setLeftSelect only change pageNum or selectVO before calling the same
 * getRightData, so those fields and rightData are the shared state.
 */
package com.evnotra.ynnb.personal_center.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.fragment.BaseFragment;
import com.evnotra.ynnb.personal_center.adapter.MyEducationCourseAdapter;
import com.evnotra.ynnb.personal_center.adapter.MyEducationCourseLeftAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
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

public class MyEducationCourseFragment extends BaseFragment {

    private BaseActivity activity;
    private ListView lvLeft;
    private XListView xlvRight;
    private RelativeLayout rlEmpty;
    private MyEducationCourseLeftAdapter myEducationCourseLeftAdapter;
    private MyEducationCourseAdapter myCourseAdapter;
    /**
     * 1-based page index sent to the server. Refresh and a status change reset it to 1, load-more
     * raises it, and a failed request lowers it again.
     */
    private int pageNum = 1;
    /**
     * Also decides whether more pages exist: a reply shorter than this turns pull-to-load off.
     */
    private int pageSize = 10;
    private List<RightPopupVO> leftData = new ArrayList<>();
    private List<MyCourseListInfoRespDTO> rightData = new ArrayList<>();
    private View rootView;
    private final String GET_MY_EDU_COURSE_URL = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/myCourse/list";
    /**
     * Status currently chosen on the left. getRightData does nothing while it is null, and setData
     * sets it to the first status before the first fetch.
     */
    private RightPopupVO selectVO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_inner_course, null);
        // initView must run before initData, because setData reads lvLeft and getRightData reads
        // xlvRight and rlEmpty.
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is a BaseActivity. Its loading,
        // dismiss and toast methods give all the feedback in getRightData.
        activity = (BaseActivity) context;
    }

    private void initView() {
        lvLeft = (ListView) rootView.findViewById(R.id.lv_left);
        xlvRight = (XListView) rootView.findViewById(R.id.xlv_right);
        rlEmpty = (RelativeLayout) rootView.findViewById(R.id.rl_empty);

        xlvRight.setPullLoadEnable(true);
        xlvRight.setPullRefreshEnable(true);
        xlvRight.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and turns loading more back on, since a short last
                // page may have switched it off.
                pageNum = 1;
                xlvRight.setPullLoadEnable(true);
                getRightData();
            }
            @Override
            public void onLoadMore() {
                // Incremented before the request is sent and stepped back in onFailed. While
                // nothing is listed yet, page 1 is requested again instead.
                if (!rightData.isEmpty()) {
                    pageNum++;
                }
                getRightData();
            }
        });
    }

    public void initData() {

        // The order here fixes the left list. Index 0, TEMP_STORE, is the status setData selects
        // first. The hospitalReview value is what gets sent as the filter.
        RightPopupVO left1 = new RightPopupVO();
        left1.setContent("未提交");
        left1.setHospitalReview("TEMP_STORE");
        leftData.add(left1);
        RightPopupVO left2 = new RightPopupVO();
        left2.setContent("待审核");
        left2.setHospitalReview("PENDING");
        leftData.add(left2);
        RightPopupVO left3 = new RightPopupVO();
        left3.setContent("未通过");
        left3.setHospitalReview("FAILED");
        leftData.add(left3);
        RightPopupVO left4 = new RightPopupVO();
        left4.setContent("已通过");
        left4.setHospitalReview("PASSED");
        leftData.add(left4);

        setData();
    }

    private void setData() {

        myEducationCourseLeftAdapter = new MyEducationCourseLeftAdapter(activity,this, leftData);
        lvLeft.setAdapter(myEducationCourseLeftAdapter);

        selectVO = leftData.get(0);
        getRightData();
    }

    /**
     * Switching status starts again at page 1 and empties rightData at once, so rows from the old
     * status are not kept while the new page loads.
     */
    public void setLeftSelect(RightPopupVO vo) {
        selectVO = vo;
        pageNum = 1;
        rightData.clear();
        getRightData();
    }

    /**
     * 获取我的教育课程数据详情
     */

    public void getRightData() {

        if (selectVO != null) {

            activity.showLoading2("");
            // Every request first shows the list and hides the empty view. Only an empty first
            // page in the reply switches them back.
            xlvRight.setVisibility(View.VISIBLE);
            rlEmpty.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("pageNum", String.valueOf(pageNum));
            params.put("pageSize", String.valueOf(pageSize));
            params.put("hospitalReview", selectVO.getHospitalReview());
            params.put("nurseId", CacheUtil.getUserId());

            HttpUtil.sendGetRequest(activity, GET_MY_EDU_COURSE_URL, params, false, new HttpStringCallback<String>() {

                @Override
                public void onFailed(HttpException exception, String msg) {

                    // Both stop calls run whichever gesture started the request, so the header and
                    // the footer both reset.
                    xlvRight.stopLoadMore();
                    xlvRight.stopRefresh();
                    activity.dismissProgressDialog();
                    // Undoes the load-more increment so the same page is asked for again next
                    // time. For example, a failed load of page 3 leaves pageNum at 2; page 1 is
                    // never lowered.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    activity.showToast(msg);
                }

                @Override
                public void onSucceed(BaseResult result) {

                    xlvRight.stopLoadMore();
                    xlvRight.stopRefresh();
                    activity.dismissProgressDialog();
                    if (result.isSuccess()) {

                        List<MyCourseListInfoRespDTO> results = result.toArray(MyCourseListInfoRespDTO.class, "result");
                        // Pull-to-load stays on only after a full page. With pageSize 10, a reply
                        // of 10 rows keeps it on, while 7 or 0 rows turn it off.
                        if (BaseUtil.isEmpty(results)) {
                            xlvRight.setPullLoadEnable(false);
                        } else if (results.size() < pageSize) {
                            xlvRight.setPullLoadEnable(false);
                        } else {
                            xlvRight.setPullLoadEnable(true);
                        }
                        // Page 1 replaces the contents and builds a fresh adapter over rightData.
                        // Later pages append to the same list and only notify the existing
                        // adapter, so that adapter must come from an earlier page-1 reply.
                        if (pageNum == 1) {
                            rightData.clear();
                            rightData.addAll(results);
                            myCourseAdapter = new MyEducationCourseAdapter(activity, rightData);
                            xlvRight.setAdapter(myCourseAdapter);
                            // Only the first page can switch to the empty view. An empty later
                            // page leaves the list as it is and just disables loading.
                            if (BaseUtil.isEmpty(results)) {
                                xlvRight.setVisibility(View.GONE);
                                rlEmpty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rightData.addAll(results);
                            myCourseAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }
}
