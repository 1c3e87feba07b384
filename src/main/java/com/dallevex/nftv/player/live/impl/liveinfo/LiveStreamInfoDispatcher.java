/*
 * Converts either a full live-start notice or a list of simple stream entries into a
 * LiveStreamInfo. The result holds one MultiLineInfo per line, and each line carries its own
 * bitrate list with per-bitrate P2P flags. The LiveStreamInfo is then handed to the multi-line
 * module. Before that, setLiveStreamConfig builds a LiveStreamConfig from the dynamic config and
 * pushes it to the same module, so in both entry paths the config reaches the module before the
 * stream info. Callers go through the single shared instance, and the class keeps no per-call
 * state of its own.
 */
package com.dallevex.nftv.player.live.impl.liveinfo;

import com.duowan.HUYA.BeginLiveNotice;
import com.duowan.HUYA.MultiStreamInfo;
import com.duowan.HUYA.SimpleStreamInfo;
import com.duowan.HUYA.StreamInfo;
import com.duowan.HUYA.StreamSettingNotice;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.ops.api.DynamicConfigInterface;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.player.TvPlayerConfig;
import com.dallevex.nftv.player.live.api.LiveOMXConfig;
import com.dallevex.nftv.player.live.api.line.MultiBitrateInfo;
import com.dallevex.nftv.player.live.api.line.MultiLineInfo;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelEvent;
import com.dallevex.nftv.player.live.api.model.LiveStreamConfig;
import com.dallevex.nftv.player.live.api.model.LiveStreamInfo;
import com.dallevex.nftv.player.live.api.model.MultiStreamSettingInfo;
import com.dallevex.nftv.player.live.api.multiline.IMultiLineModule;
import com.dallevex.nftv.player.live.impl.multiline.module.lineinfo.MultiLineConfig;
import com.dallevex.nftv.report.api.monitor.IMonitorCenter;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ListEx;
import com.hyex.collections.MapEx;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 对接收到的开播信息进行分发
 */
public class LiveStreamInfoDispatcher {
    /**
     * Log tag used by every KLog call in this class.
     */
    private static final String TAG = "MultiLineBusiness";

    /**
     * Keys read from the dynamic config: the two JSON-valued ones are parsed by parseDomainMatcher
     * and parseMinBuffer, and the integer one by parseRecreateDecoder.
     */
    private static final String RECREATE_DECODER = "hyadr_recreate_decoder";
    private static final String DOMAIN_MATCHER = "hyadr_host_matcher";
    private static final String MIN_BUFFER = "hyadr_miniBuffer_config";

    /**
     * Created eagerly at class load; the class has no instance fields, so the instance carries
     * nothing from one call to the next.
     */
    private static final LiveStreamInfoDispatcher Instance = new LiveStreamInfoDispatcher();

    public static LiveStreamInfoDispatcher getInstance() {
        return Instance;
    }

    /**
     * Full notice path: a null adapter result (null notice, or an empty stream or bitrate list) is
     * reported as a LiveChannelEvent.onNullLiveInfo event. Otherwise the config is keyed by the
     * current live info's game id, and the stream info is set with the from-list flag false.
     */
    public void onLiveInfoChange(BeginLiveNotice beginLiveNotice, StreamSettingNotice streamSettingNotice) {
        LiveStreamInfo liveStreamInfo = adapterMultiStreamInfo(beginLiveNotice, streamSettingNotice);

        if (liveStreamInfo != null) {
            setLiveStreamConfig(String.valueOf(ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo().getGameId()));

            ServiceCenter.getService(IMultiLineModule.class).setMultiLiveInfo(liveStreamInfo, false);

        } else {
            ArkUtils.send(new LiveChannelEvent.onNullLiveInfo());
        }

    }

