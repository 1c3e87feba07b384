package com.dallevex.nftv.report.api.provider;

/**
 * Every getter gives a neutral value ("", 0, false); subclasses override the fields they know.
 */
public abstract class StreamFieldProviderAdapter implements IStreamFieldProvider {
    @Override
    public String getStreamName() {
        return "";
    }

    @Override
    public boolean isP2pToFlv() {
        return false;
    }

    @Override
    public String getCdnType() {
        return "";
    }

    @Override
    public boolean isHardDecode() {
        return false;
    }

    @Override
    public int getCdnBrand() {
        return 0;
    }

    @Override
    public int getIPSourceType() {
        return 0;
    }

    @Override
    public boolean isH265() {
        return false;
    }

    @Override
    public String getBitrateTitle() {
        return "";
    }

    @Override
    public String getRealUrl() {
        return "";
    }

    @Override
    public String getFreeSimCardTypeForCollector() {
        return "";
    }

    @Override
    public boolean isSupportP2P() {
        return false;
    }

    @Override
    public boolean isSupportFlvHD(long liveId, int presenterUid, int userId) {
        return false;
    }
}
