package com.dallevex.nftv.room.api.live;

/**
 * A screen that plays a chosen live room in place, in one of its own views, instead of opening
 * the live room page.
 */
public interface ILivePlayOnCurrentActivity {
    /**
     * The id of the view the live room is put in; 0 when the screen has none now.
     */
    int getPlayerContainerId();
}
