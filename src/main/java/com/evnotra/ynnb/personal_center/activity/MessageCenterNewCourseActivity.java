/*
 * Shows a paged list of push messages for the cached user and a message-kind flag taken from the
 * launch bundle, and asks the server to mark that kind read. setUpUI inflates the layout, reads
 * the flag and calls initView. initView wires pull-to-refresh and load-more, then starts the first
 * getData. getData and the list callbacks share pageNum: refresh resets it to 1, load-more raises
 * it, and each response either rebuilds or extends the adapter. Every successful page load,
 * whichever page it is, is followed by a mark-all-read POST.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.personal_center.adapter.MessageNewCourseAdapter;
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
public class MessageCenterNewCourseActivity extends BaseActivity {

	private View rootView;
	private XListView xListView;
	private MessageNewCourseAdapter adapter;
	/**
	 * Both endpoints share the global request prefix. The read endpoint is sent an accountId and
	 * the list endpoint a nurseId, both taken from the same cached user id.
	 */
	private String SET_ALL_MSG_READ_URL = Constants.HTTP_REQUEST_PREFIX+"/care-nurse/businessRecevicePushMessage/makeAllMessageReadByAccountId";
	private String GET_NURSE_RECEIVING_MSGS_URL = Constants.HTTP_REQUEST_PREFIX+"/care-nurse/businessRecevicePushMessage/pageByNurseId";
	/**
	 * This initial value is overwritten in setUpUI, where a bundle without the key yields "0"
	 * instead.
	 */
	private String systemMsgFlag = "7";
	/**
	 * A 1-based page index sent as a string with every list request. Only load-more raises it
	 * above 1, and only onRefresh resets it.
	 */
	protected int pageNum = 1;
	protected int pageSize = 10;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// The layout is inflated only while no view is held, so a repeated setUpUI on the same
		// instance reuses the existing view.
		if (rootView == null) {
			rootView = LayoutInflater.from(this).inflate(R.layout.activity_message_new_course,null);
		}
		super.setContentView(rootView);
		systemMsgFlag = this.getBundle().getString("systemMsgFlag","0");
		this.setTitle("新增课程");
		this.initView();
	}

	private void initView() {
		xListView = (XListView)findViewById(R.id.xlv_new_course_message);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageNum = 1;
				getData();
				// Load-more is switched back on because an earlier empty page may have disabled
				// it. After a refresh, paging starts again from page 1.
				xListView.setPullLoadEnable(true);
			}

			@Override
			public void onLoadMore() {
				// The page number is raised before the request and rolled back on failure, so a
				// failed load is retried on the next pull.
				pageNum ++;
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
		// The map is rebuilt on each call so it carries the current pageNum. ImmutableMap.of
		// rejects null values, so a null user id throws here before any request is sent.
		Map<String, String> params = ImmutableMap.of(
				"nurseId", CacheUtil.getUserId(),
				"systemMsgFlag",systemMsgFlag,
				"pageNum",String.valueOf(pageNum),
				"pageSize",String.valueOf(pageSize));
		HttpUtil.sendGetRequest(this, GET_NURSE_RECEIVING_MSGS_URL, params, false, new HttpStringCallback<String>() {

			@Override
			public void onFailed(HttpException exception, String msg) {
				// Page 1 is never decremented, so pageNum stays at least 1. For example, a failed
				// request for page 3 leaves pageNum at 2, and the next pull-up asks for page 3
				// again.
				if(pageNum>1){
					pageNum--;
				}
				dismissProgressDialog();
				// Both indicators are stopped whichever gesture started the request, since the
				// callback cannot tell refresh from load-more.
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
					// Runs after every successful page, not just the first. Its outcome has no
					// effect on the list.
					setAllMsgRead();
					List<BusinessReceivePushMessage> msgs = result.toArray(BusinessReceivePushMessage.class,"result");
					// Page 1, or any page arriving before an adapter exists, replaces the adapter
					// and decides the empty view; later pages append to the existing adapter.
					if(pageNum==1 || adapter==null){
						adapter = new MessageNewCourseAdapter(MessageCenterNewCourseActivity.this,msgs);
						xListView.setAdapter(adapter);
						if(BaseUtil.isEmpty(msgs)){
							AbstractNoDataHandler.ViewHelper.show(MessageCenterNewCourseActivity.this);
						}else{
							AbstractNoDataHandler.ViewHelper.hide(MessageCenterNewCourseActivity.this);
						}
					}else{
						// Only an empty page ends paging. A short page, such as 4 of 10 items,
						// keeps load-more on, so one more pull is needed to reach the empty page
						// that disables it.
						if(!BaseUtil.isEmpty(msgs)){
							adapter.getData().addAll(msgs);
							adapter.notifyDataSetChanged();
						}else{
							xListView.setPullLoadEnable(false);
						}
					}
				}else{
					// The server's error text is shown and the current list is left as it was.
					showToast(result.getErrMsg());
				}
			}
		});
	}
	/**
	 * 设置全部的消息为已读状态
	 */
	private void setAllMsgRead(){
		// Marks every message of this flag as read for the cached user, sent as accountId. A
		// failure is dropped without feedback, and success only writes a log line.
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
}
