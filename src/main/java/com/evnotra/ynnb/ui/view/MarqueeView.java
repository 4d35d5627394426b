/*
 * Turns a list of strings into single-line TextViews inside a ViewFlipper and cycles through them.
 * Each new line slides up from below while the old one slides out at the top. init sets the timing
 * and both animations once, and startWithList rebuilds the children and starts the flipper. The
 * click listener is looked up at tap time, so it can be set before or after the list.
 */
package com.evnotra.ynnb.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Vertical news ticker: shows one line at a time and flips to the next every few seconds; a tap
 * reports the position of the line shown.
 */
public class MarqueeView extends ViewFlipper {

    /**
     * Milliseconds each line stays on screen before the next flip.
     */
    private static final int INTERVAL = 3000;
    /**
     * Milliseconds each slide takes, which fits inside the flip interval.
     */
    private static final int ANIM_DURATION = 500;

    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        super(context);
        init();
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(INTERVAL);
        // The incoming line starts one of its own heights below (1) and ends in place (0).
        TranslateAnimation in = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        // The outgoing line moves from its place (0) to one of its own heights above (-1).
        TranslateAnimation out = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Replaces the lines with the given texts and starts flipping when there is more than one.
     */
    public void startWithList(List<String> notices) {
        // Stopping and clearing first makes repeated calls replace the lines instead of adding to
        // them; a null or empty list leaves the view empty and stopped.
        stopFlipping();
        removeAllViews();
        if (notices == null || notices.isEmpty()) {
            return;
        }
        for (int i = 0; i < notices.size(); i++) {
            // Each view captures its own index, so a tap reports which line was shown.
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setText(notices.get(i));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.DKGRAY);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while no listener is set.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, textView);
                    }
                }
            });
            addView(textView);
        }
        // A single line is shown without flipping.
        if (notices.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
