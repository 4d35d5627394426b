/*
 * Runs a one-time onboarding carousel: image ids in a serialized list from the launching intent
 * become full-screen ViewPager pages, each with a matching dot in a bottom row. Page selection
 * moves the highlighted (disabled) dot and shows the experience button only on the last page. The
 * user leaves either by tapping that button or by dragging left more than 100 pixels on the last
 * page; both open OpenScreenAdvtiseActivity and finish this activity. setUpUI stores true through
 * CacheUtil.saveGuideFirst before any view is built.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.adapter.ViewPagerAdapter2;
import com.evnotra.ynnb.utils.BaseUtil;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.Constants;
import com.evnotra.ynnb.utils.TransitionUtil;
import com.evnotra.ynnb.vo.ConfigImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnTouchListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager vp_guid;
    private Button btn_experience;
    // 引导图片资源
    private List<ConfigImage> guideList;

    private View rootview;
    private ArrayList<View> views;
    private ViewPagerAdapter2 viewPagerAdapter;
    /**
     * X coordinate of the latest ACTION_DOWN on the pager, the baseline for measuring a drag in
     * onTouch.
     */
    private int lastX;

    private ImageView[] dots; // 底部的引导小点

    /**
     * Mirrors the selected page; the dot at this index is the one kept disabled.
     */
    private int currentIndex; // 当前图片的索引号
    private ArrayList<ImageView> viewsPoint;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        CacheUtil.saveGuideFirst(true);
        if (rootview == null) {
            // Inflated only once, so a repeated setUpUI reuses the same view tree.
            rootview = getLayoutInflater().inflate(R.layout.activity_guide, null);
        }
        setContentView(rootview);
        setTitleVisibility(View.GONE);// 设置没有标题

        // Must hold a non-null list, since initView calls size() on it without a check.
        guideList = (List<ConfigImage>) getIntent().getSerializableExtra("guideData");
        btn_experience = (Button) findViewById(R.id.btn_experience);
        btn_experience.setOnClickListener(this);

        initView();

    }

    private void initView() {

        LogUtils.e("==guideList.size=======" + guideList.size());

        views = new ArrayList<View>();
        viewsPoint = new ArrayList<ImageView>();

        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams mParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Five dp on each side puts neighbouring dots ten dp apart.
        mParams2.setMargins(BaseUtil.dip2px(GuideActivity.this, 5), 0, BaseUtil.dip2px(GuideActivity.this, 5), 0);
        // Each entry yields one page and one dot, so views and viewsPoint stay the same length and
        // index i in either refers to the same guide image.
        for (int i = 0; i < guideList.size(); i++) {
            // The image is loaded from a URL made of the prefix plus the entry's image id.
            ImageView iv = new ImageView(this);

            // 加载图片
            ImageLoader.getInstance().displayImage(Constants.GET_IMAGE_PREFIX + guideList.get(i).getImageId(), iv);
            iv.setLayoutParams(mParams);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            ImageView iv2 = new ImageView(this);
            iv2.setImageResource(R.drawable.guide_dot);
            iv2.setLayoutParams(mParams2);
            viewsPoint.add(iv2);
            views.add(iv);
        }

        vp_guid = (ViewPager) findViewById(R.id.vp_guid);
        viewPagerAdapter = new ViewPagerAdapter2(views);
        vp_guid.setAdapter(viewPagerAdapter);
        vp_guid.setOnTouchListener(this);
        vp_guid.setOnPageChangeListener(this);

        initBottomDots();
    }

    /**
     * 初始化底部的小圆点
     */
    private void initBottomDots() {
        LinearLayout ll_dot = (LinearLayout) findViewById(R.id.ll_dot);
        // The array holds the same ImageViews as viewsPoint, so toggling them here changes the
        // dots on screen.
        dots = new ImageView[guideList.size()];

        for (int i = 0; i < guideList.size(); i++) {
            dots[i] = viewsPoint.get(i);
            dots[i].setEnabled(true);
            dots[i].setTag(i);
            ll_dot.addView(dots[i]);

        }

        currentIndex = 0;
        // Page 0 starts as current, so its dot starts disabled.
        dots[currentIndex].setEnabled(false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // 在最后一页向左滑动超过100像素时进入下一页面
                if ((lastX - event.getX() > 100) && (currentIndex == views.size() - 1) && !isFinishing()) {
                    // Example: down at x=500, move to x=380 gives 120, over the threshold; on the
                    // last page this leaves. The isFinishing check stops later move events from
                    // starting the next activity again.
                    TransitionUtil.startActivity(this, OpenScreenAdvtiseActivity.class);
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Returning false leaves the event unconsumed, so the ViewPager still does its own paging.
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {

        setCurDot(pos);
        // The button appears only on the final page and is hidden again when paging back.
        if (pos == guideList.size() - 1) {
            btn_experience.setVisibility(View.VISIBLE);
        } else {
            btn_experience.setVisibility(View.GONE);
        }
    }

    /**
     * 设置当前引导小点的选中
     */
    private void setCurDot(int positon) {
        // Out-of-range or unchanged positions are ignored. Example: currentIndex 0, position 2
        // enables dot 0, disables dot 2 and sets currentIndex to 2.
        if (positon < 0 || positon > guideList.size() - 1 || currentIndex == positon) {
            return;
        }
        dots[positon].setEnabled(false);
        dots[currentIndex].setEnabled(true);

        currentIndex = positon;
    }

    /**
     * 设置当前的引导页
     */
    private void setCurView(int position) {
        // Positions outside guideList are ignored; otherwise the pager jumps to that page.
        if (position < 0 || position >= guideList.size()) {
            return;
        }

        vp_guid.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_experience:
                // Same exit as the last-page drag in onTouch.
                TransitionUtil.startActivity(this, OpenScreenAdvtiseActivity.class);
                finish();
                break;

            default:
                break;
        }
    }

}
