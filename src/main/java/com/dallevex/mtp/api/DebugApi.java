package com.dallevex.mtp.api;

/** What the platform libraries do with a broken assumption; the app decides (crash in debug builds). */
public interface DebugApi {

    void crashIfDebug(String message, Object... args);

    void crashIfDebug(Throwable throwable, String message, Object... args);
}
