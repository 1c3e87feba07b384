package com.dallevex.nftv.report.api;

/**
 * Looked up through ServiceCenter by the static Report helpers, so every Report.event overload
 * ends in reportEvent here.
 */
public interface IReportModule {

    /**
     * 上报特殊事件
     * @param event
     */
    void reportPasEvent(ReportInterface.NormalReportEvent event);


    /**
     * 上报错误日志
     * @param eventId 事件ID
     * @param errorMessage 错误信息
     */
    void reportLog(String eventId, String errorMessage, String refContent);
    /**
     * 上报事件
     *
     * @param event 事件对象
     */
    public void reportEvent(ReportInterface.ReportEvent event);

    /**
     * 上报value
     *
     * @param report
     */
    public void reportValue(ReportInterface.ValueReport report);

    /**
     * 上报error
     *
     * @param report
     */
    public void reportError(ReportInterface.ErrorReport report);

    /**
     * 获取上报的ref
     */
    String getRef();
}
