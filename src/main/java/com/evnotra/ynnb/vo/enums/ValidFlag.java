/*
 * Two-state enabled or disabled flag with no attached data.
 */
package com.evnotra.ynnb.vo.enums;

public enum ValidFlag {
	ENABLE,
	DISABLE
}
