/*
 * Shows or hides a clear icon in the right compound-drawable slot of an EditText, based on focus
 * and text, and empties the field when a tap ends over that icon. init installs a TextWatcher so
 * every edit re-runs setDrawable, and onFocusChanged records focus and re-runs it too.
 * onTouchEvent treats a filled right slot as meaning the icon is currently shown.
 */
package com.evnotra.ynnb.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear ("×") icon at its right end, shown while it has focus and text; tapping
 * the icon empties the field.
 */
public class EditTextWithDel extends EditText {

    /**
     * Loaded once in init from the platform's close/clear icon; its intrinsic width also sets the
     * tap area.
     */
    private Drawable imgDel;
    /**
     * Starts false, so the icon stays hidden until the view first gains focus.
     */
    private boolean hasFocus;

    public EditTextWithDel(Context context) {
        super(context);
        init(context);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        imgDel = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDrawable();
            }
        });
        setDrawable();
    }

    private void setDrawable() {
        // The left, top and bottom drawables are passed back unchanged; only the right slot, index
        // 2, is swapped.
        Drawable[] drawables = getCompoundDrawables();
        if (hasFocus && length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], imgDel, drawables[3]);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], null, drawables[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        hasFocus = focused;
        setDrawable();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is handled, and only while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // With width 300, right padding 10 and an icon 48 wide, any tap ending right of x =
            // 242 clears the text.
            int iconStart = getWidth() - getPaddingRight() - imgDel.getIntrinsicWidth();
            if (event.getX() > iconStart) {
                setText("");
            }
        }
        // The event still reaches EditText, so cursor placement and focus work as usual.
        return super.onTouchEvent(event);
    }
}
