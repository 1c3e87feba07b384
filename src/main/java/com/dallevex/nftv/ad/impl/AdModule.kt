/*
 * Connects the app's ad screens to HyAdBusinessSdk. It configures the SDK when the service starts,
 * fetches one ad item per request over a network-only call, and decodes the nested JCE bytes into
 * a SlotAd and its first Ad. The enable switch and the response-length limit are kept in Config:
 * onDynamicConfig writes them, and adEnable and init read them. Callers follow an ad's life
 * through this class. They get the ad from requestAd or parseAd, report exposureAd when it is
 * shown, then call clickAd, skipAd or the video play calls. Each of those forwards the ad's
 * sdkConf to the SDK and does nothing for a null ad.
 */
package com.dallevex.nftv.ad.impl

import android.view.KeyEvent
import android.view.View
import com.duowan.AdxServer.Ad
import com.duowan.AdxServer.SlotAd
import com.duowan.HUYA.NFTVAdItem
import com.duowan.HUYA.NFTVAdRsp
import com.duowan.ark.ArkValue
import com.duowan.ark.app.BaseApp
import com.duowan.ark.http.v2.CacheType
import com.dallevex.adbusiness.HyAdBusinessSdk
import com.dallevex.adbusiness.HyAdParams
import com.dallevex.adbusiness.HyAdVideoParam
import com.dallevex.adbusiness.IHyAdCallBack
import com.dallevex.adbusiness.IHyAdQueryLandingUrlCallback
import com.dallevex.mtp.data.exception.DataException
import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.mtp.utils.Config
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.ad.api.AdClickCallbackEntity
import com.dallevex.nftv.ad.api.IAdModule
import com.dallevex.nftv.ad.impl.activity.AdDetailActivity
import com.dallevex.nftv.common.util.PUtil
import com.dallevex.nftv.ops.api.DynamicConfigInterface
import com.dallevex.nftv.protocol.NFTVListItem
import com.dallevex.nftv.ui.widget.TvToast
import com.dallevex.nftv.wup.NetConstant
import com.dallevex.nftv.wup.WupHelper
import com.dallevex.oak.componentkit.service.AbsXService
import com.hyex.collections.ListEx
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import java.lang.ref.WeakReference

class AdModule : AbsXService(), IAdModule {

    companion object {
        private val TAG = "AdModule"

        // 动态获取亮屏广告开关
        private const val enterScreenSwitch = "nftv_ad_enable"
        private const val adMaxResponseContentLength = "ad_max_response_content_length"
    }

    /**
     * SDK setup runs each time this service starts, and init is the only place the SDK is given
     * its delegates and limits.
     */
    override fun onStart() {
        super.onStart()
        init()
    }

    /**
     * The steps run in this order: initialise with the delegate, then set the logger, OS, report
     * endpoint (chosen by PUtil.isNotVehicle), developer mode from the test-environment flag, and
     * the maximum response length. That length is read from Config with a default of 100. A value
     * stored later by onDynamicConfig reaches the SDK only when init runs again.
     */
    private fun init() {
        KLog.info(TAG, "init start")
        HyAdBusinessSdk.init(BaseApp.gContext, HyAdDelegate(), NetConstant.getPlatform())
        HyAdBusinessSdk.setHyAdLogDelegate(HyAdLogDelegate())
        HyAdBusinessSdk.setDeviceOS(3)
        HyAdBusinessSdk.setReportUrl(if (!PUtil.isNotVehicle()) "https://report.example" else "https://report-tv.example")
        HyAdBusinessSdk.setDeveloper(ArkValue.isTestEnv())
        HyAdBusinessSdk.setMaxResponseContentLength(
            Config.getInstance(BaseApp.gContext).getInt(adMaxResponseContentLength, 100)
        )
        KLog.info(TAG, "init end")
    }

    @Subscribe(
        threadMode = ThreadMode.BackgroundThread
    )
    /**
     * Called on a background thread when the event bus posts a dynamic config result, and a null
     * result changes nothing. Missing keys are stored as true for the switch and 100 for the
     * length. So a config without these keys overwrites any earlier stored values with the
     * defaults.
     */
    fun onDynamicConfig(result: DynamicConfigInterface.DynamicConfigResult?) {
        result?.let {
            Config.getInstance(BaseApp.gContext).setBoolean(
                enterScreenSwitch, result.getBooleanValue(
                    enterScreenSwitch, true
                )
            )
            Config.getInstance(BaseApp.gContext).setInt(
                adMaxResponseContentLength, result.getIntValue(
                    adMaxResponseContentLength, 100
                )
            )
        }
    }

    /**
     * 是否后退键 event = [KeyEvent]
     *
     * @param event
     */
    override fun isBackPress(event: KeyEvent): Boolean {
        // Only the ACTION_DOWN half of a press counts, so one press of Back gives one true and its
        // ACTION_UP gives false.
        return isBackPress(event.keyCode) && event.action == KeyEvent.ACTION_DOWN
    }

    /**
     * 是否后退键
     *
     * @param keyCode
     */
    override fun isBackPress(keyCode: Int): Boolean {
        // Both the Back key and the Escape key count as going back.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE
    }

