/*
 * Event payload classes exchanged between the playback room components. Each class only carries
 * the data given to its constructor.
 */
package com.dallevex.nftv.room;

import com.dallevex.nftv.protocol.NFTVListItem;

public class Event {

    public static class FinishPlayPage {

        /**
         * Stays null when the no-argument constructor is used.
         */
        public String tag = null;
        //播放界面finish之后是否需要通知focus组件重置focus状态
        public boolean needResetFocus = true;
        //延迟finish时长
        public int delay = 0;

        /**
         * Uses the defaults: no tag, reset focus, and no delay.
         */
        public FinishPlayPage(){}

        public FinishPlayPage(String tag){
            this.tag = tag;
        }

    }

    public static class ShowMenuEvent {

    }

    public static class PlayNextLiveEvent {
        public final NFTVListItem item;

        public PlayNextLiveEvent(NFTVListItem item) {
            this.item = item;
        }
    }


    public static class ToLiveRoomEvent {
        public final NFTVListItem item;

        public ToLiveRoomEvent(NFTVListItem item) {
            this.item = item;
        }
    }

    public static class ToVideoRoomEvent {
        public final String url;
        public final int vid;

        /**
         * Takes the video id first and then the URL, which is the reverse of the field order.
         */
        public ToVideoRoomEvent(int vid, String url) {
            this.vid = vid;
            this.url = url;
        }
    }

    public static class ToUserCenterEvent {

    }
}
