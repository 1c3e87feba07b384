package com.dallevex.nftv.player.live.api;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.Config;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.oak.componentkit.service.ServiceCenter;

/**
 * The live player's decoder choice (hardware "OMX" or software), kept in the preferences. Until
 * the user chooses, the hardware decoder is used when the device has one.
 */
public class LiveOMXConfig {
    private static final String TAG = "LiveOMXConfig";
    private static final String KEY_OMX_SWITCH = "live_omx_switch";
    private static volatile LiveOMXConfig sConfig;

    private volatile boolean mSwitchOn;

    private LiveOMXConfig() {
        boolean supported = ServiceCenter.getService(ILivePlayerComponent.class).isSupportHardwareDecode();
        mSwitchOn = supported && Config.getInstance(BaseApp.gContext).getBoolean(KEY_OMX_SWITCH, true);
        KLog.info(TAG, "init hardware decoder supported=%b, switchOn=%b", supported, mSwitchOn);
    }

    public static LiveOMXConfig getConfig() {
        if (sConfig == null) {
            synchronized (LiveOMXConfig.class) {
                if (sConfig == null) {
                    sConfig = new LiveOMXConfig();
                }
            }
        }
        return sConfig;
    }

    /** True when the live player is to decode in hardware. */
    public boolean isSwitchOn() {
        return mSwitchOn;
    }

    /** The user's choice; kept for the next start. */
    public void switchOMX(boolean on) {
        KLog.info(TAG, "switchOMX %b", on);
        mSwitchOn = on;
        Config.getInstance(BaseApp.gContext).setBoolean(KEY_OMX_SWITCH, on);
    }
}
