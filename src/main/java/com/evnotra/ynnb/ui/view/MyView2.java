/*
 * Draws a ring-style gauge behind the TextView's text: a gradient-shaded arc for the progress
 * part, a flat light arc for the remainder, and a white filled disc in the centre. setmShader2
 * picks one of three colour gradients for the progress arc and setSweepAngle sets its length; each
 * setter triggers a redraw. onLayout fixes the square size, centre and radius that onDraw uses.
 */
package com.evnotra.ynnb.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evnotra.ynnb.NurseApplicationContext;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.utils.BaseUtil;

public class MyView2 extends TextView {
    //画笔
    private Paint mPaint = new Paint();
    /**
     * Null until setmShader2 receives 1, 2 or 3; while it is null, setShader(null) leaves the
     * progress arc in the paint's plain colour.
     */
    private SweepGradient mShader2;
    //圆中心
    private float mCentre;
    //半径
    private float mRadio;
    private RectF mRectF;
    //起始角度
    private int mStartAngle;
    // 弧度
    private int mSweepAngle;
    //背景颜色
    private int mBackColor;

    public MyView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mStartAngle = 90;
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

    public void setmShader2(int mShader2) {
        // Any other code leaves the current gradient unchanged but still redraws.
        switch (mShader2) {
            case 1:
                // Each of the three gradients is centred at the fixed pixel point (140, 160), not
                // at the view's centre, so the colour sweep lines up with the ring only for a
                // matching view size.
                this.mShader2 = new SweepGradient(140, 160, new int[] { 0xFF81CD31, 0xFF93D524, 0xFFAAD423, 0xFFBAD710,
                        0xFFA3DD78, 0xFFBAE720 }, null);
                break;
            case 2:
                this.mShader2 = new SweepGradient(140, 160, new int[] { 0xFFFF887B, 0xFFFF8D7A, 0xFFFF937E, 0xFFFF9C7B,
                        0xFFFFA27E, 0xFFFFB77E, 0xFFFFA87C, 0xFFFFA87C }, null);
                break;
            case 3:
                this.mShader2 = new SweepGradient(140, 160, new int[] { 0xFF4ACCFD, 0xFF74C6FA, 0xFF80C4F9, 0xFF66C8FB,
                        0xFF58C9FC, 0xFF3DCDFE, 0xFF37CEFF }, null);
                break;
            default:
                break;
        }
        invalidate();//无效化,重新绘制
    }

    public MyView2(Context context) {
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
        mRadio = (float) (mCentre * 0.7);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRectF == null) {
            mRectF = new RectF(mCentre - mRadio, mCentre - mRadio, mCentre + mRadio, mCentre + mRadio);
        }
        // These match the fixed gradient centre used in setmShader2.
        final float x = 140;
        final float y = 160;
        //外部弧形
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(BaseUtil.dip2px(
                NurseApplicationContext.getContext(), 5.0F));
        // Two equal colours make this a flat fill given as a shader, because a shader set on the
        // paint takes the place of its colour.
        SweepGradient mShader = new SweepGradient(x, y, new int[] { 0xFFF7F7F7, 0xFFF7F7F7 }, null);
        mPaint.setShader(mShader);
        //起始角度
        canvas.drawArc(mRectF, mStartAngle + mSweepAngle, 360 - mSweepAngle, false, mPaint);
        //内部填充
        mPaint.setShader(mShader2);
        canvas.drawArc(mRectF, mStartAngle, mSweepAngle, false, mPaint);
        SweepGradient mShader3 = new SweepGradient(x, y, new int[] { 0xffffffff, 0xffffffff }, null);
        mPaint.setShader(mShader3);
        mPaint.setStyle(Paint.Style.FILL);
        // 绘制中心
        canvas.drawCircle(mCentre, mCentre, mRadio - BaseUtil.px2dip(NurseApplicationContext.getContext(), 5.0F), mPaint);
        super.onDraw(canvas);
    }
}
