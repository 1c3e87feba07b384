package com.dallevex.media.misc;

import android.content.Context;

/**
 * Values the player shares: the application context (set when the media service is set up) and whether this is
 * a debug build.
 */
public class FlvValue {

    private static Context sContext;
    private static boolean sDebuggable;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context context() {
        return sContext;
    }

    public static void setDebuggable(boolean debuggable) {
        sDebuggable = debuggable;
    }

    public static boolean isDebuggable() {
        return sDebuggable;
    }
}
