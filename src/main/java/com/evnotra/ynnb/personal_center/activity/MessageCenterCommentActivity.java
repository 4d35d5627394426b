/*
 * Shows comment notifications (the messages with systemMsgFlag "3") and marks them read on the
 * server. setUpUI loads the first page at once. Each successful load posts a mark-all-read request
 * for the same flag, and when that succeeds, a RELOAD_MESSAGE_CENTER local broadcast tells the
 * message center to refetch its counts. Pull-to-refresh repeats the load, while load-more is
 * turned off.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.personal_center.adapter.MessageCommentAdapter;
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

@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_01)
public class MessageCenterCommentActivity extends BaseActivity {

  private String                            SET_ALL_MSG_READ_URL      = Constants.HTTP_REQUEST_PREFIX
                                                + "/care-nurse/businessRecevicePushMessage/makeAllMessageReadByAccountId";
  private String                            GET_NURSE_RECEIVING_MSGS_URL = Constants.HTTP_REQUEST_PREFIX
                                                + "/care-nurse/businessRecevicePushMessage/pageByNurseId";
  /**
   * The same value filters the page request and picks the messages to mark read, so both calls
   * cover the same set.
   */
  private String systemMsgFlag = "3"; // 消息类型
  private LocalBroadcastManager          manager;
  private View                              rootView;
  private XListView                      xListView;

  private MessageCommentAdapter adapter;

  /**
   * pageNum decides between replacing the adapter (page 1) and appending to it; pageSize 10 is
   * sent as the number of entries per page.
   */
  protected int pageNum = 1;
  protected int pageSize = 10;

  @Override
  public void setUpUI(Bundle savedInstanceState) {
    // The manager is fetched before getData because the mark-read callback that getData starts
    // sends its broadcast through it.
    manager = LocalBroadcastManager.getInstance(this);
    rootView = LayoutInflater.from(this).inflate(R.layout.activity_message_center, null);
    setContentView(rootView);
    setTitle("评论通知");
    initViews();
    getData();
    AnnotationScanner.inject(this);
  }

  private void initViews() {
    xListView = (XListView) findViewById(R.id.activity_message_center_xlistview_msg);
    xListView.setPullRefreshEnable(true);
    xListView.setPullLoadEnable(false);
    xListView.setXListViewListener(new XListView.IXListViewListener() {
      @Override
      public void onRefresh() {
        getData();
      }

      @Override
      public void onLoadMore() {
      }
    });
  }

  private void getData() {
    showLoadingDiag("正在加载");
    // Guava's ImmutableMap rejects null values, so CacheUtil.getUserId must return non-null or
    // building the map throws before any request goes out.
    Map<String, String> params = ImmutableMap.of("nurseId", CacheUtil.getUserId(),
            "systemMsgFlag", systemMsgFlag, "pageNum", String.valueOf(pageNum), "pageSize", String.valueOf(pageSize));
    HttpUtil.sendGetRequest(this, GET_NURSE_RECEIVING_MSGS_URL, params, false,
            new HttpStringCallback<String>() {
              @Override
              public void onFailed(HttpException error, String msg) {
                dismissProgressDialog();
                xListView.stopRefresh();
                // Both pull indicators are stopped in each callback, whichever gesture started the
                // load.
                xListView.stopLoadMore();
                showToast(msg);
              }

              @Override
              public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                xListView.stopRefresh();
                xListView.stopLoadMore();
                if (result.isSuccess()) {
                  // Mark-read is sent as soon as a page arrives, before it is shown; if it fails
                  // nothing is reported and no broadcast is sent, so the message center keeps its
                  // old counts.
                  updateAllSystemMsgStatus();
                  // The entries are read from the result field of the response body.
                  List<BusinessReceivePushMessage> list = result.toArray(BusinessReceivePushMessage.class, "result");
                  // Page 1 always gets a fresh adapter; an empty page hides the list and shows the
                  // no-data view, and a non-empty one shows the list again.
                  if (pageNum == 1) {
                    adapter = new MessageCommentAdapter(MessageCenterCommentActivity.this, list);
                    xListView.setAdapter(adapter);
                    if (BaseUtil.isEmpty(list)) {
                      AbstractNoDataHandler.ViewHelper.show(MessageCenterCommentActivity.this);
                      xListView.setVisibility(View.GONE);
                    } else {
                      AbstractNoDataHandler.ViewHelper.hide(MessageCenterCommentActivity.this);
                      xListView.setVisibility(View.VISIBLE);
                    }
                  } else {
                    // Later pages are appended to the adapter's own list, and an empty page turns
                    // load-more off since no further entries are expected.
                    if (!BaseUtil.isEmpty(list)) {
                      adapter.getData().addAll(list);
                      adapter.notifyDataSetChanged();
                    } else {
                      xListView.setPullLoadEnable(false);
                    }
                  }
                } else {
                  showToast(result.getErrMsg());
                }
              }
            });
  }

  /**
   * 将当前消息设置为已读
   */
  private void updateAllSystemMsgStatus() {
    Map<String, String> params = ImmutableMap.of("accountId",
        CacheUtil.getUserId(), "systemMsgFlag", systemMsgFlag);
    HttpUtil.sendPostRequest(this, SET_ALL_MSG_READ_URL, params, false,
        new HttpStringCallback<String>() {
          @Override
          public void onFailed(HttpException error, String msg) {
          }

          @Override
          public void onSucceed(BaseResult result) {
            if (result.isSuccess()) {
              sendReloadMsgCenterBroadcast();
            }
          }
        });
  }

  /**
   * Sent through LocalBroadcastManager, so it stays inside this app; MessageCenterActivity
   * registers for this action.
   */
  private void sendReloadMsgCenterBroadcast() {
    Intent intent = new Intent();
    intent.setAction("RELOAD_MESSAGE_CENTER");
    manager.sendBroadcast(intent);
  }
}
