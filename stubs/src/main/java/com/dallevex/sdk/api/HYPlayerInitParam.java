/*
 * Stand-in for the media player SDK (HYSDK, com.dallevex.sdk.api): the options a player is
 * created with.
 */
package com.dallevex.sdk.api;

public class HYPlayerInitParam {
    public boolean enableHardwareDecoder;
    public boolean enableHevcHardwareDecoder;
    public boolean enableAudioMode;
    public boolean enableDirectSurface;
    public boolean enableVRMode;
    public HYConstant.PlayerViewType viewType = HYConstant.PlayerViewType.SurfaceView;
}
