package com.dallevex.mtp.utils;

import java.io.Closeable;

public final class IOUtils {

    private IOUtils() {
    }

    /** Closes quietly; null is allowed. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing left to do with a stream that fails to close
            }
        }
    }
}
