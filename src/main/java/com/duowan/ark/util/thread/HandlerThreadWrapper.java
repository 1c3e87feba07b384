package com.duowan.ark.util.thread;


/** Control of the thread behind a handler. */
public interface HandlerThreadWrapper {

    boolean quit();

    boolean quitSafely();

    void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler);

    void join();
}
