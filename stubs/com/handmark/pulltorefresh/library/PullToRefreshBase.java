/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): a layout holding one
 * scrolling view. A downward drag while that view is at its top calls onPullDownToRefresh; an
 * upward drag while it is at its bottom calls onPullUpToRefresh. Until onRefreshComplete() no
 * further refresh is started.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final int touchSlop;
    private OnRefreshListener2<T> refreshListener;
    private boolean refreshing;
    private float downY;

    /**
     * No loading header or footer is added and no ptrMode is read, whereas the library shows
     * indicator layouts and by default refreshes only on a pull from the start; here both
     * directions are always live.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the scrolling view shows its first row at the top. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the scrolling view shows its last row at the bottom. */
    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!refreshing && refreshListener != null && Math.abs(dy) > touchSlop
                        && (dy > 0 ? isReadyForPullDown() : isReadyForPullUp())) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                // Any release past the touch slop starts a refresh, whereas the library requires
                // the pull to pass its header height.
                if (!refreshing && refreshListener != null && Math.abs(dy) > touchSlop) {
                    refreshing = true;
                    if (dy > 0) {
                        refreshListener.onPullDownToRefresh(this);
                    } else {
                        refreshListener.onPullUpToRefresh(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
