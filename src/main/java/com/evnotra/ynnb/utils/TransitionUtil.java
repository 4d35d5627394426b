/*
 * Launches activities and animates visibility changes. Every launch helper puts the caller's
 * canonical class name into the extras under FROM_CLASS. Before starting, it checks the target
 * against two exam activity classes, by Class or by canonical name, and calls
 * NetworkConfigUtil.getServerTime for a match. getCurrentActivity finds an unpaused activity
 * through reflection on framework internals. The setVisibility helpers wrap views, pick a shared
 * transition from a static map by TransitionType, begin a delayed transition on the parent and can
 * run a callback through a Handler after a delay.
 */
package com.evnotra.ynnb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.ynnb.training.exam.DoExaminationActivity;
import com.evnotra.ynnb.training.exam.HomeExamnationActivity;
import com.evnotra.ynnb.vo.enums.TransitionType;
import com.transitionseverywhere.Explode;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TransitionUtil {

    /**
     * 需要服务器时间进行过滤的类
     */
    private static Class[] NEED_SERVER_TIME_CLASS_ARRAY = new Class[]{DoExaminationActivity.class,
            HomeExamnationActivity.class};
    /**
     * Holds the same two classes as the Class array, as canonical names, so launches by class name
     * are filtered the same way; the two arrays must be kept in step.
     */
    private static String[] NEED_SERVER_TIME_CLASS_NAME_ARRAY = new String[]{DoExaminationActivity.class.getCanonicalName(),
            HomeExamnationActivity.class.getCanonicalName()};
    /**
     * Holds one Transition instance per type, and every call that asks for that type shares it.
     */
    private static Map<TransitionType, Transition> TRANSITION_MAP = new HashMap<>();

    static {
        TRANSITION_MAP.put(TransitionType.FADE, new Fade());
        TRANSITION_MAP.put(TransitionType.EXPLODE, new Explode());
        TRANSITION_MAP.put(TransitionType.SLIDE_LEFT, new Slide(Gravity.LEFT));
        TRANSITION_MAP.put(TransitionType.SLIDE_RIGHT, new Slide(Gravity.RIGHT));
        TRANSITION_MAP.put(TransitionType.SLIDE_TOP, new Slide(Gravity.TOP));
        TRANSITION_MAP.put(TransitionType.SLIDE_BOTTOM, new Slide(Gravity.BOTTOM));
    }

    /**
     * filter runs first, so the server time call is made before the launch starts.
     */
    public static void startActivity(Context ctx, Class<?> clazz) {
        filter(clazz);
        Bundle bundle = new Bundle();
        bundle.putString("FROM_CLASS", ctx.getClass().getCanonicalName());

        Intent intent = new Intent();
        intent.setClass(ctx, clazz);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    /**
     * flagActivity is added to the intent's flags, for example Intent.FLAG_ACTIVITY_NEW_TASK when
     * launching from a non-Activity context.
     */
    public static void startActivity(Context ctx, Class<?> clazz, int flagActivity) {
        filter(clazz);
        Bundle bundle = new Bundle();
        bundle.putString("FROM_CLASS", ctx.getClass().getCanonicalName());

        Intent intent = new Intent();
        intent.setClass(ctx, clazz);
        intent.putExtras(bundle);
        intent.addFlags(flagActivity);
        ctx.startActivity(intent);
    }

    /**
     * A caller's bundle is changed in place: FROM_CLASS is added to it, replacing any value
     * already under that key. A null bundle is swapped for a new one.
     */
    public static void startActivity(Context ctx, Class<?> clazz, Bundle bundle, int flagActivity) {
        filter(clazz);
        if (bundle == null)
            bundle = new Bundle();
        bundle.putString("FROM_CLASS", ctx.getClass().getCanonicalName());

        Intent intent = new Intent();
        intent.setClass(ctx, clazz);
        intent.putExtras(bundle);
        intent.addFlags(flagActivity);
        ctx.startActivity(intent);
    }

    /**
     * setClassName(ctx, className) resolves the name within the caller's package. filter only
     * matches when the name equals a stored canonical name exactly.
     */
    public static void startActivity(Context ctx, String className) {
        filter(className);
        Bundle bundle = new Bundle();
        bundle.putString("FROM_CLASS", ctx.getClass().getCanonicalName());

        Intent intent = new Intent();
        intent.setClassName(ctx, className);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    public static void startActivity(Context ctx, Class<?> clazz, Bundle bundle) {
        filter(clazz);
        Intent intent = new Intent();
        intent.setClass(ctx, clazz);
        if (bundle == null)
            bundle = new Bundle();
        bundle.putString("FROM_CLASS", ctx.getClass().getCanonicalName());
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    public static void startActivity(Context ctx, String className, Bundle bundle) {
        filter(className);
        Intent intent = new Intent();
        intent.setClassName(ctx, className);
        if (bundle == null)
            bundle = new Bundle();
        bundle.putString("FROM_CLASS", ctx.getClass().getCanonicalName());
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    /**
     * The context is cast to Activity because only an Activity can receive a result. A
     * non-Activity context throws ClassCastException here, after filter has already run.
     */
    public static void startActivityForResult(Context ctx, Class<?> clazz, int requestCode) {
        filter(clazz);
        Activity activity = (Activity) ctx;
        Intent intent = new Intent();
        intent.setClass(ctx, clazz);
        Bundle bundle = new Bundle();
        bundle.putString("FROM_CLASS", ctx.getClass().getCanonicalName());
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Context ctx, String className, int requestCode) {
        filter(className);
        Activity activity = (Activity) ctx;
        Intent intent = new Intent();
        intent.setClassName(ctx, className);
        Bundle bundle = new Bundle();
        bundle.putString("FROM_CLASS", ctx.getClass().getCanonicalName());
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Context ctx, Class<?> clazz, Bundle bundle, int requestCode) {
        filter(clazz);
        Activity activity = (Activity) ctx;
        Intent intent = new Intent();
        intent.setClass(ctx, clazz);
        if (bundle == null)
            bundle = new Bundle();
        bundle.putString("FROM_CLASS", ctx.getClass().getCanonicalName());
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Context ctx, String className, Bundle bundle, int requestCode) {
        filter(className);
        Activity activity = (Activity) ctx;
        Intent intent = new Intent();
        intent.setClassName(ctx, className);
        if (bundle == null)
            bundle = new Bundle();
        bundle.putString("FROM_CLASS", ctx.getClass().getCanonicalName());
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 反射获取当前的Activity实例
     */
    public static Activity getCurrentActivity() {
        // Reads ActivityThread's private mActivities map and returns the activity of the first
        // record whose paused flag is false. When several records are unpaused, the one returned
        // depends on the map's iteration order.
        Class<?> activityThreadClass = null;
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                // 只查找没有暂停的Activity
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    return activity;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Null is returned when no record is unpaused or when one of the caught reflection errors
        // occurs; those errors are only printed.
        return null;
    }

    private static void filter(Class<?> clazz) {
        // The list check uses equals on Class objects, so only those exact classes match, not
        // their subclasses.
        if (Arrays.asList(NEED_SERVER_TIME_CLASS_ARRAY).contains(clazz)) {
            NetworkConfigUtil.getServerTime();
        }
    }

    private static void filter(String className) {
        if (Arrays.asList(NEED_SERVER_TIME_CLASS_NAME_ARRAY).contains(className)) {
            NetworkConfigUtil.getServerTime();
        }
    }

    private static void setVisibility(ViewGroup viewGroup, View[] subViews, int visibility) {
        // The private array overloads default to a fade and to a duration of -1. A duration of -1
        // leaves the transition's current duration untouched.
        setVisibility(viewGroup, subViews, visibility, TransitionType.FADE, -1);
    }

    private static void setVisibility(ViewGroup viewGroup, View[] subViews, int visibility, TransitionType type) {
        setVisibility(viewGroup, subViews, visibility, type, -1);
    }

    private static void setVisibility(ViewGroup viewGroup, View[] subViews, int visibility, int duration) {
        setVisibility(viewGroup, subViews, visibility, TransitionType.FADE, duration);
    }

    private static void setVisibility(ViewGroup viewGroup, View[] subViews, int visibility, TransitionType type,
                                      int duration) {
        // A null array does nothing, and a null type falls back to the fade. The transition is
        // begun before the views change, so the framework records the start state and animates
        // toward the new visibility.
        if (subViews != null) {
            Transition transition;
            if (type == null)
                transition = TRANSITION_MAP.get(TransitionType.FADE);
            else
                transition = TRANSITION_MAP.get(type);
            // Only a positive duration is applied, and it goes onto the shared instance from the
            // map, so it stays for later calls of that type that pass no duration.
            if (duration > 0)
                transition.setDuration(duration);
            TransitionManager.beginDelayedTransition(viewGroup, transition);

            for (View subView : subViews) {
                subView.setVisibility(visibility);
            }
        }
    }

    private static void setVisibility(ViewGroup viewGroup, View[] subViews, int visibility, TransitionType type,
                                      int duration, final TransitionDoneTrigger trigger) {
        if (subViews != null) {
            // In this variant the views change before the transition is begun, and the type is
            // looked up without the fade fallback.
            for (int i = 0; i < subViews.length; i++) {
                subViews[i].setVisibility(visibility);
            }
            Transition transition = TRANSITION_MAP.get(type);
            if (duration > 0)
                transition.setDuration(duration);
            TransitionManager.beginDelayedTransition(viewGroup, transition);
        }

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The trigger runs on that thread once the duration in milliseconds has passed.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (trigger != null)
                    trigger.exec();
            }
        };
        handler.sendEmptyMessageDelayed(1, duration);
    }

    /**
     * The public single-view overloads wrap the view in a one-element array and forward to the
     * five-argument array version.
     */
    public static void setVisibility(ViewGroup viewGroup, View subView, int visibility) {
        View[] subViews = new View[1];
        subViews[0] = subView;
        setVisibility(viewGroup, subViews, visibility, TransitionType.FADE, -1);
    }

    public static void setVisibility(ViewGroup viewGroup, View subView, int visibility, TransitionType type) {
        View[] subViews = new View[1];
        subViews[0] = subView;
        setVisibility(viewGroup, subViews, visibility, type, -1);
    }

    public static void setVisibility(ViewGroup viewGroup, View subView, int visibility, int duration) {
        View[] subViews = new View[1];
        subViews[0] = subView;
        setVisibility(viewGroup, subViews, visibility, TransitionType.FADE, duration);
    }

    public static void setVisibility(ViewGroup viewGroup, View subView, int visibility, TransitionType type,
                                     int duration) {
        View[] subViews = new View[1];
        subViews[0] = subView;
        setVisibility(viewGroup, subViews, visibility, type, duration);
    }

    public static void setVisibility(ViewGroup viewGroup, View subView, int visibility, TransitionType type,
                                     int duration, final TransitionDoneTrigger trigger) {
        // Unlike the private six-argument version, this one animates through the five-argument
        // overload. It schedules the trigger 300 ms past the duration: 500 runs it about 800 ms
        // later, and -1 about 299 ms later.
        View[] subViews = new View[1];
        subViews[0] = subView;
        setVisibility(viewGroup, subViews, visibility, type, duration);

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (trigger != null)
                    trigger.exec();
            }
        };
        handler.sendEmptyMessageDelayed(1, duration + 300);
    }

    /**
     * Callback run once on the Handler's thread after a setVisibility call that carries a trigger;
     * a null trigger is skipped.
     */
    public interface TransitionDoneTrigger {
        void exec();
    }
}
