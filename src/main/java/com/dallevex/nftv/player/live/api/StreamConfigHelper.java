package com.dallevex.nftv.player.live.api;

import com.duowan.HUYA.SimpleStreamInfo;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.util.PreferenceUtils;
import com.dallevex.nftv.player.live.api.multiline.MultiLineConstant;
import com.dallevex.nftv.player.live.api.multiline.MultiRateDataCache;
import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.api.HYLivePlayerConfig;

import java.util.List;

/**
 * Stream settings shared by the live lines: why the next pull is made, and the bitrate a room
 * starts at.
 */
public class StreamConfigHelper {
    private static final String TAG = "StreamConfigHelper";

    private static volatile HYConstant.PULL_STREAM_REASON sPullStreamReason = HYConstant.PULL_STREAM_REASON.DEFAULT_PULL_STREAM;
    private static volatile int sServerDefaultBitrate = 0;
    private static volatile int sServerRecommendBitrate = 0;

    public static void setPullStreamReason(HYConstant.PULL_STREAM_REASON reason) {
        sPullStreamReason = reason;
    }

    public static HYConstant.PULL_STREAM_REASON getPullStreamReason() {
        return sPullStreamReason;
    }

    public static int getPullStreamReasonInt() {
        return sPullStreamReason.ordinal();
    }

    /**
     * From a list item's lines: the default bitrate of the first line. A null or empty list keeps
     * the values known.
     */
    public static void setServerLiveDefaultBitrate(List<SimpleStreamInfo> lines) {
        if (FP.empty(lines) || lines.get(0) == null) {
            return;
        }
        setServerLiveDefaultBitrate(lines.get(0).getIDefaultBitRate(), 0);
    }

    /**
     * From the living info: the anchor's default bitrate for big screens and the bitrate the
     * server recommends (0: none).
     */
    public static void setServerLiveDefaultBitrate(int defaultBitrate, int recommendBitrate) {
        KLog.info(TAG, "setServerLiveDefaultBitrate default=%d, recommend=%d", defaultBitrate, recommendBitrate);
        sServerDefaultBitrate = defaultBitrate;
        sServerRecommendBitrate = recommendBitrate;
    }

    /**
     * The bitrate a room starts at: the one the user chose last, else the server's recommended
     * one, else the server's default (0 is the original picture).
     */
    public static int getServerLiveDefaultBitrate() {
        int saved = MultiRateDataCache.getInstance().getSaveBitrate(MultiLineConstant.INVALIDBITRATE);
        if (saved != MultiLineConstant.INVALIDBITRATE) {
            return saved;
        }
        return sServerRecommendBitrate > 0 ? sServerRecommendBitrate : sServerDefaultBitrate;
    }

    /** The bitrate an earlier version of the app let the user set; -1 when none. */
    public static int getUserSettingBitrate() {
        return PreferenceUtils.getUserSettingBitrate();
    }

    /** Hands the server's and the user's bitrates to the player, which uses them to adapt. */
    public static void setConfigBitrate(HYLivePlayerConfig config) {
        config.setDefaultBitrate(sServerDefaultBitrate);
        config.setRecommendBitrate(sServerRecommendBitrate);
        config.setMemoryBitrate(MultiRateDataCache.getInstance().getSaveBitrate(getUserSettingBitrate()));
    }
}
