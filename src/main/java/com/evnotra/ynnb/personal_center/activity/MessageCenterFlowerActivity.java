/*
 * Lists flower messages page by page for the systemMsgFlag passed in the launching bundle, and
 * marks them read on the server. getData requests the current pageNum. On success, a mark-all-read
 * POST runs for the same flag, and if that succeeds, a RELOAD_MESSAGE_CENTER local broadcast tells
 * the message center to refetch. Pull-to-refresh resets to page 1 and load-more moves to the next
 * page. An empty later page turns load-more off until the next refresh.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.personal_center.adapter.MyFlowerListAdapter;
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

@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_17)
public class MessageCenterFlowerActivity extends BaseActivity {

  private String                SET_ALL_MSG_READ_URL      = Constants.HTTP_REQUEST_PREFIX
                                      + "/care-nurse/businessRecevicePushMessage/makeAllMessageReadByAccountId";
  private String                GET_MY_Bloom              = Constants.HTTP_REQUEST_PREFIX
                                      + "/care-nurse/businessRecevicePushMessage/pageByNurseId";
  private View                  rootView;
  private String systemMsgFlag; // 消息类型

  private XListView           lvMyBloom;
  private LocalBroadcastManager manager;
  private MyFlowerListAdapter       adapter;

  protected int pageNum = 1;
  protected int pageSize = 10;

  @Override
  public void setUpUI(Bundle savedInstanceState) {
    rootView = getLayoutInflater().inflate(R.layout.activity_my_bloom, null);
    setContentView(rootView);
    // manager must be set before getData, because the mark-read callback broadcasts through it.
    manager = LocalBroadcastManager.getInstance(this);
    // Bundle.getString with a default returns "0" when the key is missing or mapped to null, which
    // keeps the flag non-null for the ImmutableMap calls in getData and updateAllSystemMsgStatus.
    systemMsgFlag = getBundle().getString("systemMsgFlag", "0");
    setTitle("鲜花消息");

    initView();

    getData();
    AnnotationScanner.inject(this);
  }

  private void initView() {
    lvMyBloom = (XListView) rootView.findViewById(R.id.lv_my_upload_bloom);
    lvMyBloom.setPullRefreshEnable(true);
    lvMyBloom.setPullLoadEnable(true);
    lvMyBloom.setXListViewListener(new XListView.IXListViewListener() {

      @Override
      public void onRefresh() {
        pageNum = 1;
        getData();
        // Re-enables load-more, which an empty later page may have turned off; with pageNum back
        // at 1, paging starts over.
        lvMyBloom.setPullLoadEnable(true);
      }

      @Override
      public void onLoadMore() {
        // pageNum is increased before the request and rolled back on failure, so a failed load
        // is retried on the next try.
        pageNum ++;
        getData();
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  private void getData() {
    showLoading2("");
    Map<String, String> params = ImmutableMap.of("nurseId", CacheUtil.getUserId(),
        "systemMsgFlag", systemMsgFlag, "pageNum", String.valueOf(pageNum), "pageSize", String.valueOf(pageSize));
    HttpUtil.sendGetRequest(this, GET_MY_Bloom, params, false,
        new HttpStringCallback<String>() {
          @Override
          public void onFailed(HttpException error, String msg) {
            // The guard keeps pageNum at least 1, so a failed first load or refresh stays on page
            // 1.
            if (pageNum > 1) {
              pageNum--;
            }
            lvMyBloom.stopRefresh();
            lvMyBloom.stopLoadMore();
            dismissProgressDialog();
            showToast(msg);
          }

          @Override
          public void onSucceed(BaseResult result) {
            lvMyBloom.stopLoadMore();
            lvMyBloom.stopRefresh();
            dismissProgressDialog();
            if (result.isSuccess()) {
              // Each successful page triggers a mark-read request for the whole flag; its failure
              // is ignored, so no broadcast is sent then.
              updateAllSystemMsgStatus();
              List<BusinessReceivePushMessage> list = result.toArray(BusinessReceivePushMessage.class, "result");
              // Page 1, or any page loaded before an adapter exists, builds a new adapter. When it
              // is empty, the list is hidden and the no-data view is shown; otherwise the list is
              // shown again.
              if (pageNum == 1 || adapter == null) {
                adapter = new MyFlowerListAdapter(
                    MessageCenterFlowerActivity.this, list);
                lvMyBloom.setAdapter(adapter);
                if (BaseUtil.isEmpty(list)) {
                  AbstractNoDataHandler.ViewHelper.show(MessageCenterFlowerActivity.this);
                  lvMyBloom.setVisibility(View.GONE);
                } else {
                  AbstractNoDataHandler.ViewHelper.hide(MessageCenterFlowerActivity.this);
                  lvMyBloom.setVisibility(View.VISIBLE);
                }
              } else {
                // Later pages are appended to the adapter's list, and an empty page means no more
                // entries, so load-more is switched off.
                if (!BaseUtil.isEmpty(list)) {
                  adapter.getData().addAll(list);
                  adapter.notifyDataSetChanged();
                } else {
                  lvMyBloom.setPullLoadEnable(false);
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
   * MessageCenterActivity registers for this action and refetches its list when it arrives.
   */
  private void sendReloadMsgCenterBroadcast() {
    Intent intent = new Intent();
    intent.setAction("RELOAD_MESSAGE_CENTER");
    manager.sendBroadcast(intent);
  }
}
