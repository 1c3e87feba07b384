package com.dallevex.nftv.player.live.api.model;

import com.dallevex.nftv.player.live.api.line.ABSLine;

import java.util.List;

/**
 * Events of the multi-line module.
 */
public class MultiLineEvent {

    /**
     * The lines of the room and the line and bitrate now selected; sent after every switch.
     */
    public static class MultiLineInfo {
        public final List<ABSLine> lines;
        public final int selIndex;
        public final int selBitrate;

        public MultiLineInfo(List<ABSLine> lines, int selIndex, int selBitrate) {
            this.lines = lines;
            this.selIndex = selIndex;
            this.selBitrate = selBitrate;
        }
    }

    /**
     * A line switch was refused for want of a network, and the network is still down.
     */
    public static class OnNetworkUnAvailableSwitchLine {
    }
}
