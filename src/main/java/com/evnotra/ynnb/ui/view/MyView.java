/*
 * Draws a circular progress ring behind the TextView's own text: a ring split into a remainder arc
 * and a progress arc, plus a filled centre disc in a settable colour. onLayout squares the view
 * and derives the centre and radius. onDraw builds the bounding rect from them on its first call.
 * The two setters change the progress sweep or the disc colour and request a redraw.
 */
package com.evnotra.ynnb.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evnotra.ynnb.NurseApplicationContext;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.utils.BaseUtil;

public class MyView extends TextView {
    //画笔
    private Paint mPaint = new Paint();
    //圆中心
    private float mCentre;
    //半径
    private float mRadio;
    /**
     * Built once, on the first draw, from the centre and radius at that moment; later layout
     * passes do not rebuild it.
     */
    private RectF mRectF;
    //起始角度
    private int mStartAngle;
    // 弧度
    private int mSweepAngle;
    //背景颜色
    private int mBackColor;

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mStartAngle = -90;
        mSweepAngle = 120;
        mBackColor = getResources().getColor(R.color.empty_bed_color);
    }

    public void setBackColor(int backColor) {
        this.mBackColor = backColor;
        invalidate();//无效化,重新绘制
    }

    public void setSweepAngle(int mSweepAngle) {
        this.mSweepAngle = mSweepAngle;
        invalidate();//无效化,重新绘制
    }

    public MyView(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //宽度是左右距离
        //高度是上下距离
        int width = right - left;
        int height = bottom - top;
        //取出最大的
        int l = Math.max(width, height);
        //设置宽高相同
        setWidth(l);
        setHeight(l);
        mCentre = (float) (l / 2.0);
        //这个值修改大小
        mRadio = (float) (mCentre * 0.9);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRectF == null) {
            mRectF = new RectF(mCentre - mRadio, mCentre - mRadio, mCentre + mRadio, mCentre + mRadio);
        }

        //外部弧形
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(BaseUtil.dip2px(
                NurseApplicationContext.getContext(), 4.0F));
        mPaint.setColor(getResources().getColor(R.color.round_progress_color));
        //起始角度
        canvas.drawArc(mRectF, mStartAngle, 360 - mSweepAngle, false, mPaint);

        //内部填充
        int s = mStartAngle + 360 - mSweepAngle;

        mPaint.setColor(getResources().getColor(R.color.progress_color));
        canvas.drawArc(mRectF, s, mSweepAngle, false, mPaint);
        mPaint.setColor(mBackColor);
        mPaint.setStyle(Paint.Style.FILL);
        // 绘制中心
        canvas.drawCircle(mCentre, mCentre, mRadio - BaseUtil.px2dip(NurseApplicationContext.getContext(), 5.0F), mPaint);
        // Called last so the text is drawn over the ring and the disc.
        super.onDraw(canvas);
    }
}
