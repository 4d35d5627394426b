/*
 * A horizontally scrolling tab strip bound to a ViewPager. setViewPager must be called before the
 * first measure, because that pass reads the adapter's page count and titles to build one tab per
 * page inside a single horizontal wrapper. Each tab is a title text above a coloured indicator
 * line. When there are at most mode tabs they share the width equally; otherwise each is sized so
 * a little more than mode fit on screen, and taps scroll the strip to keep the chosen tab in view.
 * Taps select the pager page, page selections from the pager recolour the tabs, and pager
 * callbacks are passed on to onPageChangeListener when it is set.
 */
package com.evnotra.ynnb.ui.standard;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.R;
import com.evnotra.ynnb.base.BaseFragmentPagerAdapter;
import com.evnotra.ynnb.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义TabPagerIndicator
 */
public class UITabPagerIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	//承载所有tab的布局
	private LinearLayout wrapper;
	//viewpager
	private ViewPager viewPager;
	//上下文
	private Context context;
	//当前选中
	private int currentIndex;
	/**
	 * Compared as a double with the tab count: 5 or fewer tabs fill the width, more tabs scroll.
	 */
	private double mode = 5.0;//tab个数超过该值时可横向滚动
	private int selectedTextColor;//选中文字颜色
	private int textColor;
	private float textSizeInSp = 14.0F;
	private int lineColor;
	private int lineHeight;
	private int totalHeight;
	private int totalWidth;
	private int tabTextViewHeight;
	private int tabCount = 0;
	//保存xcoordinates
	private Map<Integer,Integer>xCoordinates=new HashMap<>();
	private BaseFragmentPagerAdapter adapter;


	//是否已经有子view
	private boolean hasChild=false;

	private int currentScrollX=0;
	private ViewPager.OnPageChangeListener onPageChangeListener;

	private int singleTabWidth;

	public UITabPagerIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		initSettings();
	}

	public UITabPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initSettings();
		setFillViewport(true);
		setWillNotDraw(false);
	}

	public UITabPagerIndicator(Context context) {
		this(context, null);
		this.context = context;
		initSettings();
	}

	private void initSettings() {
		//设置默认高度
		totalHeight = CommonUtil.dip2px(context, 40);
		tabTextViewHeight = CommonUtil.dip2px(context, 38);
		lineHeight = CommonUtil.dip2px(context, 2);
		selectedTextColor = ContextCompat.getColor(context, R.color.main_bule);
		textColor = ContextCompat.getColor(context, R.color.gray6);
		lineColor = selectedTextColor;
		addWrapperIfNull();
	}

	public void setViewPager(ViewPager viewPager) {
		LogUtils.e("time setViewPagers:"+System.currentTimeMillis());
		this.viewPager = viewPager;
		this.viewPager.addOnPageChangeListener(this);
		// The pager's adapter must be a BaseFragmentPagerAdapter; its page count is captured once
		// here.
		adapter= (BaseFragmentPagerAdapter) this.viewPager.getAdapter();
		tabCount=adapter.getCount();
		LogUtils.e("time setViewPagers tabCount:"+tabCount);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LogUtils.e("time onMeasure:"+System.currentTimeMillis());
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		totalWidth = getMeasuredWidth();
		LogUtils.e("onMeasure totalWidth:" + totalWidth);
		// Overrides the layout height with totalHeight; because it is set after super.onMeasure,
		// it takes effect from the next layout pass.
		getLayoutParams().height = totalHeight;
		if (!hasChild) {
			addTabViews();
			// Selecting right after building also points the pager at currentIndex, which is 0
			// unless set earlier.
			setSelectTab(currentIndex);
			hasChild = true;
		}
	}

	private void addTabViews() {
		totalWidth = getMeasuredWidth();
		LogUtils.e("addTabViews:" + totalWidth);
		LogUtils.e("addTabViews" + tabCount);
		//宽度为0时无法显示，改用屏幕宽度
		if (totalWidth <= 0) {
			totalWidth = CommonUtil.getScreenWidth(context);
		}
		//如果个数不大于5个，则平分总宽度
		if (tabCount <= mode) {
			singleTabWidth = totalWidth / tabCount;
		} else {
			singleTabWidth = (int) (totalWidth / (mode + 0.3));
		}
		//加入循环，添加全部选项
		addWrapperIfNull();
		// Clears old tabs so a rebuild never duplicates them; tab i must sit at child index i,
		// with its text at 0 and its line at 1, because changeTabShow reads them by position.
		wrapper.removeAllViews();
		for (int i = 0; i < tabCount; i++) {
			final int j=i;
			//layoutContainer
			LinearLayout tab = new LinearLayout(context);
			tab.setOrientation(LinearLayout.VERTICAL);
			//添加包裹容器
			LinearLayout.LayoutParams tabLp = new LinearLayout.LayoutParams(singleTabWidth, totalHeight);
			tab.setLayoutParams(tabLp);
			//textView
			TextView tv = new TextView(context);
			//layoutParam
			LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(singleTabWidth, tabTextViewHeight);
			tv.setLayoutParams(tvLp);
			//设置最大行为1行
			tv.setLines(1);
			//设置最后以省略号结尾
			tv.setEllipsize(TextUtils.TruncateAt.END);
			//gravity
			tv.setGravity(Gravity.CENTER);
			//text
			tv.setText(adapter.getPageTitle(i));
			//color
			tv.setTextColor(i == currentIndex ? selectedTextColor : textColor);
			//size
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeInSp);
			
			tab.addView(tv);
			//选中指示线
			View line = new View(context);
			LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(singleTabWidth, lineHeight);
			line.setLayoutParams(lineLp);
			line.setBackgroundColor(lineColor);
			tab.addView(line);
			// Records the tab's left edge; e.g. at 203 px width, tab 3 starts at 609.
			xCoordinates.put(i, singleTabWidth * i);
			wrapper.addView(tab, i);
			tab.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rect_ripple_white));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clickTab(j);
				}
			});
		}
	}

	private void addWrapperIfNull() {
		// Keeps repeated calls from adding a second child, which a HorizontalScrollView does not
		// allow.
		if (getChildAt(0) == null) {
			wrapper = new LinearLayout(context);
			wrapper.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, totalHeight);
			wrapper.setLayoutParams(lp);
			addView(wrapper);
		}
	}

	/**
	 * 点击tab
	 *
	 * @param index
	 */
	private void clickTab(int index) {
		if (tabCount > mode) {
			clickWhenCountMoreThanMode(index);
		} else {
			clickWhenCountLessThanMode(index);
		}
	}

	/**
	 * 当tab个数不大于5时的点击事件
	 */
	private void clickWhenCountLessThanMode(int index) {
		setSelectTab(index);
	}

	/**
	 * 当tab个数大于5时的点击事件
	 */
	private void clickWhenCountMoreThanMode(int index) {
		setSelectTab(index);
		int x;

		// The first three tabs scroll to the start and the last three to the last tab's x, which
		// the scroll view clamps to its end; other tabs scroll to the x of tab index-3 plus half a
		// tab, e.g. 10 tabs of 203 px and a tap on 5 give 406 + 101 = 507.
		if (index <= 2) {
			x = xCoordinates.get(0);
		} else if (index > tabCount - 3) {
			x = xCoordinates.get(tabCount - 1);
		} else {
			x = xCoordinates.get(index - 3) + (int) (0.5 * singleTabWidth);
		}
		smoothScrollTo(x, 0);
	}

	/**
	 * 设置viewpager选中某项
	 *
	 * @param index
	 */
	public void setSelectTab(int index) {
		changeTabShow(index);
		// changeTabShow has just updated currentIndex, so the pager moves to index; when the page
		// changes, onPageSelected recolours the tabs again.
		viewPager.setCurrentItem(currentIndex);
	}

	/***
	 * 改变显示
	 *
	 * @param index
	 */
	private void changeTabShow(int index) {
		currentIndex = index;
		for (int i = 0; i < tabCount; i++) {
			LinearLayout tab = (LinearLayout) wrapper.getChildAt(i);
			TextView tv = (TextView) tab.getChildAt(0);
			View line = tab.getChildAt(1);
			//修改选中内容
			if (i == currentIndex) {
				tv.setTextColor(selectedTextColor);
				line.setVisibility(View.VISIBLE);
			} else {
				tv.setTextColor(textColor);
				line.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageSelected(position);
		}
		// Keeps the tab colours in step with swipes; the strip's scroll position is not changed
		// here.
		changeTabShow(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageScrollStateChanged(state);
		}
	}

}
