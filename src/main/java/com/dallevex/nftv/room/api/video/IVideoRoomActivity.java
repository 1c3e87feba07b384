package com.dallevex.nftv.room.api.video;

/**
 * A page that is a video room of its own; another room opened from it replaces it.
 */
public interface IVideoRoomActivity {
}
