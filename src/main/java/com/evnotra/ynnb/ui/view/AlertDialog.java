/*
 * Styled dialog with a title, a message, an optional text field and two buttons, built from one of
 * two layouts picked by the constructor. Both constructors inflate a layout, drop the window title
 * and cache the child views, so setDisplayMsg, setPositive and setNegative work any time after
 * construction. setDisplayMsg returns the dialog for chaining, and the getters hand out the cached
 * views for further changes.
 */
package com.evnotra.ynnb.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.ynnb.R;

public class AlertDialog extends Dialog {

    private Button btnPositive;
    private Button btnNegative;
    private EditText editText0;
    private TextView tvTitle;
    private TextView tvMsg;

    private Context context;

    private Boolean clearBed;

    public AlertDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        initView();
    }

    /**
     * Inflates dialog_clear_bed instead of dialog_base; the same view ids are looked up, so the
     * other methods behave the same with either layout.
     */
    public AlertDialog(Context context,Boolean clearBed) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.clearBed=clearBed;

        initView1();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_base, null);
        // requestWindowFeature has to run before setContentView, or the framework throws; it
        // removes the platform title bar so that tvTitle acts as the only title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

        // findViewById gives null when the inflated layout lacks the id, and the setters below
        // would then throw NullPointerException.
        editText0 = (EditText) view.findViewById(R.id.edit_text0);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        btnNegative = (Button) view.findViewById(R.id.btn_negative);
        btnPositive = (Button) view.findViewById(R.id.btn_positive);
    }
    private void initView1() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_clear_bed, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

        editText0 = (EditText) view.findViewById(R.id.edit_text0);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        btnNegative = (Button) view.findViewById(R.id.btn_negative);
        btnPositive = (Button) view.findViewById(R.id.btn_positive);
    }

    /**
     * A null or empty title or message hides its view with GONE, so it takes no space; otherwise
     * the text is set. Nothing here makes a hidden view visible again, so a later call with text
     * leaves it GONE. The edit field is shown only when displayEdit0 is true.
     */
    public AlertDialog setDisplayMsg(String title, String msg,
                                     boolean displayEdit0) {
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title == null ? "" : title);
        }
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(msg == null ? "" : msg);
        }
        if (displayEdit0) {
            editText0.setVisibility(View.VISIBLE);
        } else {
            editText0.setVisibility(View.GONE);
        }
        return this;
    }
    /**
     * Same as the String overload, but spans in the title such as colour or size are kept, because
     * TextView.setText takes any CharSequence.
     */
    public AlertDialog setDisplayMsg(SpannableString title, String msg,
                                     boolean displayEdit0) {
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title == null ? "" : title);
        }
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(msg == null ? "" : msg);
        }
        if (displayEdit0) {
            editText0.setVisibility(View.VISIBLE);
        } else {
            editText0.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Replaces the label and click listener; nothing here dismisses the dialog, so the listener
     * must call dismiss if the dialog should close.
     */
    public void setPositive(String text, final android.view.View.OnClickListener listener) {
        btnPositive.setText(text);
        btnPositive.setOnClickListener(listener);
    }

    public void setNegative(String text, final android.view.View.OnClickListener listener) {
        btnNegative.setText(text);
        btnNegative.setOnClickListener(listener);
    }

    /**
     * One flag drives both back-key and outside-touch cancelling, so this method cannot set them
     * apart.
     */
    public void setCancel(boolean cancel) {
        setCancelable(cancel);
        setCanceledOnTouchOutside(cancel);
    }

    /**
     * The getters return the live views, so changes made through them show in the dialog at once.
     */
    public Button getBtnNegative() {
        return btnNegative;
    }

    public Button getBtnPositive() {
        return btnPositive;
    }

    public EditText getEditText0() {
        return editText0;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvMsg() {
        return tvMsg;
    }


}
