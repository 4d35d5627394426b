/*
 * Shows toasts: plain text messages through one reused Toast, and custom-layout toasts for points
 * gained and for payment success. Two static fields keep Toast instances between calls, so a later
 * call may update or replace what an earlier call is showing. showToast sets mToast, and the
 * points toasts check mToast before reusing the second instance.
 */
package com.evnotra.ynnb.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.ynnb.NurseApplicationContext;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.ui.view.RiseNumberTextView;

public class CustomToast {
    /**
     * Created by the first text toast and then kept. Later calls only change its text and show it
     * again, so a new message replaces the current one instead of queuing behind it.
     */
    private static Toast mToast;
    private static Toast toast;

    public static void showToast(Context context, String text, int duration) {
        if (mToast != null) {
            mToast.setText(text);
        } else {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showToast(Context context, int strId, int duration) {
        // Resolves the string resource through the context, then delegates to the text overload.
        showToast(context, context.getString(strId), duration);
    }

    /**
     * 提问成功获取积分Toast
     *
     * @param context 当前上下文
     * @param number  获取积分数目
     */
    @Deprecated
    public static void showUpToastOld(Activity context, int number) {
        LayoutInflater inflater = context.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_up_integral, (ViewGroup) context.findViewById(R.id.llToast));

        RiseNumberTextView tv_UpNumber = (RiseNumberTextView) layout.findViewById(R.id.tv_UpNumber);
        ImageView ivBgFive = (ImageView) layout.findViewById(R.id.iv_bg_five);
        ImageView ivBgOne = (ImageView) layout.findViewById(R.id.iv_bg_one);

        // Exactly 1 point shows the single background. Any other value, including 0 or a negative
        // number, shows the other background.
        if (number == 1) {
            ivBgOne.setVisibility(View.VISIBLE);
            ivBgFive.setVisibility(View.GONE);
        } else {
            ivBgOne.setVisibility(View.GONE);
            ivBgFive.setVisibility(View.VISIBLE);
        }


        tv_UpNumber.withNumber(number);
        tv_UpNumber.setDuration(1000L);
        tv_UpNumber.start();

        // A new Toast is built whenever mToast is null, so every call creates one until a text
        // toast has been shown once. After that, the previous custom toast is reused with the new
        // view.
        if (mToast == null || toast == null)
            toast = new Toast(context);
        toast.setGravity(Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * 提问成功获取积分Toast
     *
     * @param context  当前上下文
     * @param integral 获取积分数目
     */
    public static void showUpToast(Activity context, int integral) {
        View view = context.getLayoutInflater().inflate(R.layout.toast_bonus, null);
        TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
        // Zero and positive values get an explicit plus sign: 5 becomes "+5积分" and 0 becomes
        // "+0积分". A negative value keeps its own minus, so -3 becomes "-3积分".
        if (integral >= 0) {
            tvNumber.setText("+" + integral + "积分");
        } else {
            tvNumber.setText(integral + "积分");
        }
        if (mToast == null || toast == null)
            toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }


    /**
     * 微信支付成功Toast
     *
     * @param context 当前上下文
     * @param payFee  支付费用
     */
    public static void showPaySuccessToast(Activity context, float payFee) {
        View layout = context.getLayoutInflater().inflate(R.layout.toast_pay_success, null);
        TextView tvPayMoney = (TextView) layout.findViewById(R.id.tv_pay_money);
        tvPayMoney.setText("¥" + payFee);
        // Always a new Toast built on the application context, never a reused instance. The float
        // is appended in Java's default format, so 12 shows as "¥12.0" and 12.5 as "¥12.5".
        toast = new Toast(NurseApplicationContext.getContext());
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
