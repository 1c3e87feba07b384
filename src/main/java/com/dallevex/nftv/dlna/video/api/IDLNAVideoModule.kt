/*
 * Declares the operations a DLNA video module exposes on top of IVideoDataModule: starting a video
 * from a play URL with id, position, uid and bitrate, seeking, checking URLs, resetting the
 * current id and forwarding interactive actions.
 */
package com.dallevex.nftv.dlna.video.api

import android.app.Activity

import com.dallevex.nftv.video.api.IVideoDataModule

interface IDLNAVideoModule : IVideoDataModule {
    fun getCurrentPlayVid(): Long
    fun seekPosition(activity: Activity?, position: Long)
    fun checkIsVideo(playUrl: String?): Boolean
    fun reStartCurrentVideoInfo()
    fun resetVideoId()
    fun currentIsDLNAVideoActivity(): Boolean
    fun startVideo(
        activity: Activity?,
        playUrl: String?,
        vid: Long,
        position: Long,
        uid: Long,
        bitrate: Long,
        fromDLNA: Boolean
    ): Boolean
    fun handleInteractiveAction(actionType: Int, actionData: String?)
}
