/*
 * Drives the anchor info item in the video room. create binds to IVideoModule's author info. Each
 * PresenterActivityEx fills the item, requests the author's living status and points the subscribe
 * view model at the author, while a null item hides the whole item. Clicking the live-room entry
 * opens that anchor's live room and finishes the top activity. queryLivingStatus shows or hides
 * the living animation and entry and rewires key focus between the subscribe button and the entry.
 * release unbinds the author info so no further updates arrive.
 */
package com.dallevex.nftv.anchor

import android.content.Context
import android.view.View

import com.duowan.ark.app.BaseApp
import com.duowan.ark.bind.ViewBinder
import com.dallevex.nftv.common.report.ReportSource
import com.dallevex.nftv.home.R
import com.dallevex.nftv.protocol.GetNFTVLivingStatusRsp
import com.dallevex.nftv.protocol.PresenterActivityEx
import com.dallevex.nftv.report.api.Report
import com.dallevex.nftv.room.anchor.BaseAnchorInfoProvider
import com.dallevex.nftv.util.FocusUtils
import com.dallevex.nftv.utils.ActivityNavigation
import com.dallevex.nftv.video.api.IVideoModule
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction
import com.dallevex.oak.componentkit.service.ServiceCenter

class VideoAnchorInfoProvider(context: Context, private val infoItem: AnchorInfoItem) : BaseAnchorInfoProvider(context, infoItem) {

    override fun subscribeAction(subscribe: Boolean, uid: Long) {
        if (subscribe) {
            // The uid goes out as a string parameter of the event.
            Report.event("usr/click/videoroom/subscription", "uid", "$uid")
        } else {
            Report.event("usr/click/videoroom/unsubscription", "uid", "$uid")
        }
    }

    init {
        configSubscribeBtn("key_show_video_room_subscribe_btn")
    }

    override fun create() {
        super.create()
        ServiceCenter.getService(IVideoModule::class.java).bindingAuthorInfo(this, object : ViewBinder<VideoAnchorInfoProvider, PresenterActivityEx>() {
            override fun bindView(view: VideoAnchorInfoProvider?, item: PresenterActivityEx?): Boolean {

                if (item == null) {
                    // With no author, the whole container is hidden instead of showing stale data.
                    infoItem.setVisibility(View.GONE)
                } else {
                    infoItem.setAnchorName(item.sNick)
                    infoItem.setAnchorAvatar(item.sAvatar)
                    infoItem.setSubscribeCount(item.lSubscribeCount)
                    infoItem.setVisibility(View.VISIBLE)
                    infoItem.setRoomId(item.iRoomId)
                    // Each bound author triggers its own status request; until it answers, the
                    // living entry keeps its previous state.
                    queryLivingStatus(item.lUid)
                    mSubscribeViewModel?.changeSubscribedUser(item.lUid, false)
                }

                return false
            }
        })
        infoItem.getToLiveRoomView().setOnClickListener {
            // Reads currentVideoInfo at click time rather than the bound item; if it is null the
            // click does nothing.
            ServiceCenter.getService(IVideoModule::class.java).currentVideoInfo?.apply {
                BaseApp.gStack.topActivity.let {
                    ReportSource.setRef("点播间/主播信息", "")
                    // The anchor is living (the entry shows only then); the room takes its lines
                    // from the living info, not from a list item.
                    ActivityNavigation.toLiveRoom(lUid, true, null, false)
                    // Finishes the top activity right after starting the live room, so the video
                    // room does not stay behind it.
                    it.finish()
                }
                Report.event("usr/click/videoroom/watch_live", "uid", "$lUid")
            }
        }
    }

    private fun queryLivingStatus(uid: Long) {
        // The second argument is the current time in whole seconds, e.g. 1700000000123 ms becomes
        // 1700000000.
        object : NFTVUiWupFunction.GetNFTVLivingStatus(uid, (System.currentTimeMillis() / 1000L).toInt()) {
            override fun onResponse(rsp: GetNFTVLivingStatusRsp?, fromCache: Boolean) {
                super.onResponse(rsp, fromCache)
                // eStatus 1 means the anchor is currently living
                if (rsp == null || rsp.eStatus != 1) {
                    // Not-living branch: the animation stops, the entry is hidden and unfocusable,
                    // and right focus from the subscribe button is set to target 0.
                    infoItem.livingView.cancelAnimation()
                    infoItem.livingView.visibility = View.GONE
                    infoItem.getToLiveRoomView().visibility = View.GONE
                    infoItem.getToLiveRoomView().isFocusable = false
                    FocusUtils.setNextFocus(infoItem.getSubscribeButton(), 0, View.FOCUS_RIGHT)
                } else {
                    infoItem.livingView.visibility = View.VISIBLE
                    infoItem.livingView.playAnimation()
                    infoItem.getToLiveRoomView().visibility = View.VISIBLE
                    infoItem.getToLiveRoomView().isFocusable = true
                    // With the subscribe button shown, right from it moves to the entry; otherwise
                    // the entry's left link is set to target 0.
                    if (showSubscribeBtn()) {
                        FocusUtils.setNextFocus(infoItem.getSubscribeButton(), R.id.video_room_author_living_room, View.FOCUS_RIGHT)
                    } else {
                        FocusUtils.setNextFocus(infoItem.getToLiveRoomView(), 0, View.FOCUS_LEFT)
                    }
                }
            }
        }.execute()
    }

    override fun release() {
        super.release()
        // Unbinds this provider so bindView no longer runs after release.
        ServiceCenter.getService(IVideoModule::class.java).unbindingAuthorInfo(this)
    }
}
