/*
 * Shows a paged list of elective courses, fetched with queryType 1 from the searchForElective
 * endpoint, on an XListView with pull-to-refresh and load-more. initData wires the list listeners,
 * resets paging and fetches page 1. After that, the listeners change pageNum and call
 * getElectivePlanData again, and the request callback uses pageNum to decide whether to replace or
 * extend the rows shown. Rows build up in allData, which the adapter receives and which getAllData
 * exposes. When page 1 fails or comes back empty, the list is hidden and the empty view set up by
 * the @NoData annotation is shown.
 */
package com.evnotra.ynnb.training.elective.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.education_course.fragment.BaseFragment;
import com.evnotra.ynnb.training.elective.adapter.ElectivePlanAdapter;
import com.evnotra.ynnb.training.elective.adapter.HomeElectiveCourseAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ElectiveCouserListForAppRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@NoData(refreshMethod = "getElectivePlanData", drawable = R.drawable.empty_render_07, tips = R
        .string.empty_render_tips_18)
public class ElectivePlanFragment extends BaseFragment {

    /**
     * Inflated once and kept, so later initView calls return the same root while finding the list
     * inside it again.
     */
    private View rootView;
    private BaseActivity activity;
    private XListView lvElectivePlan;
    private ArrayList<ElectiveCouserListForAppRespDTO> listData;
    private ElectivePlanAdapter electivePlanAdapter;
    private HomeElectiveCourseAdapter homeElectiveCourseAdapter;
    /**
     * Every row fetched since the last successful page-1 load. A page-1 success clears and refills
     * it, and later pages append to it.
     */
    private ArrayList<ElectiveCouserListForAppRespDTO> allData = new ArrayList<>();
    /**
     * The same path is used by both elective fragments; queryType is the only request parameter
     * that differs between them.
     */
    private String GET_ELECTIVE_COURSES = Constants.NURSE_TRAIN_REQUEST_PREFIX +
            "/nursetrain/app/course/v2.6.3/searchForElective";
    /**
     * pageNum is 1-based: page 1 means a fresh load and higher values mean appending. pageSize 15
     * is also the threshold that decides whether the first page is the last.
     */
    private int pageNum = 1;
    private int pageSize = 15;

    @Override
    public View initView(LayoutInflater inflater) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_elective_plan, null);
        }
        lvElectivePlan = (XListView) rootView.findViewById(R.id.lv_elective_plan);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (BaseActivity) context;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // setview runs first so the refresh and load-more listeners exist before the first
        // request. Paging is reset so that running initData again starts from page 1.
        setview();
        pageNum = 1;
        pageSize = 15;
        getElectivePlanData();
    }

    private void setview() {
        lvElectivePlan.setPullRefreshEnable(true);
        lvElectivePlan.setPullLoadEnable(true);
        lvElectivePlan.setFooterDividersEnabled(false);
        lvElectivePlan.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh re-enables load-more, which an earlier short or empty page may have
                // turned off.
                pageNum = 1;
                lvElectivePlan.setPullLoadEnable(true);
                lvElectivePlan.setPullRefreshEnable(true);
                lvElectivePlan.setFooterDividersEnabled(false);
                getElectivePlanData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request and rolled back if that request fails.
                pageNum++;
                getElectivePlanData();
            }
        });
    }

    private void getElectivePlanData() {
        // The loading dialog opened here is dismissed in both callbacks.
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        // The user and hospital ids are read from the cache on each call, so a change there
        // applies to the next page or refresh.
        params.put("nurseId", CacheUtil.getUserId());
        params.put("queryType", "1");
        params.put("hospitalId", CacheUtil.getHospitalId());
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        HttpUtil.sendGetRequest(activity, GET_ELECTIVE_COURSES, params, false, new
                HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        activity.dismissProgressDialog();
                        lvElectivePlan.stopRefresh();
                        lvElectivePlan.stopLoadMore();
                        // A failure on the first page hides the whole list and shows the empty
                        // view. A later page keeps the rows already shown.
                        if (pageNum == 1) {
                            lvElectivePlan.setVisibility(View.GONE);
                            AbstractNoDataHandler.ViewHelper.show(ElectivePlanFragment.this);
                        } else {
                            // Rolling back keeps pageNum on the last page that did load. For
                            // example, a failed request for page 3 leaves it at 2, so the next
                            // load-more asks for page 3 again.
                            pageNum--;
                        }
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        lvElectivePlan.stopRefresh();
                        lvElectivePlan.stopLoadMore();
                        activity.dismissProgressDialog();
                        if (result.isSuccess()) {
                            listData = result.toArray(ElectiveCouserListForAppRespDTO.class,
                                    "result");
                            if (pageNum == 1) {
                                if (!BaseUtil.isEmpty(listData)) {
                                    lvElectivePlan.setVisibility(View.VISIBLE);
                                    AbstractNoDataHandler.ViewHelper.hide
                                            (ElectivePlanFragment.this);
                                    allData.clear();
                                    allData.addAll(listData);
                                    // A new adapter is built over allData on each page-1 load, so
                                    // getElectivePlanAdapter returns null until the first
                                    // non-empty page 1 arrives.
                                    electivePlanAdapter = new ElectivePlanAdapter(activity, allData);
                                    lvElectivePlan.setAdapter(electivePlanAdapter);
                                    // A first page shorter than pageSize is taken as the whole
                                    // list; for example, 9 of 15 rows turns load-more off at once.
                                    if (listData.size() < pageSize) {
                                        lvElectivePlan.setPullLoadEnable(false);
                                    }
                                } else {
                                    lvElectivePlan.setVisibility(View.GONE);
                                    AbstractNoDataHandler.ViewHelper.show(ElectivePlanFragment
                                            .this);
                                }
                            } else {
                                if (!BaseUtil.isEmpty(listData)) {
                                    // allData grows in place and is passed to the adapter again
                                    // before notifyDataSetChanged redraws the rows.
                                    allData.addAll(listData);
                                    electivePlanAdapter.setData(allData);
                                    electivePlanAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty later page ends paging, and load-more stays off
                                    // until a refresh turns it back on. pageNum is not rolled back
                                    // in this case.
                                    lvElectivePlan.setPullLoadEnable(false);
                                    activity.showToast("没有更多课程了~");
                                }
                            }
                        } else {
                            // A server-side error is shown as a toast and then handled like a
                            // network failure for paging.
                            activity.showToast(result.getErrMsg());
                            if (pageNum == 1) {
                                lvElectivePlan.setVisibility(View.GONE);
                                AbstractNoDataHandler.ViewHelper.show(ElectivePlanFragment.this);
                            } else {
                                pageNum--;
                            }
                        }
                    }
                });
    }

    /**
     * Returns the live list field itself, not a copy.
     */
    public ArrayList<ElectiveCouserListForAppRespDTO> getAllData() {
        return allData;
    }

    public ElectivePlanAdapter getElectivePlanAdapter() {
        return electivePlanAdapter;
    }
}
