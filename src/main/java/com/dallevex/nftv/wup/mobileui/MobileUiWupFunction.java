/*
 * Wraps calls to the remote "mobileui" servant: a game recommendation list, an app-update result
 * report, an app-update info query and a dynamic config query. The update-info and config requests
 * describe the device through string maps built from android.os.Build, device ids and app version
 * data, and both keep responses in a custom cache that never expires. The cached responses feed
 * back into later requests: the update query sends the cached MD5, and the config query reads its
 * own refresh interval from the cached config. The report call supplies no response object, since
 * its response type is the bare JceStruct.
 */
package com.dallevex.nftv.wup.mobileui;

import android.os.Build;
import android.text.TextUtils;

import com.duowan.HUYA.UserId;
import com.duowan.HUYA.UserRecListReq;
import com.duowan.HUYA.UserRecListRsp;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.taf.jce.JceStruct;
import com.dallevex.mtp.utils.DeviceUtils;
import com.dallevex.nftv.common.util.CacheFileHelper;
import com.dallevex.nftv.device.DeviceUtil;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.protocol.GetConfigReq;
import com.dallevex.nftv.protocol.GetConfigRsp;
import com.dallevex.nftv.protocol.GetMobileUpdateInfoReq;
import com.dallevex.nftv.protocol.GetMobileUpdateInfoRsp;
import com.dallevex.nftv.protocol.ReportMobileUpdateResultReq;
import com.dallevex.nftv.wup.KiwiWupFunction;
import com.dallevex.nftv.wup.WupConstants;
import com.dallevex.nftv.wup.WupHelper;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.statistics.util.Util;
import com.hyex.collections.MapEx;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class MobileUiWupFunction<Req extends JceStruct, Rsp extends JceStruct> extends KiwiWupFunction<Req, Rsp> implements WupConstants.MobileUi {

    public MobileUiWupFunction(Req req) {
        super(req);
    }


    public static class GetRecListByGame extends MobileUiWupFunction<UserRecListReq, UserRecListRsp> {

        /**
         * The caller's request is sent as given, and no user id is stamped here.
         */
        public GetRecListByGame(UserRecListReq get) {
            super(get);
        }

        @Override
        public UserRecListRsp getRspProxy() {
            return new UserRecListRsp();
        }

        @Override
        public String getFuncName() {
            return "getRecListByGame";
        }
    }


    @Override
    public String getServantName() {
        return "mobileui";
    }

    public static class reportMobileUpdateResult extends MobileUiWupFunction<ReportMobileUpdateResultReq, JceStruct> {

        public static final int TYPE_DOWNLOAD_SUCCEED = 0;  //下载成功
        public static final int TYPE_DOWNLOAD_FAIL = 1;     //下载失败
        public static final int TYPE_INSTALL_SUCCEED = 2;   //安装成功
        public static final int TYPE_INSTALL_FAIL = 3;      //安装失败

        public reportMobileUpdateResult(int ruleId, int type) {
            super(new ReportMobileUpdateResultReq());
            ReportMobileUpdateResultReq request = getRequest();
            request.setTId(WupHelper.getUserId());
            request.setIRuleId(ruleId);
            request.setIType(type);
            // Yields model, release and IMEI joined by "&". String.format writes a null IMEI as
            // the text "null".
            request.setSSystemMobileInfo(String.format("%s&%s&%s", Build.MODEL, Build.VERSION.RELEASE, DeviceUtils.getImei(BaseApp.gContext)));
        }

        @Override
        protected boolean needPrintEntity() {
            return true;
        }

        @Override
        public String getFuncName() {
            return "reportMobileUpdateResult";
        }

        @Override
        public JceStruct getRspProxy() {
            return null;
        }
    }

    public static class getMobileUpdateInfo extends MobileUiWupFunction<GetMobileUpdateInfoReq, GetMobileUpdateInfoRsp> {
        public static final int HAS_UPDATE = 1;
        public static final int ALLOW_SILENCE_DOWN = 1;
        public static final int TIP_TYPE_URGENT = 0;
        public static final int TIP_TYPE_NORMAL = 1;
        public static final int TIP_TYPE_WEAK = 2;
        public static final int UPDATE_TYPE_FORCE = 2;

        public getMobileUpdateInfo() {
            super(new GetMobileUpdateInfoReq());
            GetMobileUpdateInfoReq request = getRequest();
            UserId userId = WupHelper.getUserId();
            ILoginModule service = ServiceCenter.getService(ILoginModule.class);
            // Any non-zero last uid overrides the uid from getUserId(), whereas queryDynamicConfig
            // uses it only when the current uid is not positive.
            long lastUid = service.getLastUid();
            if (lastUid != 0) {
                userId.setLUid(lastUid);
            }
            request.setTId(userId);
            request.setSSystemMobileInfo(String.format("%s&%s&%s", Build.MODEL, Build.VERSION.RELEASE, DeviceUtils.getImei(BaseApp.gContext)));

            // The two maps share the same 13 keys, one giving each value and the other its type
            // code.
            request.setMpDynamicScript(getDynamicInfoMap());
            request.setMpVariableType(getValueMap());
            // The whole script map is logged only in debuggable builds.
            if (ArkValue.debuggable()){
                KLog.info("getMobileUpdateInfo", "mpDynamicScript:"+request.mpDynamicScript.toString());
            }

            // 缓存更新机制。
            GetMobileUpdateInfoRsp cacheRsp = getCache().data;
            if (cacheRsp != null) {
                request.setSMd5(cacheRsp.getSMd5());
            }
        }

        // value type codes for the entries of getDynamicInfoMap()
        private static Map<String,Integer> getValueMap(){
            HashMap<String, Integer> stringIntegerMap = new HashMap<>(13);
            MapEx.put(stringIntegerMap, "platform", 2);
            MapEx.put(stringIntegerMap, "android_version", 0);
            MapEx.put(stringIntegerMap, "android_product", 2);
            MapEx.put(stringIntegerMap, "android_brand", 2);
            MapEx.put(stringIntegerMap, "android_manu", 2);
            MapEx.put(stringIntegerMap, "android_model", 2);
            MapEx.put(stringIntegerMap, "android_release", 0);
            MapEx.put(stringIntegerMap, "android_device", 2);

            MapEx.put(stringIntegerMap, "device", 2);
            MapEx.put(stringIntegerMap, "deviceId", 2);
            MapEx.put(stringIntegerMap, "adr_dsp", 2);
            MapEx.put(stringIntegerMap, "android_app_version_code", 0);
            MapEx.put(stringIntegerMap, "android_app_version_name", 4);

            return stringIntegerMap;
        }

        private static Map<String, String> getDynamicInfoMap() {
            HashMap<String, String> dict = new HashMap<>(13);
            MapEx.put(dict, "platform", "adr_tv");
            MapEx.put(dict, "android_version", Integer.toString(Build.VERSION.SDK_INT));
            MapEx.put(dict, "android_product", Build.PRODUCT);
            MapEx.put(dict, "android_brand", Build.BRAND);
            MapEx.put(dict, "android_manu", Build.MANUFACTURER);
            MapEx.put(dict, "android_model", Build.MODEL);
            MapEx.put(dict, "android_release", Build.VERSION.RELEASE);
            MapEx.put(dict, "android_device", Build.DEVICE);

            // A null or empty model becomes "" instead of calling toLowerCase on it, which would
            // throw for null. Lowering uses the default locale.
            MapEx.put(dict, "device", TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL.toLowerCase());
            MapEx.put(dict, "deviceId", DeviceUtils.getImei(BaseApp.gContext));
            MapEx.put(dict, "adr_dsp", Build.DISPLAY);
            MapEx.put(dict, "android_app_version_code", String.valueOf(ArkValue.versionCode()));
            // Concatenation with "" turns a null version name into the text "null" rather than a
            // null entry.
            MapEx.put(dict, "android_app_version_name", "" + ArkValue.versionName());

            return dict;
        }


        @Override
        public String getFuncName() {
                return "getMobileUpdateInfo";
        }

        @Override
        protected boolean needPrintEntity() {
            return true;
        }

        @Override
        public GetMobileUpdateInfoRsp getRspProxy() {
            return new GetMobileUpdateInfoRsp();
        }

        @Override
        public long getCacheExpireTimeMillis() {
            // Long.MAX_VALUE keeps the cached update info from ever expiring, so the MD5 read in
            // the constructor stays available however old the cache is.
            return Long.MAX_VALUE;
        }

        @Override
        public boolean shouldUseCustomCache() {
            return true;
        }
    }

    public static class queryDynamicConfig extends MobileUiWupFunction<GetConfigReq, GetConfigRsp>{
        private static final String REFRESH_KEY = "DynamicConfigRefreshKey";
        /**
         * Fallback refresh interval of one hour, that is 3600000 ms.
         */
        private static final long DEFAULT_REFRESH_TIME = TimeUnit.HOURS.toMillis(1);

        /**
         * When printLog is true, the fully built request, device map included, is logged once it
         * is complete.
         */
        public queryDynamicConfig(boolean printLog) {
            super(new GetConfigReq());
            HashMap<String, String> valueMap = new HashMap<>();
            MapEx.put(valueMap, "platform", "adr_tv");
            MapEx.put(valueMap, "android_version", Integer.toString(Build.VERSION.SDK_INT));
            MapEx.put(valueMap, "android_product", Build.PRODUCT);
            MapEx.put(valueMap, "android_brand", Build.BRAND);
            MapEx.put(valueMap, "android_manu", Build.MANUFACTURER);
            MapEx.put(valueMap, "android_model", Build.MODEL);
            MapEx.put(valueMap, "android_release", Build.VERSION.RELEASE);
            MapEx.put(valueMap, "android_device", Build.DEVICE);
            MapEx.put(valueMap, "deviceId", DeviceUtils.getImei(BaseApp.gContext));
            // The keys differ from getDynamicInfoMap: the version code goes under
            // android_app_version, and this map adds hotfix, channel, mid and device type entries.
            // Changes to one builder therefore do not carry over to the other.
            MapEx.put(valueMap, "android_app_version", String.valueOf(ArkValue.versionCode()));
            MapEx.put(valueMap, "android_hotfix_ver", Integer.toString(ArkValue.hotfixVersion()));
            MapEx.put(valueMap, "market_channel", WupHelper.getChannel());
            MapEx.put(valueMap, "real_channel", ArkValue.channelName());
            MapEx.put(valueMap, "client_mid", Util.getAndroidId(ArkValue.gContext));
            MapEx.put(valueMap, "device_type", DeviceUtil.getDeviceType());

            String device_model = TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL.toLowerCase();
            MapEx.put(valueMap, "device", device_model);

            GetConfigReq request = getRequest();
            request.setMpVariable(valueMap);
            UserId userId = WupHelper.getUserId();
            ILoginModule service = ServiceCenter.getService(ILoginModule.class);
            long lastUid = service.getLastUid();
            // The last uid is used only if getUserId() gave no positive uid. A current uid of 0
            // with a last uid of 12345 sends 12345, while a current uid of 678 is kept even when a
            // last uid exists.
            if (userId.getLUid() <= 0 && lastUid != 0) {
                userId.setLUid(lastUid);
            }
            request.setTId(userId);
            if (printLog) {
                KLog.info("queryConfig", "device info:%s", request);
            }
        }

        @Override
        protected boolean needPrintEntity() {
            return true;
        }

        @Override
        public GetConfigRsp getRspProxy() {
            return new GetConfigRsp();
        }

        @Override
        public boolean shouldUseCustomCache() {
            return true;
        }

        @Override
        public String getCacheDir() {
            // Shares the HTTP cache directory with the launch request.
            return CacheFileHelper.getCacheDir(CacheFileHelper.CacheType.HTTP).getAbsolutePath();
        }

        @Override
        public long getCacheExpireTimeMillis() {
            return Long.MAX_VALUE;
        }

        @Override
        public long getCacheRefreshTimeMillis() {
            // Reads the interval in milliseconds from the cached config under REFRESH_KEY. No
            // cache, no config map, a missing key (parseLong(null) throws NumberFormatException)
            // or a non-numeric value all fall back to one hour. A cached "600000" gives ten
            // minutes, and a negative number is returned unchanged.
            GetConfigRsp rsp = getCache().data;
            if(null!=rsp && null!=rsp.getMpConfig()){
                try{
                    return Long.parseLong(rsp.getMpConfig().get(REFRESH_KEY));
                }catch (Exception e){
                    return DEFAULT_REFRESH_TIME;
                }
            }
            return DEFAULT_REFRESH_TIME;
        }

        @Override
        public String getFuncName() {
            // The remote function is getConfig, not the class name.
            return "getConfig";
        }
    }

}
