/*
 * An empty Serializable type that declares only a fixed serialVersionUID.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 首页-培训-详情-文章子列表  -最下方相关内容
 */

public class HomeCourseDetailLinksClassVO implements Serializable {

    private static final long serialVersionUID = 78909098439448L;
}
