/*
 * Sends two kinds of report. reportError records a failure through the track service's log call.
 * reportRcv posts an encrypted summary of ad type and count to the address from
 * AdStringUtil.getAdRcvUrl(). Neither returns a result; outcomes are only logged or printed.
 */
package com.dallevex.adbusiness.toolbox;

import android.text.TextUtils;

import com.duowan.AdTrackServer.LogReq;
import com.duowan.AdTrackServer.TrackRsp;
import com.duowan.AdTrackServer.api.AdTrackService;
import com.dallevex.adbusiness.http.AdHttpManager;
import com.dallevex.adbusiness.http.AdRequestUtil;
import com.dallevex.adbusiness.util.AdDeviceUtil;
import com.dallevex.adbusiness.util.AdEncryptUtil;
import com.dallevex.adbusiness.util.AdLogUtil;
import com.dallevex.adbusiness.util.AdStringUtil;
import com.dallevex.mtp.hyns.NS;
import com.dallevex.mtp.hyns.NSCallback;
import com.dallevex.mtp.hyns.NSException;
import com.dallevex.mtp.hyns.NSResponse;

import java.util.HashMap;
import java.util.Map;

public class AdManager {

	private static final String TAG = "AdManager";

	/**
	 * 上报错误
	 * @param reportLink 上报链接
	 * @param url 请求的url
	 * @param error 错误原因
	 * @param type 类型
	 */
	public static void reportError(String reportLink, String url, String error, String type, String e) {
		// reportLink acts only as a switch: it must be non-empty for the report to go out, but its
		// value is not put into the request.
		if (TextUtils.isEmpty(error) || TextUtils.isEmpty(reportLink)) {
			return;
		}

		LogReq req = new LogReq();
		req.e = e;
		// Same orientation code as elsewhere in the module: 2 for portrait, 1 for landscape.
		req.o = AdDeviceUtil.isPortrait() ? 2 :1;
		req.reqUrl = url;
		req.cause = error;
		req.type = type;

		NS.get(AdTrackService.class).log(req).enqueue(new NSCallback<TrackRsp>() {
			@Override
			public void onResponse(NSResponse<TrackRsp> response) {
				AdLogUtil.i(AdManager.TAG, "reportError onResponse");
			}

			@Override
			public void onCancelled() {
				AdLogUtil.i(AdManager.TAG, "reportError onCancelled");
			}

			@Override
			public void onError(NSException e) {
				AdLogUtil.i(AdManager.TAG, "reportError onError" + e.getMessage());
			}
		});
	}

	public static void reportRcv(int adType,int num){
		try {
			Map<String,String> params = new HashMap<>();
			IAdDelegate delegate = HyAdManagerInner.getHyAdDelegate();
			// appVersion is added only when a delegate is registered; appName is always added,
			// whatever value it has.
			if(null != delegate) {
				params.put("appVersion", delegate.getAppVersion());
			}

			int orientation = AdDeviceUtil.isPortrait() ? 2 : 1;
			params.put("appName", HyAdManagerInner.getAppName());

			// info holds the encrypted form of the parameters built from orientation, adType and
			// num; those plain values are not sent as separate fields.
			String info = AdEncryptUtil.getEncryptInfo(HyAdManagerInner.getAdRcvQueryParams(orientation,adType,num));

			params.put("info",info);

			String url = AdStringUtil.getAdRcvUrl();
			AdHttpManager.sendPost(url, AdRequestUtil.getParamsMap(url, params));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
