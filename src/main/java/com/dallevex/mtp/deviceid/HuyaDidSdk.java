package com.dallevex.mtp.deviceid;

/**
 * Device identifiers for advertising. The OAID (the advertising id that phone makers' system
 * services hand out) needs such a service; this build links none, so there is no OAID and callers
 * fall back to their other ids.
 */
public final class HuyaDidSdk {

    private static final HuyaDidSdk INSTANCE = new HuyaDidSdk();

    private HuyaDidSdk() {
    }

    public static HuyaDidSdk getInstance() {
        return INSTANCE;
    }

    /** The OAID, null when the device has no service that gives one. */
    public String getOaid() {
        return null;
    }
}
