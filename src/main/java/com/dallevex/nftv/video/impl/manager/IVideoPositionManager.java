/*
 * In-memory contract for remembering, reading and forgetting playback positions per video id.
 */
package com.dallevex.nftv.video.impl.manager;

public interface IVideoPositionManager {
    long getPosition(long VideoId);

    void addPosition(long VideoId, long preprogress);

    void clearPosition();

    void removePosition(long videoId);
}
