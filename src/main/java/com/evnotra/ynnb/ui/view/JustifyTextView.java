/*
 * Draws the text line by line itself, using the TextView's own Layout to decide where lines break,
 * and spreads any extra width evenly between characters on lines that should be justified. onDraw
 * chooses per line: lines that pass needScale and are not the last go to drawScaledText, and the
 * rest are drawn as they are. mLineY and mViewWidth carry the current baseline and the usable
 * width from onDraw into drawScaledText.
 */
package com.evnotra.ynnb.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that stretches every line but the last (and lines ending a paragraph) to the full width,
 * spreading the extra space between characters.
 */
public class JustifyTextView extends TextView {

    /**
     * Baseline y of the line being drawn; onDraw resets it and moves it down after each line.
     */
    private int mLineY;
    private int mViewWidth;

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // The normal path never calls super.onDraw, so the text color and drawable state are
        // copied onto the paint by hand.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        mViewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        String text = getText().toString();
        mLineY = getPaddingTop();
        // The first baseline is approximated as the top padding plus the text size.
        mLineY += (int) getTextSize();
        Layout layout = getLayout();
        if (layout == null) {
            // Without a layout there are no line positions to use, so the default drawing is used
            // instead.
            super.onDraw(canvas);
            return;
        }
        // Every line is moved down by the first line's height.
        int lineHeight = layout.getLineBottom(0) - layout.getLineTop(0);
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String line = text.substring(lineStart, lineEnd);
            // Natural width of this line's text with the current paint, before any stretching.
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, paint);
            if (needScale(line) && i < layout.getLineCount() - 1) {
                drawScaledText(canvas, line, width);
            } else {
                canvas.drawText(line, getPaddingLeft(), mLineY, paint);
            }
            mLineY += lineHeight;
        }
    }

    private void drawScaledText(Canvas canvas, String line, float lineWidth) {
        float x = getPaddingLeft();
        if (line.length() < 2) {
            canvas.drawText(line, x, mLineY, getPaint());
            return;
        }
        float gap = (mViewWidth - lineWidth) / (line.length() - 1);
        for (int i = 0; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, mLineY, getPaint());
            x += cw + gap;
        }
    }

    private boolean needScale(String line) {
        // Empty lines and lines that end a paragraph with '\n' are drawn unstretched.
        return line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }
}
