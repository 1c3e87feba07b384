/*
 * Walks an object's class chain upward and hands each declared field to the initField hook, which
 * does nothing here.
 */
package com.duowan.ark.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

@Deprecated
public class Helper<T> {


    private static final String TAG = "Helper";

    protected T mAccept;

    public Helper(T t) {
        mAccept = t;
    }

    protected void initFields(Class<?> c) {
        // getDeclaredFields covers only this class's own fields, so inherited ones are reached
        // through init's upward walk.
        Field[] fields = c.getDeclaredFields();
        if (fields == null) {
            return;
        }
        for (Field field : fields) {
            Class<?> type = field.getType();
            initField(type, field);
        }
    }

    protected void initField(Class<?> fieldClass, Field field) {
    }

    /**
     * Stops before the named class, so its fields are skipped; the name must be on mAccept's
     * superclass chain, or c eventually becomes null and the loop throws.
     */
    public void init(String className) {
        Class<?> c = mAccept.getClass();
        while (!c.getName().equals(className)) {
            initFields(c);
            c = c.getSuperclass();
        }
    }

    @Inherited
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD, ElementType.TYPE})
    public @interface Caller {
        Class<?> value();
    }

}
