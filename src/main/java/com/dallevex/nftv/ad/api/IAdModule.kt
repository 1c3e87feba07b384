package com.dallevex.nftv.ad.api

import android.view.KeyEvent
import android.view.View
import com.duowan.AdxServer.Ad
import com.duowan.AdxServer.SlotAd
import com.duowan.HUYA.NFTVAdItem
import com.dallevex.nftv.protocol.NFTVListItem

/**
 * Ad API for the TV app. It covers key checks on ad screens, fetching and parsing ad data, and
 * reporting clicks, exposure, skips and video playback to the ad SDK. All video positions and
 * durations are in milliseconds.
 */
interface IAdModule {
    /**
     * Callback for asynchronous results. In AdModule the result is null when ads are disabled,
     * when the request fails, or when the response has no item. For clickAd it is called only with
     * a non-empty landing URL.
     */
    fun interface IRequestResult<T> {
        /**
         * May be called on whichever thread the request or SDK answers on.
         */
        fun onResult(result: T?)
    }

    /**
     * 是否后退键 event = [KeyEvent]
     * @param event
     */
    fun isBackPress(event: KeyEvent): Boolean

    /**
     * 是否后退键
     * @param keyCode
     */
    fun isBackPress(keyCode: Int): Boolean

    /**
     * 是否进入详情页
     * @param event
     */
    fun isEnterDetail(event: KeyEvent): Boolean

    /**
     * 是否进入详情页
     * @param keyCode
     */
    fun isEnterDetail(keyCode: Int): Boolean

    /**
     * 是否开启广告
     */
    fun adEnable(): Boolean

    /**
     * 广告请求所需的设备信息
     */
    fun deviceInfo(): String

    /**
     * 请求广告信息
     *
     * @param adType 广告类型
     * @param callback
     */
    fun requestAd(adType: Int, callback: IRequestResult<NFTVAdItem>)

    /**
     * 检查广告是否有详情
     *
     * @param ad
     * @param callback
     */
    fun checkWhetherHasDetail(ad: Ad?, callback: IRequestResult<Boolean>)
    /**
     * 是否为视频类型对象
     *
     * @param ad
     * @return
     */
    fun isVideoType(ad: Ad?): Boolean

    /**
     * 是否为视频类型对象
     * 通过Item判断
     *
     * @param adItem
     * @return
     */
    fun isVideoType(adItem: NFTVAdItem?): Boolean

    /**
     * 解析Ad广告 object
     *
     * @param adItem
     * @return
     */
    fun parseSlotAd(adItem: NFTVAdItem?): SlotAd?

    /**
     * 解析Ad广告 object
     *
     * @param adItem
     * @return
     */
    fun parseAd(adItem: NFTVAdItem?): Ad?

    /**
     * @param nftvItem
     */
    fun parseAd(nftvItem: NFTVListItem?): Ad?

    /**
     * @param nftvItem
     */
    fun checkIsAdData(nftvItem: NFTVListItem?): Boolean

    /**
     * 点击广告物料
     *
     * @param ad
     * @param adView 广告展示view
     * @param callback
     */
    fun clickAd(ad: Ad?, adView: View, callback: IRequestResult<AdClickCallbackEntity>)

    /**
     * 点击广告异步返回处理
     * 弹出落地页
     *
     * @param entity [AdClickCallbackEntity]
     */
    fun startDetailActivity(entity: AdClickCallbackEntity?)

    /**
     * 广告曝光
     *
     * @param ad   广告
     * @param adView
     */
    fun exposureAd(ad: Ad?, adView: View)

    /**
     * 客户端主动上报跳过
     *
     * @param ad
     */
    fun skipAd(ad: Ad?)

    /**
     * 广告视频 开始播放
     *
     * @param ad
     */
    fun startPlayVideoAd(ad: Ad?)

    /**
     * 广告视频 播放中断
     *
     * @param ad
     * @param currentPosition ms
     * @param duration        ms
     */
    fun breakPlayVideoAd(ad: Ad?, currentPosition: Long, duration: Long)
    /**
     * 广告视频 播放完成
     *
     * @param ad
     * @param duration        ms
     */
    fun finishPlayVideoAd(ad: Ad?, duration: Long)

    /**
     * 广告中间件转化上报
     *
     * @param ad
     * @param currentPosition ms
     * @param duration        ms
     */
    fun conversionVideoAd(ad: Ad?, currentPosition: Long, duration: Long)
}