    /**
     * List path: unlike onLiveInfoChange, a null result sends no event and does nothing. On
     * success it marks the video load stat as coming from a list and passes true to
     * setMultiLiveInfo.
     */
    public void setLiveInfoFromList(int biz, long presenterUid, long channelId, long subChannelId, ArrayList<SimpleStreamInfo> lineInfos) {
        LiveStreamInfo liveStreamInfo = adapterMultiStreamInfo(presenterUid, channelId, subChannelId, lineInfos);

        if (liveStreamInfo != null) {
            ServiceCenter.getService(IMonitorCenter.class).getVideoLoadStat().setFromList(true);

            int gameId = ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo().getGameId();
            // The live info's game id is used when positive, otherwise biz; e.g. gameId 0 and biz
            // 5 give the key "5" for the per-game minimum buffer lookup.
            gameId = gameId > 0 ? gameId : biz;
            setLiveStreamConfig(String.valueOf(gameId));

            ServiceCenter.getService(IMultiLineModule.class).setMultiLiveInfo(liveStreamInfo, true);
        }
    }

    public void onLiveEnd() {
        ServiceCenter.getService(IMultiLineModule.class).cleanData();
    }


    /**
     * Every line is built against the same multiStreamInfos list, and only that line's
     * closep2pcoderate extension arg changes its P2P flags. Returns null for a null notice or when
     * either list is empty. A null setting notice just leaves the setting info null.
     */
    private LiveStreamInfo adapterMultiStreamInfo(BeginLiveNotice beginLiveNotice, StreamSettingNotice streamSettingNotice) {
        if (null == beginLiveNotice) {
            return null;
        }
        List<StreamInfo> streamInfos = beginLiveNotice.getVStreamInfo();
        ArrayList<MultiStreamInfo> multiStreamInfos = beginLiveNotice.getVMultiStreamInfo();

        if (FP.empty(streamInfos) || FP.empty(multiStreamInfos)) {
            return null;
        }


        MultiStreamSettingInfo multiStreamSettingInfo = adapterMultiStreamSettingInfo(streamSettingNotice);
        // The notice's mobile default bitrate is copied onto every line and onto the result.
        int defaultBitrate = beginLiveNotice.getIMobileDefaultBitRate();

        List<MultiLineInfo> multiLineInfos = new ArrayList<>();
        for (StreamInfo streamInfo : streamInfos) {
            MultiLineInfo multiLineInfo = new MultiLineInfo();
            multiLineInfo.setCdnType(streamInfo.getSCdnType());
            multiLineInfo.setIsMaster(streamInfo.getIIsMaster());
            multiLineInfo.setStreamName(streamInfo.getSStreamName());

            multiLineInfo.setFlvUrl(streamInfo.getSFlvUrl());
            multiLineInfo.setFlvUrlSuffix(streamInfo.getSFlvUrlSuffix());
            multiLineInfo.setFlvAntiCode(streamInfo.getSFlvAntiCode());
            multiLineInfo.setLineIndex(streamInfo.getILineIndex());
            multiLineInfo.setIsMultiStream(streamInfo.getIIsMultiStream());
            multiLineInfo.setMobilePriorityRate(streamInfo.getIMobilePriorityRate());
            multiLineInfo.setFlvIPList(streamInfo.getVFlvIPList());

            multiLineInfo.setIsP2PSupport(streamInfo.getIIsP2PSupport());
            multiLineInfo.setP2pUrl(streamInfo.getSP2pUrl());
            multiLineInfo.setP2pUrlSuffix(streamInfo.getSP2pUrlSuffix());
            multiLineInfo.setP2pAntiCode(streamInfo.getSP2pAntiCode());
            multiLineInfo.setP2PIPList(streamInfo.getVP2pIPList());

            multiLineInfo.setHlsUrl(streamInfo.getSHlsUrl());
            multiLineInfo.setHlsUrlSuffix(streamInfo.getSHlsUrlSuffix());
            multiLineInfo.setHlsAntiCode(streamInfo.getSFlvAntiCode());

            multiLineInfo.setFreeFlag(streamInfo.getLFreeFlag());
            multiLineInfo.setIsHEVCSupport(streamInfo.getIIsHEVCSupport());
            multiLineInfo.setDefaultBitrate(defaultBitrate);

            // Each line gets fresh MultiBitrateInfo objects, so P2P flags can differ between lines
            // that share the same bitrates.
            List<MultiBitrateInfo> multiBitrateInfos = adapterCloseP2PBitrate(multiStreamInfos, streamInfo.mpExtArgs);
            multiLineInfo.setBitrateList(multiBitrateInfos);
            multiLineInfos.add(multiLineInfo);
        }

        // Live id, hash policy, CDN policy level and compatible flag are filled only on this path;
        // the list-based adapter sets just hash policy and default bitrate.
        LiveStreamInfo streamInfo = new LiveStreamInfo(beginLiveNotice.lPresenterUid, beginLiveNotice.lChannelId,
                beginLiveNotice.lSubChannelId, multiStreamSettingInfo, multiLineInfos);
        streamInfo.setLiveId(beginLiveNotice.lLiveId);
        streamInfo.setHashPolicy(beginLiveNotice.iHashPolicy);
        streamInfo.setDefaultBitrate(defaultBitrate);
        streamInfo.setCdnPolicyLevel(beginLiveNotice.iCdnPolicyLevel);
        streamInfo.setLiveCompatibleFlag(beginLiveNotice.lLiveCompatibleFlag);

        return streamInfo;
    }


