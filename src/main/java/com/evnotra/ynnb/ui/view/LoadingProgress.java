/*
 * Builds a loading dialog entirely in code: a vertical, centered panel holding a ProgressBar and a
 * TextView on a rounded translucent-black background, set as the dialog's content. The window's
 * own background is made transparent and its dim turned off, so only the panel shows over the
 * screen. setMessage later toggles the text's visibility and returns the dialog for chaining.
 */
package com.evnotra.ynnb.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinning wheel on a dark rounded panel, with an optional message below it
 * (hidden when the message is empty).
 */
public class LoadingProgress extends Dialog {

    private TextView tvMessage;

    public LoadingProgress(Context context) {
        super(context);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels: at density 2.0 this gives 40 px padding, 16 px corner radius and
        // 20 px above the message.
        int padding = (int) (20 * density);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Black with alpha 0xCC, about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        panel.setBackgroundDrawable(background);

        ProgressBar progressBar = new ProgressBar(context);
        panel.addView(progressBar);

        tvMessage = new TextView(context);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvMessage.setPadding(0, (int) (10 * density), 0, 0);
        // Hidden until setMessage receives non-empty text, so the panel starts with only the
        // wheel.
        tvMessage.setVisibility(View.GONE);
        panel.addView(tvMessage);

        setContentView(panel);
        Window window = getWindow();
        // getWindow can return null, so the window styling is applied only when a window exists.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getAttributes().gravity = Gravity.CENTER;
            window.setDimAmount(0f);
        }
    }

    /**
     * Static factory that does the same as the constructor.
     */
    public static LoadingProgress createDialog(Context context) {
        return new LoadingProgress(context);
    }

    /**
     * Shows the message under the wheel; null or "" hides the text.
     */
    public LoadingProgress setMessage(String message) {
        if (message == null || message.length() == 0) {
            // The text is cleared as well as hidden, so the old message is not kept.
            tvMessage.setText("");
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
            tvMessage.setVisibility(View.VISIBLE);
        }
        return this;
    }
}
