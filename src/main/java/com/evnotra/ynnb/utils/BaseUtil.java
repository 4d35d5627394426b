/*
 * Static helpers with no shared state: isEmpty and isEmptyTrim test values for emptiness, dip2px
 * and px2dip convert by the display density, the screen-size getters read a freshly filled
 * DisplayMetrics from the default display, and the keyboard helpers go through InputMethodManager.
 */
package com.evnotra.ynnb.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 基础工具类: emptiness checks, dp/px conversion, screen size and the soft keyboard.
 */
public class BaseUtil {

    /**
     * null, an empty text, collection or map, and an array of length 0 are empty.
     */
    public static boolean isEmpty(Object obj) {
        // Checked first because obj.getClass() further down needs a non-null value.
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Arrays of any element type, primitive ones included, are measured through reflection
        // because there is no common array type to cast to, so new int[0] gives true.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        // Any other object, such as a number, is never empty.
        return false;
    }

    /**
     * Like isEmpty, but a text of blanks only also counts as empty.
     */
    public static boolean isEmptyTrim(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of cutting off: 10dp at
        // density 2.75 gives 27.5 + 0.5, cast to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding the other way: 28px at density 2.75 gives 10.18 + 0.5, cast to 10.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // A new DisplayMetrics is filled on each call, so the sizes follow the display as it is at
        // that moment.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for the window the view is attached to; flag 0 sets no extra hide
        // conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(Context context, View view) {
        // The view takes focus first, because the input method is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