    /**
     * closep2pcoderate is read as a comma-separated list of bitrates. A null map or an absent or
     * empty value leaves the list empty, so every bitrate keeps P2P support. Parts are not
     * trimmed, so matching is exact string equality.
     */
    private List<MultiBitrateInfo> adapterCloseP2PBitrate(List<MultiStreamInfo> multiStreamInfos, Map<String, String> extArgs) {
        List<String> closeP2PBitrateList = new ArrayList<>();
        if (extArgs != null) {
            String closeP2PCodeRateStr = MapEx.get(extArgs, "closep2pcoderate", null);
            if (!FP.empty(closeP2PCodeRateStr)) {
                // Arrays.asList gives a fixed-size list; it is only read through contains below.
                closeP2PBitrateList = Arrays.asList(closeP2PCodeRateStr.split(","));
            }
        }

        List<MultiBitrateInfo> multiBitrateInfos = new ArrayList<>();
        for (MultiStreamInfo multiStreamInfo : multiStreamInfos) {
            MultiBitrateInfo multiBitrateInfo = new MultiBitrateInfo(multiStreamInfo.iBitRate, multiStreamInfo.iHEVCBitRate,
                    multiStreamInfo.sDisplayName, multiStreamInfo.iCodecType, multiStreamInfo.iCompatibleFlag);

            // P2P stays on unless the bitrate's decimal string is listed; e.g. iBitRate 2000 with
            // the list ["1000","2000"] gives false, and 3000 gives true.
            multiBitrateInfo.setP2PSupport(!closeP2PBitrateList.contains(String.valueOf(multiStreamInfo.iBitRate)));
            multiBitrateInfos.add(multiBitrateInfo);
        }
        return multiBitrateInfos;
    }


    /**
     * Reads the current live info's isGameIdDefault flag directly at call time.
     */
    private boolean needParseSei(String gameId) {
        return ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo().isGameIdDefault();
    }

    /**
     * Copies live id, bitrate, display name, resolution and frame rate from the notice; returns
     * null when the notice is null.
     */
    private MultiStreamSettingInfo adapterMultiStreamSettingInfo(StreamSettingNotice streamSettingNotice) {
        MultiStreamSettingInfo multiStreamSettingInfo = null;
        if (null != streamSettingNotice) {
            multiStreamSettingInfo = new MultiStreamSettingInfo(streamSettingNotice.lLiveId, streamSettingNotice.iBitRate,
                    streamSettingNotice.sDisplayName, streamSettingNotice.iResolution, streamSettingNotice.iFrameRate);
        }
        return multiStreamSettingInfo;
    }


