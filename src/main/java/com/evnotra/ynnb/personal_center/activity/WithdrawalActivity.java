/*
 * Withdraws part of the user's balance to the payment account given in the alipayMobile extra.
 * getBalance loads the withdrawable balance in cents, and the submit button runs postWithdrawal,
 * which turns the typed amount into cents, checks it against that balance and posts it.
 */
package com.evnotra.ynnb.personal_center.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.evnotra.ynnb.vo.FindFundsRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 余额提现到已绑定的支付宝账户（extra alipayMobile）。提现成功后以结果码 100 返回，余额明细页据此刷新。
 */
public class WithdrawalActivity extends BaseActivity implements View.OnClickListener {

    private String GET_MY_GOIN_COUNT = Constants.TRADE_CENTER_HOST + "/trade-center-web/tradecenter/app/funds";
    private String POST_WITHDRAWAL = Constants.TRADE_CENTER_HOST + "/trade-center-web/tradecenter/app/funds/withdraw";//提现到支付宝

    private String alipayMobile;
    /** 可提现余额，分 */
    private long balanceFee;
    private TextView tvBalance;
    private EditText edtMoney;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // A missing account extra becomes an empty string, and that is what the label shows and
        // the request sends.
        alipayMobile = getBundle().getString("alipayMobile", "");
        setContentView(R.layout.activity_withdrawal);
        initView();
        setTitle("提现");
        getBalance();
    }

    private void initView() {
        TextView tvAccount = (TextView) findViewById(R.id.tv_account);
        tvAccount.setText("提现到支付宝账户：" + alipayMobile);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        edtMoney = (EditText) findViewById(R.id.edt_money);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * 获取可提现余额
     */
    private void getBalance() {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", CacheUtil.getUserId());
        params.put("fundType", "1");
        HttpUtil.sendGetRequest(this, GET_MY_GOIN_COUNT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    FindFundsRespDTO vo = result.toObject(FindFundsRespDTO.class);
                    // The server value is cast to long cents and divided by 100.0 for display, so
                    // 12345 is shown as 123.45 before formatting.
                    balanceFee = (long) vo.getBalanceFee();
                    tvBalance.setText("可提现余额：¥" + StringUtils.formatMoneyNumber(balanceFee / 100.0));
                } else {
                    // On failure balanceFee stays as before, 0 if it never loaded.
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    private void postWithdrawal() {
        String money = edtMoney.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            showToast("请输入提现金额");
            return;
        }
        long fee;
        // The amount is in yuan; moving the point two places gives cents, so "12.5" becomes 1250.
        // longValue drops any digits past the second decimal, so "1.239" becomes 123. Text that is
        // not a number throws NumberFormatException.
        try {
            // 元转换为分
            fee = new BigDecimal(money).movePointRight(2).longValue();
        } catch (NumberFormatException e) {
            showToast("请输入正确的金额");
            return;
        }
        // Rejects zero and negative amounts, including amounts under one cent such as "0.001",
        // which become 0.
        if (fee <= 0) {
            showToast("请输入正确的金额");
            return;
        }
        // balanceFee is 0 until getBalance succeeds, so every amount is rejected before the
        // balance has loaded.
        if (fee > balanceFee) {
            showToast("提现金额不能大于可提现余额");
            return;
        }
        showLoading2("正在提交...");
        Map<String, String> params = new HashMap<>();
        params.put("accountId", CacheUtil.getUserId());
        // The amount is sent as a whole number of cents.
        params.put("fee", String.valueOf(fee));
        params.put("alipayMobile", alipayMobile);
        HttpUtil.sendPostRequest(this, POST_WITHDRAWAL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    showToast("提现申请已提交");
                    // Result code 100 tells the calling page to refresh its balance list.
                    setResult(100);
                    finish();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The submit button is the only view given this listener, so every click is a withdrawal
        // attempt.
        postWithdrawal();
    }
}
