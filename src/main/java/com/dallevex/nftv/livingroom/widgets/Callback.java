package com.dallevex.nftv.livingroom.widgets;

import com.dallevex.nftv.protocol.VideoInfo;

/**
 * What a click on a video of the not-living view leads to.
 */
public interface Callback {
    void toVideoRoom(VideoInfo videoInfo);
}
