/*
 * Lists messages of one flag taken from the intent extras (default "0"), with a fixed title chosen
 * for flags "1" and "0". setUpUI reads the extras, gets the LocalBroadcastManager and inflates the
 * layout. It then sets the title and wires the list listeners without loading anything. Next it
 * posts mark-all-read once and calls AnnotationScanner.inject. onResume resets pageNum to 1 and
 * loads, so both the first display and every return to the screen start from a fresh page 1.
 * Refresh, load-more and the response callbacks share pageNum and the adapter as in a standard
 * paged list. The activity also holds a helper that sends a local reload broadcast for the message
 * center.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.personal_center.adapter.MessageSystemInHospitalAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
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
@NoData(drawable= R.drawable.empty_render_05,tips=R.string.empty_render_tips_01)
public class MessageCenterSystemInHospitalActivity extends BaseActivity {

	private View rootView;
	private XListView xListView;
	private MessageSystemInHospitalAdapter adapter;
	private String GET_NURSE_RECEIVING_MSGS_URL = Constants.HTTP_REQUEST_PREFIX+"/care-nurse/businessRecevicePushMessage/pageByNurseId";
	private String SET_ALL_MSG_READ_URL = Constants.HTTP_REQUEST_PREFIX+"/care-nurse/businessRecevicePushMessage/makeAllMessageReadByAccountId";
	/**
	 * Obtained in setUpUI. It is used only to send the reload broadcast, which reaches receivers
	 * inside this app's process.
	 */
	private LocalBroadcastManager manager;
	/**
	 * Overwritten in setUpUI from the intent extras, falling back to "0" when the key is absent.
	 */
	private String systemMsgFlag = "0";
	protected int pageNum = 1;
	protected int pageSize = 10;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// The flag is read from getIntent().getExtras(), not getBundle(), and must be read first
		// because the title below depends on it.
		systemMsgFlag = this.getIntent().getExtras().getString("systemMsgFlag","0");
		manager = LocalBroadcastManager.getInstance(this);
		// Inflated unconditionally on each setUpUI call, replacing any view held before.
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_message_center,null);
		super.setContentView(rootView);
		// Only "1" and "0" set a title here. Any other flag leaves the activity's title as it
		// already was.
		if("1".equals(systemMsgFlag)){
			this.setTitle("系统消息");
		}else if("0".equals(systemMsgFlag)){
			this.setTitle("院内消息");
		}
		this.initViews();
		// Sent once per setUpUI, before any page has loaded, rather than after each successful
		// load.
		this.setAllMsgRead();

		AnnotationScanner.inject(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after setUpUI. It discards the paging
		// position and reloads page 1.
		pageNum = 1;
		this.getData();
	}

	/**
	 * Only configures the list. The first getData comes from onResume, not from here.
	 */
	private void initViews() {
		xListView = (XListView)findViewById(R.id.xlv_message_center);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageNum = 1;
				getData();
				// Turns load-more back on in case an earlier empty page disabled it.
				xListView.setPullLoadEnable(true);
			}

			@Override
			public void onLoadMore() {
				// Raised before the request and restored if it fails.
				pageNum ++;
				getData();
			}
		});
	}

	/**
	 * 获取消息列表
	 */
	private void getData() {
		this.showLoadingDiag("正在加载");
		// Rebuilt on each call with the current pageNum. ImmutableMap.of throws if any value, such
		// as the cached user id, is null.
		Map<String, String> params = ImmutableMap.of(
				"nurseId", CacheUtil.getUserId(),
				"systemMsgFlag",systemMsgFlag,
				"pageNum",String.valueOf(pageNum),
				"pageSize",String.valueOf(pageSize));
		HttpUtil.sendGetRequest(this, GET_NURSE_RECEIVING_MSGS_URL, params, false, new HttpStringCallback<String>() {

			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				// pageNum never drops below 1. A failed page 4 returns it to 3, so the next
				// pull-up retries page 4.
				if(pageNum>1){
					pageNum --;
				}
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				xListView.stopRefresh();
				xListView.stopLoadMore();
				if (result.isSuccess()) {
					List<BusinessReceivePushMessage> msgs = result.toArray(BusinessReceivePushMessage.class,"result");
					// Page 1, or any page arriving before an adapter exists, rebuilds the adapter;
					// later pages append to it.
					if(pageNum==1 || adapter==null){
						adapter = new MessageSystemInHospitalAdapter(MessageCenterSystemInHospitalActivity.this,msgs);
						xListView.setAdapter(adapter);
						// An empty first page hides the list itself; a later first-page load
						// with data makes it visible again.
						if(BaseUtil.isEmpty(msgs)){
							AbstractNoDataHandler.ViewHelper.show(MessageCenterSystemInHospitalActivity.this);
							// The no-data view and the list are toggled together so that only one
							// of them is visible.
							xListView.setVisibility(View.GONE);
						}else{
							AbstractNoDataHandler.ViewHelper.hide(MessageCenterSystemInHospitalActivity.this);
							xListView.setVisibility(View.VISIBLE);
						}
					}else{
						if(!BaseUtil.isEmpty(msgs)){
							adapter.getData().addAll(msgs);
							adapter.notifyDataSetChanged();
						}else{
							// Only an empty page ends paging. A partial page, for example 7 of 10
							// items, leaves load-more enabled.
							xListView.setPullLoadEnable(false);
						}
					}
				}else{
					// The server's error text is shown and the list stays as it was.
					showToast(result.getErrMsg());
				}
			}
		});
	}

	/**
	 * 设置全部的消息为已读状态
	 */
	private void setAllMsgRead(){
		// Marks every message of this flag as read, with the cached user id sent as accountId. A
		// failure is ignored, and success only logs.
		Map<String, String> params = ImmutableMap.of(
				"accountId", CacheUtil.getUserId(),
				"systemMsgFlag",systemMsgFlag);
		HttpUtil.sendPostRequest(this, SET_ALL_MSG_READ_URL, params, false, new HttpStringCallback<String>() {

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

	//发送重新加载消息中心的本地广播
	private void sendReloadMsgCenterBroadcast(){
		// The Intent carries only the action. LocalBroadcastManager delivers it to receivers
		// registered for "RELOAD_MESSAGE_CENTER" within this process.
		Intent intent = new Intent();
		intent.setAction("RELOAD_MESSAGE_CENTER");
		manager.sendBroadcast(intent);
	}
}
