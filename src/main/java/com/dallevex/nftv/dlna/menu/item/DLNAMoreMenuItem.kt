/*
 * Builds the DLNA "more" settings page, with radio groups for hardware or software decoding and,
 * when the feature config allows it, for turning barrage on or off. The decode buttons are
 * refreshed from isHardDecode on construction, select and doFocus. A checked change calls
 * switchDecode, which in a live room switches the live player's decoder and reports a click event,
 * and otherwise hands off to the overridable onSwitchDecode. Barrage changes write the live or the
 * video setting depending on isLiveRoom and update both buttons; user taps also notify the app
 * through DLNAUtil, while switchBarrage uses mSyncingBarrage to apply a change without that
 * notification.
 */
package com.dallevex.nftv.dlna.menu.item

import android.view.View
import com.google.gson.JsonObject
import com.dallevex.nftv.barrage.BarrageSettingConfig
import com.dallevex.nftv.dlna.DLNAFeatureConfigHelper
import com.dallevex.nftv.dlna.DLNAUtil
import com.dallevex.nftv.dlna.R
import com.dallevex.nftv.player.live.api.LiveOMXConfig
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent
import com.dallevex.nftv.report.api.Report
import com.dallevex.nftv.room.menu.BaseMenuItem
import com.dallevex.nftv.room.menu.IBaseRoomMenu
import com.dallevex.nftv.ui.view.HuyaRadioButton
import com.dallevex.nftv.ui.view.HuyaRadioGroup
import com.dallevex.oak.componentkit.service.ServiceCenter

/**
 *<p>
 *      DLNA投屏版本更多
 */
open class DLNAMoreMenuItem(
    private val isLiveRoom: Boolean,
    menu: IBaseRoomMenu,
    indicator: View,
    page: View
) : BaseMenuItem(TAG, menu, indicator, page) {

    private val mDecodeGroup: HuyaRadioGroup = page.findViewById(R.id.living_decode_type_container)
    private val mHardButton: HuyaRadioButton =
        mDecodeGroup.findViewById(R.id.living_hard_decode_button)
    private val mSoftButton: HuyaRadioButton =
        mDecodeGroup.findViewById(R.id.living_soft_decode_button)

    /**
     * Stays null when the barrage feature is disabled, and switchBarrage then returns without
     * doing anything.
     */
    private var mBarrageBtnOpen: HuyaRadioButton? = null
    private var mBarrageBtnClose: HuyaRadioButton? = null

    // True while switchBarrage updates the buttons, so the group listener does not notify the app.
    private var mSyncingBarrage = false

    init {
        indicator.visibility = View.VISIBLE
        indicator.setOnClickListener { indicator.requestFocus() }
        // The buttons are synced before the listener is attached, so the initial state does not
        // trigger switchDecode.
        setDecodeButton()

        mDecodeGroup.setOnCheckedChangeListener ({
              if (it == R.id.living_hard_decode_button) {
                  switchDecode(true)
              } else if (it == R.id.living_soft_decode_button) {
                  switchDecode(false)
              }
          })

        if (DLNAFeatureConfigHelper.barrageDlnaEnable(isLiveRoom)) {
            //弹幕开关
            val barrageGroup =
                page.findViewById<HuyaRadioGroup>(R.id.dlna_barrage_mode_group)
            val open = barrageGroup.findViewById<HuyaRadioButton>(R.id.btn_dlna_barrage_mode_open)
            val close = barrageGroup.findViewById<HuyaRadioButton>(R.id.btn_dlna_barrage_mode_close)

            mBarrageBtnOpen = open
            mBarrageBtnClose = close

            if (isLiveRoom) {
                // The initial barrage state is also set before the listener is attached, so
                // construction writes no setting and does not notify the app.
                setBarrageMode(open, close, BarrageSettingConfig.barrageModeIsOpen())
            } else {
                setBarrageMode(open, close, BarrageSettingConfig.videoBarrageModeIsOpen())
            }

            barrageGroup.setOnCheckedChangeListener({
                  if (it == R.id.btn_dlna_barrage_mode_open) {
                      // A change caused by switchBarrage is applied without calling the app; a
                      // user tap calls it.
                      switchBarrageInner(open, close, true, !mSyncingBarrage)
                  } else if (it == R.id.btn_dlna_barrage_mode_close) {
                      switchBarrageInner(open, close, false, !mSyncingBarrage)
                  }
            })
        } else {
            // With the feature off the whole barrage row is hidden, and both barrage button fields
            // stay null.
            val view: View = page.findViewById(R.id.dlna_barrage_mode_container)
            view.visibility = View.GONE
        }
    }

    /**
     * 主动控制弹幕开关
     */
    fun switchBarrage(open: Boolean) {
        val barrageBtnOpen = mBarrageBtnOpen ?: return
        val barrageBtnClose = mBarrageBtnClose ?: return
        mSyncingBarrage = true
        // The finally block clears the flag even if updating the setting or the buttons throws, so
        // later user taps still notify the app.
        try {
            switchBarrageInner(barrageBtnOpen, barrageBtnClose, open, false)
        } finally {
            mSyncingBarrage = false
        }
    }

    private fun switchBarrageInner(
        barrageBtnOpen: HuyaRadioButton,
        barrageBtnClose: HuyaRadioButton,
        open: Boolean,
        needCallApp: Boolean
    ) {
        if (isLiveRoom) {
            BarrageSettingConfig.setBarrageMode(open)
        } else {
            BarrageSettingConfig.setVideoBarrageMode(open)
        }
        setBarrageMode(barrageBtnOpen, barrageBtnClose, open)
        if (needCallApp) {
            DLNAUtil.notifyBarrageSwitch(isLiveRoom, true, open)
        }
    }


    private fun setBarrageMode(
        btnOpen: HuyaRadioButton,
        btnClose: HuyaRadioButton,
        open: Boolean
    ) {
        // Both buttons are set explicitly, so exactly one is checked whatever the group's previous
        // state was.
        if (open) {
            btnOpen.isChecked = true
            btnClose.isChecked = false
        } else {
            btnOpen.isChecked = false
            btnClose.isChecked = true
        }
    }

    private fun switchDecode(isChooseHardware: Boolean) {
        if (isLiveRoom) {
            LiveOMXConfig.getConfig().switchOMX(isChooseHardware)
            ServiceCenter.getService(ILivePlayerComponent::class.java).getLivePlayerModule()
                .updateDecodeType(0L)
            val params = JsonObject()
            params.addProperty("label", if (isChooseHardware) "硬解" else "软解")
            params.addProperty("curpage", "投屏直播间")
            Report.event("usr/click/live/decode", params)
        } else {
            onSwitchDecode(isChooseHardware)
        }

    }

    /**
     * Does nothing here, so outside a live room a tap changes only the buttons unless a subclass
     * overrides this.
     */
    open fun onSwitchDecode(isChooseHardware: Boolean) {
    }

    /**
     * Reads the live player's decode state by default; subclasses can override it to match their
     * own onSwitchDecode.
     */
    open fun isHardDecode(): Boolean {
        return ServiceCenter.getService(ILivePlayerComponent::class.java).getLivePlayerModule()
            .isHardwareDecode(0L)
    }

    override fun select() {
        super.select()
        setDecodeButton()
    }

    override fun doFocus() {
        super.doFocus()
        setDecodeButton()
    }

    private fun setDecodeButton() {
        if (isHardDecode()) {
            mSoftButton.isChecked = false
            mHardButton.isChecked = true
        } else {
            mHardButton.isChecked = false
            mSoftButton.isChecked = true
        }
    }

    companion object {
        const val TAG = "MoreMenuItem"
    }
}
