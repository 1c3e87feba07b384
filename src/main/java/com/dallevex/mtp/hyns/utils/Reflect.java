package com.dallevex.mtp.hyns.utils;

import java.lang.reflect.Field;

/**
 * Sets fields of an object by name, private and inherited ones too.
 */
public class Reflect {

    public static class ReflectException extends RuntimeException {
        public ReflectException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private final Object mObject;

    private Reflect(Object object) {
        mObject = object;
    }

    public static Reflect on(Object object) {
        return new Reflect(object);
    }

    /**
     * Sets the field that the object's class or one of its superclasses declares under name;
     * nothing is written when the field already holds this value.
     */
    public Reflect set(String name, Object value) throws ReflectException {
        // A throwable's cause is read through its getter, which needs no access to the field.
        if (mObject instanceof Throwable && "cause".equals(name) && ((Throwable) mObject).getCause() == value) {
            return this;
        }
        for (Class<?> type = mObject.getClass(); type != null; type = type.getSuperclass()) {
            Field field;
            try {
                field = type.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                continue;
            }
            try {
                field.setAccessible(true);
                if (field.get(mObject) != value) {
                    field.set(mObject, value);
                }
                return this;
            } catch (IllegalAccessException | RuntimeException e) {
                throw new ReflectException("cannot set " + name + " of " + mObject.getClass().getName(), e);
            }
        }
        throw new ReflectException("no field " + name + " in " + mObject.getClass().getName(), null);
    }
}
