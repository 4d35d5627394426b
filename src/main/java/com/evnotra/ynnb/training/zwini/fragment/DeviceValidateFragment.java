/*
 * Shows a non-cancellable dialog where the user requests a verification code for this device,
 * types it, and on a match asks the server to grant playback here. The expected code starts as the
 * "code" argument from newInstance and is replaced by the data of each successful send request.
 * The confirm button compares the typed text against it before posting anything. A 60-second
 * countdown on the send button limits re-sends. On a granted check the host activity's
 * validatePass runs and the dialog closes, so the host must be a BaseActivity and, on that path,
 * one of the two course activities.
 */
package com.evnotra.ynnb.training.zwini.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.BaseActivity;
import com.evnotra.ynnb.training.TrainCourseBuyActivity;
import com.evnotra.ynnb.training.zwini.ZwiniCourseDetailActivity;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.ConstantUrls;
import com.evnotra.ynnb.utils.StringUtils;
import com.evnotra.ynnb.utils.http.HttpStringCallback;
import com.evnotra.ynnb.utils.http.HttpUtil;
import com.evnotra.ynnb.vo.BaseResult;
import com.alnorio.support.countdowntimer.CountDownTimerSupport;
import com.alnorio.support.countdowntimer.OnCountDownTimerListener;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

// 获取设备上课权
public class DeviceValidateFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Host cast in onAttach; it supplies the loading and toast helpers and receives the final
     * validatePass call.
     */
    private BaseActivity activity;

    private TextView tvSend;
    private TextView tvCancel;
    private TextView tvSure;
    private EditText etCode;

    private CountDownTimerSupport timer;
    /**
     * Code the typed text must equal; while it is empty the confirm button does nothing.
     */
    private String mCode = "";

    /**
     * Only way to set the "code" argument that createDialog reads; building the fragment any other
     * way leaves getArguments null.
     */
    public static DeviceValidateFragment newInstance(String code) {
        DeviceValidateFragment fragment = new DeviceValidateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with setCanceledOnTouchOutside(false) below, neither back press nor outside
        // taps close it, so only the cancel button or a passed check dismisses it.
        this.setCancelable(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.setContentView(R.layout.fragment_device_validate);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // initViews must run first because the timer listener created in createDialog writes into
        // tvSend.
        initViews(dialog);
        createDialog(dialog);

        return dialog;
    }

    protected void initViews(Dialog dialog) {
        tvSend = (TextView) dialog.findViewById(R.id.tv_send);
        tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
        etCode = (EditText) dialog.findViewById(R.id.et_code);

        tvSend.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    protected void createDialog(Dialog dialog) {
        Bundle bundle = getArguments();
        // The "" default means a missing key still gives an empty, non-null code.
        mCode = bundle.getString("code", "");

        // 60 s in total, ticking once per second.
        timer = new CountDownTimerSupport(60 * 1000, 1000);
        timer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, so 59,400 ms left shows "59s后重新发送".
                int second = (int) (millisUntilFinished / 1000);
                tvSend.setText(second + "s后重新发送");
            }

            @Override
            public void onFinish() {
                tvSend.setText("重新发送");
                // Re-enables sending, which onClick turned off when the request went out.
                tvSend.setClickable(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:

                activity.showLoading2("");
                // Stays disabled until the countdown finishes, even when the request fails, so
                // sends are at least 60 s apart.
                tvSend.setClickable(false);
                Map<String, String> param = new HashMap<>();
                param.put("nurseId", CacheUtil.getUserId());
                HttpUtil.sendGetRequest(activity, ConstantUrls.SEND_VALIDATE_DEVICE_MESSAGE, param, false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        activity.dismissProgressDialog();
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        activity.dismissProgressDialog();
                        if (result.isSuccess()) {
                            // The server's code replaces the argument code, so only the most
                            // recently sent code is accepted.
                            mCode = result.getData();
                        }
                    }
                });
                // reset before start makes every send begin a full 60 s countdown.
                timer.reset();
                timer.start();
                break;
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_sure:
                if (!StringUtils.isEmpty(mCode)) {
                    // Exact string comparison, so extra spaces in the input fail the match.
                    if (TextUtils.equals(mCode, etCode.getText().toString())) {
                        Map<String, String> param1 = new HashMap<>();
                        param1.put("nurseId", CacheUtil.getUserId());
                        // Runs only after the local match; a failed request leaves the dialog open
                        // without any message.
                        HttpUtil.sendPostRequest(activity, ConstantUrls.INFORM_PLAY_DEVICE, param1, false, new HttpStringCallback<String>() {
                            @Override
                            public void onFailed(HttpException exception, String msg) {

                            }

                            @Override
                            public void onSucceed(BaseResult result) {
                                if (result.isSuccess()) {
                                    activity.showToastLong("验证通过，请尽情观看吧~");
                                    // the course page that asked: the expert's or the shop's
                                    if (activity instanceof ZwiniCourseDetailActivity) {
                                        ((ZwiniCourseDetailActivity) activity).validatePass();
                                    } else {
                                        ((TrainCourseBuyActivity) activity).validatePass();
                                    }
                                    // Closes only after the host has been notified.
                                    dismissAllowingStateLoss();
                                } else {
                                    // A refusal from the server keeps the dialog open so the user
                                    // can try again.
                                    activity.showToast(result.getErrMsg());
                                }
                            }
                        });
                    } else {
                        activity.showToastLong("验证码错误");
                    }
                }
                break;
            default:
                break;
        }
    }
}
