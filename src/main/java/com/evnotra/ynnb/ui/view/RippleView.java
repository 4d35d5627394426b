/*
 * Plays a short ripple by redrawing itself repeatedly. onTouchEvent records the touch point on
 * ACTION_DOWN and starts the animation. Each draw call then paints one frame over the children and
 * posts runnable to invalidate again, until the duration has passed. x, y, timer and
 * animationRunning are the state shared between these two methods.
 */
package com.evnotra.ynnb.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that draws a spreading translucent circle from the touch point when pressed
 * (the title bar's background).
 */
public class RippleView extends RelativeLayout {

    /**
     * Delay in milliseconds between frames; 400 / 10 gives 40 frames per ripple.
     */
    private static final int FRAME_RATE = 10;
    private static final int DURATION = 400;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x = -1;
    private float y = -1;
    private int timer = 0;
    private boolean animationRunning = false;

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public RippleView(Context context) {
        super(context);
        init();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Layout groups skip draw() by default; this makes the ripple frames get painted.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!animationRunning) {
            return;
        }
        // timer counts the frames drawn, so at timer 40 the 400 ms is reached, the ripple ends and
        // nothing more is posted.
        if (DURATION <= timer * FRAME_RATE) {
            animationRunning = false;
            timer = 0;
            return;
        }
        postDelayed(runnable, FRAME_RATE);
        // At timer 20 the progress is 0.5, so a 400 px wide view gets radius 200 and alpha 45 of
        // 255.
        float progress = (float) (timer * FRAME_RATE) / DURATION;
        float radius = Math.max(getWidth(), getHeight()) * progress;
        paint.setAlpha((int) (90 * (1 - progress)));
        canvas.drawCircle(x, y, radius, paint);
        timer++;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // New touches are ignored while a ripple is running.
        if (isEnabled() && event.getAction() == MotionEvent.ACTION_DOWN && !animationRunning) {
            x = event.getX();
            y = event.getY();
            animationRunning = true;
            timer = 0;
            invalidate();
        }
        return super.onTouchEvent(event);
    }
}
