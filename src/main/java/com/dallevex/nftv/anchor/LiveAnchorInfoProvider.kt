/*
 * Feeds the live room's anchor info item from ChannelRepository LiveData. create registers two
 * observers tied to the context's lifecycle, and release removes them. The presenter profile fills
 * the name, avatar and room id. Each channel pid points the subscribe view model at that user.
 * subscribeAction reports subscription clicks.
 */
package com.dallevex.nftv.anchor

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.content.Context

import com.duowan.HUYA.UserProfile
import com.google.gson.JsonObject
import com.dallevex.nftv.livingroom.repositorys.ChannelRepository
import com.dallevex.nftv.report.api.Report
import com.dallevex.nftv.room.anchor.BaseAnchorInfoProvider

class LiveAnchorInfoProvider(private val context: Context, infoItem: AnchorInfoItem) : BaseAnchorInfoProvider(context, infoItem) {

    /**
     * Updates only when the profile and both of its base parts are present; otherwise the
     * previously shown values stay.
     */
    private val mAnchorInfoObserver = Observer<UserProfile?> { userProfile ->
        if (userProfile != null && userProfile.tUserBase != null && userProfile.tPresenterBase != null) {
            infoItem.setAnchorName(userProfile.tPresenterBase.sPresenterName)
            infoItem.setAnchorAvatar(userProfile.tUserBase.sAvatarUrl)
            infoItem.setRoomId(userProfile.tPresenterBase.iRoomId)
        }
    }

    override fun subscribeAction(subscribe: Boolean, uid: Long) {
        val params = JsonObject().apply {
            // uid is sent as a string with a fixed curpage label.
            addProperty("uid", "$uid")
            addProperty("curpage", "常规直播间")
        }
        if (subscribe) {
            Report.event("usr/click/live/subscription", params)
        } else {
            Report.event("usr/click/live/unsubscription", params)
        }
    }

    init {
        // Runs at construction, before create registers any observers.
        configSubscribeBtn("key_show_live_room_subscribe_btn")
    }

    override fun create() {
        super.create()
        (context as? LifecycleOwner)?.run {
            ChannelRepository.getInstance().presenterInfo.observe(this, mAnchorInfoObserver)
            ChannelRepository.getInstance().channelPid.observe(this, mPidObserver)
        }
    }

    override fun release() {
        super.release()
        // Removing explicitly detaches the observers even while the lifecycle is still active.
        ChannelRepository.getInstance().presenterInfo.removeObserver(mAnchorInfoObserver)
        ChannelRepository.getInstance().channelPid.removeObserver(mPidObserver)
    }

    /**
     * A null pid is skipped; otherwise the pid becomes the subscribed user, with false as the
     * second argument.
     */
    private val mPidObserver = Observer<Long?> {
        it?.run {
            mSubscribeViewModel?.changeSubscribedUser(this, false)
        }
    }
}
