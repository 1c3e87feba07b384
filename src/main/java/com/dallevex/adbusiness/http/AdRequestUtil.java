package com.dallevex.adbusiness.http;

import android.net.Uri;

import com.dallevex.adbusiness.HyAdVideoParam;
import com.dallevex.adbusiness.toolbox.HyAdManagerInner;
import com.dallevex.adbusiness.toolbox.IAdDelegate;
import com.dallevex.adbusiness.util.AdDeviceUtil;
import com.dallevex.adbusiness.util.AdStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Prepares the addresses and parameters of the SDK's requests: the placeholders (macros) of
 * monitor and click addresses are replaced with the device's and the view's values.
 */
public class AdRequestUtil {

    public static boolean empty(List<?> list) {
        return list == null || list.isEmpty();
    }

    static String encode(String value) {
        return AdStringUtil.encode(value);
    }

    /** Third-party monitor addresses with their device placeholders filled. */
    public static List<String> getFixedThirdUrl(List<String> urls) {
        return fixDeviceMacros(urls);
    }

    public static List<String> getFixedDFUrl(List<String> urls) {
        return fixDeviceMacros(urls);
    }

    public static List<String> getFixedInMobiUrls(List<String> urls) {
        return fixDeviceMacros(urls);
    }

    private static List<String> fixDeviceMacros(List<String> urls) {
        List<String> fixed = new ArrayList<>();
        if (urls == null) {
            return fixed;
        }
        IAdDelegate delegate = HyAdManagerInner.getHyAdDelegate();
        for (String url : urls) {
            if (url == null) {
                continue;
            }
            fixed.add(url.replace("__TS__", String.valueOf(System.currentTimeMillis()))
                    .replace("__OS__", "0")
                    .replace("__IP__", encode(AdDeviceUtil.getLocalIp()))
                    .replace("__UA__", encode(AdDeviceUtil.getUA()))
                    .replace("__IMEI__", encode(delegate == null ? "" : delegate.getDeviceImei()))
                    .replace("__ANDROIDID__", encode(delegate == null ? "" : delegate.getAndroidId()))
                    .replace("__OAID__", encode(delegate == null ? "" : delegate.getOaid())));
        }
        return fixed;
    }

    public static String getDFUrl(String destUrl, String imei) {
        return destUrl == null ? "" : destUrl.replace("__IMEI__", encode(imei));
    }

    /** The click address with the shown size and the press and release points of the click. */
    public static String getDestUrl(String destUrl, int showWidth, int showHeight, int downX, int downY, int upX, int upY) {
        return destUrl.replace("__REQ_WIDTH__", String.valueOf(showWidth))
                .replace("__REQ_HEIGHT__", String.valueOf(showHeight))
                .replace("__WIDTH__", String.valueOf(showWidth))
                .replace("__HEIGHT__", String.valueOf(showHeight))
                .replace("__DOWN_X__", String.valueOf(downX))
                .replace("__DOWN_Y__", String.valueOf(downY))
                .replace("__UP_X__", String.valueOf(upX))
                .replace("__UP_Y__", String.valueOf(upY));
    }

    /** A video play report address with the played range (ms) filled. */
    public static String getGDTVideoUrl(String playUrl, HyAdVideoParam param) {
        if (param == null) {
            return playUrl;
        }
        return playUrl.replace("__VIDEO_TIME__", String.valueOf(param.getDuration()))
                .replace("__END_TIME__", String.valueOf(param.getEndTime()))
                .replace("__PLAY_FIRST_FRAME__", String.valueOf(param.getPlayFirstFrame()));
    }

    /** The form of a report: the query parameters of its address, then the given ones. */
    public static Map<String, String> getParamsMap(String url, Map<String, String> params) {
        Map<String, String> map = new HashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        if (params != null) {
            map.putAll(params);
        }
        return map;
    }

    /** Monitors answer code 0 (or HTTP-style 200) for success. */
    public static boolean isSuccessCode(String adOrigin, int code) {
        return code == 0 || code == 200;
    }
}
