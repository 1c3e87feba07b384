package com.dallevex.nftv.util;

/**
 * Url building.
 */
public class UriHelper {

    /**
     * Appends a query part ("name=value") to the url, before any fragment: with "?" when the url has no query yet,
     * else with "&".
     */
    public static String append(String url, String query) {
        if (url == null || query == null || query.isEmpty()) {
            return url;
        }
        int hash = url.indexOf('#');
        String base = hash >= 0 ? url.substring(0, hash) : url;
        String fragment = hash >= 0 ? url.substring(hash) : "";
        String separator = base.indexOf('?') < 0 ? "?" : (base.endsWith("?") || base.endsWith("&") ? "" : "&");
        return base + separator + query + fragment;
    }
}
