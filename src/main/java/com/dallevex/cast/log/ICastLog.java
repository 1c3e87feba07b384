/*
 * A logging sink with debug, info, error and formatted-info methods, each taking a tag object.
 */
package com.dallevex.cast.log;

public interface ICastLog {
    void d(Object obj, String msg);

    void i(Object obj, String msg);

    void e(Object obj, String msg, Throwable e);

    void i( Object obj, String format, Object... args );
}
