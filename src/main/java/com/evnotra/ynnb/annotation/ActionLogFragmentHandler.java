package com.evnotra.ynnb.annotation;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import org.xutils.common.util.LogUtil;

/**
 * Applies the same field wiring as the Activity handler, but to support Fragments. The Activity
 * passed to every log is the one getActivity returns while handle runs. Class-level annotations
 * are not handled here and go straight to the next handler.
 */
public class ActionLogFragmentHandler extends AbstractActionLogHandler {

    @Override
    public boolean handle(Object object, Annotation[] annotations) {

        // Class annotations are only forwarded, and the result is false when there is no next
        // handler.
        return getHandler() != null ? getHandler().handle(object, annotations) : false;
    }

    @Override
    public boolean handle(Object object, Field field, Annotation[] annotations) {

        if (object instanceof Fragment) {
            // Read once here and captured by the listeners below, so later logs keep using this
            // Activity.
            final Activity activity = ((Fragment) object).getActivity();

            for (Annotation annotation : annotations) {
                if (annotation instanceof ActionLog) {
                    field.setAccessible(true);

                    try {
                        // Reads the field's current value, so the view must already be assigned
                        // when handle runs. A null value leaves the view without a listener.
                        final View view = (View) field.get(object);
                        final ActionLog actionLog = (ActionLog) annotation;

                        if (view instanceof ViewPager) {
                            // This type is shared with every other field this instance handles,
                            // and send reads it at event time rather than at this point.
                            browseInType = "move";

                            ((ViewPager) view).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    try {
                                        // Out-of-range positions throw, including every page when
                                        // fragmentIds is empty. The exception is logged and no
                                        // event is sent.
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
                            inId = actionLog.currentId();
                            browseInType = "click";

                            if (view != null) {
                                // Replaces any touch listener the view already had.
                                view.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View touchedView, MotionEvent motionEvent) {
                                        return touch(activity, view, touchedView, motionEvent);
                                    }
                                });
                            }
                        }

                    } catch (IllegalAccessException iae) {
                        // Reached only if the field still cannot be read after setAccessible.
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
