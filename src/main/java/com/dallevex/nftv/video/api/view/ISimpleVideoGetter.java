package com.dallevex.nftv.video.api.view;

import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;

/**
 * The view that holds a simple video player: its player, and the controllers attached to its
 * state listeners, looked up by class.
 */
public interface ISimpleVideoGetter {

    <T> T getController(Class<T> classType);

    ISimpleVideoPlayer getPlayer();
}
