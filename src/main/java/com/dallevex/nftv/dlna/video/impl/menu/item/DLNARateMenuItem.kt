package com.dallevex.nftv.dlna.video.impl.menu.item

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dallevex.nftv.dlna.DLNAUtil
import com.dallevex.nftv.dlna.R
import com.dallevex.nftv.dlna.video.impl.controller.DLNAVideoMenuController
import com.dallevex.nftv.dlna.video.impl.controller.DLNAVideoPlayerController
import com.dallevex.nftv.room.adapter.LivingRoomBaseAdapter
import com.dallevex.nftv.room.menu.BaseMenuItem
import com.dallevex.nftv.room.menu.IBaseRoomMenu
import com.dallevex.nftv.video.impl.VideoSecondHelper
import com.dallevex.nftv.video.impl.manager.IVideoRateManager

/**
 * The cast video's bitrates. A rate chosen here, or by the sender, plays from the same point, and
 * the sender is told the rate playing.
 */
class DLNARateMenuItem(menu: IBaseRoomMenu, indicator: View, page: View,
                       private val listener: DLNAVideoMenuController.VideoMenuListener) :
    BaseMenuItem(TAG, menu, indicator, page), IVideoRateManager.VideoRateChangeListener {

    private val mIndicatorText = indicator as? TextView
    private val mAdapter = object : LivingRoomBaseAdapter<IVideoRateManager.RateInfo>() {
        override fun onBindViewHolder(holder: ViewHolder, item: IVideoRateManager.RateInfo) {
            holder.btn.setText(item.rateName)
        }
    }

    init {
        indicator.visibility = View.VISIBLE
        indicator.setOnClickListener { it.requestFocus() }
        val rateList = page.findViewById<RecyclerView>(R.id.dlna_video_rate_list)
        rateList.layoutManager = LinearLayoutManager(page.context, LinearLayoutManager.HORIZONTAL, false)
        rateList.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, rate -> switchRate(rate, true, true) }
        rateManager().registerVideoRateChangeListener(this)
        update(rateManager().selectedRateInfo, rateManager().rateInfoList)
    }

    private fun rateManager(): IVideoRateManager = VideoSecondHelper.getRateManager()

    /**
     * The sender's bitrate: false when the video has no such rate or plays it already.
     */
    fun changeBitrate(bitrate: Int, needPlay: Boolean): Boolean {
        val rate = rateManager().rateInfoList?.firstOrNull { it.rate == bitrate } ?: return false
        if (rate.rate == rateManager().selectedRateInfo?.rate) {
            return false
        }
        switchRate(rate, needPlay, false)
        return true
    }

    private fun switchRate(rate: IVideoRateManager.RateInfo, play: Boolean, local: Boolean) {
        rateManager().changeSelectedRateInfo(rate, local)
        if (play) {
            listener.mGetPlayer?.getController(DLNAVideoPlayerController::class.java)?.changeRate()
        }
        DLNAUtil.notifyBitrate(false, rate.rate)
    }

    override fun rateChange(selectRate: IVideoRateManager.RateInfo?, allRates: ArrayList<IVideoRateManager.RateInfo>?) {
        update(selectRate, allRates)
    }

    override fun rateReload(selectedRateInfo: IVideoRateManager.RateInfo?, rateInfoList: ArrayList<IVideoRateManager.RateInfo>?) {
        update(selectedRateInfo, rateInfoList)
    }

    private fun update(selected: IVideoRateManager.RateInfo?, rates: List<IVideoRateManager.RateInfo>?) {
        val list = rates ?: emptyList()
        mAdapter.setData(list)
        mAdapter.setSelected(list.indexOfFirst { it.rate == selected?.rate }.coerceAtLeast(0))
        mAdapter.notifyDataSetChanged()
        setSelectRateText()
    }

    /**
     * The tab names the rate playing, e.g. "清晰度 高清".
     */
    private fun setSelectRateText() {
        val text = mIndicatorText ?: return
        val label = text.context.getString(R.string.live_menu_rate)
        val name = rateManager().selectedRateInfo?.rateName
        text.text = if (name.isNullOrEmpty()) label else "$label $name"
    }

    override fun onResume() {
        super.onResume()
        update(rateManager().selectedRateInfo, rateManager().rateInfoList)
    }

    fun onPause() {
    }

    override fun release() {
        super.release()
        rateManager().unRegisterVideoRateChangeListener(this)
    }

    companion object {
        const val TAG = "DLNARateMenuItem"
    }
}
