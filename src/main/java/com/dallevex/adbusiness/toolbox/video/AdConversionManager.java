/*
 * Reports ad video playback progress and state to tracking endpoints. conversionPlay parses an ad
 * config from JSON and branches on isTTAd() or isGDTAd(). It sends one GET per play URL through
 * reportLeagueVideoStatus, and on the isGDTAd() branch it also sends a PlayReq with progress 200
 * through AdTrackService. conversionAd turns the current position into a percentage and lets
 * AdConversionCacheManager decide whether that progress is new and valid before it posts a
 * PlayReq. Failed GET reports go to AdManager.reportError, while RPC results are only logged; the
 * class is all static and keeps no state of its own.
 */
package com.dallevex.adbusiness.toolbox.video;

import android.text.TextUtils;

import com.duowan.AdTrackServer.PlayReq;
import com.duowan.AdTrackServer.TrackReq;
import com.duowan.AdTrackServer.TrackRsp;
import com.duowan.AdTrackServer.api.AdTrackService;
import com.dallevex.adbusiness.HyAdVideoParam;
import com.dallevex.adbusiness.http.AdHttpManager;
import com.dallevex.adbusiness.http.AdHttpSimpleListener;
import com.dallevex.adbusiness.http.AdRequestUtil;
import com.dallevex.adbusiness.toolbox.AdAnchorConversionState;
import com.dallevex.adbusiness.toolbox.AdConfig;
import com.dallevex.adbusiness.toolbox.AdJsonUtil;
import com.dallevex.adbusiness.toolbox.AdManager;
import com.dallevex.adbusiness.toolbox.AdResult;
import com.dallevex.adbusiness.toolbox.HyAdManagerInner;
import com.dallevex.adbusiness.toolbox.IAdDelegate;
import com.dallevex.adbusiness.toolbox.download.DownloadHttpManager;
import com.dallevex.adbusiness.util.AdDeviceUtil;
import com.dallevex.adbusiness.util.AdLogUtil;
import com.dallevex.mtp.hyns.NS;
import com.dallevex.mtp.hyns.NSCallback;
import com.dallevex.mtp.hyns.NSException;
import com.dallevex.mtp.hyns.NSResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdConversionManager {
    private static final String TAG = "AdConversionManager";

    /**
     * 视频状态回传
     */
    public static void conversionPlay(String adConfigJson, int state, HyAdVideoParam hyAdVideoParam) {
        // Nothing is reported when the JSON yields no config.
        AdConfig adConfig = AdJsonUtil.translateAdConfig(adConfigJson);
        if (adConfig == null) {
            AdLogUtil.i(TAG, "config == null");
            return;
        }

        // On the isTTAd() path any state code is reported, but only once the position is positive.
        // A null param passes through, and then addStateParams sends just event_type.
        if (adConfig.isTTAd()) {
            if (hyAdVideoParam != null && hyAdVideoParam.getCurPosition() <= 0L) {
                AdLogUtil.i(TAG, "param.getCurPosition() <= 0");
                return;
            }
            reportLeagueVideoStatus(adConfig, state, hyAdVideoParam);

        } else if (adConfig.isGDTAd()) {
            // On the isGDTAd() path only break (5) and finish (6) are reported, so start (4)
            // returns here. A config that is neither type sends nothing.
            if (!isPauseOrFinishVideo(state)) {
                return;
            }

            reportLeagueVideoStatus(adConfig, state, hyAdVideoParam);
            reportRTBVideoStatus(adConfig, state, hyAdVideoParam);
        }
    }

    /**
     * Needs a config with a non-empty uuid and a param. Tracking is keyed by getId(), and only
     * progress values that the cache manager accepts are sent.
     */
    public static void conversionAd(String adConfigJson, HyAdVideoParam hyAdVideoParam) {
        AdConfig adConfig = AdJsonUtil.translateAdConfig(adConfigJson);
        if (adConfig == null || hyAdVideoParam == null || TextUtils.isEmpty(adConfig.getUuid())) {
            AdLogUtil.e(TAG, "conversionAd config == null || param == null || TextUtils.isEmpty(config.getId())");
            return;
        }

        // Rejects positions outside 0..duration and a zero duration; the zero check also keeps the
        // division below from dividing by zero.
        if (hyAdVideoParam.getCurPosition() < 0 || hyAdVideoParam.getCurPosition() > hyAdVideoParam.getDuration() || hyAdVideoParam.getDuration() == 0) {
            AdLogUtil.i(TAG, "param.getCurPosition() = " + hyAdVideoParam.getCurPosition());
            return;
        }

        // Example: position 30000 of duration 120000 gives 0.25, which is passed on as 25 after
        // the multiply and the int truncation.
        double progressRate = (double) hyAdVideoParam.getCurPosition() / (double) (hyAdVideoParam.getDuration());
        if (HyAdManagerInner.isIsDeveloper()) {
            AdLogUtil.d(TAG, "progress = " + progressRate);
        }
        // The value sent is what updateState returns, not the raw percentage, and isValidProgress
        // decides whether any request goes out.
        int newProgress = AdConversionCacheManager.updateState(adConfig.getId(), (int) (progressRate * 100), hyAdVideoParam.getCurPosition());
        List<String> playUrl = adConfig.getPlayLink();
        if (AdAnchorConversionState.isValidProgress(newProgress)) {
            AdLogUtil.i(TAG, "newProgress = " + newProgress);

            TrackReq trackReq = new TrackReq();
            trackReq.ua = AdDeviceUtil.getUA();
            // Orientation code is 2 for portrait and 1 otherwise.
            trackReq.o = AdDeviceUtil.isPortrait() ? 2 : 1;
            trackReq.e = adConfig.getE();
            trackReq.env = AdDeviceUtil.getEnv();

            PlayReq playReq = new PlayReq();
            playReq.track = trackReq;
            playReq.p = newProgress;
            playReq.a = hyAdVideoParam.getSoundState();
            // The position is narrowed to int for the request.
            playReq.d = (int) hyAdVideoParam.getCurPosition();
            playReq.bf = hyAdVideoParam.getPlayFirstFrame();
            // Sent asynchronously as fire-and-forget; each callback only logs.
            NS.get(AdTrackService.class).play(playReq)
                    .enqueue(new NSCallback<TrackRsp>() {
                        @Override
                        public void onResponse(NSResponse<TrackRsp> nsResponse) {
                            AdLogUtil.i(TAG, "conversionAd onResponse");
                        }

                        @Override
                        public void onError(NSException e) {
                            AdLogUtil.i(TAG, "conversionAd onError" + e.getMessage());
                        }

                        @Override
                        public void onCancelled() {
                            AdLogUtil.i(TAG, "conversionAd onCancelled");
                        }
                    });
        } else {
            AdLogUtil.i(TAG, "isValidProgress return false, newProgress = " + newProgress);
        }
    }


    /**
     * event_type is the state code as text, and a null map makes this a no-op. This mutates the
     * caller's param: a position strictly between 0 and 1000 is raised to 1000 (e.g. 400 becomes
     * 1000). video_play_time is taken from getEndTime().
     */
    private static void addStateParams(Map<String, String> params, int state, HyAdVideoParam param) {
        if (params == null) {
            return;
        }
        params.put("event_type", "" + state);
        if (param != null) {
            if (param.getCurPosition() > 0 && param.getCurPosition() < 1000) {
                param.setCurPosition(1000);
            }
            params.put("video_play_time", "" + param.getEndTime());
        }
    }


    /**
     * Skipped for isDefAdType(). Only isTTAd() configs fill the shared map with state and global
     * params; otherwise it stays empty. Each non-empty play URL gets its own request, all sharing
     * the same map.
     */
    private static void reportLeagueVideoStatus(final AdConfig config, final int state, HyAdVideoParam param) {
        if (config.isDefAdType()) {
            return;
        }
        IAdDelegate iAdDelegate = HyAdManagerInner.getHyAdDelegate();
        String url;
        HashMap<String, String> map = new HashMap<>();
        if (config.isTTAd()) {
            addStateParams(map, state, param);
            DownloadHttpManager.addGlobalParams(map, iAdDelegate, config);
        }

        List<String> playUrlList = config.getPlayUrl();
        if (!AdRequestUtil.empty(playUrlList)) {
            for (String playUrl : playUrlList) {
                if (TextUtils.isEmpty(playUrl)) {
                    continue;
                }
                if (config.isGDTAd()) {
                    // isGDTAd() URLs are rewritten with the param's values before sending.
                    url = AdRequestUtil.getGDTVideoUrl(playUrl, param);
                } else {
                    url = playUrl;
                }
                reportVideoState(config, state, map, url, "playUrl");
            }
        }
    }

    /**
     * Sends a play tracking request only for break or finish. p is the constant 200, not a
     * percentage as in conversionAd.
     */
    private static void reportRTBVideoStatus(AdConfig config, int state, HyAdVideoParam param) {
        if (state != AdVideoState.STATE_FINISH_PLAY && state != AdVideoState.STATE_BREAK_PLAY) {
            return;
        }
        TrackReq trackReq = new TrackReq();
        trackReq.ua = AdDeviceUtil.getUA();
        trackReq.o = AdDeviceUtil.isPortrait() ? 2 : 1;
        trackReq.e = config.getE();
        trackReq.env = AdDeviceUtil.getEnv();

        PlayReq playReq = new PlayReq();
        playReq.track = trackReq;
        playReq.p = 200;
        // A null param leaves the sound state, position and first frame fields at their defaults.
        if (param != null) {
            playReq.a = param.getSoundState();
            playReq.d = (int) param.getCurPosition();
            playReq.bf = param.getPlayFirstFrame();
        }
        NS.get(AdTrackService.class).play(playReq).enqueue(new NSCallback<TrackRsp>() {
            @Override
            public void onResponse(NSResponse<TrackRsp> nsResponse) {
                AdLogUtil.i(TAG, "reportRTBVideoStatus onResponse");
            }

            @Override
            public void onError(NSException e) {
                AdLogUtil.i(TAG, "reportRTBVideoStatus onError" + e.getMessage());
            }

            @Override
            public void onCancelled() {
                AdLogUtil.i(TAG, "reportRTBVideoStatus onCancelled");
            }
        });
    }

    /**
     * Asynchronous GET. A reply is parsed according to the config's ad origin, and a null parse
     * result is dropped silently. A non-success code is reported as "code/msg", and a transport
     * error is reported with its raw message; both are tagged with errField.
     */
    private static void reportVideoState(final AdConfig config, final int state, Map<String, String> params, String videoUrl, final String errField) {
        AdHttpManager.sendGet(videoUrl, params, false, new AdHttpSimpleListener() {
            @Override
            public void onSuccess(String url, String response) {
                AdResult adResult = AdJsonUtil.convertResponse(config.getAdOrigin(), response);
                if (adResult == null) {
                    return;
                }

                if (!AdRequestUtil.isSuccessCode(config.getAdOrigin(), adResult.code)) {
                    AdLogUtil.i(TAG, "id = " + config.getId()
                            + "  view id = " + config.getViewid()
                            + " state = " + state);

                    AdManager.reportError(config.getReportLink(), url, adResult.code + "/" + adResult.msg, errField, config.getE());
                }
            }

            @Override
            public void onError(String url, String e) {
                AdManager.reportError(config.getReportLink(), url, e, errField, config.getE());

                AdLogUtil.i(TAG, "id = " + config.getId()
                        + "  view id = " + config.getViewid()
                        + " state = " + state);

            }
        });
    }

    /**
     * True only for 6 (finish) and 5 (break).
     */
    private static boolean isPauseOrFinishVideo(int state) {
        return (state == AdVideoState.STATE_FINISH_PLAY || state == AdVideoState.STATE_BREAK_PLAY);
    }

}
