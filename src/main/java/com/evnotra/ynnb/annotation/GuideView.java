package com.evnotra.ynnb.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 第一次使用功能或每次都显示功能引导界面注解
 * <p/>
 * 参数示例：
 * <p/>
 * drawable - 如果需使用同一个功能引导界面，那么只需设置此属性，默认-1，表示不设置
 * <p/>
 * drawableNext - 如果需使用同一个功能引导界面，那么只需设置此属性，默认-1，表示不设置
 * <p/>
 * drawables - 如果有多个功能引导界面，那么只需设置此属性，默认{-1}，表示不设置
 *
 * Demo
 *  <br/><br/>
 *  <br/><br/>
 *  // Activity
 *  <br/><br/>
 *  {@literal @GuideView(drawable = R.drawable.guide_gold, drawableNext = R.drawable.guide_gold_next)}
 *  <br/>
 *     public class PromotionActivity extends BaseActivity {
 *     <br/><br/>
 *     }
 *
 *
 *  <br/><br/>
 *  // Fragment
 *  <br/><br/>
 *  {@literal @GuideView(drawables = {R.drawable.guide_baby_info1, R.drawable.guide_baby_info2, R.drawable.guide_baby_info3})}
 *  <br/>
 *     public class BabyInfoFragment extends BaseFragment2 {
 *     <br/><br/>
 *     }
 */

@Documented
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface GuideView {
    // -1 means unset; together with drawableNext it defines a single guide screen.
    int drawable() default -1;

    // -1 means unset; used together with drawable.
    int drawableNext() default -1;

    // Default {-1} means unset; lists the images for a guide with several screens.
    int[] drawables() default {-1};
}