    /**
     * 是否进入详情页
     *
     * @param event
     */
    override fun isEnterDetail(event: KeyEvent): Boolean {
        // As with isBackPress, only ACTION_DOWN counts, so a single press is not reported twice.
        return isEnterDetail(event.keyCode) && event.action == KeyEvent.ACTION_DOWN
    }

    /**
     * 是否进入详情页
     *
     * @param keyCode
     */
    override fun isEnterDetail(keyCode: Int): Boolean {
        // Both Enter and the D-pad centre key open the detail.
        return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
    }

    /****
     * 是否开启广告
     *
     */
    override fun adEnable(): Boolean {
        // The switch that onDynamicConfig stores; on until the config turns it off. When off,
        // requestAd answers null without any network call.
        return Config.getInstance(BaseApp.gContext).getBoolean(enterScreenSwitch, true)
    }

    /**
     * Returns an empty string when the SDK has no query params, so the ad request never carries
     * null device info.
     */
    override fun deviceInfo(): String {
        val adQueryParams = HyAdBusinessSdk.getAdQueryParams(1)
        return if (adQueryParams == null) "" else adQueryParams
    }

    /**
     * The callback gets the response's tItem. It gets null when ads are disabled, when the
     * response or its item is null, or when the request fails.
     */
    override fun requestAd(
        adType: Int,
        callback: IAdModule.IRequestResult<NFTVAdItem>
    ) {
        if (!adEnable()) {
            KLog.info(TAG, "requestAd adEnable is false")
            callback.onResult(null)
            return
        }
        KLog.info(TAG, "requestAd start")
        val info = deviceInfo()
        // The anonymous subclass closes over adType and callback, and each override calls super
        // first so the base class handling still runs.
        object : AdWupFunction.GetNFTVAd(adType, info) {
            override fun onResponse(response: NFTVAdRsp?, fromCache: Boolean) {
                super.onResponse(response, fromCache)
                KLog.info(TAG, "requestAd result")
                if (response?.tItem != null) {
                    KLog.info(
                        TAG,
                        "requestAd, adType:%s, type:%s, tick:%s, canSkip:%s, leastTick:%s",
                        adType, response.tItem.iType, response.tItem.iTick,
                        response.tItem.iCanSkip, response.tItem.iLeastTick
                    )
                    KLog.debug(TAG, "Ad item:%s", response.tItem)
                    callback.onResult(response.tItem)
                } else {
                    callback.onResult(null)
                }
            }

            override fun onError(error: DataException, fromCache: Boolean) {
                super.onError(error, fromCache)
                KLog.error(TAG, "request Ad error, adType:%s, %s", adType, error)
                callback.onResult(null)
            }

            // Whether the entity is printed follows the debuggable build flag.
            override fun needPrintEntity(): Boolean {
                return ArkValue.debuggable()
            }
        }.execute(CacheType.NetOnly)
    }

    /**
     * A non-empty landing URL from the SDK means the ad has a detail page. A null ad answers false
     * at once without asking the SDK.
     */
    override fun checkWhetherHasDetail(ad: Ad?, callback: IAdModule.IRequestResult<Boolean>) {
        if (null != ad) {
            val queryLandingUrlCallback = IHyAdQueryLandingUrlCallback { url ->
                KLog.info(TAG, "checkWhetherHasDetail:%s", !FP.empty(url))
                callback.onResult(!FP.empty(url))
            }
            val queryLandingUrlWeakReference: WeakReference<IHyAdQueryLandingUrlCallback?> =
                WeakReference(queryLandingUrlCallback)
            HyAdBusinessSdk.queryLandingUrl(ad.sdkConf, queryLandingUrlWeakReference.get())
        } else {
            callback.onResult(false)
        }
    }

    // ad相关
    override fun isVideoType(ad: Ad?): Boolean {
        // True only for a non-null ad whose videoUrl is non-null and non-empty.
        return (null != ad) && null != ad.videoUrl && ad.videoUrl.length > 0
    }

    override fun isVideoType(adItem: NFTVAdItem?): Boolean {
        if (null == adItem?.tSlotAd) {
            return false
        }
        // Only the first ad of the decoded slot is judged. For an empty ads list, ListEx.get
        // returns the null default, which gives false.
        val slotAd: SlotAd? = WupHelper.parseJce(adItem.tSlotAd, SlotAd())
        return if (null == slotAd) false else isVideoType(
            ListEx.get<Ad?>(
                slotAd.ads,
                0,
                null
            )
        )
    }

    /**
     * The bytes are decoded on every call with no caching, so repeated checks on the same item
     * repeat the JCE parse.
     */
    override fun parseSlotAd(adItem: NFTVAdItem?): SlotAd? {
        return if (null == adItem?.tSlotAd) {
            null
        } else WupHelper.parseJce(adItem.tSlotAd, SlotAd())
    }

    /**
     * Returns the slot's first ad. It returns null when there are no slot bytes, the decode fails,
     * or the ads list is empty.
     */
    override fun parseAd(adItem: NFTVAdItem?): Ad? {
        val slotAd = parseSlotAd(adItem)
        return if (slotAd == null || FP.empty(slotAd.ads)) null else {
            KLog.debug(TAG, "SlotAd:%s", slotAd)
            ListEx.get<Ad?>(slotAd.ads, 0, null)
        }
    }

