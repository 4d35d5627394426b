/*
 * A single onTouchEvent turns vertical finger travel, damped by OFFSET_RADIO, into the header's
 * visible height when the list is at its top or the footer's bottom margin when it is at its last
 * row. On release, a pull past the trigger distance sets mPullRefreshing or mPullLoading and calls
 * the IXListViewListener, then a Scroller animates the stretched view back, with computeScroll
 * applying each step and mScrollBack telling which view it drives. The header is added in the
 * constructor, the footer only on the first setAdapter, and the footer stays hidden until
 * setPullLoadEnable(true). Scroll events reach the caller's listener through this class, which
 * records the total item count for the last-row test.
 */
package com.evnotra.ynnb.ui.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * ListView with a pull-down "refresh" header and a pull-up / tap "load more" footer, both built in
 * code. The header is always the first header view, so adapter positions in item click listeners
 * are offset by one. Callers report the end of a refresh or load with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** Distance (dp) the header or footer must be pulled before releasing triggers the action. */
	private static final int PULL_TRIGGER_DP = 50;
	/**
	 * Length in milliseconds of the spring-back animation.
	 */
	private static final int SCROLL_DURATION = 400;
	/**
	 * Finger travel is divided by this: a 90 px drag opens the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * Values of mScrollBack, naming which view computeScroll resizes.
	 */
	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;

	/**
	 * -1 means no touch position is kept; it is reset when a gesture ends.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	/**
	 * The caller's listener; the list registers itself with the superclass and forwards each call
	 * here.
	 */
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private HeaderView mHeaderView;
	/**
	 * Trigger distance in pixels, shared by the header and the footer tests.
	 */
	private int mHeaderTriggerHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private FooterView mFooterView;
	/**
	 * False until setPullLoadEnable(true); the footer is hidden while false.
	 */
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Makes setAdapter add the footer only once, however often it is called.
	 */
	private boolean mIsFooterReady = false;

	/**
	 * The count onScroll last reported, which includes header and footer rows; used to tell when
	 * the last row is visible.
	 */
	private int mTotalItemCount;
	private int mScrollBack;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Calls the superclass directly, since the override below would only store the listener.
		super.setOnScrollListener(this);

		mHeaderView = new HeaderView(context);
		// Added before any adapter is set, so it becomes the first header row.
		addHeaderView(mHeaderView);
		mHeaderTriggerHeight = dp(context, PULL_TRIGGER_DP);

		// Created here but only added to the list by setAdapter.
		mFooterView = new FooterView(context);
	}

	private static int dp(Context context, float value) {
		// For example 50 dp at density 2 gives 100 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, as the last footer view, before the first adapter is set.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Enables or disables the pull-down refresh header.
	 */
	public void setPullRefreshEnable(boolean enable) {
		// The content is only made invisible, so with refresh disabled the header still opens as
		// empty space but never changes state or triggers.
		mEnablePullRefresh = enable;
		mHeaderView.setContentVisible(enable);
	}

	/**
	 * Enables or disables the "load more" footer; when disabled it is hidden and ignores taps.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
			// A load in progress is abandoned with the footer.
			mPullLoading = false;
		} else {
			// Enabling also clears a loading flag that may be left from before.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(FooterView.STATE_NORMAL);
			// Tapping the footer starts a load; startLoadMore ignores taps while one is running.
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * Ends a refresh: the header scrolls back out of sight.
	 */
	public void stopRefresh() {
		// Does nothing when no refresh is running, so extra calls are harmless.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// With the flag cleared, resetHeaderHeight scrolls the header fully shut.
			resetHeaderHeight();
		}
	}

	/**
	 * Ends a load: the footer returns to its "load more" state.
	 */
	public void stopLoadMore() {
		// Does nothing when no load is running.
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(FooterView.STATE_NORMAL);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stored rather than passed on, so this class keeps receiving onScroll and can track
		// mTotalItemCount.
		mScrollListener = l;
	}

	private void updateHeaderHeight(float delta) {
		// Adds the damped delta to the current height; setVisibleHeight clamps the result at 0.
		mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
		// While refreshing the header keeps its refreshing state, whatever the height.
		if (mEnablePullRefresh && !mPullRefreshing) {
			if (mHeaderView.getVisibleHeight() > mHeaderTriggerHeight) {
				mHeaderView.setState(HeaderView.STATE_READY);
			} else {
				mHeaderView.setState(HeaderView.STATE_NORMAL);
			}
		}
		// Keeps the list at its first row so the growing header stays in view.
		setSelection(0);
	}

	/**
	 * Targets, with a 100 px trigger: refreshing at 160 px settles at 100; refreshing at 80 px
	 * stays put; not refreshing scrolls to 0.
	 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisibleHeight();
		if (height == 0) {
			return;
		}
		// While refreshing and only partly shown, keep the header where it is.
		if (mPullRefreshing && height <= mHeaderTriggerHeight) {
			return;
		}
		int finalHeight = 0;
		if (mPullRefreshing && height > mHeaderTriggerHeight) {
			finalHeight = mHeaderTriggerHeight;
		}
		mScrollBack = SCROLL_BACK_HEADER;
		// Animates from the current height by a negative distance; computeScroll applies each
		// step.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// The redraw runs computeScroll, which starts the animation frames.
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// A negative result is ignored by setBottomMargin, so the margin then keeps its old value.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			// The footer uses the header's trigger distance.
			if (height > mHeaderTriggerHeight) {
				mFooterView.setState(FooterView.STATE_READY);
			} else {
				mFooterView.setState(FooterView.STATE_NORMAL);
			}
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		// Unlike the header, the footer springs back to 0 even while loading.
		if (bottomMargin > 0) {
			mScrollBack = SCROLL_BACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Guards against a second load from a tap and a pull together.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(FooterView.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no position kept, the current event becomes the start, giving a first delta of 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Header first: at the top with the header open or the finger moving down. When a
			// short list shows both its first and last row, the header branch wins.
			if (getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// Negated so that moving the finger up grows the footer margin.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Any action other than down and move, such as up or cancel, ends the gesture.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Refreshing starts only when the header was pulled past the trigger and no
				// refresh is running.
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisibleHeight() > mHeaderTriggerHeight) {
					mPullRefreshing = true;
					mHeaderView.setState(HeaderView.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// Runs after the state change, so a refreshing header settles at trigger height
				// instead of closing.
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == mTotalItemCount - 1) {
				// No loading check here, because startLoadMore does it.
				if (mEnablePullLoad && mFooterView.getBottomMargin() > mHeaderTriggerHeight) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The superclass still gets every event, so the list scrolls normally during pulls.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// True while the animation runs; postInvalidate asks for the next frame.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLL_BACK_HEADER) {
				mHeaderView.setVisibleHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Saved for the last-row test in onTouchEvent.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * Callbacks for a pull-down refresh and a "load more".
	 */
	public interface IXListViewListener {
		/**
		 * Called once per release past the trigger while no refresh runs; the caller ends it with
		 * stopRefresh.
		 */
		public void onRefresh();

		/**
		 * Called from a pull or a tap while no load runs; the caller ends it with stopLoadMore.
		 */
		public void onLoadMore();
	}

	/** Pull-down header: its visible height follows the finger; the content sits at its bottom. */
	private static class HeaderView extends LinearLayout {
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_REFRESHING = 2;

		private final LinearLayout mContainer;
		private final LinearLayout mContent;
		private final ProgressBar mProgressBar;
		private final TextView mHintTextView;
		/**
		 * Starts at -1 so the first setState(STATE_NORMAL) is not skipped by the equality check.
		 */
		private int mState = -1;

		HeaderView(Context context) {
			super(context);
			setOrientation(VERTICAL);
			mContainer = new LinearLayout(context);
			// Bottom gravity makes the content appear from the bottom edge as the container grows.
			mContainer.setGravity(Gravity.BOTTOM);
			// Height 0 hides the header; this container's height is the visible height.
			addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

			mContent = new LinearLayout(context);
			mContent.setOrientation(HORIZONTAL);
			mContent.setGravity(Gravity.CENTER);
			int padding = dp(context, 12);
			mContent.setPadding(0, padding, 0, padding);
			mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			mContent.addView(mProgressBar);
			mHintTextView = new TextView(context);
			mHintTextView.setTextColor(Color.GRAY);
			mHintTextView.setPadding(padding, 0, 0, 0);
			mContent.addView(mHintTextView);
			// The content is exactly the trigger distance tall, so it is fully shown when a
			// release would trigger.
			mContainer.addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					dp(context, PULL_TRIGGER_DP)));
			setState(STATE_NORMAL);
		}

		void setContentVisible(boolean visible) {
			mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}

		void setState(int state) {
			// Called on every move, so an unchanged state is skipped instead of resetting the
			// text.
			if (state == mState) {
				return;
			}
			mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
			switch (state) {
			case STATE_READY:
				mHintTextView.setText("松开刷新数据");
				break;
			case STATE_REFRESHING:
				mHintTextView.setText("正在加载...");
				break;
			default:
				mHintTextView.setText("下拉刷新");
				break;
			}
			mState = state;
		}

		void setVisibleHeight(int height) {
			// Clamps at 0, because a layout height below 0 would mean match or wrap content.
			if (height < 0) {
				height = 0;
			}
			LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
			lp.height = height;
			mContainer.setLayoutParams(lp);
		}

		int getVisibleHeight() {
			// The container's layout height, 0 until the header is pulled.
			return mContainer.getLayoutParams().height;
		}
	}

	/** "Load more" footer; pulling up past the end grows its bottom margin. */
	private static class FooterView extends LinearLayout {
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_LOADING = 2;

		private final LinearLayout mContent;
		private final ProgressBar mProgressBar;
		private final TextView mHintView;

		FooterView(Context context) {
			super(context);
			setOrientation(VERTICAL);
			mContent = new LinearLayout(context);
			mContent.setOrientation(HORIZONTAL);
			mContent.setGravity(Gravity.CENTER);
			int padding = dp(context, 10);
			mContent.setPadding(padding, padding, padding, padding);
			mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			mContent.addView(mProgressBar);
			mHintView = new TextView(context);
			mHintView.setTextColor(Color.GRAY);
			mHintView.setPadding(padding, 0, 0, 0);
			mContent.addView(mHintView);
			addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			setState(STATE_NORMAL);
			// Hidden from construction until setPullLoadEnable(true) shows it.
			hide();
		}

		void setState(int state) {
			// No equality check unlike the header; each call resets the text and progress bar.
			mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
			switch (state) {
			case STATE_READY:
				mHintView.setText("松开载入更多");
				break;
			case STATE_LOADING:
				mHintView.setText("正在加载...");
				break;
			default:
				mHintView.setText("查看更多");
				break;
			}
		}

		void setBottomMargin(int height) {
			// Negative values are ignored and the last margin stays.
			if (height < 0) {
				return;
			}
			LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
			lp.bottomMargin = height;
			mContent.setLayoutParams(lp);
		}

		int getBottomMargin() {
			return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
		}

		void hide() {
			LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
			// Height 0 and GONE together make the footer row take no space.
			lp.height = 0;
			mContent.setLayoutParams(lp);
			mContent.setVisibility(View.GONE);
		}

		void show() {
			LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
			// Back to wrap content so the progress bar and hint set the height.
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			mContent.setLayoutParams(lp);
			mContent.setVisibility(View.VISIBLE);
		}
	}
}
