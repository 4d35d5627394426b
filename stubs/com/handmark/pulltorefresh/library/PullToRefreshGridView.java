/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): PullToRefreshBase
 * around a GridView. The layout's attributes (numColumns, spacing...) go to the GridView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context, attrs);
        gridView.setId(View.NO_ID);
        return gridView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        GridView grid = getRefreshableView();
        return grid.getChildCount() == 0
                || (grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= grid.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        GridView grid = getRefreshableView();
        int count = grid.getChildCount();
        return count == 0
                || (grid.getLastVisiblePosition() == grid.getCount() - 1
                && grid.getChildAt(count - 1).getBottom() <= grid.getHeight() - grid.getPaddingBottom());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
