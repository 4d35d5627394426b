/*
 * Loads the user's compulsory training courses page by page from the training server and shows
 * them in a list with pull-to-refresh and load-more paging. initData sets up the list listeners,
 * resets paging to page 1 with 15 items per page, and fetches. Pull-down refresh reloads page 1
 * and pull-up asks for the next page, both through getObligatePlanData. That method keeps every
 * loaded page in compulsoryDataAll and switches between the list and the annotated empty view.
 * refreshSingleSubjectInfo fetches one course by releaseId and hands it to the adapter so that row
 * can be updated.
 */
package com.evnotra.ynnb.training.obligate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.education_course.fragment.BaseFragment;
import com.evnotra.ynnb.training.obligate.adapter.ObligatePlanAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.CompulsoryCouserRespVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 培训考核计划
 */
@NoData(drawable = R.drawable.empty_render_07, refreshMethod = "getObligatePlanData", tips = R.string.empty_render_tips_18)
public class ObligatePlanFragment extends BaseFragment {
    private BaseActivity activity;
    private View rootView;
    private XListView lvObligatePlan;
    private ObligatePlanAdapter adapter;

    /**
     * Both endpoints are built on the shared training request prefix; the first returns a page of
     * courses, and the second returns one course by releaseId.
     */
    private String GET_OBLIGATE_SUBJECTS = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/course/v2.6.3/searchForCompulsory";
    private String GET_SINGLE_OBLIGATE_INFO = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/course/v2.3.6/getCourseForOne";

