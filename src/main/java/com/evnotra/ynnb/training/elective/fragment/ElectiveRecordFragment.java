/*
 * Shows a paged list of the nurse's elective course records, fetched with queryType 2 from the
 * searchForElective endpoint, on an XListView with pull-to-refresh and load-more. initData wires
 * the listeners, resets paging and requests page 1. After that, the listeners adjust pageNum and
 * call getElectiveRecordData, whose callback uses pageNum to choose between building a new adapter
 * and adding to the existing one. When page 1 fails, returns an error or returns nothing, the list
 * is hidden and the empty view from the @NoData annotation is shown in its place.
 */
package com.evnotra.ynnb.training.elective.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.education_course.fragment.BaseFragment;
import com.evnotra.ynnb.training.elective.adapter.ElectiveRecordAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ElectiveCouserListForAppRespDTO;
import com.evnotra.ynnb.vo.LearnCouserRespForAppVO;
import com.evnotra.ynnb.vo.LearnCouserRespVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NoData(refreshMethod = "getElectiveRecordData", drawable = R.drawable.empty_render_07, tips = R
        .string.empty_render_tips_18)
public class ElectiveRecordFragment extends BaseFragment {

    /**
     * Inflated once and reused across initView calls; the list view is looked up again each time.
     */
    private View rootView;
    private BaseActivity activity;
    private XListView lvElectiveRecord;
    /**
     * Reassigned to the page returned by each successful response.
     */
    private ArrayList<ElectiveCouserListForAppRespDTO> data;
    private ElectiveRecordAdapter adapter;
    private String GET_ElECTIVE = Constants.NURSE_TRAIN_REQUEST_PREFIX +
            "/nursetrain/app/course/v2.6.3/searchForElective";
    /**
     * 1-based page counter: 1 means replace the list and higher values mean append.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    private List<LearnCouserRespVO> listData = new ArrayList<>();
    private ArrayList<LearnCouserRespForAppVO> results;

    @Override
    public View initView(LayoutInflater inflater) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_elective_record, null);
        }
        lvElectiveRecord = (XListView) rootView.findViewById(R.id.lv_elective_record);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires a BaseActivity host; any other context type makes this cast throw
        // ClassCastException.
        activity = (BaseActivity) context;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The listeners are attached before the first request, and paging restarts at page 1 with
        // 15 rows per page.
        setview();
        pageNum = 1;
        pageSize = 15;
        getElectiveRecordData();
    }

    private void setview() {
        lvElectiveRecord.setPullRefreshEnable(true);
        lvElectiveRecord.setPullLoadEnable(true);
        lvElectiveRecord.setFooterDividersEnabled(false);
        lvElectiveRecord.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                // Refresh turns load-more back on, since an empty later page switches it off.
                lvElectiveRecord.setPullLoadEnable(true);
                lvElectiveRecord.setPullRefreshEnable(true);
                lvElectiveRecord.setFooterDividersEnabled(false);
                getElectiveRecordData();
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request and rolled back if that request fails.
                pageNum++;
                getElectiveRecordData();
            }
        });
    }

    /**
     * 查询自选课程
     */
    private void getElectiveRecordData() {
        // The dialog opened here is closed in both onFailed and onSucceed.
        activity.showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CacheUtil.getUserId());
        // queryType 2 is the only request parameter that differs from ElectivePlanFragment's call
        // to the same path.
        params.put("queryType", "2");
        params.put("hospitalId", CacheUtil.getHospitalId());
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        HttpUtil.sendGetRequest(activity, GET_ElECTIVE, params, false, new
                HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        activity.dismissProgressDialog();
                        lvElectiveRecord.stopRefresh();
                        lvElectiveRecord.stopLoadMore();
                        // A failure on page 1 hides the list and shows the empty view.
                        if (pageNum == 1) {
                            lvElectiveRecord.setVisibility(View.GONE);
                            AbstractNoDataHandler.ViewHelper.show(ElectiveRecordFragment.this);
                        } else {
                            // Rolls the page back so the next load-more tries it again; for
                            // example, a failed page 4 leaves pageNum at 3.
                            pageNum--;
                        }
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        activity.dismissProgressDialog();
                        lvElectiveRecord.stopRefresh();
                        lvElectiveRecord.stopLoadMore();
                        if (result.isSuccess()) {
                            data = result.toArray(ElectiveCouserListForAppRespDTO.class, "result");
                            if (pageNum == 1) {
                                if (!BaseUtil.isEmpty(data)) {
                                    lvElectiveRecord.setVisibility(View.VISIBLE);
                                    AbstractNoDataHandler.ViewHelper.hide
                                            (ElectiveRecordFragment.this);
                                    // Each page-1 success builds a fresh adapter over that page,
                                    // replacing any rows loaded by earlier paging. Load-more stays
                                    // enabled here whatever the page's size.
                                    adapter = new ElectiveRecordAdapter(activity, data);
                                    lvElectiveRecord.setAdapter(adapter);
                                } else {
                                    lvElectiveRecord.setVisibility(View.GONE);
                                    AbstractNoDataHandler.ViewHelper.show(ElectiveRecordFragment
                                            .this);
                                }
                            } else {
                                if (!BaseUtil.isEmpty(data)) {
                                    // Later pages are passed through addData to the adapter made
                                    // by the last page-1 load, and then the rows are redrawn.
                                    adapter.addData(data);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // An empty later page ends paging until a refresh re-enables
                                    // load-more; pageNum keeps the empty page's number.
                                    activity.showToast("没有更多课程");
                                    lvElectiveRecord.setPullLoadEnable(false);
                                }
                            }
                        } else {
                            // A server error is shown as a toast and then handled like a network
                            // failure: page 1 shows the empty view, and later pages roll pageNum
                            // back.
                            activity.showToast(result.getErrMsg());
                            if (pageNum == 1) {
                                lvElectiveRecord.setVisibility(View.GONE);
                                AbstractNoDataHandler.ViewHelper.show(ElectiveRecordFragment.this);
                            } else {
                                pageNum--;
                            }
                        }

                    }
                });

    }
}
