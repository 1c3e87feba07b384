package com.dallevex.mtp.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Fluent reflection: wrap a class or an object, then call methods, set fields or create an
 * instance. Failures throw {@link ReflectException}.
 */
public class Reflect {

    private final Object mObject;
    private final boolean mIsClass;

    private Reflect(Object object, boolean isClass) {
        mObject = object;
        mIsClass = isClass;
    }

    public static Reflect on(String className) {
        try {
            return new Reflect(Class.forName(className), true);
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    public static Reflect on(Class<?> type) {
        return new Reflect(type, true);
    }

    public static Reflect on(Object object) {
        return new Reflect(object, false);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) mObject;
    }

    private Class<?> type() {
        return mIsClass ? (Class<?>) mObject : mObject.getClass();
    }

    /** Calls the method of that name that takes the arguments; a static one when wrapping a class. */
    public Reflect call(String name, Object... args) {
        for (Class<?> c = type(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && fits(m.getParameterTypes(), args)) {
                    try {
                        m.setAccessible(true);
                        Object result = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : mObject, args);
                        return on(result);
                    } catch (Exception e) {
                        throw new ReflectException(e);
                    }
                }
            }
        }
        throw new ReflectException(new NoSuchMethodException(name));
    }

    /** Sets the field of that name, declared by the type or one of its super classes. */
    public Reflect set(String name, Object value) {
        for (Class<?> c = type(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(Modifier.isStatic(f.getModifiers()) ? null : mObject, value);
                return this;
            } catch (NoSuchFieldException e) {
                // look in the super class
            } catch (Exception e) {
                throw new ReflectException(e);
            }
        }
        throw new ReflectException(new NoSuchFieldException(name));
    }

    /**
     * A new instance of the wrapped class, through the constructor with the fewest parameters, given
     * zeros, false and nulls.
     *
     * @param fillStrings also give its null String fields "" (a template that shows every field)
     */
    public Reflect createAuto(boolean fillStrings) {
        Constructor<?> best = null;
        for (Constructor<?> c : type().getDeclaredConstructors()) {
            if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) {
                best = c;
            }
        }
        if (best == null) {
            throw new ReflectException(new NoSuchMethodException("<init>"));
        }
        try {
            Class<?>[] types = best.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = defaultOf(types[i]);
            }
            best.setAccessible(true);
            Object instance = best.newInstance(args);
            if (fillStrings) {
                for (Class<?> c = type(); c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
                            f.setAccessible(true);
                            if (f.get(instance) == null) {
                                f.set(instance, "");
                            }
                        }
                    }
                }
            }
            return on(instance);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    private static Object defaultOf(Class<?> type) {
        if (!type.isPrimitive()) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        return defaultOf(type).getClass();
    }

    public static class ReflectException extends RuntimeException {
        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
