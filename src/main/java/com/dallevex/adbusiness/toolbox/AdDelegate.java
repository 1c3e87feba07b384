/*
 * Implements IAdDelegate by combining two sources. Values that only the host app knows are
 * forwarded to the wrapped IHyAdDelegate: thread factory, app version, IMEI, IMSI, Android ID,
 * GPS, external IP, OAID, WebView user agent and environment map. Hardware and system facts come
 * from AdDeviceUtil instead, and context-dependent lookups pass whatever application object
 * HyAdManagerInner.getsApplication() holds at call time. The class keeps no state beyond the
 * wrapped delegate and caches nothing, so each call reaches the underlying source again.
 */
package com.dallevex.adbusiness.toolbox;

import com.dallevex.adbusiness.HyAdLocationGpsInfo;
import com.dallevex.adbusiness.IHyAdDelegate;
import com.dallevex.adbusiness.util.AdDeviceUtil;

import java.util.Map;
import java.util.concurrent.ThreadFactory;

public class AdDelegate implements IAdDelegate {

    private IHyAdDelegate mIHyAdDelegate;

    /**
     * Stored without a null check. Every forwarding method dereferences it, so a null here shows
     * up as a NullPointerException on the first forwarded call.
     */
    public AdDelegate(IHyAdDelegate delegate) {
        mIHyAdDelegate = delegate;
    }

    @Override
    public ThreadFactory getAdThreadFactory() {
        return mIHyAdDelegate.getAdThreadFactory();
    }

    @Override
    public String getAppVersion() {
        return mIHyAdDelegate.getAppVersion();
    }

    @Override
    public String getDeviceImei() {
        return mIHyAdDelegate.getDeviceImei();
    }

    @Override
    public String getAndroidId() {
        return mIHyAdDelegate.getAndroidId();
    }

    @Override
    public HyAdLocationGpsInfo getLocalGpsInfo() {
        return mIHyAdDelegate.getLocalGpsInfo();
    }

    @Override
    public String getDeviceImsi() {
        return mIHyAdDelegate.getDeviceImsi();
    }

    @Override
    public String getOsversion() {
        // From here until getExternalIP, values come from AdDeviceUtil rather than the host
        // delegate.
        return AdDeviceUtil.getOsversion();
    }

    @Override
    public String getMacAddress() {
        return AdDeviceUtil.getMacAddress(HyAdManagerInner.getsApplication());
    }

    @Override
    public int getScreenWidth() {
        return AdDeviceUtil.getScreenWidth(HyAdManagerInner.getsApplication());
    }

    @Override
    public int getScreenHeight() {
        return AdDeviceUtil.getScreenHeight(HyAdManagerInner.getsApplication());
    }

    @Override
    public String getDisplayDensity() {
        return AdDeviceUtil.getDisplayDensity(HyAdManagerInner.getsApplication());
    }

    @Override
    public int getNetWorkType() {
        return AdDeviceUtil.getNetworkType(HyAdManagerInner.getsApplication());
    }

    @Override
    public String getSimOp() {
        return AdDeviceUtil.getSimOpStr(HyAdManagerInner.getsApplication());
    }

    @Override
    public int getOsApi() {
        return AdDeviceUtil.getOsApi();
    }

    @Override
    public int isRoot() {
        return AdDeviceUtil.isRoot();
    }

    @Override
    public String getManufacturer() {
        return AdDeviceUtil.getManufacturer();
    }

    @Override
    public String getDeviceModel() {
        return AdDeviceUtil.getDeviceModel();
    }

    @Override
    public String getDeviceBrand() {
        return AdDeviceUtil.getDeviceBrand();
    }

    @Override
    public String getDeviceManufaturer() {
        return AdDeviceUtil.getDeviceManufaturer();
    }

    @Override
    public String getDeviceLanguage() {
        return AdDeviceUtil.getDeviceLanguage(HyAdManagerInner.getsApplication());
    }

    @Override
    public String getBuildSerial() {
        return AdDeviceUtil.getBuildSerial();
    }

    @Override
    public String getRom() {
        return AdDeviceUtil.getRom();
    }

    @Override
    public String getCpuAbi() {
        return AdDeviceUtil.getCpuAbi();
    }

    /**
     * From here on, calls go back to the host delegate for network and identity values.
     */
    @Override
    public String getExternalIP() {
        return mIHyAdDelegate.getExternalIP();
    }

    @Override
    public String getOaid() {
        return mIHyAdDelegate.getOaid();
    }

    @Override
    public String getWebviewUA() {
        return mIHyAdDelegate.getWebviewUA();
    }

    @Override
    public Map<String, String> getEnv() {
        return mIHyAdDelegate.getEnv();
    }
}
