/*
 * Base class that gives every VideoLoadStat hook an empty body or fixed default result, so
 * subclasses override only the hooks they use. onRenderStart is the one interface method not
 * implemented, which keeps the class abstract and forces each subclass to supply it.
 */
package com.dallevex.nftv.report.api.monitor;

import com.dallevex.nftv.report.api.provider.IStreamFieldProvider;

public abstract class MonitorVideoLoadStatAdapter implements IMonitorCenter.VideoLoadStat {
    @Override
    public void cancel() {
        // no op
    }

    /**
     * Both flag getters return false and getStatus returns 0 regardless of any earlier calls.
     */
    @Override
    public boolean getFromFragment() {
        return false;
    }

    @Override
    public boolean getFromList() {
        return false;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public void onFlvMetric(String type, long value) {
        // no op
    }

    @Override
    public void onGetLivingInfoBegin(long time, int lineIndex, boolean isP2P) {
        // no op
    }

    @Override
    public void onGetLivingInfoEnd(long time, int lineIndex, boolean isP2P) {
        // no op
    }

    @Override
    public void onPullStreamStart() {
        // no op
    }

    @Override
    public void onStreamLineSelect(int lastLineIndex, int curLineIndex) {
        // no op
    }

    @Override
    public void onUiBegin(boolean fromList, String ref, String cref, int lineIndex) {
        // no op
    }

    @Override
    public void onUiEnd(boolean cancel) {
        // no op
    }

    @Override
    public void onVideoJoinChannel() {
        // no op
    }

    @Override
    public void onVideoStreamArrive(boolean isFirst, int width, int height, boolean isP2P) {
        // no op
    }

    @Override
    public void onVideoStreamStart() {
        // no op
    }

    @Override
    public void p2pToFlv() {
        // no op
    }

    @Override
    public void setAddr(String url) {
        // no op
    }

    /**
     * Discards the flag, so getFromList still returns false unless a subclass overrides both.
     */
    @Override
    public void setFromList(boolean fromList) {
        // no op
    }

    /**
     * The provider is dropped; a subclass that needs stream fields must override this and keep it.
     */
    @Override
    public void setStreamFieldProvider(IStreamFieldProvider streamFieldProvider) {
        // no op
    }
}
