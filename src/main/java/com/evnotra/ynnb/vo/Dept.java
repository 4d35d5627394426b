/*
 * Adds no fields, so a Dept carries only Department's id and name.
 */
package com.evnotra.ynnb.vo;

/**
 * 科室（同 Department）。
 */
public class Dept extends Department {

    private static final long serialVersionUID = 1L;


}
