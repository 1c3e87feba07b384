package com.dallevex.adbusiness.toolbox;

/**
 * The progress points reported for each anchor's ad video.
 */
class AdAnchorConversionManager {

    private static final AdAnchorConversionState STATE = new AdAnchorConversionState();

    static int updateState(String anchorId, int progress, long curPosition) {
        return STATE.update(anchorId, progress, curPosition);
    }
}
