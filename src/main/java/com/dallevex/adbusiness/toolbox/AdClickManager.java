/*
 * Turns an ad click into a landing URL for the caller and sends click tracking reports. clickAd
 * parses the JSON config and picks a path by origin. "tt" and "rtb" hand over the config's landing
 * URL directly, while "gdt" first resolves its destination over HTTP. DF and InMobi ads use their
 * own URL handling. For tt, rtb, DF and InMobi, reporting is queued on the ad thread pool:
 * third-party click URLs go out through AdHttpManager, then an internal click report goes to the
 * NS AdTrackService. Stats code 4001 marks a report batch starting, and 4002 or 4003 marks each
 * success or failure.
 */
package com.dallevex.adbusiness.toolbox;

import android.text.TextUtils;

import com.duowan.AdTrackServer.ClickReq;
import com.duowan.AdTrackServer.TrackReq;
import com.duowan.AdTrackServer.TrackRsp;
import com.duowan.AdTrackServer.api.AdTrackService;
import com.dallevex.adbusiness.HyAdCallbackParam;
import com.dallevex.adbusiness.HyAdParams;
import com.dallevex.adbusiness.IHyAdCallBack;
import com.dallevex.adbusiness.constant.DeviceConstants;
import com.dallevex.adbusiness.http.AdHttpManager;
import com.dallevex.adbusiness.http.AdHttpSimpleListener;
import com.dallevex.adbusiness.http.AdRequestUtil;
import com.dallevex.adbusiness.http.IAdHttpListener;
import com.dallevex.adbusiness.util.AdDeviceUtil;
import com.dallevex.adbusiness.util.AdLogUtil;
import com.dallevex.adbusiness.util.AdStatsUtil;
import com.dallevex.adbusiness.util.AdStringUtil;
import com.dallevex.mtp.hyns.NS;
import com.dallevex.mtp.hyns.NSCallback;
import com.dallevex.mtp.hyns.NSException;
import com.dallevex.mtp.hyns.NSResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [广告点击处理，此类为广告点击初始入口<br/>]
 */
public class AdClickManager {
    private static final String TAG = "AdClickManager";

    /**
     * Entry point. It returns silently when the config string does not parse. Origins are tested
     * in order: tt, gdt, rtb, then the DF flag, then the InMobi flag. A config that matches none
     * of them gets no callback and no reports. hyAdParams is only read on the gdt path. callBack
     * and tag are passed unchanged to every clickCallback call.
     */
    public static void clickAd(final String adConfig, HyAdParams hyAdParams, final IHyAdCallBack callBack, final Object tag) {
        AdConfig adConfigObj = AdJsonUtil.translateAdConfig(adConfig);
        if (adConfigObj == null) {
            return;
        }

        AdLogUtil.i(TAG, "click start adId:" + adConfigObj.getId() + "viewID:" + adConfigObj.getViewid()
                + adConfigObj.getAdOrigin());

        String adOrigin = adConfigObj.getAdOrigin();

        if (TextUtils.equals(adOrigin, "tt")) {
            clickCommonAd(adConfig, callBack, tag, adConfigObj);
        } else if (TextUtils.equals(adOrigin, "gdt")) {
            clickGdt(adConfig, adConfigObj, hyAdParams, callBack, tag);
        } else if (TextUtils.equals(adOrigin, "rtb")) {
            // rtb shares the tt callback-and-report path and additionally fires its own thirdClick
            // list below, independent of the clickUrl reports queued by clickCommonAd.
            clickCommonAd(adConfig, callBack, tag, adConfigObj);

            // 第三方点击上报
            List<String> thirdClickList = adConfigObj.getThirdClick();
            // The thirdClick list is rewritten by AdRequestUtil before use. Blank entries in the
            // rewritten list are skipped, so they never become requests.
            if (!AdRequestUtil.empty(thirdClickList)) {
                List<String> fixedList = AdRequestUtil.getFixedThirdUrl(thirdClickList);
                for (String thirdClickUrl : fixedList) {
                    if (TextUtils.isEmpty(thirdClickUrl)) {
                        continue;
                    }
                    // Each request gets a fresh one-entry header map with the current orientation
                    // under "o": "2" in portrait and "1" in landscape.
                    Map<String, String> header = new HashMap<>(1);
                    header.put(DeviceConstants.KEY_ORIENTATION, AdDeviceUtil.isPortrait() ?
                            DeviceConstants.ORIENTATION_VERTICAL : DeviceConstants.ORIENTATION_HORIZONTAL);

                    // Fire-and-forget: a success reply is ignored. A failure is reported against
                    // the config's report link under the label "thirdClick", and no stats code is
                    // counted.
                    AdHttpManager.sendGet(thirdClickUrl, header, false, new IAdHttpListener() {
                        @Override
                        public void onSuccess(String url, String response) {
                            // 不需要处理
                        }

                        @Override
                        public void onError(String url, String message) {
                            AdManager.reportError(adConfigObj.getReportLink(), url, message, "thirdClick", adConfigObj.getE());
                        }
                    });

                }
            }
        } else if (adConfigObj.isDFAd()) {
            // DF and InMobi are recognized by flags on the parsed config rather than by the origin
            // string, so they are only reached when the origin is not tt, gdt or rtb.
            clickDF(adConfig, callBack, tag, adConfigObj);
        }else if(adConfigObj.isInMobi()){
            clickInMobi(adConfig, callBack, tag, adConfigObj);
        }
    }

