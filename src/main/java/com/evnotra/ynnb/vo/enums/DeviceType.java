package com.evnotra.ynnb.vo.enums;

/**
 * Lists the two device platforms, Android and iOS.
 */
public enum DeviceType {

    ANDROID,//安卓
    IOS;//IOS
}
