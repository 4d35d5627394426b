package com.evnotra.ynnb.annotation;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.HashSet;
import java.util.Set;

/**
 * Entry point that runs the annotation Processor on activities and fragments.
 */
public class AnnotationScanner {

    /**
     * Every injected object is kept here and never removed, so this set holds strong references to
     * them.
     */
    private static Set<Object> classes = new HashSet<>();

    private static void scan() {
        for (Object object : classes) {
            Processor.PROCESSOR.process(object);
        }
    }

    private static void scan(Object object) {
        Processor.PROCESSOR.process(object);
    }

    /**
     * Registers the activity and processes it at once; the parameterless scan() would reprocess
     * every registered object.
     */
    public static void inject(Activity activity) {
        classes.add(activity);
        scan(activity);
    }

    public static void inject(Fragment fragment) {
        classes.add(fragment);
        scan(fragment);
    }

}
