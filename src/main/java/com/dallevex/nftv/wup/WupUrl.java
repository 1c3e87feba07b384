/*
 * Picks the hosts and base URL for WUP traffic from two switches: whether the device is a vehicle,
 * and whether ArkValue reports a test environment. Non-vehicle devices build the URL from a fixed
 * host. Vehicle devices resolve an IP synchronously through HyNSHelper and fall back to
 * DEFAULT_URL when none comes back.
 */
package com.dallevex.nftv.wup;

import com.duowan.ark.ArkValue;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.device.DeviceUtil;
import com.dallevex.nftv.wup.ns.HyNSHelper;
import com.hyex.collections.ArrayEx;

/**
 * 访问wup的服务列表。
 */
public final class WupUrl {

    private static final String DEFAULT_DEBUG_PORT = ":80";
    private static final String DEFAULT_HOST_PORT_DEBUG = "test-ws.example" + DEFAULT_DEBUG_PORT;
    private static final String DEFAULT_HOST_DEBUG = "test-ws.example";
    private static final String DEFAULT_HOST_RELEASE = "short-link.example";
    private static final String DEFAULT_HOST_LONG_LINK = "long-link.example";
    private static final String DEFAULT_URL_DEBUG = "http://test-websocket.example:8084";
    private static final String DEFAULT_URL_RELEASE = "https://wup.example";
    /**
     * This is fixed when the class loads, so a later change to the test flag leaves it alone,
     * while getUrl and getHost re-check the flag on every call.
     */
    public static final String DEFAULT_URL = ArkValue.isTestEnv() ? DEFAULT_URL_DEBUG : DEFAULT_URL_RELEASE;

    private static final String PREFIX_HTTP = "http://";
    private static final String PREFIX_HTTPS = "https://";




    private WupUrl() {
    }

    public static String getUrl() {

        if (DeviceUtil.isNotVehicle()) {
            return (ArkValue.isTestEnv() ? PREFIX_HTTP : PREFIX_HTTPS) + getHost();
        }

        //获取ip 列表
        String[] ipQueue = HyNSHelper.getIpsSync("cdn.wup.example", 0L);
        // An empty result falls back to DEFAULT_URL, which uses https in release, unlike the
        // plain-http IP URL built below.
        if (FP.empty(ipQueue)) {
            KLog.debug("WupUrl", "ipQueue is empty");
            return DEFAULT_URL;
        }
        // Only the first resolved IP is used. The port is added by hand, :8084 in test and :80
        // otherwise.
        final String ip = ArrayEx.get(ipQueue, 0, "");
        final String port = ArkValue.isTestEnv() ? ":8084" : ":80";
        return PREFIX_HTTP + ip + port;
    }

    public static String getHost() {

        return ArkValue.isTestEnv() ? DEFAULT_HOST_PORT_DEBUG : DEFAULT_HOST_RELEASE;
    }

    public static String getLongLinkHost() {
        if(DeviceUtil.isNotVehicle()){
            if (ArkValue.isTestEnv()) {
                // Unlike getHost, the test long-link host has no port attached.
                return DEFAULT_HOST_DEBUG;
            } else {
                return DEFAULT_HOST_LONG_LINK;
            }
        }else {
            return "cdn-ws.example";
        }
    }

    public static String getShortLinkDomain() {

        if(DeviceUtil.isNotVehicle()){
            return getHost();
        }else {
            return "cdn.wup.example";
        }
    }

    public static String getDebugHost() {
        return DEFAULT_HOST_PORT_DEBUG;
    }

}
