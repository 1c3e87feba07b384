package com.dallevex.media.player;

import com.dallevex.media.misc.FlvLog;
import com.dallevex.media.misc.FlvRemoteConfig;
import com.dallevex.media.player.omx.OMXConfig;

/**
 * Whether streams may play through Android's MediaPlayer instead of the player's own decoder: the remote setting
 * params/androidMediaPlayer (1 = on, off by default), read at init, and the user's choice of hardware decoding.
 */
public class AndroidMediaPlayerConfig {

    private static final String TAG = "AndroidMediaPlayerConfig";
    private static boolean sSupport;

    public static void init() {
        sSupport = FlvRemoteConfig.getInstance().getInt("params/androidMediaPlayer", 0) == 1;
        FlvLog.info(TAG, "android media player support: %b", sSupport);
    }

    public static boolean isSupport() {
        return sSupport;
    }

    public static boolean isUserSelectHardDecoder() {
        return OMXConfig.isUserSelectHardDecoder();
    }
}
