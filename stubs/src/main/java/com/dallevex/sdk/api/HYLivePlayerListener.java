/*
 * Stand-in for the media player SDK (HYSDK, com.dallevex.sdk.api): the events of one live player.
 */
package com.dallevex.sdk.api;

public interface HYLivePlayerListener {
    void onPlayEvent(HYLivePlayer player, HYConstant.LivePlayerPlayEventType status);

    void onError(HYLivePlayer player, HYConstant.LivePlayerError error);

    void onVideoSizeChanged(HYLivePlayer player, int width, int height);

    void onVideoMetaInfo(HYLivePlayer player, int bitrate, int fps);
}
