/*
 * Loads the current user's unfinished exams from the training server in pages of ten and shows
 * them in a pull-to-refresh list. Each entry is marked by whether an unfinished answer paper is
 * cached on the device. Page 1 is requested on every resume and on pull-down, and pull-up asks for
 * the next page; getData is the single path for all three and is also the empty-state refresh hook
 * named in @NoData. The pageNum field is the shared cursor: it is changed before each request and
 * rolled back on failure. The host activity captured in onAttach supplies the loading dialog, the
 * toasts and the request context.
 */
package com.evnotra.ynnb.training.exam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.education_course.fragment.BaseFragment;
import com.evnotra.ynnb.training.exam.HomeExamnationActivity;
import com.evnotra.ynnb.training.exam.adapter.NotExamnationAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.AliyunLogUtil;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ReleaseStudentRespVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 考试未完成fragment
 */
@NoData(refreshMethod = "getData", drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_21)
public class NotExamnationFragment extends BaseFragment {

    private View rootView;
    private XListView lvNotExamnation;
    private String GET_EXAMINATION_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/read/exam/releaseStudent/v2.1.2/releaseStudent";
    /**
     * One-based page cursor sent as pageNum; reset to 1 by resume and pull-down, raised by
     * pull-up.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Holds only the page from the latest successful response, not the accumulated list.
     */
    private ArrayList<ReleaseStudentRespVO> results;
    private NotExamnationAdapter adapter;
    /**
     * Set in onAttach, so it is available to initView and getData; the cast requires the host to
     * be a HomeExamnationActivity and throws ClassCastException otherwise.
     */
    private HomeExamnationActivity activity;

    @Override
    public View initView(LayoutInflater inflater) {
        // The inflated layout is kept across view recreation, while the list lookup, listener
        // setup and browse log below run again on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_not_examnation, null);
        }
        lvNotExamnation = (XListView) rootView.findViewById(R.id.lv_not_examnation);
        initList();
        Map<String, String> objectMap = new HashMap<String, String>();
        objectMap.put("browse_in_page_type", "click");
        objectMap.put("browse_in_page_id", "40201");
        // A browse event is logged each time the view is built, not only on first inflation.
        AliyunLogUtil.sendBrowseActionLog(activity, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action",
                objectMap);
        return rootView;
    }

    private void initList() {
        lvNotExamnation.setPullRefreshEnable(true);
        lvNotExamnation.setPullLoadEnable(true);
        lvNotExamnation.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request and rolled back if the request fails, so a
                // failed load-more retries that page on the next attempt.
                pageNum++;
                getData();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = ((HomeExamnationActivity) context);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading from page 1 on each resume rebuilds the adapter, so the go-on flags reflect
        // papers cached or cleared while the user was away.
        pageNum = 1;
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Whichever way the request ends, both callbacks below stop the list's refresh and
        // load-more indicators and dismiss the dialog.
        activity.showLoading2("");

        Map<String, String> params = new HashMap<String, String>();
        params.put("accountId", CacheUtil.getUserId());
        params.put("status", "0");  //0是未考试完成的列表
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        HttpUtil.sendGetRequest(activity, GET_EXAMINATION_LIST, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String msg) {
                // Undoes the load-more increment but never goes below 1; for example, a failed
                // request for page 3 leaves pageNum at 2, so the next pull-up asks for page 3
                // again.
                if (pageNum > 1) {
                    pageNum--;
                }
                lvNotExamnation.stopRefresh();
                lvNotExamnation.stopLoadMore();
                activity.dismissProgressDialog();
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                lvNotExamnation.stopRefresh();
                lvNotExamnation.stopLoadMore();
                activity.dismissProgressDialog();
                if (result.isSuccess()) {
                    results = result.toArray(ReleaseStudentRespVO.class, "result");
                    if (!BaseUtil.isEmpty(results)) {
                        for (ReleaseStudentRespVO vo : results) {
                            // An item can be continued only if the cache still holds an unfinished
                            // paper for its releasePaperId; the flag is set on every item of the
                            // page before it reaches the adapter.
                            if (CacheUtil.existUnfinishedPaper(activity, vo.getReleasePaperId())) {
                                vo.setGoOn(true);
                            } else {
                                vo.setGoOn(false);
                            }
                        }
                    }
                    // Page 1 replaces the whole list with a fresh adapter, while later pages are
                    // appended to the existing one.
                    if (pageNum == 1) {
                        if (BaseUtil.isEmpty(results)) {
                            lvNotExamnation.setVisibility(View.GONE);
                            // An empty first page hides the list and shows the @NoData
                            // placeholder, whose refresh calls getData again.
                            AbstractNoDataHandler.ViewHelper.show(NotExamnationFragment.this);
                        } else {
                            // Fewer than ten rows means this is the only page, so pull-up is
                            // turned off; exactly ten leaves it on, and an empty next page then
                            // turns it off in the branch below.
                            if (results.size() < 10) {                                    //不足一页有多少条数据
                                lvNotExamnation.setPullLoadEnable(false);
                            } else {
                                lvNotExamnation.setPullLoadEnable(true);
                            }
                            lvNotExamnation.setVisibility(View.VISIBLE);
                            adapter = new NotExamnationAdapter(activity, results);
                            lvNotExamnation.setAdapter(adapter);
                            AbstractNoDataHandler.ViewHelper.hide(NotExamnationFragment.this);
                        }
                    } else {
                        if (!BaseUtil.isEmpty(results)) {
                            // The adapter is still null when page 1 came back empty, so a later
                            // page with rows creates it instead of appending.
                            if (adapter == null) {
                                adapter = new NotExamnationAdapter(activity, results);
                                lvNotExamnation.setAdapter(adapter);
                            } else {
                                // Appends into the list the adapter returns from getData, then
                                // redraws.
                                adapter.getData().addAll(results);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            activity.showToast("没有更多记录了");
                            lvNotExamnation.setPullLoadEnable(false);
                        }
                    }
                } else {
                    // A response the server marks unsuccessful hides the list and shows the
                    // placeholder, even when earlier pages were already on screen.
                    lvNotExamnation.setVisibility(View.GONE);
                    activity.showToast(result.getErrMsg());
                    AbstractNoDataHandler.ViewHelper.show(NotExamnationFragment.this);
                }
            }
        });
    }
}
