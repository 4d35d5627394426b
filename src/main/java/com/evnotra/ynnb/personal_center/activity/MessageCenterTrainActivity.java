/*
 * Shows a paged list of training notifications for the cached user and marks that category as
 * read. setUpUI inflates the layout once, takes systemMsgFlag from the launch bundle, and calls
 * initView, which wires pull-to-refresh and load-more to getData and then requests page 1. getData
 * sends nurseId, systemMsgFlag, pageNum and pageSize. Its callbacks either build a new adapter or
 * append to the existing one, and every successful response also fires setAllMsgRead for the same
 * flag. The fields pageNum and adapter are shared between the list listener and the HTTP callbacks
 * and carry the paging state from one request to the next.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AbstractNoDataHandler;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.personal_center.adapter.MessageTrainAdapter;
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
 * 消息中心-培训通知列表
 */
@NoData(drawable = R.drawable.empty_render_07, tips = R.string.empty_render_tips_19)
public class MessageCenterTrainActivity extends BaseActivity {
    /**
     * Inflated only while null, so a repeated setUpUI call reuses the same view tree instead of
     * inflating again.
     */
    private View rootView;
    //5.培训
    private String systemMsgFlag = "5";
    private XListView xListView;
    /**
     * Stays null until the first successful response, then is reused for every later page until a
     * refresh replaces it.
     */
    private MessageTrainAdapter adapter;
    /**
     * 1-based page index. onRefresh sets it to 1 and onLoadMore adds 1. onFailed subtracts 1 only
     * when it is above 1, so a failed request never pushes it below 1.
     */
    protected int pageNum = 1;
    //默认每页显示的数量
    protected int pageSize = 10;

    @Override
    public void setUpUI(Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_message_center_train, null);
        }
        setContentView(rootView);
        // The bundle value replaces the field's initial value, with "5" used when the key is
        // absent. This one flag scopes both the list request and the mark-read request.
        systemMsgFlag = getBundle().getString("systemMsgFlag", "5");
        setTitle("培训通知");
        initView();
    }

    private void initView() {
        xListView = (XListView) findViewById(R.id.xlv_train_message);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the success callback replace the adapter instead of
                // appending to it.
                pageNum = 1;
                getData();
                // Load-more is switched back on here because an empty later page switches it off,
                // and only a refresh reverses that.
                xListView.setPullLoadEnable(true);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request and rolled back when it fails, so the
                // next load-more retries that page.
                pageNum += 1;
                getData();
            }
        });
        // Initial load of page 1, made once the listener is in place.
        getData();
    }

    private void getData() {
        showLoadingDiag("正在加载");
        // Guava's ImmutableMap.of throws on null values, so the cached user id must be non-null
        // here. The page numbers are sent as strings; for example, the second load-more sends
        // pageNum "3" and pageSize "10".
        Map<String, String> params = ImmutableMap.of("nurseId", CacheUtil.getUserId(), "systemMsgFlag", systemMsgFlag
                , "pageNum", String.valueOf(pageNum), "pageSize", String.valueOf(pageSize));
        HttpUtil.sendGetRequest(this, ConstantUrls.GET_TRAIN_MSG_LIST, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                // Example: load-more moves the page from 2 to 3, the request fails, and the page
                // returns to 2, so the next pull asks for 3 again. A failed page-1 refresh stays
                // at 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                dismissProgressDialog();
                // Both indicators are stopped because the callback cannot tell whether a refresh
                // or a load-more started the request.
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
                    // The read-all request goes out on every successful page before the items are
                    // parsed. It runs on its own, and its outcome does not change this list.
                    setAllMsgRead();
                    // The items are read from the "result" field of the response body.
                    List<BusinessReceivePushMessage> msgs = result.toArray(BusinessReceivePushMessage.class, "result");
                    // Page 1, or any page arriving before an adapter exists, replaces the adapter
                    // and decides whether the no-data view shows; later pages only append to it.
                    if (pageNum == 1 || adapter == null) {
                        adapter = new MessageTrainAdapter(MessageCenterTrainActivity.this, msgs);
                        xListView.setAdapter(adapter);
                        if (BaseUtil.isEmpty(msgs)) {
                            AbstractNoDataHandler.ViewHelper.show(MessageCenterTrainActivity.this);
                        } else {
                            AbstractNoDataHandler.ViewHelper.hide(MessageCenterTrainActivity.this);
                        }

                    } else {
                        if (BaseUtil.isEmpty(msgs)) {
                            // An empty later page is taken to mean there is nothing more, so
                            // pulling to load stops until the next refresh. pageNum stays at the
                            // empty page's number.
                            xListView.setPullLoadEnable(false);
                        } else {
                            // Appending relies on the adapter created above.
                            adapter.getData().addAll(msgs);
                            adapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    // The server reported an error: only its message is shown, and the list and
                    // adapter stay as they were.
                    showToast(result.getErrMsg());
                }

            }
        });
    }

    /**
     * 消息全部已读
     */
    private void setAllMsgRead() {
        // Carries the same nurseId and systemMsgFlag as the list request, so only this message
        // category is marked read.
        Map<String, String> params = ImmutableMap.of("nurseId", CacheUtil.getUserId(), "systemMsgFlag", systemMsgFlag);
        HttpUtil.sendPostRequest(this, ConstantUrls.SET_ALL_TRAIN_MSG_READ, params, false, new HttpStringCallback<String>() {
            // A failure here is dropped without any message to the user.
            @Override
            public void onFailed(HttpException exception, String msg) {

            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()){
                    // A successful mark-read is only logged; the screen does not change.
                    LogUtils.e("已读");
                }
            }
        });
    }
}
