/*
 * Base class for an anchor info block: subclasses bind their own views through the abstract
 * members, and the open and protected helpers take the target views as arguments so every subclass
 * gets the same text, width and icon rules.
 */
package com.dallevex.nftv.room.anchor

import android.view.View
import android.widget.TextView

import com.dallevex.nftv.room.common.R
import com.dallevex.nftv.util.NumberUtil

abstract class AbsAnchorInfoItem {
    /**
     * Null means the state is not known; the helper further down leaves the views unchanged in
     * that case.
     */
    abstract fun setSubscribeState(isSubscribed: Boolean?)

    abstract fun setSubscribeCount(subscribeCount: Long)

    abstract fun setAnchorAvatar(avatar: String?)

    abstract fun getToLiveRoomView(): View

    abstract fun setRoomId(roomId: Int)

    abstract fun setVisibility(visibility: Int)

    abstract fun hideSubscribeBtn()

    /**
     * For example, a 10-character name gets maxEms 7 and a 5-character name gets 8. A null name
     * keeps the current limit and is still passed to setText.
     */
    open fun setAnchorName(tvName: TextView,name: String?) {
        // long names get a narrower width limit
        if (name != null) {
            if (name.length > 8) {
                tvName.setMaxEms(7)
            } else {
                tvName.setMaxEms(8)
            }
        }
        tvName.setText(name)
    }

    /**
     * If the state is null, the method returns before touching either view. Otherwise the icon is
     * hidden only when subscribed.
     */
    open fun setSubscribeState(subscribeState: TextView,subscribeIcon: View,isSubscribed: Boolean?) {
        if (isSubscribed == null) {
            return
        }
        if (isSubscribed) {
            subscribeState.setText(R.string.subscribed)
            subscribeIcon.setVisibility(View.GONE)
        } else {
            subscribeState.setText(R.string.subscribe)
            subscribeIcon.setVisibility(View.VISIBLE)
        }
    }

    /**
     * The count is formatted by NumberUtil.getNum and then 订阅 is appended.
     */
    protected fun setSubscribeCount(tvSubscribe: TextView, subscribeCount: Long) {
        tvSubscribe.setText(NumberUtil.getNum(subscribeCount) + "订阅")
    }

    /**
     * Returns null by default; BaseAnchorInfoProvider then skips the click listener and the
     * focus-disable step.
     */
    open fun getSubscribeButton(): View? {
        return null
    }
}
