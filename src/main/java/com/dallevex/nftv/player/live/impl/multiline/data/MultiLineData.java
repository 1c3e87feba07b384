/*
 * Builds the playable line list for a live stream, filters each line's bitrates, picks a default
 * line by weighted random choice, and remembers the current line and bitrate with the details
 * derived from them. setMultiLineInfo runs first: it clears the old data, then initMultiLineInfo
 * fills mLines (one reused HYLine plus any CDN lines), mCdnLines and the weight map, and
 * composeLineInfo picks the default and sorts. saveCurLineInfo must then run before the title,
 * H265, URL and P2P getters return anything useful, because setCurrentLineInfo fills them from the
 * line that matches mCurIndex. Most methods that touch the lists synchronize on this instance.
 */
package com.dallevex.nftv.player.live.impl.multiline.data;

import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.player.live.api.LiveOMXConfig;
import com.dallevex.nftv.player.live.api.line.ABSLine;
import com.dallevex.nftv.player.live.api.line.MultiBitrateInfo;
import com.dallevex.nftv.player.live.api.line.MultiLineInfo;
import com.dallevex.nftv.player.live.api.model.CurrentLiveInfo;
import com.dallevex.nftv.player.live.api.model.LiveStreamInfo;
import com.dallevex.nftv.player.live.api.multiline.MultiLineConstant;
import com.dallevex.nftv.player.live.api.multiline.MultiRateDataCache;
import com.dallevex.nftv.player.live.impl.multiline.module.lineinfo.CDNLine;
import com.dallevex.nftv.player.live.impl.multiline.module.lineinfo.HYLine;
import com.dallevex.nftv.player.live.impl.multiline.module.lineinfo.MultiLineConfig;
import com.dallevex.nftv.protocol.ECodecType;
import com.dallevex.nftv.protocol.ECompatibleFlag;
import com.hyex.collections.ListEx;
import com.hyex.collections.MapEx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * 获取多bit率线路数据
 */
public class MultiLineData {

    private static final String TAG = "[KWMultiLineModule]LINEDATA";

    /**
     * Current bitrate, current line index and the default line all start at the invalid sentinels;
     * the first two stay there until saveCurLineInfo sets them.
     */
    private int mCurBitrate = MultiLineConstant.INVALIDBITRATE;
    private int mCurIndex = MultiLineConstant.INVALIDLINE;
    private int mDefaultSelectLine = MultiLineConstant.INVALIDLINE;
    private String mCurBitrateTitle = "";
    private String mCurLineCdnType = "";
    /**
     * Stream name of the current line from mLines, which may be the HY line; isCurrentIndexInList
     * compares against it. mCdnStreamName below comes only from CDN lines.
     */
    private String mStreamName = "";
    private String mCdnFlvUrl = "";
    private String mCdnStreamName = "";
    private String mP2PFlvUrl = "";
    private boolean mIsSupportP2P;
    private boolean mCurIsH265;

    /**
     * A single HYLine object is cleared and re-initialised in place on each rebuild, so anyone
     * holding a reference to it still has the same instance.
     */
    private HYLine mHYLine = new HYLine();
    /**
     * Only CDN lines; every entry is also in mLines, and setCurrentLineInfo reads the URLs and P2P
     * flag from here.
     */
    private List<CDNLine> mCdnLines = new ArrayList<>();
    private List<ABSLine> mLines = Collections.synchronizedList(new ArrayList<>());
    /**
     * Maps line index to mobile priority rate, which serves as the weight for
     * setDefaultSelectLine; only lines that survive filtering are added.
     */
    private Map<Integer, Integer> mDefaultLineRate = Collections.synchronizedMap(new HashMap<>());

    private CurrentLiveInfo mLiveInfo = new CurrentLiveInfo();

    public CurrentLiveInfo getLiveInfo() {
        return mLiveInfo;
    }

    /**
     * Leaves mDefaultSelectLine, the CDN URL fields and mIsSupportP2P as they were.
     */
    public void clearData() {
        clearLineData();
        mLiveInfo.reset();
        mCurBitrate = MultiLineConstant.INVALIDBITRATE;
        mCurIndex = MultiLineConstant.INVALIDLINE;
        mCurLineCdnType = "";
        mCurBitrateTitle = "";
        mStreamName = "";
        mCurIsH265 = false;
    }

