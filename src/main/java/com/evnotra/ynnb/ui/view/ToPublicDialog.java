/*
 * Wraps a titleless dialog that holds a text field and two buttons. The constructor inflates and
 * binds the layout. Callers then set each button's label and click listener, and
 * getEditTextContent returns the trimmed input.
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

public class ToPublicDialog extends Dialog {

	private Context context;
	private EditText et_price;
	private View view;
	private Button btnNegative;
	private Button btnPositive;

	public ToPublicDialog(Context context) {
		super(context, R.style.alert_dialog);
		this.context = context;
		initView();
	}

	private void initView() {
		view = LayoutInflater.from(context).inflate(R.layout.dialog_to_public,
				null);
		// Must come before setContentView, because the window rejects feature requests after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);

		et_price = (EditText) view.findViewById(R.id.et_price);

		btnNegative = (Button) view.findViewById(R.id.btn_negative);
		btnPositive = (Button) view.findViewById(R.id.btn_positive);

	}

	/**
	 * Nothing here dismisses the dialog on click; the listener must call dismiss if that is
	 * wanted.
	 */
	public void setPositive(String text, android.view.View.OnClickListener l) {
		btnPositive.setText(text);
		btnPositive.setOnClickListener(l);
	}

	public void setNegative(String text, android.view.View.OnClickListener l) {
		btnNegative.setText(text);
		btnNegative.setOnClickListener(l);
	}

	public String getEditTextContent() {
		return et_price.getText().toString().trim();
	}
}
