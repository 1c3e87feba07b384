package com.dallevex.nftv.util.downloadservice.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the failures of each download address: a failed download is started again at most
 * MAX_RETRY times, until it completes, pauses or is cancelled (which clears its record).
 */
public class DownloadErrorHelper {

    private static final int MAX_RETRY = 3;
    private static final Map<String, Integer> sFailures = new HashMap<>();

    /** Records one more failure; true while the address may still be tried again. */
    public static synchronized boolean isRetry(String url) {
        Integer failures = sFailures.get(url);
        int count = failures == null ? 1 : failures + 1;
        sFailures.put(url, count);
        return count <= MAX_RETRY;
    }

    public static synchronized void removeRecord(String url) {
        sFailures.remove(url);
    }
}
