/*
 * Stand-in for the media player SDK (HYSDK, com.dallevex.sdk.api): a GL filter that an app can
 * plug into the SDK's video render. The app plugs none.
 */
package com.dallevex.sdk.api;

public interface HYPluginFilter {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    int onFilterCallback(long pts, int textureId, float[] texMatrix, float[] mvpMatrix, int width, int height);

    void onFilterRelease();
}
