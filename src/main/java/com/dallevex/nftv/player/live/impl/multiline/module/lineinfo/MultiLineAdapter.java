/*
 * Selects and switches live-stream lines (an HY line plus CDN lines) and their bitrates for the
 * player, with most public entry points posting their work to one dedicated handler thread so
 * switches run in order. Stream info arrives from a stream list or from living info and is pushed
 * into MultiLineData. preSwitchLine then either lets AutoSwitcher pick a line by the CDN policy
 * level or retries the current line. realSwitchLineTo checks pause, network, channel and callback
 * gates before dispatching to the HY path or the CDN path. A CDN switch may first fetch a media
 * token asynchronously, merge it into the line's current token and re-check that the target is
 * still current. Player status callbacks go through RetryPolicy, which can re-switch, fall back
 * from P2P to FLV, or give up. init must run before anything that touches mMultiLineData or
 * mSwitcher.
 */
package com.dallevex.nftv.player.live.impl.multiline.module.lineinfo;

import android.net.Uri;
import android.os.Handler;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.player.live.api.StreamConfigHelper;
import com.dallevex.nftv.player.live.api.line.ABSLine;
import com.dallevex.nftv.player.live.api.line.MultiBitrateInfo;
import com.dallevex.nftv.player.live.api.listener.IMultiLineCallback;
import com.dallevex.nftv.player.live.api.model.CurrentLiveInfo;
import com.dallevex.nftv.player.live.api.model.LiveStreamInfo;
import com.dallevex.nftv.player.live.api.model.MultiLineEvent;
import com.dallevex.nftv.player.live.api.multiline.MultiLineConstant;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.player.live.impl.P2PMonitor;
import com.dallevex.nftv.player.live.impl.config.ProxyConfig;
import com.dallevex.nftv.player.live.impl.multiline.data.CDNLineData;
import com.dallevex.nftv.player.live.impl.multiline.data.MultiLineData;
import com.dallevex.nftv.report.api.monitor.IMonitorCenter;
import com.dallevex.nftv.report.api.videoquality.IVideoQualityReport;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.sdk.api.HYConstant;
import com.hyex.collections.ListEx;
import com.hyex.collections.MapEx;
import com.hyex.collections.SetEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiLineAdapter {
    private static final String TAG = "[KWMultiLineModule]LISTENER";
    /**
     * Scheduled 5000 ms after a switch is refused for lack of network; when handled it broadcasts
     * OnNetworkUnAvailableSwitchLine. realSwitchLineTo removes it first, so only the latest
     * refusal's timer is pending.
     */
    private static final int MSG_ON_NETWORK_UNAVAILABLE_SWITCH_LINE = 1002;
    /**
     * Periodic CDN token refresh while playing over P2P, rescheduled every 900000 ms (15 minutes)
     * until stopUpdateP2PToken removes it.
     */
    private static final int MSG_ON_GET_CDN_TOKEN = 1003;

    private AutoSwitcher mSwitcher = null;
    private IMultiLineCallback mCallback;
    private LiveStreamInfo mLiveStreamInfo;
    /**
     * Volatile because reset writes it on the caller's thread while handler-thread code reads it.
     * It is false from reset until stream info with lines arrives, and status notifications and
     * P2P/FLV switches are ignored while it is false.
     */
    private volatile boolean mLiveBegin = true;
    /**
     * When true, every CDN switch queries a fresh media token. When false, an automatic switch to
     * a non-audio line reuses the line's own FLV anti-code. switchCDNLine sets it back to true
     * after each attempt.
     */
    private boolean mNeedValidateCdnMediaToken = true;
    /**
     * When true, the next living-info update forces preSwitchLine. It is set true whenever a
     * switch is refused, fails or a retry action fires. It is cleared only after list-based setup,
     * so the living info that follows switches only if the lines really changed.
     */
    private boolean mNeedSwitchWhenLivingInfoArrived = true;
    /**
     * Every posted runnable and both message codes run on this one thread in posting order.
     * Returning true marks the message as consumed.
     */
    private Handler mHandler = KHandlerThread.newThreadHandler("MULTILIEN", msg -> {
        if (msg.what == MSG_ON_NETWORK_UNAVAILABLE_SWITCH_LINE) {
            ArkUtils.send(new MultiLineEvent.OnNetworkUnAvailableSwitchLine());
        } else if (msg.what == MSG_ON_GET_CDN_TOKEN) {
            getCdnTokenToP2p();
        }

        return true;
    });
    private MultiLineData mMultiLineData;

    /**
     * Creates the line data and the switcher that share it. Config init is queued on the handler
     * thread, and the adapter registers for ArkUtils events.
     */
    public void init() {
        KLog.info(TAG, "init");
        mMultiLineData = new MultiLineData();
        mSwitcher = new AutoSwitcher(mMultiLineData, this);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MultiLineConfig.getInstance().init();
            }
        });
        ArkUtils.register(this);
    }

    public void unInit() {
        // Drops every pending post and timer, including the network broadcast and token refresh,
        // before queuing config uninit. mMultiLineData.unInit runs at once on the caller's thread,
        // not in the queue.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(() -> {
            MultiLineConfig.getInstance().unInit();
        });
        mMultiLineData.unInit();
        ArkUtils.unregister(this);
    }

    public void setCallback(IMultiLineCallback callback) {
        mCallback = callback;
    }

    /**
     * Pending handler work is dropped first. Clearing the data and re-applying the begin notice
     * with null info are queued, so they set policy level 0 and compatible flag 0. The flags and
     * the RetryPolicy and SwitchTransaction singletons are reset synchronously on the caller's
     * thread.
     */
    public void reset() {
        KLog.info(TAG, "reset");
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(() -> {
            clearMultiLineData();
            mLiveStreamInfo = null;
            setBeginLiveNotice();
            MultiLineConfig.getInstance().reset();
        });

        mNeedValidateCdnMediaToken = true;
        mNeedSwitchWhenLivingInfoArrived = true;
        // Status notifications are ignored from here until new line info arrives.
        mLiveBegin = false;
        RetryPolicy.getInstance().reset();
        SwitchTransaction.getInstance().reset();
    }

    protected void clearMultiLineData() {
        mMultiLineData.clearData();
    }

    public boolean hasValidLine() {
        return mMultiLineData.hasValidLine();
    }

    /**
     * The info is stored on the handler thread, and the source decides the path. preSwitchLine
     * calls this with null and false to clear the line state when no line is valid.
     */
    public void setMultiLiveInfo(LiveStreamInfo liveInfo, boolean isFromStreamInfoList) {
        mHandler.post(() -> {
            KLog.info(TAG, "setMultiLiveInfo fromList=%b", isFromStreamInfoList);
            mLiveStreamInfo = liveInfo;

            if (isFromStreamInfoList) {
                setMultiStreamInfoFromList();
            } else {
                setMultiStreamInfoFromLivingInfo();
            }
        });
    }

    private void setMultiStreamInfoFromLivingInfo() {
        // After a list-based setup (mNeedSwitchWhenLivingInfoArrived false) this becomes true, so
        // any switch triggered by the living info queries a fresh token. Otherwise it becomes
        // false and automatic CDN switches reuse the line's anti-code.
        mNeedValidateCdnMediaToken = !mNeedSwitchWhenLivingInfoArrived;
        updateStreamSetting();
        // Runs before the empty check, so config and line data are refreshed even for null or
        // line-less info.
        setBeginLiveNotice();
        if (mLiveStreamInfo == null || FP.empty(mLiveStreamInfo.getMultiLineList())) {
            KLog.info(TAG, "onLiveInfoArrived notice=null");
            return;
        }

        mLiveBegin = true;
        KLog.info(TAG, "setMultiStreamInfoFromLivingInfo pid=%d, needSwitch=%b", mLiveStreamInfo.getPresenterUid(), mNeedSwitchWhenLivingInfoArrived);
        // Switches when a switch is armed, when the current index is no longer among the lines, or
        // when P2P support changed. In any other case only the line info is updated.
        if (mNeedSwitchWhenLivingInfoArrived) {
            preSwitchLine();
        } else if (!isCurrentIndexInList()) {
            KLog.info(TAG, "setMultiStreamInfoFromLivingInfo livingInfo changed after setStreamInfoList, switch line");
            preSwitchLine();
        } else if (mMultiLineData.isSupportP2PModeChanged()) {
            KLog.info(TAG, "setMultiStreamInfoFromLivingInfo P2PModeChanged, switch line");
            preSwitchLine();
        } else {
            KLog.info(TAG, "setMultiStreamInfoFromLivingInfo livingInfo not changed just update line info");
        }

        // Re-armed unconditionally, so only the living info right after a list setup can skip the
        // forced switch.
        mNeedSwitchWhenLivingInfoArrived = true;
    }

    private void setMultiStreamInfoFromList() {
        if (mLiveStreamInfo == null || FP.empty(mLiveStreamInfo.getMultiLineList())) {
            return;
        }
        // The player is created before the lines are stored and switched.
        ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().createPlayer(0L);
        // List info is fresh, so automatic CDN switches may use the line's own anti-code without a
        // token query.
        mNeedValidateCdnMediaToken = false;
        if (mLiveStreamInfo.getStreamSettingInfo() != null) {
            MultiLineConfig.getInstance().setOriginalBitrate(mLiveStreamInfo.getStreamSettingInfo().getBitRate());
        }
        mMultiLineData.setMultiLineInfo(mLiveStreamInfo, true);
        KLog.info(TAG, "setMultiStreamInfoFromList");
        mLiveBegin = true;
        // Lets the living info that follows avoid a second switch. preSwitchLine(false) switches
        // without stopping the current player.
        mNeedSwitchWhenLivingInfoArrived = false;
        preSwitchLine(false);
    }

    public MultiLineEvent.MultiLineInfo getMultiLineInfo() {
        // Builds a snapshot of the lines, the current index and the current bitrate.
        // notifySwitchStream broadcasts this snapshot after every finished switch.
        return new MultiLineEvent.MultiLineInfo(mMultiLineData.getLines(), getCurrentLineIndex(), getCurrentBitrate());
    }

    void notifySwitchStream() {
        ArkUtils.send(getMultiLineInfo());
    }


    public void leaveMedia() {
        mHandler.post(() -> stopPlay(true));
    }

    /**
     * With needStop false the player keeps running, but the P2P token refresh is still cancelled
     * and P2PMonitor is still told the media was left.
     */
    private void stopPlay(boolean needStop) {
        if (needStop) {
            ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().stopPlay(0L);
        }
        stopUpdateP2PToken();
        P2PMonitor.getInstance().onLeaveMedia();
    }

    /**
     * Re-plays the recorded line and bitrate as an automatic switch. If either is invalid,
     * preSwitchLine picks a line by strategy instead.
     */
    public void reSwitchLine() {
        KLog.info(TAG, "reSwitchLine");
        mHandler.post(() -> {
            int lineIndex = getCurrentLineIndex();
            int bitrate = getCurrentBitrate();
            if (lineIndex != MultiLineConstant.INVALIDLINE && bitrate != MultiLineConstant.INVALIDBITRATE) {
                KLog.info(TAG, "switchToCurrentLine lineIndex=%d, bitrate=%d", lineIndex, bitrate);
                realSwitchLineTo(lineIndex, bitrate, true);
            } else {
                preSwitchLine();
            }
        });
    }

    /**
     * On an HEVC line the requested bitrate is mapped through the switcher's HEVC lookup on the
     * first entry with an equal bitrate. With no equal entry the bitrate passes through unchanged.
     * An unknown line forces INVALIDBITRATE, so preSwitchLine chooses instead.
     */
    public void switchLineTo(int lineIndex, int bitrate, boolean isAuto) {
        mHandler.post(() -> {
            int realBitrate = bitrate;
            ABSLine line = mMultiLineData.getLine(lineIndex);
            if (line == null) {
                realBitrate = MultiLineConstant.INVALIDBITRATE;
            } else {
                if (line.getLineData().isSupportHEVC()) {
                    for (MultiBitrateInfo bitrateInfo : line.getLineData().getBitrateInfoList()) {
                        if (bitrateInfo.getBitrate() == realBitrate) {
                            int hevcBitrate = mSwitcher.findBitrateByHevc(line.getLineData().isSupportHEVC(), bitrateInfo);
                            KLog.info(TAG, "switchLineTo lineIndex=%d, bitrate=%d, findHevcBitrate=%d", lineIndex, realBitrate, hevcBitrate);
                            realBitrate = hevcBitrate;
                            break;
                        }
                    }
                }
            }

            if (lineIndex == MultiLineConstant.INVALIDLINE || realBitrate == MultiLineConstant.INVALIDBITRATE) {
                preSwitchLine();
            } else {
                realSwitchLineTo(lineIndex, realBitrate, isAuto);
            }

        });
    }

    /**
     * Returns false for an unknown line or while paused, without scheduling anything. When the
     * network is down it also schedules the delayed broadcast before returning false.
     */
    private boolean shouldSwitchLine(int lineIndex) {
        ABSLine line = getLine(lineIndex);
        if (line == null) {
            return false;
        }
        if (MultiLineConfig.getInstance().isPausePlay()) {
            KLog.info(TAG, "isPausePlay=true");
            return false;
        }
        boolean shouldSwitch = true;
        if (!PUtil.isNetworkAvailable()) {
            KLog.info(TAG, "isNetworkAvailable false");
            shouldSwitch = false;
            mHandler.sendEmptyMessageDelayed(MSG_ON_NETWORK_UNAVAILABLE_SWITCH_LINE, 5000);
        }
        KLog.info(TAG, "shouldSwitchLine shouldSwitch=%b", shouldSwitch);
        return shouldSwitch;
    }

    protected boolean preSwitchLine() {
        return preSwitchLine(true);
    }

    /**
     * With a valid line, an index missing from the list sends the choice to AutoSwitcher by CDN
     * policy level. Otherwise the current line is replayed, but only if RetryPolicy still allows a
     * retry for that index. With no valid line, a switch is armed and a clear of the line info is
     * queued. Returns whether a valid line existed.
     */
    private boolean preSwitchLine(boolean needStop) {
        boolean hasValidLine = mMultiLineData.hasValidLine();
        KLog.info(TAG, "preSwitchLine hasValidLine=%b, stopPlayer=%b", hasValidLine, needStop);
        if (hasValidLine) {
            if (!isCurrentIndexInList()) {
                int cdnPolicyType = MultiLineConfig.getInstance().getCdnPolicyLevel();
                KLog.info(TAG, "autoSwitchByStrategy cdnPolicyType=%d", cdnPolicyType);
                mSwitcher.autoSwitchByStrategy(cdnPolicyType, needStop);
            } else {
                int lineIndex = getCurrentLineIndex();
                int bitrate = getCurrentBitrate();
                boolean shouldRetry = RetryPolicy.getInstance().retry(lineIndex);
                if (shouldRetry) {
                    KLog.info(TAG, "switchToCurrentLine lineIndex=%d, bitrate=%d", lineIndex, bitrate);
                    realSwitchLineTo(lineIndex, bitrate, true, needStop);
                }
            }
        } else {
            KLog.info(TAG, "switchLineFailed");
            mNeedSwitchWhenLivingInfoArrived = true;
            // Queued, so it runs after the current handler task and goes through the living-info
            // path with null info.
            setMultiLiveInfo(null, false);
        }
        return hasValidLine;
    }

    protected void realSwitchLineTo(int lineIndex, int bitrate, boolean isAutoSwitch) {
        realSwitchLineTo(lineIndex, bitrate, isAutoSwitch, true);
    }

    /**
     * saveCurLineInfo runs before any gate, so the recorded index and bitrate name the requested
     * target even when the switch is refused. Later reSwitchLine calls and token responses compare
     * against this record.
     */
    protected void realSwitchLineTo(int lineIndex, int bitrate, boolean isAutoSwitch, boolean needStop) {
        mHandler.removeMessages(MSG_ON_NETWORK_UNAVAILABLE_SWITCH_LINE);
        boolean shouldSwitch = shouldSwitchLine(lineIndex);

        saveCurLineInfo(lineIndex, bitrate, isAutoSwitch);
        if (shouldSwitch) {
            // Each refusal re-arms mNeedSwitchWhenLivingInfoArrived, so the next living info
            // retries the switch.
            if (!MultiLineConfig.getInstance().isInChannel()) {
                mNeedSwitchWhenLivingInfoArrived = true;
                KLog.info(TAG, "switchLineFailed lineIndex=%d, bitrate=%d, isAutoSwitch=%b, isInChannel=false", lineIndex, bitrate, isAutoSwitch);
                return;
            }

            if (mCallback != null && !mCallback.canSwitchLine()) {
                mNeedSwitchWhenLivingInfoArrived = true;
                KLog.info(TAG, "isNeedTVPlaying Need to show tv playing and no switch line");
                return;
            }
            KLog.info(TAG, "realSwitchLine lineIndex=%d, bitrate=%d, isAutoSwitch=%b,arrived:%b", lineIndex, bitrate, isAutoSwitch,mNeedSwitchWhenLivingInfoArrived);
            //monitor:选择哪条流，就抓哪条流
            ServiceCenter.getService(IMonitorCenter.class).getVideoLoadStat().onStreamLineSelect(lineIndex, bitrate);
            // The HY line index is checked first. Any other nonzero index takes the CDN path, and
            // an index of 0 that is not the HY line switches nothing.
            if (lineIndex == getHYLineIndex()) {
                switchHYLine(lineIndex, bitrate, isAutoSwitch, needStop);
            } else if (lineIndex != 0) {
                switchCDNLine(lineIndex, bitrate, isAutoSwitch, needStop);
            }
            KLog.info(TAG, "finish switchLine");
        } else {
            mNeedSwitchWhenLivingInfoArrived = true;
            KLog.info(TAG, "switchLineFailed lineIndex=%d, bitrate=%d, isAutoSwitch=%b, shouldSwitch=false", lineIndex, bitrate, isAutoSwitch);
        }
    }

    protected boolean isCurrentIndexInList() {
        return mMultiLineData.isCurrentIndexInList();
    }

    /**
     * Does nothing when the info or its stream setting is missing. Otherwise it stores the
     * original bitrate and reports it to the quality report service.
     */
    void updateStreamSetting() {
        if (mLiveStreamInfo == null || mLiveStreamInfo.getStreamSettingInfo() == null) {
            return;
        }

        MultiLineConfig.getInstance().setOriginalBitrate(mLiveStreamInfo.getStreamSettingInfo().getBitRate());
        ServiceCenter.getService(IVideoQualityReport.class).updateOriginalBitrate(getOriginalBitrate());
    }

    /**
     * With null info, policy level and compatible flag are set to 0. The line data is refreshed
     * with the info either way.
     */
    void setBeginLiveNotice() {
        KLog.info(TAG, "setBeginLiveNotice");
        if (mLiveStreamInfo == null) {
            MultiLineConfig.getInstance().setCdnPolicyLevel(0);
            MultiLineConfig.getInstance().setLiveCompatibleFlag(0L);
        } else {
            MultiLineConfig.getInstance().setCdnPolicyLevel(mLiveStreamInfo.getCdnPolicyLevel());
            MultiLineConfig.getInstance().setLiveCompatibleFlag(mLiveStreamInfo.getLiveCompatibleFlag());
        }

        mMultiLineData.setMultiLineInfo(mLiveStreamInfo, false);
    }

    void saveCurLineInfo(int lineIndex, int bitrate, boolean isAutoSwitch) {
        mMultiLineData.saveCurLineInfo(lineIndex, bitrate, isAutoSwitch);
    }

    int getHYLineIndex() {
        return mMultiLineData.getHYLine().getLineIndex();
    }

    /**
     * realUrl is null when playing was not allowed. A bitrate of 0 is reported as the original
     * bitrate, for example 0 with original 4000 reports 4000. The transaction is committed before
     * the broadcast and the callback.
     */
    private void switchLineFinish(String realUrl, int lineIndex, int bitrate, boolean isH265, boolean isAutoSwitch) {
        mMultiLineData.getLiveInfo().setRealUrl(realUrl);
        int original = getOriginalBitrate();
        int hashPolicy = mLiveStreamInfo == null ? 0 : mLiveStreamInfo.getHashPolicy();
        ServiceCenter.getService(IVideoQualityReport.class).onSwitchLine(lineIndex, bitrate == 0 ? original : bitrate, original, ProxyConfig.isP2P(), isH265, "HashPolicy_" + hashPolicy);
        SwitchTransaction.getInstance().commit(lineIndex, bitrate);
        notifySwitchStream();
        if (mCallback != null) {
            mCallback.onSwitchLineFinish(bitrate, isAutoSwitch);
        }
    }

    /**
     * The HY line always turns P2P off. The player is switched only when playing is allowed, but
     * the switch is still finished and reported with a null URL otherwise.
     */
    private void switchHYLine(int lineIndex, int bitrate, boolean isAutoSwitch, boolean needStop) {
        ProxyConfig.useP2P(false);
        boolean h265 = isCurrentLineH265();
        String realUrl = null;
        if (MultiLineConfig.getInstance().isAllowToPlay()) {
            stopPlay(needStop);
            mMultiLineData.getHYLine().switchTo(bitrate, h265, isAutoSwitch);
            realUrl = mMultiLineData.getHYLine().getStreamName();
        }
        switchLineFinish(realUrl, lineIndex, bitrate, h265, isAutoSwitch);
    }

    /**
     * Finds the CDN line with this index, then the first bitrate entry that has the bitrate, and
     * asks ProxyConfig whether to use P2P from the line's mode and the entry's support. If the
     * line or a matching entry is missing, nothing happens and no finish is reported.
     */
    private void switchCDNLine(int lineIndex, int bitrate, boolean isAutoSwitch, boolean needStop) {
        for (CDNLine info : mMultiLineData.getCdnLines()) {
            if (info.getLineIndex() == lineIndex) {
                List<MultiBitrateInfo> bitrateInfoList = info.getLineData().getBitrateInfoList();
                if (!FP.empty(bitrateInfoList)) {
                    for (MultiBitrateInfo bitrateInfo : bitrateInfoList) {
                        if (bitrateInfo.hasBitrate(bitrate)) {
                            boolean userP2p = ProxyConfig.isUserP2p(info.getLineData().getPresenterUid(),
                                    info.getIsP2pMode() && bitrateInfo.isP2PSupport(), info.getLineIndex(), info.getP2pUrl());

                            KLog.info(TAG, "switchCDNLine needValidateCdnMediaToken=%b, autoSwitch=%b, isAudioStream=%s, stopPlayer=%s, useP2p=%s",
                                    mNeedValidateCdnMediaToken, isAutoSwitch, info.isAudioStream(), needStop, userP2p);

                            // The cached anti-code is used only for an automatic, non-audio switch
                            // when validation is off. Every other case waits for a queried token.
                            if (isAutoSwitch && !mNeedValidateCdnMediaToken && !info.isAudioStream()) {
                                switchCDNLine(info, info.getFlvAntiCode(), bitrate, true, userP2p, needStop);
                            } else {
                                queryCdnMediaToken(info, bitrate, isAutoSwitch, userP2p, needStop);
                            }
                            mNeedValidateCdnMediaToken = true;

                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * P2P mode is recorded on the live info even when playing is not allowed. The temporary P2P
     * flag is cleared after the switch finishes.
     */
    private void switchCDNLine(CDNLine info, String cdnToken, int bitrate, boolean isAutoSwitch, boolean userP2p, boolean needStop) {
        String realUrl = null;
        if (MultiLineConfig.getInstance().isAllowToPlay()) {
            stopPlay(needStop);
            realUrl = info.switchTo(bitrate, cdnToken, userP2p);
        }
        mMultiLineData.getLiveInfo().setP2pMode(userP2p);
        switchLineFinish(realUrl, info.getLineIndex(), bitrate, false, isAutoSwitch);
        ProxyConfig.setTempEnableP2PMode(false);
    }

    /**
     * Saves the show-play flag and forces it true while the query runs, then opens a
     * SwitchTransaction for this line and bitrate. The saved value is restored on a stale
     * response, on success and on error.
     */
    private void queryCdnMediaToken(CDNLine cdnLine, int bitrate, boolean isAutoSwitch, boolean userP2p, boolean needStop) {
        final boolean isShowPlay = MultiLineConfig.getInstance().isShowPlay();
        MultiLineConfig.getInstance().setIsShowPlay(true);

        SwitchTransaction.getInstance().switchTo(cdnLine.getLineIndex(), bitrate);
        KLog.info(TAG, "queryCdnTokenBegin lineIndex=%d, bitrate=%d", cdnLine.getLineIndex(), bitrate);
        String cdnUrl = ((CDNLineData) cdnLine.getLineData()).getCdnUrl(userP2p);
        String streamName = cdnLine.getStreamNameByFlac();
        CdnTokenManager.getInstance().getToken(System.currentTimeMillis(), cdnUrl, streamName, new CdnTokenManager.OnGetCdnTokenListener() {
            @Override
            public void onResponse(String cdnToken) {
                KLog.info(TAG, "queryCdnTokenEnd lineIndex=%d, bitrate=%d", cdnLine.getLineIndex(), bitrate);
                // The token is merged and the switch decided on the handler thread so both see
                // the same line state as every other switch.
                mHandler.post(() -> {
                    // The merged token is built from whatever line is current when the response is
                    // handled.
                    String token = checkTokenFlag(userP2p, cdnToken);
                    boolean isValid = false;
                    int curLine;
                    int curBitrate;
                    // The current line state and the CDN list are read together under the CDNLine
                    // class lock.
                    synchronized (CDNLine.class) {
                        curLine = mMultiLineData.getCurIndex();
                        curBitrate = mMultiLineData.getCurBitrate();
                        List<CDNLine> cdnInfoList = mMultiLineData.getCdnLines();
                        if (!FP.empty(cdnInfoList)) {
                            CDNLine masterCdnLine = ListEx.get(cdnInfoList, 0, null);
                            // Valid only if the first CDN line still has the queried line's
                            // presenter uid, sid and sub sid, and the queried line still offers
                            // the bitrate.
                            if (masterCdnLine != null && cdnLine.getLineData().getPresenterUid() == masterCdnLine.getLineData().getPresenterUid()
                                    && cdnLine.getSid() == masterCdnLine.getSid() && cdnLine.getSubSid() == masterCdnLine.getSubSid()) {
                                ABSLine line = mMultiLineData.getLine(cdnLine.getLineIndex());
                                if (line != null) {
                                    List<MultiBitrateInfo> bitrateInfoList = line.getLineData().getBitrateInfoList();
                                    if (!FP.empty(bitrateInfoList)) {
                                        for (MultiBitrateInfo bitrateInfo : bitrateInfoList) {
                                            if (bitrateInfo.hasBitrate(bitrate)) {
                                                isValid = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (!isValid || curLine != cdnLine.getLineIndex() || curBitrate != bitrate) {
                            KLog.warn(TAG, "queryCdnTokenEnd curLine=%d, curBitrate=%d, queryLine=%d, queryBitrate=%d, isValid=%b",
                                    curLine, curBitrate, cdnLine.getLineIndex(), bitrate, isValid);
                            MultiLineConfig.getInstance().setIsShowPlay(isShowPlay);
                            return;
                        }
                    }

                    // The show-play flag may have been turned off while waiting. In that case the
                    // switch is skipped and the forced-true value stays.
                    if (MultiLineConfig.getInstance().isShowPlay()) {
                        MultiLineConfig.getInstance().setIsShowPlay(isShowPlay);
                        switchCDNLine(cdnLine, token, bitrate, isAutoSwitch, userP2p, needStop);
                    }
                });
            }

            @Override
            public void onError(DataException e) {
                // Runs directly in the listener, not on the handler thread. The transaction is
                // rolled back with the auto flag.
                MultiLineConfig.getInstance().setIsShowPlay(isShowPlay);
                SwitchTransaction.getInstance().rollback(cdnLine.getLineIndex(), bitrate, isAutoSwitch);
                KLog.error(TAG, "switchLineFailed", e);
            }

        });
    }

    public int getCurrentLineIndex() {
        return mMultiLineData.getCurIndex();
    }

    public int getCurrentBitrate() {
        return mMultiLineData.getCurBitrate();
    }

    public String getCurrentBitrateTitle() {
        return mMultiLineData.getCurrentBitrateTitle();
    }

    public boolean isCurrentLineH265() {
        return mMultiLineData.isCurrentLineH265();
    }

    protected ABSLine getLine(int lineIndex) {
        return mMultiLineData.getLine(lineIndex);
    }

    public List<ABSLine> getLines() {
        return mMultiLineData.getLines();
    }

    public int getOriginalBitrate() {
        return MultiLineConfig.getInstance().getOriginalBitrate();
    }

    public void setPausePlay(boolean pause) {
        mHandler.post(() -> {
            MultiLineConfig.getInstance().setPausePlay(pause);
        });
    }


    /**
     * Acts only when playing over P2P. It notifies P2PMonitor and starts the 15-minute token
     * refresh cycle.
     */
    public void onPlayBegin() {
        if (!ProxyConfig.isP2P()) {
            return;
        }
        P2PMonitor.getInstance().onRenderStart();
        mHandler.sendEmptyMessageDelayed(MSG_ON_GET_CDN_TOKEN, 900000L);
    }

    /**
     * Merges the new token into the current line's anti-code and returns the merge. With no CDN
     * lines the new token is returned as is. With an empty new token the current one is returned,
     * and with an empty current token the new one is returned.
     */
    private String checkTokenFlag(boolean userP2p, String newToken) {
        List<CDNLine> cdnLines = new ArrayList<>(mMultiLineData.getCdnLines());
        int lineIndex = mMultiLineData.getCurIndex();
        String currentToken = "";
        if (FP.empty(cdnLines)) {
            KLog.error(TAG, "checkTokenFlag, empty cdnLines!");
            return newToken;
        }
        for (CDNLine cdnLine : cdnLines) {
            if (cdnLine.getLineIndex() == lineIndex) {
                currentToken = cdnLine.getFlvAntiCode();
                break;
            }
        }
        if (FP.empty(newToken)) {
            KLog.error(TAG, "checkTokenFlag, empty newToken");
            return currentToken;
        }
        if (FP.empty(currentToken)) {
            KLog.error(TAG, "checkTokenFlag, empty oldToken");
            return newToken;
        }
        try {
            // merge the query parameters of the new token into those of the old one, keeping the old order
            Uri oldNoFlagUri = Uri.parse("http://www.streaming.example?" + currentToken);
            Set<String> queryParameterNames = oldNoFlagUri.getQueryParameterNames();
            Map<String, String> cdnTokenMap = new LinkedHashMap<>(FP.size(queryParameterNames));
            Uri newUri = Uri.parse("http://www.streaming.example?" + newToken);
            Set<String> newQueryParameterNames = new LinkedHashSet<>(newUri.getQueryParameterNames());
            // Parameters keep the old token's order, with values taken from the new token where
            // present. New-only parameters follow in their own order. For example, old "a=1&b=2"
            // and new "b=3&c=4" give "a=1&b=3&c=4".
            for (String group : queryParameterNames) {
                if (SetEx.contains(newQueryParameterNames, group, false)) {
                    // Uri.encode re-encodes each decoded value before it is joined back into the
                    // query string.
                    MapEx.put(cdnTokenMap, group, Uri.encode(newUri.getQueryParameter(group)));
                    SetEx.remove(newQueryParameterNames, group);
                } else {
                    MapEx.put(cdnTokenMap, group, Uri.encode(oldNoFlagUri.getQueryParameter(group)));
                }
            }
            for (String group : newQueryParameterNames) {
                MapEx.put(cdnTokenMap, group, Uri.encode(newUri.getQueryParameter(group)));
            }
            StringBuilder buffer = new StringBuilder();
            Set<Map.Entry<String, String>> set = MapEx.entrySet(cdnTokenMap);
            if (set != null) {
                boolean frist = true;
                for (Iterator<Map.Entry<String, String>> i = set.iterator(); i.hasNext(); ) {
                    Map.Entry<String, String> tag = i.next();
                    if (!frist) {
                        buffer.append("&");
                    }
                    buffer.append(tag.getKey()).append("=").append(tag.getValue());
                    frist = false;
                }
            }
            newToken = buffer.toString();
        } catch (Throwable throwable) {
            KLog.error(TAG, "checkTokenFlag error", throwable);
        }

        KLog.info(TAG, "oldToken length:%d", currentToken.length());
        KLog.info(TAG, "newToken length:%d", newToken.length());
        return newToken;
    }

    /**
     * Fetches a token for the current FLV URL and stream name and pushes the merged token to the
     * player. The response is not posted to the handler thread. The next refresh is scheduled
     * whether or not this fetch succeeds.
     */
    private void getCdnTokenToP2p() {
        CdnTokenManager.getInstance().getToken(System.currentTimeMillis(), mMultiLineData.getCdnFlvUrl(), mMultiLineData.getStreamName(), new CdnTokenManager.OnGetCdnTokenListener() {
            @Override
            public void onResponse(String cdnToken) {
                String token = checkTokenFlag(true, cdnToken);
                KLog.info(TAG, "update p2p token");
                ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().updateToken(0L, token);
            }

            @Override
            public void onError(DataException e) {
                KLog.error(TAG, "query cdn media token failed ", e);
            }

        });

        mHandler.sendEmptyMessageDelayed(MSG_ON_GET_CDN_TOKEN, 900000L);
    }

    private void stopUpdateP2PToken() {
        KLog.info(TAG, "stopUpdateP2PToken");
        mHandler.removeMessages(MSG_ON_GET_CDN_TOKEN);
    }

    /**
     * Ignored before the live has begun, for status 1000 or above, and for a line other than the
     * current one. Status 0 or 10 also cancels a pending network broadcast. RetryPolicy then
     * chooses the action.
     */
    public void onFlvHttpStatusNotify(int publishId, int flvId, int status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                KLog.info(TAG, "onFlvHttpStatusChanged liveBegin=%b, publishId=%d, curIndex=%d, lineIndex=%d, status=%d",
                        mLiveBegin, publishId, getCurrentLineIndex(), flvId, status);
                if (!mLiveBegin) {
                    return;
                }
                if (status >= 1000) {
                    return;
                }
                if (flvId != getCurrentLineIndex()) {
                    return;
                }

                switch (status) {
                    case 0:
                    case 10:
                        mHandler.removeMessages(MSG_ON_NETWORK_UNAVAILABLE_SWITCH_LINE);
                        break;
                }


                // ACTION_RETRY re-switches the same line. Any other non-none action re-arms the
                // living-info switch, and only P2P-to-FLV and give-up notify the callback.
                int action = RetryPolicy.getInstance().retry(flvId, status, getCurrentLineIndex());
                if (action == RetryPolicy.ACTION_RETRY) {
                    if (mCallback != null) {
                        mCallback.onRetrySwitchLine(true);
                    }
                    StreamConfigHelper.setPullStreamReason(HYConstant.PULL_STREAM_REASON.EXCEPTION_PULL_STREAM);
                    reSwitchLine();
                } else if (action != RetryPolicy.ACTION_NONE) {
                    mNeedSwitchWhenLivingInfoArrived = true;
                    if (action == RetryPolicy.ACTION_P2P_TO_FLV) {
                        if (mCallback != null) {
                            mCallback.onRetrySwitchLine(true);
                        }
                        switchP2pToFlv(status);
                    } else if (action == RetryPolicy.ACTION_GIVE_UP && mCallback != null) {
                        mCallback.onRetrySwitchLine(false);
                    }
                }
            }
        });
    }

    /**
     * The temporary P2P flag is set before the re-switch, and the player is stopped first.
     * realSwitchLineTo goes through the usual gates, and the fallback is reported with a bitrate
     * of 0 replaced by the original.
     */
    public void switchP2pToFlv(int error) {
        mHandler.post(() -> {
            if (!mLiveBegin) {
                return;
            }
            KLog.info(TAG, "switchP2PToFlv");
            ProxyConfig.setTempEnableP2PMode(true);
            stopPlay(true);
            int currentLine = getCurrentLineIndex();
            int bitrate = getCurrentBitrate();
            StreamConfigHelper.setPullStreamReason(HYConstant.PULL_STREAM_REASON.SWITCH_P2P_FLV);
            realSwitchLineTo(currentLine, bitrate, true);
            ServiceCenter.getService(IVideoQualityReport.class).onSwitchP2pToFlvNotify(currentLine, bitrate == 0 ? getOriginalBitrate() : bitrate, error);
        });

    }

    /**
     * Clears the temporary P2P flag and resets retry counts before replaying the current line, so
     * earlier failures do not count against P2P.
     */
    public void switchFlvToP2p() {
        mHandler.post(() -> {
            if (!mLiveBegin) {
                return;
            }
            KLog.info(TAG, "switchFlvToP2p");
            ProxyConfig.setTempEnableP2PMode(false);
            RetryPolicy.getInstance().reset();
            stopPlay(true);
            StreamConfigHelper.setPullStreamReason(HYConstant.PULL_STREAM_REASON.SWITCH_P2P_FLV);
            realSwitchLineTo(getCurrentLineIndex(), getCurrentBitrate(), true);
        });
    }

    public CurrentLiveInfo getLiveInfo() {
        return mMultiLineData.getLiveInfo();
    }
}
