/*
 * Dialog with one input field and two buttons, built from dialog_custom. The constructor inflates
 * the layout and caches the views, setPositive and setNegative set button labels and listeners,
 * and getEditTextContent reads what was typed.
 */
package com.evnotra.ynnb.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.evnotra.ynnb.R;

public class CustomDialog extends Dialog {

    private Button btnPositive;
    private Button btnNegative;
    private EditText editText0;

    private Context context;

    public CustomDialog(Context context) {
        super(context, R.style.alert_dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_custom, null);
        // Must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

        editText0 = (EditText) view.findViewById(R.id.edit_text0);
        btnNegative = (Button) view.findViewById(R.id.btn_negative);
        btnPositive = (Button) view.findViewById(R.id.btn_positive);
    }

    /**
     * Sets label and listener only; the listener has to dismiss the dialog if it should close.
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
     * Trims leading and trailing whitespace, so input made only of spaces comes back as an empty
     * string.
     */
    public String getEditTextContent() {
        return editText0.getText().toString().trim();
    }

}
