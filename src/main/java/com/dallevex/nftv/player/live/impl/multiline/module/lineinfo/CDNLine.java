/*
 * Starts live playback of one CDN line, either as a full FLV address or as a comma-joined P2P
 * parameter string, and returns whichever one it handed to the player. switchTo drives the whole
 * path. It updates ProxyConfig and pushes a global config map to the player component. It then
 * builds a HYLivePlayerConfig from the line data and MultiLineConfig, and branches to the FLV or
 * P2P starter. The IP list it passes is either every cached address or, under consistent hashing,
 * a single address chosen by the retry count.
 */
package com.dallevex.nftv.player.live.impl.multiline.module.lineinfo;

import android.text.TextUtils;

import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.player.live.api.StreamConfigHelper;
import com.dallevex.nftv.player.live.api.line.ABSLine;
import com.dallevex.nftv.player.live.api.line.LineData;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.player.live.impl.P2PMonitor;
import com.dallevex.nftv.player.live.impl.config.ProxyConfig;
import com.dallevex.httpdns.consistenhash.ConsistenHash;
import com.dallevex.nftv.player.live.impl.multiline.data.CDNLineData;
import com.dallevex.nftv.transmit.api.ITransmitService;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.api.HYLivePlayerConfig;
import com.hyex.collections.ListEx;
import com.hyex.collections.MapEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CDNLine extends ABSLine {
    /**
     * Marker substring of audio stream names; isAudioStream tests for it, and getStreamNameByFlac
     * strips it before the name goes into URLs, P2P params and the player map.
     */
    private final String AUDIO_FLAC = "_audio";
    // 是否使用一致性哈希
    private boolean mUseConsistenHash;
    // 是否使用本地缓存的IP列表
    private boolean mUseLocalDns;
    /**
     * Only the value 1, together with mUseConsistenHash, switches getIps to picking one
     * consistently hashed address.
     */
    private int mHashPolicy;

    /**
     * @param hashPolicy 自定义cdn线的顺序，1表示一致性哈希排序
     */
    public CDNLine(int hashPolicy) {
        // Both switches are read once here, so later changes in the transmit service do not reach
        // an existing line.
        mUseConsistenHash = ServiceCenter.getService(ITransmitService.class).useConsistenHash();
        mUseLocalDns = ServiceCenter.getService(ITransmitService.class).cdnLineUseLocalDns();
        mHashPolicy = hashPolicy;
    }

    @Override
    public void clearData() {
        super.clearData();
    }

    @Override
    public LineData initLineData() {
        return new CDNLineData();
    }

    public String getFlvUrl() {
        return getLineData().getFlvUrl();
    }

    public String getP2pUrl() {
        return getLineData().getP2pUrl();
    }

    public String getSuffix() {
        return getLineData().getSuffix();
    }

    public String getFlvAntiCode() {
        return getLineData().getFlvAntiCode();
    }

    public String getP2pUrlAntiCode() {
        return getLineData().getP2pUrlAntiCode();
    }

    /**
     * 判断是否为音频流
     */
    public boolean isAudioStream() {
        return getStreamName().contains(AUDIO_FLAC);
    }

    public long getSid() {
        return getLineData().getSid();
    }

    public long getSubSid() {
        return getLineData().getSubsid();
    }

    /**
     * Switch line
     *
     * @param rate        清晰度
     * @param uuid        附加参数
     * @param isUseP2PUrl 是否使用p2p
     * @return 实际播放地址或p2p参数
     */
    /*package*/
    String switchTo(int rate, String uuid, boolean isUseP2PUrl) {
        // ProxyConfig is updated and the global config pushed before the player config is built,
        // so the startPlay call at the end runs after both.
        ProxyConfig.markP2pToFlv(getLineIndex());

        String realUrl = ((CDNLineData) getLineData()).getCdnUrl(isUseP2PUrl);
        ProxyConfig.useP2P(isUseP2PUrl);
        setConfigs(rate, isUseP2PUrl);

        int nLineId = getLineIndex();
        long nAnaUid = getLineData().getPresenterUid();
        // The cached IP list is looked up by the CDN url plus the raw stream name, with any audio
        // marker kept.
        List<String> ips = getIps(MultiLineConfig.getInstance().getIpList(realUrl + getStreamName()));
        Map<String, String> map = getP2PMap(rate, getStreamNameByFlac());

        HYLivePlayerConfig hyLivePlayerConfig = new HYLivePlayerConfig();
        hyLivePlayerConfig.setIpList(ips);
        hyLivePlayerConfig.setLineId(nLineId);
        hyLivePlayerConfig.setCoderate(rate);
        hyLivePlayerConfig.setAnchorUid(nAnaUid);
        hyLivePlayerConfig.setSubSid(getSubSid());
        hyLivePlayerConfig.setCodecType(HYConstant.CODEC_MIME_TYPE.CODEC_MIME_H264);
        hyLivePlayerConfig.setMap(map);
        hyLivePlayerConfig.setLoginModel(0);

        int minBuffer = MultiLineConfig.getInstance().getMinBuffer();
        hyLivePlayerConfig.setAudioMinBuffer(minBuffer);
        hyLivePlayerConfig.setVideoMinBuffer(minBuffer);

        boolean reset = MultiLineConfig.getInstance().getRecreateDecoder();
        hyLivePlayerConfig.setResetDecoderIfSizeChanged(reset);
        setConfigBitrate(hyLivePlayerConfig);

        // For FLV, the rate becomes rate + 1 when ProxyConfig reports HD support for this line,
        // presenter and rate; for example, rate 4 is sent as ratio=5. The P2P path takes no rate
        // of its own.
        return isUseP2PUrl ? switchUseP2p(hyLivePlayerConfig, realUrl, uuid)
                : switchUseCDN(hyLivePlayerConfig, realUrl, ProxyConfig.isSupportHD(nLineId, nAnaUid, rate) ? rate + 1 : rate, uuid);
    }

    private String switchUseCDN(HYLivePlayerConfig config, String realUrl, int rates, String uuid) {
        String realFlvUrl = getFlvFullUrl(realUrl, uuid, rates);
        KLog.info("[KWMultiLineModule]LINE", "switchUseCDN rates=%d, flvUrl=%s", rates, realFlvUrl);
        config.setStreamType(HYConstant.STREAM_MODE_TYPE.FLV_STREAM);

        // The player gets the finished FLV address as its play target, and the same string is
        // returned to the caller of switchTo.
        ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().startPlay(0L
                , realFlvUrl
                , config
                , StreamConfigHelper.getPullStreamReason());
        return realFlvUrl;

    }

    private String switchUseP2p(HYLivePlayerConfig config, String realUrl, String uuid) {
        // The parameter string is also what is returned, so switchTo's result is not a URL on this
        // path.
        String params = getP2pParam(realUrl, uuid);
        P2PMonitor.getInstance().onSetFlvParamsNotify();
        KLog.info("[KWMultiLineModule]LINE", "switchUseP2P, p2p params are: %s", params);
        config.setStreamType(HYConstant.STREAM_MODE_TYPE.P2P_STREAM);

        ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().startPlay(0L
                , params
                , config
                , StreamConfigHelper.getPullStreamReason());
        return params;
    }

    private Map<String, String> getP2PMap(int rate, String streamName) {
        Map<String, String> map = new HashMap<>();
        map.put("support_h265", "0");
        // Only rate 0 adds original_bitrate, which is the configured value times 1000; a
        // configured 2000 is sent as "2000000".
        if (rate == 0) {
            MapEx.put(map, "original_bitrate", Integer.toString(MultiLineConfig.getInstance().getOriginalBitrate() * 1000));
        }

        MapEx.put(map, "streamName", streamName);
        MapEx.put(map, "isSupportP2P", String.valueOf(getLineData().getSupportP2P()));
        MapEx.put(map, "isFreeLine", "0");
        return map;
    }

    private void setConfigs(int nBitRate, boolean useP2P) {
        HashMap<Integer, Integer> map = new HashMap<>();
        //设置p2p降级到flv
        MapEx.put(map, 402, ProxyConfig.isP2pToFlv() ? 1 : 0);

        //设置推流配置
        MapEx.put(map, 401, getIsP2pMode() ? 1 : 0);

        //请求pullmode 和streamconfig
        MapEx.put(map, 337, 1);
        MapEx.put(map, 403, MultiLineConfig.getInstance().isParseSei() ? 1 : 0);

        // On the P2P path, the per-line, per-rate entries from ProxyConfig are merged in after the
        // base keys.
        if (useP2P) {
            Map<Integer, Integer> p2pConfigs = ProxyConfig.getP2PConfigs(getLineIndex(), nBitRate);
            MapEx.putAll(map, p2pConfigs);
        }
        ServiceCenter.getService(ILivePlayerComponent.class).setGlobalConfig(map);
    }

    private String getFlvFullUrl(String realUrl, String uuid, int rates) {
        String flvUrl;
        String strUid = "";

        // Rate 0 leaves out the ratio parameter entirely.
        if (rates != 0) {
            strUid += "&ratio=" + rates;
        }

        String streamNameFlv = getStreamNameByFlac();
        final String STREAM = getSuffix();
        final String UID = String.valueOf(ServiceCenter.getService(ILoginModule.class).getLiveUid());
        // Example: base R, stream abc_audio, suffix flv, uid 42, uuid t=1 and rates 5 give
        // R/abc.flv?uid=42&t=1&ratio=5&codec=264; uuid comes before ratio, and codec=264 always
        // ends the string.
        flvUrl = realUrl + "/" + streamNameFlv + "." + STREAM + "?uid=" + UID;

        if (!FP.empty(uuid)) {
            flvUrl += "&" + uuid;
        }

        flvUrl += strUid + "&codec=264";
        return flvUrl;
    }

    public String getStreamNameByFlac() {
        String streamName = getStreamName();
        if (streamName.contains(AUDIO_FLAC)) {
            // String.replace removes every occurrence, so abc_audio becomes abc.
            return streamName.replace("_audio", "");
        }
        return streamName;
    }

    private String getP2pParam(String realUrl, String uuid) {
        // Fields are joined by commas in this order: base, stream name without the audio marker,
        // P2P suffix, then uuid only when it is non-empty, for example R,abc,S,t=1.
        String parmas = realUrl + "," + getStreamNameByFlac() + "," + getLineData().getsP2pUrlSuffix();
        if (!FP.empty(uuid)) {
            parmas += "," + uuid;
        }
        return parmas;
    }

    private List<String> getIps(List<String> ips) {
        int currentRetryTimes = RetryPolicy.getInstance().getCurrentRetryTimes(getLineIndex());

        KLog.debug("[KWMultiLineModule]LINE", "getIPList mHashPolicy=%d, mUseConsistenHash=%b, mUseLocalDns=%B, currentRetryTimes=%d"
                , mHashPolicy, mUseConsistenHash, mUseLocalDns, currentRetryTimes);


        // A null or empty list yields null rather than an empty list, so the player config gets no
        // IPs.
        if (FP.empty(ips)) {
            KLog.debug("[KWMultiLineModule]LINE", "getIPList null");
            return null;
        }

        List<String> newIps = new ArrayList<>();
        if (mHashPolicy == 1
                && mUseConsistenHash) {
            // Servers are ordered by the presenter uid, and the retry count indexes into that
            // order modulo its size, so each retry moves on to the next server; with three
            // servers, retry 4 picks index 1. An empty pick adds nothing and leaves newIps empty.
            List<String> sortServers = new ConsistenHash().sortServers(String.valueOf(getLineData().getPresenterUid()), ips);
            String ip = ListEx.get(sortServers, currentRetryTimes % sortServers.size(), "");
            if (!TextUtils.isEmpty(ip)) {
                ListEx.add(newIps, ip);
            }
        } else {
            ListEx.addAll(newIps, ips);
        }

        KLog.debug("[KWMultiLineModule]LINE", "getIPList " + newIps);

        return newIps;
    }

}
