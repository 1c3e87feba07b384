/*
 * Holds shared live-playback state and limits for one instance reached through getInstance:
 * whether playback is allowed, the bitrate ceilings for hard and soft decoding, counts of slow
 * HEVC decodes per bitrate, and IP lists per stream URL. init applies the current dynamic config
 * and loads the stored daily slow-decode map, and unInit writes that map back, so the two calls
 * bracket a session. Most bitrate queries treat 0 as the current original bitrate. getIpList
 * merges the stored IP lists with IPs resolved for the URL host and records in mIPSourceType which
 * source supplied the result.
 */
package com.dallevex.nftv.player.live.impl.multiline.module.lineinfo;

import android.os.Build;
import android.util.SparseIntArray;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.FP;
import com.dallevex.mtp.utils.TimeUtil;
import com.dallevex.nftv.ops.api.DynamicConfigInterface;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.player.TvPlayerConfig;
import com.dallevex.nftv.player.live.api.LiveOMXConfig;
import com.dallevex.nftv.player.live.api.model.LiveStreamConfig;
import com.dallevex.nftv.ui.R;
import com.dallevex.nftv.wup.ns.HyNSHelper;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ArrayEx;
import com.hyex.collections.ListEx;
import com.hyex.collections.MapEx;
import com.hyex.number.NumberEx;

