/*
 * Process-wide singleton that keeps the selected bitrate, the original bitrate and the selected
 * line index in the named Config store under the app context, so a choice survives from one stream
 * to the next. In DLNA mode the selected bitrate is held in GlobalVariable instead, so a DLNA
 * session never overwrites the saved bitrate. The line index and original bitrate always go to the
 * store.
 */
package com.dallevex.nftv.player.live.api.multiline;

import com.duowan.ark.app.BaseApp;
import com.dallevex.mtp.utils.Config;
import com.dallevex.nftv.common.GlobalVariable;

public class MultiRateDataCache {
    public static final String SEL_BITRATE = "SEL_BITRATE";
    public static final String SEL_LINE_INDEX = "SEL_LINE_INDEX";
    public static final String SEL_ORIGINAL_BITRATE = "SEL_ORIGINAL_BITRATE";
    /**
     * Name of the single Config store that holds all three keys.
     */
    public static final String CONFIG_MUTILINE = "CONFIG_MUTILINE";

    private static MultiRateDataCache mutiRateDataCache;

    private MultiRateDataCache() {

    }

    public static MultiRateDataCache getInstance() {
        // Locking on the class means concurrent first calls still create only one instance.
        synchronized (MultiRateDataCache.class) {
            if (mutiRateDataCache == null) {
                mutiRateDataCache = new MultiRateDataCache();
            }
            return mutiRateDataCache;
        }
    }

    public void setOriginalBitrate(int originalBitrate) {
        Config config = Config.getInstance(BaseApp.gContext, CONFIG_MUTILINE);
        config.setInt(SEL_ORIGINAL_BITRATE, originalBitrate);
    }

    public int getSaveOriginalBitrate() {
        Config config = Config.getInstance(BaseApp.gContext, CONFIG_MUTILINE);
        // Returns 0 when no original bitrate has been saved.
        return config.getInt(SEL_ORIGINAL_BITRATE, 0);
    }

    public void setBitrate(int bitrate) {


        // Reads and writes must take the same branch; a bitrate set in DLNA mode is not visible to
        // getSaveBitrate outside DLNA mode, and the reverse also holds.
        if (GlobalVariable.isDLNAMode()) {
            GlobalVariable.setDLNALiveBitrate(bitrate);
        } else {
            Config config = Config.getInstance(BaseApp.gContext, CONFIG_MUTILINE);
            config.setInt(SEL_BITRATE, bitrate);
        }
    }

    public int getSaveBitrate(int defaultBitrate) {
        int saveBitrate;
        if (GlobalVariable.isDLNAMode()) {
            // In DLNA mode defaultBitrate is ignored and the GlobalVariable value is returned as
            // it is.
            saveBitrate = GlobalVariable.getDLNALiveBitrate();
        } else {
            Config config = Config.getInstance(BaseApp.gContext, CONFIG_MUTILINE);
            saveBitrate = config.getInt(SEL_BITRATE, defaultBitrate);
        }

        return saveBitrate;
    }

    /**
     * The value is stored as the selected line index.
     */
    public void setLineIndex(int lineIndex) {
        Config config = Config.getInstance(BaseApp.gContext, CONFIG_MUTILINE);
        config.setInt(SEL_LINE_INDEX, lineIndex);
    }

    public int getSaveLineIndex(int defaultIndex) {
        Config config = Config.getInstance(BaseApp.gContext, CONFIG_MUTILINE);
        // Returns defaultIndex until setLineIndex has been called.
        return config.getInt(SEL_LINE_INDEX, defaultIndex);
    }
}
