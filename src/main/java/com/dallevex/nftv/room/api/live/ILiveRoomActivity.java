package com.dallevex.nftv.room.api.live;

/**
 * A page that is a live room of its own; another room opened from it replaces it.
 */
public interface ILiveRoomActivity {
}