    /**
     * Click path for tt and rtb. With a non-empty landing URL, the callback receives it along with
     * the interaction type, title, description and app name. Otherwise the callback receives error
     * parameters (-1, 2). A null callback skips both branches.
     */
    private static void clickCommonAd(String adConfig, final IHyAdCallBack callBack, final Object tag,
                                      final AdConfig adConfigObj) {
        String url = adConfigObj.getLandingUrl();
        if (callBack != null) {
            if (!TextUtils.isEmpty(url)) {
                callBack.clickCallback(adConfig, HyAdCallbackParam.newInstance(adConfigObj.getInteractionType(), url,
                        adConfigObj.getTitle(), adConfigObj.getDescription(), adConfigObj.getAppName()), tag);
            } else {
                AdLogUtil.i(TAG, "toutiao callback url is empty click adId:" + adConfigObj.getId()
                        + " viewID:" + adConfigObj.getViewid());
                callBack.clickCallback(adConfig, HyAdCallbackParam.newInstanceError(
                        -1, 2), tag);
            }
        }
        // The reports are queued even after the error callback. An empty landing URL therefore
        // still sends third-party click URLs and an internal report, which then carries the empty
        // URL.
        clickCommonAdAsync(adConfigObj);
    }

    /**
     * Click path for DF ads. The destination is built from the config's destUrl and the device
     * IMEI, so HyAdManagerInner.getHyAdDelegate() must return non-null here. Unlike the common
     * path, an empty destination is only logged, and the callback is never told of the failure.
     */
    private static void clickDF(String adConfig, final IHyAdCallBack callBack, final Object tag, final AdConfig adConfigObj) {
        if (adConfigObj == null) {
            AdLogUtil.e(TAG, "config is null, adConfig=" + adConfig);
            return;
        }

        String destUrl = AdRequestUtil.getDFUrl(adConfigObj.getDestUrl(), HyAdManagerInner.getHyAdDelegate().getDeviceImei());
        if (!TextUtils.isEmpty(destUrl)) {

            if (callBack != null) {
                callBack.clickCallback(adConfig, HyAdCallbackParam.newInstance(adConfigObj.getInteractionType(), destUrl,
                        adConfigObj.getTitle(), adConfigObj.getDescription(), adConfigObj.getAppName()), tag);
            }
        } else {
            AdLogUtil.e(TAG, "destUrl is empty, adConfig=" + adConfig);
        }

        // The background internal report uses the config's landing URL, not the IMEI-based DF
        // destination that was handed to the callback.
        clickCommonAdAsync(adConfigObj);
    }

    /**
     * Click path for InMobi ads, with the same shape as clickDF but using the landing URL as is.
     * An empty landing URL is only logged, with no callback, and reporting is queued regardless.
     */
    private static void clickInMobi(String adConfig, final IHyAdCallBack callBack, final Object tag, final AdConfig adConfigObj){
        if (adConfigObj == null) {
            AdLogUtil.e(TAG, "clickInMobi, config is null, adConfig=" + adConfig);
            return;
        }

        String landingUrl = adConfigObj.getLandingUrl();
        if (!TextUtils.isEmpty(landingUrl)) {
            if (callBack != null) {
                callBack.clickCallback(adConfig, HyAdCallbackParam.newInstance(adConfigObj.getInteractionType(), landingUrl,
                        adConfigObj.getTitle(), adConfigObj.getDescription(), adConfigObj.getAppName()), tag);
            }
        } else {
            AdLogUtil.e(TAG, "clickInMobi, landingUrl is empty, adConfig=" + adConfig);
        }

        clickCommonAdAsync(adConfigObj);
    }

