/*
 * No-op implementation of ILivePlayerStateChangedListener. Every callback body is empty, so a
 * subclass overrides only the events it cares about.
 */
package com.dallevex.nftv.player.live.impl.player;

import com.dallevex.nftv.player.live.api.player.ILivePlayerStateChangedListener;

/**
 * The class is not abstract, so an instance can also be registered directly as a listener that
 * ignores every event.
 */
public class ILivePlayerListener implements ILivePlayerStateChangedListener {
    @Override
    public void onPlayerCreated() {

    }

    @Override
    public void onHevcDecodeError() {

    }

    @Override
    public void onPlayBegin() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onVideoMetaInfo(int width, int height) {

    }

    @Override
    public void onPlayEnd() {

    }

    @Override
    public void onPlayLoading() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onSwitchStreamMode(int streamType) {

    }

    @Override
    public void onFlvOverHttpStatus(int status, int code, int value) {

    }

    @Override
    public void onSwitchDecoder(boolean isHard, boolean ret) {

    }

    @Override
    public void onVideoDecodeSlowNotify(int time) {

    }

    @Override
    public void onSeiData(byte[] data, int type, int seiDataLength, int timestamp, int streamType) {

    }
}
