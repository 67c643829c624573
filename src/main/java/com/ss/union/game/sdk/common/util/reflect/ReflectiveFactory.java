/*
 * Looks up classes, constructors, methods and fields by name and wraps each result in a new
 * factory so calls can be chained, ending with get. A factory made by on or forName has no object
 * and reaches only static methods, while wrap holds an instance. Each failure surfaces as an
 * unchecked ReflectiveException, or ComponentNotFoundException for a class that cannot be loaded.
 */
package com.ss.union.game.sdk.common.util.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A fluent reflection wrapper around a class (static calls) or an object (instance calls).
 * Every call wraps its result, and every failure is a ReflectiveException.
 */
public class ReflectiveFactory {

    private final Class<?> type;
    /**
     * Null marks static mode, and also a wrapped null result.
     */
    private final Object object;

    private ReflectiveFactory(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectiveFactory forName(String className) {
        try {
            return on(Class.forName(className));
        } catch (ClassNotFoundException | LinkageError e) {
            // LinkageError is also caught, so a class that fails to link or to run its static
            // initializer is reported the same way as a missing one.
            throw new ComponentNotFoundException(className, e);
        }
    }

    public static ReflectiveFactory on(Class<?> type) {
        return new ReflectiveFactory(type, null);
    }

    public static ReflectiveFactory wrap(Object object) {
        // A null result is wrapped with Object.class as its type, so get then returns null.
        return new ReflectiveFactory(object == null ? Object.class : object.getClass(), object);
    }

    /** Calls the method on the wrapped object, or the static method on the wrapped class. */
    public ReflectiveFactory invoke(String name, Object... args) {
        // Walks the superclass chain, so inherited and private methods are found, but interfaces
        // are not searched; when several overloads accept the arguments, whichever
        // getDeclaredMethods lists first wins, and that order is not specified.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && matches(m.getParameterTypes(), args)
                        && (object != null || Modifier.isStatic(m.getModifiers()))) {
                    try {
                        m.setAccessible(true);
                        // An exception thrown by the target method arrives wrapped in
                        // InvocationTargetException and is rethrown as ReflectiveException named
                        // after the method; a void method yields a wrapped null.
                        return wrap(m.invoke(object, args));
                    } catch (Exception e) {
                        throw new ReflectiveException(name, e);
                    }
                }
            }
        }
        throw new ReflectiveException("no method " + name + " in " + type.getName(), null);
    }

    public ReflectiveFactory create(Object... args) {
        // Only the type's own constructors are considered, and the first one whose parameters
        // accept the arguments is used.
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            if (matches(c.getParameterTypes(), args)) {
                try {
                    c.setAccessible(true);
                    return wrap(c.newInstance(args));
                } catch (Exception e) {
                    throw new ReflectiveException(type.getName(), e);
                }
            }
        }
        throw new ReflectiveException("no constructor in " + type.getName(), null);
    }

    public ReflectiveFactory field(String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // A subclass field hides a superclass field of the same name, because the walk
                // starts at the most specific type; reading an instance field from a factory
                // without an object throws, and that error is wrapped.
                return wrap(f.get(object));
            } catch (NoSuchFieldException ignored) {
            } catch (Exception e) {
                throw new ReflectiveException(name, e);
            }
        }
        throw new ReflectiveException("no field " + name + " in " + type.getName(), null);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        // The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller's
        // assignment.
        return (T) object;
    }

    private static boolean matches(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            // No widening is done: for parameters (int, String), the arguments (5, null) match
            // because 5 is an Integer and null fits String, but an Integer argument never matches
            // a long parameter.
            if (args[i] != null && !box(params[i]).isInstance(args[i])) {
                return false;
            }
            // Null cannot be passed to a primitive parameter, so such a candidate is skipped
            // rather than failing at invoke.
            if (args[i] == null && params[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        // char is the only primitive left, since void never appears as a parameter type.
        return Character.class;
    }
}
