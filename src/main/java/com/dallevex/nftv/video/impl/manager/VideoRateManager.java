/*
 * Turns a video's list of definitions into a bitrate-ordered table and picks which one to play.
 * init builds the table, keeping one definition per rate and dropping rates above what the decoder
 * supports. It then chooses an entry from a target bitrate or the persisted last choice, falling
 * back to the nearest offered rate. Local switches are persisted through a JSON preference and
 * announced with rateChange, while each init announces rateReload. The selected entry resolves to
 * its sM3u8 address when present, otherwise sUrl.
 */
package com.dallevex.nftv.video.impl.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.preference.JsonPreference;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.GlobalVariable;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.player.TvPlayerConfig;
import com.dallevex.nftv.protocol.VideoDefinition;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.MapEx;
import com.hyex.collections.SetEx;
import com.hyex.number.NumberEx;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

@SuppressWarnings("Since15")
public class VideoRateManager implements IVideoRateManager {

    private static final String TAG = "VideoRateManager";
    private static final int P720 = 720;
    /**
     * Inclusive upper bound of the middle rate band used by the constructor and getRateName.
     */
    private static final int DEFAULT_RATE = 2000;
    public static final int DEFAULT_RATE_1080P = 4000;
    private static final String RATE_KEY = "video_source_rate";
    private static final String DEFAULT_RATE_NAME = "超清";
    private static final String DEFAULT_RATE_NAME_1080P = "原画";

    /**
     * 清晰度定义组
     */
    private TreeMap<RateInfo, VideoDefinition> mRateInfoMap;

    /**
     * 当前选中的码率信息
     */
    private RateInfo mSelectedRateInfo;

    /**
     * 码率切换监听器集合
     */
    private final Set<VideoRateChangeListener> mVideoRateChangeListeners = new HashSet<>();

    private long mVideoId;

    /**
     * Persisted last local choice, read when no target bitrate is given; its default is the
     * RateInfo picked in the constructor.
     */
    private final JsonPreference<RateInfo> mRateInfoJsp;

    public VideoRateManager() {
        RateInfo defaultRateInfo;
        Context context = BaseApp.gContext;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // With a screen taller than 720 pixels and the remote flag on, the default is the 4000
        // entry. Otherwise the configured default bitrate is banded: up to 2000 it keeps its value
        // with the band's name, and above 2000 it becomes 4000.
        if (dm != null && dm.heightPixels > P720 && ServiceCenter.getService(IDynamicConfigModule.class).getBoolean("key_video_1080p_default_rate", false)) {
            defaultRateInfo = new RateInfo(DEFAULT_RATE_1080P, DEFAULT_RATE_NAME_1080P);
        } else {
            int bitrate = TvPlayerConfig.getVideoDefaultBitrate();
            if (bitrate <= 500) {
                defaultRateInfo = new RateInfo(bitrate, "流畅");
            } else if (bitrate <= DEFAULT_RATE) {
                defaultRateInfo = new RateInfo(bitrate, DEFAULT_RATE_NAME);
            } else {
                defaultRateInfo = new RateInfo(DEFAULT_RATE_1080P, DEFAULT_RATE_NAME_1080P);
            }
        }
        mRateInfoJsp = new JsonPreference<RateInfo>(defaultRateInfo, RATE_KEY) {
        };
    }

    @Override
    public void registerVideoRateChangeListener(VideoRateChangeListener listener) {
        // A HashSet ignores duplicate listeners and gives no fixed notification order.
        SetEx.add(mVideoRateChangeListeners, listener);
    }

    @Override
    public void unRegisterVideoRateChangeListener(VideoRateChangeListener listener) {
        SetEx.remove(mVideoRateChangeListeners, listener);
    }

    @Override
    public long getVideoId() {
        return mVideoId;
    }

    @Override
    public ArrayList<RateInfo> getRateInfoList() {
        // Null before the first init.
        if (mRateInfoMap == null) {
            return null;
        }

        Set<RateInfo> rateInfoSet = MapEx.keySet(mRateInfoMap);
        if (rateInfoSet == null) {
            return null;
        }

        return new ArrayList<>(rateInfoSet);
    }

