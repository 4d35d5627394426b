/*
 * Single enum instance that runs annotation handlers over an object, first for its class
 * annotations and then for annotations on its fields. For class annotations it builds a new chain
 * on each call: NoData fragment, NoData activity, GuideView activity, ActionLog fragment, then
 * ActionLog activity. Each handler acts on its own annotation and target type and forwards to the
 * next.
 */
package com.evnotra.ynnb.annotation;

import com.evnotra.ynnb.utils.BaseUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 内容功能：注解处理者
 */
public enum Processor {
    PROCESSOR;

    public void process(Object object) {
        processClassAnnotation(object);
        processFieldAnnotation(object);
    }

    private void processClassAnnotation(Object object) {
        Annotation[] annotations = object.getClass().getAnnotations();
        if (!BaseUtil.isEmpty(annotations)) {
            NoDataFragmentHandler fragmentHandler = new NoDataFragmentHandler();
            NoDataActivityHandler activityHandler = new NoDataActivityHandler();
            GuideViewActivityHandler guideHandler = new GuideViewActivityHandler();
            ActionLogFragmentHandler logFragmentHandler = new ActionLogFragmentHandler();
            ActionLogActivityHandler logActivityHandler = new ActionLogActivityHandler();

            fragmentHandler.setHandler(activityHandler);
            activityHandler.setHandler(guideHandler);
            guideHandler.setHandler(logFragmentHandler);
            logFragmentHandler.setHandler(logActivityHandler);
            fragmentHandler.handle(object, annotations);
        }
    }

    private void processFieldAnnotation(Object object) {
        object.getClass().getFields();
        // getDeclaredFields returns only this class's own fields, private ones included, so
        // superclass fields are not scanned.
        Field[] selfFields = object.getClass().getDeclaredFields();
        List<Field> fieldList = new ArrayList<Field>();
        for (Field field :selfFields) {
            fieldList.add(field);
        }
        Field[] totalFields = fieldList.toArray(new Field[]{});
        if (!BaseUtil.isEmpty(totalFields)) {
            for (Field field : totalFields) {
                Annotation[] annotations = field.getAnnotations();
                if (!BaseUtil.isEmpty(annotations)) {
                    // Made accessible before the field is handed to its own two-link ActionLog
                    // chain, so a private field can be read through it.
                    field.setAccessible(true);
                    ActionLogFragmentHandler fragmentHandler = new ActionLogFragmentHandler();
                    ActionLogActivityHandler activityHandler = new ActionLogActivityHandler();
                    fragmentHandler.setHandler(activityHandler);
                    fragmentHandler.handle(object, field, annotations);
                }
            }
        }
    }

}
