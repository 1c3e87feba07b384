package com.dallevex.nftv.report.api.provider;

/**
 * Every getter gives a neutral value (0, false); subclasses override the fields they know.
 */
public abstract class LiveFieldProviderAdapter implements ILiveFieldProvider {
    @Override
    public long getLiveId() {
        return 0;
    }

    @Override
    public long getPresenterUid() {
        return 0;
    }

    @Override
    public long getSid() {
        return 0;
    }

    @Override
    public long getSubSid() {
        return 0;
    }

    @Override
    public long getAsid() {
        return 0;
    }

    @Override
    public int getGameId() {
        return 0;
    }

    @Override
    public long getOnlineCount() {
        return 0;
    }

    @Override
    public boolean isLiving() {
        return false;
    }
}
