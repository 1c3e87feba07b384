package com.dallevex.adbusiness.toolbox;

import java.util.HashMap;
import java.util.Map;

/**
 * The points of a video's progress that are reported once each: 25, 50, 75 and 100 percent.
 * A position before the last one seen (the video started again) reports them anew.
 */
public class AdAnchorConversionState {

    private static final int[] POINTS = {25, 50, 75, 100};
    private static final int NONE = -1;

    private final Map<String, Integer> mReported = new HashMap<>();
    private final Map<String, Long> mPositions = new HashMap<>();

    public static boolean isValidProgress(int progress) {
        for (int point : POINTS) {
            if (point == progress) {
                return true;
            }
        }
        return false;
    }

    /** The highest point that this progress passed and that was not reported for the id yet, else -1. */
    public synchronized int update(String id, int progress, long curPosition) {
        Long last = mPositions.put(id, curPosition);
        if (last != null && curPosition < last) {
            mReported.remove(id);
        }
        Integer reported = mReported.get(id);
        int next = NONE;
        for (int point : POINTS) {
            if (progress >= point && (reported == null || point > reported)) {
                next = point;
            }
        }
        if (next != NONE) {
            mReported.put(id, next);
        }
        return next;
    }
}