    @Override
    public void changeSelectedRateInfo(RateInfo rateInfo, boolean isLocalChange) {
        // A local choice is accepted only if the current table has a non-empty URL for its rate
        // and it differs from the current selection in rate or name; only then is it persisted. A
        // non-local choice skips those checks and is recorded as the DLNA bitrate instead.
        if (isLocalChange) {
            if (!containRateInfo(rateInfo, mRateInfoMap)) {
                return;
            }

            RateInfo rateInfoOld = getSelectedRateInfo(); //旧的RateInfo
            if (rateInfoOld != null && rateInfoOld.rate == rateInfo.rate
                && rateInfoOld.rateName.equals(rateInfo.rateName)) {
                return;
            }
            mRateInfoJsp.set(rateInfo);
        } else {
            GlobalVariable.setDLNAVideoBitrate(rateInfo.rate);
        }

        // Both paths end here, so rateChange listeners fire for every accepted switch.
        mSelectedRateInfo = rateInfo;
        notifyRateChangeListeners();
    }

    public void changeSelectedRateInfo(RateInfo rateInfo) {
        GlobalVariable.setDLNAVideoBitrate(rateInfo.rate);
        mSelectedRateInfo = rateInfo;
    }

    @Override
    public RateInfo getSelectedRateInfo() {
        return mSelectedRateInfo;
    }

    @Override
    public VideoDefinition getSelectedVideoDefinition() {

        if (FP.empty(mRateInfoMap)) {
            KLog.debug(TAG, "ratemRateInfoMap is null");
            return null;
        }

        RateInfo selectedRateInfo = getSelectedRateInfo();
        if (selectedRateInfo == null) {
            KLog.debug(TAG, "getTargetKey is null");
            return null;
        }

        // Lookup is by rate only, so a selected RateInfo with the right rate but another name
        // still finds the definition.
        if (!MapEx.containsKey(mRateInfoMap, selectedRateInfo, false)) {
            KLog.debug(TAG, "getTargetKey is not contains");
            return null;
        }

        return MapEx.get(mRateInfoMap, selectedRateInfo, null);
    }

    @Override
    public String getSelectedVideoURL() {
        VideoDefinition selectedVideoDefinition = getSelectedVideoDefinition();

        if (selectedVideoDefinition == null) {
            return ""; //为了不空指针
        }

        // Prefers sM3u8 and falls back to sUrl when it is empty; getUrlByRateInfo applies the same
        // rule.
        return !FP.empty(selectedVideoDefinition.sM3u8)
            ? selectedVideoDefinition.sM3u8 : selectedVideoDefinition.sUrl;
    }

    @Override
    public void init(VideoInfo videoInfo, boolean isHardDecode, int targetBitrate) {
        // videoInfo is dereferenced, so it must not be null; rebuilding the table and reselecting
        // replaces any earlier selection.
        mVideoId = videoInfo.lVid;
        mRateInfoMap = listDefinitionToMap(videoInfo.vDefinitions, isHardDecode);
        initTargetSource(targetBitrate);
    }

    @Override
    public void reset() {
        SetEx.clear(mVideoRateChangeListeners);
    }

