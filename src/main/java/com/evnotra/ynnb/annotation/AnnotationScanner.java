package com.evnotra.ynnb.annotation;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Entry point that runs the annotation Processor on activities and fragments.
 */
public class AnnotationScanner {

    /**
     * Every injected object is kept here through weak references, so it can be freed once it is no
     * longer used elsewhere.
     */
    private static Set<Object> classes = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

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
