package com.evnotra.ynnb.ui.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow whose showAsDropDown works on Android 7.0+: a MATCH_PARENT-high popup there covers
 * the anchor, so its height is cut to the space below the anchor first.
 */
public class PopupWindowNougat extends PopupWindow {

    public PopupWindowNougat(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        fitBelow(anchor);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        fitBelow(anchor);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void fitBelow(View anchor) {
        // -1 is MATCH_PARENT, and only that height is cut, only on API 24+. After the first cut
        // the height is no longer -1, so later shows keep it.
        if (Build.VERSION.SDK_INT >= 24 && getHeight() == -1) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Space from the anchor's visible bottom to the display's bottom. For example, a
            // 1920px display with the anchor ending at 300 gives 1620px.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
    }
}
