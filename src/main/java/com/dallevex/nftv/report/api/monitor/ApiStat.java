package com.dallevex.nftv.report.api.monitor;

/**
 * The measures of one server call, reported through IMonitorCenter.reportTxApiStat; pooled by
 * IApiStatManager.
 */
public class ApiStat {

    public enum DataType {
        wup, json
    }

    public String scheme;
    public String authority;
    public String path;
    public DataType dataType;
    public long responseTime;
    public long responseSize;
    public long requestSize;
    public int success;
    public int retCode;
    public String errorInfo;
    public long suspendTime;

    public void clear() {
        scheme = null;
        authority = null;
        path = null;
        dataType = null;
        responseTime = 0;
        responseSize = 0;
        requestSize = 0;
        success = 0;
        retCode = 0;
        errorInfo = null;
        suspendTime = 0;
    }
}
