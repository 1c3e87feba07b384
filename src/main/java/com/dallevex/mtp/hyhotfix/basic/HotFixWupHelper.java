package com.dallevex.mtp.hyhotfix.basic;

import android.content.Context;
import android.os.Build;

import com.dallevex.mtp.hyhotfix.HUYA.GetDynamicConfigHotFixUpdateInfoReq;
import com.dallevex.mtp.hyhotfix.jce.ReportMobileUpdateResultReq;
import com.dallevex.mtp.hyhotfix.jce.UserId;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the hotfix requests: the patch query carries the app and device facts that the server
 * picks a patch rule by, the report carries the rule and its event.
 */
class HotFixWupHelper {

    static GetDynamicConfigHotFixUpdateInfoReq makeGetDynamicConfigHotFixUpdateInfoReq(
            UserId userId, String imei, boolean hasXposed, String versionName, String versionCode,
            String hotfixVersionCode) {
        Map<String, String> info = new HashMap<String, String>();
        info.put("imei", imei == null ? "" : imei);
        info.put("xposed", String.valueOf(hasXposed));
        info.put("versionName", versionName == null ? "" : versionName);
        info.put("versionCode", versionCode == null ? "" : versionCode);
        info.put("hotfixVersionCode", hotfixVersionCode == null ? "" : hotfixVersionCode);
        info.put("model", Build.MODEL == null ? "" : Build.MODEL);
        info.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        HotFixSdk sdk = HotFixSdk.getInstance();
        if (sdk != null && sdk.reportEabiType != null) {
            info.put("eabi", sdk.reportEabiType);
        }
        return new GetDynamicConfigHotFixUpdateInfoReq(userId, info);
    }

    static ReportMobileUpdateResultReq makeReportMobileUpdateResultReq(Context ctx, UserId userId, int ruleId, int event) {
        ReportMobileUpdateResultReq req = new ReportMobileUpdateResultReq();
        req.tId = userId;
        req.iRuleId = ruleId;
        req.iType = event;
        req.sSystemMobileInfo = Build.MODEL + "&" + Build.VERSION.SDK_INT + "&" + HotFixManager.getVersionCode(ctx);
        return req;
    }
}
