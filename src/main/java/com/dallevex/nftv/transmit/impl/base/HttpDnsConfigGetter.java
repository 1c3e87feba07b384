package com.dallevex.nftv.transmit.impl.base;

import com.dallevex.nftv.ops.api.DynamicConfigInterface;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.oak.componentkit.service.ServiceCenter;

/**
 * The HTTP DNS switches of the dynamic config.
 */
public class HttpDnsConfigGetter {

    private static final HttpDnsConfigGetter sInstance = new HttpDnsConfigGetter();

    public static HttpDnsConfigGetter getInstance() {
        return sInstance;
    }

    public boolean useConsistenHash() {
        return ServiceCenter.getService(IDynamicConfigModule.class)
                .getBoolean(DynamicConfigInterface.KEY_USE_CONSISTEN_HASH, false);
    }

    public boolean cdnLineUseLocalDns() {
        return ServiceCenter.getService(IDynamicConfigModule.class)
                .getBoolean(DynamicConfigInterface.KEY_CDNLINE_USE_LOCAL_DNS, false);
    }
}
