/*
 * Holds the live state of one room on top of the ticket fields inherited from LiveTicket: the
 * begin-live and stream-setting notices, an arrival flag, a show mode and a not-living message.
 * These extra values are plain fields, not bindable properties like the inherited ones. copyFrom
 * and reset extend the base versions, so a whole LiveInfo can be cloned or cleared in one call.
 */
package com.dallevex.nftv.player.live.impl.liveinfo.data;

import com.duowan.HUYA.BeginLiveNotice;
import com.duowan.HUYA.StreamSettingNotice;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfo;

/**
 *
 * The definition of live info. contains live info, media stream info ,source info.
 */
public class LiveInfo extends LiveTicket implements ILiveInfo {

    private long mAsid;

    private BeginLiveNotice mBeginLiveNotice = null;

    private StreamSettingNotice mStreamSettingNotice = null;

    private String mSubChannelName;

    /**
     * Stays false until setIsLiveInfoArrived is called, and reset sets it back to false.
     */
    private boolean mIsLiveInfoArrived = false;

    @Override
    public BeginLiveNotice getTNotice() {
        return mBeginLiveNotice;
    }

    @Override
    public void setTNotice(BeginLiveNotice notice) {
        mBeginLiveNotice = notice;
    }

    @Override
    public StreamSettingNotice getTStreamSettingNotice() {
        return mStreamSettingNotice;
    }

    @Override
    public void setTStreamSettingNotice(StreamSettingNotice notice) {
        mStreamSettingNotice = notice;
    }

    @Override
    public boolean isLiveInfoArrived() {
        return mIsLiveInfoArrived;
    }

    public void setIsLiveInfoArrived(boolean isLiveInfoArrived) {
        mIsLiveInfoArrived = isLiveInfoArrived;
    }

    /**
     * copyFrom does not copy the show mode or the not-living message, and reset does not clear
     * them, so both keep their values through either call.
     */
    private int mShowMode = 0;

    private String mNoLivingMessage = "";

    @Override
    public void setShowMode(int showMode) {
        mShowMode = showMode;
    }

    @Override
    public int getShowMode() {
        return mShowMode;
    }

    @Override
    public void setNoLivingMessage(String message) {
        mNoLivingMessage = message;
    }

    @Override
    public String getNotLivingMessage() {
        return mNoLivingMessage;
    }

    @Override
    public void copyFrom(LiveTicket source) {
        // Base fields are copied first. The extra fields are copied only when the source is itself
        // a LiveInfo, so a plain LiveTicket source leaves them unchanged. The notice objects are
        // shared by reference, not cloned.
        super.copyFrom(source);
        if (source instanceof LiveInfo) {
            mAsid = ((LiveInfo) source).mAsid;
            mBeginLiveNotice = ((LiveInfo) source).mBeginLiveNotice;
            mStreamSettingNotice = ((LiveInfo) source).mStreamSettingNotice;
            mSubChannelName = ((LiveInfo) source).mSubChannelName;
            mIsLiveInfoArrived = ((LiveInfo) source).mIsLiveInfoArrived;
        }
    }

    @Override
    public void reset() {
        super.reset();
        mAsid = 0;
        mBeginLiveNotice = null;
        mStreamSettingNotice = null;
        mSubChannelName = null;
        mIsLiveInfoArrived = false;
    }
}
