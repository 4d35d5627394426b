/*
 * A serializable class with no fields or methods beyond its version id.
 */
package com.evnotra.ynnb.vo;

import java.io.Serializable;

/**
 * 宣教课程内容的一个版本。
 */
public class GuidanceItemVersion implements Serializable {

    private static final long serialVersionUID = 1L;


}
