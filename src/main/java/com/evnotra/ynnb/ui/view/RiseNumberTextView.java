/*
 * Animates the text from 0 up to a target using a ValueAnimator. withNumber sets the target and
 * whether it is an int or a float, setDuration sets the length, and setOnEnd stores a callback.
 * start reads all of these when it builds the animator, so they must be set first, and each
 * animation frame writes the current value into the text.
 */
package com.evnotra.ynnb.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * TextView that counts up from 0 to a number over a duration; whole numbers are shown without
 * decimals, floats with two.
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

    /**
     * numberType values, which choose both the animator kind and the text format.
     */
    private static final int TYPE_INT = 1;
    private static final int TYPE_FLOAT = 2;

    private float number;
    /**
     * Stays int until a float overload of withNumber is called.
     */
    private int numberType = TYPE_INT;
    /**
     * Animation length in milliseconds.
     */
    private long duration = 1000L;
    private EndListener endListener;
    /**
     * Always two decimals and at least one integer digit: 3.14159 becomes "3.14" and 0.5 becomes
     * "0.50".
     */
    private final DecimalFormat floatFormat = new DecimalFormat("##0.00");

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        this.numberType = TYPE_FLOAT;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        this.numberType = TYPE_INT;
        return this;
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        this.endListener = callback;
    }

    @Override
    public void start() {
        ValueAnimator animator;
        if (numberType == TYPE_INT) {
            animator = ValueAnimator.ofInt(0, (int) number);
        } else {
            animator = ValueAnimator.ofFloat(0f, number);
        }
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                if (numberType == TYPE_INT) {
                    setText(String.valueOf(value));
                } else {
                    setText(floatFormat.format(((Float) value).doubleValue()));
                }
                // The callback runs from the update whose fraction reaches 1, which is the final
                // frame.
                if (animation.getAnimatedFraction() >= 1f && endListener != null) {
                    endListener.onEndFinish();
                }
            }
        });
        animator.start();
    }

    /**
     * Told when the count reaches its number.
     */
    public interface EndListener {
        public void onEndFinish();
    }
}