    public synchronized void clearLineData() {
        mHYLine.clearData();
        ListEx.clear(mCdnLines);
        ListEx.clear(mLines);
        MapEx.clear(mDefaultLineRate);
    }

    public synchronized void unInit() {
        clearData();
    }


    /**
     * Lines with null line data are skipped; one line with any bitrate is enough.
     */
    public synchronized boolean hasValidLine() {
        for (ABSLine absLine: mLines) {
            if ((absLine.getLineData() != null) && (!FP.empty(absLine.getLineData().getBitrateInfoList()))) {
                return true;
            }
        }
        return false;
    }

    private void  setCurBitrate(int bitrate) {
        mCurBitrate = bitrate;
        KLog.info(TAG, "set curBitrate : %d", bitrate);
    }

    public int getCurBitrate() {
        return mCurBitrate;
    }

    private void setCurIndex(int index) {
        KLog.info(TAG,"setCurIndex(%d)", index);
        mCurIndex = index;
    }

    public int getCurIndex() {
        return mCurIndex;
    }

    /**
     * Returns a copy of the list so callers can iterate without the lock; the line objects in it
     * are still shared.
     */
    public synchronized List<ABSLine> getLines() {
        return new ArrayList<>(mLines);
    }

    /**
     * Looks for the first line whose index and stream name both match the current ones, and
     * answers false at once if that line lacks the current bitrate, without looking at later
     * lines.
     */
    public synchronized boolean  isCurrentIndexInList() {
        if (FP.empty(mLines)) {
            KLog.info(TAG,  "FP.empty(lines)");
            return false;
        }

        for (ABSLine line : mLines) {
            if (line.getLineIndex() == mCurIndex && mStreamName.equals(line.getStreamName())) {
                List<MultiBitrateInfo> multiBitrateInfos = line.getLineData().getBitrateInfoList();
                for (MultiBitrateInfo bitrateInfo : multiBitrateInfos) {
                    if (bitrateInfo.hasBitrate(mCurBitrate)) {
                        KLog.info(TAG,  "lines contain current lineId=%d", mCurIndex);
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    public synchronized int getSize() {
        return mLines.size();
    }

    public HYLine getHYLine() {
        return mHYLine;
    }

    public List<CDNLine> getCdnLines() {
        return mCdnLines;
    }

    /**
     * After composeLineInfo this is the lowest-index line that has bitrates; null if no line has
     * any.
     */
    public synchronized ABSLine getNormalBitrates() {
        for (ABSLine absLine : mLines) {
            if (!FP.empty(absLine.getLineData().getBitrateInfoList())) {
                return absLine;
            }
        }
        return null;
    }

    public synchronized ABSLine getLine(int lineIndex) {
        if (!FP.empty(mLines)) {
            for (ABSLine absLine : mLines) {
                if (absLine.getLineIndex() == lineIndex) {
                    return absLine;
                }
            }
        }
        return null;
    }

    public int getDefaultSelectLine() {
        return mDefaultSelectLine;
    }

    /**
     * Old line data is cleared before the null or empty check, so such input leaves no lines,
     * while mDefaultSelectLine keeps its previous value.
     */
    public void setMultiLineInfo(LiveStreamInfo liveStreamInfo, boolean isAltList) {
        clearLineData();
        if (liveStreamInfo == null || FP.empty(liveStreamInfo.getMultiLineList())) {
            return;
        }
        initMultiLineInfo(liveStreamInfo, isAltList);
    }

    /**
     * Compares the P2P flag cached by the last setCurrentLineInfo with the current line's own
     * getIsP2pMode; it reports only the case where the cache says supported and the line says not.
     */
    public synchronized boolean isSupportP2PModeChanged() {
        for (ABSLine line : mLines) {
            if (line.getLineIndex() != mCurIndex) {
                continue;
            }
            if (isSupportP2P() && !line.getIsP2pMode()) {
                return true;
            }
            break;
        }
        return false;
    }

    /**
     * The bitrate and index must be set before setCurrentLineInfo, which reads both. Only manual
     * changes go to MultiRateDataCache, so automatic switches do not overwrite the stored choice.
     */
    public void saveCurLineInfo(int curLineIndex, int curBitrate, boolean isAutoChange) {
        mLiveInfo.setHardDecode(LiveOMXConfig.getConfig().isSwitchOn());
        mLiveInfo.setIPSourceType(MultiLineConfig.getInstance().getIPSourceType());
        setCurBitrate(curBitrate);
        setCurIndex(curLineIndex);

        if (!isAutoChange) {
            MultiRateDataCache.getInstance().setLineIndex(curLineIndex);
            MultiRateDataCache.getInstance().setBitrate(curBitrate);
        }

        setCurrentLineInfo(isAutoChange);
        KLog.info(TAG, "saveCurLineInfo (id, bit, autoChange) (%d,%d,%b)", curLineIndex, curBitrate, isAutoChange);
    }

    public String getCurrentBitrateTitle() {
        return mCurBitrateTitle;
    }

    public boolean isCurrentLineH265() {
        return mCurIsH265;
    }

    public String getCdnFlvUrl() {
        return mCdnFlvUrl;
    }

    public String getStreamName() {
        return mCdnStreamName;
    }

    public boolean isSupportP2P() {
        return mIsSupportP2P;
    }

    /**
     * Makes two passes: mLines (the HY line included) gives the CDN type, stream name, title and
     * H265 flag, and mCdnLines gives the URLs and P2P support. If the current index belongs only
     * to the HY line, the URL fields stay empty.
     */
    private synchronized void setCurrentLineInfo(boolean isAutoChange) {
        mCurLineCdnType = "";
        mCurBitrateTitle = "";
        mStreamName = "";
        mCurIsH265 = false;

        if (!FP.empty(mLines)) {
            for (ABSLine line : mLines) {
                if (line.getLineIndex() != getCurIndex()) {
                    continue;
                }
                mCurLineCdnType = line.getLineData().getCdnType();
                mStreamName = line.getStreamName();
                mLiveInfo.setStreamName(mStreamName);

                List<MultiBitrateInfo> bitrateInfoList = line.getLineData().getBitrateInfoList();
                if (bitrateInfoList != null){
                    for (MultiBitrateInfo bitrateInfo : bitrateInfoList) {
                        if (!bitrateInfo.hasBitrate(mCurBitrate)) {
                            continue;
                        }
                        if (!isAutoChange) {
                            // This stores the entry's base bitrate, which can differ from the
                            // value saveCurLineInfo just cached when the match came through the
                            // HEVC bitrate.
                            MultiRateDataCache.getInstance().setBitrate(bitrateInfo.getBitrate());
                        }
                        mCurBitrateTitle = bitrateInfo.getDisplayName();
                        // Example: current bitrate 2000 with getHEVCBitRate() of 2000 gives true;
                        // if 2000 matched another way, the entry's own flag decides. filterBitrate
                        // drops H265 entries, so kept entries carry false and true can come only
                        // from this HEVC match.
                        if (bitrateInfo.getHEVCBitRate() == getCurBitrate() && bitrateInfo.getHEVCBitRate() >= 0) {
                            mCurIsH265 = true;
                        } else {
                            mCurIsH265 = bitrateInfo.isH265();
                        }
                        break;
                    }
                }
                break;
            }
        }

        // Cleared before the lookup so a current index with no CDN line cannot keep the previous
        // line's URLs.
        mP2PFlvUrl = "";
        mCdnFlvUrl = "";
        mCdnStreamName = "";
        mIsSupportP2P = false;
        if (FP.empty(mCdnLines)) {
            KLog.info(TAG, "mCdnLines is empty");
            return;
        }

        for (CDNLine cdnLineInfo : mCdnLines) {
            if (cdnLineInfo.getLineIndex() != getCurIndex()) {
                continue;
            }

            mP2PFlvUrl = cdnLineInfo.getP2pUrl();
            mCdnFlvUrl = cdnLineInfo.getFlvUrl();
            mCdnStreamName = cdnLineInfo.getStreamName();
            mIsSupportP2P = cdnLineInfo.getIsP2pMode();

            KLog.info(TAG, "setFlvUrlForTV mP2PFlvUrl=%s, flvUrl=%s, mCdnStreamName=%s,mIsSupportP2P=%b",
                mP2PFlvUrl, mCdnFlvUrl, mCdnStreamName, cdnLineInfo.getIsP2pMode());
            break;
        }
    }

    /**
     * Lines with negative priority are skipped. The line with index 4 whose CDN type equals the
     * literal goes into the shared HY line even when its filtered list is empty. Other lines
     * become CDN lines, and a line whose resulting bitrate list is empty is dropped.
     * composeLineInfo runs last, after all weights are in.
     */
    private synchronized void initMultiLineInfo(LiveStreamInfo liveStreamInfo, boolean isAltList) {
        for (MultiLineInfo multiLineInfo : liveStreamInfo.getMultiLineList()) {
            //	需要过滤掉清晰度列表为空以及优先级为-1的
            if (multiLineInfo.getMobilePriorityRate() < 0) {
                continue;
            }
            List<MultiBitrateInfo> bitrateInfoList = new ArrayList<>();
            // Fills bitrateInfoList with the bitrates that pass and reports whether a bitrate-0
            // entry passed.
            boolean hasOriginalBitrate = filterBitrate(multiLineInfo.getBitrateList(), bitrateInfoList);

            if (multiLineInfo.getLineIndex() == 4
                && multiLineInfo.getCdnType().compareTo("HUYA") == 0) {
                mHYLine.initData(liveStreamInfo.getPresenterUid(), liveStreamInfo.getChannelId(),
                        liveStreamInfo.getSubChannelId(), multiLineInfo, bitrateInfoList);

                MapEx.put(mDefaultLineRate, multiLineInfo.getLineIndex(), multiLineInfo.getMobilePriorityRate());
                ListEx.add(mLines, mHYLine);
            } else {
                List<MultiBitrateInfo> newBitrateInfoList = new ArrayList<>();
                // A line without multi-stream support keeps only its bitrate-0 entries; for
                // example, filtered bitrates [0, 2000] become [0], and [2000] alone drops the
                // whole line.
                if (multiLineInfo.getIsMultiStream() == 0) {
                    KLog.info(TAG, "CDNLine index=%d hasOriginalBitrate=%b, not support MultiRate", multiLineInfo.getLineIndex(), hasOriginalBitrate);
                    if (hasOriginalBitrate) {
                        Iterator<MultiBitrateInfo> multiBitrateInfoIterator = ListEx.iterator(bitrateInfoList);
                        if (multiBitrateInfoIterator != null) {
                            while (multiBitrateInfoIterator.hasNext()) {
                                MultiBitrateInfo multiBitrateInfo = multiBitrateInfoIterator.next();
                                if (multiBitrateInfo.getBitrate() == 0) {
                                    ListEx.add(newBitrateInfoList, multiBitrateInfo);
                                }
                            }
                        }
                    } else {
                        continue;
                    }
                } else {
                    ListEx.addAll(newBitrateInfoList, bitrateInfoList);
                }

                if (!FP.empty(newBitrateInfoList)) {
                    CDNLine cdnLine = new CDNLine(liveStreamInfo.getHashPolicy());

                    cdnLine.initData(liveStreamInfo.getPresenterUid(), liveStreamInfo.getChannelId(),
                            liveStreamInfo.getSubChannelId(), multiLineInfo, newBitrateInfoList);
                    ListEx.add(mCdnLines, cdnLine);
                    MapEx.put(mDefaultLineRate, multiLineInfo.getLineIndex(), multiLineInfo.getMobilePriorityRate());
                    ListEx.add(mLines, cdnLine);

                    // The IP lists are keyed by base URL plus stream name, once for FLV and once
                    // for P2P, under the source type matching isAltList.
                    int ipSourceType = isAltList ? MultiLineConfig.IPSourceTypeSimpleList : MultiLineConfig.IPSourceTypeLivingList;
                    MultiLineConfig.getInstance().putIpList(ipSourceType, cdnLine.getFlvUrl() + cdnLine.getStreamName(), multiLineInfo.getFlvIPList());
                    MultiLineConfig.getInstance().putIpList(ipSourceType, cdnLine.getP2pUrl() + cdnLine.getStreamName(), multiLineInfo.getP2PIPList());
                }
            }
        }

        composeLineInfo();
    }

    /**
     * An entry is dropped if it is H265 or has the disable flag. Otherwise it must be under the
     * configured maximum bitrate, and it must either lack the performance flag or pass
     * isCompatible. A one-entry input list passes both config checks, counting entries before
     * filtering; for example, a single 8000 entry with the performance flag is kept.
     */
    private boolean filterBitrate(List<MultiBitrateInfo> bitrateInfoList, List<MultiBitrateInfo> filterBitrateList) {
        boolean hasOriginalBitrate = false;
        if (bitrateInfoList != null) {
            for (MultiBitrateInfo multiBitrateInfo : bitrateInfoList) {
                boolean isH265 = isH265(multiBitrateInfo.getCodecType());
                // The H265 flag is written on every entry before filtering, and setCurrentLineInfo
                // reads it later.
                multiBitrateInfo.setIsH265(isH265);
                if (isH265) {
                    KLog.error(TAG, "===tv don't support h265, filter it!");
                } else if (!isDisable(multiBitrateInfo.getCompatibleFlag())) {
                    boolean isCompatible = MultiLineConfig.getInstance().isCompatible(multiBitrateInfo.getBitrate()) || bitrateInfoList.size() == 1;
                    boolean isLessThanMaxBitrate = MultiLineConfig.getInstance().isLessThanMaxBitrate(multiBitrateInfo.getBitrate()) || bitrateInfoList.size() == 1;
                    boolean isIncompatible = isIncompatible(multiBitrateInfo.getCompatibleFlag());
                    if (isLessThanMaxBitrate) {
                        if ((!isIncompatible || isCompatible)) {
                            filterBitrateList.add(multiBitrateInfo);
                            if (multiBitrateInfo.getBitrate() == 0) {
                                hasOriginalBitrate = true;
                            }
                        }
                    }
                }
            }
        }
        return hasOriginalBitrate;
    }

    /**
     * When the multi-line filter is disabled, this and the two flag checks below always return
     * false, so only the max-bitrate check can still drop an entry.
     */
    public boolean isH265(int codecType) {
        if (MultiLineConfig.getInstance().isDisableMultiLineFilter()) {
            return false;
        }
        return codecType == ECodecType.INTEL_H265.value() ||
                codecType == ECodecType.NV_H265.value() ||
                codecType == ECodecType.X265.value();
    }

    private boolean isIncompatible(int compatibleFlag) {
        if (MultiLineConfig.getInstance().isDisableMultiLineFilter()) {
            return false;
        }
        return (compatibleFlag & ECompatibleFlag.ECompatibleFlag_PerformanceRequired.value()) > 0;
    }

    private boolean isDisable(int compatibleFlag) {
        if (MultiLineConfig.getInstance().isDisableMultiLineFilter()) {
            return false;
        }
        return (compatibleFlag & ECompatibleFlag.ECompatibleFlag_Disable.value()) > 0;
    }

    /**
     * The default is chosen before sorting, so its first-line fallback takes the first line added,
     * in source order, not the lowest index.
     */
    private void composeLineInfo() {
        mDefaultSelectLine = setDefaultSelectLine();
        if (FP.size(mLines) > 1) {
            Collections.sort(mLines, (line1, line2) -> line1.getLineIndex() - line2.getLineIndex());
        }
        KLog.info(TAG, "composeLineInfo, lineCount=%d, defaultLineIndex=%d",
                mLines.size(), mDefaultSelectLine);
    }

    private synchronized int setDefaultSelectLine() {
        int count = 0;
        Collection<Integer> values = MapEx.values(mDefaultLineRate);
        if (values != null) {
            for (Integer rate : values) {
                count += rate;
            }
        }

        if (count <= 0) {
            if (mLines.size() > 0) {
                ABSLine line = ListEx.get(mLines, 0, null);
                if (line != null) {
                    return line.getLineIndex();
                }
            }
        } else {
            // nextInt(count) returns 0..count-1, so +1 gives 1..count, which matches the half-open
            // ranges (scope, scope+weight] tested below.
            int randomValue = new Random().nextInt(count) + 1;
            Set<Map.Entry<Integer, Integer>> sets = MapEx.entrySet(mDefaultLineRate);

            int scope = 0;
            if (sets != null) {
                for (Map.Entry<Integer, Integer> entry : sets) {
                    if (scope < randomValue && randomValue <= scope + entry.getValue()) {
                        return entry.getKey();
                    } else {
                        scope += entry.getValue();
                    }
                }
            }

            if (mLines.size() > 0) {
                ABSLine line = ListEx.get(mLines, 0, null);
                if (line != null) {
                    return line.getLineIndex();
                }
            }
        }
        return MultiLineConstant.INVALIDLINE;
    }
}
