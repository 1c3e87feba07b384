package com.dallevex.adbusiness.toolbox;

import android.text.TextUtils;

import com.dallevex.adbusiness.http.AdHttpManager;
import com.dallevex.adbusiness.http.AdHttpSimpleListener;
import com.dallevex.adbusiness.http.AdRequestUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversions of a download ad: download started, finished, app installed. Each goes to the
 * ad's conversion monitors, with the event and the click id that the network gave at the click.
 */
class AdDownLoadManager {

    private static final String TAG = "AdDownLoadManager";
    private static final Map<String, String> sClickIds = new HashMap<>();

    static synchronized void cacheClickId(String uuid, String clickId) {
        if (!TextUtils.isEmpty(uuid)) {
            sClickIds.put(uuid, clickId);
        }
    }

    private static synchronized String clickId(String uuid) {
        String clickId = uuid == null ? null : sClickIds.get(uuid);
        return clickId == null ? "" : clickId;
    }

    static void startDownLoad(String adConfig, int downloadType) {
        report(adConfig, AdDownLoadState.STATE_START_DOWNLOAD, downloadType);
    }

    static void completeDownLoad(String adConfig, int downloadType) {
        report(adConfig, AdDownLoadState.STATE_FINISH_DOWNLOAD, downloadType);
    }

    static void completeInstallApk(String adConfig, int downloadType) {
        report(adConfig, AdDownLoadState.STATE_FINISH_INSTALL, downloadType);
    }

    private static void report(String adConfig, int state, int downloadType) {
        final AdConfig config = AdJsonUtil.translateAdConfig(adConfig);
        if (config == null || config.isDefAdType()) {
            return;
        }
        List<String> urls = AdRequestUtil.getFixedThirdUrl(config.getConversionUrl());
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            String fixed = url.replace("__ACTION_ID__", String.valueOf(state))
                    .replace("__CLICK_ID__", clickId(config.getUuid()))
                    .replace("__DOWNLOAD_TYPE__", String.valueOf(downloadType));
            AdHttpManager.sendGet(fixed, null, false, new AdHttpSimpleListener() {
                @Override
                public void onError(String url, String message) {
                    AdManager.reportError(config.getReportLink(), url, message, "conversionUrl", config.getE());
                }
            });
        }
    }
}
