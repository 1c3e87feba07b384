/*
 * Supplies the current stream's playback attributes, such as name, CDN type and brand, decoding
 * and codec flags, bitrate title, real URL, and whether P2P or FLV HD is supported.
 */
package com.dallevex.nftv.report.api.provider;

public interface IStreamFieldProvider {
    String getStreamName();

    boolean isP2pToFlv();

    /**
     * cdn 类型
     */
    String getCdnType();

    boolean isHardDecode();

    int getCdnBrand();

    int getIPSourceType();

    boolean isH265();

    String getBitrateTitle();

    String getRealUrl();

    String getFreeSimCardTypeForCollector();

    boolean isSupportP2P();

    boolean isSupportFlvHD(long liveId, int presenterUid, int userId);
}
