/*
 * Shows the administrator's exams requested with status 1 as a paged pull-to-refresh list inside
 * AdministratorExamActivity. The host activity is captured in onAttach, and getData uses it for
 * the loading dialog, toasts and the adapter, so getData must not run before the fragment is
 * attached. onResume and pull-to-refresh set pageNum to 1 before fetching, and load-more raises
 * it. The response handler reads that shared field to decide between building a new adapter and
 * appending to the current one. An empty first page, or any unsuccessful result, hides the list
 * and shows the no-data view.
 */
package com.evnotra.ynnb.training.exam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.education_course.fragment.BaseFragment;
import com.evnotra.ynnb.training.exam.AdministratorExamActivity;
import com.evnotra.ynnb.training.exam.adapter.AdmiFinishExamAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.AdminReleaseExamRespDTO;
import com.evnotra.ynnb.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 已完成考试列表
 */
public class AdmiFinishExamFragment extends BaseFragment {

    /**
     * Set in onAttach from the hosting context; the cast throws ClassCastException if the fragment
     * is attached to any other activity type.
     */
    private AdministratorExamActivity activity;
    private View rootView;
    private XListView lvFinishedExamnation; // 考试列表
    /**
     * Same path as in AdmiNotExamFragment; only the status value that getData sends differs
     * between the two requests.
     */
    private String GET_ADMINI_EXAMNATION_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX +
            "/nursetrain/app/read/exam/releaseStudent/v2.6.2/releaseExamForAdmin"; // 获取考试列表
    /**
     * Holds only the most recently received page; every successful response replaces it rather
     * than adding to it.
     */
    private ArrayList<AdminReleaseExamRespDTO> results;
    private AdmiFinishExamAdapter adapter;
    /**
     * Shared by the listener callbacks and the response handler: 1 means the next response
     * replaces the list, any higher value means it is appended.
     */
    private int pageNum = 1; // 当前页
    private int pageSize = 10; // 每页数量

    @Override
    public View initView(LayoutInflater inflater) {
        // The view is inflated once and then reused, but the lookup and initList below run on
        // every call, so the list listener is registered again each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_finished_examnation,
                    null);
        }
        lvFinishedExamnation = (XListView) rootView
                .findViewById(R.id.lv_finished_examnation);
        initList();

        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * 处理已考试记录列表
     */
    private void initList() {
        lvFinishedExamnation.setPullRefreshEnable(true);
        lvFinishedExamnation.setPullLoadEnable(true);
        lvFinishedExamnation
                .setXListViewListener(new XListView.IXListViewListener() {
                    // Pull-down restarts at page 1, so the response builds a fresh adapter instead
                    // of appending.
                    @Override
                    public void onRefresh() {
                        pageNum = 1;
                        getData();
                    }

                    @Override
                    public void onLoadMore() {
                        // The page number is raised before the request and is rolled back on
                        // failure, so a failed load-more asks for that page again on the next pull.
                        pageNum++;
                        getData();
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AdministratorExamActivity) context;
    }

    @Override
    public void onResume() {
        // Each resume reloads from page 1, so coming back to the fragment drops pages added by
        // load-more and rebuilds the adapter.
        super.onResume();
        pageNum = 1;
        getData();
    }

    /**
     * 获取考试列表
     */
    private void getData() {
        // Opened before the request; both callbacks call dismissProgressDialog, so every outcome
        // closes it.
        activity.showLoading2("");

        Map<String, String> params = new HashMap<>();
        params.put("accountId", CacheUtil.getUserId());
        params.put("status", "1");
        // pageNum is read when the request is built, so after load-more it already holds the
        // raised value.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));

        HttpUtil.sendGetRequest(activity, GET_ADMINI_EXAMNATION_LIST, params,
                false, new HttpStringCallback<String>() {

                    @Override
                    public void onFailed(HttpException error, String msg) {
                        // The lower bound of 1 keeps a failed refresh or first load at page 1; a
                        // failed request for page 3, for example, leaves pageNum at 2.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        lvFinishedExamnation.stopRefresh();
                        lvFinishedExamnation.stopLoadMore();
                        activity.dismissProgressDialog();
                        activity.showToast(msg);
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        // Both the refresh header and the load-more footer are stopped, because
                        // the callback cannot tell which gesture started the request.
                        lvFinishedExamnation.stopRefresh();
                        lvFinishedExamnation.stopLoadMore();
                        activity.dismissProgressDialog();
                        if (result.isSuccess()) {
                            results = result.toArray(AdminReleaseExamRespDTO.class,
                                    "result");
                            // A first page always gets a new adapter, which is how refresh and
                            // onResume discard rows appended earlier.
                            if (pageNum == 1) {
                                if (BaseUtil.isEmpty(results)) {
                                    lvFinishedExamnation.setVisibility(View.GONE);
                                    AbstractNoDataHandler.ViewHelper.show(AdmiFinishExamFragment.this);
                                } else {
                                    // 10 matches pageSize; a first page of 7 rows, for example,
                                    // turns load-more off at once.
                                    if (results.size() < 10) {
                                        // 数据小于每页数量说明下一页没有数据了
                                        lvFinishedExamnation.setPullLoadEnable(false);
                                    } else {
                                        lvFinishedExamnation.setPullLoadEnable(true);
                                    }
                                    lvFinishedExamnation.setVisibility(View.VISIBLE);
                                    adapter = new AdmiFinishExamAdapter(activity,
                                            results);
                                    lvFinishedExamnation.setAdapter(adapter);
                                    AbstractNoDataHandler.ViewHelper.hide(AdmiFinishExamFragment.this);
                                }
                            } else {
                                // On later pages only an empty response ends paging, and a short
                                // page is appended with load-more left on. With 25 records, pages
                                // 2 and 3 bring 10 and 5 rows, and page 4 comes back empty and
                                // reaches the toast below.
                                if (!BaseUtil.isEmpty(results)) {
                                    // Covers a later page arriving while no adapter exists yet;
                                    // that page is then shown as a new list on its own.
                                    if (adapter == null) {
                                        adapter = new AdmiFinishExamAdapter(activity,
                                                results);
                                        lvFinishedExamnation.setAdapter(adapter);
                                    } else {
                                        // Appends to the adapter's own list and redraws, so rows
                                        // keep the order in which the pages arrived.
                                        adapter.getData().addAll(results);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    activity.showToast("没有更多记录了");
                                    lvFinishedExamnation.setPullLoadEnable(false);
                                }
                            }
                        } else {
                            // An unsuccessful result hides the whole list, whatever page was asked
                            // for, and shows the server's error message.
                            lvFinishedExamnation.setVisibility(View.GONE);
                            activity.showToast(result.getErrMsg());
                            AbstractNoDataHandler.ViewHelper.show(AdmiFinishExamFragment.this);
                        }
                    }
                });
    }
}
