/*
 * Builds the startup request for the "launch" servant. The doLaunch constructor fills user-agent
 * and device details, and execute fills the user identity just before sending, preferring the last
 * logged-in uid. A static device id read from Config at class load is shared by all instances. It
 * serves as a fallback when the device lookup returns empty and is stored the first time a
 * non-empty id appears. The call runs at IMMEDIATE priority, allows request merging and keeps its
 * response in the HTTP cache directory.
 */
package com.dallevex.nftv.wup.launch;

import com.duowan.HUYA.UserId;
import com.duowan.ark.ArkValue;
import com.duowan.ark.http.Request;
import com.duowan.ark.http.v2.CacheType;
import com.duowan.taf.jce.JceStruct;
import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.DeviceUtils;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.util.CacheFileHelper;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.protocol.LiveAppUAEx;
import com.dallevex.nftv.protocol.LiveLaunchReq;
import com.dallevex.nftv.protocol.LiveLaunchRsp;
import com.dallevex.nftv.protocol.LiveUserbase;
import com.dallevex.nftv.wup.KiwiWupFunction;
import com.dallevex.nftv.wup.WupConstants;
import com.dallevex.nftv.wup.WupHelper;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.statistics.util.Util;

public abstract class LaunchWupFunction<Req extends JceStruct, Rsp extends JceStruct> extends KiwiWupFunction<Req, Rsp>
        implements WupConstants.Launch {

    private static final String KEY_DEVICE_ID = "device_id";
    /**
     * Loaded once when the class initialises and null if nothing was stored under device_id.
     * doLaunch may assign it, so it is mutable state shared across instances.
     */
    private static String mDeviceId = Config.getInstance(ArkValue.gContext).getString(KEY_DEVICE_ID, null);

    public LaunchWupFunction(Req req) {
        super(req);
    }

    @Override
    public String getServantName() {
        return "launch";
    }

    public static class doLaunch extends LaunchWupFunction<LiveLaunchReq, LiveLaunchRsp> {

        public doLaunch(){
            super(new LiveLaunchReq());
            LiveLaunchReq req = getRequest();
            req.setBSupportDomain(true);
            LiveUserbase liveUB = new LiveUserbase();
            liveUB.setESource(2);
            liveUB.setEType(1);

            LiveAppUAEx userAgent = new LiveAppUAEx();
            String deviceId = DeviceUtils.getDeviceId(ArkValue.gContext);
            // An empty lookup sends the stored id, which may itself be null. A non-empty lookup is
            // sent and also saved, but only when nothing was saved before, so a later different id
            // is sent without replacing the saved one.
            if (FP.empty(deviceId)) {
                deviceId = mDeviceId;
            } else {
                if (FP.empty(mDeviceId)) {
                    mDeviceId = deviceId;
                    Config.getInstance(ArkValue.gContext).setString(KEY_DEVICE_ID, mDeviceId);
                }
            }
            userAgent.setSDeviceId(deviceId);
            userAgent.setSIMEI(DeviceUtils.getImei(ArkValue.gContext));
            userAgent.setSMId(Util.getAndroidId(ArkValue.gContext));
            liveUB.setTUAEx(userAgent);
            req.setTLiveUB(liveUB);
        }

        // 返回启动服务cache
        @Override
        public boolean shouldUseCustomCache() {
            return true;
        }

        @Override
        public Request.Priority getPriority() {
            return Request.Priority.IMMEDIATE;
        }

        @Override
        public String getCacheDir() {
            return CacheFileHelper.getCacheDir(CacheFileHelper.CacheType.HTTP).getAbsolutePath();
        }

        @Override
        public LiveLaunchRsp getRspProxy() {
            return new LiveLaunchRsp();
        }

        @Override
        protected boolean mergeRequest() {
            return true;
        }

        @Override
        public void execute(CacheType type) {
            // 请求前，先刷新uid
            LiveLaunchReq request = getRequest();
            UserId userId = WupHelper.getUserId();
            ILoginModule service = ServiceCenter.getService(ILoginModule.class);
            long lastUid = service.getLastUid();
            // A zero last uid keeps whatever uid getUserId() returned, and any other value
            // replaces it. Doing this here rather than in the constructor picks up a login that
            // happened after construction.
            if (lastUid != 0) {
                userId.setLUid(lastUid);
            }
            request.setTId(userId);
            super.execute(type);
        }

        @Override
        public String getFuncName() {
            return "doLaunch";
        }
    }
}
