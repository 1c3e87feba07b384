// Stand-in for the device fingerprint security SDK (com.dallevex.security.DeviceFingerprintSDK). It
// computes no fingerprint: the device id it gives is a random id made once per process.
package com.dallevex.security;

import java.util.UUID;

public class DeviceFingerprintSDK {
    private static final DeviceFingerprintSDK sInstance = new DeviceFingerprintSDK();
    private final String mSdid = UUID.randomUUID().toString().replace("-", "");

    public static DeviceFingerprintSDK getInstance() {
        return sInstance;
    }

    public String getSDID() {
        return mSdid;
    }
}
