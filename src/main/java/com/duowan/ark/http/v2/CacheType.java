package com.duowan.ark.http.v2;

/**
 * How a function combines the network and its cached answer.
 */
public enum CacheType {
    /**
     * Network only; the answer is still cached for later reads.
     */
    NetOnly,
    /**
     * Network; when it fails, the cached answer (if not expired) is given with fromCache = true.
     */
    NetFirst,
    /**
     * A fresh cached answer if there is one, else the network (falling back to a stale one).
     */
    CacheFirst
}
