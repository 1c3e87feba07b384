package com.dallevex.adbusiness.toolbox;

import android.text.TextUtils;

import com.dallevex.adbusiness.IHyAdQueryLandingUrlCallback;

/**
 * Answers where a click on an ad would lead: its landing page, else its click address; "" when
 * it has neither (the ad has no detail page).
 */
class AdQueryLandingUrlUtil {

    static void queryLandingUrl(String adConfig, IHyAdQueryLandingUrlCallback callback) {
        if (callback == null) {
            return;
        }
        AdConfig config = AdJsonUtil.translateAdConfig(adConfig);
        String url = config == null ? null : config.getLandingUrl();
        if (TextUtils.isEmpty(url) && config != null) {
            url = config.getDestUrl();
        }
        callback.result(url == null ? "" : url);
    }
}
