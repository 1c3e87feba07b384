/*
 * Supplies the device, app and network details that HyAdBusinessSdk asks for, along with its
 * worker thread factory and signal setup. Several answers are fixed: no GPS info, an empty IMSI
 * and a null env map. Each lookup that can fail returns an empty string instead of throwing.
 */
package com.dallevex.nftv.ad.impl

import android.os.Build
import android.webkit.WebSettings
import com.duowan.ark.ArkValue
import com.duowan.ark.app.BaseApp
import com.duowan.ark.util.thread.KHandlerThread
import com.dallevex.adbusiness.HyAdLocationGpsInfo
import com.dallevex.adbusiness.IHyAdDelegate
import com.dallevex.mtp.deviceid.HuyaDidSdk
import com.dallevex.mtp.hyns.NS
import com.dallevex.mtp.hyns.api.NSLaunchApi
import com.dallevex.mtp.logwrapper.KLog
import com.dallevex.nftv.util.CommonUtils
import com.dallevex.nftv.wup.ns.HyNSHelper
import com.dallevex.statistics.util.Util
import java.util.concurrent.ThreadFactory

class HyAdDelegate : IHyAdDelegate {
    /**
     * A new thread factory is built on each call.
     */
    override fun getAdThreadFactory(): ThreadFactory {
        val factory = KHandlerThread.createThreadFactory(
            4,
            "HyAdDelegate"
        )
        return factory
    }

    override fun getLocalGpsInfo(): HyAdLocationGpsInfo? {
        return null
    }

    override fun getDeviceImei(): String? {
        return Util.getIMEI(BaseApp.gContext)
    }

    override fun getDeviceImsi(): String? {
        return ""
    }

    override fun getAppVersion(): String? {
        return CommonUtils.getVersionName()
    }

    override fun getAndroidId(): String? {
        return Util.getAndroidId(BaseApp.gContext)
    }

    /**
     * Returns empty on API 24 and 25 without calling the device-ID SDK. Otherwise, a missing SDK,
     * a null OAID or any exception also gives an empty string.
     */
    override fun getOaid(): String? {
        if (is7xAndroidVersion()) {
            return ""
        }
        try {
            val sdk = HuyaDidSdk.getInstance()
            if (sdk == null) {
                KLog.error("HyAdDelegate", "didsdk error")
                return ""
            }
            val oaid = sdk.getOaid()
            return if (oaid == null) "" else oaid
        } catch (e: Exception) {
            KLog.error("HyAdDelegate", "didsdk exception")
        }
        return ""
    }

    /**
     * getDefaultUserAgent can throw, and any Throwable falls back to an empty string.
     */
    override fun getWebviewUA(): String? {
        try {
            return WebSettings.getDefaultUserAgent(BaseApp.gContext)
        } catch (tr: Throwable) {
            // 获取失败时返回空串
        }
        return ""
    }

    /**
     * True for SDK_INT 24 and 25, which are Android 7.0 and 7.1.
     */
    private fun is7xAndroidVersion(): Boolean {
        return Build.VERSION.SDK_INT > 23 && Build.VERSION.SDK_INT < 26
    }

    override fun getExternalIP(): String? {
        return NS.get(NSLaunchApi::class.java).clientIp
    }

    override fun getEnv(): Map<String, String>? {
        return null
    }

    /**
     * Initialises HyNSHelper with the test-environment flag.
     */
    override fun initHySignal() {
        HyNSHelper.init(BaseApp.gContext, ArkValue.isTestEnv())
    }
}
