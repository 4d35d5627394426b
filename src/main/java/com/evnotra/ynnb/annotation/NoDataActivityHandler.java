/*
 * Builds the no-data placeholder for an activity whose class carries a NoData annotation and adds
 * it over the window content, below the title bar. handle copies the annotation into inherited
 * fields, inflates the empty layout, fills in the image and hint, and wires an optional refresh
 * button by reflection. It then sizes and places the view and records it with ViewHelper. A layout
 * listener on an optional top view later pushes the placeholder down by that view's height. The
 * call is always passed on to the next handler.
 */
package com.evnotra.ynnb.annotation;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.R;
import com.evnotra.ynnb.utils.BaseUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * 内容功能：Activity没有数据处理类
 */
public class NoDataActivityHandler extends AbstractNoDataHandler {

    /**
     * These are fields rather than locals because the layout listener reads them after they are
     * assigned further down.
     */
    private int marginTopHeight;
    private int titleHeight;

    @SuppressWarnings("deprecation")
    @Override
    public boolean handle(final Object object, Annotation[] annotations) {
        if (object instanceof Activity) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof NoData) {
                    NoData param = (NoData) annotation;
                    if (param != null) {
                        tips = param.tips();
                        drawable = param.drawable();
                        onceShow = param.onceShow();
                        marginTop = param.marginTop();
                        marginBottom = param.marginBottom();
                        topViewId = param.topViewId();
                        bottomViewId = param.bottomViewId();
                        paddingLeft = param.paddingLeft();
                        paddingTop = param.paddingTop();
                        paddingRight = param.paddingRight();
                        paddingBottom = param.paddingBottom();
                        refreshMethod = param.refreshMethod();
                    }

                    final Activity activity = (Activity) object;
                    ViewGroup contentLayout = (ViewGroup) activity.getWindow().getDecorView();
                    FrameLayout content = (FrameLayout) contentLayout.findViewById(R.id.baseContent);
                    if (content != null) {
                        // If a placeholder with llRenderEmptyId already exists under baseContent,
                        // everything is skipped, so repeated calls do not stack views.
                        if (content.findViewById(llRenderEmptyId) == null) {
                            final View emptyView = (View) LayoutInflater.from(activity).inflate(layoutRenderEmpty,null);
                            ImageView ivPic = (ImageView) emptyView.findViewById(ivRenderEmptyId);
                            ivPic.setImageResource(drawable);
                            TextView tvHint = (TextView) emptyView.findViewById(tvRenderEmptyId);
                            // tips defaults to -1, so only a positive string resource replaces the
                            // layout's own hint text.
                            if (tips > 0) {
                                tvHint.setText(tips);
                            }
                            TextView tvRefresh = (TextView) emptyView.findViewById(tvRefreshDataId);
                            emptyView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                            boolean getMethod = false;
                            Method myRefreshMethod = null;
                            try {
                                // An empty refreshMethod hides the button but keeps its space.
                                // Otherwise getDeclaredMethod is called with no parameter types,
                                // so only a no-argument method declared on the activity's own
                                // class matches, not an inherited one. If the lookup throws, the
                                // button stays visible with no click listener.
                                if (TextUtils.isEmpty(refreshMethod)) {
                                    tvRefresh.setVisibility(View.INVISIBLE);
                                } else {
                                    tvRefresh.setVisibility(View.VISIBLE);
                                    myRefreshMethod = activity.getClass().getDeclaredMethod(refreshMethod);
                                    myRefreshMethod.setAccessible(true);
                                    getMethod = true;
                                }
                            } catch (Exception e) {
                                getMethod = false;
                            } finally {
                                if (getMethod && myRefreshMethod != null) {
                                    final Method finalMethod = myRefreshMethod;
                                    tvRefresh.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                finalMethod.invoke(activity);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }

                            // onceShow decides whether the placeholder is added visible or GONE.
                            if (onceShow) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }

                            final View topView = (View) activity.findViewById(topViewId);
                            // The listener is added only when the id is positive and the view is
                            // found. On each global layout the top margin becomes title height
                            // plus margin plus the top view's current height, for example 144 + 30
                            // + 120 = 294 pixels.
                            if (topView != null && topViewId > 0) {
                                ViewTreeObserver vto = topView.getViewTreeObserver();
                                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                                    @Override
                                    public void onGlobalLayout() {
                                        int topViewHeight = topView.getHeight();
                                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
                                        params.setMargins(0, titleHeight + marginTopHeight + topViewHeight, 0, 0);
                                    }
                                });
                            }
                            titleHeight = activity.getResources().getDimensionPixelSize(R.dimen.title_bar_size);
                            marginTopHeight = BaseUtil.dip2px((Activity)object, marginTop);
                            int screenHeight = BaseUtil.getScreenHeight(activity);
                            // The height fills the screen below the title bar and margin. With
                            // screen height 1920, titleHeight 144 and marginTopHeight 30, the view
                            // is 1746 pixels tall and starts 174 pixels down.
                            int frameHeight = screenHeight - titleHeight - marginTopHeight;
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, frameHeight);
                            params.setMargins(0, titleHeight + marginTopHeight, 0, 0);
                            activity.addContentView(emptyView, params);
                            ViewHelper.add(object, emptyView);
                        }
                    }
                    break;
                }
            }
        }
        return getHandler() != null ? getHandler().handle(object, annotations) : false;
    }

}
