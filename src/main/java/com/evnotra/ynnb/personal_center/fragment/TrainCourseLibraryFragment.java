/*
 * Lists the signed-in nurse's collected courses of class types 4 and 5 in a paged pull list. It
 * reloads from page 1 whenever a RELOAD_MY_NEW_COURSE broadcast arrives. onCreateView registers
 * the receiver on manager, wires refresh and load-more, and fetches the first page; onDestroy
 * unregisters the receiver. getData reads the shared pageNum: page 1 replaces listData and the
 * adapter and toggles the empty view, later pages append, and an empty later page turns load-more
 * off. Refresh, load-more and the receiver only set pageNum before calling getData, and failures
 * step a raised page number back.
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
import com.evnotra.ynnb.personal_center.adapter.TrainCourseLibraryAdapter;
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
public class TrainCourseLibraryFragment extends MyCollectBaseFragment {

    private TrainCourseLibraryAdapter adapter;
    /**
     * Returns the current adapter. It is null until the first successful reply and is replaced on
     * every page-1 reply.
     */
    public TrainCourseLibraryAdapter getAdapter() {
        return adapter;
    }

    /**
     * A single receiver instance, so the object registered in onCreateView is the same one
     * unregistered in onDestroy.
     */
    private ReloadMyHsptReceiver reloadMyHsptReceiver = new ReloadMyHsptReceiver();

    private String GET_MY_HSPT_COLLECT_URL = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/myCollectCourse/list";

    private List<PublicCourseSerarchRespDTO> listData = new ArrayList<PublicCourseSerarchRespDTO>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the inflation is skipped when rootView already exists; the rest of this method runs
        // every time.
        if (rootView == null) {
            // attachToRoot is false, so the container's layout params apply while the fragment
            // manager adds the view itself.
            rootView = inflater.inflate(R.layout.fragment_collect_my_hspt, container, false);
        }

        IntentFilter reloadCollectFilter = new IntentFilter("RELOAD_MY_NEW_COURSE");
        // This registration is paired with the unregisterReceiver call in onDestroy.
        manager.registerReceiver(reloadMyHsptReceiver, reloadCollectFilter);

        xListView = (XListView) rootView.findViewById(R.id.xlv_collect_my_hspt);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);

        xListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // 这里执行xListView下拉刷新的逻辑
                pageNum = 1;
                getData();
                // Turned back on after the request is queued, because an earlier empty page may
                // have switched it off. The reply arrives later and can switch it off again.
                xListView.setPullLoadEnable(true);
            }

            @Override
            public void onLoadMore() {
                // 这里执行上拉加载更多的逻辑
                pageNum++;
                // pageNum was raised first, so this asks for the next page. onFailed and an
                // unsuccessful reply step it back.
                getData();
            }
        });
        getData();
        return rootView;
    }

    public void getData() {

        activity.showLoadingDiag("正在加载");
        // Guava's ImmutableMap.of rejects null values, so a null user id throws
        // NullPointerException here and no request is sent. The class types are fixed to 4 and 5.
        Map<String, String> params = ImmutableMap.of(
                "nurseId", CacheUtil.getUserId(),
                "classTypes", "4,5",
                "pageNum", String.valueOf(pageNum),
                "pageSize", String.valueOf(pageSize));

        HttpUtil.sendGetRequest(activity, GET_MY_HSPT_COLLECT_URL, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String msg) {
                // A failed load-more lowers pageNum so the next pull asks for the same page again.
                // For example, failing on page 3 leaves it at 2; page 1 is never lowered.
                if (pageNum > 1) pageNum--;
                activity.dismissProgressDialog();
                xListView.stopRefresh();
                xListView.stopLoadMore();
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                xListView.stopRefresh();
                xListView.stopLoadMore();
                if (result.isSuccess()) {
                    ArrayList<PublicCourseSerarchRespDTO> collect = result.toArray(PublicCourseSerarchRespDTO.class, "result");
                    // Page 1 covers the first load, refresh and the broadcast reload: the rows are
                    // replaced and a fresh adapter is set.
                    if (pageNum == 1) {
                        listData.clear();
                        listData.addAll(collect);
                        adapter = new TrainCourseLibraryAdapter(activity, TrainCourseLibraryFragment.this, listData);
                        xListView.setAdapter(adapter);
                        if (BaseUtil.isEmpty(collect)) {
                            AbstractNoDataHandler.ViewHelper.show(TrainCourseLibraryFragment.this);
                            xListView.setVisibility(View.GONE);
                        } else {
                            AbstractNoDataHandler.ViewHelper.hide(TrainCourseLibraryFragment.this);
                            xListView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty later page is the only end-of-data signal in this class, and it
                        // disables load-more.
                        if (!BaseUtil.isEmpty(collect)) {
                            listData.addAll(collect);
                            // Builds the adapter if a later page arrives before any page-1 reply
                            // has created one.
                            if (adapter == null) {
                                adapter = new TrainCourseLibraryAdapter(activity, TrainCourseLibraryFragment.this, listData);
                                xListView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            xListView.setPullLoadEnable(false);
                        }
                    }
                } else {
                    // A failure reported by the server also rolls back a raised page, the same as
                    // a network failure.
                    if (pageNum > 1) pageNum--;
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        manager.unregisterReceiver(reloadMyHsptReceiver);
    }

    class ReloadMyHsptReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any RELOAD_MY_NEW_COURSE broadcast restarts at page 1 and turns load-more back on,
            // the same as a pull-to-refresh.
            pageNum = 1;
            getData();
            xListView.setPullLoadEnable(true);
        }
    }
}
