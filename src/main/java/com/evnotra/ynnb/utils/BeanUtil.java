/*
 * Copies bean properties between objects of possibly different classes by reflection:
 * copyProperties walks the public getters of src and derives each property name, findSetter looks
 * for a matching public instance setter on dest, and wrap lets primitive and boxed types be
 * compared. Nothing is cached, so each call rescans the methods of both classes.
 */
package com.evnotra.ynnb.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Bean helpers.
 */
public class BeanUtil {

    /**
     * Copies every property src can read (getX/isX) to dest where dest has a setX taking that
     * value's type, null values included.
     */
    public static void copyProperties(Object src, Object dest) throws Exception {
        for (Method getter : src.getClass().getMethods()) {
            // Excluding methods declared by Object keeps getClass from becoming a property named
            // Class.
            if (Modifier.isStatic(getter.getModifiers()) || getter.getParameterTypes().length != 0
                    || getter.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = getter.getName();
            String property;
            // A bare get or is gives no property name and is skipped.
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2
                    && (getter.getReturnType() == boolean.class || getter.getReturnType() == Boolean.class)) {
                property = name.substring(2);
            } else {
                continue;
            }
            Method setter = findSetter(dest.getClass(), "set" + property, getter.getReturnType());
            if (setter != null) {
                // Any exception from either call reaches the caller; properties copied before it
                // stay copied.
                setter.invoke(dest, getter.invoke(src));
            }
        }
    }

    private static Method findSetter(Class<?> cls, String name, Class<?> type) {
        for (Method method : cls.getMethods()) {
            // The parameter must accept the getter's type after boxing, so an int getter matches
            // setX(Integer) or setX(Number); a primitive parameter only takes a primitive getter,
            // so a Boolean getter, which may return null, never feeds setX(boolean). The first
            // match wins when there are overloads.
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())
                    && wrap(method.getParameterTypes()[0]).isAssignableFrom(wrap(type))
                    && (!method.getParameterTypes()[0].isPrimitive() || type.isPrimitive())) {
                return method;
            }
        }
        return null;
    }

    private static Class<?> wrap(Class<?> cls) {
        if (!cls.isPrimitive()) return cls;
        if (cls == int.class) return Integer.class;
        if (cls == long.class) return Long.class;
        if (cls == boolean.class) return Boolean.class;
        if (cls == double.class) return Double.class;
        if (cls == float.class) return Float.class;
        if (cls == short.class) return Short.class;
        if (cls == byte.class) return Byte.class;
        if (cls == char.class) return Character.class;
        // Only void.class is left among the primitives here, and it comes back unchanged.
        return cls;
    }
}
