package com.evnotra.ynnb.annotation;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.evnotra.ynnb.activity.BaseActivity;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import org.xutils.common.util.LogUtil;

/**
 * Connects ActionLog annotations on an Activity to browse-action logging. The class-level
 * annotation hooks the back view, and field-level annotations hook either a ViewPager's page
 * changes or a view's taps. Each handle method does its own work and then passes the same
 * arguments to the next handler in the chain. It returns that handler's result, or false at the
 * end of the chain.
 */
public class ActionLogActivityHandler extends AbstractActionLogHandler {

    @Override
    public boolean handle(Object object, Annotation[] annotations) {

        // Objects that are not Activities go straight to delegation.
        if (object instanceof Activity) {
            final Activity activity = (Activity) object;
            for (Annotation annotation : annotations) {
                if (annotation instanceof ActionLog) {
                    try {
                        // An Activity that is not a BaseActivity throws here. The empty catch then
                        // skips the hook without logging anything.
                        final BaseActivity baseActivity = (BaseActivity) activity;

                        inId = ((ActionLog) annotation).currentId();
                        // Tags the log as back navigation. The id comes from currentId, which
                        // defaults to the empty string.
                        browseInType = "back";

                        // A view holds one touch listener, so this replaces any earlier one.
                        // Because touch returns false, the back view's own click handling still
                        // runs.
                        baseActivity.getBackView().setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                return touch(activity, baseActivity.getBackView(), view, motionEvent);
                            }
                        });

                    } catch (Exception e) {

                    }

                    // Only the first ActionLog found is used.
                    break;
                }
            }
        }

        return getHandler() != null ? getHandler().handle(object, annotations) : false;
    }

    @Override
    public boolean handle(Object object, Field field, Annotation[] annotations) {

        if (object instanceof Activity) {
            final Activity activity = (Activity) object;

            for (Annotation annotation : annotations) {
                if (annotation instanceof ActionLog) {
                    // Lets the reflective read below reach private fields.
                    field.setAccessible(true);

                    try {
                        // A field holding something other than a View throws ClassCastException.
                        // The IllegalAccessException catch does not cover it, so it reaches the
                        // caller.
                        final View view = (View) field.get(object);
                        final ActionLog actionLog = (ActionLog) annotation;

                        // A null field value is not a ViewPager, so it takes the click branch,
                        // where the null check skips the hook.
                        if (view instanceof ViewPager) {
                            browseInType = "move";

                            ((ViewPager) view).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    try {
                                        // The page position indexes fragmentIds directly. For
                                        // example, with fragmentIds {"5","6"}, position 1 logs id
                                        // 6. A position past the end throws and is only logged.
                                        inId = actionLog.fragmentIds()[position];
                                        send(activity);
                                    } catch (Exception e) {
                                        LogUtil.e(e.getMessage());
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {
                                }
                            });

                        } else {
                            // The id is stored now, but send reads it only when the tap ends.
                            inId = actionLog.currentId();
                            browseInType = "click";

                            if (view != null) {
                                view.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View touchedView, MotionEvent motionEvent) {
                                        return touch(activity, view, touchedView, motionEvent);
                                    }
                                });
                            }
                        }

                    } catch (IllegalAccessException iae) {
                        LogUtil.e("Incorrectly use the annotation 'ActionLog'\n");
                        iae.printStackTrace();
                    }

                    break;
                }
            }
        }

        return getHandler() != null ? getHandler().handle(object, field, annotations) : false;
    }

}
