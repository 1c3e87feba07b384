/*
 * UI-side contract for teenager mode: a description fragment, the guide dialog and recognition of
 * its activities, plus event classes for entering, exiting and playing an item.
 */
package com.dallevex.nftv.teenager.api

import android.app.Activity
import android.support.v4.app.Fragment

import com.dallevex.nftv.protocol.NFTVYouthRecItem

interface ITeenagerUI {

    fun createTeenagerDescriptionFragment(): Fragment
    fun isTeenagerActivity(activity: Activity): Boolean

    class ExitTeenagerModeEvent
    class EnterTeenagerModeEvent

    fun showGuideDialogIfNeed(activity: Activity)

    class PlayActionEvent(val playData: NFTVYouthRecItem)
}
