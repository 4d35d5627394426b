/*
 * Shows the courses the user has learned in the current year as a paged, pull-to-refresh list.
 * initData attaches the list listener and asks for page 1. A refresh resets to page 1, and
 * load-more raises pageNum before the request. The response callback reads that same pageNum to
 * choose between building a new adapter (page 1) and appending (later pages). A failed later page
 * is rolled back, so the next load-more asks for it again. An empty or failed first page hides the
 * list in favour of the @NoData empty view.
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
import com.evnotra.ynnb.training.obligate.adapter.ObligateRecordAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.DateUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.LearnCouserRespForAppVO;
import com.evnotra.ynnb.vo.LearnCouserRespVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参加纪录fragment
 */
@NoData(tips = R.string.empty_render_tips_18, drawable = R.drawable.empty_render_07, refreshMethod = "getObligateRecordData")
public class ObligateRecordFragment extends BaseFragment {

    /**
     * Set in onAttach by casting the host context, so the host must be a BaseActivity or the cast
     * throws; every request and dialog goes through it.
     */
    private BaseActivity activity;
    /**
     * Kept across initView calls so the layout is inflated only once; the list view is looked up
     * again on each call.
     */
    private View rootView;
    private XListView lvObligateRecord;
    private ObligateRecordAdapter adapter;
    /**
     * The response's "result" field is an array of groups, and each group holds its own list of
     * courses.
     */
    private String GET_OBLIGATE = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/course/v1.0.1/searchForLearned";
    /**
     * One-based page index shared by the list listener and the response callback; after a failed
     * load-more it goes back to the last page that loaded.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * Raw groups from the latest successful response, reassigned on each success.
     */
    private List<LearnCouserRespForAppVO> data;
    /**
     * Holds only the flattened courses of the latest response, because it is cleared before each
     * refill, not the whole list shown.
     */
    private List<LearnCouserRespVO> listData = new ArrayList<>();


    @Override
    public View initView(LayoutInflater inflater) {
        if (null == rootView){
            rootView = inflater.inflate(R.layout.fragment_obligate_record, null);
        }
        lvObligateRecord = (XListView) rootView.findViewById(R.id.lv_obligate_record);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured here rather than in initView so the activity is available before any request is
        // sent.
        activity = (BaseActivity) context;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The listener is attached before the first request; pageNum and pageSize are reset so a
        // repeated initData starts again from page 1.
        setview();
        pageNum = 1;
        pageSize = 15;
        getObligateRecordData();
    }

    private void setview() {
        lvObligateRecord.setPullRefreshEnable(true);
        lvObligateRecord.setPullLoadEnable(true);
        lvObligateRecord.setFooterDividersEnabled(false);
        lvObligateRecord.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                // Turns load-more back on, since an earlier empty page switches it off.
                lvObligateRecord.setPullLoadEnable(true);
                lvObligateRecord.setPullRefreshEnable(true);
                lvObligateRecord.setFooterDividersEnabled(false);
                getObligateRecordData();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request so the callback treats the response as an appended
                // page.
                pageNum++;
                getObligateRecordData();
            }
        });
    }

    private void getObligateRecordData() {
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("accountId", CacheUtil.getUserId());
        // Only the current year is asked for, formatted with DateUtil.Y_PATTERN.
        params.put("year", DateUtil.getCurrentTime(DateUtil.Y_PATTERN));
        params.put("type", "1");
        params.put("hospitalId", CacheUtil.getHospitalId());
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        HttpUtil.sendGetRequest(activity, GET_OBLIGATE, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                activity.dismissProgressDialog();
                lvObligateRecord.stopRefresh();
                lvObligateRecord.stopLoadMore();
                // A network failure on page 1 hides the list and shows the @NoData empty view; on
                // a later page the rows stay and the page number is rolled back.
                if (pageNum == 1) {
                    lvObligateRecord.setVisibility(View.GONE);
                    AbstractNoDataHandler.ViewHelper.show(ObligateRecordFragment.this);
                } else {
                    pageNum--;
                }
            }

            @Override
            public void onSucceed(BaseResult result) {
                activity.dismissProgressDialog();
                lvObligateRecord.stopRefresh();
                lvObligateRecord.stopLoadMore();
                if (result.isSuccess()){
                    // Parses the "result" array into groups; each success replaces the groups from
                    // the previous request.
                    data = result.toArray(LearnCouserRespForAppVO.class, "result");
                    listData.clear();
                    // Flattens the groups in order and skips groups with no courses; groups
                    // holding 3, 0 and 2 courses give 5 rows.
                    for (LearnCouserRespForAppVO group : data){
                        if (!BaseUtil.isEmpty(group.getLearnCouserRespDTOList()))
                            listData.addAll(group.getLearnCouserRespDTOList());
                    }
                    // Page 1 replaces the adapter outright, so a refresh drops every earlier row.
                    if (pageNum == 1){
                        if (!BaseUtil.isEmpty(listData)){
                            lvObligateRecord.setVisibility(View.VISIBLE);
                            AbstractNoDataHandler.ViewHelper.hide(ObligateRecordFragment.this);
                            adapter = new ObligateRecordAdapter(activity, listData);
                            lvObligateRecord.setAdapter(adapter);
                        }else {
                            lvObligateRecord.setVisibility(View.GONE);
                            AbstractNoDataHandler.ViewHelper.show(ObligateRecordFragment.this);
                        }
                    }else {
                        if (!BaseUtil.isEmpty(listData)){
                            // Later pages add to the adapter made for page 1.
                            adapter.addData(listData);
                        }else {
                            // An empty later page turns off load-more until the next refresh;
                            // pageNum is not rolled back here.
                            activity.showToast("没有更多课程");
                            lvObligateRecord.setPullLoadEnable(false);
                        }
                    }


                }else {
                    activity.showToast(result.getErrMsg());
                    // A server-side error is treated like a failure: it shows the message, and on
                    // page 1 hides the list and shows the empty view.
                    if (pageNum == 1) {
                        lvObligateRecord.setVisibility(View.GONE);
                        AbstractNoDataHandler.ViewHelper.show(ObligateRecordFragment.this);
                    } else {
                        pageNum--;
                    }
                }
            }
        });
    }


}
