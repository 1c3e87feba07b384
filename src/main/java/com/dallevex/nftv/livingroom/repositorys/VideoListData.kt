/*
 * Holds one presenter video-list result: paging flag, success flag, videos and the live type
 * checked by isLiveStop and isOffline.
 */
package com.dallevex.nftv.livingroom.repositorys

import com.dallevex.nftv.protocol.VideoInfo

class VideoListData(val hasMore: Boolean, val isSuccess: Boolean, val videoList: List<VideoInfo>, var liveType: Int) {
    fun isLiveStop(): Boolean {
        return LIVE_STOP == liveType
    }

    fun isOffline(): Boolean {
        return OFFLINE == liveType
    }

    override fun toString(): String {
        return "VideoListData(isSuccess=$isSuccess, hasMore=$hasMore, type=$liveType, lives=$videoList)"
    }


    companion object {
        /**
         * ChannelRepository builds LIVE_STOP results empty, without any request.
         */
        const val LIVE_STOP = 0
        const val OFFLINE = 1
        const val OTHER = 2

    }
}
