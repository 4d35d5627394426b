/*
 * Shows the signed-in user's gold coin balance and links to the recharge screen. setUpUI inflates
 * the layout and binds the views with a starting value of 0. It then requests the balance by
 * account id, and the response callback writes the parsed number into both the coinNumber field
 * and tv_coinNumber. onResume requests the balance again, and the button opens
 * IconRechargeActivity.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.Map;

public class MyGoldCoinActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_coinNumber;
    private Button btn_buyCoin ;

    /**
     * Balance endpoint, queried by GET with the user id sent as accountId.
     */
    private String GET_MY_GOLD_COUNT = Constants.HTTP_REQUEST_PREFIX+"/care-nurse/account/gold/count";

    private View rootView;

    private float coinNumber = 0;
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Inflated once and kept in rootView, so a later setUpUI call reuses the same view tree
        // instead of inflating a new one.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_my_goldcoin, null);
        }

         setContentView(rootView);
        setTitle("天使钻账户");
        initView();
        initMyGoldCoin();
    }

    /** 初始化控件 */
    private void initView() {
        tv_coinNumber = (TextView) findViewById(R.id.tv_coinNumber);
        btn_buyCoin = (Button) findViewById(R.id.btn_buyCoin);
        // String.valueOf(0f) gives "0.0", which stays on screen until the balance request returns.
        tv_coinNumber.setText(String.valueOf(coinNumber));
        btn_buyCoin.setOnClickListener(this);
    }

    /** 获取 天使钻余额 */
    private void initMyGoldCoin() {
        Map<String,String> map = ImmutableMap.of("accountId", CacheUtil.getUserId());

        HttpUtil.sendGetRequest(this, GET_MY_GOLD_COUNT, map, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()){
                    // A null data field is treated as a zero balance and shown as "0".
                    if (result.getData()==null){
                        tv_coinNumber.setText("0");
                    }else{
                        // Data must be a numeric string; for example "12.5" is parsed and shown as
                        // 12.5, while "12" is shown as 12.0 because a float is concatenated.
                        coinNumber = Float.parseFloat(result.getData());
                        tv_coinNumber.setText(""+coinNumber);
                    }
                } else {
                    Log.e("金币错误： " ,result.getErrMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_buyCoin :
                TransitionUtil.startActivity(this,IconRechargeActivity.class);
                    break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance each time the screen comes back to the front, for example after
        // returning from the recharge screen.
        initMyGoldCoin();
    }
}
