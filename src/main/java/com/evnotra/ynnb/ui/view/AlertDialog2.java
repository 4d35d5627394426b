/*
 * Dialog built from dialog_base2 that shows a MyView for tv_bedNumber, three text fields, a
 * message area, an edit field and two buttons. The constructor inflates the layout and caches
 * every view. setDisplayMsg then fills the three text fields, and setPositive and setNegative wire
 * the buttons. getTv_bedNumber0 hands the MyView to callers, who fill it themselves.
 */
package com.evnotra.ynnb.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.ynnb.R;

public class AlertDialog2 extends Dialog {

    private Button btnPositive;
    private Button btnNegative;
    private EditText editText0;
    private TextView tvMsg;
    private MyView tv_bedNumber;
    private TextView tv_patientName;
    private TextView tv_TimeOrNumber;
    private TextView tv_WeekOrNumber;


    private Context context;

    public AlertDialog2(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_base2, null);
        // Must come before setContentView, or the framework throws; it removes the platform title
        // bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

        // Cast to the project's MyView; a layout element of another type would throw
        // ClassCastException here.
        tv_bedNumber = (MyView) view.findViewById(R.id.tv_bedNumber);
        tv_patientName = (TextView) view.findViewById(R.id.tv_patientName);
        tv_TimeOrNumber = (TextView) view.findViewById(R.id.tv_TimeOrNumber);
        tv_WeekOrNumber = (TextView) view.findViewById(R.id.tv_WeekOrNumber);


        editText0 = (EditText) view.findViewById(R.id.edit_text0);
        tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        btnNegative = (Button) view.findViewById(R.id.btn_negative);
        btnPositive = (Button) view.findViewById(R.id.btn_positive);

    }

    /**
     * Null or empty text makes a field INVISIBLE rather than GONE, so it keeps its space and the
     * other fields do not shift. Fields are never made visible again here, so reusing the dialog
     * with fresh text after an empty value leaves that field hidden. Returns the dialog for
     * chaining.
     */
    public AlertDialog2 setDisplayMsg(String patientName, String TimeOrNumber, String WeekOrOther) {
        if (TextUtils.isEmpty(patientName)) {
            tv_patientName.setVisibility(View.INVISIBLE);
        } else {
            tv_patientName.setText(patientName == null ? "" : patientName);
        }
        if (TextUtils.isEmpty(TimeOrNumber)) {
            tv_TimeOrNumber.setVisibility(View.INVISIBLE);
        } else {
            tv_TimeOrNumber.setText(TimeOrNumber == null ? "" : TimeOrNumber);
        }
        if (TextUtils.isEmpty(WeekOrOther)) {
            tv_WeekOrNumber.setVisibility(View.INVISIBLE);
        } else {
            tv_WeekOrNumber.setText(WeekOrOther == null ? "" : WeekOrOther);
        }

        return this;
    }

    /**
     * Sets label and listener only; closing the dialog is left to the listener.
     */
    public void setPositive(String text, final android.view.View.OnClickListener listener) {
        btnPositive.setText(text);
        btnPositive.setOnClickListener(listener);
    }

    public void setNegative(String text, final android.view.View.OnClickListener listener) {
        btnNegative.setText(text);
        btnNegative.setOnClickListener(listener);
    }

    public MyView getTv_bedNumber0() {
        return tv_bedNumber;
    }

}
