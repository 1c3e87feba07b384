package com.dallevex.nftv.dlna.live.api;

import android.app.Activity;

/**
 * Plays a live room cast from a sender.
 */
public interface IDLNALiveModule {

    /**
     * True when the cast URL is a live stream that this module plays.
     */
    boolean checkIsLive(String yyUrl);

    /**
     * Plays the cast in a live room page (a presenter uid above 0) or the simple page (the URL alone).
     */
    boolean startLive(Activity activity, String yyUrl, long presenterUid, long uid, long bitRate, boolean isApp);

    /**
     * The sender's interactive command: 1 barrage switch, 2 bitrate.
     */
    void handleInteractiveAction(int event, String value);

    boolean currentIsDLNALiveActivity();

    void resetPresenterId();
}
