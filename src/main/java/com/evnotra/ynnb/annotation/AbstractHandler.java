/*
 * Root of a chain of annotation handlers. Each handler holds the next one in handler, and
 * subclasses do their own work on class or field annotations and then forward the call to it.
 */
package com.evnotra.ynnb.annotation;

import android.content.res.Resources;

import com.evnotra.ynnb.NurseApplicationContext;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public abstract class AbstractHandler {

    protected AbstractHandler handler;
    /**
     * Set when the class loads, so NurseApplicationContext must already hold a context before any
     * handler class is first used.
     */
    public static String pkgName = NurseApplicationContext.getContext().getPackageName();
    public static Resources resources = NurseApplicationContext.getContext().getResources();

    public AbstractHandler getHandler() {
        return handler;
    }

    public void setHandler(AbstractHandler handler) {
        this.handler = handler;
    }

    /**
     * 处理类注解
     *
     * @param object
     * @param annotations
     * @return
     */
    public abstract boolean handle(Object object, Annotation[] annotations);

    /**
     * 处理字段注解
     *
     * @param object
     * @param field
     * @param annotations
     * @return
     */
    public abstract boolean handle(Object object, Field field, Annotation[] annotations);

}
