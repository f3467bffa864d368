package com.mi.gameonline.main;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Test helper for the local card rules: a table object made without its constructor (which needs
 * the running phone's screen), so that only the rule code under test runs; and private fields read.
 */
final class Bare {
    private Bare() {
    }

    /**
     * The instance is built through Object's constructor, so no constructor of the type or its
     * superclasses runs and every field keeps its default of null, 0 or false. The internal
     * sun.reflect.ReflectionFactory class must be present in the running JDK.
     */
    static <T> T of(Class<T> type) throws Exception {
        Class<?> factory = Class.forName("sun.reflect.ReflectionFactory");
        Object rf = factory.getMethod("getReflectionFactory").invoke(null);
        Constructor<?> make = (Constructor<?>) factory.getMethod("newConstructorForSerialization", Class.class, Constructor.class)
                .invoke(rf, type, Object.class.getDeclaredConstructor());
        return type.cast(make.newInstance());
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target);
    }

    private static Field field(Object target, String name) throws Exception {
        // getDeclaredField sees only a class's own fields, so the search walks up the
        // superclasses. When names are shadowed, the most derived field wins.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name);
    }
}
