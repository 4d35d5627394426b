/*
 * Shows a paged list of guidance classes for one parent category and the current user's hospital,
 * both fixed when the fragment is built and placed in the request path. initView wires refresh,
 * load-more and item taps, then loads page 1. getData posts pageNum and pageSize and, on success,
 * either replaces listData behind a new adapter or appends to it. Tapping a row opens the course
 * detail screen with that class's id and title.
 */
package com.evnotra.ynnb.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.adapter.HomeCourseCompoundAdapter;
import com.evnotra.ynnb.education_course.activity.HomeCourseDetailActivity;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.GuidanceClass;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class HomeCourseFragment2 extends HomeCourseBaseFragment {

    private XListView xListView;
    private HomeCourseCompoundAdapter adapter;

    /**
     * The trailing slash lets getData append parentId and hospitalId; parentId 3 and hospitalId 12
     * give .../list/byType/3/12.
     */
    private String GET_COURSES_BY_SORT = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/guidance/class/list/byType/";

    private long parentId;
    private long hospitalId;
    private List<GuidanceClass> results = new ArrayList<>();
    private List<GuidanceClass> listData = new ArrayList<>();
    private int pageNum = 1, pageSize = 10;

    /**
     * Reads the hospital from cached user info at construction, so a user with a hospital must be
     * cached before this fragment is created.
     */
    public HomeCourseFragment2(View rootView, long parentId) {
        this.rootView = rootView;
        hospitalId = CacheUtil.getUserInfo().getHospital().getId();
        this.parentId = parentId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView();
        return rootView;
    }

    private void initView() {
        xListView = (XListView) rootView.findViewById(R.id.listView);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                // Refresh turns load-more back on, since an earlier empty page may have switched
                // it off in onSucceed.
                xListView.setPullLoadEnable(true);
                xListView.setPullRefreshEnable(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                // pageNum is incremented before the request and rolled back on failure, so a
                // failed load-more is retried next time.
                pageNum++;
                getData();
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 需要-1，XListView中加了头部
                Bundle bundle = new Bundle();
                // Tapping the first class row gives position 1, which maps to listData.get(0); the
                // id goes to the detail screen as a string.
                bundle.putString("id", String.valueOf(listData.get(position - 1).getId()));
                bundle.putString("title", listData.get(position - 1).getTitle());
                TransitionUtil.startActivity(activity, HomeCourseDetailActivity.class, bundle);
            }
        });
        // Load-more starts enabled, and the first page is fetched straight away with pageNum 1.
        xListView.setPullLoadEnable(true);
        getData();
    }


    private void getData() {
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        HttpUtil.sendPostRequest(activity, GET_COURSES_BY_SORT + parentId + "/" + hospitalId, params, false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        // The guard keeps page 1 from dropping to 0; a failed load of page 3
                        // returns pageNum to 2.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        xListView.stopLoadMore();
                        xListView.stopRefresh();
                        activity.dismissProgressDialog();
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        // Both indicators are stopped whichever gesture started the request.
                        xListView.stopLoadMore();
                        xListView.stopRefresh();
                        activity.dismissProgressDialog();

                        if (result.isSuccess()) {
                            // Rows are parsed from the response's result field, and each is given
                            // layout type 0 before reaching the adapter.
                            results = result.toArray(GuidanceClass.class, "result");
                            for (GuidanceClass clazz : results) {
                                clazz.setLayoutType(0);
                            }
                            // An empty page turns off load-more until the next refresh; an empty
                            // page 1 still clears the list below.
                            if (BaseUtil.isEmpty(results)) {
                                xListView.setPullLoadEnable(false);
                            }
                            // Page 1, or any page arriving before an adapter exists, replaces the
                            // data and creates a new adapter; later pages append and reuse it.
                            if (pageNum == 1 || adapter == null) {
                                listData.clear();
                                listData.addAll(results);
                                adapter = new HomeCourseCompoundAdapter(activity, listData);
                                xListView.setAdapter(adapter);
                            } else {
                                // Later pages are appended to the same listData, and the existing
                                // adapter is told to redraw.
                                listData.addAll(results);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }
}
