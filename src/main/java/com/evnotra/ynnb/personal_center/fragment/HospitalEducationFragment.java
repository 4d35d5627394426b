/*
 * Shows the user's collected courses of class type 2 in a paged pull-to-refresh list, using the
 * same collected-course endpoint as the other collection tab but its own layout and reload action.
 * getData fetches the page held in the inherited pageNum. Page 1 clears the list, rebuilds the
 * adapter and toggles the no-data view, while later pages append or, when empty, switch off
 * load-more. Refresh, load-more and a RELOAD_PUBLIC_PLATFORM_COLLECTION local broadcast all call
 * getData. The receiver is registered in onCreateView and unregistered in onDestroy.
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
import com.evnotra.ynnb.personal_center.adapter.HospitalEducationAdapter;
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

@ActionLog(currentId = "30601")
@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_09)
public class HospitalEducationFragment extends MyCollectBaseFragment {

    /**
     * Replaced on every successful page-1 load and null before the first one, so whatever
     * getAdapter returns can change between loads.
     */
    private HospitalEducationAdapter adapter;
    private ReloadPublicCollectReceiver reloadPublicCollectReceiver = new ReloadPublicCollectReceiver();

    /**
     * Shared with the adapter, so appending here and then calling notifyDataSetChanged shows later
     * pages without a new adapter.
     */
    private List<PublicCourseSerarchRespDTO> listData = new ArrayList<PublicCourseSerarchRespDTO>();

    public HospitalEducationAdapter getAdapter() {
        return adapter;
    }

    private String GET_MY_HSPT_COLLECT_URL = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/myCollectCourse/list";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and kept in the base class, while the receiver
        // registration and list setup below repeat on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collect_hspt_edu, container, false);
        }

        IntentFilter reloadCollectFilter = new IntentFilter("RELOAD_PUBLIC_PLATFORM_COLLECTION");
        manager.registerReceiver(reloadPublicCollectReceiver, reloadCollectFilter);

        xListView = (XListView) rootView.findViewById(R.id.xlv_hspt_edu);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Starting again at page 1 also turns load-more back on, in case an empty page
                // turned it off.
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
        // ImmutableMap does not accept null values, so a null user id throws here before the
        // request is sent. The page size is the base class's pageSize, which starts at 10.
        Map<String, String> params = ImmutableMap.of("nurseId", CacheUtil.getUserId(), "classTypes", "2", "pageNum", String.valueOf(pageNum), "pageSize", String.valueOf(pageSize));
        HttpUtil.sendGetRequest(activity, GET_MY_HSPT_COLLECT_URL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                // Steps back the page that onLoadMore had already advanced, never below 1, so a
                // retry fetches it again. For example, if page 2 fails, pageNum returns to 1.
                if (pageNum > 1) pageNum--;
                activity.dismissProgressDialog();
                xListView.stopRefresh();
                xListView.stopLoadMore();
                activity.showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                // Dialog and pull indicators are stopped first, whether the response is a success
                // or a server error.
                activity.dismissProgressDialog();
                xListView.stopRefresh();
                xListView.stopLoadMore();
                if (result.isSuccess()) {
                    result.getData().toString();
                    ArrayList<PublicCourseSerarchRespDTO> collect = result.toArray(PublicCourseSerarchRespDTO.class, "result");
                    // A page-1 response replaces the list instead of adding to it, so a refresh or
                    // broadcast shows no duplicates.
                    if (pageNum == 1) {
                        listData.clear();
                        listData.addAll(collect);
                        adapter = new HospitalEducationAdapter(activity, HospitalEducationFragment.this, listData);
                        xListView.setAdapter(adapter);
                        // No entries on the first page hides the list and shows the no-data view,
                        // and any entries reverse that.
                        if (BaseUtil.isEmpty(collect)) {
                            AbstractNoDataHandler.ViewHelper.show(HospitalEducationFragment.this);
                            xListView.setVisibility(View.GONE);
                        } else {
                            AbstractNoDataHandler.ViewHelper.hide(HospitalEducationFragment.this);
                            xListView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty later page ends paging by disabling load-more until a refresh;
                        // pageNum keeps the number of that empty page.
                        if (!BaseUtil.isEmpty(collect)) {
                            listData.addAll(collect);
                            // Only reached with a null adapter if no page-1 response has succeeded
                            // yet.
                            if (adapter == null) {
                                adapter = new HospitalEducationAdapter(activity, HospitalEducationFragment.this, listData);
                                xListView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            xListView.setPullLoadEnable(false);
                        }
                    }
                } else {
                    // A server-reported failure rolls the page back just as a network failure
                    // does.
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
        manager.unregisterReceiver(reloadPublicCollectReceiver);
    }

    class ReloadPublicCollectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The reload broadcast restarts from page 1 and re-enables load-more, as
            // pull-to-refresh does.
            pageNum = 1;
            getData();
            xListView.setPullLoadEnable(true);
        }
    }

}
