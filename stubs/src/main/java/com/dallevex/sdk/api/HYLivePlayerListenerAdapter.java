/*
 * Stand-in for the media player SDK (HYSDK, com.dallevex.sdk.api): a live player listener that
 * ignores every event, for subclasses that override a few.
 */
package com.dallevex.sdk.api;

public class HYLivePlayerListenerAdapter implements HYLivePlayerListener {
    @Override
    public void onPlayEvent(HYLivePlayer player, HYConstant.LivePlayerPlayEventType status) {
    }

    @Override
    public void onError(HYLivePlayer player, HYConstant.LivePlayerError error) {
    }

    @Override
    public void onVideoSizeChanged(HYLivePlayer player, int width, int height) {
    }

    @Override
    public void onVideoMetaInfo(HYLivePlayer player, int bitrate, int fps) {
    }
}