    /**
     * Runs both click reports on AdThreadPoolManager instead of the thread that handled the click,
     * after the click callback has already been invoked.
     */
    private static void clickCommonAdAsync(final AdConfig adConfigObj) {
        AdThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                clickCommonAd(adConfigObj);
            }
        });
    }

    /**
     * The third-party reports are started before the internal report. The internal report is sent
     * whatever the third-party outcome is.
     */
    private static void clickCommonAd(final AdConfig adConfigObj) {
        // 首先进行第三方点击上报
        reportThirdClick(adConfigObj);

        // 再进行端上后台上报
        reportInnerClick(adConfigObj, adConfigObj.getLandingUrl());
    }

    /**
     * Sends each of the config's click URLs as a GET request and scores every reply. Nothing is
     * sent in these cases: the config is null, the same InMobi uuid already has a confirmed
     * report, the URL list is empty after rewriting, or the ad is a default ad.
     */
    private static void reportThirdClick(final AdConfig adConfigObj) {
        if (adConfigObj == null) {
            AdLogUtil.e(TAG, "config is null");
            return;
        }

        // The InMobi check reads the uuid cache with flag true, which is the same cache and flag
        // that cacheUUID writes below after a confirmed reply. A second click on an InMobi ad that
        // was already confirmed sends no third-party URLs.
        boolean inMobi = adConfigObj.isInMobi();
        if (inMobi
                && AdExposureCacheManager.isUUIDExist(adConfigObj.getUuid(), true)) {
            // inMobi已经上报过点击第三方，不需要再上报
            AdLogUtil.d(TAG, "is reported InMobi ad");
            return;
        }

        final String adOrigin = adConfigObj.getAdOrigin();
        List<String> urls = adConfigObj.getClickUrl();
        final String reportLink = adConfigObj.getReportLink();
        final boolean isDfAd = adConfigObj.isDFAd();
        // DF and InMobi URL lists are rewritten by AdRequestUtil. Other origins send their click
        // URLs unchanged.
        if (isDfAd) {
            urls = AdRequestUtil.getFixedDFUrl(urls);
        } else if(inMobi){
            urls = AdRequestUtil.getFixedInMobiUrls(urls);
        }
        final boolean isInMobiAd = inMobi;

        if (AdRequestUtil.empty(urls)) {
            return;
        }
        // 默认广告过滤第三方上报
        if (adConfigObj.isDefAdType()){
            return;
        }

        // 4001 is counted once per batch, while 4002 or 4003 is counted once per URL. For example,
        // a config with three click URLs adds one 4001 and three outcome codes.
        AdStatsUtil.onStatus(4001);
        for (final String url : urls) {
            // The start time is taken per URL, so each logTime line measures only its own request.
            final long startTime = AdLogUtil.getLogTime();
            AdHttpManager.sendGet(url, null, false, new AdHttpSimpleListener() {
                @Override
                public void onSuccess(String requestUrl, String response) {
                    AdLogUtil.logTime("click clickCommonAd TouTiao success", startTime);
                    // df 非json返回值特殊处理
                    if (isDfAd) {
                        AdStatsUtil.onStatus(4002);
                        return;
                    }

                    // Other origins must parse into an AdResult whose code AdRequestUtil accepts
                    // for this origin. A parse failure only counts 4003. A rejected code also
                    // reports "code/msg" under "clickUrl".
                    AdResult jsonResult = AdJsonUtil.convertResponse(adOrigin, response);
                    if (jsonResult == null) {
                        AdStatsUtil.onStatus(4003);
                        return;
                    }
                    if (!AdRequestUtil.isSuccessCode(adOrigin, jsonResult.code)) {
                        AdStatsUtil.onStatus(4003);
                        AdManager.reportError(reportLink, requestUrl,
                                jsonResult.code + "/" + jsonResult.msg, "clickUrl", adConfigObj.getE());
                        return;
                    }

                    // Only a confirmed InMobi reply writes the uuid cache. After a failed or
                    // rejected reply, the next click on the same ad sends the URLs again.
                    if(isInMobiAd){
                        //点击第三方上报返回成功，缓存下
                        AdExposureCacheManager.cacheUUID(adConfigObj.getUuid(), true);
                    }

                    AdStatsUtil.onStatus(4002);
                }

                @Override
                public void onError(String url, String message) {
                    AdLogUtil.logTime("click clickCommonAd TouTiao error", startTime);

                    // Transport failures count 4003 and report the listener's message under
                    // "clickUrl" against the config's report link.
                    AdStatsUtil.onStatus(4003);
                    AdManager.reportError(reportLink, url, message, "clickUrl", adConfigObj.getE());
                }
            });
        }
    }

    /**
     * Builds a TrackReq from the device UA, the orientation (2 for portrait, 1 for landscape), the
     * config's e value and the device env. It wraps the TrackReq in a ClickReq with the given
     * landing URL and enqueues it on the NS AdTrackService. The response, error or cancellation is
     * only logged; nothing is retried or passed back.
     */
    private static void reportInnerClick(final AdConfig adConfigObj, String destUrl) {
        TrackReq track = new TrackReq();
        track.ua = AdDeviceUtil.getUA();
        track.o = AdDeviceUtil.isPortrait() ? DeviceConstants.VALUE_ORIENTATION_VERTICAL : DeviceConstants.VALUE_ORIENTATION_HORIZONTAL;
        track.e = adConfigObj.getE();
        track.env = AdDeviceUtil.getEnv();
        ClickReq req = new ClickReq();
        req.track = track;
        req.landingUrl = destUrl;

        NS.get(AdTrackService.class).click(req).enqueue(new NSCallback<TrackRsp>() {
            @Override
            public void onResponse(NSResponse<TrackRsp> response) {
                AdLogUtil.i(TAG, "reportInnerClick onResponse");
            }

            @Override
            public void onError(NSException exception) {
                AdLogUtil.i(TAG, "reportInnerClick onError" + exception.getMessage());
            }

            @Override
            public void onCancelled() {
                AdLogUtil.i(TAG, "reportInnerClick onCancelled");
            }
        });
    }

    /**
     * Click path for GDT ads. It never queues third-party click reports; only the internal report
     * is sent, and only on success. Default GDT ads skip the network: their landing URL goes
     * straight to the callback and the internal report, with no stats codes. Other GDT ads request
     * destUrl with the view size and touch coordinates, which stay 0 when hyAdParams is null.
     */
    private static void clickGdt(final String adConfig, final AdConfig adConfigObj, HyAdParams hyAdParams, final IHyAdCallBack
            callBack, final Object tag) {
        final int interactionType = adConfigObj.getInteractionType();
        final String title = adConfigObj.getTitle();
        final String destUrl = adConfigObj.getDestUrl();
        final String uuid = adConfigObj.getUuid();
        int showWidth = 0;
        int showHeight = 0;
        int downX = 0;
        int downY = 0;
        int upX = 0;
        int upY = 0;
        if (hyAdParams != null) {
            showWidth = hyAdParams.showWidth;
            showHeight = hyAdParams.showHeight;
            downX = hyAdParams.downX;
            downY = hyAdParams.downY;
            upX = hyAdParams.upX;
            upY = hyAdParams.upY;
        }
        if (adConfigObj.isDefAdType()) {
            String defaultLandingUrl = adConfigObj.getLandingUrl();
            if (!TextUtils.isEmpty(defaultLandingUrl)) {
                if (callBack != null) {
                    callBack.clickCallback(adConfig, HyAdCallbackParam.newInstance(interactionType, defaultLandingUrl, title,
                            adConfigObj.getDescription(), adConfigObj.getAppName()), tag);
                }
                //加上端上点击后台上报
                reportInnerClick(adConfigObj, defaultLandingUrl);
            } else {
                AdLogUtil.i(TAG, "gdt defaultlanding url is empty click adId:" + adConfigObj.getId() + " viewID:"
                        + adConfigObj.getViewid());
                // An empty default landing URL gets the error callback (-1, 2) but no internal
                // report and no stats code.
                if (callBack != null) {
                    callBack.clickCallback(adConfig, HyAdCallbackParam.newInstanceError(
                            -1, 2), tag);
                }
            }
        } else {
            // 4001 is counted before the destUrl check, so an empty destUrl is recorded as 4001
            // followed by 4003. In that case the callback gets the error parameters and no request
            // is sent.
            AdStatsUtil.onStatus(4001);
            if (TextUtils.isEmpty(destUrl)) {
                AdLogUtil.i(TAG, "gdt dest url is empty click adId:" + adConfigObj.getId() + " viewID:"
                        + adConfigObj.getViewid());
                if (callBack != null) {
                    callBack.clickCallback(adConfig, HyAdCallbackParam.newInstanceError(
                            -1, 2), tag);
                }
                AdStatsUtil.onStatus(4003);
                return;
            }

            // The flag decides how the reply is read and is also passed to sendGet. In redirect
            // mode the response string itself is the final URL. Otherwise the response is GDT JSON
            // carrying a click id and a download link.
            final boolean isGdtRedirect = isGdtUrlRedirect(interactionType);
            final long startTime = AdLogUtil.getLogTime();
            AdHttpManager.sendGet(AdRequestUtil.getDestUrl(destUrl, showWidth, showHeight, downX, downY, upX, upY),
                    null, isGdtRedirect, new AdHttpSimpleListener() {
                @Override
                public void onSuccess(String url, String response) {
                    AdLogUtil.logTime("clickGdt success", startTime);
                    // An empty reply fails in both modes: it sends the error callback, counts 4003
                    // and reports an error.
                    if (TextUtils.isEmpty(response)) {
                        gdtEmptyError(adConfig, adConfigObj, url, callBack, tag);
                        return;
                    }
                    // In redirect mode the response string goes to the callback and the internal
                    // report without any validation beyond being non-empty.
                    if (isGdtRedirect) {
                        AdLogUtil.i(TAG, "gdt 302 url callback success" + response
                                + " click adId:" + adConfigObj.getId() + " viewID:"
                                + adConfigObj.getViewid());
                        if (callBack != null) {
                            callBack.clickCallback(adConfig, HyAdCallbackParam.newInstance(interactionType, response, title,
                                    adConfigObj.getDescription(), adConfigObj.getAppName()), tag);
                        }
                        //加上端上点击后台上报
                        reportInnerClick(adConfigObj, response);
                        AdStatsUtil.onStatus(4002);
                    } else {
                        // In the JSON path, success needs a parsed result with ret 0, non-null
                        // data and a non-empty dstlink. Each other case goes to its own helper.
                        // The helpers all send the same (-1, 2) error callback and count 4003, and
                        // they differ only in the reported message.
                        AdGdtResult adGdtResult = AdJsonUtil.convertGdt(response);
                        if (adGdtResult != null) {
                            if (adGdtResult.ret == 0) {
                                AdGdtUrl gdtUrl = adGdtResult.data;
                                if (gdtUrl != null) {
                                    // The click id is cached under the ad's uuid before dstlink is
                                    // checked, so it is stored even if the click then fails
                                    // because dstlink is empty.
                                    AdDownLoadManager.cacheClickId(uuid, gdtUrl.clickid);
                                    String landingUrl = adConfigObj.getLandingUrl();
                                    String gdtData = gdtUrl.dstlink;
                                    if (!TextUtils.isEmpty(gdtData)) {
                                        // The "&" join expects the config's landing URL to already
                                        // carry a query string. For example, "h?a=1" becomes
                                        // "h?a=1&downloadurl=" followed by the encoded link, and
                                        // that combined URL is what the callback and the internal
                                        // report receive.
                                        String destUrl = landingUrl + "&downloadurl=" + AdStringUtil.encode(AdStringUtil.decode(gdtData));
                                        if (callBack != null) {
                                            callBack.clickCallback(adConfig, HyAdCallbackParam.newInstance(interactionType, destUrl, title,
                                                    adConfigObj.getDescription(), adConfigObj.getAppName()), tag);
                                        }
                                        //加上端上点击后台上报
                                        reportInnerClick(adConfigObj, destUrl);
                                        AdStatsUtil.onStatus(4002);

                                        AdLogUtil.i(TAG, "gdt json url callback success" + destUrl
                                                + " click adId:" + adConfigObj.getId() + " viewID:"
                                                + adConfigObj.getViewid());
                                    } else {
                                        gdtDestError(adConfig, adConfigObj, url, callBack, tag);
                                    }
                                } else {
                                    gdtDestError(adConfig, adConfigObj, url, callBack, tag);
                                }
                            } else {
                                gdtCodeError(adConfig, adConfigObj, url, adGdtResult, callBack, tag);
                            }
                        } else {
                            gdtResultEmptyError(adConfig, adConfigObj, url, callBack, tag);
                        }
                    }
                }

                @Override
                public void onError(String url, String message) {
                    AdLogUtil.logTime("clickGdt error", startTime);
                    AdLogUtil.i(TAG, "gdt click url callback error" + message
                            + " click adId:" + adConfigObj.getId() + " viewID:"
                            + adConfigObj.getViewid());
                    // Transport failures send the error callback (-1, 2), count 4003 and report
                    // the message under "destUrl".
                    if (callBack != null) {
                        callBack.clickCallback(adConfig, HyAdCallbackParam.newInstanceError(
                                -1, 2), tag);
                    }
                    AdStatsUtil.onStatus(4003);
                    AdManager.reportError(adConfigObj.getReportLink(), url, message, "destUrl", adConfigObj.getE());
                }
            });
        }
    }

    /**
     * Redirect mode applies whenever the global GDT download-redirect flag is on or the
     * interaction type is anything but 2. Only type 2 with the flag off takes the JSON path: type
     * 1 uses redirect, while type 2 with the flag off uses JSON.
     */
    private static boolean isGdtUrlRedirect(int interactionType) {
        return HyAdManagerInner.isGdtDownloadRedirect() || interactionType != 2;
    }

    /**
     * The shared failure for a JSON reply with ret 0 but no data or an empty dstlink. It reports
     * with an empty label.
     */
    private static void gdtDestError(String adConfig, final AdConfig adConfigObj, String url, final IHyAdCallBack callBack,
                                     final Object tag) {
        if (callBack != null) {
            callBack.clickCallback(adConfig, HyAdCallbackParam.newInstanceError(
                    -1, 2), tag);
        }
        AdStatsUtil.onStatus(4003);
        AdManager.reportError(adConfigObj.getReportLink(), url, "gdt click url callback error dsturl is empty", ""
                , adConfigObj.getE());
        AdLogUtil.i(TAG, "gdt click url callback error dsturl is empty click adId:" + adConfigObj.getId() + " viewID:"
                + adConfigObj.getViewid());
    }

    /**
     * Used when the GDT reply's ret is non-zero. The reported message joins ret and msg as
     * "ret/msg".
     */
    private static void gdtCodeError(String adConfig, final AdConfig adConfigObj, String url, AdGdtResult adGdtResult, final IHyAdCallBack callBack,
                                     final Object tag) {
        if (callBack != null) {
            callBack.clickCallback(adConfig, HyAdCallbackParam.newInstanceError(
                    -1, 2), tag);
        }
        AdStatsUtil.onStatus(4003);
        AdLogUtil.i(TAG, "gdt click url callback error" + adGdtResult.ret + adGdtResult.msg
                + " click adId:" + adConfigObj.getId() + " viewID:" + adConfigObj.getViewid());
        AdManager.reportError(adConfigObj.getReportLink(), url, adGdtResult.ret + "/" + adGdtResult.msg, ""
                , adConfigObj.getE());
    }

    /**
     * Used when a non-empty reply does not convert to an AdGdtResult.
     */
    private static void gdtResultEmptyError(String adConfig, final AdConfig adConfigObj, String url, final IHyAdCallBack
            callBack, final Object tag) {
        if (callBack != null) {
            callBack.clickCallback(adConfig, HyAdCallbackParam.newInstanceError(
                    -1, 2), tag);
        }
        AdStatsUtil.onStatus(4003);
        AdManager.reportError(adConfigObj.getReportLink(), url, "gdt click url callback error json result is empty", ""
                , adConfigObj.getE());
        AdLogUtil.i(TAG, "gdt click url callback error json result is empty click adId:" + adConfigObj.getId()
                + " viewID:"+ adConfigObj.getViewid());
    }

    /**
     * Used when the HTTP reply body is empty, in either redirect or JSON mode.
     */
    private static void gdtEmptyError(String adConfig, final AdConfig adConfigObj, String url, final IHyAdCallBack callBack,
                                      final Object tag) {
        if (callBack != null) {
            callBack.clickCallback(adConfig, HyAdCallbackParam.newInstanceError(
                    -1, 2), tag);
        }
        AdStatsUtil.onStatus(4003);
        AdManager.reportError(adConfigObj.getReportLink(), url, "gdt click url callbak error response is empty", ""
                , adConfigObj.getE());
        AdLogUtil.i(TAG, "gdt click url callback error response is empty click adId:" + adConfigObj.getId()
                + " viewID:"+ adConfigObj.getViewid());
    }
}
