/*
 * Stand-in for the Android codec library of the media player SDK (com.hy.androidcodec): the log
 * sink that a user of the codec can register.
 */
package com.hy.androidcodec;

public interface ILog {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable tr);
}
