/*
 * Holds shared constants: a key prefix, three type tags, two host names, and four negative codes,
 * each named for one exception kind.
 */
package com.dallevex.httpdns.dns;

public class HttpDnsConst {
    public static final String KEY_SYNC_PREFIX = "Sync_";
    public static final String TYPE_SYNC_WAIT = "type_sync_wait";
    public static final String TYPE_NET = "type_net";
    public static final String TYPE_CACHE = "type_cache";

    public static final String WUP_HOST = "wup.videoapp.example";
    public static final String CDN_WUP_HOST = "cdn.wup.videoapp.example";

    /**
     * The four codes run from -1 to -4, so each exception kind gets its own value.
     */
    public static final int SOCKET_TIMEOUT_EXCEPTION_CODE = -1;
    public static final int CONNECT_TIMEOUT_EXCEPTION_CODE = -2;
    public static final int MALFORMED_URL_EXCEPTION_CODE = -3;
    public static final int IO_EXCEPTION_CODE = -4;
}
