/*
 * Stand-in for PinterestLikeAdapterView (com.huewu.pla.lib): the staggered list. In this
 * stand-in the items are shown in one column (a plain ListView with header views).
 */
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class MultiColumnListView extends PLA_AbsListView {

    public MultiColumnListView(Context context) {
        super(context);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
