/*
 * Sends a user feedback report and, when the server asks for logs, uploads them. reportLog works
 * off the calling thread: it generates a crash log under a random UUID name, builds the form
 * fields and hands them to sendFeedbackWithForceSetLogTimeRange. That method posts AddFeedBack
 * with the encoded log path. The reply decides whether uploadLog runs an UploadLogTask for the
 * server's time window, with the crash log attached.
 */
package com.dallevex.nftv.report.impl.uploadlog.logautoanalyze;

import android.text.TextUtils;

import com.duowan.ark.data.transporter.Transporter;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.report.api.tool.IProgressListener;
import com.dallevex.nftv.report.impl.uploadlog.LogHelper;
import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.Response.AddFeedBackRsp;
import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.function.AddFeedBack;
import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.function.UploadLogTask;
import com.hyex.collections.MapEx;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AutoAnalyzeLogReport {
    private static final String TAG = "AutoAnalyzeLogReport";

    public void reportLog(String type, String des, String encodeLogPath) {
        KHandlerThread.runAsync(() -> {
            String crashFile = LogHelper.generateCrashLog(UUID.randomUUID().toString(), "FaqReport");
            String fileType = "log";

            // fileType is always "log" and isp2p always "0", so only type and des vary per call.
            Map<String, String> bodyParams = new HashMap<>();
            MapEx.put(bodyParams, "fbType", type);
            MapEx.put(bodyParams, "fileType", fileType);
            MapEx.put(bodyParams, "fbDetails", des);
            MapEx.put(bodyParams, "isp2p", "0");

            sendFeedbackWithForceSetLogTimeRange(bodyParams, crashFile, encodeLogPath);
        });
    }



    private static void sendFeedbackWithForceSetLogTimeRange(Map<String, String> bodyParams, String sysLog, String sysEncodeLog) {
        // An empty or missing fbType is replaced by a fixed fallback label before sending.
        if (bodyParams != null && FP.empty(bodyParams.get("fbType"))) {
            bodyParams.put("fbType", "其他");
        }

        new AddFeedBack(bodyParams, sysEncodeLog) {
            @Override
            public void onResponse(AddFeedBackRsp addFeedBackRsp, boolean fromCache) {
                if (addFeedBackRsp == null) {
                    KLog.error(AutoAnalyzeLogReport.TAG,"sendfeedback onResponse fail! addFeedBackRsp is null.");
                    return;
                }

                String result = addFeedBackRsp.getResult();
                String isRequireLog = addFeedBackRsp.getIsRequireLog();
                // The upload happens only when result and isRequireLog are both exactly "1"; any
                // other reply is only logged.
                boolean isNeedUpLoadLog = TextUtils.equals(result, "1") && TextUtils.equals(isRequireLog, "1");

                if (isNeedUpLoadLog) {
                    String fbId = addFeedBackRsp.getFbId();
                    long beginTime = addFeedBackRsp.getLogBeginTime();
                    long endTime = addFeedBackRsp.getLogEndTime();
                    // Hours in this log line use integer division, so a range of 5,400,000 ms
                    // prints 1, not 1.5.
                    KLog.info(AutoAnalyzeLogReport.TAG,"sendFeedback onResponse OK. fbId: %s, timeRange:[%s,%s]->%sh", fbId, beginTime, endTime,((endTime - beginTime) / 1000 / 60 / 60));
                    // The end time is pushed 5 minutes (300,000 ms) later, so an end of 1,000,000
                    // becomes 1,300,000. The crash log from reportLog travels as sysLog, and no
                    // progress listener is given.
                    AutoAnalyzeLogReport.uploadLog(fbId, beginTime, endTime + 1000 * 60 * 5, addFeedBackRsp.getMaxFileSize(), sysLog, null);
                    return;
                }

                KLog.error(AutoAnalyzeLogReport.TAG,"sendfeedback onResponse fail! desc:%s | result:%s, isReqLog:%s", addFeedBackRsp.getDescription(), result, isRequireLog);
            }

            @Override
            public void onError(DataException dataException, Transporter<?, ?> transporter) {
                super.onError(dataException, transporter);
                KLog.info(AutoAnalyzeLogReport.TAG,"sendfeedback onError! trans: %s", transporter);
            }
        }.execute();
    }


    /**
     * The listener is registered before execute, so it is in place when the task starts.
     */
    public static void uploadLog(String fbId, long beginTime, long endTime, long quotaLogFileLimitSize, String sysLog, IProgressListener callback) {
        UploadLogTask task = new UploadLogTask(fbId, beginTime, endTime, quotaLogFileLimitSize, sysLog);
        task.regProgressListener(callback);
        task.execute();
    }


}
