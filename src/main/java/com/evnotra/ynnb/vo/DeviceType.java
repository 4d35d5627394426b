/*
 * Two constants, one per mobile platform; by declaration order ANDROID has ordinal 0 and IOS has
 * ordinal 1.
 */
package com.evnotra.ynnb.vo;

/**
 * 应用设备类型
 */
public enum DeviceType {
    ANDROID, IOS
}
