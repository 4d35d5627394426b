/*
 * Finishes the activity when the user swipes right from the left edge of the screen. Each touch is
 * inspected in dispatchTouchEvent before normal dispatch, and the touch is still passed on. When
 * includeViewPager finds a ViewPager with a fragment adapter on the subclass, a separate path
 * allows the swipe only on the first page. Both paths share the down coordinates and one
 * VelocityTracker, which is released on finger up. If the subclass class carries an ActionLog
 * annotation, onDestroy sends a browse log with that page id.
 */
package com.evnotra.ynnb.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.ynnb.adapter.FragmentPagerBaseAdapter;
import com.evnotra.ynnb.annotation.ActionLog;
import com.evnotra.ynnb.utils.AliyunLogUtil;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 继承此类，满足：
 * 1、布局中有ViewPager,以此为基础扩展类将对ViewPager进行检索
 * 2、自定义Adapter继承{@link FragmentPagerBaseAdapter} 或 v4包{@link FragmentPagerAdapter}
 */
public abstract class BaseSlideBackActivity extends FragmentActivity {

	/**
	 * 横向滑动距离在X_DISTANCE_MIN到屏幕右边缘区间
	 */
	private static final int X_DISTANCE_MIN = 400;

	/**
	 * X轴起始位置取值区间为：0至X_START_POSITION_MIN
	 */
	private static final int X_START_POSITION_MIN = 80;

	/**
	 * Y轴滑动距离在Y_DISTANCE_MIN以内
	 */
	private static final int Y_DISTANCE_MIN = 100;

	/**
	 * Y轴滑速度最大值，在此范围内才符合向右滑动返回的操作
	 */
	private final static int Y_SPEED_MIN = 1000;

	/**
	 * Raw screen coordinates, in pixels, of the last ACTION_DOWN and the latest ACTION_MOVE; both
	 * detection paths share them.
	 */
	private float xDown; // 跟踪滑动事件起始点x轴坐标
	private float xMove; // 跟踪滑动事件终止点x轴坐标
	private float yDown; // 跟踪滑动事件起始点y轴坐标
	private float yMove; // 跟踪滑动事件终止点y轴坐标
	/**
	 * Shared by both paths: it is obtained on the first event and recycled and set to null on
	 * ACTION_UP.
	 */
	private VelocityTracker mVelocityTracker; // 用于判断用户滑动速度
	private boolean isSlideBackFinish = false;
	/**
	 * When false, dispatchTouchEvent skips all gesture tracking; disableSlideBack is the only
	 * method shown that sets it.
	 */
	private boolean switcher = true;

	/**
	 * 继承子类获取类名上的注解
	 */
	private ActionLog actionLog;

