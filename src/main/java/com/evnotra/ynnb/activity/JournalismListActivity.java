/*
 * Shows a paged news list in a pull-to-refresh list view: refresh and load-more gestures set
 * pageNum and call getData, which sends currentPage and pageSize as GET parameters. The response
 * callback replaces the adapter's data on page 1 and appends to it on later pages. It shows the
 * @NoData empty view when the first page is empty or fails. pageNum is shared between the listener
 * and the callbacks, so it is rolled back when a later page fails.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;
import android.view.View;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.adapter.JournalismListAdapter;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.NursingInfoListRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 资讯列表页
 * 
 */
@NoData(drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_27)
public class JournalismListActivity extends BaseActivity {

	private View view;
	private XListView lvJournalismList;
	private JournalismListAdapter adapter;
	private String GET_JOURNALISM_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/nursingInfo/v2.6.1.1/list";
	private List<NursingInfoListRespDTO> journalismData = new ArrayList<NursingInfoListRespDTO>();
	/**
	 * Starts at 1. Refresh resets it to 1 and load-more increments it before the request, so it
	 * always names the page being fetched.
	 */
	private int pageNum = 1;//当前页数
	/**
	 * Also the last-page threshold: a response with fewer items than this turns load-more off.
	 */
	private int pageSize = 10;//页面大小
	
	@Override
	public void setUpUI(Bundle arg0) {

		// View
		view = getLayoutInflater().inflate(R.layout.activity_journalism_list,
				null);
		setContentView(view);
		setTitle("资讯");

		initViews();

		// Runs after the content view is set and initViews has started the first request; it is
		// given this activity, whose class carries the @NoData annotation.
		AnnotationScanner.inject(this);
	}

	/**
	 * 初始化View
	 */
	private void initViews() {

		// ListView
		lvJournalismList = (XListView) findViewById(R.id.lv_journalism_list);
		lvJournalismList.setPullRefreshEnable(true);
		lvJournalismList.setPullLoadEnable(true);
		lvJournalismList.setFooterDividersEnabled(false);
		
		lvJournalismList
				.setXListViewListener(new XListView.IXListViewListener() {
					// 下拉刷新
					@Override
					public void onRefresh() {
						// Restarting at page 1 makes the success handler replace the list rather
						// than append to it. Load-more is re-enabled because an earlier short page
						// may have turned it off.
						pageNum = 1;
						getData();
						lvJournalismList.setPullLoadEnable(true);
						lvJournalismList.setFooterDividersEnabled(false);
					}

					// 上拉加载更多
					@Override
					public void onLoadMore() {
						// Incremented before the request; the callbacks decrement it if this page
						// fails, so the next pull retries the same page number.
						pageNum++;
						getData();
					}
				});

		getData();
	}

	/**
	 * 获取资讯列表数据
	 */
	private void getData() {
		showLoading2("");

		// 发送请求
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        
        HttpUtil.sendGetRequest(this, GET_JOURNALISM_LIST, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException exception, String msg) {
                lvJournalismList.stopRefresh();
                lvJournalismList.stopLoadMore();
                dismissProgressDialog();
                // A failed first page has nothing to show, so the empty view appears. On a later
                // page the loaded items stay and only the counter is restored; for example, page 3
                // failing leaves pageNum at 2.
                if (pageNum == 1) {
                    AbstractNoDataHandler.ViewHelper.show(JournalismListActivity.this);
                } else {
                    pageNum--;
                }
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                lvJournalismList.stopRefresh();
                lvJournalismList.stopLoadMore();
                if (result.isSuccess()) {

                    // Holds only the page just parsed from the "result" key, not the accumulated
                    // list.
                    journalismData = result.toArray(NursingInfoListRespDTO.class, "result");

                    // Example: with pageSize 10, a page of 7 items disables load-more. Exactly 10
                    // keeps it on, and an empty next page then triggers the toast below.
                    if (journalismData.size() < pageSize) {
                        lvJournalismList.setPullLoadEnable(false);
                    }

                    if (pageNum == 1) {
                        if (!BaseUtil.isEmpty(journalismData)) {
                            AbstractNoDataHandler.ViewHelper.hide(JournalismListActivity.this);
                            if (adapter == null) {
                                adapter = new JournalismListAdapter(JournalismListActivity.this, journalismData);
                                lvJournalismList.setAdapter(adapter);
                            } else {
                                adapter.setData(journalismData);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Clears items left from an earlier load before the empty view is
                            // shown.
                            if (adapter != null) {
                                adapter.setData(new ArrayList<NursingInfoListRespDTO>());
                                adapter.notifyDataSetChanged();
                            }
                            AbstractNoDataHandler.ViewHelper.show(JournalismListActivity.this);
                        }
                    } else {
                        if (!BaseUtil.isEmpty(journalismData)) {
                            AbstractNoDataHandler.ViewHelper.hide(JournalismListActivity.this);
                            // The adapter is still null if no first page ever loaded, for example
                            // after it failed, so the first non-empty later page creates it.
                            if (adapter == null) {
                                adapter = new JournalismListAdapter(JournalismListActivity.this, journalismData);
                                lvJournalismList.setAdapter(adapter);
                            } else {
                                // Appends to the adapter's own list so earlier pages stay visible.
                                adapter.getData().addAll(journalismData);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast("没有更多资讯");
                            // 禁止上拉加载更多
                            lvJournalismList.setPullLoadEnable(false);
                        }
                    }
                } else {
                    // Mirrors onFailed: empty view on page 1, otherwise the counter is rolled
                    // back; the server's message is shown in both cases.
                    if (pageNum == 1) {
                        AbstractNoDataHandler.ViewHelper.show(JournalismListActivity.this);
                    } else {
                        pageNum--;
                    }
                    showToast(result.getErrMsg());
                }
            }
        });
	}
}
