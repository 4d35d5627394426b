/*
 * Follows the same flow as InnerCourseByDeptFragment and calls the same two endpoints, but every
 * request sends accordType "2". The left list loads in getData, the first item's courses load in
 * getRightData, and each left item keeps its fetched courses in its own getRightData() list, so
 * choosing it again needs no request. The right adapter is made once and then reused through
 * setData and notifyDataSetChanged. A successful but empty course result hides the list and shows
 * rlEmpty.
 */
package com.evnotra.ynnb.education_course.fragment;

import android.view.View;

import com.evnotra.ynnb.education_course.adapter.InnerCourseLeftAdapter;
import com.evnotra.ynnb.education_course.adapter.InnerCourseRightAdapter;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.InnerCourseLeftVO;
import com.evnotra.ynnb.vo.InnerCourseRightVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InnerCourseBySortFragment extends InnerCourseBaseFragment {

    /**
     * Private fields that hide the inherited adapters with the same names; only this class's
     * copies are used below.
     */
    private InnerCourseLeftAdapter leftAdapter;
    private InnerCourseRightAdapter rightAdapter;

    private String GET_LEFT_DEPT = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/privilege/read/haveCourseBeans/list";

    private String GET_RIGHT_COURSES = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/myHospitalCourse/byType/more";

    private List<InnerCourseLeftVO> leftData = new ArrayList<>();

    @Override
    public void getData() {
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("accordType", "2");
        params.put("hospitalId", CacheUtil.getHospitalId());
        params.put("nurseId", CacheUtil.getUserId());
        // Asks for everything in a single page; the base class's pageNum is not used here.
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        params.put("pageNum", "1");
        HttpUtil.sendGetRequest(activity, GET_LEFT_DEPT, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String msg) {
                activity.dismissProgressDialog();
                activity.showToast("科室列表获取失败");
            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                if (result.isSuccess()) {
                    leftData = result.toArray(InnerCourseLeftVO.class, "result");
                    // Each successful load replaces the left adapter, and the first item's courses
                    // are requested at once if the list has any items.
                    leftAdapter = new InnerCourseLeftAdapter(activity, InnerCourseBySortFragment.this, leftData);
                    lvLeft.setAdapter(leftAdapter);
                    if (!BaseUtil.isEmpty(leftData)) {
                        getRightData(leftData.get(0));
                    }
                } else {
                    activity.showToast("科室列表获取失败");
                }
            }
        });
    }

    @Override
    public void getRightData(final InnerCourseLeftVO leftVO) {
        rlEmpty.setVisibility(View.GONE);
        xlvRight.setVisibility(View.VISIBLE);
        // For example, picking item A fetches its courses and stores them in A's list; picking B
        // and then A again serves A from that list with no loading dialog.
        if (!BaseUtil.isEmpty(leftVO.getRightData())) {
            if (rightAdapter == null) {
                rightAdapter = new InnerCourseRightAdapter(activity, this, leftVO.getRightData());
                xlvRight.setAdapter(rightAdapter);
            } else {
                rightAdapter.setData(leftVO.getRightData());
                rightAdapter.notifyDataSetChanged();
            }
        } else {
            // The loading dialog is shown only on this branch, and both callbacks dismiss it, so
            // it is cleared on success, on a server-side failure and on a failed request.
            activity.showLoading2("");
            Map<String, String> params = new HashMap<>();
            params.put("hospitalId", CacheUtil.getHospitalId());
            params.put("nurseId", CacheUtil.getUserId());
            params.put("accordType", "2");
            params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
            params.put("pageNum", "1");
            params.put("accordId", leftVO.getId());
            HttpUtil.sendGetRequest(activity, GET_RIGHT_COURSES, params, false, new HttpStringCallback<String>() {

                @Override
                public void onFailed(HttpException exception, String msg) {
                    activity.dismissProgressDialog();
                    activity.showToast("宣教课程获取失败");
                }

                @Override
                public void onSucceed(BaseResult result) {
                    activity.dismissProgressDialog();
                    if (result.isSuccess()) {
                        List<InnerCourseRightVO> rightVOList = result.toArray(InnerCourseRightVO.class, "result");
                        // An empty result leaves the item's list empty, so the next selection of
                        // this item sends the request again.
                        if (BaseUtil.isEmpty(rightVOList)) {
                            xlvRight.setVisibility(View.GONE);
                            rlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            // The fetched courses are copied into the item's list for reuse; clear
                            // and addAll need getRightData() to be non-null.
                            leftVO.getRightData().clear();
                            leftVO.getRightData().addAll(rightVOList);
                            if (rightAdapter == null) {
                                rightAdapter = new InnerCourseRightAdapter(activity, InnerCourseBySortFragment.this, rightVOList);
                                xlvRight.setAdapter(rightAdapter);
                            } else {
                                rightAdapter.setData(rightVOList);
                                rightAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        activity.showToast("宣教课程获取失败");
                    }
                }
            });
        }
    }
}
