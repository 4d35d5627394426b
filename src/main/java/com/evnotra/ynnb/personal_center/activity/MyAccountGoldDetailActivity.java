/*
 * Shows the user's balance and a paged list of balance movements, and starts the withdrawal flow.
 * setUpUI reads the balance text passed in the intent, and initViews sets paging to page 1 with 20
 * rows. initview then fires two independent GET requests: initMyCoin for the current balance and
 * getData for the movement list. pageNum, listData and adapter are shared by getData, the
 * pull-to-refresh and load-more callbacks, and onActivityResult, which all reset or advance the
 * page and call getData again. Tapping the withdrawal row first checks the payment binding, then
 * opens either the withdrawal screen or a prompt to bind an account.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.annotation.NoData;
import com.evnotra.ynnb.personal_center.adapter.MyAccountGoldDetailAdapter;
import com.evnotra.ynnb.ui.view.AlertDialog;
import com.evnotra.ynnb.ui.xlistview.XListView;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.AlipayAccountVO;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.FindFundsDetailRespDTO;
import com.evnotra.ynnb.vo.FindFundsRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：我的账户=》余额明细
 */
@ActionLog(currentId = "302")
@NoData(bottomViewId = R.id.rl_withdrawals,
        topViewId = R.id.ll1,
        drawable = R.drawable.empty_render_05,
        tips = R.string.empty_render_tips_10)
public class MyAccountGoldDetailActivity extends BaseActivity implements OnClickListener {
    private RelativeLayout rlWithdrawals;//rl_withdrawals
    private XListView lv_coninDetail;//lv_coninDetail
    private TextView tvSurplus;//余额
    private TextView tvEmpty;
    /**
     * Starts as the "strMoney" intent extra so the header shows something before the network
     * answers; initMyCoin later replaces it with the formatted server balance.
     */
    private String strMoney;
    private View view;
   private String GET_JUDGE_BIND = Constants.USER_CENTER_HOST+"/userCentral-web/user/alipayRest/judgeBindAlipay";
	private String GET_MY_GOIN_COUNT= Constants.TRADE_CENTER_HOST+"/trade-center-web/tradecenter/app/funds";


    private String GET_COIN_DATAIL = Constants.TRADE_CENTER_HOST + "/trade-center-web/tradecenter/app/funds/detail/list";

    /**
     * Rows of the most recent page only; getData replaces it on every successful response.
     */
    private    List<FindFundsDetailRespDTO> results = new ArrayList<>();

    /**
     * Accumulated rows across loaded pages; the adapter is built on this same list, so appending
     * to it and calling notifyDataSetChanged is enough to show the next page.
     */
    private  List<FindFundsDetailRespDTO>    listData   = new ArrayList<>();

    private     MyAccountGoldDetailAdapter  adapter;

    /**
     * One-based page index sent to the server; 1 means a fresh load that replaces listData, and
     * anything higher appends.
     */
    private    int pageNum;

    private  int pageSize;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        view = LayoutInflater.from(this).inflate(R.layout.activity_account_gold_detail, null);
        setContentView(view);
        // getStringExtra returns null when the caller passed no such extra; the value is shown
        // as-is until initMyCoin succeeds.
        strMoney = getIntent().getStringExtra("strMoney");
        initViews();
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        setTitle("余额明细");
        rlWithdrawals = (RelativeLayout) findViewById(R.id.rl_withdrawals);
        lv_coninDetail = (XListView) view.findViewById(R.id.lv_coninDetail);
        tvSurplus = (TextView) findViewById(R.id.tv_surplus);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        rlWithdrawals.setOnClickListener(this);
        // Paging starts at the first page with 20 rows per request; onRefresh and onActivityResult
        // reset pageNum to 1 the same way.
        pageNum = 1;

        pageSize = 20;

