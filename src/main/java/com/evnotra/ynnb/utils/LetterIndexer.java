/*
 * Draws a vertical column of letters and maps touches on it back to those letters. setConstChar
 * stores the letters and the dp size of one cell, then asks for a new layout and a redraw.
 * onMeasure sizes the view as one cell wide and one cell per letter tall, and onDraw writes each
 * letter in its row. onTouchEvent turns the finger's Y position into a row using the same cell
 * height. lastIndex holds the row last reported, so a letter is reported only when the finger
 * enters a new row; it is cleared when the gesture ends.
 */
package com.evnotra.ynnb.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter column at the side of a list: draws the letters set with setConstChar one under the
 * other, reports the letter under the finger while it is touched and the last one when the finger
 * is lifted.
 */
public class LetterIndexer extends View {

    public interface OnTouchLetterChangedListener {
        void onTouchLetterChanged(String letter, int index);

        /** The finger left the column; letter is the last one touched ("" when none). */
        void onTouchActionUp(String letter);
    }

    /**
     * Empty rather than null, so measuring, drawing and touching all work before setConstChar is
     * called; setConstChar keeps this by turning null into an empty array.
     */
    private String[] constChar = new String[0];
    /**
     * Cell size is kept in dp and converted with BaseUtil.dip2px each time it is used.
     */
    private int cellWidthDp = 20;
    private int cellHeightDp = 20;
    private String type;
    /**
     * Row last reported to the listener; -1 means none, both before the first touch and after the
     * finger is lifted.
     */
    private int lastIndex = -1;
    private OnTouchLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterIndexer(Context context) {
        super(context);
    }

    public LetterIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterIndexer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The letters to show, the width and height (dp) of one letter's cell, and the screen using it.
     */
    public void setConstChar(String[] constChar, int rightWidth, int rightHeight, String type) {
        this.constChar = constChar == null ? new String[0] : constChar;
        this.cellWidthDp = rightWidth;
        this.cellHeightDp = rightHeight;
        this.type = type;
        // requestLayout is needed because the letter count or the cell size changes the measured
        // size; invalidate redraws the letters.
        requestLayout();
        invalidate();
    }

    public void setOnTouchLetterChangedListener(OnTouchLetterChangedListener listener) {
        this.listener = listener;
    }

    private int cellHeight() {
        return BaseUtil.dip2px(getContext(), cellHeightDp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the wanted size unless the parent's spec limits it. For example, 26
        // letters with a 40 px cell want a height of 1040 px plus the top and bottom padding.
        int width = resolveSize(BaseUtil.dip2px(getContext(), cellWidthDp) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(cellHeight() * constChar.length + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cellHeight = cellHeight();
        paint.setColor(Color.GRAY);
        // The text is 60% of the cell height and each baseline sits 75% of the way down its cell.
        // With a 40 px cell the text is 24 px, and the first baseline is 30 px below the top
        // padding.
        paint.setTextSize(cellHeight * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Horizontal centre, because the paint aligns text to its centre at x.
        float x = getWidth() / 2f;
        for (int i = 0; i < constChar.length; i++) {
            float y = getPaddingTop() + cellHeight * i + cellHeight * 0.75f;
            canvas.drawText(constChar[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Row under the finger, from the same cell height onDraw uses: with 40 px cells and no
        // padding, y = 95 gives row 2. The int cast rounds toward zero, so y between -40 and 0
        // still gives row 0. A point below the last row gives at least the letter count.
        int index = (int) ((event.getY() - getPaddingTop()) / cellHeight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Rows outside the column are ignored, and the same row is not reported twice
                // running. True is returned even then, so the view keeps receiving the rest of the
                // gesture.
                if (index >= 0 && index < constChar.length && index != lastIndex) {
                    lastIndex = index;
                    if (listener != null) {
                        listener.onTouchLetterChanged(constChar[index], index);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    // lastIndex is checked against the current array because setConstChar can
                    // replace it with a shorter one during a gesture.
                    listener.onTouchActionUp(lastIndex >= 0 && lastIndex < constChar.length ? constChar[lastIndex] : "");
                }
                // Reset so that the next gesture reports its first row, even when it is the same
                // letter.
                lastIndex = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
