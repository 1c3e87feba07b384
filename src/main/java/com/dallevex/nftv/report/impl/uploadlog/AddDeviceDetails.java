/*
 * Builds a form-encoded POST that registers this device against a feedback id, for callers that
 * override onResponse. The constructor fills every parameter up front, and the other overrides fix
 * the URL, body type, background delivery and the absence of a cache key.
 */
package com.dallevex.nftv.report.impl.uploadlog;

import android.os.Build;

import com.duowan.ark.app.BaseApp;
import com.dallevex.mtp.utils.DeviceUtils;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.LogAutoAnalyzeConstants;
import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.Response.AddDeviceDetailsRsp;
import com.dallevex.nftv.wup.json.KiwiJsonFunction;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import java.util.HashMap;

public abstract class AddDeviceDetails extends KiwiJsonFunction<AddDeviceDetailsRsp> {

    public AddDeviceDetails(String fbId) {
        super(new HashMap<>());
        // uid is the logged-in user's id, or the anonymous id when no one is logged in, so it is
        // always set.
        if (ServiceCenter.getService(ILoginModule.class).isLogin()) {
            getParams().put("uid", String.valueOf(ServiceCenter.getService(ILoginModule.class).getUid()));
        } else {
            getParams().put("uid", String.valueOf(ServiceCenter.getService(ILoginModule.class).getAnonymousUid()));
        }
        getParams().put("fbId", fbId);
        getParams().put("gid", DeviceUtils.getDeviceId(BaseApp.gContext));
        // device is brand and model joined by one space, so brand X and model Y give "X Y".
        getParams().put("device", Build.BRAND+" "+Build.MODEL);
    }


    @Override
    protected String getServerUrl() {
        return LogAutoAnalyzeConstants.getLogAddDeviceDetailsUrl();
    }


    @Override
    protected String getFuncPath() {
        return "";
    }

    @Override
    public boolean shouldDeliverInBackground() {
        return true;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded;";
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

}
