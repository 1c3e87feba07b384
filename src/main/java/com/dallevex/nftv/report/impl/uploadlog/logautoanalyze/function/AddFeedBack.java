/*
 * Builds a form-encoded POST request that sends a feedback record to the feedback URL, with a
 * response typed as AddFeedBackRsp. The constructor starts from the caller's param entries and
 * then puts identity, device and app-version fields into the parameter map. Any same-named keys
 * from the caller are overwritten by these fields. The class is abstract, so a caller subclasses
 * it to handle the response.
 */
package com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.function;

import android.os.Build;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.dallevex.mtp.utils.DeviceUtils;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.LogAutoAnalyzeConstants;
import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.Response.AddFeedBackRsp;
import com.dallevex.nftv.wup.json.KiwiJsonFunction;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import java.util.HashMap;
import java.util.Map;

public abstract class AddFeedBack extends KiwiJsonFunction<AddFeedBackRsp> {

    private static final String TAG = "AddFeedBack";

    public AddFeedBack(Map<String, String> param, String fbId) {
        // A null param is replaced by an empty map, so the base class never receives null and the
        // puts below have a map to write into.
        super(param != null ? param : new HashMap<>());

        // The uid field carries fbId when it is non-empty. Otherwise it falls back to the
        // logged-in user's uid, or to the anonymous uid when nobody is logged in.
        if (FP.empty(fbId)) {
            if (ServiceCenter.getService(ILoginModule.class).isLogin()) {
                getParams().put("uid", String.valueOf(ServiceCenter.getService(ILoginModule.class).getUid()));
            } else {
                getParams().put("uid", String.valueOf(ServiceCenter.getService(ILoginModule.class).getAnonymousUid()));
            }
        } else {
            getParams().put("uid", fbId);
        }

        getParams().put("gid", DeviceUtils.getDeviceId(BaseApp.gContext));
        // Brand and model are joined by one space; for example, brand X and model Y give "X Y".
        getParams().put("device", Build.BRAND + " " + Build.MODEL);
        getParams().put("deviceType", "10");
        getParams().put("appid", "200");
        getParams().put("appVersion", ArkValue.versionName());
        getParams().put("appVersionCode", String.valueOf(ArkValue.hotfixVersion()));
    }


    @Override
    protected String getServerUrl() {
        return LogAutoAnalyzeConstants.getFeedbackUrl();
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded;";
    }

    @Override
    public boolean shouldDeliverInBackground() {
        return true;
    }

    @Override
    protected String getFuncPath() {
        // No path segment is supplied, so the endpoint comes from getServerUrl.
        return "";
    }

    @Override
    public String getCacheKey() {
        // No cache key is provided for this request.
        return null;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }
}