    /**
     * Two decodes happen here: first the list item's extra bytes into NFTVAdItem, then that item's
     * slot bytes into SlotAd.
     */
    override fun parseAd(nftvItem: NFTVListItem?): Ad? {
        val adItem = parseAdItem(nftvItem) ?: return null
        return parseAd(adItem)
    }

    /**
     * True only when the whole chain yields a first ad. An item tagged as ad data whose slot has
     * no ads counts as not an ad.
     */
    override fun checkIsAdData(nftvItem: NFTVListItem?): Boolean {
        return null != parseAd(nftvItem)
    }

    /**
     * A null ad does nothing. With no network a toast is shown and the callback is never called.
     */
    override fun clickAd(ad: Ad?, adView: View, callback: IAdModule.IRequestResult<AdClickCallbackEntity>) {
        if (null != ad) {

            if (!PUtil.isNetworkAvailable()) {
                TvToast.bottomText(BaseApp.gContext.getString(R.string.current_network_error))
                return
            }

            // The click params carry the view's width and height, with the remaining four values
            // zero.
            val hyAdParams = HyAdParams.Builder.fromClick(adView.width, adView.height, 0, 0, 0, 0)
            val iHyAdCallBack = IHyAdCallBack { _, hyAdCallbackParam, _ ->
                if (hyAdCallbackParam != null) {
                    KLog.info(
                        TAG,
                        "clickAd:%s, %s",
                        hyAdCallbackParam.urlContent,
                        hyAdCallbackParam.titleName
                    )
                    // The callback is called only when the SDK returns a non-empty landing URL, so
                    // callers can pass the entity straight to startDetailActivity.
                    if (!FP.empty(hyAdCallbackParam.urlContent)) {
                        callback.onResult(
                            AdClickCallbackEntity(
                                hyAdCallbackParam.urlContent,
                                hyAdCallbackParam.titleName
                            )
                        )
                    }
                }
            }
            val iHyAdCallBackWeakReference =
                WeakReference(iHyAdCallBack)
            HyAdBusinessSdk.clickAd(
                ad.sdkConf, hyAdParams, iHyAdCallBackWeakReference.get(), iHyAdCallBack
            )
        }
    }

    /**
     * Opens AdDetailActivity with the landing URL and title, and ignores a null entity.
     */
    override fun startDetailActivity(entity: AdClickCallbackEntity?) {
        if (null != entity) {
            AdDetailActivity.start(entity.landingUrl, entity.title)
        }
    }

    override fun exposureAd(ad: Ad?, adView: View) {
        if (null != ad) {
            HyAdBusinessSdk.exposureAd(ad.sdkConf)
        }
    }

    override fun skipAd(ad: Ad?) {
        if (null != ad) {
            HyAdBusinessSdk.skipAd(ad.sdkConf)
        }
    }

    override fun startPlayVideoAd(ad: Ad?) {
        if (null != ad) {
            HyAdBusinessSdk.startPlayVideoAd(ad.sdkConf)
        }
    }

    /**
     * An interrupted play reports both the position and the duration in ms, while
     * finishPlayVideoAd sends only the duration.
     */
    override fun breakPlayVideoAd(ad: Ad?, currentPosition: Long, duration: Long) {
        if (null != ad) {
            val hyAdVideoParam = HyAdVideoParam()
            hyAdVideoParam.setCurPosition(currentPosition)
            hyAdVideoParam.setDuration(duration)
            HyAdBusinessSdk.breakPlayVideoAd(ad.sdkConf, hyAdVideoParam)
        }
    }

    override fun finishPlayVideoAd(ad: Ad?, duration: Long) {
        if (null != ad) {
            val hyAdVideoParam = HyAdVideoParam()
            hyAdVideoParam.setDuration(duration)
            HyAdBusinessSdk.finishPlayVideoAd(ad.sdkConf, hyAdVideoParam)
        }
    }

    /**
     * Sends the same position and duration payload as breakPlayVideoAd, but through the SDK's
     * conversion report.
     */
    override fun conversionVideoAd(ad: Ad?, currentPosition: Long, duration: Long) {
        if (null != ad) {
            val hyAdVideoParam = HyAdVideoParam()
            hyAdVideoParam.setCurPosition(currentPosition)
            hyAdVideoParam.setDuration(duration)
            HyAdBusinessSdk.conversionVideoAd(ad.sdkConf, hyAdVideoParam)
        }
    }

    /**
     * Only an extra with iType 1 and non-null vData is decoded as an ad item. Any other item, or
     * one without tExtra, gives null.
     */
    private fun parseAdItem(nftvItem: NFTVListItem?): NFTVAdItem? {
        if (nftvItem?.tExtra == null) {
            return null
        }
        return if (nftvItem.tExtra.iType == 1 && null != nftvItem.tExtra.vData) {
            WupHelper.parseJce(nftvItem.tExtra.vData, NFTVAdItem())
        } else null
    }
}