import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiLineConfig {
    private static volatile MultiLineConfig mInstance;

    /**
     * Values for mIPSourceType; getIpList sets one of them to tell where its returned list came
     * from.
     */
    public final static int IPSourceTypeLivingList = 1;
    public final static int IPSourceTypeSimpleList = 2;
    public final static int IPSourceTypeHTTPDNS = 3;

    private final static String TAG = "[KWMultiLineModule]PROVIDER";
    private long mLiveCompatibleFlag;
    private int mCdnPolicyLevel;
    private int mOriginalBitrate;

    /**
     * IP lists keyed by the full stream URL and filled by putIpList by type; getIpList checks this
     * map before mSimpleListIpMap.
     */
    private Map<String, List<String>> mGetLivingInfoIpMap = new HashMap<>();
    private Map<String, List<String>> mSimpleListIpMap = new HashMap<>();
    /**
     * Stays 0 until getIpList first runs, then holds the source of the last list it returned.
     */
    private int mIPSourceType = 0;
    private int mServerDefaultBitrate = 0;

    private LiveStreamConfig mLiveStreamConfig = new LiveStreamConfig();
    /**
     * Read and written only through isHevcFailed and setHevcFailed; init resets it to false.
     */
    private volatile boolean mHevcFailed = false;

    /**
     * 当前进程硬解超过 3 次的码率
     */
    private SparseIntArray mHevcDecodeSlowArray = new SparseIntArray();

    /**
     * 每天每个码率硬解次数
     */
    private Map<String, SparseIntArray> mHevcDecodeSlowCountMap = new HashMap<>();

    /**
     * 超过此码率一定不可用
     */
    private int mHardDecodeSupportMaxBitrate = 0;
    /**
     * Set from the local max bitrate in initBitrate and replaced in onDynamicConfig;
     * getMaxSoftDecodeBitrate uses the smaller of this and mCompatibleBitrate.
     */
    private int mSoftDecodeSupportMaxBitrate = 0;
    /**
     * The per-model limit from the adrCompatibleConfig entry, or the hard-decode max when no
     * config result is given.
     */
    private int mCompatibleBitrate = 0;
    /**
     * While true, isAllowToPlay refuses playback unless background play is needed.
     */
    private boolean mInactivate = false;
    //是否需要后台播放
    private boolean mIsNeedBackgroundPlay = false;

    /**
     * 是否在直播间内，默认值为未进入直播间
     */
    private boolean mInChannel = false;

    //展示过程中才播放
    private boolean mIsShowPlay = false;
    //暂停
    private boolean mPausePlay = false;

    /**
     * Key under which the per-day slow-decode map is stored as JSON in Config.
     */
    private static final String CONFIG_HEVC_SLOW_DAY_TIME = "config_hevc_slow_day_time";
    /**
     * Thresholds for isHevcDecodeSlow: a bitrate counts as slow once it reaches 3 slow decodes in
     * this process or 10 within the current day.
     */
    private static final int CONFIG_HEVC_SLOW_PROCESS = 3;
    private static final int CONFIG_HEVC_SLOW_DAY = 10;

    public void setPausePlay(boolean pause){
        KLog.info(TAG,"setPausePlay = %b", pause);
        mPausePlay = pause;
    }

    public boolean isPausePlay(){
        return mPausePlay;
    }

    public boolean isShowPlay() {
        return mIsShowPlay;
    }

    // 是否被展示，如果被展示，才允许播放视频
    public void setIsShowPlay(boolean isShowPlay) {
        this.mIsShowPlay = isShowPlay;
    }

    public void setInChannel(boolean isInChannel) {
        KLog.info(TAG,"setInChannel = %b ", isInChannel);
        this.mInChannel = isInChannel;
    }

    public boolean isInChannel() {
        return mInChannel;
    }

    public void setInactivate(boolean inactivate) {
        KLog.info(TAG, "setInactivate = %b", inactivate);
        this.mInactivate = inactivate;
    }

    /**
     * All three must hold: not paused, in a channel, and either active or with background play
     * needed. Example: paused false, in channel true, inactivate true and background play false
     * gives false and logs.
     */
    public boolean isAllowToPlay(){
        if (!this.mPausePlay && this.mInChannel && (!this.mInactivate || this.mIsNeedBackgroundPlay)) {
            return true;
        }
        KLog.info(TAG, "app is onBackGround!");
        return false;
    }

    /**
     * Double-checked locking; the volatile field makes other threads see the instance only after
     * it is fully constructed.
     */
    public static MultiLineConfig getInstance() {
        if (null == mInstance) {
            synchronized (MultiLineConfig.class) {
                if (null == mInstance) {
                    mInstance = new MultiLineConfig();
                }
            }
        }
        return mInstance;
    }

    /**
     * Seeds the hard-decode max from the local max bitrate and the soft max from
     * mCompatibleBitrate; onDynamicConfig, which init runs next, overwrites both fields.
     */
    private void initBitrate() {
        this.mHardDecodeSupportMaxBitrate = this.mSoftDecodeSupportMaxBitrate = TvPlayerConfig.getLocalMaxBitrate(true);
        this.mSoftDecodeSupportMaxBitrate = mCompatibleBitrate;
    }

    public void init() {
        initBitrate();

        ArkUtils.register(this);
        // Applies the current config once right away; later config results arrive through the
        // subscribed handler after register.
        onDynamicConfig(ServiceCenter.getService(IDynamicConfigModule.class).getConfig());

        MultiLineConfig.getInstance().setHevcFailed(false);

        String hevcConfig = Config.getInstance(BaseApp.gContext).getString(CONFIG_HEVC_SLOW_DAY_TIME, null);
        // Nothing stored yet, so the day counts start empty.
        if (FP.empty(hevcConfig)) {
            mHevcDecodeSlowCountMap = new HashMap<>();
            return;
        }
        try {
            KLog.info(TAG, "hevcDecodeSlowCountMap hevcConfig=%s", hevcConfig);
            JsonElement element = new JsonParser().parse(hevcConfig);
            Type type = new TypeToken<Map<String, SparseIntArray>>() {
            }.getType();
            mHevcDecodeSlowCountMap = new Gson().fromJson(element, type);
            // Keys are day strings from TimeUtil.parseTimeYMD; if today's key is missing the whole
            // map is cleared, so counts from other days are dropped.
            String currentDayTime = TimeUtil.parseTimeYMD(System.currentTimeMillis());
            if (!MapEx.containsKey(mHevcDecodeSlowCountMap, currentDayTime, false)) {
                MapEx.clear(mHevcDecodeSlowCountMap);
            }
        } catch (Exception e) {
            mHevcDecodeSlowCountMap = new HashMap<>();
        }
    }

    /**
     * Persists the day counts before unregistering from events; meant to follow init.
     */
    public void unInit() {
        saveDayHevcDecodeSlowCount();
        ArkUtils.unregister(this);
    }


    /**
     * Clears only the per-stream values; decode limits, IP maps and playback flags are kept.
     */
    public void reset() {
        this.mOriginalBitrate = 0;
        this.mServerDefaultBitrate = 0;
        this.mCdnPolicyLevel = 0;
        this.mLiveCompatibleFlag = 0L;
    }

    public boolean isHevcFailed() {
        return mHevcFailed;
    }

    public void setHevcFailed(boolean hevcFailed) {
        this.mHevcFailed = hevcFailed;
    }

    /**
     * Serializes the whole map with Gson; errors are logged and not rethrown.
     */
    private void saveDayHevcDecodeSlowCount() {
        KLog.info(TAG, "saveDayHevcDecodeSlowCount");
        try {
            //记录硬解慢的信息
            Config.getInstance(BaseApp.gContext).setString(CONFIG_HEVC_SLOW_DAY_TIME, new Gson().toJson(mHevcDecodeSlowCountMap));
        } catch (Exception e) {
            KLog.error(TAG, "saveDayHevcDecodeSlowCount error=", e);
        }
    }

    /**
     * Slow when currentBitrate, with 0 standing for mOriginalBitrate, is at or above any bitrate
     * whose count reached its threshold, checking this process first and then today's stored
     * counts. Example: process counts {1200:3} and currentBitrate 2000 gives true; currentBitrate
     * 800 does not match, so today's counts are checked against the threshold of 10.
     */
    public boolean isHevcDecodeSlow(int currentBitrate) {
        boolean slow = false;
        //进程中——同步
        if (mHevcDecodeSlowArray != null) {
            if (currentBitrate == 0) {
                currentBitrate = this.mOriginalBitrate;
            }
            for (int i = 0; i < mHevcDecodeSlowArray.size(); i++) {
                if (mHevcDecodeSlowArray.valueAt(i) >= CONFIG_HEVC_SLOW_PROCESS) {
                    int slowBitrate = mHevcDecodeSlowArray.keyAt(i);
                    if (currentBitrate >= slowBitrate) {//超过此码率则认为解码失败
                        KLog.info(TAG, "isHevcDecodeSlow type=process, bitrate=%d", slowBitrate);
                        slow = true;
                        break;
                    }
                }
            }
        }
        //一天
        if (!slow) {
            String currentDayTime = TimeUtil.parseTimeYMD(System.currentTimeMillis());
            // Only today's entry is consulted; entries for other days are ignored.
            SparseIntArray sparseIntArray = MapEx.get(mHevcDecodeSlowCountMap, currentDayTime, null);
            if (sparseIntArray != null) {
                for (int i = 0; i < sparseIntArray.size(); i++) {
                    if (sparseIntArray.valueAt(i) >= CONFIG_HEVC_SLOW_DAY) {
                        int slowBitrate = sparseIntArray.keyAt(i);
                        if (currentBitrate >= slowBitrate) {//超过此码率则认为解码失败
                            slow = true;
                            KLog.info(TAG, "isHevcDecodeSlow type=day, bitrate=%d", slowBitrate);
                            break;
                        }
                    }
                }
            }
        }
        return slow;
    }

    /**
     * A null argument is ignored, so this setter never leaves mLiveStreamConfig null for the
     * getters below.
     */
    public void setLiveStreamConfig(LiveStreamConfig streamConfig) {
        if (streamConfig != null) {
            this.mLiveStreamConfig = streamConfig;
        }
    }

    public int getMinBuffer() {
        return this.mLiveStreamConfig.getStreamBuffer();
    }

    public boolean isEnableH265() {
        return this.mLiveStreamConfig.isEnableH265();
    }

    public boolean getRecreateDecoder() {
        return mLiveStreamConfig.getRecreateDecoder();
    }

    public void setLiveCompatibleFlag(long liveCompatibleFlag) {
        this.mLiveCompatibleFlag = liveCompatibleFlag;
    }

    public void setCdnPolicyLevel(int level) {
        this.mCdnPolicyLevel = level;
    }

    public int getCdnPolicyLevel() {
        return this.mCdnPolicyLevel;
    }

    public void setOriginalBitrate(int bitrate) {
        this.mOriginalBitrate = bitrate;
    }

    public int getOriginalBitrate() {
        return this.mOriginalBitrate;
    }

    /**
     * 0 means the original bitrate; e.g. original bitrate 1200 against a compatible bitrate of
     * 2000 returns true.
     */
    public boolean isCompatible(int bitrate) {
        if (bitrate == 0) {
            bitrate = mOriginalBitrate;
        }

        return bitrate <= mLiveStreamConfig.getCompatibleBitrate();
    }

    public boolean isParseSei() {
        return this.mLiveStreamConfig.isParseSei();
    }

    /**
     * Labels by range: 100 is Preview, 1 to 500 Fluent, 501 to 800 Standard, 801 to 1200 Hight,
     * and anything above 1200 or below 0 Super; 0 is resolved through bitrateToTitleForZero. The
     * 100 check comes before the 1 to 500 range.
     */
    public String defaultBitrateToTitle(int bitrate) {
        if (bitrate == 0) {
            return bitrateToTitleForZero();
        } else if (bitrate == 100) {
            return ArkValue.gContext.getString(R.string.Preview);
        } else if (bitrate > 0 && bitrate <= 500) {
            return ArkValue.gContext.getString(R.string.Fluent);
        } else if (500 < bitrate && bitrate <= 800) {
            return ArkValue.gContext.getString(R.string.Standard);
        } else if (800 < bitrate && bitrate <= 1200) {
            return ArkValue.gContext.getString(R.string.Hight);
        } else if (1200 < bitrate && bitrate <= 2000) {
            return ArkValue.gContext.getString(R.string.Super);
        } else {
            return ArkValue.gContext.getString(R.string.Super);
        }
    }

    /**
     * Labels bitrate 0 by the original bitrate: 0 gives Super, above 2000 gives Blue, and anything
     * else takes the ranged label, which cannot come back here because the value is nonzero.
     */
    public String bitrateToTitleForZero() {
        if (mOriginalBitrate == 0) {
            return ArkValue.gContext.getString(R.string.Super);
        }

        if (mOriginalBitrate > 2000) {
            return ArkValue.gContext.getString(R.string.Blue);
        }

        return defaultBitrateToTitle(mOriginalBitrate);
    }

    /**
     * The ceiling depends on the OMX switch: when on, the stream config's supported max; when off,
     * the smaller of the compatible and soft-decode limits. 0 means the original bitrate.
     */
    public boolean isLessThanMaxBitrate(int bitrate) {
        if (bitrate == 0) {
            bitrate = mOriginalBitrate;
        }

        int maxBitrate;
        if (LiveOMXConfig.getConfig().isSwitchOn()) {
            maxBitrate = getMaxHardDecodeBitrate();
        } else {
            maxBitrate = getMaxSoftDecodeBitrate();
        }

        KLog.info(TAG, "bitrate =%d,maxBitrate=%d", bitrate, maxBitrate);
        return bitrate <= maxBitrate;
    }


    /**
     * Example: compatible bitrate 4000 and soft max 2000 give 2000.
     */
    public int getMaxSoftDecodeBitrate() {
        return Math.min(mCompatibleBitrate, this.mSoftDecodeSupportMaxBitrate);
    }

    /**
     * Refreshes the hard and soft limits from TvPlayerConfig and derives the compatible bitrate,
     * using the hard-decode max as the fallback.
     */
    @Subscribe
    public void onDynamicConfig(DynamicConfigInterface.DynamicConfigResult configResult) {
        //超过此码率一定不可用
        mHardDecodeSupportMaxBitrate = TvPlayerConfig.getLiveSupportMaxBitrate(true);
        mSoftDecodeSupportMaxBitrate = TvPlayerConfig.getLiveSupportMaxBitrate(false);

        // With no config result the compatible limit equals the hard-decode max.
        if (configResult == null) {
            mCompatibleBitrate = mHardDecodeSupportMaxBitrate;
        } else {
            mCompatibleBitrate = parseConfigBitrate(configResult, mHardDecodeSupportMaxBitrate);
        }
        KLog.info(TAG, "DynamicConfigResult supportMaxBitrate=%d, softDecodeSupportMaxBitrate=%s, compatibleBitrate=%d",
                mHardDecodeSupportMaxBitrate, mSoftDecodeSupportMaxBitrate, mCompatibleBitrate);
    }

    /**
     * Reads adrCompatibleConfig as comma-separated model:bitrate pairs and returns the entry for
     * Build.MODEL, or defaultBitrate when the list is empty or the model is absent. Example: model
     * X1 with X1:1500,Y2:3000 returns 1500. The local max bitrate is passed to NumberEx.parseInt
     * as its fallback, and a missing bitrate part is read as "0".
     */
    public static int parseConfigBitrate(DynamicConfigInterface.DynamicConfigResult configResult, final int defaultBitrate) {
        int compatibleBitrate = defaultBitrate;
        String configCompatibleList = configResult.get("adrCompatibleConfig");
        if (FP.empty(configCompatibleList)) {
            KLog.info(TAG, "DynamicConfigResult config mCompatibleBitrate empty");
        } else {
            KLog.info(TAG, "DynamicConfigResult adrCompatibleConfig=%s", configCompatibleList);
            Map<String, Integer> compatibleMap = new HashMap<>();
            String[] strings = configCompatibleList.split(",");
            int localDefaultBitrate = TvPlayerConfig.getLocalMaxBitrate(true);
            for (String str : strings) {
                String[] parts = str.split(":");
                try {
                    int bitrate = NumberEx.parseInt(ArrayEx.get(parts, 1, "0"), localDefaultBitrate);
                    MapEx.put(compatibleMap, ArrayEx.get(parts, 0, ""), bitrate);
                } catch (Exception e) {
                    KLog.error(TAG, "parse adrCompatibleConfig error ", e);
                }
            }

            if (compatibleMap.containsKey(Build.MODEL)) {
                compatibleBitrate = MapEx.get(compatibleMap, Build.MODEL, localDefaultBitrate);
            }
        }

        return compatibleBitrate;
    }

    public int getIPSourceType() {
        return mIPSourceType;
    }

    /**
     * Any type other than IPSourceTypeLivingList goes to the simple-list map; an empty list
     * removes the URL's entry, so getIpList moves on to the next source.
     */
    public void putIpList(int type, String url, List<String> ipList) {
        if (type == IPSourceTypeLivingList) {
            if(FP.empty(ipList))
                MapEx.remove(mGetLivingInfoIpMap, url);
            else
                MapEx.put(mGetLivingInfoIpMap, url, ipList);
        } else {
            if(FP.empty(ipList))
                MapEx.remove(mSimpleListIpMap, url);
            else
                MapEx.put(mSimpleListIpMap, url, ipList);
        }
    }

    /**
     * Resolves the URL host, takes the stored list with the living-info map first, intersects it
     * with the resolved IPs when both are non-empty, and falls back to the resolved IPs when the
     * result is empty. Example: stored [a,b,c] and resolved [b,d] give [b] from LivingList; stored
     * [a] and resolved [d] give [d] from HTTPDNS. The result may be null when no source yields
     * IPs.
     */
    public List<String> getIpList(String url) {
        List<String> httpdnsIpList = null;
        URL uri = getURL(url);
        if(uri != null && !FP.empty(uri.getHost())) {
            String[] ips = HyNSHelper.getIpsSync(uri.getHost(), 0);
            if(!FP.empty(ips)) {
                httpdnsIpList = Arrays.asList(ips);
            }
        }

        List<String> ipList = null;
        if(MapEx.containsKey(mGetLivingInfoIpMap, url, false)) {
            ipList = MapEx.get(mGetLivingInfoIpMap, url, null);
            mIPSourceType = IPSourceTypeLivingList;
        } else if(MapEx.containsKey(mSimpleListIpMap, url, false)) {
            ipList = MapEx.get(mSimpleListIpMap, url, null);
            mIPSourceType = IPSourceTypeSimpleList;
        }

        if(!FP.empty(ipList) && !FP.empty(httpdnsIpList)) {
            // Copies before retainAll so the list held in the map keeps all its entries.
            ipList = new ArrayList<>(ipList);
            ListEx.retainAll(ipList, httpdnsIpList) ;
        }

        if(FP.empty(ipList)) {
            ipList = httpdnsIpList;
            mIPSourceType = IPSourceTypeHTTPDNS;
        }

        KLog.info(TAG, "getIpList mIPSourceType=%d", mIPSourceType);
        return ipList;
    }

    /**
     * Returns null for a malformed URL, which makes getIpList skip the host lookup.
     */
    private URL getURL(String url) {
        URL uri = null;
        try {
            uri = new URL(url);
        } catch (Exception e) {
            KLog.error(TAG, "getURL error ", e);
        }
        return uri;
    }

    /**
     * Taken from the stream config rather than from mHardDecodeSupportMaxBitrate.
     */
    public int getMaxHardDecodeBitrate() {
        return mLiveStreamConfig.getSupportMaxBitrate();
    }

    public boolean isDisableMultiLineFilter() {
        return false;
    }

    public boolean isOpenHevcFilter() {
        return false;
    }
}
