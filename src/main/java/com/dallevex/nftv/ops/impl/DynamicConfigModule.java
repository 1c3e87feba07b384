/*
 * Keeps the app's server-driven key/value config and experiment map in memory, seeded at start
 * from a JSON copy saved in Config and then refreshed from a network request. onStart restores the
 * saved copy. loadNetDynamic registers a uid binder, and its callback, like the network and login
 * events, calls query, which fetches remotely when no answer has arrived yet or when forced. Each
 * answer replaces mData, is sent through ArkUtils.send and handed to the player and cloud SDK
 * services. On a background thread it is also copied into individual Config entries and the saved
 * JSON. Typed getters and isWithinRate read mData and fall back to the caller's default.
 */
package com.dallevex.nftv.ops.impl;

import android.text.TextUtils;

import com.duowan.ark.ArkProperties;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.http.v2.CacheType;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.KLogMgr;
import com.duowan.ark.util.thread.KHandlerThread;
import com.google.gson.reflect.TypeToken;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.DeviceUtils;
import com.dallevex.mtp.utils.FP;
import com.dallevex.mtp.utils.json.JsonUtils;
import com.dallevex.nftv.device.DeviceUtil;
import com.dallevex.nftv.login.api.EventLogin;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.ops.api.DynamicConfigInterface;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.ops.api.IExperimentResult;
import com.dallevex.nftv.player.live.api.liveinfo.ICloudSdkDynamicConfigModule;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.protocol.GetConfigRsp;
import com.dallevex.nftv.wup.mobileui.MobileUiWupFunction;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ArrayEx;
import com.hyex.collections.MapEx;
import com.hyex.number.NumberEx;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * onStart restores the local copy before any query, and onStop drops the uid binding that
 * loadNetDynamic added.
 */
public class DynamicConfigModule extends AbsXService implements IDynamicConfigModule {

    /**
     * Holds one experiment map and renders it as a sorted string; in debuggable builds the
     * constructor first merges overrides from the apm_oexp Config entry into that map.
     */
    public static class ExperimentResult implements IExperimentResult {
        private static final String TAG = "ExperimentResult";

        private Map<String, String> mMap = new HashMap<>();
        /**
         * Cached rendering; null means not built yet, and once set it is never rebuilt, even if
         * mMap changes later.
         */
        private String mExpString = null;

        public ExperimentResult(Map<String, String> data) {
            // The map is stored as given, so debug() adds its overrides to the caller's map
            // object.
            mMap = data;

            debug();
        }

        @Override
        public String getExperimentMapString() {
            if (mExpString != null) {
                return mExpString;
            }

            // An empty map renders as the empty string, which is cached like any other result.
            if (FP.empty(mMap)) {
                mExpString = "";
            } else {
                StringBuilder sb = new StringBuilder();
                // Copying into a TreeMap sorts entries by key, so equal maps give equal strings,
                // e.g. {b=2, a=1} becomes "a.1,b.2".
                Set<Map.Entry<String, String>> entries = MapEx.entrySet(new TreeMap<>(mMap));
                if (null != entries) {
                    for (Map.Entry<String, String> e : entries) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }

                        sb.append(e.getKey());
                        sb.append(".");
                        sb.append(e.getValue());
                    }
                }
                mExpString = sb.toString();
            }