	private ViewPager mBaseSlideViewPager;
	/**
	 * Set only by includeViewPager; when true, the ViewPager path is used and the plain path is
	 * skipped.
	 */
	protected boolean hasViewPager = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (actionLog == null) {
			try {
				// The annotation is read once per instance from the runtime subclass. It is null
				// when that class is not annotated, and sendActionLog then sends nothing.
				actionLog = getClass().getAnnotation(ActionLog.class);
			} catch (Exception e) {
				LogUtils.e(e.getMessage());
			}
		}
	}

	private void sendActionLog(String type) {
		try {
			if (actionLog != null) {
				Map<String, String> params = new HashMap<>();
				params.put("browse_in_page_id", actionLog.currentId());
				params.put("browse_in_page_type", type);
				// Any exception while building or sending the log is caught and logged, so logging
				// cannot break onDestroy.
				AliyunLogUtil.sendBrowseActionLog(this, "317hu_android_browse_action",
						"bz_317hu_prod_app_browse_action", params);
			}
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Detection never consumes the event: super.dispatchTouchEvent always runs, so views still
		// receive every touch.
		if (switcher) {
			if (hasViewPager) {
				dispatchInViewPager(ev, mBaseSlideViewPager.getCurrentItem());
			} else {
				createVelocityTracker(ev);
				switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// 手指按下时，记录按下时的坐标
						xDown = ev.getRawX();
						yDown = ev.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:
						// 手指移动时，记录移动到的坐标
						xMove = ev.getRawX();
						yMove = ev.getRawY();
						int distanceX = (int) (xMove - xDown);
						int distanceY = (int) (yMove - yDown);
						// 判断横向滑动
						int ySpeed = getScrollVelocity();
						// Example: down at x=50, y=500, then move to x=480, y=540. dx is 430,
						// which is over 400; dy is 40, within ±100; the start x of 50 is under 80.
						// If the vertical speed is below 1000 px/s, the activity finishes.
						if (distanceX > X_DISTANCE_MIN && distanceY < Y_DISTANCE_MIN &&
								distanceY > -Y_DISTANCE_MIN && ySpeed < Y_SPEED_MIN &&
								xDown < X_START_POSITION_MIN) {
							LogUtils.e("xDown: " + xDown);
							finish();
						}
						break;
					case MotionEvent.ACTION_UP:
						// 手指抬起时释放VelocityTracker
						recycleVelocityTracker();
						break;
					default:
						break;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 创建VelocityTracker对象，并将触摸content界面的滑动事件加入到VelocityTracker当中。
	 *
	 * @param event 内容界面滑动事件
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 手指抬起后，释放VelocityTracker。
	 */
	private void recycleVelocityTracker() {
		// The tracker exists here because createVelocityTracker already ran for this same event.
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	/**
	 * 获取手指在content界面滑动的速度。
	 */
	private int getScrollVelocity() {
		// 1000 makes the unit pixels per second; only the size of the vertical speed is used, so
		// upward and downward movement count alike.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getYVelocity();
		return Math.abs(velocity);
	}

	/**
	 * 判断是否满足滑动返回的条件,ViewPager版
	 */
	public void dispatchInViewPager(MotionEvent ev, int currIndex) {
		createVelocityTrackerInViewPager(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 手指按下时，记录按下时的坐标
				xDown = ev.getRawX();
				yDown = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// 手指移动时，记录移动到的坐标
				xMove = ev.getRawX();
				yMove = ev.getRawY();
				int distanceX = (int) (xMove - xDown);
				int distanceY = (int) (yMove - yDown);
				// 判断横向滑动
				int ySpeed = getScrollVelocityInViewPager();
				// Same test as the plain path, plus currIndex == 0, so on any later page the swipe
				// is left to the ViewPager for paging.
				if (distanceX > X_DISTANCE_MIN && distanceY < Y_DISTANCE_MIN &&
						distanceY > -Y_DISTANCE_MIN && ySpeed < Y_SPEED_MIN && currIndex == 0 &&
						xDown < X_START_POSITION_MIN) {
					LogUtils.e("xDown: " + xDown);
					finish();
				}
				break;
			case MotionEvent.ACTION_UP:
				// 手指抬起时释放VelocityTracker
				recycleVelocityTrackerInViewPager();
				break;
			default:
				break;
		}
	}

	/**
	 * ViewPager版本：
	 * 创建VelocityTracker对象，并将触摸content界面的滑动事件加入到VelocityTracker当中。
	 *
	 * @param event 内容界面滑动事件
	 */
	private void createVelocityTrackerInViewPager(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * ViewPager版本：
	 * 手指抬起后，释放VelocityTracker。
	 */
	private void recycleVelocityTrackerInViewPager() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	/**
	 * ViewPager版本：
	 * 获取手指在content界面滑动的速度。
	 */
	private int getScrollVelocityInViewPager() {
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getYVelocity();
		return Math.abs(velocity);
	}

	/**
	 * 遍历属性寻求ViewPager， 扩充滑动返回功能
	 */
	protected void includeViewPager() {
		Field viewPagerField = null;
		Boolean includeViewPager = false;
		Boolean includePagerAdapter = false;
		Boolean includeFragmentAdapter = false;

		/* 表示封装ViewPager, 以下称之为包含ViewPager */
		Class<?>[] viewPagers = new Class<?>[]{ViewPager.class};
		/* 基类自定义adapter */
		Class<?>[] extendPagerAdapters = new Class<?>[]{FragmentPagerBaseAdapter.class};
		/* v4包 */
		Class<?>[] pagerAdapters = new Class<?>[]{FragmentPagerAdapter.class};

		// getDeclaredFields returns only fields declared on the runtime class itself, not fields
		// inherited from any superclass.
		Field[] fields = this.getClass().getDeclaredFields();
		for (Field field : fields) {
			List<Class<?>> viewPagersList = Arrays.asList(viewPagers);
			List<Class<?>> extendPagerAdaptersList = Arrays.asList(extendPagerAdapters);
			List<Class<?>> pagerAdapterList = Arrays.asList(pagerAdapters);
			Class<?> fieldType = field.getType();
			Class<?> fieldSuperType = fieldType.getSuperclass();

			// Only the field type and its direct superclass are compared, so a type two levels
			// below ViewPager does not match. If several fields match, the last one scanned wins.
			if (viewPagersList.contains(fieldType) || viewPagersList.contains(fieldSuperType)) {
				includeViewPager = true;
				viewPagerField = field;
			}
			if (extendPagerAdaptersList.contains(fieldType)
					|| extendPagerAdaptersList.contains(fieldSuperType)) {
				includeFragmentAdapter = true;
			}
			if (pagerAdapterList.contains(fieldType) || pagerAdapterList.contains(fieldSuperType)) {
				includePagerAdapter = true;
			}
		}
		// This needs a ViewPager field plus a field of either adapter kind; the adapter fields
		// themselves are never read.
		if (viewPagerField != null &&
				((includeViewPager && includeFragmentAdapter) ||
						(includeViewPager && includePagerAdapter))) {
			try {
				viewPagerField.setAccessible(true);
				// The field value is read at this moment, so the subclass must already have
				// assigned it.
				mBaseSlideViewPager = (ViewPager) viewPagerField.get(this);
				hasViewPager = true;
			} catch (IllegalAccessException e) {
				LogUtils.e(e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * 禁用滑动返回
	 */
	protected void disableSlideBack() {
		this.switcher = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Picks "backMove" when the flag is set and then clears the flag; otherwise it sends
		// "backPhysical".
		if (isSlideBackFinish) {
			sendActionLog("backMove");
			isSlideBackFinish = !isSlideBackFinish;
		} else {
			sendActionLog("backPhysical");
		}
	}
}
