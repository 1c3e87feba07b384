package com.dallevex.nftv.player;

import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.oak.componentkit.service.ServiceCenter;

/**
 * Bitrate limits of this device's players, in kbps. A hardware decoder plays up to 4K streams, the
 * software decoder up to 1080p; a device without a hardware decoder gets the software limit.
 */
public class TvPlayerConfig {
    private static final int HARD_DECODE_MAX_BITRATE = 10000;
    private static final int SOFT_DECODE_MAX_BITRATE = 4000;
    /** The video (VOD) bitrate a device starts at when nothing is chosen: the 超清 tier. */
    private static final int VIDEO_DEFAULT_BITRATE = 2000;

    private static boolean supportHardDecode() {
        ILivePlayerComponent component = ServiceCenter.getService(ILivePlayerComponent.class);
        return component != null && component.isSupportHardwareDecode();
    }

    /** The limit of the decoder asked for, whether or not the device has it. */
    public static int getLocalMaxBitrate(boolean hardDecode) {
        return hardDecode ? HARD_DECODE_MAX_BITRATE : SOFT_DECODE_MAX_BITRATE;
    }

    /** The limit of the decoder asked for, as far as the device has it. */
    public static int getLiveSupportMaxBitrate(boolean hardDecode) {
        return getLocalMaxBitrate(hardDecode && supportHardDecode());
    }

    public static int getVideoSupportMaxBitrate(boolean hardDecode) {
        return getLiveSupportMaxBitrate(hardDecode);
    }

    public static int getVideoDefaultBitrate() {
        return VIDEO_DEFAULT_BITRATE;
    }

    /** Videos decode in software on a device without a hardware decoder. */
    public static boolean videoIsSoftDecode() {
        return !supportHardDecode();
    }
}
