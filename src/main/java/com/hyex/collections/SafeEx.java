package com.hyex.collections;

import android.util.Log;

/**
 * Shared failure handling of the safe collection helpers: a failed call is logged and the caller
 * gets its default value instead of an exception.
 */
final class SafeEx {

    private static final String TAG = "hyex";

    private SafeEx() {
    }

    static void onError(String op, Throwable e) {
        Log.w(TAG, op + " failed: " + e);
    }
}