            KLog.debug(TAG, "getExperimentMapString = %s ", mExpString);
            return mExpString;
        }

        /**
         * Overrides are comma-separated key.value pairs, e.g. "x.1,y.2" sets x to 1 and y to 2;
         * only the first two dot-separated parts of a pair are used.
         */
        private void debug() {
            if (ArkValue.debuggable()) {
                String oexp = Config.getInstance(BaseApp.gContext).getString("apm_oexp", null);
                if (TextUtils.isEmpty(oexp)) {
                    return;
                }

                if (!TextUtils.isEmpty(mExpString) && mExpString.equals(oexp)) {
                    return;
                }

                String[] config = oexp.split(",");
                if (config.length == 0) {
                    return;
                }

                if (mMap == null) {
                    mMap = new HashMap<>();
                }

                for (String s : config) {
                    // A pair without a dot is skipped.
                    if (s.contains(".")) {
                        String[] info = s.split("\\.");
                        // A pair made only of dots splits to an empty array, and this return ends
                        // the whole loop, so overrides already merged stay but mExpString is left
                        // unset and built lazily later.
                        if (info.length == 0) {
                            return;
                        }

                        MapEx.put(mMap, ArrayEx.get(info, 0, ""), ArrayEx.get(info, 1, ""));
                    }
                }

                // From the constructor mExpString is still null here, so this builds the string
                // from the merged map and caches it.
                mExpString = getExperimentMapString();
            }
        }

        @Override
        public Map<String, String> getMap() {
            // Returns the stored map itself, debug overrides included.
            return mMap;
        }
    }

    private static final String TAG = "DynamicConfigModule";

    private static final String KEY_DYNAMIC_LOCAL_CACHE = "key_dynamic_local_cache";

    /**
     * Starts as an empty result so getters return their defaults before any config is loaded.
     */
    private DynamicConfigInterface.DynamicConfigResult mData = new DynamicConfigInterface.DynamicConfigResult(new HashMap<String, String>());

    private IExperimentResult mExperiment = null;

    /**
     * Assumed true until a start finds no saved JSON or the request cache turns out empty.
     */
    private boolean mHasLastLaunchCache = true;

    /**
     * Set by the first network answer or error; while false, every query goes to the network.
     */
    private boolean mHasValidConfig = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on the calling thread, so getters see last launch's values before any network
        // answer.
        loadConfigFromLocal();
    }

    @Override
    public void loadNetDynamic() {
        // The binding is made on the main thread; whenever the login module invokes the binder, it
        // calls query(true) and forces a network fetch.
        KHandlerThread.runOnMainThread(() -> ServiceCenter.getService(ILoginModule.class)
                .bindUid(this, new DynamicConfigUidBinder(this)));

    }

    @Override
    public boolean hasLastLaunchCache() {
        return mHasLastLaunchCache;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the binding keyed by this module that loadNetDynamic made.
        ServiceCenter.getService(ILoginModule.class).unBindUid(this);
    }

    @Override
    public boolean hasValidConfig() {
        return mHasValidConfig;
    }

    /**
     * useNet forces a fetch; without it a fetch happens only until the first answer or error sets
     * mHasValidConfig, so later network-available events do nothing.
     */
    final void query(final boolean useNet) {
        if (!mHasValidConfig || useNet) {
            loadConfigFromRemote();
        }
    }

    /**
     * On a parse failure mData keeps its empty map, so getters return their defaults until the
     * network answers. Without a stored map no earlier launch left a config.
     */
    private void loadConfigFromLocal() {
        String localJson = Config.getInstance(BaseApp.gContext).getString(KEY_DYNAMIC_LOCAL_CACHE, "");
        if (!FP.empty(localJson)) {
            try {
                // The unchecked cast expects a JSON object of string values, which is the form
                // configFile writes.
                Map<String, String> localConfig = (Map<String, String>) JsonUtils.parseJson(localJson, new TypeToken<Map<String, String>>() {
                }.getType());
                KLog.debug(TAG, "loadConfigFromLocal:%s", localConfig);
                mData = new DynamicConfigInterface.DynamicConfigResult(localConfig);
            } catch (Exception e) {
                KLog.error(TAG, "[loadConfigFromLocal] error, %s", e);
            }
        } else {
            mHasLastLaunchCache = false;
        }
    }

    private void loadConfigFromRemote() {
        // Executed with CacheType.NetFirst and up to 3 retries from getMaxRetryTimes.
        new MobileUiWupFunction.queryDynamicConfig(true) {

            @Override
            public void onResponse(GetConfigRsp rsp, boolean isCache) {
                super.onResponse(rsp, isCache);
                // Marked valid even when rsp carries no config map, so later query(false) calls
                // stop fetching.
                mHasValidConfig = true;
                Map<String, String> map = rsp.getMpConfig();
                // mData is replaced before the player and cloud SDK services receive it, so they
                // get the new map; a null map leaves the old one in place.
                restoreDynamicResult(map, true);
                restoreExperimentResult(rsp.getMpExperiment());

                ServiceCenter.getService(ILivePlayerComponent.class).onDynamicConfig(mData);
                ServiceCenter.getService(ICloudSdkDynamicConfigModule.class).updateConfig(mData);
                // Sent last, after the new values are in place.
                ArkUtils.send(new IDynamicConfigModule.LoadDynamicFinished(true));
            }

            @Override
            public void onError(DataException exception, boolean isCache) {
                super.onError(exception, isCache);
                // Errors also count as valid, so after a failure only forced queries fetch again.
                mHasValidConfig = true;
                if (null != exception) {
                    KLog.error(TAG, exception);
                }
                // Re-sends the current map and rewrites the flag entries in Config; with isRemote
                // false the saved JSON is left untouched, and an empty TreeMap stands in if mData
                // were null.
                restoreDynamicResult(mData != null ? mData.getMap() : new TreeMap<>(), false);
                ArkUtils.send(new IDynamicConfigModule.LoadDynamicFinished(false));
            }

            @Override
            public int getMaxRetryTimes() {
                return 3;
            }
        }.execute(CacheType.NetFirst);
    }

    /**
     * @param map nullable
     */
    private void restoreDynamicResult(Map<String, String> map, boolean isRemote) {
        // Each call builds a new result object and sends it, so subscribers see every refresh,
        // including the re-send after an error.
        if (null != map) {
            DynamicConfigInterface.DynamicConfigResult curResult = new DynamicConfigInterface.DynamicConfigResult(map);
            mData = curResult;
            ArkUtils.send(curResult);
            // configFile reads mData when the task runs, not this map, so if another restore lands
            // first, the newer values are written.
            KHandlerThread.runAsync(() -> configFile(isRemote));
        }
    }

    /**
     * Copies selected keys from mData into individual Config entries; the first three flags are
     * written on every restore, and the rest only for network data.
     */
    private void configFile(boolean isRemoteData) {
        Config.getInstance(BaseApp.gContext).setBoolean("key_enable_dlna_feature", getBoolean("key_enable_dlna_feature", false));
        Config.getInstance(BaseApp.gContext).setBoolean(DynamicConfigInterface.KEY_LOGCAT_ENABLE, getBoolean(DynamicConfigInterface.KEY_LOGCAT_ENABLE, false));
        // 是否开启https check
        Config.getInstance(BaseApp.gContext).setBoolean("key_statistics_use_https", getBoolean("key_statistics_use_https", true));

        if (isRemoteData) {
            try {
                // Syslog defaults to on when the key is absent, and the value is applied to
                // KLogMgr at once as well as saved.
                boolean isSysLogEnable = getBoolean(DynamicConfigInterface.KEY_LOG_SYSLOG_ENABLED, true);
                Config.getInstance(BaseApp.gContext).setBoolean(DynamicConfigInterface.KEY_LOG_SYSLOG_ENABLED, isSysLogEnable);
                KLogMgr.setSysLogEnabled(isSysLogEnable);
                Config.getInstance(BaseApp.gContext).setString("key_dlna_device_brand_name", getString("key_dlna_device_brand_name", ""));

                Config.getInstance(BaseApp.gContext).setString("key_auth_fail_title", getString("key_auth_fail_title", ""));
                Config.getInstance(BaseApp.gContext).setString("key_auth_fail_content", getString("key_auth_fail_content", ""));
                // The key comes from DeviceUtil itself, with an empty string when the config lacks
                // it.
                DeviceUtil.setDeviceConfig(getString(DeviceUtil.getDeviceConfigKey(), ""));
                boolean useDeviceLevelFeature = getBoolean(DeviceUtil.getDeviceDeviceLevelFeatureKey(), false);
                DeviceUtil.useDeviceLevelFeature(useDeviceLevelFeature);

                // Persist the config map so loadConfigFromLocal can restore it on the next start
                Config.getInstance(BaseApp.gContext).setString(KEY_DYNAMIC_LOCAL_CACHE, JsonUtils.toJson(mData.getMap()));
            } catch (Throwable throwable) {
                // A failure logs here and skips every later write in the block, including the
                // saved JSON.
                KLog.error(TAG, "config syslog error");
            }
        }
    }

    private void restoreExperimentResult(Map<String, String> map) {
        if (null != map) {
            // Unlike the config, the experiment result is only stored and sent, never written to
            // Config.
            IExperimentResult expResult = new ExperimentResult(map);
            mExperiment = expResult;
            ArkUtils.send(expResult);
        }
    }

    @Override
    public String getConfig(String key) {
        // Unlike the typed getters, no default is applied here.
        return null == mData ? null : mData.get(key);
    }

    @Override
    public IExperimentResult getExperiment() {
        // Double-checked under the module's monitor, which restoreConfigFromCache also holds; the
        // result stays null when no response is cached.
        if (null == mExperiment) {
            synchronized (DynamicConfigModule.this) {
                if (null == mExperiment) {
                    restoreExperimentFromCache();
                }
            }
        }

        return mExperiment;
    }

    @Override
    public String getRecomDecode() {
        return getConfig("recomDecode");
    }

    @Override
    public String getForceDecode() {
        return getConfig("forceDecode");
    }

    @Override
    public String[] getNoticeInfo() {
        // All three notice keys must be non-empty; the array is ordered title, content, end time.
        if (TextUtils.isEmpty(getConfig("notice_title")) || TextUtils.isEmpty(getConfig("notice_content")) || TextUtils.isEmpty(getConfig("notice_end_time"))) {
            return null;
        }

        return new String[]{getConfig("notice_title"), getConfig("notice_content"), getConfig("notice_end_time")};
    }

    private synchronized void restoreConfigFromCache() {
        MobileUiWupFunction.queryDynamicConfig queryDynamicConfig = new MobileUiWupFunction.queryDynamicConfig(false);
        // Reads only the request's cache, without a network call, and a missing cache also clears
        // mHasLastLaunchCache.
        GetConfigRsp data = queryDynamicConfig.getCache().data;

        if (null == data) {
            mHasLastLaunchCache = false;
            return;
        }

        mData = new DynamicConfigInterface.DynamicConfigResult(data.getMpConfig());
    }

    private void restoreExperimentFromCache() {
        MobileUiWupFunction.queryDynamicConfig queryDynamicConfig = new MobileUiWupFunction.queryDynamicConfig(false);
        GetConfigRsp data = queryDynamicConfig.getCache().data;

        if (null == data) {
            return;
        }

        mExperiment = new ExperimentResult(data.getMpExperiment());
    }

    @Override
    public DynamicConfigInterface.DynamicConfigResult getConfig() {
        // 主动获取，如果还没有恢复一下，那么主动尝试一下
        if (null == mData) {
            // Same double-checked pattern as getExperiment, on the same monitor.
            synchronized (DynamicConfigModule.this) {
                if (null == mData) {
                    restoreConfigFromCache();
                }
            }
        }
        return mData;
    }

    @Override
    public String getString(String key, String def) {
        if (TextUtils.isEmpty(key)) {
            return def;
        }
        // A missing key returns def without consulting the result object; a present one is looked
        // up again with def as fallback.
        if (null != mData && null != mData.get(key)) {
            return mData.get(key, def);
        }
        return def;
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        if (TextUtils.isEmpty(key)) {
            return def;
        }

        if (null != mData && null != mData.get(key)) {
            // Parsing the stored string into a boolean is left to the result object, which also
            // receives def; getInt, getFloat and getLong follow the same pattern.
            return mData.getBooleanValue(key, def);
        }

        return def;
    }

    @Override
    public int getInt(String key, int def) {
        if (TextUtils.isEmpty(key)) {
            return def;
        }

        if (null != mData && null != mData.get(key)) {
            return mData.getIntValue(key, def);
        }

        return def;
    }

    @Override
    public float getFloat(String key, float def) {
        if (TextUtils.isEmpty(key)) {
            return def;
        }
        if (null != mData && null != mData.get(key)) {
            return mData.getFloatValue(key, def);
        }
        return def;
    }

    @Override
    public long getLong(String key, long def) {
        if (TextUtils.isEmpty(key)) {
            return def;
        }

        if (null != mData && null != mData.get(key)) {
            return mData.getLongValue(key, def);
        }

        return def;
    }

    // region 分程开关代码
    @Override
    public boolean isWithinRate(String keyOpenRateNum, String keyOpenRateDen, boolean defauleValue) {
        if (mData == null) {
            KLog.info(TAG, "mData is null, now return default value:%s", defauleValue);
            return defauleValue;
        }


        String rateNumStr = mData.get(keyOpenRateNum);
        String rateDenStr = mData.get(keyOpenRateDen);
        // Only when both keys are empty is the default returned; if just one is set, the other
        // falls back to 100.
        if (TextUtils.isEmpty(rateNumStr) && TextUtils.isEmpty(rateDenStr)) {
            KLog.info(TAG, "rate_num and rate_den are both empty, now return default value:%s", defauleValue);
            return defauleValue;
        }

        // E.g. a numerator of "0" shuts the switch for every device, and a denominator of "1" or
        // less opens it for every device.
        int openRate = NumberEx.parseInt(rateNumStr, 100);
        if (openRate <= 0) {
            KLog.info(TAG, "rate_num <= 0");
            return false;
        }

        int den = NumberEx.parseInt(rateDenStr, 100);
        if (den <= 1) {
            KLog.info(TAG, "rate_den <= 1");
            return true;
        }

        // The bucket comes from the IMEI hash, so a device keeps the same answer as long as
        // getImei returns the same value.
        String imei = DeviceUtils.getImei(ArkValue.gContext);
        // Buckets run 0..den-1 and buckets 0..openRate-1 pass: den=100, openRate=10 lets buckets 0
        // through 9 in, 10 of 100.
        int myHash = Math.abs(imei.hashCode()) % den;


        KLog.info(TAG, "myHash: %d, openRate: %d", myHash, openRate);

        return myHash < openRate;
    }

    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onNetworkAvailable(ArkProperties.NetworkAvailableSet<Boolean> event) {
        // Only a change to available triggers this, and query(false) fetches only if no answer has
        // arrived yet.
        if (event.newValue) {
            query(false);
        }
    }

    @Subscribe
    public void onLoginSuccess(EventLogin.LoginSuccess event) {
        // Login and logout both force a fetch regardless of mHasValidConfig.
        query(true);
    }

    @Subscribe
    public void onLoginOut(EventLogin.LoginOut event) {
        query(true);
    }
}