    /**
     * Entries with an empty FLV anti code are logged and skipped; if every entry is skipped, the
     * result is null, just as for an empty input. Kept entries become lines flagged as
     * multi-stream, with priority rate 0 and no HLS fields. Default bitrate, hash policy and the
     * setting bitrate are overwritten by each kept entry, so the last one wins; e.g. default
     * bitrates 1000 then 2000 give 2000.
     */
    private LiveStreamInfo adapterMultiStreamInfo(long presenterUid, long channelId, long subChannelId, ArrayList<SimpleStreamInfo> lineInfos) {
        if (FP.empty(lineInfos)) {
            return null;
        }
        // Built with the no-arg constructor; only its bitrate is filled, from the entries below.
        MultiStreamSettingInfo multiStreamSettingInfo = new MultiStreamSettingInfo();
        ArrayList<MultiLineInfo> multiLineInfoList = new ArrayList<>();

        int defaultBitrate = 0;
        int hashPolicy = 0;
        for (SimpleStreamInfo item : lineInfos) {
            if (FP.empty(item.sFlvAntiCode)) {
                KLog.error(TAG, "adapterMultiStreamInfo, sFlvAntiCode is empty");
                continue;
            }
            defaultBitrate = item.getIDefaultBitRate();
            hashPolicy = item.iHashPolicy;
            MultiLineInfo multiLineInfo = new MultiLineInfo();
            multiLineInfo.setStreamName(item.getSStreamName());
            multiLineInfo.setFlvUrl(item.getSFlvUrl());
            multiLineInfo.setFlvUrlSuffix(item.getSFlvUrlSuffix());
            multiLineInfo.setFlvAntiCode(item.getSFlvAntiCode());
            multiLineInfo.setLineIndex(item.getILineIndex());
            multiLineInfo.setIsMultiStream(1);
            multiLineInfo.setMobilePriorityRate(0);
            multiLineInfo.setFlvIPList(item.getVFlvIPList());

            multiLineInfo.setIsP2PSupport(item.getIIsP2PSupport());
            multiLineInfo.setP2pUrl(item.getSP2pUrl());
            multiLineInfo.setP2pUrlSuffix(item.getSP2pUrlSuffix());
            multiLineInfo.setP2pAntiCode(item.getSP2pAntiCode());
            multiLineInfo.setFreeFlag(item.getLFreeFlag());
            multiLineInfo.setIsHEVCSupport(item.getIIsHEVCSupport());
            multiLineInfo.setDefaultBitrate(item.getIDefaultBitRate());

            List<MultiBitrateInfo> multiBitrateInfos = adapterCloseP2PBitrate(item.getVMultiStreamInfo(), item.mpExtArgs);
            multiLineInfo.setBitrateList(multiBitrateInfos);

            ListEx.add(multiLineInfoList, multiLineInfo);
            multiStreamSettingInfo.setBitRate(item.getIBitRate());
        }
        if (FP.empty(multiLineInfoList)) {
            return null;
        }

        LiveStreamInfo streamInfo = new LiveStreamInfo(presenterUid, channelId, subChannelId,
                multiStreamSettingInfo, multiLineInfoList);
        streamInfo.setHashPolicy(hashPolicy);
        streamInfo.setDefaultBitrate(defaultBitrate);

        return streamInfo;
    }

    /**
     * A LiveStreamConfig is pushed to the module on every call; when the dynamic config is null it
     * is a default-constructed one with none of the fields below set. H265 and FLAC are always
     * turned off here, whatever the dynamic config says.
     */
    private void setLiveStreamConfig(String gameId) {
        DynamicConfigInterface.DynamicConfigResult dynamicConfig = ServiceCenter.getService(IDynamicConfigModule.class).getConfig();
        LiveStreamConfig liveStreamConfig = new LiveStreamConfig();

        if (dynamicConfig != null) {
            boolean supportBackground = LiveOMXConfig.getConfig().isSwitchOn();
            // The max bitrate depends on whether the LiveOMXConfig switch is on, and that max is
            // then passed to MultiLineConfig to derive the compatible bitrate from the dynamic
            // config.
            int supportBitrate = TvPlayerConfig.getLiveSupportMaxBitrate(supportBackground);
            int compatibleBitrate = MultiLineConfig.parseConfigBitrate(dynamicConfig, supportBitrate);
            liveStreamConfig.setSupportMaxBitrate(supportBitrate);
            liveStreamConfig.setCompatibleBitrate(compatibleBitrate);
            // The buffer falls back to MIN_BUFFER_DEFAULT when the buffer map is missing or fails
            // to parse, or when the game has no positive entry.
            liveStreamConfig.setStreamBuffer(getMinBuffer(parseMinBuffer(dynamicConfig), gameId));
            liveStreamConfig.setDomainMatcher(parseDomainMatcher(dynamicConfig));
            liveStreamConfig.setIsEnableH265(false);
            liveStreamConfig.setIsFlacEnable(false);
            liveStreamConfig.setRecreateDecoder(parseRecreateDecoder(dynamicConfig));
            liveStreamConfig.setParseSei(needParseSei(gameId));
        }

        ServiceCenter.getService(IMultiLineModule.class).setLiveStreamConfig(liveStreamConfig);
        KLog.info(TAG, "LiveStreamConfigChange config=%s", liveStreamConfig);
    }

