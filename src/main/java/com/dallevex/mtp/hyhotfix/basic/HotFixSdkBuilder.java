/*
 * Collects hot-fix settings through chained setters and copies them into a new HotFixSdk on build,
 * which installInstance calls with a Context. Most values are copied as set, but two are derived:
 * the device id comes from Settings.Secure ANDROID_ID, and the user-agent string is built from
 * platform, version, channel and SDK level. Version name and channel reach the instance only
 * through that user-agent string. A null guid leaves HotFixSdk's own default in place.
 */
package com.dallevex.mtp.hyhotfix.basic;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dallevex.mtp.api.MTPApi;

import java.util.ArrayList;
import java.util.List;

public class HotFixSdkBuilder {
    private String mPlatform;
    private String mImei;
    private long mUid = 0;
    private String mGuid = null;
    private String mUa;
    private boolean mDebuggable;
    private boolean mIsTestEnv;
    private HotFixSdk.Callback mCallback;
    private String mVersionName = "";
    private String mVersionCode = "";
    private String mHotFixVersionCode = "";
    private String mChannel = "";
    private String mDownloadPath = "";
    private long mCloudQueryPeriod = 0;
    private List<String> mEabiList = null;
    private String mReportEabiType = null;
    /**
     * Defaults to true, matching HotFixSdk, so the SDK handles restarts unless told otherwise.
     */
    boolean mNeedRestartProcBySdk = true;

    @Deprecated
    public HotFixSdkBuilder setImei(String imei) {
        this.mImei = imei;
        return this;
    }

    public HotFixSdkBuilder setUid(long uid) {
        this.mUid = uid;
        return this;
    }

    public HotFixSdkBuilder setGuid(String guid) {
        this.mGuid = guid;
        return this;
    }

    public HotFixSdkBuilder setUa(String ua) {
        this.mUa = ua;
        return this;
    }

    public HotFixSdkBuilder setDebuggable(boolean debuggable) {
        this.mDebuggable = debuggable;
        return this;
    }

    public HotFixSdkBuilder setIsTestEnv(boolean isTestEnv) {
        this.mIsTestEnv = isTestEnv;
        return this;
    }

    public HotFixSdkBuilder setCallback(HotFixSdk.Callback callback) {
        this.mCallback = callback;
        return this;
    }

    public HotFixSdkBuilder setVersionName(String versionName) {
        this.mVersionName = versionName;
        return this;
    }

    public HotFixSdkBuilder setVersionCode(String versionCode) {
        this.mVersionCode = versionCode;
        return this;
    }

    public HotFixSdkBuilder setHotFixVersionCode(String hotFixVersionCode) {
        this.mHotFixVersionCode = hotFixVersionCode;
        return this;
    }

    public HotFixSdkBuilder setChannel(String channel) {
        this.mChannel = channel;
        return this;
    }

    public HotFixSdkBuilder setDownloadPath(String downloadPath) {
        this.mDownloadPath = downloadPath;
        return this;
    }

    public HotFixSdkBuilder setCloudQueryPeriod(long period) {
        this.mCloudQueryPeriod = period;
        return this;
    }

    public HotFixSdkBuilder setEabi(List<String> eabiList) {
        // Copies the list, so later changes by the caller do not reach the builder. Passing null
        // throws from addAll.
        this.mEabiList = new ArrayList<String>();
        mEabiList.addAll(eabiList);
        return this;
    }

    public HotFixSdkBuilder setReportEabiType(String type) {
        mReportEabiType = type;
        return this;
    }

    public HotFixSdkBuilder setNeedRestartProcBySdk(boolean needRestart) {
        mNeedRestartProcBySdk = needRestart;
        return this;
    }

    HotFixSdk build() {
        // With a null context, getDeviceId catches the failure and returns "", and genUa cannot
        // fall back to package-manager version values.
        return build(null);
    }

    HotFixSdk build(Context context) {
        HotFixSdk sdk = new HotFixSdk();
        sdk.platform = mPlatform;
        sdk.imei = getDeviceId(context);
        sdk.uid = mUid;
        if (mGuid != null) {
            sdk.guid = mGuid;
        }
        sdk.ua = genUa(context);
        sdk.debuggable = mDebuggable;
        sdk.mIsTestEnv = mIsTestEnv;
        sdk.callback = mCallback;
        sdk.versionCode = mVersionCode;
        sdk.hotfixVersionCode = mHotFixVersionCode;
        sdk.downloadPath = mDownloadPath;
        sdk.cloudQueryPeriod = mCloudQueryPeriod;
        sdk.needRestartProcBySdk = mNeedRestartProcBySdk;
        sdk.reportEabiType = mReportEabiType;
        // An empty list is treated as unset, which leaves sdk.eabiList null so loadTinkerLibrary
        // chooses armeabi-v7a.
        if (mEabiList != null && mEabiList.size() > 0) {
            sdk.eabiList = new ArrayList<>();
            sdk.eabiList.addAll(mEabiList);
        }
        return sdk;
    }

    public HotFixSdkBuilder setPlatform(String platform) {
        this.mPlatform = platform;
        return this;
    }

    private String genUa(Context context) {
        // An explicit ua wins. Otherwise, with platform "adr", version "1.2", code "34", channel
        // "store" and SDK 30, the result is "adr&1.2.34&store&30". If either version value is
        // empty, the version comes from HotFixManager via the context. With a null channel, or no
        // context in that fallback case, the result is "".
        if (mUa != null && !mUa.isEmpty()) return this.mUa;
        String ua = "";
        String platform = mPlatform == null ? "" : mPlatform;
        if (!TextUtils.isEmpty(mVersionName) && !TextUtils.isEmpty(mVersionCode) && mChannel != null) {
            ua = platform + "&" + mVersionName + "." + mVersionCode + "&" + mChannel + "&" + Build.VERSION.SDK_INT;
            MTPApi.LOGGER.debug("genUa: " + ua);
        } else if (context != null && mChannel != null) {
            ua = platform + "&" + HotFixManager.getVersionName(context) + "." + HotFixManager.getVersionCode(context) + "&" + mChannel + "&" + Build.VERSION.SDK_INT;
            MTPApi.LOGGER.debug("genUa, using pm: " + ua);
        }
        return ua;
    }

    /**
     * Any exception, including a null context, is swallowed and "" is returned; otherwise the
     * result is whatever Settings.Secure returns, which can be null.
     */
    public static String getDeviceId(Context context) {
        String id = "";
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return id;
    }
}
