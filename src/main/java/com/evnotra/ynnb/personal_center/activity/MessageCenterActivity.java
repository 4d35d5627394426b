/*
 * Builds the message center list by merging two message feeds and showing them newest first.
 * getData asks the GET_MESSAGE_SORT_FROM_CARE endpoint for several system message flags. Whether
 * that succeeds or fails, it chains into getDataFromTrain, which adds the
 * GET_MESSAGE_SORT_FROM_TRAIN entries and then calls setAdapterData to merge, sort and display
 * them. Both requests skip entries whose msgType is 1 and tag each kept entry with its source: 1
 * for the first request and 2 for the second. The list reloads on each resume, on pull-to-refresh
 * and on a RELOAD_MESSAGE_CENTER local broadcast, and leaving the screen reports whether any entry
 * is still unread.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.personal_center.adapter.MessageCenterAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.ConstantUrls;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.ReceivePushMessageVO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ActionLog(currentId = "305")
@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_01)
public class MessageCenterActivity extends BaseActivity {

  private String                      GET_MESSAGES_LIST_URL = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX
                                            + "/businessRecevicePushMessage/getNoReadNumAndLatestNews";
  private LocalBroadcastManager       manager;
  private View                        rootView;
  private XListView                   xListView;
  /**
   * allData is the list handed to the adapter and is rebuilt from imData and data on each
   * setAdapterData call, so it only ever holds the merged, sorted view.
   */
  private List<ReceivePushMessageVO>  allData = new ArrayList<ReceivePushMessageVO>();
  private List<ReceivePushMessageVO>  imData  = new ArrayList<ReceivePushMessageVO>();
  /**
   * data collects the entries of both requests for one load; it is cleared only when the first
   * request succeeds.
   */
  private List<ReceivePushMessageVO>  data    = new ArrayList<ReceivePushMessageVO>();
  private MessageCenterAdapter        adapter;

  private ReloadMessagesBroadcastReceiver reloadMessagesBroadcastReceiver;

  /**
   * Orders messages newest first, so getDate must be non-null for each entry. For lhs at 5000 ms
   * and rhs at 3000 ms the difference is 2000, which is positive, so -1 is returned and lhs sorts
   * ahead. Only the sign of the long difference is used, so it is never narrowed to an int.
   */
  private static Comparator<ReceivePushMessageVO> comp = new Comparator<ReceivePushMessageVO>() {
    @Override
    public int compare(ReceivePushMessageVO lhs, ReceivePushMessageVO rhs) {
      long result = lhs.getDate().getTime() - rhs.getDate().getTime();
      return result == 0 ? 0 : (result > 0 ? -1 : 1);
    }
  };

  public MessageCenterActivity() {
    super();
    // The receiver is created here so the same instance is registered in setUpUI and unregistered
    // in onDestroy.
    this.reloadMessagesBroadcastReceiver = new ReloadMessagesBroadcastReceiver();
  }

  @Override
  public void setUpUI(Bundle savedInstanceState) {
    rootView = LayoutInflater.from(this).inflate(R.layout.activity_message_center, null);
    setContentView(rootView);
    setTitle("消息中心");
    initViews();
    getBackView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    AnnotationScanner.inject(this);

    // The comment and flower screens send RELOAD_MESSAGE_CENTER after marking messages read, and
    // the receiver answers by refetching so the unread counts shown here catch up.
    manager = LocalBroadcastManager.getInstance(this);
    manager.registerReceiver(this.reloadMessagesBroadcastReceiver, new IntentFilter(
        "RELOAD_MESSAGE_CENTER"));
  }

  private void initViews() {
    xListView = (XListView) findViewById(R.id.activity_message_center_xlistview_msg);
    xListView.setPullRefreshEnable(true);
    // Load-more stays off because neither request sends paging parameters, which is why onLoadMore
    // is empty.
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

  @Override
  protected void onResume() {
    super.onResume();
    // setUpUI does not load data itself, so this call also covers the first display.
    getData();
  }

  private void getData() {
    showLoading2("");
    // Guava's ImmutableMap rejects null values, so CacheUtil.getUserId must return non-null or the
    // map throws before any request is sent.
    ImmutableMap<String, String> params = ImmutableMap.of("nurseId", CacheUtil.getUserId(),
        "systemMsgFlag", "0,1,2,3,7,11");
    HttpUtil.sendGetRequest(this, ConstantUrls.GET_MESSAGE_SORT_FROM_CARE, params, false,
        new HttpStringCallback<String>() {
          @Override
          public void onFailed(HttpException error, String msg) {
            dismissProgressDialog();
            // The second request still runs when this one fails, so its entries can still be
            // shown.
            getDataFromTrain();
          }

          @Override
          public void onSucceed(BaseResult result) {
            dismissProgressDialog();
            getDataFromTrain();
            if (result.isSuccess()) {
              data.clear();
              List<ReceivePushMessageVO> messageList = result
                  .toArray(ReceivePushMessageVO.class);
              for (ReceivePushMessageVO vo : messageList) {
                if (vo.getMsgType() == 1) {
                  continue;
                }
                vo.setFromServer(1);
                data.add(vo);
              }
            } else {
              showToast(result.getErrMsg());
            }
          }
        });
  }

  private void getDataFromTrain() {
    showLoading2("");
    Map<String, String> params = new HashMap<String, String>();
    params.put("nurseId", CacheUtil.getUserId());
    HttpUtil.sendGetRequest(this, ConstantUrls.GET_MESSAGE_SORT_FROM_TRAIN, params, false,
        new HttpStringCallback<String>() {
          @Override
          public void onFailed(HttpException error, String msg) {
            dismissProgressDialog();
            // setAdapterData also runs on failure, so whatever data already holds is displayed and
            // the refresh indicator is stopped either way.
            xListView.stopRefresh();
            setAdapterData();
          }

          @Override
          public void onSucceed(BaseResult result) {
            dismissProgressDialog();
            xListView.stopRefresh();
            if (result.isSuccess()) {
              List<ReceivePushMessageVO> messageList = result
                  .toArray(ReceivePushMessageVO.class);

              for (ReceivePushMessageVO vo : messageList) {
                if (vo.getMsgType() == 1) {
                  continue;
                }
                vo.setFromServer(2);
                data.add(vo);
              }
            } else {
              showToast(result.getErrMsg());
            }
            setAdapterData();
          }
        });
  }

  private void parseIMData() {
    imData.clear();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    manager.unregisterReceiver(reloadMessagesBroadcastReceiver);
  }

  /**
   * Rebuilds allData as imData followed by data, sorts it with comp, then creates the adapter on
   * first use or hands it the new list and notifies it. With two entries tagged 1 and three tagged
   * 2, allData ends with five entries ordered only by date.
   */
  private void setAdapterData() {
    if (!BaseUtil.isEmpty(allData))
      allData.clear();
    if (!BaseUtil.isEmpty(imData))
      allData.addAll(imData);
    if (!BaseUtil.isEmpty(data))
      allData.addAll(data);

    if (adapter == null) {
      if (!BaseUtil.isEmpty(allData)) {
        Collections.sort(allData, comp);
      }
      adapter = new MessageCenterAdapter(this, allData);
      xListView.setAdapter(adapter);
    } else {
      if (!BaseUtil.isEmpty(allData)) {
        Collections.sort(allData, comp);
      }
      adapter.setNeedData(allData);
      adapter.notifyDataSetChanged();
    }
  }

  private void requestYXMessages() {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
      }
    }, 250);
  }

  private void registerObservers(boolean register) {
  }

  class ReloadMessagesBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      getData();
    }
  }

  @Override
  public void onBackPressed() {
    boolean haveNewMsg = false;
    for (ReceivePushMessageVO vo : allData) {
      // One entry with noReadNum above 0 is enough, so the loop stops at the first one.
      if (vo.getNoReadNum() > 0) {
        haveNewMsg = true;
        break;
      }
    }
    Intent intent = new Intent();
    intent.putExtra("haveNewMsg", haveNewMsg);
    // Result code 100 with the haveNewMsg extra tells the calling screen whether unread messages
    // remain.
    setResult(100, intent);
    finish();
    LogUtils.e("回去告诉，个人中心要不要显示红点" + haveNewMsg);
  }
}
