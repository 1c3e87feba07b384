// Part of the statistics SDK stand-in (see LiveStaticsicsSdk): the settings given at init.
package com.dallevex.statistics.core;

public class StatisticsOption {
    private final String mAppId;
    private final String mChannel;
    private final String mVersion;
    private final String mProduct;
    private final String mDevice;
    private final String mUrl;
    private String mVersionCode;
    private boolean mEncrypted;

    public StatisticsOption(String appId, String channel, String version, String product, String device) {
        this(appId, channel, version, product, device, null);
    }

    public StatisticsOption(String appId, String channel, String version, String product, String device, String url) {
        mAppId = appId;
        mChannel = channel;
        mVersion = version;
        mProduct = product;
        mDevice = device;
        mUrl = url;
    }

    public void setViersionCode(String versionCode) {
        mVersionCode = versionCode;
    }

    public void setEncrypted(boolean encrypted) {
        mEncrypted = encrypted;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        return "{appId=" + mAppId + ", channel=" + mChannel + ", version=" + mVersion + "/" + mVersionCode
                + ", product=" + mProduct + ", device=" + mDevice + ", url=" + mUrl + ", encrypted=" + mEncrypted + "}";
    }
}
