/*
 * Holds the anchor info views of one container layout (avatar, name, room id, subscriber count,
 * subscribe controls and live-room entry) and implements the AbsAnchorInfoItem contract on them.
 * Every view is looked up once at construction, and providers then push data in through the
 * setters. The init block sets key-focus links only after the view fields are assigned, because
 * Kotlin runs property initializers and init blocks in source order.
 */
package com.dallevex.nftv.anchor

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dallevex.nftv.home.R
import com.dallevex.nftv.room.anchor.AbsAnchorInfoItem
import com.dallevex.nftv.ui.widget.LottieAnimationStateView
import com.dallevex.nftv.ui.widget.TvAvatarImageView
import com.dallevex.nftv.util.FocusUtils

class AnchorInfoItem(val container: View) : AbsAnchorInfoItem() {

    /**
     * Each lookup assigns a platform type to a non-null property, so a missing id fails here at
     * construction rather than later.
     */
    private val mPresenterAvatar: TvAvatarImageView = container.findViewById(R.id.video_room_author_avatar)
    private val mPresenterName: TextView = container.findViewById(R.id.video_room_author_name)
    private val mRoomId: TextView = container.findViewById(R.id.tv_author_room_id)
    private val mSubscribeButton: View = container.findViewById(R.id.video_room_author_info)
    private val mSubscribeCount: TextView = container.findViewById(R.id.video_room_author_subscribe_count)
    private val mSubscribeState: TextView = container.findViewById(R.id.video_room_author_subscribe_action)
    private val mSubscribeIcon: ImageView = container.findViewById(R.id.video_room_author_subscribe_img)
    private val mToLiveRoomView: View = container.findViewById(R.id.video_room_author_living_room)
    private val mSubscribeTextView: View = container.findViewById(R.id.author_info_subscribe_ll)

    /**
     * Public so providers can start or stop the living animation directly.
     */
    val livingView: LottieAnimationStateView = container.findViewById(R.id.loading_iv)

    override fun setVisibility(visible: Int) {
        container.visibility = visible
    }

    override fun setRoomId(roomId: Int) {
        // Shown as plain decimal digits, e.g. 12345 becomes "12345".
        mRoomId.text = roomId.toString()
    }

    fun setAnchorName(name: String?) {
        // Not an override; it hands the name view to the base-class helper.
        setAnchorName(mPresenterName, name)
    }

    override fun setAnchorAvatar(avatarUrl: String?) {
        mPresenterAvatar.display(avatarUrl)
    }

    override fun setSubscribeState(isSubscribe: Boolean?) {
        // null means the state is unknown, so whatever state was last shown stays on screen.
        if (isSubscribe == null) return
        setSubscribeState(mSubscribeState, mSubscribeIcon, isSubscribe)
        // The button's selected flag mirrors the subscription, so selector styling can follow it.
        mSubscribeButton.isSelected = isSubscribe
    }

    override fun getSubscribeButton(): View {
        return mSubscribeButton
    }

    override fun hideSubscribeBtn() {
        // Hides the subscribe text group, not the view returned by getSubscribeButton.
        mSubscribeTextView.visibility = View.GONE
    }

    override fun setSubscribeCount(subscribeCount: Long) {
        setSubscribeCount(mSubscribeCount, subscribeCount)
    }

    override fun getToLiveRoomView(): View {
        return mToLiveRoomView
    }

    init {
        // Passes target 0 for the listed directions through FocusUtils; providers later replace
        // these links once the living status is known.
        FocusUtils.setNextFocus(getSubscribeButton(), 0, View.FOCUS_LEFT, View.FOCUS_UP, View.FOCUS_RIGHT)
        FocusUtils.setNextFocus(mToLiveRoomView, 0, View.FOCUS_RIGHT, View.FOCUS_UP)
    }

    companion object {
        const val TAG = "AnchorInfoItem"
    }
}
