/*
 * Supplies a value of type T from create, which may throw E.
 */
package com.dallevex.cast.util;

public interface IFactoryThrowing<T, E extends Throwable> {
    T create() throws E;
}
