/*
 * Builds the same no-data placeholder for a fragment with a NoData annotation, adding it as a
 * full-size child of the fragment's root view. handle copies the annotation into inherited fields
 * and inflates and fills the empty layout. When refreshMethod names a method, it wires that method
 * twice: to the refresh button's click and to a downward drag on the placeholder. Margins and top
 * or bottom views are not read here, so placement comes from the fragment's root layout. The call
 * is always passed on to the next handler.
 */
package com.evnotra.ynnb.annotation;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.ynnb.utils.BaseUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * 内容功能：Fragment没有数据处理类
 */
public class NoDataFragmentHandler extends AbstractNoDataHandler {

    @Override
    public boolean handle(final Object object, Annotation[] annotations) {
        if (object instanceof Fragment) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof NoData) {
                    NoData param = (NoData) annotation;
                    if (param != null) {
                        tips = param.tips();
                        drawable = param.drawable();
                        onceShow = param.onceShow();
                        paddingLeft = param.paddingLeft();
                        paddingTop = param.paddingTop();
                        paddingRight = param.paddingRight();
                        paddingBottom = param.paddingBottom();
                        refreshMethod = param.refreshMethod();
                    }

                    final Fragment fragment = (Fragment) object;
                    // getView is null until the fragment has created its view, and then nothing is
                    // added; the root must be a ViewGroup for the cast to hold.
                    ViewGroup contentLayout = (ViewGroup) fragment.getView();
                    if (contentLayout != null) {
                        // An existing llRenderEmptyId view under the root stops a second
                        // placeholder from being added.
                        if (contentLayout.findViewById(llRenderEmptyId) == null) {
                            final View emptyView = (View) LayoutInflater.from(fragment.getActivity()).inflate(layoutRenderEmpty,null);
                            ImageView ivPic = (ImageView) emptyView.findViewById(ivRenderEmptyId);
                            ivPic.setImageResource(drawable);
                            TextView tvHint = (TextView) emptyView.findViewById(tvRenderEmptyId);
                            // A non-positive tips keeps the layout's default hint.
                            if (tips > 0) {
                                tvHint.setText(tips);
                            }
                            TextView tvRefresh = (TextView) emptyView.findViewById(tvRefreshDataId);
                            emptyView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                            boolean getMethod = false;
                            Method myRefreshMethod = null;
                            try {
                                // The lookup takes no parameter types, so only a no-argument
                                // method declared directly on the fragment's class is found; if it
                                // fails, the button stays visible with no click listener.
                                if (TextUtils.isEmpty(refreshMethod)) {
                                    tvRefresh.setVisibility(View.INVISIBLE);
                                } else {
                                    tvRefresh.setVisibility(View.VISIBLE);
                                    myRefreshMethod = fragment.getClass().getDeclaredMethod(refreshMethod);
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
                                                finalMethod.invoke(fragment);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }

                            if (onceShow) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            // The method is looked up a second time here, separately, for the drag
                            // gesture.
                            if (!BaseUtil.isEmpty(refreshMethod)) {
                                // The empty click listener makes the placeholder clickable, so its
                                // own touch handling claims the gesture. Since the touch listener
                                // returns false, this is what keeps ACTION_UP coming to this view,
                                // and it also stops touches from reaching the views beneath.
                                emptyView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                boolean getTouchMethod = false;
                                Method touchRefreshMethod = null;
                                try {
                                    touchRefreshMethod = fragment.getClass().getDeclaredMethod(refreshMethod);
                                    touchRefreshMethod.setAccessible(true);
                                    getTouchMethod = true;
                                } catch (Exception e) {
                                    getTouchMethod = false;
                                } finally {
                                    if (getTouchMethod && touchRefreshMethod != null) {
                                        final Method finalMethod = touchRefreshMethod;
                                        // 下拉超过60像素时刷新数据
                                        emptyView.setOnTouchListener(new View.OnTouchListener() {
                                            // startY lives in the listener instance, so it carries
                                            // from ACTION_DOWN to the ACTION_UP of the same
                                            // gesture.
                                            float startY = 0;
                                            float offsetY = 0;

                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                switch (event.getAction()) {
                                                    case MotionEvent.ACTION_DOWN:
                                                        startY = event.getY();
                                                        break;
                                                    case MotionEvent.ACTION_UP:
                                                        // Only a downward drag of more than 60 pixels
                                                        // refreshes. Down at y 200 and up at 280 gives 80
                                                        // and calls the method; up at 250 gives 50, and any
                                                        // upward drag is negative, so nothing happens.
                                                        offsetY = event.getY() - startY;
                                                        if (offsetY > 60) {
                                                            try {
                                                                finalMethod.invoke(fragment);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                return false;
                                            }
                                        });
                                    }
                                }
                            }
                            // Added as the last child, so in a FrameLayout root it draws above the
                            // fragment's other content.
                            contentLayout.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
