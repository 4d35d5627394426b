/*
 * Shows the administrator's exams requested with status 0 as a paged pull-to-refresh list inside
 * AdministratorExamActivity, using the same request path as AdmiFinishExamFragment. The host
 * activity captured in onAttach supplies the loading dialog, toasts and adapter context that
 * getData needs. Refresh and onResume set pageNum to 1, and load-more raises it. The response
 * handler reads pageNum to choose between a new adapter and appending. The class carries a @NoData
 * annotation giving an empty-state drawable, tip text and getData as its refreshMethod, and the
 * handler shows or hides that empty view through AbstractNoDataHandler.ViewHelper.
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
import com.evnotra.ynnb.training.exam.AdministratorExamActivity;
import com.evnotra.ynnb.training.exam.adapter.AdmiNotExamAdapter;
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
 * 未完成考试列表
 */

@NoData(drawable = R.drawable.empty_render_07, refreshMethod = "getData", tips = R.string.empty_render_tips_21)
public class AdmiNotExamFragment extends BaseFragment {

    /**
     * Assigned in onAttach; the cast fails with ClassCastException if the host is not an
     * AdministratorExamActivity, and getData depends on this field throughout.
     */
    private AdministratorExamActivity activity;
    private View rootView;
    private XListView lvNotExamnation; // 考试列表
    private String GET_ADMINI_EXAMINATION_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX +
            "/nursetrain/app/read/exam/releaseStudent/v2.6.2/releaseExamForAdmin"; // 获取考试列表
    /**
     * Holds just the latest page returned; each successful response overwrites it.
     */
    private ArrayList<AdminReleaseExamRespDTO> results;
    private AdmiNotExamAdapter adapter;

    /**
     * Shared state between the list listener and the response callback; page 1 means replace,
     * anything above means append.
     */
    private int pageNum = 1; // 当前页
    private int pageSize = 10; // 每页数量

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflation happens once, but the view lookup and initList repeat on every call and set
        // the listener again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_not_examnation, null);
        }
        lvNotExamnation = (XListView) rootView.findViewById(R.id.lv_not_examnation);
        initList();

        return rootView;
    }

    /**
     * 处理未考试列表
     */
    private void initList() {
        lvNotExamnation.setPullRefreshEnable(true);
        lvNotExamnation.setPullLoadEnable(true);
        lvNotExamnation
                .setXListViewListener(new XListView.IXListViewListener() {
                    // Going back to page 1 makes the response rebuild the adapter from scratch.
                    @Override
                    public void onRefresh() {
                        pageNum = 1;
                        getData();
                    }

                    @Override
                    public void onLoadMore() {
                        // Raised before the request and restored on failure, so a failed
                        // load-more asks for that page again next time.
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
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        // Reloads page 1 on every resume, which replaces any rows previously added by load-more.
        super.onResume();
        pageNum = 1;
        getData();
    }

    /**
     * 获取考试列表
     */
    private void getData() {
        // Both callbacks end by calling dismissProgressDialog, so this dialog is always closed
        // again.
        activity.showLoading2("");

        Map<String, String> params = new HashMap<>();
        params.put("accountId", CacheUtil.getUserId());
        // The only parameter that differs from the AdmiFinishExamFragment request.
        params.put("status", "0");
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));

        HttpUtil.sendGetRequest(activity, GET_ADMINI_EXAMINATION_LIST, params,
                false, new HttpStringCallback<String>() {

                    @Override
                    public void onFailed(HttpException error, String msg) {
                        // Never goes below 1; for example, if page 2 fails, pageNum returns to 1,
                        // and a failed first load stays at 1.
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
                        // Stops both pull indicators, since either gesture may have triggered this
                        // request.
                        lvNotExamnation.stopRefresh();
                        lvNotExamnation.stopLoadMore();
                        activity.dismissProgressDialog();
                        if (result.isSuccess()) {
                            results = result.toArray(AdminReleaseExamRespDTO.class,
                                    "result");
                            // A first page builds a new adapter, which drops anything appended
                            // before.
                            if (pageNum == 1) {
                                if (BaseUtil.isEmpty(results)) {
                                    lvNotExamnation.setVisibility(View.GONE);
                                    AbstractNoDataHandler.ViewHelper.show(AdmiNotExamFragment.this);
                                } else {
                                    // The literal 10 equals pageSize; a first page of 3 rows
                                    // disables load-more immediately.
                                    if (results.size() < 10) {
                                        // 数据小于每页数量说明下一页没有数据了
                                        lvNotExamnation.setPullLoadEnable(false);
                                    } else {
                                        lvNotExamnation.setPullLoadEnable(true);
                                    }
                                    lvNotExamnation.setVisibility(View.VISIBLE);
                                    adapter = new AdmiNotExamAdapter(activity,
                                            results);
                                    lvNotExamnation.setAdapter(adapter);
                                    AbstractNoDataHandler.ViewHelper.hide(AdmiNotExamFragment.this);
                                }
                            } else {
                                // Later pages stop paging only when they come back empty; a short
                                // page is still appended and load-more stays enabled until an
                                // empty page arrives.
                                if (!BaseUtil.isEmpty(results)) {
                                    // Handles a later page arriving before any adapter exists;
                                    // that page alone becomes the list.
                                    if (adapter == null) {
                                        adapter = new AdmiNotExamAdapter(activity,
                                                results);
                                        lvNotExamnation.setAdapter(adapter);
                                    } else {
                                        // Adds the new rows to the end of the adapter's data and
                                        // redraws the list.
                                        adapter.getData().addAll(results);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    activity.showToast("没有更多记录了");
                                    lvNotExamnation.setPullLoadEnable(false);
                                }
                            }
                        } else {
                            // On an unsuccessful result the list is hidden regardless of the page
                            // requested, and the error text is shown as a toast.
                            lvNotExamnation.setVisibility(View.GONE);
                            activity.showToast(result.getErrMsg());
                            AbstractNoDataHandler.ViewHelper.show(AdmiNotExamFragment.this);
                        }
                    }
                });
    }
}
