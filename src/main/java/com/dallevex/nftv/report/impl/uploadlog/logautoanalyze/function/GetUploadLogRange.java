/*
 * Posts a form-encoded request that carries only the feedback id to the log file range URL, with a
 * response typed as LogUploadRangeRsp. The class is abstract, so subclasses supply the response
 * handling.
 */
package com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.function;

import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.LogAutoAnalyzeConstants;
import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.Response.LogUploadRangeRsp;
import com.dallevex.nftv.wup.json.KiwiJsonFunction;

import java.util.HashMap;

public abstract class GetUploadLogRange extends KiwiJsonFunction<LogUploadRangeRsp> {

    public GetUploadLogRange(String fbId) {
        super(new HashMap<String, String>());
        // fbId is put as given; HashMap accepts a null value, so a null id is not rejected here.
        getParams().put("fbId", fbId);
    }

    @Override
    protected String getServerUrl() {
        return LogAutoAnalyzeConstants.getLogGetFileRangeUrl();
    }

    @Override
    public String toString() {
        // Returns the class description rather than the request parameters, so log output names
        // only the request type.
        return GetUploadLogRange.class.toString();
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
        return "";
    }

    @Override
    public String getCacheKey() {
        return null;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }
}
