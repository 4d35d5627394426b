package com.evnotra.ynnb.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击行为日志统计注解
 *
 * 参数示例：
 * <p> currentId - 当前页面在对应Type中的key值
 * <p> fragmentIds - 对应Type中的key值列表。此属性值和ViewPager一起使用，key值由上往下排列，多个key值用英文逗号(,)分隔
 *
 * Demo
 *  <br/><br/>
 *  // Activity
 *  <br/><br/>
 *     {@literal @ActionLog(currentId = "264")}
 *     <br/>
 *     public class CommunityDetailActivity extends BaseActivity {
 *     <br/><br/>
 *         {@literal @ActionLog(fragmentIds = {"5", "6"})}
 *         <br/>
 *         {@literal @ViewInject(R.id.vp_content)}
 *         <br/>
 *         ViewPager vp_content;
 *     <br/><br/>
 *         {@literal @ActionLog(currentId = "181")}
 *         <br/>
 *         {@literal @ViewInject(R.id.rl_input)}
 *         <br/>
 *         RelativeLayout rl_input;
 *     <br/><br/>
 *     }
 *
 *
 *  <br/><br/>
 *  // Fragment
 *  <br/><br/>
 *     public class ForumFragment extends BaseFragment2 {
 *     <br/><br/>
 *         {@literal @ActionLog(currentId = "211")}
 *         <br/>
 *         {@literal @ViewInject(R.id.tv_search_forum)}
 *         <br/>
 *         private TextView tv_search_forum;
 *    <br/><br/>
 *     }
 */

@Documented
@Target({ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ActionLog {
    // Key of the current page or view in the log's type table; empty when unset.
    String currentId() default "";

    // One key per ViewPager page, in page order; a page index beyond the array length raises an
    // exception that the page listener catches and logs.
    String[] fragmentIds() default {};
}
