/*
 * Minimal playback control: seek, position, duration, playing state, pause and resume.
 */
package com.dallevex.nftv.video.api.player;

public interface IVideoPlayerApi {

    void seekTo(long position);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void pause();

    void resume();
}
