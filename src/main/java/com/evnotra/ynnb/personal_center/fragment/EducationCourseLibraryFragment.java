/*
 * Shows the user's collected courses of class types 1 and 3 in a paged pull-to-refresh list,
 * fetched from the course center's collected-course endpoint. getData requests the page held in
 * the inherited pageNum. Page 1 replaces the list and rebuilds the adapter, later pages append to
 * it, and only page 1 toggles the no-data view. Pull-to-refresh, load-more and a local broadcast
 * with action RELOAD_MY_HSPT_COLLECTION all call getData. The receiver is registered when the view
 * is created and unregistered in onDestroy.
 */
package com.evnotra.ynnb.personal_center.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.personal_center.adapter.EducationCourseLibraryAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.PublicCourseSerarchRespDTO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ActionLog(currentId = "30602")
@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_09)
public class EducationCourseLibraryFragment extends MyCollectBaseFragment {

    /**
     * Rebuilt on every successful page-1 load, so an adapter obtained earlier through getAdapter
     * may no longer be the one the list uses; it stays null until the first successful load.
     */
    private EducationCourseLibraryAdapter adapter;
    private ReloadMyHsptReceiver reloadMyHsptReceiver = new ReloadMyHsptReceiver();
    private String GET_MY_HSPT_COLLECT_URL = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/myCollectCourse/list";
    /**
     * The adapter is handed this same list, so for later pages it is enough to append here and
     * call notifyDataSetChanged.
     */
    private List<PublicCourseSerarchRespDTO> listData = new ArrayList<>();

    public EducationCourseLibraryAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in the base class's rootView and reused if the view is created
        // again, but the list lookup and listener setup below still run each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collect_my_hspt, container, false);
        }

        IntentFilter reloadCollectFilter = new IntentFilter("RELOAD_MY_HSPT_COLLECTION");
        manager.registerReceiver(reloadMyHsptReceiver, reloadCollectFilter);

        xListView = (XListView) rootView.findViewById(R.id.xlv_my_hspt);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again at page 1 and re-enables load-more, which an earlier
                // empty page may have switched off.
                pageNum = 1;
                getData();
                xListView.setPullLoadEnable(true);
            }

            @Override
            public void onLoadMore() {
                // The page number moves up before the request goes out; a failed load steps it
                // back.
                pageNum++;
                getData();
            }
        });

        getData();

        return rootView;
    }

    public void getData() {
        activity.showLoadingDiag("正在加载");

        // Guava's ImmutableMap rejects null values, so a null user id throws here before any
        // request goes out. pageSize comes from the base class and starts at 10.
        Map<String, String> params = ImmutableMap.of("nurseId", CacheUtil.getUserId(), "classTypes", "1,3", "pageNum", String.valueOf(pageNum), "pageSize", String.valueOf(pageSize));
        HttpUtil.sendGetRequest(activity, GET_MY_HSPT_COLLECT_URL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                // This undoes the increment from onLoadMore so that the next attempt asks for the
                // same page, and it never takes the page below 1. For example, a failed load of
                // page 3 leaves pageNum at 2.
                if (pageNum > 1) pageNum--;
                activity.dismissProgressDialog();
                xListView.stopRefresh();
                xListView.stopLoadMore();
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                // The dialog and both pull indicators are stopped whichever gesture started the
                // request.
                activity.dismissProgressDialog();
                xListView.stopRefresh();
                xListView.stopLoadMore();

                if (result.isSuccess()) {
                    ArrayList<PublicCourseSerarchRespDTO> collect = result.toArray(PublicCourseSerarchRespDTO.class, "result");

                    // Page 1 covers the first load, a refresh and the reload broadcast; old
                    // entries are cleared first so that a reload does not duplicate them.
                    if (pageNum == 1) {
                        listData.clear();
                        listData.addAll(collect);
                        adapter = new EducationCourseLibraryAdapter(activity, EducationCourseLibraryFragment.this, listData);
                        xListView.setAdapter(adapter);
                        // An empty first page swaps the list for the no-data view, and a non-empty
                        // one swaps them back.
                        if (BaseUtil.isEmpty(collect)) {
                            AbstractNoDataHandler.ViewHelper.show(EducationCourseLibraryFragment.this);
                            xListView.setVisibility(View.GONE);
                        } else {
                            AbstractNoDataHandler.ViewHelper.hide(EducationCourseLibraryFragment.this);
                            xListView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A later page that comes back empty turns load-more off until the next
                        // refresh; pageNum keeps the number of that empty page.
                        if (!BaseUtil.isEmpty(collect)) {
                            listData.addAll(collect);
                            // The adapter can only be null here if no page-1 load has succeeded
                            // yet.
                            if (adapter == null) {
                                adapter = new EducationCourseLibraryAdapter(activity, EducationCourseLibraryFragment.this, listData);
                                xListView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            xListView.setPullLoadEnable(false);
                        }
                    }
                } else {
                    // A server-side error rolls the page back in the same way as a network
                    // failure.
                    if (pageNum > 1) pageNum--;
                    activity.showToast(result.getErrMsg());
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        manager.unregisterReceiver(reloadMyHsptReceiver);
    }

    class ReloadMyHsptReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A RELOAD_MY_HSPT_COLLECTION broadcast resets to page 1 in the same way as
            // pull-to-refresh.
            pageNum = 1;
            getData();
            xListView.setPullLoadEnable(true);
        }
    }

}
