/*
 * Builds a settings tab with two radio groups, one for hardware or software decoding and one for
 * turning barrage on or off. isHardDecode supplies the decode state. In a live room, picking a
 * decode option switches the OMX config, tells the live player to update its decode type and
 * reports a click event; outside a live room the choice goes to onSwitchDecode, which does nothing
 * unless a subclass overrides it. The barrage group is wired only when BarrageSettingConfig allows
 * barrage for this room type; otherwise its container is hidden. isLiveRoom decides whether the
 * live or the video barrage setting is read and written.
 */
package com.dallevex.nftv.room.menu.items

import android.view.View
import com.google.gson.JsonObject
import com.dallevex.nftv.barrage.BarrageSettingConfig
import com.dallevex.nftv.player.live.api.LiveOMXConfig
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent
import com.dallevex.nftv.report.api.Report
import com.dallevex.nftv.room.common.R
import com.dallevex.nftv.room.menu.BaseMenuItem
import com.dallevex.nftv.room.menu.IBaseRoomMenu
import com.dallevex.nftv.ui.view.HuyaRadioButton
import com.dallevex.nftv.ui.view.HuyaRadioGroup
import com.dallevex.oak.componentkit.service.ServiceCenter

open class MoreMenuItem
(private val isLiveRoom: Boolean, menu: IBaseRoomMenu, indicator: View, page: View) : BaseMenuItem("MoreMenuItem", menu, indicator, page) {




    private val mDecodeGroup: HuyaRadioGroup = page.findViewById(R.id.living_decode_type_container)
    private val mHardButton: HuyaRadioButton
    private val mSoftButton: HuyaRadioButton

    // These stay null when barrage is disabled, because the group is never looked up in that case.
    private var mBarrageBtnOpen: HuyaRadioButton? = null
    private var mBarrageBtnClose: HuyaRadioButton? = null

    init {
        mHardButton = mDecodeGroup.findViewById(R.id.living_hard_decode_button)
        mSoftButton = mDecodeGroup.findViewById(R.id.living_soft_decode_button)
        indicator.visibility = View.VISIBLE
        indicator.setOnClickListener { indicator.requestFocus() }
        // The buttons are set before the change listener is attached, so setting the initial state
        // cannot trigger switchDecode.
        setDecodeButton()
        mDecodeGroup.setOnCheckedChangeListener { i ->
            if (i == R.id.living_hard_decode_button) {
                switchDecode(true)
            } else if (i == R.id.living_soft_decode_button) {
                switchDecode(false)
            }
        }
        if (BarrageSettingConfig.barrageNormalEnable(isLiveRoom)) {
            val barrageGroup = page.findViewById<HuyaRadioGroup>(R.id.dlna_barrage_mode_group)
            // These locals shadow the fields, so the listener below captures non-null buttons and
            // never has to deal with the nullable fields.
            val mBarrageBtnOpen = barrageGroup.findViewById<HuyaRadioButton>(R.id.btn_dlna_barrage_mode_open)
            val mBarrageBtnClose = barrageGroup.findViewById<HuyaRadioButton>(R.id.btn_dlna_barrage_mode_close)
            this.mBarrageBtnOpen = mBarrageBtnOpen
            this.mBarrageBtnClose = mBarrageBtnClose
            if (isLiveRoom) {
                // The initial barrage state is also applied before the listener is attached, so it
                // is not written back to the config.
                setBarrageMode(mBarrageBtnOpen, mBarrageBtnClose, BarrageSettingConfig.barrageModeIsOpen())
            } else {
                setBarrageMode(mBarrageBtnOpen, mBarrageBtnClose, BarrageSettingConfig.videoBarrageModeIsOpen())
            }

            barrageGroup.setOnCheckedChangeListener { i ->
                if (i == R.id.btn_dlna_barrage_mode_open) {
                    switchBarrageInner(mBarrageBtnOpen, mBarrageBtnClose, true)
                } else if (i == R.id.btn_dlna_barrage_mode_close) {
                    switchBarrageInner(mBarrageBtnOpen, mBarrageBtnClose, false)
                }
            }
        } else {
            page.findViewById<View>(R.id.dlna_barrage_mode_container).visibility = View.GONE
        }
    }

    // The choice is saved first, to the live or video setting depending on isLiveRoom, and then
    // both buttons are redrawn to match it.
    private fun switchBarrageInner(barrageBtnOpen: HuyaRadioButton, barrageBtnClose: HuyaRadioButton, open: Boolean) {
        if (isLiveRoom) {
            BarrageSettingConfig.setBarrageMode(open)
        } else {
            BarrageSettingConfig.setVideoBarrageMode(open)
        }
        setBarrageMode(barrageBtnOpen, barrageBtnClose, open)
    }

    // Both buttons are set explicitly, so exactly one is checked after every call.
    private fun setBarrageMode(btnOpen: HuyaRadioButton, btnClose: HuyaRadioButton, open: Boolean) {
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
            // After the config is switched, the running player is told to update its decode type,
            // so the change takes effect without a restart.
            ServiceCenter.getService<ILivePlayerComponent>(ILivePlayerComponent::class.java).livePlayerModule.updateDecodeType(0)

            val property = JsonObject()
            property.addProperty("label", if (isChooseHardware) "硬解" else "软解")
            property.addProperty("curpage", "常规直播间")
            Report.event("usr/click/live/decode", property)

        } else {
            // Outside a live room, the only effect here comes from a subclass override of
            // onSwitchDecode.
            onSwitchDecode(isChooseHardware)
        }
    }


     // Open so that a subclass can report its own decode state; by default the live player
     // component is asked.
     open fun isHardDecode(): Boolean {
        return ServiceCenter.getService<ILivePlayerComponent>(ILivePlayerComponent::class.java).livePlayerModule.isHardwareDecode(0)
    }


    override fun select() {
        super.select()
        // Only live rooms refresh the buttons here, so they match the player's current decode
        // state whenever the tab is selected or focused.
        if(isLiveRoom){
            setDecodeButton()
        }
    }

    override fun doFocus() {
        super.doFocus()
        if(isLiveRoom){
            setDecodeButton()
        }
    }

    // The button that is turning off is unchecked before the other one is checked.
    private fun setDecodeButton() {
        if (isHardDecode()) {
            mSoftButton.isChecked = false
            mHardButton.isChecked = true
        } else {
            mHardButton.isChecked = false
            mSoftButton.isChecked = true
        }
    }

    open fun onSwitchDecode(isChooseHardware: Boolean) {

    }
    companion object {
        const val TAG = "MoreMenuItem"
    }
}
