/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): told when the render's offscreen input
 * surface exists, so a decoder can draw into it.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.view.Surface;

public interface OnOffscreenSurfaceListener {
    void onOffscreenSurfaceCreated(Surface surface);
}
