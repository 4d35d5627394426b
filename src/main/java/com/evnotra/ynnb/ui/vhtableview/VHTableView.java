/*
 * Builds a two-way scrolling table from a VHBaseAdapter in one pass. setAdapter asks the adapter
 * for every title and cell view, measures them all to fix column widths and row heights, then
 * places them into four parts: a fixed first title, a sideways title strip, a fixed first column
 * and sideways content rows. The title strip and the content rows are two SyncHorizontalScrollView
 * instances paired with each other, so scrolling either one moves the other to the same offset.
 * Each setAdapter call discards the previous views and scroll pair and rebuilds everything, with
 * no view reuse.
 */
package com.evnotra.ynnb.ui.vhtableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Table that scrolls both ways: the title row stays on top and the first column stays on the left
 * while the other columns scroll sideways (title and content together) and the rows scroll up and
 * down. Column widths and row heights are the largest measured cell of that column / row. A tap on
 * a row is passed to the adapter's OnClickContentRowItem(row, view).
 */
public class VHTableView extends LinearLayout {

    /**
     * Read again each time a row is tapped, not captured when the rows are built.
     */
    private VHBaseAdapter adapter;
    private SyncHorizontalScrollView titleScroll;
    /**
     * Both scroll views are replaced on each setAdapter call, and they stay null until an adapter
     * with at least one column is set.
     */
    private SyncHorizontalScrollView contentScroll;

    public VHTableView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public VHTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public VHBaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(VHBaseAdapter adapter) {
        this.adapter = adapter;
        // Old views are removed before the checks below, so a null adapter or one with no columns
        // leaves the table empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int columns = adapter.getContentColumn();
        int rows = adapter.getContentRows();
        // Stops here when there are no columns, because the layout code below always places
        // titles[0] and column 0 of each row; zero rows still builds the title row.
        if (columns <= 0) {
            return;
        }
        Context context = getContext();

        View[] titles = new View[columns];
        View[][] cells = new View[rows][columns];
        int[] columnWidths = new int[columns];
        int[] rowHeights = new int[rows];
        int titleHeight = 0;
        // UNSPECIFIED lets each view report its natural size, unbounded by this table.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        for (int c = 0; c < columns; c++) {
            titles[c] = adapter.getTitleView(c, this);
            titles[c].measure(unspecified, unspecified);
            // A column is as wide as its widest title or cell: a title of 80 px with cells of 60
            // and 120 px gives 120.
            columnWidths[c] = Math.max(columnWidths[c], titles[c].getMeasuredWidth());
            // Only the titles set the title row's height; content cells don't affect it.
            titleHeight = Math.max(titleHeight, titles[c].getMeasuredHeight());
        }
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                // A null convertView means each cell is a fresh view from the adapter.
                cells[r][c] = adapter.getTableCellView(r, c, null, this);
                cells[r][c].measure(unspecified, unspecified);
                columnWidths[c] = Math.max(columnWidths[c], cells[r][c].getMeasuredWidth());
            }
        }
        // Second pass: heights at the final column widths (text may wrap differently).
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                // Each row's height is its tallest cell, first column included, measured at
                // exactly its column's final width.
                cells[r][c].measure(MeasureSpec.makeMeasureSpec(columnWidths[c], MeasureSpec.EXACTLY), unspecified);
                rowHeights[r] = Math.max(rowHeights[r], cells[r][c].getMeasuredHeight());
            }
        }

        // Title row: fixed first title + sideways-scrolling others.
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(HORIZONTAL);
        // The first title gets the first column's width so it lines up with the fixed cells below
        // it.
        titleRow.addView(titles[0], new LayoutParams(columnWidths[0], titleHeight));
        titleScroll = new SyncHorizontalScrollView(context);
        titleScroll.setHorizontalScrollBarEnabled(false);
        LinearLayout scrollTitles = new LinearLayout(context);
        scrollTitles.setOrientation(HORIZONTAL);
        for (int c = 1; c < columns; c++) {
            scrollTitles.addView(titles[c], new LayoutParams(columnWidths[c], titleHeight));
        }
        titleScroll.addView(scrollTitles);
        // The title strip fills the rest of the title row's width after the fixed first title.
        titleRow.addView(titleScroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));
        addView(titleRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Content: fixed first column + sideways-scrolling rows, all scrolling up and down.
        ScrollView verticalScroll = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        LinearLayout firstColumn = new LinearLayout(context);
        firstColumn.setOrientation(VERTICAL);
        contentScroll = new SyncHorizontalScrollView(context);
        contentScroll.setHorizontalScrollBarEnabled(false);
        LinearLayout scrollRows = new LinearLayout(context);
        scrollRows.setOrientation(VERTICAL);
        for (int r = 0; r < rows; r++) {
            // The row index is copied into a final local so each row's listener reports its own
            // index.
            final int row = r;
            OnClickListener rowClick = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VHTableView.this.adapter.OnClickContentRowItem(row, v);
                }
            };
            // The fixed first cell and the sideways row view share one listener, so a tap on
            // either side reports the same row index.
            cells[r][0].setOnClickListener(rowClick);
            firstColumn.addView(cells[r][0], new LayoutParams(columnWidths[0], rowHeights[r]));
            LinearLayout rowView = new LinearLayout(context);
            rowView.setOrientation(HORIZONTAL);
            for (int c = 1; c < columns; c++) {
                rowView.addView(cells[r][c], new LayoutParams(columnWidths[c], rowHeights[r]));
            }
            rowView.setOnClickListener(rowClick);
            // The row gets the same height as the fixed first-column cell of that row, keeping
            // both sides aligned.
            scrollRows.addView(rowView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeights[r]));
        }
        contentScroll.addView(scrollRows);
        content.addView(firstColumn, new LayoutParams(columnWidths[0], ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(contentScroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        verticalScroll.addView(content);
        // With height 0 and weight 1, the content area takes whatever height is left below the
        // title row in this vertical layout.
        addView(verticalScroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // Pairing happens last, once both scroll views exist.
        titleScroll.setPartner(contentScroll);
        contentScroll.setPartner(titleScroll);
    }

    /** HorizontalScrollView that keeps a partner at the same horizontal offset. */
    private static class SyncHorizontalScrollView extends HorizontalScrollView {
        private SyncHorizontalScrollView partner;

        SyncHorizontalScrollView(Context context) {
            super(context);
        }

        void setPartner(SyncHorizontalScrollView partner) {
            this.partner = partner;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            // The offset check stops an endless echo: when A scrolls to 50, B is moved to 50, and
            // B's own onScrollChanged then finds A already at 50 and does nothing.
            if (partner != null && partner.getScrollX() != l) {
                partner.scrollTo(l, 0);
            }
        }
    }
}
