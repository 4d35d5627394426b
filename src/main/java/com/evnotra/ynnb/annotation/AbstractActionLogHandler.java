/*
 * Base for handlers that log a browse action. Subclasses set inId and browseInType, then touch or
 * a direct call to send posts both, with the current time, through AliyunLogUtil. The two fields
 * are shared by the whole instance and send reads them when the event happens, so each log carries
 * the values assigned last.
 */
package com.evnotra.ynnb.annotation;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.evnotra.ynnb.utils.AliyunLogUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractActionLogHandler extends AbstractHandler {

    protected String inId;
    protected String browseInType;

    /**
     * The time is milliseconds since the epoch, sent as a decimal string under browse_in_time.
     */
    protected void send(Activity activity) {

        long currentTime = new Date().getTime();

        Map<String, String> map = new HashMap<>();
        map.put("browse_in_page_type", browseInType);
        map.put("browse_in_page_id", inId);
        map.put("browse_in_time", String.valueOf(currentTime));

        AliyunLogUtil.sendBrowseActionLog(activity, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", map);
    }

    /**
     * Logs only when the finger lifts over targetView inside the view's on-screen rectangle. For
     * example, with the rectangle spanning x 0 to 100, a lift at rawX 120 sends nothing. Returning
     * false leaves the event to the view's own handling.
     */
    protected boolean touch(Activity activity, View targetView, View view, MotionEvent motionEvent) {

        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start
                long downNanoTime = System.nanoTime();
                break;
            case MotionEvent.ACTION_UP:
                if (view.equals(targetView) && motionEvent.getRawX() >= rect.left && motionEvent.getRawX() <= rect.right
                        && motionEvent.getRawY() >= rect.top && motionEvent.getRawY() <= rect.bottom) {
                    // End
                    long upNanoTime = System.nanoTime();

                    send(activity);
                }
                break;

        }

        return false;
    }

}
