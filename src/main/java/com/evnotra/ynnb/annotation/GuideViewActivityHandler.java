/*
 * Shows a full-screen guide image over an activity whose class carries a GuideView annotation, as
 * one link in a chain of annotation handlers. handle copies the image ids into inherited fields,
 * inflates the guide layout, adds it over the activity's content and records it with ViewHelper.
 * Taps then step through the images until the guide hides itself. The paired mode uses
 * secondViewShow to know whether the second picture is up, and the list mode keeps its position in
 * the ImageView tag. For HomeMeActivity it also changes MainActivity's static tab content margin
 * and group_top while the guide is up.
 */
package com.evnotra.ynnb.annotation;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.activity.HomeMeActivity;
import com.evnotra.ynnb.activity.MainActivity;
import com.evnotra.ynnb.utils.CacheUtil;
import com.evnotra.ynnb.utils.CommonUtil;

import java.lang.annotation.Annotation;

/**
 * 内容功能：GuideView处理类
 */
public class GuideViewActivityHandler extends AbstractGuideViewHandler {

    // 第二张引导图是否已显示
    private boolean secondViewShow = false;

    /**
     * Returns the next handler's result, or false when there is none; nothing done here changes
     * the return value. Processor builds a new chain for each processed object, so secondViewShow
     * belongs to one screen's handler and is not shared.
     */
    @Override
    public boolean handle(final Object object, Annotation[] annotations) {
        // If Build.BRAND is VIVO or OPPO (any letter case), or the cached user's login equals
        // "1024", the method returns false at once. No guide is shown and the later handlers in
        // the chain are not called for this object.
        if(Build.BRAND.equalsIgnoreCase("VIVO") || Build.BRAND.equalsIgnoreCase("OPPO") || TextUtils.equals(CacheUtil.getUserInfo().getLogin(), "1024"))
            return false;
        if (object instanceof Activity) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof GuideView) {
                    GuideView param = (GuideView) annotation;
                    if (param != null) {
                        drawable = param.drawable();
                        drawableNext = param.drawableNext();
                        drawables = param.drawables();
                    }

                    final Activity activity = (Activity) object;
                    ViewGroup contentLayout = (ViewGroup) activity.getWindow().getDecorView();
                    FrameLayout content = (FrameLayout) contentLayout.findViewById(R.id.baseContent);

                    // Paired mode runs when drawable is positive, and its break means the
                    // drawables list is then never read. When drawable is not positive, control
                    // falls through to the list mode below.
                    if (content != null && drawable > 0) {
                        // An rlRenderGuideId view already under baseContent means a guide is up,
                        // so nothing is added again; otherwise isShowed decides whether to go on.
                        if (content.findViewById(rlRenderGuideId) == null) {
                            boolean find = isShowed(activity);
                            if (!find) {
                                View guide = LayoutInflater.from(activity).inflate(layoutRenderGuide, null);
                                final ImageView ivGuide = (ImageView) guide.findViewById(ivRenderGuideId);
                                ivGuide.setImageResource(drawable);
                                ivGuide.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // On the first tap, if a second image exists (drawableNext
                                        // is not -1), it swaps to it and sets secondViewShow so
                                        // the next tap hides the guide; without one the guide
                                        // hides at once. For example, with images A and B, tap one
                                        // shows B and tap two hides.
                                        if (secondViewShow) {
                                            ivGuide.setVisibility(View.GONE);
                                            // Dismissal on HomeMeActivity puts the 46dp bottom
                                            // margin back on MainActivity's tab content and shows
                                            // group_top again, provided all three static
                                            // references are non-null.
                                            if (activity instanceof HomeMeActivity) {
                                                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                layoutParam.bottomMargin = CommonUtil.dip2px(activity, 46f);
                                                if ((MainActivity.MAIN_ACTIVITY != null) && (MainActivity.flTabContent != null) && (MainActivity.group_top != null)) {
                                                    MainActivity.flTabContent.setLayoutParams(layoutParam);
                                                    MainActivity.group_top.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        } else if (drawableNext != -1) {
                                            ivGuide.setImageResource(drawableNext);
                                            secondViewShow = true;
                                        } else {
                                            if (activity instanceof HomeMeActivity) {
                                                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                layoutParam.bottomMargin = CommonUtil.dip2px(activity, 46f);
                                                if ((MainActivity.MAIN_ACTIVITY != null) && (MainActivity.flTabContent != null) && (MainActivity.group_top != null)) {
                                                    MainActivity.flTabContent.setLayoutParams(layoutParam);
                                                    MainActivity.group_top.setVisibility(View.VISIBLE);
                                                }
                                            }
                                            ivGuide.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                // While the guide is up on HomeMeActivity, the tab content gets a
                                // zero bottom margin and group_top is hidden; the click listener
                                // reverses both on dismissal.
                                if (activity instanceof HomeMeActivity) {
                                    RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    layoutParam.bottomMargin = 0;
                                    if ((MainActivity.MAIN_ACTIVITY != null) && (MainActivity.flTabContent != null) && (MainActivity.group_top != null)) {
                                        MainActivity.flTabContent.setLayoutParams(layoutParam);
                                        MainActivity.group_top.setVisibility(View.GONE);
                                    }
                                }
                                // The shown record is written as soon as the guide is added,
                                // before any tap.
                                setShowedInfo(activity);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                activity.addContentView(guide, params);
                                ViewHelper.add(object, guide);
                            }
                        }
                        break;
                    }
                    // List mode runs when drawable is not positive and the first drawables entry
                    // is positive; the guide starts on drawables[0] with tag 0.
                    if (content != null && drawables != null && drawables[0] > 0) {
                        if (content.findViewById(rlRenderGuideId) == null) {
                            boolean find = isShowed(activity);
                            if (!find) {
                                View guide = LayoutInflater.from(activity).inflate(layoutRenderGuide, null);
                                final ImageView ivGuide = (ImageView) guide.findViewById(ivRenderGuideId);
                                final int count = drawables.length;
                                ivGuide.setImageResource(drawables[0]);
                                ivGuide.setTag(0);
                                ivGuide.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Each tap advances the index kept in the tag. With three
                                        // images the taps go 0 to 1, then 1 to 2, and the third
                                        // tap gives 3, which is not below count, so the guide
                                        // hides. This path does not hide group_top when the guide
                                        // appears, but restores it on dismissal for
                                        // HomeMeActivity.
                                        int index = (Integer) ivGuide.getTag();
                                        index += 1;
                                        if (index < count) {
                                            ivGuide.setImageResource(drawables[index]);
                                            ivGuide.setTag(index);
                                        } else {
                                            if (activity instanceof HomeMeActivity) {
                                                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                layoutParam.bottomMargin = CommonUtil.dip2px(activity, 46f);
                                                if ((MainActivity.MAIN_ACTIVITY != null) && (MainActivity.flTabContent != null) && (MainActivity.group_top != null)) {
                                                    MainActivity.flTabContent.setLayoutParams(layoutParam);
                                                    MainActivity.group_top.setVisibility(View.VISIBLE);
                                                }
                                            }
                                            ivGuide.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                setShowedInfo(activity);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                activity.addContentView(guide, params);
                                ViewHelper.add(object, guide);
                            }
                        }
                    }
                    break;
                }
            }
        }
        return getHandler() != null ? getHandler().handle(object, annotations) : false;
    }

}
