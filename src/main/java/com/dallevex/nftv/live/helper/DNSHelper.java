package com.dallevex.nftv.live.helper;

import com.duowan.ark.util.KLog;
import com.dallevex.httpdns.dns.HttpDnsConst;
import com.dallevex.nftv.wup.ns.HyNSHelper;

import java.util.Arrays;

/**
 * Resolves the service hosts through the name service once the app has started, so that later
 * requests find their addresses ready.
 */
public class DNSHelper {
    private static final String TAG = "DNSHelper";

    public static void syncIp() {
        for (String host : new String[]{HttpDnsConst.WUP_HOST, HttpDnsConst.CDN_WUP_HOST}) {
            String[] ips = HyNSHelper.getIpsSync(host, 0);
            KLog.info(TAG, "syncIp %s -> %s", host, ips == null ? "[]" : Arrays.toString(ips));
        }
    }
}
