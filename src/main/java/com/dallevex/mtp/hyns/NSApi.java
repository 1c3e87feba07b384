package com.dallevex.mtp.hyns;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface whose methods are server calls; value is the protocol that turns each call
 * into a request (see {@link NS#get}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NSApi {

    Class<? extends NSHttpProtocol> value();
}
