package com.evnotra.ynnb.education_course.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.education_course.util.PayMethod;
import com.evnotra.ynnb.utils.StringUtils;

/**
 * 支付方式选择窗口：显示订单金额，让用户选择余额、微信、支付宝或积分支付，确认后由 PayMethod 发起支付。
 * 金额以分为单位传入，原样交给 PayMethod。
 */
public class PayFragment extends DialogFragment implements View.OnClickListener {

    private static final String ARG_PAY_MONEY = "payMoney";
    private static final String ARG_PAY_BONUS = "payBonus";
    private static final String ARG_ORDER_ID = "orderId";
    private static final String ARG_COURSE_TYPE = "courseType";

    /** PayMethod 的支付方式：1 余额，2 微信，3 支付宝，4 积分 */
    private static final int PAY_BY_BALANCE = 1;
    private static final int PAY_BY_WECHAT = 2;
    private static final int PAY_BY_ALIPAY = 3;
    private static final int PAY_BY_BONUS = 4;

    private long payMoney;
    private String payBonus;
    private long orderId;
    private int courseType;

    private RadioGroup rgPayType;

    /**
     * @param payMoney   现金价格，分
     * @param payBonus   积分价格（带单位的文字），为空时不能用积分支付
     * @param orderId    订单 id
     * @param courseType 1 课程，2 培训
     */
    public static PayFragment newInstance(long payMoney, String payBonus, long orderId, int courseType) {
        PayFragment fragment = new PayFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PAY_MONEY, payMoney);
        args.putString(ARG_PAY_BONUS, payBonus);
        args.putLong(ARG_ORDER_ID, orderId);
        args.putInt(ARG_COURSE_TYPE, courseType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        payMoney = args.getLong(ARG_PAY_MONEY);
        payBonus = args.getString(ARG_PAY_BONUS);
        orderId = args.getLong(ARG_ORDER_ID);
        courseType = args.getInt(ARG_COURSE_TYPE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = dp(16);
        root.setPadding(padding, padding, padding, padding);

        TextView tvTitle = new TextView(getActivity());
        tvTitle.setText("选择支付方式");
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvMoney = new TextView(getActivity());
        tvMoney.setText("¥" + StringUtils.formatMoneyNumber(payMoney / 100.0));
        tvMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        tvMoney.setTextColor(Color.parseColor("#FF6600"));
        tvMoney.setGravity(Gravity.CENTER);
        tvMoney.setPadding(0, dp(12), 0, dp(12));
        root.addView(tvMoney, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rgPayType = new RadioGroup(getActivity());
        rgPayType.setOrientation(RadioGroup.VERTICAL);
        addPayType(PAY_BY_BALANCE, "余额支付");
        addPayType(PAY_BY_WECHAT, "微信支付");
        addPayType(PAY_BY_ALIPAY, "支付宝支付");
        // 订单没有积分价格时不能用积分支付
        if (!TextUtils.isEmpty(payBonus)) {
            addPayType(PAY_BY_BONUS, "积分支付（" + payBonus + "）");
        }
        rgPayType.check(PAY_BY_BALANCE);
        root.addView(rgPayType, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button btnPay = new Button(getActivity());
        btnPay.setText("确认支付");
        btnPay.setTextColor(Color.WHITE);
        btnPay.setBackgroundColor(Color.parseColor("#55A3E6"));
        btnPay.setOnClickListener(this);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.topMargin = dp(16);
        root.addView(btnPay, btnParams);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    private void addPayType(int payType, String name) {
        RadioButton rb = new RadioButton(getActivity());
        rb.setId(payType);
        rb.setText(name);
        rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rb.setTextColor(Color.parseColor("#333333"));
        rb.setPadding(dp(8), dp(10), dp(8), dp(10));
        rgPayType.addView(rb, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        int payType = rgPayType.getCheckedRadioButtonId();
        // The host shows this dialog from a BaseActivity; PayMethod reports results through it.
        PayMethod payMethod = new PayMethod((BaseActivity) getActivity(), courseType, orderId, payMoney, payBonus);
        payMethod.pay(payType);
        dismiss();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
