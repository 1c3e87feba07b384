package com.dallevex.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method taking one {@link android.net.Uri} as a handler of the URIs whose path
 * contains {@link #path()} (a regular expression, such as "live" or "/\\d+").
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Route {

    String path();

    /** Handlers of one path run in ascending order of this value. */
    int primary() default 0;
}
