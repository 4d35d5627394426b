/*
 * Stand-in for ByakuGallery (com.diegocarloslima.byakugallery.lib): the ViewPager that holds the
 * zoomable pages. A zoomed TouchImageView that can still pan keeps the drag, through
 * TouchImageView.canScrollHorizontally, which ViewPager asks before it turns the page.
 */
package com.diegocarloslima.byakugallery.lib;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
