/*
 * Base for handlers that show a guide overlay once per screen class. The overlay's layout and view
 * ids are looked up by name, and a cached list of keys records which classes have already shown
 * it. Both isShowed and setShowedInfo key on the simple class name, so two classes with the same
 * simple name share one record. ViewHelper keeps each owner's overlay view so later code can show
 * or hide it.
 */
package com.evnotra.ynnb.annotation;

import android.app.Activity;
import android.view.View;

import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.vo.KeyValueVO;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractGuideViewHandler extends AbstractHandler {

    /**
     * Resolved by name against the app package each time an instance is built. getIdentifier
     * yields 0 when no resource has that name.
     */
    protected int layoutRenderGuide = resources.getIdentifier("layout_render_guide", "layout", pkgName);
    protected int rlRenderGuideId = resources.getIdentifier("rl_render_guide", "id", pkgName);
    protected int ivRenderGuideId = resources.getIdentifier("iv_render_guide", "id", pkgName);

    protected int drawable;
    protected int drawableNext;
    protected int[] drawables;

    /**
     * A linear scan over the cached entries that compares only keys, not values. It returns false
     * on an empty list.
     */
    protected boolean isShowed(Object object) {
        boolean isFound = false;
        List<KeyValueVO> guideFirsts = CacheUtil.getFunctionGuideFirst();
        for (KeyValueVO vo : guideFirsts) {
            if (vo.getKey().equals(object.getClass().getSimpleName())) {
                isFound = true;
                break;
            }
        }
        return isFound;
    }

    protected void setShowedInfo(Object object) {
        KeyValueVO vo = new KeyValueVO();
        vo.setKey(object.getClass().getSimpleName());
        vo.setValue("1");

        CacheUtil.saveFunctionGuideFirst(vo);
    }

    /**
     * Guides use only class annotations, so field annotations are always reported as not handled.
     */
    @Override
    public boolean handle(Object object, Field field, Annotation[] annotations) {
        return false;
    }

    public static class ViewHelper {

        /**
         * Static and keyed by the owner object, so an entry stays until remove is called. show and
         * hide do nothing for an owner with no entry.
         */
        private static Map<Object, View> entryViewMap = new HashMap<>();

        public static void add(Object object, View view) {
            entryViewMap.put(object, view);
        }

        public static void remove(Object object) {
            entryViewMap.remove(object);
        }

        public static void show(Activity activity) {
            if (entryViewMap.containsKey(activity)) {
                entryViewMap.get(activity).setVisibility(View.VISIBLE);
            }
        }

        public static void hide(Activity activity) {
            if (entryViewMap.containsKey(activity)) {
                entryViewMap.get(activity).setVisibility(View.GONE);
            }
        }
    }
}
