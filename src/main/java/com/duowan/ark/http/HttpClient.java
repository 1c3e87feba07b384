package com.duowan.ark.http;

import android.content.Context;

import java.io.File;

/**
 * The HTTP layer's setup: the app context and whether answers may be kept on disk.
 */
public final class HttpClient {

    private static volatile Context sContext;
    private static volatile boolean sDiskCache;

    private HttpClient() {
    }

    public static void init(Context context, boolean diskCache) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        sDiskCache = diskCache;
    }

    /**
     * The directory for answers kept on disk, or null before init or when the disk cache is off.
     */
    public static String getCacheDir() {
        Context context = sContext;
        return context != null && sDiskCache ? new File(context.getCacheDir(), "http").getAbsolutePath() : null;
    }
}
