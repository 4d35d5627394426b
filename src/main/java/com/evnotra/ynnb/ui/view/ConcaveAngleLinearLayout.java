/*
 * Makes the layout's corners look cut inward by drawing a solid circle in the activity_bg colour
 * centred on each corner after the normal drawing. onSizeChanged keeps the current size so that
 * onDraw can place the right and bottom circles. Because ViewGroups skip onDraw by default, the
 * circles appear only when the layout draws, for example when it has a background.
 */
package com.evnotra.ynnb.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.utils.BaseUtil;

/**
 * 继承LinearLayout，在四个角用背景色画圆，形成内凹的角
 */
public class ConcaveAngleLinearLayout extends LinearLayout {

    private Paint mPaint;

    // 半径
    private float mRadio;
    private int layoutWidth, layoutHeight;

    public ConcaveAngleLinearLayout(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Paint style stays at the default FILL, so each circle is solid, and the stroke width has
        // no visible effect on it.
        mPaint.setColor(getResources().getColor(R.color.activity_bg));

        mPaint.setStrokeWidth(5);
        // A 25 dp radius in pixels; with the circle centred on a corner, only a quarter of it
        // falls inside the view.
        mRadio = BaseUtil.dip2px(context , 25);
    }

    public ConcaveAngleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.activity_bg));
        mPaint.setStrokeWidth(5);
        mRadio = BaseUtil.dip2px(context, 25);
    }

    public ConcaveAngleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.activity_bg));
        mPaint.setStrokeWidth(5);
        mRadio = BaseUtil.px2dip(context, 25);
    }

    /**
     * The values stored here are the only size onDraw uses, so circles drawn before the first
     * layout pass sit at 0,0.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutWidth = w;
        layoutHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 左上
        canvas.drawCircle(0, 0, mRadio, mPaint);
        // 左下
        canvas.drawCircle(0, layoutHeight, mRadio, mPaint);
        // 右上
        canvas.drawCircle(layoutWidth, 0, mRadio, mPaint);
        // 右下
        canvas.drawCircle(layoutWidth, layoutHeight, mRadio, mPaint);

    }

}