    private void initTargetSource(int targetBitrate) {
        // Cleared first, so a failed search leaves no stale selection; listeners are still told
        // through rateReload on empty input.
        mSelectedRateInfo = null;
        if (FP.empty(mRateInfoMap)) {
            KLog.debug(TAG, "initTargetSource mRateInfoMap is null");
            notifyReloadRateListeners();
            return;
        }

        KLog.debug(TAG, "can choose:" + mRateInfoMap);
        RateInfo choose;
        // A target of 0 or above wins over the persisted choice and gets the band name from
        // getRateName, e.g. 1500 gets the middle band's name.
        if (targetBitrate >= 0) {
            choose = new RateInfo(targetBitrate, getRateName(targetBitrate));
        } else {
            choose = getPreferenceSourceRate();
        }

        // First try: an offered entry with exactly that rate whose URL is non-empty.
        RateInfo result = getRateInfoByRate(choose.rate, mRateInfoMap);
        if (result != null) {
            if (containRateInfo(result, mRateInfoMap)) {
                mSelectedRateInfo = result;
                KLog.debug(TAG, "result choose map by rate:" + mSelectedRateInfo);
                notifyReloadRateListeners();
                return;
            }
        }

        // Second try: an entry with the same name, which can match an offer whose rate differs
        // from the target.
        result = getRateInfoByRateName(choose.rateName, mRateInfoMap);
        if (result != null) {
            if (containRateInfo(result, mRateInfoMap)) {
                mSelectedRateInfo = result;
                KLog.debug(TAG, "result choose map by rate name:" + mSelectedRateInfo);
                notifyReloadRateListeners();
                return;
            }
        }

        KLog.debug(TAG, "initTargetSource select source is not support");
        // Because the table runs from highest to lowest rate, floorKey yields the lowest offered
        // rate at or above the choice: offers 4000, 2000, 1000 and choice 1500 give 2000. This
        // step does not check the URL.
        result = mRateInfoMap.floorKey(choose);
        if (result != null) {
            mSelectedRateInfo = result;
            KLog.debug(TAG, "result smaller map:" + mSelectedRateInfo);
            notifyReloadRateListeners();
            return;
        }

        // Reached only when every offer is below the choice; ceilingKey then gives the highest of
        // them, e.g. offers 2000, 1000 and choice 5000 give 2000.
        result = mRateInfoMap.ceilingKey(choose);
        if (result != null) {
            mSelectedRateInfo = result;
            KLog.debug(TAG, "result larger map:" + mSelectedRateInfo);
            notifyReloadRateListeners();
            return;
        }

        KLog.debug(TAG, "initTargetSource not find Target Url :%s", mRateInfoMap);
    }

    /**
     * 通知码率切换监听器
     */
    private void notifyRateChangeListeners() {
        for (VideoRateChangeListener videoRateChangeListener : mVideoRateChangeListeners) {
            videoRateChangeListener.rateChange(getSelectedRateInfo(), getRateInfoList());
        }
    }

    private void notifyReloadRateListeners() {
        for (VideoRateChangeListener videoRateChangeListener : mVideoRateChangeListeners) {
            videoRateChangeListener.rateReload(getSelectedRateInfo(),
                getRateInfoList());
        }
    }

    /**
     * 获取上一使用过的RateSource
     */
    private RateInfo getPreferenceSourceRate() {
        return mRateInfoJsp.get();
    }

    /**
     * 将sdk中的码率信息转换成  RateInfo。
     * 如果转换过程中出现异常或无法转为RateInfo，那就排除这项信息了
     */
    private static TreeMap<RateInfo, VideoDefinition> listDefinitionToMap(final List<VideoDefinition> definitions, boolean isHardDecode) {

        // The comparator orders by descending rate and treats equal rates as the same key,
        // whatever the names.
        TreeMap<RateInfo, VideoDefinition> map = new TreeMap<>((o1, o2) -> o2.rate - o1.rate);

        if (FP.empty(definitions)) {
            KLog.debug(TAG, "definitions is empty");
            return map;
        }

        for (VideoDefinition definition : definitions) {
            RateInfo rateInfo = buildRateInfo(definition);

            if (rateInfo != null) {
                // For a repeated rate the first definition stays; its empty sM3u8 or sUrl is
                // filled from the later one, which changes that first VideoDefinition object in
                // place.
                VideoDefinition definitionGet = MapEx.get(map, rateInfo, null);
                if (definitionGet == null) {
                    MapEx.put(map, rateInfo, definition);
                } else {
                    if (FP.empty(definitionGet.sM3u8)) {
                        definitionGet.sM3u8 = definition.sM3u8;
                    }

                    if (FP.empty(definitionGet.sUrl)) {
                        definitionGet.sUrl = definition.sUrl;
                    }
                }
            }
        }

        // Rates above what the decoder mode supports are dropped, but the table always keeps at
        // least one entry. Keys are visited from high to low, so the lowest one survives. E.g.
        // 8000, 4000, 2000 with a limit of 3000 leaves 2000; 8000, 4000 with a limit of 1000
        // leaves 4000.
        int maxBitrate = TvPlayerConfig.getVideoSupportMaxBitrate(isHardDecode);
        Set<RateInfo> keys = MapEx.keySet(map);
        if (keys == null) {
            keys = new HashSet<>();
        }

        // Copied to a list so removal does not change the set being iterated.
        final List<RateInfo> listKeys = new ArrayList<>(keys);
        for (RateInfo rateInfo : listKeys) {
            if (rateInfo.rate > maxBitrate && map.size() > 1) {
                MapEx.remove(map, rateInfo);
            }
        }

        return map;
    }

