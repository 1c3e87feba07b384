package com.dallevex.adbusiness.toolbox.video;

import com.dallevex.adbusiness.toolbox.AdAnchorConversionState;

/**
 * The progress points reported for each ad's video.
 */
class AdConversionCacheManager {

    private static final AdAnchorConversionState STATE = new AdAnchorConversionState();

    static int updateState(String adId, int progress, long curPosition) {
        return STATE.update(adId, progress, curPosition);
    }
}
