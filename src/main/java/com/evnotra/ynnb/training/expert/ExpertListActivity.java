/*
 * Shows a paged list of experts with pull-to-refresh and load-more. initViews sets up the
 * XListView and loads page 1. Refresh resets pageNum to 1, load-more increments it, and getData
 * requests that page with a page size of 10. Page 1 replaces the adapter's data and later pages
 * are appended to it, while a page shorter than pageSize turns load-more off. An empty or failed
 * load shows the no-data view, which uses the image and tip named by the class's @NoData
 * annotation; setUpUI calls AnnotationScanner.inject on the activity.
 */
package com.evnotra.ynnb.training.expert;

import android.os.Bundle;
import android.view.View;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.training.expert.adapter.ExpertListAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ExpertRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 方法说明：专家列表界面
 */
@NoData(drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_24)
public class ExpertListActivity extends BaseActivity {
    private ExpertListAdapter adapter;
    private XListView lvExpertList;// 展示专家列表
    private View view;
    private String GET_EXPERT_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/expertTeam/v2.5.4/expert";// 专家列表请求地址
    /**
     * Replaced by each reply's rows; it holds only the last page received, not the whole list.
     */
    private List<ExpertRespDTO> expertData = new ArrayList<ExpertRespDTO>();
    /**
     * Page numbers start at 1 and change only through refresh, load-more and the rollbacks after a
     * failed request.
     */
    private int pageNum = 1;
    /**
     * A reply with fewer rows than this is taken as the last page.
     */
    private int pageSize = 10;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.activity_expert_list, null);
        setContentView(view);
        setTitle("专家列表");
        initViews();
        // Runs after initViews, which has already issued the first getData.
        AnnotationScanner.inject(this);
    }

    /**
     * 方法说明：初始化变量
     */
    private void initViews() {
        lvExpertList = (XListView) findViewById(R.id.lv_expert_list);
        lvExpertList.setPullRefreshEnable(true);
        lvExpertList.setPullLoadEnable(true);
        lvExpertList.setFooterDividersEnabled(false);
        lvExpertList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 and turns load-more on again, since an earlier short
                // page may have turned it off.
                pageNum = 1;
                getData();
                lvExpertList.setPullLoadEnable(true);
                lvExpertList.setFooterDividersEnabled(false);
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request and is rolled back if the request
                // fails, so the next load-more asks for that page again.
                pageNum++;
                getData();
            }
        });
        getData();
    }

    /**
     * 方法说明：获取专家列表
     */
    private void getData() {
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        HttpUtil.sendGetRequest(this, GET_EXPERT_LIST, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                // The rollback happens only above page 1, so a failed first page stays at 1. For
                // example, a failed load of page 3 sets pageNum back to 2.
                if (pageNum > 1) {
                    pageNum--;
                }
                lvExpertList.stopRefresh();
                lvExpertList.stopLoadMore();
                dismissProgressDialog();
                // The no-data view is shown on any failed request, whichever page was asked for.
                AbstractNoDataHandler.ViewHelper.show(ExpertListActivity.this);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                lvExpertList.stopRefresh();
                lvExpertList.stopLoadMore();
                if (result.isSuccess()) {
                    // Rows are read from the reply under the "result" key.
                    expertData = result.toArray(ExpertRespDTO.class, "result");
                    // For example, 7 rows is fewer than 10, so load-more is switched off. Exactly
                    // 10 rows leaves it on, and an empty next page then shows a toast and switches
                    // it off.
                    if (expertData.size() < pageSize) {
                        lvExpertList.setPullLoadEnable(false);
                    }
                    if (pageNum == 1) {
                        if (!BaseUtil.isEmpty(expertData)) {
                            AbstractNoDataHandler.ViewHelper.hide(ExpertListActivity.this);
                            if (adapter == null) {
                                adapter = new ExpertListAdapter(ExpertListActivity.this, expertData);
                                lvExpertList.setAdapter(adapter);// 展示专家数据信息
                            } else {
                                adapter.setData(expertData);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page clears the adapter's rows so entries from before
                            // a refresh do not linger under the no-data view.
                            if (adapter != null) {
                                adapter.setData(new ArrayList<ExpertRespDTO>());
                                adapter.notifyDataSetChanged();
                            }
                            AbstractNoDataHandler.ViewHelper.show(ExpertListActivity.this);
                        }
                    } else {// 分页处理
                        if (!BaseUtil.isEmpty(expertData)) {
                            AbstractNoDataHandler.ViewHelper.hide(ExpertListActivity.this);
                            // The adapter can still be null here if page 1 came back empty; the
                            // first non-empty page then creates it.
                            if (adapter == null) {
                                adapter = new ExpertListAdapter(ExpertListActivity.this, expertData);
                                lvExpertList.setAdapter(adapter);// 添加专家数据信息
                            } else {
                                // Later pages are appended to the adapter's own list rather than
                                // to expertData, which holds only this page.
                                adapter.getData().addAll(expertData);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast("没有更多专家");
                            lvExpertList.setPullLoadEnable(false);
                        }
                    }
                } else {
                    // A failed later page keeps the rows already shown, shows a toast and steps the
                    // page number back.
                    if (pageNum == 1) {
                        AbstractNoDataHandler.ViewHelper.show(ExpertListActivity.this);
                    } else {
                        pageNum--;
                    }
                    showToast(result.getErrMsg());
                }
            }
        });
    }
}
