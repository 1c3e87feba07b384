package com.dallevex.mtp.api;

/** Logging as the platform libraries need it; the app hands in its own logger through {@link MTPApi}. */
public interface LogApi {

    void debug(String message);

    void info(Object tag, String message, Object... args);

    void error(Object tag, String message);

    void error(Object tag, Throwable throwable);

    boolean isLogLevelEnabled(int level);
}
