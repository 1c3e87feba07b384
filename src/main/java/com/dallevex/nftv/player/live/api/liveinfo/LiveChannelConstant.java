package com.dallevex.nftv.player.live.api.liveinfo;

public class LiveChannelConstant {

    /**
     * Where the room stands with its push channel: not joined (or left), joining, joined, failed.
     */
    public enum ChannelStatus {
        QUIT,
        JOINING,
        JOIN_SUCCESS,
        JOIN_FAIL
    }
}
