/*
 * Base for handlers that attach an empty-data view. The ids of its layout, image, text and refresh
 * views are looked up by name. Subclasses fill in the drawable, tip, refresh method, margin,
 * padding, once-only flag and neighbour-view fields. ViewHelper stores one view per owning
 * Activity or Fragment and switches its visibility.
 */
package com.evnotra.ynnb.annotation;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractNoDataHandler extends AbstractHandler {
    /**
     * Each id is resolved once per instance from the shared resources and package name. A name
     * with no matching resource gives 0.
     */
    protected int layoutRenderEmpty = resources.getIdentifier("layout_render_empty", "layout", pkgName);
    protected int llRenderEmptyId = resources.getIdentifier("ll_render_empty", "id", pkgName);
    protected int ivRenderEmptyId = resources.getIdentifier("iv_render_empty", "id", pkgName);
    protected int tvRenderEmptyId = resources.getIdentifier("tv_render_empty", "id", pkgName);
    protected int tvRefreshDataId = resources.getIdentifier("tv_refresh_data", "id", pkgName);

    protected int drawable;
    protected int tips;
    /**
     * Kept as plain text; nothing at this level resolves or calls it.
     */
    protected String refreshMethod;

    protected int marginTop;
    protected int marginBottom;

    protected int paddingTop;
    protected int paddingBottom;
    protected int paddingLeft;
    protected int paddingRight;

    protected boolean onceShow;

    protected int topViewId;
    protected int bottomViewId;

    /**
     * Field annotations are ignored at this level and always reported as not handled.
     */
    @Override
    public boolean handle(Object object, Field field, Annotation[] annotations) {

        return false;
    }

    public static class ViewHelper {

        /**
         * Holds one view per owner, so adding again for the same owner replaces the earlier view.
         * The map is static, so an entry outlives its owner until remove is called.
         */
        private static Map<Object, View> entryViewMap = new HashMap<>();

        public static void add(Object object, View view) {
            entryViewMap.put(object, view);
        }

        public static void remove(Object object) {
            entryViewMap.remove(object);
        }

        /**
         * The Fragment and Activity overloads share one map. The argument's type only selects the
         * overload, and the lookup uses the object itself as the key.
         */
        public static void show(Fragment fragment) {
            if (entryViewMap.containsKey(fragment)) {
                entryViewMap.get(fragment).setVisibility(View.VISIBLE);
            }
        }

        public static void show(Activity activity) {
            if (entryViewMap.containsKey(activity)) {
                entryViewMap.get(activity).setVisibility(View.VISIBLE);
            }
        }

        public static void hide(Fragment fragment) {
            if (entryViewMap.containsKey(fragment)) {
                entryViewMap.get(fragment).setVisibility(View.GONE);
            }
        }

        public static void hide(Activity activity) {
            if (entryViewMap.containsKey(activity)) {
                entryViewMap.get(activity).setVisibility(View.GONE);
            }
        }
    }
}
