/*
 * Listens for server pushes that ask this device to upload its logs, and answers those that apply
 * with a two-step exchange. On start the service subscribes its dispatcher to the channel pusher.
 * Each matching message is decoded on the main thread, and its text is parsed as JSON into a
 * CollectLogPushMsg. The message details are checked for deadline, device type and app version.
 * AddDeviceDetails then registers the device under the feedback id, and only a successful reply
 * starts an UploadLogTask that shows toasts while it runs.
 */
package com.dallevex.nftv.report.impl.pushlog;

import android.text.TextUtils;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.duowan.taf.jce.JceInputStream;
import com.dallevex.mtp.utils.json.JsonUtils;
import com.dallevex.nftv.protocol.HuYaUdbNotify;
import com.dallevex.nftv.report.api.pushlog.IPushLogModule;
import com.dallevex.nftv.report.api.tool.IProgressListener;
import com.dallevex.nftv.report.impl.uploadlog.AddDeviceDetails;
import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.CollectLogPushMsg;
import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.Response.AddDeviceDetailsRsp;
import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.function.UploadLogTask;
import com.dallevex.nftv.transmit.api.IChannelMsgPusher;
import com.dallevex.nftv.transmit.api.IDispatcher;
import com.dallevex.nftv.ui.R;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class PushLogModule extends AbsXService implements IPushLogModule {

    private static final String TAG = "PushLogModule";

    /**
     * Only the payload handler forwards anything: the link id is dropped and link state changes
     * are ignored.
     */
    private IDispatcher mDispatcher = new IDispatcher() {
        @Override
        public void onTransmit(int uri, byte[] data, int linkId) {
            PushLogModule.this.onTransmit(uri,data);
        }

        @Override
        public void onLinkStateChange(boolean isConnected) {

        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // No pushes reach onTransmit until onStart has subscribed this dispatcher.
        ServiceCenter.getService(IChannelMsgPusher.class).subscribe(mDispatcher);
    }

    private void onTransmit(int uri, byte[] data) {
        // push uri of the collect-log notification
        if (uri != 10220051) {
            return;
        }
        KLog.info(TAG,"onTransmit arrive");
        // Decoding, the checks and the request start all run on the main thread, which also lets
        // isNeedUploadLog show its error toast directly.
        BaseApp.runOnMainThread(() -> {
            HuYaUdbNotify huYaUdbNotify = new HuYaUdbNotify();
            JceInputStream jceInputStream = new JceInputStream(data);
            huYaUdbNotify.readFrom(jceInputStream);
            CollectLogPushMsg msg = JsonUtils.parseJson(huYaUdbNotify.getsMsg(), CollectLogPushMsg.class);
            // A message that fails to parse gives null details here, which isNeedUploadLog turns
            // into an error toast and no upload.
            CollectLogPushMsg.Detail details = msg == null ? null : msg.getDetails();
            if (isNeedUploadLog(details)) {
                KLog.info(TAG,"need upload data");
                new AddDeviceDetails(details.getFbId()) {
                    @Override
                    public void onResponse(AddDeviceDetailsRsp addDeviceDetailsRsp, boolean fromCache) {
                        if (addDeviceDetailsRsp.isAddSucceed()) {
                            // The time window comes from the details, but the size limit is read
                            // from the outer message, and no system log path is passed, unlike
                            // AutoAnalyzeLogReport.uploadLog.
                            UploadLogTask task = new UploadLogTask(details.getFbId(), details.getLogBeginTime(), details.getLogEndTime(), msg.getMaxFileSize());
                            task.regProgressListener(new IProgressListener() {
                                @Override
                                public void onStart() {
                                    // The start toast appears only in debuggable builds, and both
                                    // toasts are posted to the main thread rather than shown from
                                    // this callback.
                                    if (ArkValue.debuggable()){
                                        KHandlerThread.runOnMainThread(()->TvToast.text("正在收集日志",3000));
                                    }
                                }

                                @Override
                                public void onProgress(long current, long total) {

                                }

                                @Override
                                public void onComplete() {
                                    KLog.info(PushLogModule.TAG,"upload onComplete");
                                    KHandlerThread.runOnMainThread(()->TvToast.text("反馈成功",3000));
                                }


                                @Override
                                public void onFail() {

                                }
                            });
                            task.execute();
                        } else {
                            KLog.info(PushLogModule.TAG,addDeviceDetailsRsp.getDescription());
                        }
                    }
                }.execute();
            } else {
                KLog.info(TAG,"not need upload data");
            }

        });
    }

    /**
     * Returns true only when details exist, the current time is at or before the deadline, the
     * device is an Android TV and the app version matches. A deadline equal to now still passes,
     * for example now 1000 with deadline 1000. An empty version matches any build; otherwise it is
     * compared case-insensitively with versionName, so 3.2.0 matches 3.2.0 but not 3.2.1.
     */
    private boolean isNeedUploadLog(CollectLogPushMsg.Detail detail) {
        if (detail == null) {
            TvToast.text(R.string.feedback_error);
            return false;
        } else {
            long now = System.currentTimeMillis();
            boolean isBeforeDeadLine = now <= detail.getLogDeadlineTime();
            KLog.info(TAG, "=====isNeedUploadLog:%s, %s=======", now, detail);

            if (!isBeforeDeadLine) {
                KLog.info(TAG, "isBeforeDeadLine false");
                return false;
            }

            if (!detail.isAndroidTVDevice()) {
                KLog.info(TAG, "isMatchDeviceType false");
                return false;
            }

            String appVersion = detail.getAppVersion();
            boolean isMatchAppVersion =
                    TextUtils.isEmpty(appVersion)
                            || ArkValue.versionName().equalsIgnoreCase(appVersion);

            if (!isMatchAppVersion) {
                KLog.info(TAG, "isMatchAppVersion false");
                return false;
            }
        }
        return true;
    }
}
