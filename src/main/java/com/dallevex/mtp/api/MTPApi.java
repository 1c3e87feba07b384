package com.dallevex.mtp.api;

import android.util.Log;

import java.util.Locale;

/**
 * The hooks through which the platform libraries log, report broken assumptions and reach the
 * context. The app sets them at start; until then logging goes to the system log and
 * crashIfDebug only logs.
 */
public final class MTPApi {

    private static final String TAG = "MTPApi";

    public static volatile LogApi LOGGER = new LogApi() {
        @Override
        public void debug(String message) {
            Log.d(TAG, message);
        }

        @Override
        public void info(Object tag, String message, Object... args) {
            Log.i(String.valueOf(tag), format(message, args));
        }

        @Override
        public void error(Object tag, String message) {
            Log.e(String.valueOf(tag), message);
        }

        @Override
        public void error(Object tag, Throwable throwable) {
            Log.e(String.valueOf(tag), "", throwable);
        }

        @Override
        public boolean isLogLevelEnabled(int level) {
            return level >= Log.INFO;
        }
    };

    public static volatile DebugApi DEBUGGER = new DebugApi() {
        @Override
        public void crashIfDebug(String message, Object... args) {
            Log.e(TAG, format(message, args));
        }

        @Override
        public void crashIfDebug(Throwable throwable, String message, Object... args) {
            Log.e(TAG, format(message, args), throwable);
        }
    };

    public static volatile ContextApi CONTEXT;

    private MTPApi() {
    }

    public static void setLogger(LogApi logger) {
        LOGGER = logger;
    }

    public static void setDebugger(DebugApi debugger) {
        DEBUGGER = debugger;
    }

    public static void setContextApi(ContextApi contextApi) {
        CONTEXT = contextApi;
    }

    static String format(String message, Object... args) {
        try {
            return args == null || args.length == 0 ? message : String.format(Locale.US, message, args);
        } catch (Exception e) {
            return message;
        }
    }
}
