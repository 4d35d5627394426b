/*
 * Dialog with a title, a message, an optional text field and a single button, built from
 * dialog_base_only_one_btn or, with the second constructor, dialog_clear_bed. Both paths inflate a
 * layout, drop the window title and cache the same view ids. After that, setDisplayMsg fills the
 * texts and setPositive wires the button. setDisplayMsg returns the dialog for chaining, and the
 * getters expose the cached views.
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

public class AlertDialogOnlyOneBtn extends Dialog {

    private Button btnPositive;
    private EditText editText0;
    private TextView tvTitle;
    private TextView tvMsg;

    private Context context;

    private Boolean clearBed;

    public AlertDialogOnlyOneBtn(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        initView();
    }

    /**
     * Inflates dialog_clear_bed; only btn_positive is looked up, so any second button in that
     * layout keeps whatever the layout itself gives it.
     */
    public AlertDialogOnlyOneBtn(Context context,Boolean clearBed) {
        super(context, R.style.alert_dialog);
        this.context = context;
        this.clearBed=clearBed;

        initView1();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_base_only_one_btn, null);
        // Has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

        editText0 = (EditText) view.findViewById(R.id.edit_text0);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvMsg = (TextView) view.findViewById(R.id.tv_msg);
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
        btnPositive = (Button) view.findViewById(R.id.btn_positive);
    }

    /**
     * A null or empty title or message sets that view to GONE, otherwise its text is set; a view
     * hidden once stays hidden on later calls. The edit field is visible only when displayEdit0 is
     * true.
     */
    public AlertDialogOnlyOneBtn setDisplayMsg(String title, String msg,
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
     * Replaces label and listener; the dialog is not dismissed unless the listener does it.
     */
    public void setPositive(String text, final android.view.View.OnClickListener listener) {
        btnPositive.setText(text);
        btnPositive.setOnClickListener(listener);
    }


    /**
     * These return the live views, so edits through them appear in the dialog directly.
     */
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
