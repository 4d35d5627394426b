/*
 * A two-state slide switch drawn from three bitmaps: an on background, an off background and a
 * knob. The view listens to its own touches. A down inside the on-background bounds starts a drag,
 * moves update nowX, and up or cancel snap isChoose to a state, after which onDraw picks the
 * background and clamps the knob inside the track. setCheck sets the state from code, and a
 * registered OnChangedListener is told of changes made by touch. With the intercept flag set, a
 * touch that begins in the off state is forced back to off and not redrawn.
 */
package com.evnotra.ynnb.ui.standard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evnotra.ynnb.R;

public class UISwitchButton extends View implements View.OnTouchListener {
    private Bitmap bgOn;
    private Bitmap bgOff;
    private Bitmap slipBtn;
    /**
     * btnOn is the knob rectangle at the right end of the track and btnOff the one at the left;
     * only their left edges are read, as knob x positions.
     */
    private Rect btnOn;
    private Rect btnOff;
    /**
     * isChoose is the switch state; isChecked is a one-shot flag from setCheck that makes the next
     * draw show the on look and then clears itself.
     */
    private boolean isChoose = false;
    private boolean onSlip = false;
    private float downX;
    /**
     * During a drag this is the finger x; after release it is a knob-centre x that onDraw turns
     * into a knob position.
     */
    private float nowX;
    private boolean isChangeOn = false;
    private OnChangedListener onChangedListener;
    private Paint paint= new Paint();

    private boolean isInterceptOn = false; // 开关是否需要被拦截
    private boolean isChecked;

    public UISwitchButton(Context context) {
        super(context);
        init();
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 载入图片资源
        bgOn = BitmapFactory.decodeResource(getResources(), R.drawable.slide_toggle_on);
        bgOff = BitmapFactory.decodeResource(getResources(), R.drawable.slide_toggle_off);
        slipBtn = BitmapFactory.decodeResource(getResources(), R.drawable.slide_toggle);

        // 初始化滑块的位置
        btnOff = new Rect(0, 0, slipBtn.getWidth(), slipBtn.getHeight());
        // The track width here comes from bgOff while onDraw and onTouch use bgOn, so both
        // backgrounds are expected to share one width.
        btnOn = new Rect(bgOff.getWidth() - slipBtn.getWidth(), 0, bgOff.getWidth(),
                slipBtn.getHeight());

        setOnTouchListener(this);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = 0;
        Matrix matrix = new Matrix();

        // 手指拖动，动态设置背景
        if (nowX < (bgOn.getWidth() / 2)) {
            x = nowX - slipBtn.getWidth() / 2;

            canvas.drawBitmap(bgOff, matrix, paint);

        } else {
            x = bgOn.getWidth() - slipBtn.getWidth() / 2;

            canvas.drawBitmap(bgOn, matrix, paint);
        }

        // While dragging, the knob centre follows the finger; otherwise the stored state decides,
        // and the on background is drawn over whichever background was drawn above.
        if (onSlip) { // 是否拖动
            if (nowX >= bgOn.getWidth()) { // 划出控件右边
                x = bgOn.getWidth() - slipBtn.getWidth() / 2;
            } else if (nowX < 0) { // 划出控件左边
                x = 0;
            } else {
                x = nowX - slipBtn.getWidth() / 2;
            }
        } else {
            if (isChoose) {
                x = btnOn.left;
                canvas.drawBitmap(bgOn, matrix, paint); // 默认显示“开”
            } else {
                x = btnOff.left;
            }
        }

        // Runs once after setCheck(true): it forces the on look and then clears the flag so later
        // draws follow isChoose.
        if (this.isChecked) {
            canvas.drawBitmap(bgOn, matrix, paint);
            x = btnOn.left;
            this.isChecked = !this.isChecked;
        }

        // The final clamp keeps the knob inside the track: with the sizes above, x ranges from 0
        // to 60.
        if (x < 0) {
            x = 0;
        } else if (x > bgOn.getWidth() - slipBtn.getWidth()) {
            x = bgOn.getWidth() - slipBtn.getWidth();
        }
        canvas.drawBitmap(slipBtn, x, 0, paint); // 滑块
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isTouch = false; // 触点在控件外时的返回值
        // The state from before this event, used at the end to apply the intercept rule.
        boolean isChooseT = isChoose; // 前一个开关状态

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                nowX = event.getX();

                break;

            case MotionEvent.ACTION_DOWN:
                // A down outside the on-background bounds returns false without starting a drag.
                if ((event.getX() > bgOn.getWidth()) || (event.getY() > bgOn.getHeight())) {
                    return isTouch;
                }

                // Dims the paint while pressed; ACTION_UP restores full alpha.
                paint.setAlpha(200);
                invalidate();
                onSlip = true;
                downX = event.getX();
                nowX = downX;

                break;

            case MotionEvent.ACTION_CANCEL:
                onSlip = false;
                boolean choose = isChoose;

                // Cancel snaps by the last drag position and notifies the listener only when the
                // state really changed.
                if (nowX >= (bgOn.getWidth() / 2)) {
                    nowX = bgOn.getWidth() - slipBtn.getWidth() / 2;
                    isChoose = true;
                } else {
                    nowX = nowX - slipBtn.getWidth() / 2;
                    isChoose = false;
                }

                if (isChangeOn && (choose != isChoose)) {
                    onChangedListener.OnChanged(this, isChoose);
                }

                break;

            case MotionEvent.ACTION_UP:
                paint.setAlpha(255);
                invalidate();
                onSlip = false;
                boolean lastChoose = isChoose;

                // Up decides by the release x, and if that matches the state from before the touch
                // the state is flipped instead, so a tap toggles; e.g. on, released at x 80 of
                // 100, first gives on, equal to before, so it becomes off with nowX 0.
                if (event.getX() >= (bgOn.getWidth() / 2)) {
                    nowX = bgOn.getWidth() - slipBtn.getWidth() / 2;
                    isChoose = true;
                } else {
                    nowX = nowX - slipBtn.getWidth() / 2;
                    isChoose = false;
                }

                if (lastChoose == isChoose) {
                    if (event.getX() >= (bgOn.getWidth() / 2)) {
                        nowX = 0;
                        isChoose = false;
                    } else {
                        nowX = bgOn.getWidth() - slipBtn.getWidth() / 2;
                        isChoose = true;
                    }
                }

                // After the flip above, the state always differs from before, so every up reports
                // a change.
                if (isChangeOn) {
                    onChangedListener.OnChanged(this, isChoose);
                }

                break;

            default:
                break;
        }

        // 是否关闭，关闭就不画了
        if (!isChooseT && isInterceptOn) {
            isChoose = false;
        } else {
            // 画出点击后的效果
            invalidate();
        }

        return true;
    }

    public void setOnChangedListener(OnChangedListener listener) {
        // Notifications are sent only after a listener has been registered here.
        isChangeOn = true;
        onChangedListener = listener;
    }

    public void setCheck(boolean isCheck) {
        this.isChecked = isCheck;
        isChoose = isCheck;

        // Only the off case resets nowX; the on position comes from the isChecked flag in the next
        // onDraw.
        if (!isCheck) {
            nowX = 0;
        }

        invalidate();
    }

    public boolean isChoose() {
        return isChoose;
    }

    /**
     * Returns the same value as isChoose().
     */
    public boolean getCheck() {
        return isChoose;
    }

    public void setInterceptState(boolean isIntercept) {
        this.isInterceptOn = isIntercept;
    }

    public interface OnChangedListener {
        public abstract void OnChanged(View v, boolean checkState);
    }
}
