package com.dallevex.nftv.transmit.api;

import com.duowan.ark.data.transporter.http.HttpTransporter;

/**
 * Entry point for the push service, the subscription switch, the test guid, the HySignal
 * transporter and two DNS flags. isHySignalExecutor should accept anything getHySignalExecutor
 * returns.
 */
public interface ITransmitService {

    /**
     * channel pusher
     *
     * @return
     */
    IPushService pushService();

    /**
     * disable subscribe
     *
     * @return
     */
    boolean isDisableSubscribe();

    /**
     * disable subscribe
     *
     * @param disable
     */
    void disableSubscribe(boolean disable);

    /**
     * 设置testGuid
     *
     * @param testGuid
     */
    void setTestGuid(String testGuid);

    /**
     * 获取基于hy-signal协议的tansfer
     *
     * @return
     */
    HttpTransporter getHySignalExecutor();

    /**
     * 判断是否是基于hy-signal协议的tansfer
     *
     * @param transporter
     * @return
     */
    boolean isHySignalExecutor(HttpTransporter transporter);

    /**
     * 服务器是否使用一致性hash
     *
     * @return
     */
    boolean useConsistenHash();

    /**
     * cdn的播放列表是否使用本地dns获取
     *
     * @return
     */
    boolean cdnLineUseLocalDns();
}
