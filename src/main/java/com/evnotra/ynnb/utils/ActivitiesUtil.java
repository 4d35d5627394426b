/*
 * Static list of activities added and removed by the activities themselves.
 */
package com.evnotra.ynnb.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the activities that register themselves.
 */
public class ActivitiesUtil {

    /**
     * Shared by the whole process; holds each activity until removed.
     */
    private static final List<Activity> activities = new LinkedList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }
}
