/*
 * Event types for the ad module; ScreensaverEvent carries whether the screensaver is shown.
 */
package com.dallevex.nftv.ad.event;

/**
 * 广告事件
 */
public class AdEvent {

    /**
     * 屏保显示事件
     */
    public static class ScreensaverEvent {
        public boolean show;

        public ScreensaverEvent(boolean show) {
            this.show = show;
        }
    }

}
