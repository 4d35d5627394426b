/*
 * Builds the carousel in code when initData runs: a ViewPager of ImageViews loaded by Universal
 * Image Loader, with a translucent bottom bar holding the title and one dot per page. setImageUrls
 * must be called before initData, because initData reads the arrays it stores. A main-thread
 * Handler reposts slideTask every interval to move to the next page, and a page-change listener
 * keeps currentItem, the dots and the title matched to the page shown, including pages reached by
 * swiping. Page taps go through onPageClick.
 */
package com.evnotra.ynnb.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.ynnb.activity.WebViewActivity;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: one network image per page, the shown page's title and a row of dots at the
 * bottom, turning to the next page every few seconds. Tapping a page reports its position to the SlideViewClickListener (if
 * any) and opens its link (loadUrls, titled by titles) in WebViewActivity when it has one.
 */
public class SlideShowView extends FrameLayout {

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long TIME_INTERVAL = 4000L;

    /**
     * Start empty rather than null, so initData and onPageClick work before setImageUrls is
     * called.
     */
    private String[] imageUrls = new String[0];
    private List<String> loadUrls = new ArrayList<String>();
    private List<String> titles = new ArrayList<String>();

    /**
     * Index-aligned: page i, dot i and entries i of loadUrls and titles belong together.
     */
    private final List<ImageView> imageViews = new ArrayList<ImageView>();
    private final List<View> dotViews = new ArrayList<View>();
    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private TextView titleView;
    /**
     * Index of the page shown; read by updateDots to pick the bright dot and the title.
     */
    private int currentItem = 0;
    private SlideViewClickListener slideViewClickListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Advances one page and reposts itself; it stops reposting when the view has one page or
     * fewer.
     */
    private final Runnable slideTask = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null && imageViews.size() > 1) {
                // Wraps past the last page: with 3 pages, 2 becomes 0.
                currentItem = (currentItem + 1) % imageViews.size();
                viewPager.setCurrentItem(currentItem);
                handler.postDelayed(this, TIME_INTERVAL);
            }
        }
    };

    public SlideShowView(Context context) {
        super(context);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the picture URLs and, by position, the link and title each picture opens.
     */
    public void setImageUrls(String[] imageUrls, List<String> loadUrls, List<String> titles) {
        // Null arguments become empty, so the arrays and lists are never null.
        this.imageUrls = imageUrls != null ? imageUrls : new String[0];
        this.loadUrls = loadUrls != null ? loadUrls : new ArrayList<String>();
        this.titles = titles != null ? titles : new ArrayList<String>();
    }

    public void setSlideViewClickListener(SlideViewClickListener slideViewClickListener) {
        this.slideViewClickListener = slideViewClickListener;
    }

    /**
     * Builds the pages and dots from the URLs set last and starts turning the pages.
     */
    public void initData() {
        // Cancels the pending turn and drops the old pages and dots, so calling initData again
        // does not double the timer or the views.
        handler.removeCallbacks(slideTask);
        removeAllViews();
        imageViews.clear();
        dotViews.clear();
        currentItem = 0;

        Context context = getContext();
        // Used to turn dp sizes into pixels below, e.g. 8 dp at density 2 is 16 px.
        float density = getResources().getDisplayMetrics().density;
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        int barPadding = (int) (8 * density);
        bottomBar.setPadding(barPadding, barPadding, barPadding, barPadding);
        // Black at 0x66 alpha, letting the image show through behind the title.
        bottomBar.setBackgroundColor(0x66000000);
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(14);
        titleView.setSingleLine(true);
        // Width 0 with weight 1 gives the title all space the dots do not take.
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        dotLayout.setGravity(Gravity.CENTER);
        bottomBar.addView(dotLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(bottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Each dot is 6 dp square with half its size as margin on either side.
        int dotSize = (int) (6 * density);
        for (int i = 0; i < imageUrls.length; i++) {
            // Final copy so each click listener keeps its own page index.
            final int position = i;
            ImageView imageView = new ImageView(context);
            // FIT_XY stretches the picture to the page size, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPageClick(position);
                }
            });
            // Loads asynchronously; the page is shown empty until the image arrives.
            ImageLoader.getInstance().displayImage(imageUrls[i], imageView);
            imageViews.add(imageView);

            View dot = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            lp.leftMargin = dotSize / 2;
            lp.rightMargin = dotSize / 2;
            dotLayout.addView(dot, lp);
            dotViews.add(dot);
        }
        // A single page gets no dots, and slideTask does not run for it either.
        dotLayout.setVisibility(imageViews.size() > 1 ? View.VISIBLE : View.GONE);
        // Paints the first dot bright and shows the first title before any page change.
        updateDots();

        viewPager.setAdapter(new SlidePagerAdapter());
        // Swipes update currentItem, so the next automatic turn continues from the page the user
        // left.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                updateDots();
            }
        });
        if (imageViews.size() > 1) {
            handler.postDelayed(slideTask, TIME_INTERVAL);
        }
    }

    /**
     * The listener hears every tap, even on pages that have no link.
     */
    private void onPageClick(int position) {
        if (slideViewClickListener != null) {
            slideViewClickListener.click(position);
        }
        // loadUrls and titles may be shorter than the pages; a missing, null or empty link opens
        // nothing.
        if (position < loadUrls.size()) {
            String url = loadUrls.get(position);
            if (url != null && url.length() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", url);
                // A missing title is passed as an empty string.
                bundle.putString("title", position < titles.size() ? titles.get(position) : "");
                TransitionUtil.startActivity(getContext(), WebViewActivity.class, bundle);
            }
        }
    }

    private void updateDots() {
        // Sets the title as well as the dots, both from currentItem.
        titleView.setText(currentItem < titles.size() ? titles.get(currentItem) : "");
        for (int i = 0; i < dotViews.size(); i++) {
            // A fresh oval per dot: full white for the current page, half-transparent white for
            // the others.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == currentItem ? 0xFFFFFFFF : 0x80FFFFFF);
            dotViews.get(i).setBackgroundDrawable(dot);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the page turns once the view leaves the window; only initData schedules them
        // again.
        handler.removeCallbacks(slideTask);
        super.onDetachedFromWindow();
    }

    /**
     * Hands out the prebuilt ImageViews instead of creating pages on demand.
     */
    private class SlidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView instance is reused for a position each time ViewPager asks for
            // it.
            ImageView imageView = imageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view so it can be added to the container again later; a view can have
            // only one parent.
            container.removeView((View) object);
        }
    }

    /**
     * Told the position of a tapped page.
     */
    public interface SlideViewClickListener {
        void click(int position);
    }
}