    /**
     * Holds only the last page received, while compulsoryDataAll holds every page so far and is
     * the list the adapter is given.
     */
    private ArrayList<CompulsoryCouserRespVO> compulsoryData;
    /**
     * 请求参数，页码，默认请求第一页
     */
    private int pageNum = 1;
    /**
     * 请求参数，每页请求15条数据
     */
    private int pageSize = 15;
    /**
     * 请求返回的数据
     */
    private ArrayList<CompulsoryCouserRespVO> compulsoryDataAll = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater) {
        // The root view is inflated once and reused if initView runs again, but the list view is
        // looked up each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_obligate_plan, null);
        }
        lvObligatePlan = (XListView) rootView.findViewById(R.id.lv_obligate_plan);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host has to be a BaseActivity, because loading dialogs, toasts and requests all go
        // through it.
        activity = (BaseActivity) context;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setview();
        // Paging is reset before the first fetch, so running initData again starts over from page
        // 1.
        pageNum = 1;
        pageSize = 15;
        getObligatePlanData();
    }

    private void setview() {

        lvObligatePlan.setPullRefreshEnable(true);
        lvObligatePlan.setPullLoadEnable(true);
        lvObligatePlan.setFooterDividersEnabled(false);
        lvObligatePlan.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                // Refresh turns load-more back on, because reaching an empty page turns it off.
                lvObligatePlan.setPullLoadEnable(true);
                lvObligatePlan.setFooterDividersEnabled(false);
                getObligatePlanData();
            }

            @Override
            public void onLoadMore() {
                // pageNum is raised before the request is sent, and a failed request lowers it
                // again.
                pageNum++;
                getObligatePlanData();
            }
        });
    }

    /**
     * The NoData annotation on the class names this method as its refresh method by string, so
     * renaming it means changing the annotation too.
     */
    public void getObligatePlanData() {
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("accountId", CacheUtil.getUserId());
        params.put("hospitalId", CacheUtil.getHospitalId());
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));


        HttpUtil.sendGetRequest(activity, GET_OBLIGATE_SUBJECTS, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                // Undoing the load-more increment keeps the next pull-up on the same page: if the
                // request for page 3 fails, pageNum goes back to 2, and the next pull-up asks for
                // page 3 again. Any failure, on any page, hides the list and shows the empty view.
                if (pageNum > 1) {
                    pageNum--;
                }
                lvObligatePlan.stopRefresh();
                lvObligatePlan.stopLoadMore();
                activity.dismissProgressDialog();
                lvObligatePlan.setVisibility(View.GONE);
                AbstractNoDataHandler.ViewHelper.show(ObligatePlanFragment.this);

            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                lvObligatePlan.stopRefresh();
                lvObligatePlan.stopLoadMore();
                lvObligatePlan.setVisibility(View.VISIBLE);
                if (result.isSuccess()) {
                    compulsoryData = result.toArray(CompulsoryCouserRespVO.class, "result");
                    // Page 1 replaces everything loaded so far; an empty first page clears the
                    // adapter and shows the empty view instead of the list.
                    if (pageNum == 1) {
                        if (!BaseUtil.isEmpty(compulsoryData)) {
                            AbstractNoDataHandler.ViewHelper.hide(ObligatePlanFragment.this);
                            compulsoryDataAll.clear();
                            compulsoryDataAll.addAll(compulsoryData);

                            if (adapter == null) {
                                adapter = new ObligatePlanAdapter(activity, compulsoryDataAll);
                                lvObligatePlan.setAdapter(adapter);
                            } else {
                                adapter.setData(compulsoryDataAll);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (adapter != null) {
                                adapter.setData(new ArrayList<CompulsoryCouserRespVO>());
                                adapter.notifyDataSetChanged();
                            }
                            lvObligatePlan.setVisibility(View.GONE);
                            AbstractNoDataHandler.ViewHelper.show(ObligatePlanFragment.this);
                        }
                    } else {
                        // Later pages are appended to compulsoryDataAll, and an existing adapter
                        // is only notified, not given the list again. An empty later page means
                        // there are no more courses, so it turns load-more off and leaves pageNum
                        // on that empty page.
                        compulsoryDataAll.addAll(compulsoryData);
                        if (!BaseUtil.isEmpty(compulsoryData)) {
                            AbstractNoDataHandler.ViewHelper.hide(ObligatePlanFragment.this);
                            if (adapter == null) {
                                adapter = new ObligatePlanAdapter(activity, compulsoryDataAll);
                                lvObligatePlan.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            activity.showToast("没有更多课程");
                            lvObligatePlan.setPullLoadEnable(false);
                        }
                    }
                } else {
                    // A server-side error on page 1 shows the empty view. On a later page it only
                    // rolls pageNum back, so the page can be requested again. In both cases the
                    // server's message is shown.
                    if (pageNum == 1) {
                        lvObligatePlan.setVisibility(View.GONE);
                        AbstractNoDataHandler.ViewHelper.show(ObligatePlanFragment.this);
                    } else {
                        pageNum--;
                    }
                    activity.showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 刷新单个课程数据
     *
     * @param releaseId
     */
    public void refreshSingleSubjectInfo(long releaseId) {
        // Nothing is sent while the fragment is unattached, since activity is only set in
        // onAttach.
        if (activity != null) {
            activity.showLoading2("");
            Map<String, String> params = new HashMap<>();
            params.put("accountId", CacheUtil.getUserId());
            params.put("hospitalId", CacheUtil.getHospitalId());
            params.put("releaseId", String.valueOf(releaseId));
            HttpUtil.sendGetRequest(activity, GET_SINGLE_OBLIGATE_INFO, params, false, new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException exception, String msg) {
                    activity.dismissProgressDialog();
                }

                @Override
                public void onSucceed(BaseResult result) {
                    activity.dismissProgressDialog();
                    if (result.isSuccess()) {
                        CompulsoryCouserRespVO vo = result.toObject(CompulsoryCouserRespVO.class);
                        // The returned course goes to the adapter to update its row; a failed or
                        // unsuccessful request leaves the list as it is.
                        adapter.replaceOneItem(vo);
                    }

                }
            });
        }
    }

    /**
     * Returns the adapter, which stays null until the first non-empty page has loaded.
     */
    public ObligatePlanAdapter getAdapter() {
        return adapter;
    }
}
