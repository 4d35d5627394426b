package com.evnotra.ynnb.vo.enums;

/**
 * The YES and NO names match the strings used by the isAnonymous and isShow fields of the expert
 * assess record.
 */
public enum YesNoType {
    YES,//是
    NO;//否
}