        initview();
    }

    @SuppressWarnings("deprecation")
    private void initview() {
        // Shows the passed-in balance right away; the request below overwrites it.
        tvSurplus.setText(strMoney);//账户余额

        initMyCoin();//初始化我的账户

        getData();

        lv_coninDetail.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from the first page and re-enables load-more, which getData
                // turns off once a page comes back empty.
                pageNum = 1;
                lv_coninDetail.setPullRefreshEnable(true);
                lv_coninDetail.setPullLoadEnable(true);
                getData();
                initMyCoin(); //初始化我的账户
            }

            @Override
            public void onLoadMore() {
                // pageNum is raised before the request and lowered again when the request fails,
                // so the next load-more asks for the same page.
                pageNum++;
                getData();
            }
        });
        lv_coninDetail.setPullLoadEnable(true);
    }

    /**
     * 获取剩余金额
     */
    public void initMyCoin() {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", CacheUtil.getUserId());
        params.put("fundType", "1");
        HttpUtil.sendGetRequest(this,GET_MY_GOIN_COUNT, params, false, new HttpStringCallback<String>() {
            // A failed balance request leaves the header text unchanged and shows no message.
            @Override
            public void onFailed(HttpException exeption, String msg) {


            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    FindFundsRespDTO vo = result.toObject(FindFundsRespDTO.class);
                    // balanceFee is divided by 100.0, so the server value is in hundredths: for
                    // example 12345 becomes 123.45, which formatMoneyNumber formats before the
                    // currency sign is prefixed.
                    strMoney = "¥" +StringUtils.formatMoneyNumber(vo.getBalanceFee()/100.0);
                    tvSurplus.setText(strMoney);

                } else {
                    showToast(result.getErrMsg());
                }

            }
        });
    }


    private void getData() {
    	// Both callbacks dismiss this dialog and also stop the list's refresh and load-more
    	// animations, so the list does not stay in a loading state after either outcome.
    	showLoading2("");
        Map<String,String> params = new HashMap<>();
        params.put("accountId", CacheUtil.getUserId());
        params.put("fundType", "1");
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        HttpUtil.sendGetRequest(this,GET_COIN_DATAIL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exeption, String msg) {
            	lv_coninDetail.stopLoadMore();
            	lv_coninDetail.stopRefresh();
            	dismissProgressDialog();
                // Only pages after the first are rolled back, so a failed first load keeps pageNum
                // at 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                showToast(msg);

            }

            @Override
            public void onSucceed(BaseResult result) {
            	dismissProgressDialog();
            	lv_coninDetail.stopLoadMore();
            	lv_coninDetail.stopRefresh();
                if (result.isSuccess()) {
                    tvEmpty.setVisibility(View.GONE);
                   	// The rows are read from the "result" field of the response.
                   	results = result.toArray(FindFundsDetailRespDTO.class, "result");


                      if (pageNum == 1) {
                        // An empty first page means the account has no movements: load-more is
                        // switched off and the empty-state text is shown.
                        if (BaseUtil.isEmpty(results)) {
                        	lv_coninDetail.setPullLoadEnable(false);
                        	tvEmpty.setVisibility(View.VISIBLE);
                        }else
                        {
                        	listData.clear();
                            listData.addAll(results);
                            // A new adapter is created for each first page, so a refresh drops
                            // whatever pages were appended before.
                            adapter=new MyAccountGoldDetailAdapter(MyAccountGoldDetailActivity.this,   listData);
                        	lv_coninDetail.setAdapter(adapter);
                        }

                    } else {//pageNum>1的情况
                    	// An empty later page marks the end of the list, so load-more is switched
                    	// off; this branch relies on an adapter created by a non-empty first page.
                    	if(BaseUtil.isEmpty(results))
                    	{
                    		lv_coninDetail.setPullLoadEnable(false);
                    	}else {
                    		listData.addAll(results);
                            adapter.notifyDataSetChanged();

                        }
                    }
                } else if (pageNum > 1) { //end of success
                    pageNum--;
                }
            }
        });
    }

    /**
     * 绑定支付宝提示弹框
     */
    public void toBindAliPay(){
        // Shown when the binding check does not succeed; the positive button opens the screen for
        // entering an Alipay account, while the negative one only closes the dialog.
        final AlertDialog alertDialog = new AlertDialog(this).setDisplayMsg("请绑定支付宝", "请先绑定您的支付宝账户，资金将提现到您的支付宝账户", false);
        alertDialog.setNegative("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setPositive("绑定支付宝", new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                TransitionUtil.startActivity(MyAccountGoldDetailActivity.this, InputAlipayActivity.class);
            }
        });
        alertDialog.show();
    }


    /**
     * 判断 是否绑定支付宝
     */

    private void judgeBindAlipay(){

        showLoading2("");
        Map<String,String> params = new HashMap<>();
        // The user id is sent under the key "useId".
        params.put("useId", CacheUtil.getUserId());
        HttpUtil.sendGetRequest(this, GET_JUDGE_BIND, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                // Any non-success result, not just a missing binding, leads to the bind prompt. On
                // success the bound account's mobile number is passed to the withdrawal screen,
                // which is started with request code 100 so onActivityResult can recognise its
                // return.
                if (result.isSuccess()) {
                    AlipayAccountVO vo = result.toObject(AlipayAccountVO.class);

                    //提现页面数据
                    Bundle bundle = new Bundle();
                    bundle.putString("alipayMobile", vo.getAlipayMobile());
                    TransitionUtil.startActivityForResult(MyAccountGoldDetailActivity.this, WithdrawalActivity.class, bundle, 100);
                } else {
                    toBindAliPay();//无支付宝账户
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the withdrawal screen with result code 100 triggers a reload; it
        // repeats the pull-to-refresh steps so both balance and list are fetched again.
        if (requestCode == 100 && resultCode == 100) {
            pageNum = 1;
            lv_coninDetail.setPullRefreshEnable(true);
            lv_coninDetail.setPullLoadEnable(true);
            getData();
            initMyCoin();
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_withdrawals:
                judgeBindAlipay();
                break;
            default:
                break;
        }
    }
}
