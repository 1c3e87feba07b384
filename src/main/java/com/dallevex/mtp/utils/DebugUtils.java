package com.dallevex.mtp.utils;

import com.dallevex.mtp.api.MTPApi;

/** A broken assumption, handed to the app's debugger hook (which crashes debug builds). */
public final class DebugUtils {

    private DebugUtils() {
    }

    public static void crashIfDebug(String message, Object... args) {
        MTPApi.DEBUGGER.crashIfDebug(message, args);
    }

    public static void crashIfDebug(Throwable throwable, String message, Object... args) {
        MTPApi.DEBUGGER.crashIfDebug(throwable, message, args);
    }
}
