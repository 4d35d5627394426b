/*
 * Vertical LinearLayout that creates one full-width TextView in its constructors and exposes it.
 * All text and styling are applied by callers through getContentTextView.
 */
package com.evnotra.ynnb.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text block that wraps one content TextView; callers set the (HTML) text on getContentTextView().
 */
public class MyTextView extends LinearLayout {

    /**
     * Created in init, so it is never null after construction.
     */
    private TextView contentTextView;

    public MyTextView(Context context) {
        super(context);
        init(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        contentTextView = new TextView(context);
        addView(contentTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getContentTextView() {
        return contentTextView;
    }
}
