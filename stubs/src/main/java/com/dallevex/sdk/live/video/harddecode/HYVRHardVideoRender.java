/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): the panorama (VR) render of decoded
 * video. Not rebuilt: it draws nothing, and the app never turns VR mode on.
 */
package com.dallevex.sdk.live.video.harddecode;

public class HYVRHardVideoRender extends HYMVideoRender {

    public HYVRHardVideoRender(HYMediaConfig config, String description, OnOffscreenSurfaceListener listener) {
        super("HYMediaPlayer/HYVRHardVideoRender", description);
    }

    @Override
    public void release() {
    }

    @Override
    public boolean hasRenderTarget() {
        return false;
    }
}
