/*
 * Shows the nurse's flower records in a pull-to-refresh list, topped by a header with the flower
 * total. getData requests the detail for the current user id. On success it stores the total,
 * builds a new adapter over the returned list and rebuilds the header. On failure it shows the
 * message and still rebuilds the header with the last known total. Loading more is switched off,
 * so after the first request from setUpUI a pull down is the only way to reload.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.AnnotationScanner;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.personal_center.adapter.MyBloomAdapter;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.BloomClassVO;
import com.evnotra.ynnb.vo.BloomVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的鲜花
 *
 */
@NoData(drawable = R.drawable.empty_render_03, tips = R.string.empty_render_tips_08)
public class MyBloomActivity extends BaseActivity {

    /**
     * Requested with GET carrying nurseId; a successful reply is read as one BloomClassVO holding
     * both the list and the total.
     */
    private String GET_MY_Bloom = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/account/flower/flowerDetail";

    private MyBloomAdapter adapter;

    //上拉加载，下拉刷新
    private XListView lvMyBloom;

    private View rootView;

    private BloomClassVO bloomVo;


    private List<BloomVO> listData = new ArrayList<BloomVO>();

    private RelativeLayout headerViewBloom;

    private TextView tvBloomCount;


    /**
     * Last total received; it starts empty, so the header shows "0" until a response provides one.
     */
    private String bloomTotal = "";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = getLayoutInflater().inflate(R.layout.activity_my_bloom, null);
        setContentView(rootView);
        setTitle("我的鲜花");
        initView();
        getData();
        AnnotationScanner.inject(this);
    }

    private void initView() {
        lvMyBloom = (XListView) rootView.findViewById(R.id.lv_my_upload_bloom);
        lvMyBloom.setPullLoadEnable(false);  //设置可以下拉刷新，不能上拉刷新
        lvMyBloom.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Each refresh keeps load-more off and pull refresh on before reloading.
                lvMyBloom.setPullLoadEnable(false);
                lvMyBloom.setPullRefreshEnable(true);
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /*
    获取我的鲜花
     */
    private void getData() {
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CacheUtil.getUserId());
        HttpUtil.sendGetRequest(this, GET_MY_Bloom, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                // Both list animations are stopped on failure and on success, so a pull-to-refresh
                // never stays spinning.
                lvMyBloom.stopLoadMore();
                lvMyBloom.stopRefresh();
                dismissProgressDialog();
                showToast(msg);
                initHead();
            }

            @Override
            public void onSucceed(BaseResult result) {
                lvMyBloom.stopLoadMore();
                lvMyBloom.stopRefresh();
                dismissProgressDialog();
                // An unsuccessful reply keeps the old adapter and header.
                if (result.isSuccess()) {
                    bloomVo = result.toObject(BloomClassVO.class);
                    bloomTotal = bloomVo.getTotal();
                    // A fresh adapter is created for each response and given the total as well as
                    // the list.
                    adapter = new MyBloomAdapter(MyBloomActivity.this, bloomVo.getList(), bloomVo.getTotal());
                    lvMyBloom.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    initHead();
                }
            }
        });
    }

    //设置HeaderView
    private void initHead() {
        // The previous header is removed before a new one is inflated and added, so repeated
        // refreshes or failures leave a single header.
        lvMyBloom.removeHeaderView(headerViewBloom);
        headerViewBloom = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_head_bloom, null);
        tvBloomCount = (TextView) headerViewBloom.findViewById(R.id.tv_bloom_count);
        // When BaseUtil.isEmpty reports the total as empty, "0" is shown instead.
        if (BaseUtil.isEmpty(bloomTotal)) {
            tvBloomCount.setText("0");
        } else {
            tvBloomCount.setText(bloomTotal);
        }
        lvMyBloom.addHeaderView(headerViewBloom);
    }

}
