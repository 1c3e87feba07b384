/*
 * Holds process-wide static DLNA state: a mode flag plus live and video bitrates, each stored as
 * an int after narrowing from the long passed in. The live bitrate setter depends on the mode
 * flag; the video one does not.
 */
package com.dallevex.nftv.common;

public class GlobalVariable {

    private static final String TAG = "GlobalVariable";

    private static boolean mDLNAMode = false;
    private static int mDLNALiveBitrate = 0;
    private static int mDLNAVideoBitrate = 0;

    public static int getDLNALiveBitrate() {
        return mDLNALiveBitrate;
    }

    /**
     * Ignored unless DLNA mode is already on, so setDLNAMode(true) must come first; values beyond
     * int range are truncated by the cast.
     */
    public static void setDLNALiveBitrate(long bitrate) {
        if (GlobalVariable.isDLNAMode()) {
            GlobalVariable.mDLNALiveBitrate = (int) bitrate;
        }
    }

    public static int getDLNAVideoBitrate() {
        return mDLNAVideoBitrate;
    }

    public static void setDLNAVideoBitrate(long bitrate) {
        GlobalVariable.mDLNAVideoBitrate = (int) bitrate;
    }

    public static boolean isDLNAMode() {
        return mDLNAMode;
    }

    public static void setDLNAMode(boolean mDLNAMode) {
        GlobalVariable.mDLNAMode = mDLNAMode;
    }

}
