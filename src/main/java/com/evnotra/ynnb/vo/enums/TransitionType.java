/*
 * Page transition animation kinds; the constants carry no data beyond name and ordinal.
 */
package com.evnotra.ynnb.vo.enums;

/**
 * @description: 页面跳转动画类型
 */
public enum TransitionType {

	FADE,
	SLIDE_LEFT,
	SLIDE_RIGHT,
	SLIDE_TOP,
	SLIDE_BOTTOM,
	EXPLODE;

}
