/*
 * Shows a paged list of messages of one flag (default "6") from the train-message list endpoint
 * under a fixed title. After each successful page it posts a mark-all-read request for that flag.
 * setUpUI inflates the layout once, reads the flag from the bundle and calls initView, which sends
 * the first request. It then calls AnnotationScanner.inject. Refresh, load-more and the response
 * callbacks share pageNum and the adapter: page 1 rebuilds the list, later pages append, and an
 * empty later page stops paging.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.personal_center.adapter.MessageTestAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.ConstantUrls;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.BusinessReceivePushMessage;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;
import java.util.Map;

/**
 * 消息中心界面
 */
@NoData(drawable=R.drawable.empty_render_07,tips=R.string.empty_render_tips_20)
public class MessageCenterTestActivity extends BaseActivity {

	private View rootView;
	private XListView xListView;
	private MessageTestAdapter adapter;
	/**
	 * Replaced in setUpUI by the bundle value, with the same "6" as the fallback.
	 */
	private String systemMsgFlag = "6";
	protected int pageNum = 1;
	protected int pageSize = 10;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// Inflation is skipped when a view is already held, so the same view is reused.
		if (rootView == null) {
			rootView = LayoutInflater.from(this).inflate(R.layout.activity_message_center_test,null);
		}
		super.setContentView(rootView);
		systemMsgFlag = this.getBundle().getString("systemMsgFlag", "6");
		// The title is fixed and does not depend on the flag.
		this.setTitle("考试通知");
		this.initView();

		// Runs after initView has already sent the first list request.
		AnnotationScanner.inject(this);
	}

	private void initView() {
		xListView = (XListView)findViewById(R.id.xlv_train_message);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageNum = 1;
				getData();
				// Restores load-more, which an earlier empty page may have switched off.
				xListView.setPullLoadEnable(true);
			}

			@Override
			public void onLoadMore() {
				// Rolled back when the request fails.
				pageNum++;
				getData();
			}
		});
		this.getData();
	}

	/**
	 * 获取消息列表
	 */
	private void getData() {
		this.showLoadingDiag("正在加载");
		// Rebuilt on each call so the current pageNum is sent. A null cached user id makes
		// ImmutableMap.of throw before the request goes out.
		Map<String, String> params = ImmutableMap.of(
				"nurseId", CacheUtil.getUserId(),
				"systemMsgFlag", systemMsgFlag,
				"pageNum", String.valueOf(pageNum),
				"pageSize", String.valueOf(pageSize));
		HttpUtil.sendGetRequest(this, ConstantUrls.GET_TRAIN_MSG_LIST, params,
				false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException exception, String msg) {
						// Keeps pageNum at 1 or more. A failed page 2 rolls it back to 1, so the
						// next pull-up asks for page 2 again.
						if (pageNum > 1) {
							pageNum--;
						}
						dismissProgressDialog();
						xListView.stopRefresh();
						xListView.stopLoadMore();
						showToast(msg);
					}

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						xListView.stopRefresh();
						xListView.stopLoadMore();
						if (result.isSuccess()) {
							// Sent after each successful page, not only the first.
							setAllMsgRead();
							List<BusinessReceivePushMessage> msgs = result
									.toArray(BusinessReceivePushMessage.class,
											"result");
							// Later pages append to the adapter built by page 1, or by the first
							// page that arrives when none exists yet.
							if (pageNum == 1 || adapter == null) {
								adapter = new MessageTestAdapter(
										MessageCenterTestActivity.this, msgs);
								xListView.setAdapter(adapter);
								if (BaseUtil.isEmpty(msgs)) {
									AbstractNoDataHandler.ViewHelper
											.show(MessageCenterTestActivity.this);
								} else {
									AbstractNoDataHandler.ViewHelper
											.hide(MessageCenterTestActivity.this);
								}
							} else {
								// Only an empty page turns load-more off. A page of 5 items keeps
								// it on until a later pull comes back empty.
								if (!BaseUtil.isEmpty(msgs)) {
									adapter.getData().addAll(msgs);
									adapter.notifyDataSetChanged();
								} else {
									xListView.setPullLoadEnable(false);
								}
							}
						} else {
							// The server's error text is shown and the list is left unchanged.
							showToast(result.getErrMsg());
						}
					}
				});
	}
	
	/**
	 * 设置全部的消息为已读状态
	 */
	private void setAllMsgRead(){
		// Posts to the train read endpoint with the cached user id sent as nurseId. Failures are
		// ignored, and success only logs.
		Map<String, String> params = ImmutableMap.of(
				"nurseId", CacheUtil.getUserId(),
				"systemMsgFlag",systemMsgFlag);
		HttpUtil.sendPostRequest(this, ConstantUrls.SET_ALL_TRAIN_MSG_READ, params, false, new HttpStringCallback<String>() {

			@Override
			public void onFailed(HttpException exception, String msg) {

			}

			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					LogUtils.e("已读");
				}
			}
		});
	}
}
