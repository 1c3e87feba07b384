/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): the options a video player is built
 * with, read by name; an unset option reads as false, 0 or null.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

public class HYMediaConfig {
    private final Map<String, Object> mValues = new HashMap<>();
    private Surface mSurface;

    public boolean getBoolean(String key) {
        Object value = mValues.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public String getString(String key) {
        Object value = mValues.get(key);
        return value == null ? null : value.toString();
    }

    public Surface getSurface() {
        return mSurface;
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
