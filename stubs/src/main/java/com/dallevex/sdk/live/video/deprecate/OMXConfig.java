/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): whether the app lets the user switch
 * between hardware and software decoding.
 */
package com.dallevex.sdk.live.video.deprecate;

public class OMXConfig {
    public static volatile boolean mSurportOMXSwitch = false;
}
