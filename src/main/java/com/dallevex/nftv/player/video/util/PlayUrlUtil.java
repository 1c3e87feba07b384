package com.dallevex.nftv.player.video.util;

import com.dallevex.nftv.player.video.KUrl;

/**
 * Comparisons of play sources.
 */
public class PlayUrlUtil {

    /** Both null, or the same address (KUrl.equals compares the real URL). */
    public static boolean isKUrlEquals(KUrl a, KUrl b) {
        return a == null ? b == null : a.equals(b);
    }
}
