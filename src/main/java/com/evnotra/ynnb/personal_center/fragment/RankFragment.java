/*
 * Shows one weekly ranking list for the signed-in user's hospital, with the kind of ranking chosen
 * by a searchType argument. newInstance stores searchType in the arguments, onCreate reads it
 * back, and initData loads the list once. Pull-to-refresh reloads it, and load-more stays off.
 * Each reply replaces the whole adapter, so there is no paging state. An empty or missing result
 * hides the list and shows the no-data view.
 */
package com.evnotra.ynnb.personal_center.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.education_course.fragment.BaseFragment;
import com.evnotra.ynnb.personal_center.activity.RankingListActivity;
import com.evnotra.ynnb.personal_center.adapter.RankListAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ExpertReviewClassVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets the drawable and tip for the no-data state that AbstractNoDataHandler.ViewHelper toggles on
 * this fragment.
 */
@NoData(drawable = R.drawable.empty_render_03, tips = R.string.empty_render_tips_02)
public class RankFragment extends BaseFragment {

    /**
     * The host must be a RankingListActivity; otherwise the cast in onAttach throws
     * ClassCastException.
     */
    private RankingListActivity activity;
    private XListView rank_list;
    private RankListAdapter adapter;
    private View rootView;
    private String searchType;
    private ArrayList<ExpertReviewClassVO> results;
    private String GUIDENCE_CLASS_GET_RANKLIST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/guidance/class/rankList";

    /**
     * Use this factory instead of the constructor so that searchType is kept in the arguments
     * Bundle when the system recreates the fragment.
     */
    public static RankFragment newInstance(String param1) {
        RankFragment newFragment = new RankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchType", param1);

        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Without arguments, searchType stays null and is put into the request map as null.
        if (arguments != null) {
            searchType = arguments.getString("searchType");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (RankingListActivity) context;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // The root view is inflated only once and then reused, but the list lookup and listener
        // setup run on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rank, null);
        }
        rank_list = (XListView) rootView.findViewById(R.id.rank_list);
        initListView();
        return rootView;
    }

    private void initListView() {
        rank_list.setPullRefreshEnable(true);
        // Refresh only: the whole ranking arrives in one reply, so onLoadMore does nothing.
        rank_list.setPullLoadEnable(false);
        rank_list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getData();
    }

    private void getData() {
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("searchType", searchType);
        params.put("isWeek", "true");
        // getUserInfo() and getHospital() must both be non-null here, or this line throws a
        // NullPointerException.
        params.put("hospitalId", String.valueOf(CacheUtil.getUserInfo().getHospital().getId()));

        HttpUtil.sendGetRequest(activity, GUIDENCE_CLASS_GET_RANKLIST, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                rank_list.stopRefresh();
                activity.dismissProgressDialog();
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                rank_list.stopRefresh();
                activity.dismissProgressDialog();
                if (result.isSuccess()) {
                    // The data is turned back into a string and parsed by fastjson into the row
                    // type. A null data field gives a null list rather than an empty one, and the
                    // check below treats both the same way.
                    results = result.getData() == null ? null : (ArrayList<ExpertReviewClassVO>) JSON.parseArray(result.getData().toString(), ExpertReviewClassVO.class);
                    // Logs the size before the null check below, counting a null parse result as
                    // zero.
                    Log.e("排行榜", "==searchType==========results======" + (results == null ? 0 : results.size()));
                    if (results == null || results.size() == 0) {
                        rank_list.setVisibility(View.GONE);
                        AbstractNoDataHandler.ViewHelper.show(RankFragment.this);
                    } else {
                        rank_list.setVisibility(View.VISIBLE);
                        AbstractNoDataHandler.ViewHelper.hide(RankFragment.this);
                        // A new adapter each time means a refresh fully replaces the previous
                        // rows.
                        adapter = new RankListAdapter(activity, results, searchType);
                        rank_list.setAdapter(adapter);
                    }
                } else {
                    activity.dismissProgressDialog();
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }
}
