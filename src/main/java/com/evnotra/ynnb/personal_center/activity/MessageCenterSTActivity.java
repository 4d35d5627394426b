/*
 * Shows a paged list of messages from the train-message list endpoint, filtered by a flag and
 * titled by a string, both passed in the launch bundle. After each successful page it posts a
 * mark-all-read request for that flag. setUpUI inflates the layout, reads the flag (default "7")
 * and the title, and calls initView, which sends the first request. It then calls
 * AnnotationScanner.inject. Refresh, load-more and the response callbacks share pageNum and the
 * adapter: page 1 rebuilds the list and later pages append to it.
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
import com.evnotra.ynnb.personal_center.adapter.MessageSTAdapter;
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
@NoData(drawable=R.drawable.empty_render_07,tips=R.string.empty_render_tips_26)
public class MessageCenterSTActivity extends BaseActivity {

	private View rootView;
	private XListView xListView;
	private MessageSTAdapter adapter;
	/**
	 * This initial value matches the bundle fallback in setUpUI, so a launch without the key still
	 * lists kind "7".
	 */
	private String systemMsgFlag = "7";
	protected int pageNum = 1;
	protected int pageSize = 10;
	/**
	 * Used only as the screen title. It is replaced from the bundle using the same text as its
	 * fallback.
	 */
	private String title = "消息";

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		if (rootView == null) {
			// Inflated only if no view is held yet, so the same view is reused on a repeated
			// setUpUI.
			rootView = LayoutInflater.from(this).inflate(R.layout.activity_message_center_test,null);
		}
		super.setContentView(rootView);
		systemMsgFlag = this.getBundle().getString("systemMsgFlag", "7");
		title = this.getBundle().getString("title", "消息");
		this.setTitle(title);
		this.initView();

		// Called after initView, so the first list request has already been issued by the time
		// this runs.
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
				// Re-enables load-more in case an earlier empty page turned it off.
				xListView.setPullLoadEnable(true);
			}

			@Override
			public void onLoadMore() {
				// Decremented again in onFailed if the request fails.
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
		// Built fresh on each call to capture the current pageNum. Guava's ImmutableMap.of throws
		// on a null value, such as a null cached user id.
		Map<String, String> params = ImmutableMap.of(
				"nurseId", CacheUtil.getUserId(),
				"systemMsgFlag", systemMsgFlag,
				"pageNum", String.valueOf(pageNum),
				"pageSize", String.valueOf(pageSize));
		HttpUtil.sendGetRequest(this, ConstantUrls.GET_TRAIN_MSG_LIST, params,
				false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException exception, String msg) {
						// Page 1 is never rolled back. A failed page 2 returns pageNum to 1, so
						// the next pull-up requests page 2 again.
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
							// Sent after every successful page load, whether page 1 or a later
							// page, regardless of what the list contains.
							setAllMsgRead();
							List<BusinessReceivePushMessage> msgs = result
									.toArray(BusinessReceivePushMessage.class,
											"result");
							// Page 1, or any page arriving before an adapter exists, creates the
							// adapter; later pages append to it.
							if (pageNum == 1 || adapter == null) {
								adapter = new MessageSTAdapter(
										MessageCenterSTActivity.this, msgs);
								xListView.setAdapter(adapter);
								if (BaseUtil.isEmpty(msgs)) {
									AbstractNoDataHandler.ViewHelper
											.show(MessageCenterSTActivity.this);
								} else {
									AbstractNoDataHandler.ViewHelper
											.hide(MessageCenterSTActivity.this);
								}
							} else {
								// Only an empty page turns load-more off. A page of, say, 3 items
								// leaves it on until the following pull returns nothing.
								if (!BaseUtil.isEmpty(msgs)) {
									adapter.getData().addAll(msgs);
									adapter.notifyDataSetChanged();
								} else {
									xListView.setPullLoadEnable(false);
								}
							}
						} else {
							// The server's error message is shown, and the adapter and list stay
							// unchanged.
							showToast(result.getErrMsg());
						}
					}
				});
	}
	
	/**
	 * 设置全部的消息为已读状态
	 */
	private void setAllMsgRead(){
		// Unlike the list request, this uses the train read endpoint with the user id sent as
		// nurseId. Failures are ignored, and success only logs.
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
