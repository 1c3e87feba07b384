package com.dallevex.nftv.player.video;

/**
 * Told when the network changes while a video plays.
 */
public interface OnNetworkChangeListener {
    /** @param available for the player proxy: the new network is Wi-Fi; for the network tool: a network is there */
    void onNetworkChanged(boolean available);
}
