package com.dallevex.adbusiness;

/**
 * One event of an anchor's ad order in a live room: where the stream was when the order arrived,
 * was shown, clicked or watched.
 */
public class HyAdAnchorOrderParam {
    private int type;
    private int pushTimes;
    private boolean horizontal;
    private String monitorId;
    private long targetPts;
    private long currentPts;
    private String line;
    private String addrUrl;
    private int rate;
    private long uid;
    private long curPosition;
    private long duration;

    public int getType() {
        return type;
    }

    public int getPushTimes() {
        return pushTimes;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public long getTargetPts() {
        return targetPts;
    }

    public long getCurrentPts() {
        return currentPts;
    }

    public String getLine() {
        return line;
    }

    public String getAddrUrl() {
        return addrUrl;
    }

    public int getRate() {
        return rate;
    }

    public long getUid() {
        return uid;
    }

    public long getCurPosition() {
        return curPosition;
    }

    public long getDuration() {
        return duration;
    }
}
