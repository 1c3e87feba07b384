/*
 * Supplies a value of type T from create, with no checked exception.
 */
package com.dallevex.cast.util;

public interface IFactory<T> {
    T create();
}
