/*
 * Stand-in for the media player SDK (HYSDK, com.dallevex.sdk.api): the SDK-wide events (login
 * check of the media token, audio data, media server state), all ignored by default.
 */
package com.dallevex.sdk.api;

public class HYLiveGlobalListenerAdapter {
    public void onLoginVerify(int rescode) {
    }

    public void onAudioPlaybackData(int viewAudioCount, long topsid, byte[] buffer) {
    }

    public void onMediaSdkReady(long subSid, long vpSid, int mediaNodeType) {
    }

    public void onNoAvailableVPInfo(int source, long oldSubSid, long oldVPSid, int errorCode) {
    }
}
