package com.evnotra.ynnb.education_course.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evnotra.ynnb.R;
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

    /**
     * These fields are read back from the arguments in onCreate.
     */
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
        // Keeping the values in the arguments lets them come back when the framework recreates the
        // fragment. That is why only newInstance should build it.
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
        // Arguments are only set by newInstance. A fragment built any other way has none, and this
        // line throws.
        payMoney = args.getLong(ARG_PAY_MONEY);
        payBonus = args.getString(ARG_PAY_BONUS);
        orderId = args.getLong(ARG_ORDER_ID);
        courseType = args.getInt(ARG_COURSE_TYPE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A title-less window has to be requested before the dialog gets its content, which
        // happens after onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pay, container, false);
        ((TextView) root.findViewById(R.id.tv_pay_money)).setText("¥" + StringUtils.formatMoneyNumber(payMoney / 100.0));
        rgPayType = (RadioGroup) root.findViewById(R.id.rg_pay_type);
        // 订单没有积分价格时不能用积分支付
        if (!TextUtils.isEmpty(payBonus)) {
            RadioButton rbBonus = (RadioButton) root.findViewById(R.id.rb_bonus);
            rbBonus.setText("积分支付（" + payBonus + "）");
            rbBonus.setVisibility(View.VISIBLE);
        }
        // Balance starts checked, so a payment type is always selected when the pay button is
        // pressed.
        rgPayType.check(R.id.rb_balance);
        root.findViewById(R.id.btn_pay).setOnClickListener(this);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog exists by onStart. Full width and bottom gravity dock it to the bottom edge.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        int checked = rgPayType.getCheckedRadioButtonId();
        // Any id other than WeChat, Alipay or bonus, including -1, pays by balance.
        int payType = checked == R.id.rb_wechat ? PAY_BY_WECHAT : checked == R.id.rb_alipay ? PAY_BY_ALIPAY
                : checked == R.id.rb_bonus ? PAY_BY_BONUS : PAY_BY_BALANCE;
        // The host shows this dialog from a BaseActivity; PayMethod reports results through it.
        PayMethod payMethod = new PayMethod((BaseActivity) getActivity(), courseType, orderId, payMoney, payBonus);
        payMethod.pay(payType);
        // The dialog closes right after payment starts. The outcome is reported through the
        // activity, not here.
        dismiss();
    }
}
