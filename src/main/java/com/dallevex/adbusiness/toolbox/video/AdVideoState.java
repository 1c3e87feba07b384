/*
 * Playback state codes; break and finish trigger the isGDTAd() reports.
 */
package com.dallevex.adbusiness.toolbox.video;

public interface AdVideoState {
    int STATE_START_PLAY = 4;
    int STATE_BREAK_PLAY = 5;
    int STATE_FINISH_PLAY = 6;
}
