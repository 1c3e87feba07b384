/*
 * Reports an ad exposure from the ad's JSON, parsed into an AdConfig. exposureAd fires RTB
 * third-party impression URLs, then stops if the uuid is already cached in AdExposureCacheManager.
 * Otherwise it sends the ad's own impression URLs and always sends a track-service impression
 * request. exposureAdInner sends only the landing-page impression request, and it shares the same
 * exposure cache, so a uuid cached by either method counts as a repeat in the other. AdStatsUtil
 * gets 2000 on start, 2001 after an accepted impression response, 2002 on failure and 2003 on a
 * repeat.
 */
package com.dallevex.adbusiness.toolbox;

import android.text.TextUtils;

import com.duowan.AdTrackServer.TrackReq;
import com.duowan.AdTrackServer.TrackRsp;
import com.duowan.AdTrackServer.api.AdTrackService;
import com.dallevex.adbusiness.http.AdHttpManager;
import com.dallevex.adbusiness.http.AdHttpSimpleListener;
import com.dallevex.adbusiness.http.AdRequestUtil;
import com.dallevex.adbusiness.http.IAdHttpListener;
import com.dallevex.adbusiness.util.AdDeviceUtil;
import com.dallevex.adbusiness.util.AdLogUtil;
import com.dallevex.adbusiness.util.AdStatsUtil;
import com.dallevex.mtp.hyns.NS;
import com.dallevex.mtp.hyns.NSCallback;
import com.dallevex.mtp.hyns.NSException;
import com.dallevex.mtp.hyns.NSResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdExposureManager {

    private static final String TAG = "AdExposureManager";

    public static void exposureAd(String adJson) {
        AdConfig info = AdJsonUtil.translateAdConfig(adJson);
        // Without a config there is nothing to report, so the call ends without any request or
        // status.
        if (null == info) {
            return;
        }

        // RTB third-party impressions fire only when the uuid is not already cached.
        if (info.isRTBType() && !AdExposureCacheManager.isUUIDExist(info.getUuid())) {

            List<String> fixedUrlList = info.getThirdImpression();

            if (!AdRequestUtil.empty(fixedUrlList)) {

                //获取三方曝光链接集合，替换宏
                fixedUrlList = AdRequestUtil.getFixedThirdUrl(fixedUrlList);

                for (String url : fixedUrlList) {

                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }

                    // Each URL gets its own map carrying o, the orientation code used throughout
                    // this module: 2 for portrait, 1 for landscape.
                    Map<String, String> map = new HashMap<>(1);
                    map.put("o", AdDeviceUtil.isPortrait() ? "2" : "1");

                    AdHttpManager.sendGet(url, map, false, new IAdHttpListener() {

                        @Override
                        public void onSuccess(String requestUrl, String response) {

                        }

                        @Override
                        public void onError(String requestUrl, String error) {
                            // Only failures are acted on: each one is reported under type
                            // thirdImpression, and successful responses are ignored.
                            AdManager.reportError(info.getReportLink(), requestUrl, error, "thirdImpression", info.getE());
                        }
                    });
                }
            }else{
                AdLogUtil.e(TAG,"thirdImpression == null");
            }
        }

        // This check comes after the RTB block, whose own condition already excludes cached uuids.
        // A cached uuid therefore skips both the third-party and the ad's own impressions and
        // records 2003 with the ad id.
        if (AdExposureCacheManager.isUUIDExist(info.getUuid())) {
            AdLogUtil.i(TAG, "exposure repeat adid:" + info.getId() + " viewID:" + info.getViewid());
            AdStatsUtil.onStatus(2003, info.getId(), null);
            return;
        }
        AdStatsUtil.onStatus(2000);

        AdLogUtil.i(TAG, "exposure start adId:" + info.getId() + " viewID:" + info.getViewid() + info.getAdOrigin());

        List<String> impressionLinks = info.getImpressionUrl();
        info.getImpressionLink();
        final boolean isDFAd = info.isDFAd();

        // DF and InMobi lists go through origin-specific rewriting before they are sent; other
        // origins use the list as parsed.
        if (isDFAd) {
            impressionLinks = AdRequestUtil.getFixedDFUrl(impressionLinks);
        } else if (info.isInMobi()) {
            impressionLinks = AdRequestUtil.getFixedInMobiUrls(impressionLinks);
        }

        // Default-type ads (adType 1) send no impression URLs; they are cached after the track
        // request at the end instead.
        if (!AdRequestUtil.empty(impressionLinks) && !info.isDefAdType()) {
            for (String request : impressionLinks) {
                // Each URL is sent separately, so a list of three can record 2001 up to three
                // times, and the repeated caching of the same uuid is ignored by the cache.
                AdHttpManager.sendGet(request, null, true, false, new AdHttpSimpleListener() {
                    @Override
                    public void onSuccess(String requestUrl, String response) {
                        AdLogUtil.d(AdExposureManager.TAG, "reqUrl:" + requestUrl + ", response:" + response);
                        // A DF response counts as success without being parsed.
                        if (isDFAd) {
                            AdExposureCacheManager.cacheUUID(info.getUuid());
                            AdStatsUtil.onStatus(2001);
                            return;
                        }
                        // Other origins have the body parsed by origin; a null result is neither
                        // counted nor reported.
                        AdResult result = AdJsonUtil.convertResponse(info.getAdOrigin(), response);
                        if (result == null) {
                            return;
                        }

                        // The success test depends on the origin. On failure, for example with
                        // code 40 and msg "bad", "40/bad" is reported under type impressionUrl.
                        if (AdRequestUtil.isSuccessCode(info.getAdOrigin(), result.code)) {
                            AdExposureCacheManager.cacheUUID(info.getUuid());
                            AdStatsUtil.onStatus(2001);

                        } else {
                            AdManager.reportError(info.getReportLink(), requestUrl, result.code + "/" + result.msg, "impressionUrl", info.getE());
                            AdStatsUtil.onStatus(2002);
                        }
                    }

                    @Override
                    public void onError(String requestUrl, String error) {
                        AdManager.reportError(info.getReportLink(), requestUrl, error, "impressionUrl", info.getE());
                        AdStatsUtil.onStatus(2002, error, null);

                        AdLogUtil.i(AdExposureManager.TAG, "exposure error adId:" + info.getId() + " viewID:" + info.getViewid());

                    }
                });
            }
        }

        // The track-service impression goes out for every exposure that is not a repeat, whatever
        // the impression URLs returned; its callbacks only log.
        TrackReq req = new TrackReq();
        req.ua = AdDeviceUtil.getUA();
        req.o = AdDeviceUtil.isPortrait() ? 2 : 1;
        req.e = info.getE();
        req.env = AdDeviceUtil.getEnv();

        NS.get(AdTrackService.class).impression(req).enqueue(new NSCallback<TrackRsp>() {
            @Override
            public void onResponse(NSResponse<TrackRsp> response) {
                AdLogUtil.i(AdExposureManager.TAG, "exposureAd onResponse");
            }

            @Override
            public void onCancelled() {
                AdLogUtil.i(AdExposureManager.TAG, "exposureAd onCancelled");
            }

            @Override
            public void onError(NSException e) {
                AdLogUtil.i(AdExposureManager.TAG, "exposureAd onError" + e.getMessage());
            }
        });


        // For non-default ads, the uuid is cached only in an impression success callback, so until
        // one arrives a second call with the same uuid is not treated as a repeat.
        if (info.isDefAdType()) {
            AdExposureCacheManager.cacheUUID(info.getUuid());
        }
    }

    public static void exposureAdInner(String adJson) {

        AdConfig info = AdJsonUtil.translateAdConfig(adJson);

        if (null == info) {
            return;
        }

        // Unlike exposureAd, no third-party or impression URLs are sent here, only this repeat
        // check and the landing impression request.
        if (AdExposureCacheManager.isUUIDExist(info.getUuid())) {
            AdLogUtil.i(TAG, "exposureAdInner repeat adid:" + info.getId() + " viewID:" + info.getViewid());
            AdStatsUtil.onStatus(2003, info.getId(), null);
            return;
        }

        TrackReq req = new TrackReq();
        req.ua = AdDeviceUtil.getUA();
        req.o = AdDeviceUtil.isPortrait() ? 2 : 1;
        req.e = info.getE();
        req.env = AdDeviceUtil.getEnv();

        NS.get(AdTrackService.class).landingImpression(req).enqueue(new NSCallback<TrackRsp>() {
            @Override
            public void onResponse(NSResponse<TrackRsp> response) {
                AdLogUtil.i(AdExposureManager.TAG, "exposureAdInner onResponse");
            }

            @Override
            public void onCancelled() {
                AdLogUtil.i(AdExposureManager.TAG, "exposureAdInner onCancelled");
            }

            @Override
            public void onError(NSException e) {
                AdLogUtil.i(AdExposureManager.TAG, "exposureAdInner onError" + e.getMessage());
            }
        });


        // As in exposureAd, only default-type ads are cached here, so a non-default ad can send
        // landing impressions again on later calls.
        if (info.isDefAdType()) {
            AdExposureCacheManager.cacheUUID(info.getUuid());
        }
    }

}
