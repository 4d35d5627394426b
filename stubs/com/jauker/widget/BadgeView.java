/*
 * Stand-in for BadgeView (com.jauker.widget), in the app's variant with setTextAndCount: a small
 * red TextView drawn over the corner of a target view (setBadgeGravity, default top right).
 * setTargetView puts the badge beside the target in the target's parent when that is a
 * FrameLayout, or a RelativeLayout and the target has an id; otherwise a FrameLayout takes the
 * target's place and holds both. With empty text the badge is a dot.
 */
package com.jauker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    private int badgeGravity = Gravity.RIGHT | Gravity.TOP;
    private View target;

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        int padding = dp(4);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dp(8));
        setMinHeight(dp(8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dp(9));
        setBackground(background);
    }

    /** Shows the text; the badge is visible only while count is above zero. */
    public void setTextAndCount(String text, int count, BufferType type) {
        setText(text, type);
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        if (target != null) {
            setTargetView(target);
        }
    }

    public void setTargetView(View target) {
        this.target = target;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            parent.addView(this, frameParams());
        } else if (parent instanceof RelativeLayout && target.getId() != View.NO_ID) {
            // beside the target in its RelativeLayout, aligned to the target's corner
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int vertical = badgeGravity & Gravity.VERTICAL_GRAVITY_MASK;
            int horizontal = badgeGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            params.addRule(vertical == Gravity.BOTTOM ? RelativeLayout.ALIGN_BOTTOM : RelativeLayout.ALIGN_TOP, target.getId());
            params.addRule(horizontal == Gravity.LEFT ? RelativeLayout.ALIGN_LEFT : RelativeLayout.ALIGN_RIGHT, target.getId());
            parent.addView(this, params);
        } else {
            // a FrameLayout takes the target's place and holds the target and the badge
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, frameParams());
            parent.addView(container, index, targetParams);
        }
    }

    private FrameLayout.LayoutParams frameParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, badgeGravity);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
