/*
 * Declares an empty class with no fields or methods.
 */
package com.evnotra.ynnb.utils;

public class DataManager {
}
