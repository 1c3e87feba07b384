package com.dallevex.nftv.player.live.api.multiline;

public class MultiLineConstant {
    /** No line chosen. */
    public static final int INVALIDLINE = -1;
    /** No bitrate chosen (0 is the original bitrate). */
    public static final int INVALIDBITRATE = -1;
}
