/*
 * Draws a ring-shaped progress chart with two counts inside it. setValue stores applyAndAdmitNum
 * and recruitNum and turns their ratio into a sweep angle in degrees. onDraw paints a thin inner
 * and outer circle, a thick arc split into the done part and the rest, a diagonal divider line,
 * and the two counts on either side of the line. All geometry comes from getWidth alone, and the
 * height is never consulted. setValue does not call invalidate, so a redraw has to be triggered
 * separately.
 */
package com.evnotra.ynnb.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 自定义圆形进度条
 */
public class CircleProcess extends ImageView {

    public static final String TAG = "CircleProcess";
    private Paint mPaint;
    private Context mContext;
    /**
     * Sweep angle in degrees; 360 when the two counts are equal, 0 when recruitNum is 0.
     */
    private int mProcessValue;
    public int applyAndAdmitNum=0;//已录取多少人
    public int recruitNum=0;//计划招多少人

    /**
     * Every constructor creates mPaint and mContext, so the view can draw and measure however it
     * is made.
     */
    public CircleProcess(Context context) {
        this(context, null);
    }

    public CircleProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPaint = new Paint();
        // 抗锯齿
        mPaint.setAntiAlias(true);
        // 绘制空心圆或 空心矩形
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public CircleProcess(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mPaint = new Paint();
        // 抗锯齿
        mPaint.setAntiAlias(true);
        // 绘制空心圆或 空心矩形
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int bieJiColor = Color.parseColor("#f29251");
        final int CIRCLR_WIDTH = 2;
        // 外环半径
        int outerCircleWidth = Math.abs(getWidth() / 2 -4);
        int outerCircleRadius = outerCircleWidth;
        // 内圆半径
        int centreTwoCircleRadius = outerCircleRadius - outerCircleRadius / 3;
        // 橘黄色圆弧宽度
        int orangeCircleWidth = outerCircleRadius - centreTwoCircleRadius;
        // 圆心坐标
        int centreAll = getWidth() / 2;
        // 橘黄色圆弧半径
        int orangeCircleRadius = centreTwoCircleRadius + orangeCircleWidth / 2;


        mPaint.setColor(bieJiColor); // 设置圆心处小圆的颜色
        mPaint.setStrokeWidth(CIRCLR_WIDTH);// 设置空心线的宽度
        canvas.drawCircle(centreAll, centreAll, centreTwoCircleRadius, mPaint);// 画小圆


        /**
         * 画外环
         */
        mPaint.setStrokeWidth(CIRCLR_WIDTH);// 设置空心线的宽度
        canvas.drawCircle(centreAll, centreAll, centreTwoCircleRadius
                + orangeCircleWidth, mPaint);// 画外面圆环


        /**
         * 画外环 橘黄
         */
        mPaint.setStrokeWidth(orangeCircleWidth);// 设置空心线的宽度
        // 画出橘色进度
        RectF oval = new RectF(centreAll - orangeCircleRadius, centreAll
                - orangeCircleRadius, centreAll + orangeCircleRadius, centreAll
                + orangeCircleRadius);
        // Canvas angles start at 3 o'clock and run clockwise, so 270 is 12 o'clock; a value of 90
        // fills the top-right quarter.
        canvas.drawArc(oval, 270, mProcessValue, false, mPaint);
        // 画出外圈剩余进度
        mPaint.setColor(Color.parseColor("#f2c5a3"));
        // The rest of the ring starts where the progress ends, so the two arcs together always
        // cover 360 degrees.
        canvas.drawArc(oval, 270 + mProcessValue, 360 - mProcessValue, false,
                mPaint);


        /**
         * 画内间隔线
         */
        Point start = new Point();
        mPaint.setStrokeWidth(2);
        // With outer width 96 and centre 100, the line runs from (119, 68) to (81, 132), leaning
        // from upper right to lower left.
        start.x = centreAll + outerCircleWidth / 5;
        start.y = centreAll - outerCircleWidth / 3;

        Point last = new Point();
        last.x = centreAll - outerCircleWidth / 5;
        last.y = centreAll + outerCircleWidth / 3 ;

        mPaint.setColor(bieJiColor); // 设置间隔线和文字的颜色
        canvas.drawLine(start.x , start.y , last.x , last.y ,mPaint);


        /**
         * 画已录取人数，位于间隔线左上
         */
        String score = "" + applyAndAdmitNum;
        Rect rect = new Rect();
        // Text size follows the inner radius: 64 / 1.7 gives about 37.6 px.
        mPaint.setTextSize(centreTwoCircleRadius / 1.7f);
        // The paint is still in STROKE style, so the digits are drawn as outlines with a hairline
        // width.
        mPaint.setStrokeWidth(0);
        mPaint.getTextBounds(score, 0, score.length(), rect);

        // Right-aligns the count just left of centre, with a gap of a tenth of the average glyph
        // width; score is never empty because it comes from an int. For "12" measuring 40 px: 100
        // - 40 - 2 = 58, with the baseline on the centre line.
        int sx =(int)( centreAll-  rect.width() - rect.width()/score.length()*0.1);
        int sy = centreAll ;
        canvas.drawText(score, sx, sy, mPaint);


        /**
         * 画计划招收人数，位于间隔线右下
         */
        score = "" + recruitNum;
        Rect rect2 = new Rect();
        mPaint.setTextSize(centreTwoCircleRadius / 1.7f);
        mPaint.setStrokeWidth(0);
        mPaint.getTextBounds(score, 0, score.length(), rect2);

        int textHeight2 = rect2.height();

         sx =  centreAll ;
         // Starts at the centre with its baseline one text height lower, so this count sits below
         // and right of the divider.
         sy = centreAll + textHeight2;
        canvas.drawText(score, sx, sy, mPaint);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size ImageView computes here is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int x = measure(widthMeasureSpec);
        int y = measure(heightMeasureSpec);
        setMeasuredDimension(x, y);
    }

    /**
     * EXACTLY returns the given size, AT_MOST caps 200 dp at the limit, and UNSPECIFIED returns
     * 200 dp. At density 2 with AT_MOST 300, 200 dp is 400 px, so 300 is used.
     */
    private int measure(int size) {
        int mode = MeasureSpec.getMode(size);
        int len = MeasureSpec.getSize(size);
        if (mode == MeasureSpec.EXACTLY) {
            return len;
        } else {
            len = dip2px(mContext, 200);
            if (mode == MeasureSpec.AT_MOST) {
                len = Math.min(len, MeasureSpec.getSize(size));
            }
        }
        return len;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 25 dp at density 1.5 gives
        // 37.5 + 0.5, which becomes 38.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public int getmProcessValue() {
        return mProcessValue;
    }

    public void setmProcessValue(int mProcessValue) {
        this.mProcessValue = mProcessValue;
    }

    public void setValue(int applyAndAdmitNum,int recruitNum) {
        this.applyAndAdmitNum = applyAndAdmitNum;
        this.recruitNum = recruitNum;
        // Multiplies before dividing so integer division keeps precision: 1 of 7 gives 360 / 7 =
        // 51, whereas dividing first would give 0. 3 of 12 gives 90. A zero plan yields 0 instead
        // of a division by zero.
        this.setmProcessValue(recruitNum==0?0:(applyAndAdmitNum*360)/(recruitNum));
    }
}
