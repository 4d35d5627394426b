/*
 * Runtime annotation on a class that describes the no-data placeholder the NoData handlers build:
 * the image and hint resources, whether it starts visible, its spacing, and the name of a
 * no-argument refresh method found by reflection.
 */
package com.evnotra.ynnb.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NoData {

    // 没有数据提示信息
    public int tips() default -1;

    // ImageView背景
    public int drawable() default -1;

    // 是否只出现1次
    public boolean onceShow() default false;

    // 上边（左边）之间的间距
    public int marginTop() default 0;
    /**
     * Padding values go to setPadding as given; marginTop is the only margin the activity handler
     * reads.
     */
    public int paddingTop() default 0;
    public int marginBottom() default 0;
    public int paddingBottom() default 0;

    public int marginLeft() default 0;
    public int paddingLeft() default 0;
    public int marginRight() default 0;
    public int paddingRight() default 0;

    // 顶部（底部），左边（右边）View（一个）
    public int topViewId() default -1;
    public int bottomViewId() default -1;

    // 刷新数据方法
    public String refreshMethod() default "";
    public int leftViewId() default -1;
    public int rightViewId() default -1;

}
