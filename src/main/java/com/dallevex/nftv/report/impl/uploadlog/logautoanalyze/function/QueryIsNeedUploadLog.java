/*
 * Asks the server whether logs must be uploaded for this user and device. On the response, it
 * merges the returned feedback items with the persisted upload-task shadows on an async thread.
 * Each item either triggers a device-details upload followed by a log upload, becomes a new
 * persisted shadow, or has its existing shadow's retry count reset. Every shadow in the list,
 * whether old or new, is then converted to an UploadLogTask and executed, so pending tasks from
 * earlier runs are retried on each query.
 */
package com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.function;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.utils.DeviceUtils;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.report.impl.uploadlog.AddDeviceDetails;
import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.LogAutoAnalyzeConstants;
import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.Response.AddDeviceDetailsRsp;
import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.Response.IsNeedUploadLogRsp;
import com.dallevex.nftv.wup.json.KiwiJsonFunction;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import java.util.ArrayList;
import java.util.HashMap;

public class QueryIsNeedUploadLog extends KiwiJsonFunction<IsNeedUploadLogRsp> {
    private static final String TAG = "QueryIsNeedUploadLog";

    public QueryIsNeedUploadLog() {
        super(new HashMap<>());

        // Logged-in users are identified by uid, and everyone else by the anonymous uid.
        if (ServiceCenter.getService(ILoginModule.class).isLogin())
            getParams().put("uid", String.valueOf(ServiceCenter.getService(ILoginModule.class).getUid()));
        else {
            getParams().put("uid", String.valueOf(ServiceCenter.getService(ILoginModule.class).getAnonymousUid()));  // 未登录
        }
        getParams().put("gid", DeviceUtils.getDeviceId(BaseApp.gContext));
        getParams().put("deviceType", "10");
        getParams().put("appid", "200");

        // If the package lookup fails, appVersion is left out of the request and the error is
        // logged, but the request is still built.
        try {
            PackageInfo packageInfo = BaseApp.gContext.getPackageManager().getPackageInfo(BaseApp.gContext.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            getParams().put("appVersion", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            KLog.error("AddQuestion", "AddQuestion %s", e);
        }
    }

    @Override
    protected String getServerUrl() {
        return LogAutoAnalyzeConstants.getQueryIsNeedUploadLogUrl();
    }

    @Override
    public void onResponse(IsNeedUploadLogRsp rsp, boolean isCache) {
        // The work runs via KHandlerThread.runAsync rather than inside the response callback
        // itself.
        KHandlerThread.runAsync(() -> uploadLogIfNeed(rsp));
    }

    private void uploadLogIfNeed(IsNeedUploadLogRsp rsp) {
        // freeInstance is called right after getting the instance, yet the local mgr reference
        // keeps being used below for getAllTask and saveOrUpdate.
        UploadLogTaskSerializationMgr mgr = UploadLogTaskSerializationMgr.getsInstance();
        UploadLogTaskSerializationMgr.freeInstance();

        //获取所有尚未成功的task对应的影子信息
        ArrayList<UploadLogTaskSerializationMgr.UploadLogTaskShadow> taskShadowList = mgr.getAllTask();

        // Logs are needed only when the response carries a feedback array and its require-log flag
        // is set. Otherwise only the retry loop at the end runs.
        boolean needUpload = rsp.getFeedback() != null && rsp.isRequireLog();
        KLog.debug(TAG, "uploadLogIfNeed, need:%s | taskShadowCnt:%s", needUpload, taskShadowList.size());
        if (needUpload) {
            IsNeedUploadLogRsp.FeedbackData[] feedbackDataArr = rsp.getFeedback();
            for (IsNeedUploadLogRsp.FeedbackData feedbackData : feedbackDataArr) {
                KLog.debug(TAG, "uploadLogIfNeed, feedbackData : %s", feedbackData);
                if (feedbackData == null) continue;

                final String fbId = feedbackData.getFbId();
                boolean logUpdateRequired = feedbackData.isRequireSupplementary();
                // Items that need supplementary data go through uploadDeviceDetails, which starts
                // the log upload only after the device details are accepted. These items are not
                // recorded as shadows here.
                if (logUpdateRequired) {
                    KLog.debug(TAG, "uploadLogIfNeed, fdId:%s , just uploadDeviceDetails", fbId);
                    uploadDeviceDetails(rsp, feedbackData, fbId);
                } else {
                    //查看是否已经上传过
                    boolean alreadyRecord = alreadyRecord(fbId, taskShadowList);
                    KLog.debug(TAG, "uploadLogIfNeed, fdId:%s , need re-upload! alreadyRecord=%s", fbId, alreadyRecord);
                    // A new fbId becomes a shadow with the item's log time window, the response's
                    // max file size, a null field and a retry count of 0. It is persisted and also
                    // appended to the local list, so the loop below executes it in this same pass.
                    if (!alreadyRecord) {
                        UploadLogTaskSerializationMgr.UploadLogTaskShadow shadow = new UploadLogTaskSerializationMgr.UploadLogTaskShadow(
                                fbId,
                                feedbackData.getLogBeginTime(),
                                feedbackData.getLogEndTime(),
                                rsp.getMaxFileSize(),
                                null,
                                0);
                        mgr.saveOrUpdate(shadow);

                        taskShadowList.add(shadow);
                    } else {
                        // For an fbId that is already known, only the in-memory shadows in the
                        // local list get their retry count set back to 0 before being executed
                        // below.
                        resetRetriedCnt(fbId, taskShadowList);
                    }
                }
            }
        }

        //try retry tasks...
        for (UploadLogTaskSerializationMgr.UploadLogTaskShadow taskShadow : taskShadowList) {
            if (taskShadow == null) continue;
            KLog.info(TAG, "start retry upload log task, fdId:%s, retriedCnt:%s", taskShadow.getFbId(), taskShadow.getRetriedCnt());
            UploadLogTask task = UploadLogTaskSerializationMgr.convertShadow2UploadLogTask(taskShadow);
            if (task == null) continue;
            task.execute();
        }
    }

    /**
     * Sets retriedCnt to 0 on every shadow with a matching fbId, not just the first one. An empty
     * list or an empty id does nothing.
     */
    private void resetRetriedCnt(String fbId, ArrayList<UploadLogTaskSerializationMgr.UploadLogTaskShadow> taskShadowList) {
        if (FP.empty(taskShadowList)) return;
        if (TextUtils.isEmpty(fbId)) return;
        for (UploadLogTaskSerializationMgr.UploadLogTaskShadow item : taskShadowList) {
            if (item == null) continue;
            if (TextUtils.equals(fbId, item.getFbId())) {
                //do reset...
                item.setRetriedCnt(0);
            }
        }
    }

    /**
     * Sends device details for fbId. Only if the server reports success does it start an
     * UploadLogTask over the item's log time window with the response's max file size. Any empty
     * or null argument returns without sending anything.
     */
    private void uploadDeviceDetails(IsNeedUploadLogRsp isNeedUploadLogRsp, IsNeedUploadLogRsp.FeedbackData feedbackData, final String fbId) {
        //补充日志功能

        if (TextUtils.isEmpty(fbId)) {
            return;
        }

        if (null == feedbackData) {
            return;
        }

        if (null == isNeedUploadLogRsp) {
            return;
        }

        AddDeviceDetails addDeviceDetailsFunc = new AddDeviceDetails(fbId) {
            @Override
            public void onResponse(AddDeviceDetailsRsp response, boolean isCache) {

                // A null response or a failed add is logged with its description, and no upload is
                // started.
                if (null != response && response.isAddSucceed()) {
                    UploadLogTask task = new UploadLogTask(fbId, feedbackData.getLogBeginTime(), feedbackData.getLogEndTime(), isNeedUploadLogRsp.getMaxFileSize());
                    task.execute();
                } else {
                    KLog.info(TAG, "uploadDeviceDetails Err!, info:%s", (response == null) ? "NULL" : response.getDescription());
                }
            }
        };
        addDeviceDetailsFunc.execute();
    }

    /**
     * Returns true when any non-null shadow has the same fbId. An empty list or an empty id gives
     * false, so an empty fbId is always treated as a new record by the caller.
     */
    private boolean alreadyRecord(String fbId, ArrayList<UploadLogTaskSerializationMgr.UploadLogTaskShadow> taskList) {
        if (FP.empty(taskList)) return false;
        if (TextUtils.isEmpty(fbId)) return false;
        for (UploadLogTaskSerializationMgr.UploadLogTaskShadow item : taskList) {
            if (item == null) continue;
            if (TextUtils.equals(fbId, item.getFbId())) return true;
        }
        return false;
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
