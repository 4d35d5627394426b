package com.evnotra.ynnb.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * Full-height GridView (for scrolling parents) whose cells handle their own clicks: a move gesture
 * is left to the parent instead of scrolling the grid.
 */
public class MyClickableGridView extends GridView {

    public MyClickableGridView(Context context) {
        super(context);
    }

    public MyClickableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyClickableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with MAX_VALUE >> 2, the largest size a measure spec holds, makes the grid lay
        // out every row at full height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // MOVE events are swallowed before the grid or its cells see them, so the grid never
        // scrolls. Down and up still reach the cells for clicks.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
