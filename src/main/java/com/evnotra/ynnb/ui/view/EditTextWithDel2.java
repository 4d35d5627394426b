package com.evnotra.ynnb.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The login screen's mobile field: an EditTextWithDel (clear icon while focused and not empty)
 * under its own name.
 */
public class EditTextWithDel2 extends EditTextWithDel {

    /**
     * Constructors only pass through. All clear-icon behaviour comes from EditTextWithDel.
     */
    public EditTextWithDel2(Context context) {
        super(context);
    }

    public EditTextWithDel2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithDel2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
