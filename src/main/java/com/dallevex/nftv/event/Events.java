/*
 * Marker classes posted on the app event bus, where subscribers react to the type itself; only
 * ChangeTab carries data, the target tab id.
 */
package com.dallevex.nftv.event;

public class Events {

    public static class RecommendTabUnSelectedEvent {
    }

    public static class StopVideoPlay {
    }

    public static class ChangeTab {
        public String tabId;

        public ChangeTab(String tabId){
            this.tabId = tabId;
        }
    }

    public static class LaterInitEvent {
    }

    /**
     * 皮肤事件
     */
    public static class SkinEvent {
    }
}
