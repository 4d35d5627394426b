/*
 * Extends the SDK WebView with constructors that only pass their arguments through. On every touch
 * event it asks the parent chain not to intercept, so an enclosing scrolling container leaves
 * drags and swipes to the web content.
 */
package com.evnotra.ynnb.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

import java.util.Map;

public class TouchableTBSView extends WebView{

	public TouchableTBSView(Context context) {
		super(context);
	}
	public TouchableTBSView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TouchableTBSView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public TouchableTBSView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}
	public TouchableTBSView(Context context, AttributeSet attrs, int defStyle,
							Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
		super(context, attrs, defStyle, javaScriptInterfaces, privateBrowsing);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Set before the event is handled, so the request is renewed on each event of the gesture.
		requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(event);
	}
}
