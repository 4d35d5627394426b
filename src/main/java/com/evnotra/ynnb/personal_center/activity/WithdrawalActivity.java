package com.evnotra.ynnb.personal_center.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
        alipayMobile = getBundle().getString("alipayMobile", "");
        setContentView(buildView());
        setTitle("提现");
        getBalance();
    }

    private View buildView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(16);
        root.setPadding(padding, padding, padding, padding);

        TextView tvAccount = new TextView(this);
        tvAccount.setText("提现到支付宝账户：" + alipayMobile);
        tvAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvAccount.setTextColor(Color.parseColor("#333333"));
        root.addView(tvAccount, matchWrap());

        tvBalance = new TextView(this);
        tvBalance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvBalance.setTextColor(Color.parseColor("#999999"));
        tvBalance.setPadding(0, dp(12), 0, dp(12));
        root.addView(tvBalance, matchWrap());

        edtMoney = new EditText(this);
        edtMoney.setHint("请输入提现金额");
        edtMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        root.addView(edtMoney, matchWrap());

        Button btnSubmit = new Button(this);
        btnSubmit.setText("确认提现");
        btnSubmit.setTextColor(Color.WHITE);
        btnSubmit.setBackgroundColor(Color.parseColor("#55A3E6"));
        btnSubmit.setOnClickListener(this);
        LinearLayout.LayoutParams params = matchWrap();
        params.topMargin = dp(24);
        root.addView(btnSubmit, params);
        return root;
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
                    balanceFee = (long) vo.getBalanceFee();
                    tvBalance.setText("可提现余额：¥" + StringUtils.formatMoneyNumber(balanceFee / 100.0));
                } else {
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
        try {
            // 元转换为分
            fee = new BigDecimal(money).movePointRight(2).longValue();
        } catch (NumberFormatException e) {
            showToast("请输入正确的金额");
            return;
        }
        if (fee <= 0) {
            showToast("请输入正确的金额");
            return;
        }
        if (fee > balanceFee) {
            showToast("提现金额不能大于可提现余额");
            return;
        }
        showLoading2("正在提交...");
        Map<String, String> params = new HashMap<>();
        params.put("accountId", CacheUtil.getUserId());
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
        postWithdrawal();
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
