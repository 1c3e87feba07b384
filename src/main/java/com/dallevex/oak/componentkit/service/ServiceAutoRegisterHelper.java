/*
 * Supplies the table used to register services automatically: each key is the fully qualified name
 * of an interface or type, and each value names the implementation class for it. The table is
 * filled when getAutoServicesMap is called, the mock map is never filled in this class, and
 * getServiceByName passes the given service through unchanged.
 */
package com.dallevex.oak.componentkit.service;

import java.util.HashMap;
import java.util.Map;

public class ServiceAutoRegisterHelper implements IServiceAutoRegisterHelper {

    /**
     * Owned by this helper and returned directly, not copied, so a caller that changes the
     * returned map changes later results too.
     */
    private Map<String, String> serviceMap = new HashMap<>();
    /**
     * Never written in this class; getAutoMockServicesMap returns it as it stands, empty unless a
     * caller adds entries through the returned reference.
     */
    private Map<String, String> mockServiceMap = new HashMap<>();

    /**
     * never modify this
     *
     * @return 需要自动注册的服务
     */
    @Override
    public Map<String, String> getAutoServicesMap() {
        // Each call puts all 34 entries again; since a HashMap keeps one value per key, repeated
        // calls overwrite the same pairs instead of growing the map. Names are plain strings, so a
        // renamed or moved class is not caught at compile time and must be updated here by hand.
        serviceMap.put("com.dallevex.nftv.transmit.api.IChannelMsgPusher", "com.dallevex.nftv.transmit.impl.hysignal.biz.ChannelMsgPusher");
        serviceMap.put("com.dallevex.nftv.login.api.ILoginModule", "com.dallevex.nftv.login.impl.LoginModule");
        serviceMap.put("com.dallevex.nftv.report.api.uploadlog.IQueryIsNeedUploadLog", "com.dallevex.nftv.report.impl.uploadlog.QueryIsNeedUploadLogModule");
        serviceMap.put("com.dallevex.nftv.transmit.api.IHySignalDynamicModule", "com.dallevex.nftv.transmit.impl.hysignal.biz.HySignalDynamicModule");
        serviceMap.put("com.dallevex.nftv.transmit.api.ITransmitService", "com.dallevex.nftv.transmit.impl.TransmitService");
        serviceMap.put("com.dallevex.nftv.player.live.api.liveinfo.ICloudSdkDynamicConfigModule", "com.dallevex.nftv.player.live.impl.liveinfo.CloudSdkDynamicConfigModule");
        serviceMap.put("com.dallevex.nftv.dlna.live.api.IDLNALiveModule", "com.dallevex.nftv.dlna.live.impl.DLNALiveModule");
        serviceMap.put("com.dallevex.nftv.ad.api.IAdModule", "com.dallevex.nftv.ad.impl.AdModule");
        serviceMap.put("com.dallevex.nftv.player.live.api.multiline.IMultiLineModule", "com.dallevex.nftv.player.live.impl.multiline.module.MultiLineModule");
        serviceMap.put("com.dallevex.nftv.report.api.pushlog.IPushLogModule", "com.dallevex.nftv.report.impl.pushlog.PushLogModule");
        serviceMap.put("com.duowan.ark.httpd.IHTTPDModule", "com.duowan.ark.httpd.HTTPDModule");
        serviceMap.put("com.dallevex.nftv.video.api.IVideoComponent", "com.dallevex.nftv.video.impl.ViewComponent");
        serviceMap.put("com.dallevex.nftv.teenager.api.ITeenagerModule", "com.dallevex.nftv.teenager.impl.TeenagerModule");
        serviceMap.put("com.dallevex.nftv.report.api.monitor.IApiStatManager", "com.dallevex.nftv.report.impl.monitor.ApiStatManager");
        serviceMap.put("com.dallevex.nftv.ops.api.IDynamicConfigModule", "com.dallevex.nftv.ops.impl.DynamicConfigModule");
        serviceMap.put("com.dallevex.nftv.subscribe.api.ISubscribeModule", "com.dallevex.nftv.subscribe.SubscribeModule");
        serviceMap.put("com.dallevex.nftv.video.api.IVideoModule", "com.dallevex.nftv.video.impl.VideoModule");
        serviceMap.put("com.dallevex.nftv.room.api.INFTVLiveModule", "com.dallevex.nftv.room.impl.NFTVLiveModule");
        serviceMap.put("com.dallevex.nftv.search.module.ISearchModule", "com.dallevex.nftv.search.module.SearchModule");
        serviceMap.put("com.dallevex.nftv.dlna.video.api.IDLNAVideoModule", "com.dallevex.nftv.dlna.video.impl.DLNAVideoModule");
        serviceMap.put("com.dallevex.nftv.userinfo.IUserInfoModule", "com.dallevex.nftv.userinfo.UserInfoModule");
        serviceMap.put("com.dallevex.nftv.history.ILiveHistoryModule", "com.dallevex.nftv.history.LiveHistoryModule");
        serviceMap.put("com.dallevex.nftv.report.api.videoquality.IVideoQualityReport", "com.dallevex.nftv.report.impl.monitor.collector.VideoQualityCollector");
        serviceMap.put("com.dallevex.nftv.wup.api.IFunctionTranspotModule", "com.dallevex.nftv.wup.FunctionTransportModule");
        serviceMap.put("com.dallevex.nftv.player.live.api.player.ILivePlayerComponent", "com.dallevex.nftv.player.live.impl.player.LivePlayerComponent");
        serviceMap.put("com.dallevex.nftv.home.category.module.IHomeCategoryModule", "com.dallevex.nftv.home.category.module.HomeCategoryModule");
        serviceMap.put("com.dallevex.nftv.upgrade.api.INewUpgradeModule", "com.dallevex.nftv.upgrade.NewUpgradeModule");
        serviceMap.put("com.dallevex.nftv.report.api.monitor.IMonitorCenter", "com.dallevex.nftv.report.impl.monitor.MonitorCenter");
        serviceMap.put("com.dallevex.nftv.tab.ITabModule", "com.dallevex.nftv.tab.TVMainTabModule");
        serviceMap.put("com.dallevex.nftv.teenager.api.ITeenagerComponent", "com.dallevex.nftv.teenager.impl.TeenagerComponent");
        serviceMap.put("com.dallevex.nftv.transmit.api.IHySignalDynamicParamsModule", "com.dallevex.nftv.transmit.impl.hysignal.biz.HySignalDynamicParamsModule");
        serviceMap.put("com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule", "com.dallevex.nftv.player.live.impl.module.LiveInfoModule");
        // The key uses the binary name form with $ that Class.getName gives for a nested type, and
        // it maps to the same LoginModule class already listed for ILoginModule, so one
        // implementation stands behind two keys.
        serviceMap.put("com.dallevex.nftv.login.impl.UdbEventParser$Callback", "com.dallevex.nftv.login.impl.LoginModule");
        serviceMap.put("com.dallevex.nftv.report.api.IReportModule", "com.dallevex.nftv.report.impl.ReportModule");
        // The returned map is the same instance as serviceMap, with any entries callers added
        // earlier kept alongside these.
        return serviceMap;
    }

    /**
     * 可以手动维护Mock服务对应关系
     *
     * @return mock服务
     */
    @Override
    public Map<String, String> getAutoMockServicesMap() {
        // Returns the live field, which this class leaves empty, so by default no mock
        // implementations are listed.
        return mockServiceMap;
    }

    /**
     * 可以在获取服务的时候对服务进行替换
     *
     * @param key     服务对应key
     * @param service 原Service
     * @return 替代服务
     */
    @Override
    public AbsXService getServiceByName(Class<?> key, AbsXService service) {
        // No substitution happens here: the service passed in is returned as is, including null.
        return service;
    }

}
