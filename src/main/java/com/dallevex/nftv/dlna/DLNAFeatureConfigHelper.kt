/*
 * Decides which DLNA-mode features are on by combining three inputs: a remote bitmask, a
 * process-wide flag set after DLNA playback, and per-room-type user overrides. init must run
 * before the feature checks. Until then the mask is 0, every bitmask check reports false, and
 * barrage checks fall back to the user override alone. useDLNAModeAfterDLNAPlay combines the
 * dlnaAction flag with a remote switch, or lets the override decide. The overrides are persisted
 * in Config by the nested UserConfig, with separate keys for live and video rooms.
 */
package com.dallevex.nftv.dlna

import com.duowan.ark.ArkValue
import com.duowan.ark.app.BaseApp
import com.dallevex.mtp.utils.Config
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.barrage.BarrageSettingConfig
import com.dallevex.nftv.ops.api.IDynamicConfigModule
import com.dallevex.oak.componentkit.service.ServiceCenter

object DLNAFeatureConfigHelper {

    /**
     * Single-bit flags tested against dlnaFeatureEnable. The default mask is their OR, 1+2+4+8+16
     * = 31, which enables all five features.
     */
    private const val DLNA_BARRAGE_ENABLE = 1
    private const val DLNA_ANCHOR_INFO_ENABLE = 2
    private const val DLNA_LIVE_LIST_ENABLE = 4
    private const val DLNA_SUBSCRIBE_LIST_ENABLE = 8
    private const val DLNA_VIDEO_LIST_ENABLE = 16
    private const val DLNA_ALL_FEATURE =
        DLNA_BARRAGE_ENABLE or DLNA_ANCHOR_INFO_ENABLE or DLNA_SUBSCRIBE_LIST_ENABLE or DLNA_LIVE_LIST_ENABLE or DLNA_VIDEO_LIST_ENABLE
    private var hasDLNA = false
    private var useDLNAModeAfterDLNAPlay = false
    /**
     * Empty means not yet computed. defaultFocusTag fills it on first use and then reuses it.
     */
    private var sDefaultFocusTag = ""
    private var dlnaFeatureEnable = 0

    fun dlnaAction() {
        hasDLNA = true
    }

    fun init() {
        dlnaFeatureEnable =
            ServiceCenter.getService(IDynamicConfigModule::class.java).getInt(
                "key_dlna_feature_enable",
                DLNA_ALL_FEATURE
            )
        useDLNAModeAfterDLNAPlay =
            ServiceCenter.getService(IDynamicConfigModule::class.java).getBoolean(
                "key_use_dlna_mode_after_dlna_play",
                true
            )
    }

    fun useDLNAModeAfterDLNAPlay(isLiveRoom: Boolean): Boolean {
        // In Kotlin, && binds tighter than ||, so this reads as (hasDLNA && remote switch) || user
        // override. For example, before any DLNA play the user override alone decides.
        return hasDLNA && useDLNAModeAfterDLNAPlay || getUserConfigEnterDLNAMode(isLiveRoom)
    }

    fun setUserConfigEnterDLNAMode(isLiveRoom: Boolean, enter: Boolean) {
        UserConfig.setUserConfig(isLiveRoom, enter)
    }

    fun getUserConfigEnterDLNAMode(isLiveRoom: Boolean): Boolean {
        return UserConfig.getUserConfig(isLiveRoom)
    }

    fun defaultFocusTag(firstFixedItemTag: String): String {
        // The first call fixes the answer. Later calls ignore both their argument and any change
        // to the subscribe-list bit.
        if (FP.empty(sDefaultFocusTag)) {
            sDefaultFocusTag =
                if (subscribeListFeatureEnable()) "SubscribeMenuItem" else firstFixedItemTag
        }
        return sDefaultFocusTag
    }

    fun anchorInfoFeatureEnable(): Boolean {
        // Example: a configured mask of 6 (2|4) enables anchor info and the live list, and
        // disables barrage, the subscribe list and the video list.
        return dlnaFeatureEnable and DLNA_ANCHOR_INFO_ENABLE == DLNA_ANCHOR_INFO_ENABLE
    }

    fun liveListFeatureEnable(): Boolean {
        return dlnaFeatureEnable and DLNA_LIVE_LIST_ENABLE == DLNA_LIVE_LIST_ENABLE
    }

    fun subscribeListFeatureEnable(): Boolean {
        return dlnaFeatureEnable and DLNA_SUBSCRIBE_LIST_ENABLE == DLNA_SUBSCRIBE_LIST_ENABLE
    }

    fun videoListFeatureEnable(): Boolean {
        return dlnaFeatureEnable and DLNA_VIDEO_LIST_ENABLE == DLNA_VIDEO_LIST_ENABLE
    }

    /**
     * Each barrage check needs the shared gate below and the matching BarrageSettingConfig switch
     * for the same room type.
     */
    fun barrageNormalEnable(isLiveRoom: Boolean): Boolean {
        return barrageEnable(isLiveRoom) && BarrageSettingConfig.barrageNormalEnable(isLiveRoom)
    }

    fun barrageDlnaEnable(isLiveRoom: Boolean): Boolean {
        return barrageEnable(isLiveRoom) && BarrageSettingConfig.barrageDlnaEnable(isLiveRoom)
    }

    fun barrageExternalEnable(isLiveRoom: Boolean): Boolean {
        return barrageEnable(isLiveRoom) && BarrageSettingConfig.barrageExternalEnable(isLiveRoom)
    }

    private fun barrageEnable(isLiveRoom: Boolean): Boolean {
        // The user override for this room type opens the gate even when the barrage bit is clear
        // in the mask.
        return dlnaFeatureEnable and DLNA_BARRAGE_ENABLE == DLNA_BARRAGE_ENABLE || getUserConfigEnterDLNAMode(
            isLiveRoom
        )
    }

    private object UserConfig {

        private const val KEY_LIVE_ENTER_BARRAGE = "key_live_enter_barrage"
        private const val KEY_VIDEO_ENTER_BARRAGE = "key_video_enter_barrage"

        fun getUserConfig(isLiveRoom: Boolean): Boolean {
            // Outside debuggable builds this reports false whatever setUserConfig stored.
            // setUserConfig itself writes regardless of build type.
            return ArkValue.debuggable() && Config.getInstance(BaseApp.gContext).getBoolean(
                if (isLiveRoom) KEY_LIVE_ENTER_BARRAGE else KEY_VIDEO_ENTER_BARRAGE, false)
        }

        fun setUserConfig(isLiveRoom: Boolean, enter: Boolean) {
            Config.getInstance(BaseApp.gContext)
                .setBoolean(
                    if (isLiveRoom) KEY_LIVE_ENTER_BARRAGE else KEY_VIDEO_ENTER_BARRAGE, enter)
        }
    }
}
