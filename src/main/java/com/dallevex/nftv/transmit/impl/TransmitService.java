/*
 * Exposes the transmit features as a service by handing each call to another object: subscription
 * disabling goes to the static TransmitConfig, the test guid to the NetworkTestModule singleton,
 * and the consistent hash and local DNS flags to the HttpDnsConfigGetter singleton. It keeps one
 * PushService for its whole lifetime and builds HySignal transporters on demand.
 */
package com.dallevex.nftv.transmit.impl;

import com.duowan.ark.data.transporter.http.HttpTransporter;
import com.dallevex.nftv.transmit.api.IPushService;
import com.dallevex.nftv.transmit.api.ITransmitService;
import com.dallevex.nftv.transmit.impl.base.HttpDnsConfigGetter;
import com.dallevex.nftv.transmit.impl.base.NetworkTestModule;
import com.dallevex.nftv.transmit.impl.base.TransmitConfig;
import com.dallevex.nftv.transmit.impl.hysignal.HySignalExecutor;
import com.dallevex.nftv.transmit.impl.push.PushService;
import com.dallevex.oak.componentkit.service.AbsXService;

public class TransmitService extends AbsXService implements ITransmitService {

    /**
     * Created once per service instance, and pushService returns this same object on every call.
     */
    private IPushService mPush = new PushService();

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public IPushService pushService() {
        return mPush;
    }

    @Override
    public boolean isDisableSubscribe() {
        return TransmitConfig.isDisableSubscribe();
    }

    @Override
    public void disableSubscribe(boolean disable) {
        TransmitConfig.disableSubscribe(disable);
    }

    @Override
    public void setTestGuid(String testGuid) {
        NetworkTestModule.getInstance().setGuid(testGuid);
    }

    @Override
    public HttpTransporter getHySignalExecutor() {
        // Returns a new executor on each call, so cancel only reaches requests that were read
        // through that same instance.
        return new HySignalExecutor();
    }

    @Override
    public boolean isHySignalExecutor(HttpTransporter transporter) {
        // A type check only, so any HySignalExecutor counts, including ones not created by
        // getHySignalExecutor.
        return transporter instanceof HySignalExecutor;
    }

    /**
     * 服务器是否使用一致性hash
     */
    @Override
    public boolean useConsistenHash() {
        return HttpDnsConfigGetter.getInstance().useConsistenHash();
    }

    /**
     * cdn的播放列表是否使用本地dns获取
     */
    @Override
    public boolean cdnLineUseLocalDns() {
        return HttpDnsConfigGetter.getInstance().cdnLineUseLocalDns();
    }
}