    /**
     * 根据VideoDefinition构建RateInfo
     */
    private static RateInfo buildRateInfo(final VideoDefinition definition) {
        RateInfo rateInfo = null;
        if (definition == null) {
            return rateInfo;
        }

        // Only an sDefinition made of an optional sign plus digits yields an entry, named by
        // sDefName; anything else is skipped by returning null.
        boolean isInteger = isInteger(definition.sDefinition);
        if (isInteger) {
            try {
                rateInfo = new RateInfo(NumberEx.parseInt(definition.sDefinition, 0), definition.sDefName);
            } catch (Exception e) {
                e.printStackTrace();
                rateInfo = null;
            }

        }

        return rateInfo;
    }

    private static boolean isInteger(String str) {
        // Allows an optional leading plus or minus, then one or more digits.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(str).matches();
    }

    private static boolean containRateInfo(final RateInfo rateInfo, final TreeMap<RateInfo, VideoDefinition> rateInfoMap) {
        // True when the rate is in the table and resolves to a non-empty URL.
        return !TextUtils.isEmpty(getUrlByRateInfo(rateInfo, rateInfoMap));
    }

    /**
     * 通过RateInfo,获取对应的播放地址
     */
    private static String getUrlByRateInfo(final RateInfo rateInfo, final TreeMap<RateInfo, VideoDefinition> rateInfoMap) {
        String url = null;
        if (FP.empty(rateInfoMap)) {
            return url;
        }
        if (!MapEx.containsKey(rateInfoMap, rateInfo, false)) {
            return url;
        }
        VideoDefinition definition = MapEx.get(rateInfoMap, rateInfo, null);
        if (definition != null) {
            url = FP.empty(definition.sM3u8) ? definition.sUrl : definition.sM3u8;
        }
        return url;
    }

    private static RateInfo getRateInfoByRateName(String rateName, final TreeMap<RateInfo, VideoDefinition> rateInfoMap) {
        if (FP.empty(rateInfoMap)) {
            return null;
        }
        Set<RateInfo> offers = MapEx.keySet(rateInfoMap);
        if (FP.empty(offers)) {
            return null;
        }

        for (RateInfo offer : offers) {
            // TextUtils.equals handles null names; the first match in iteration order wins.
            if (TextUtils.equals(offer.rateName, rateName)) {
                return offer;
            }

        }

        return null;
    }

    private static RateInfo getRateInfoByRate(int rate, final TreeMap<RateInfo, VideoDefinition> rateInfoMap) {
        Set<RateInfo> offers = MapEx.keySet(rateInfoMap);
        if (FP.empty(offers)) {
            return null;
        }

        for (RateInfo offer : offers) {
            // Only an exact rate counts here; the nearest rate is found later in initTargetSource.
            if (offer.rate == rate) {
                return offer;
            }

        }

        return null;
    }

    private String getRateName(int targetRate) {
        String rateName;
        // Bands are up to 500, up to 2000 (DEFAULT_RATE), and above, so 500 falls in the first and
        // 2001 in the third; they match the constructor's default names.
        if (targetRate <= 500) {
            rateName = "流畅";
        } else if (targetRate <= DEFAULT_RATE) {
            rateName = "超清";
        } else {
            rateName = "原画";
        }
        return rateName;
    }
}
