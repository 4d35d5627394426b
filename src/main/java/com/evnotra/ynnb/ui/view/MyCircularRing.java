/*
 * TextView that draws a circular ring on top of its text. onLayout works out the centre and radius
 * from the longer side, and onDraw paints the ring in the current colour and width. The setters
 * change colour or width and invalidate so the ring is redrawn.
 */
package com.evnotra.ynnb.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evnotra.ynnb.NurseApplicationContext;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.utils.BaseUtil;

/**
 * 带圆环边框的TextView
 */
public class MyCircularRing extends TextView {
    //整个view的高度
    private int mHeight;
    //整个view的宽度
    private int mWidth;
    //画笔
    private Paint mPaint = new Paint();
    //半径
    private float mRadius;
    //圆心的x、y坐标
    private float mCentre;
    //圆环的颜色
    private int mCircularRingColor;
    //圆环的宽度
    private int mCircularRingWidth;

    /**
     * Sets the ring colour from main_bule, a width of 5, and an outlined, antialiased paint.
     */
    public MyCircularRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCircularRingColor = getResources().getColor(R.color.main_bule);
        mCircularRingWidth = 5;
        mPaint.setStyle(Paint.Style.STROKE);    //空心圆
        mPaint.setAntiAlias(true);    /// 消除锯齿
    }

    public MyCircularRing(Context context) {
        super(context);
    }

    public MyCircularRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        //取最长边长
        int length = Math.max(width, height);
        // The centre uses the longer side for both x and y. An 80x80 view gives centre 40 and
        // radius 36, leaving a 10% margin. A 100x60 view gives centre (50, 50) and radius 45,
        // reaching past the bottom edge.
        mCentre = (float) (length / 2.0);
        mRadius = (float) (mCentre * 0.9);
    }

    //设置圆环的颜色
    public void setCircularRingColor(int circularRingColor) {
        this.mCircularRingColor = circularRingColor;
        // invalidate schedules onDraw, which reads this field, so the new colour shows on the next
        // frame.
        invalidate();
    }

    //设置圆环的宽度
    public void setCircularRingWidth(int circularRingWidth) {
        this.mCircularRingWidth = circularRingWidth;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mCircularRingColor);
        // The stored width is not used as pixels directly; it goes through BaseUtil.px2dip first.
        mPaint.setStrokeWidth(BaseUtil.px2dip(NurseApplicationContext.getContext(), mCircularRingWidth));
        canvas.drawCircle(mCentre, mCentre, mRadius, mPaint);
    }
}
