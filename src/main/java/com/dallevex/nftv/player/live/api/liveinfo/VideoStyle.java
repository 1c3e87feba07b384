package com.dallevex.nftv.player.live.api.liveinfo;

/**
 * The picture style of a live room, read from the live compatible flag of its begin-live notice.
 */
public class VideoStyle {
    /** Bit of the compatible flag set for a panoramic (360 degree) live. */
    public static final long FLAG_360 = 1L << 2;

    private final long mCompatibleFlag;

    public VideoStyle(long compatibleFlag) {
        mCompatibleFlag = compatibleFlag;
    }

    public boolean is360() {
        return (mCompatibleFlag & FLAG_360) != 0;
    }

    @Override
    public String toString() {
        return "VideoStyle{flag=" + mCompatibleFlag + "}";
    }
}
