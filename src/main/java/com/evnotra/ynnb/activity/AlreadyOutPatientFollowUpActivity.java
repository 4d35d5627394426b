/*
 * Adds a phone button to a web-view screen. When the launching intent carries a non-empty "phone"
 * extra, a phone icon appears on the right of the title bar, and tapping it opens a full-width
 * dialog anchored to the bottom of the screen. The dialog's content is a CallDialog view that
 * shows the number: tapping the number starts a call intent, and tapping the cancel text dismisses
 * the dialog. The two listener interfaces carry those taps from the view back to the activity,
 * which owns the Dialog.
 */
package com.evnotra.ynnb.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.R;

public class AlreadyOutPatientFollowUpActivity extends WebViewActivity {

    private String phone;
    private WindowManager manager;
    private int width;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        super.setUpUI(savedInstanceState);

        phone = getIntent().getStringExtra("phone");

        manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        width = manager.getDefaultDisplay().getWidth();
        // Without a number nothing is set up here: the icon is neither shown nor given a click
        // handler.
        if (!TextUtils.isEmpty(phone)) {
            getRightImageView().setVisibility(View.VISIBLE);
            getRightImageView().setImageResource(R.drawable.icon_phone);
            getRightImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog and view are built on every tap, so each press gets listeners
                    // bound to that dialog instance.
                    final Dialog callDialog = new Dialog(AlreadyOutPatientFollowUpActivity.this);
                    CallDialog dialogView = new CallDialog(AlreadyOutPatientFollowUpActivity.this);
                    dialogView.setPhone(phone);
                    dialogView.setOnCallCancelListener(new OnCallCancelListener() {
                        @Override
                        public void onCancel() {
                            callDialog.dismiss();
                        }
                    });
                    dialogView.setOnCallListener(new OnCallListener() {
                        @Override
                        public void call() {
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // which Android only allows with the CALL_PHONE permission.
                            Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            startActivity(call);
                        }
                    });
                    // The title feature must be requested before setContentView, or the dialog
                    // throws. Dropping the title leaves only the custom view.
                    callDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    callDialog.setContentView(dialogView);
                    Window window = callDialog.getWindow();
                    // MATCH_PARENT width and WRAP_CONTENT height, plus bottom gravity, give a
                    // full-width sheet sized to its content at the screen bottom. setAttributes
                    // writes the edited params back to the window.
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    window.setAttributes(lp);
                    callDialog.show();
                }
            });
        }
    }

    /**
     * A LinearLayout that inflates dialog_call into itself and exposes the number and cancel
     * labels as tap targets. It holds no reference to the dialog, so closing is left to the cancel
     * listener.
     */
    class CallDialog extends LinearLayout {
        private TextView tvPhone;
        private TextView tvCancelCall;

        private OnCallListener callListener;
        private OnCallCancelListener callCancelListener;

        /**
         * Each constructor ends in initView, so the child views exist whichever way the view is
         * created.
         */
        public CallDialog(Context context) {
            super(context);
            initView(context);
        }

        public CallDialog(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        public CallDialog(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }

        private void initView(Context context) {
            // Inflating with this as the root attaches the layout's views to this layout, so the
            // findViewById calls below find them.
            LayoutInflater.from(context).inflate(R.layout.dialog_call, this);
            tvPhone = (TextView) findViewById(R.id.tv_phone);
            tvCancelCall = (TextView) findViewById(R.id.tv_cancel_call);
        }

        public void setPhone(String phone) {
            tvPhone.setText(phone);
        }

        public void setOnCallCancelListener(final OnCallCancelListener listener) {
            // A null listener is ignored, leaving any earlier click handler on the cancel label in
            // place.
            if (listener != null) {
                tvCancelCall.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCancel();
                    }
                });
            }
        }

        public void setOnCallListener(final OnCallListener listener) {
            if (listener != null) {
                // The number text itself acts as the call button. A null listener leaves it
                // without a handler.
                tvPhone.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.call();
                    }
                });
            }
        }
    }

    /**
     * Lets the activity decide what cancelling does; here it dismisses the dialog.
     */
    interface OnCallCancelListener {
        void onCancel();
    }

    interface OnCallListener {
        void call();
    }
}