    /**
     * Expects a JSON object of string to string. It returns null, not an empty map, when the key
     * is empty or the JSON fails to parse, and the parse error is logged rather than thrown.
     */
    private Map<String, String> parseDomainMatcher(DynamicConfigInterface.DynamicConfigResult dynamicConfig) {
        Map<String, String> domainMatcherMap = null;
        String domainMatcher = dynamicConfig.get(DOMAIN_MATCHER);
        if (FP.empty(domainMatcher)) {
            KLog.info(TAG, "IDynamicConfigResult domainMatcher empty");
            return domainMatcherMap;
        }


        try {
            JsonElement elements = (new JsonParser()).parse(domainMatcher);
            TypeToken typeToken = new TypeToken<Map<String, String>>() {
            };
            Type type = typeToken.getType();
            Gson gson = new Gson();
            domainMatcherMap = (Map) gson.fromJson(elements, type);
        } catch (Exception e) {
            KLog.error(TAG, "IDynamicConfigResult parse domainMatcher error ", e);
        }
        return domainMatcherMap;
    }


    /**
     * Expects a JSON object mapping game id strings to integers. It returns null when the value is
     * empty or fails to parse, and getMinBuffer treats null as having no per-game override.
     */
    private Map<String, Integer> parseMinBuffer(DynamicConfigInterface.DynamicConfigResult dynamicConfig) {
        Map<String, Integer> miniBufferMap = null;
        String miniBuffer = dynamicConfig.get(MIN_BUFFER);
        if (FP.empty(miniBuffer)) {
            KLog.info(TAG, "IDynamicConfigResult miniBuffer empty");
            return miniBufferMap;
        }

        try {
            JsonElement elements = (new JsonParser()).parse(miniBuffer);
            TypeToken typeToken = new TypeToken<Map<String, Integer>>() {
            };
            Type type = typeToken.getType();
            Gson gson = new Gson();
            miniBufferMap = (Map) gson.fromJson(elements, type);
        } catch (Exception e) {
            KLog.error(TAG, "IDynamicConfigResult parse domainMatcher error ", e);
        }
        return miniBufferMap;
    }

    /**
     * Trace: map {"1":3000} with gameId "1" gives 3000; a value of 0 or less, an absent key or a
     * null map give MIN_BUFFER_DEFAULT.
     */
    private int getMinBuffer(Map<String, Integer> miniBufferMap, String gameId) {
        int minBuffer = LiveStreamConfig.MIN_BUFFER_DEFAULT;
        if (miniBufferMap != null && MapEx.containsKey(miniBufferMap, gameId, false)) {
            minBuffer = MapEx.get(miniBufferMap, gameId, 0);
            minBuffer = minBuffer <= 0 ? LiveStreamConfig.MIN_BUFFER_DEFAULT : minBuffer;
        }

        return minBuffer;
    }


    /**
     * True only when the integer config value is exactly 1, with 0 passed to getIntValue as its
     * fallback; any other value, such as 2, gives false.
     */
    private boolean parseRecreateDecoder(DynamicConfigInterface.DynamicConfigResult dynamicConfig) {
        boolean recreateDecoder = false;
        String recreateDecoderStr = dynamicConfig.getIntValue(RECREATE_DECODER, 0) == 1 ? "1" : "0";
        recreateDecoder = "1".equals(recreateDecoderStr);
        KLog.info(TAG, "IDynamicConfigResult recreateDecoder=%b", recreateDecoder);
        return recreateDecoder;
    }
}
