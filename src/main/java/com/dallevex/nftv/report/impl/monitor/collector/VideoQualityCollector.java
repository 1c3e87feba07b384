/*
 * Collects video playback quality metrics and sends them through MonitorSDK. The outer service
 * takes player callbacks (line switches, render start, stage times, quality samples) and keeps the
 * current line, bitrate, codec and P2P flags in static fields that most reports read. A nested
 * Status listener lets reports through only while the SDK is started and the remote config is
 * enabled, and it supplies the no-picture wait time. MetricNoPicture runs on a dedicated handler
 * thread: startReport posts a join message that arms delayed no-picture timers, and the first
 * render start cancels them and reports load time and zero ratios instead. Stage 999 and 1004
 * events arm or clear a separate receive timeout that reports no_stream_ratio.
 */
package com.dallevex.nftv.report.impl.monitor.collector;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.monitor.MonitorSDK;
import com.duowan.monitor.core.OnStatusChangeListener;
import com.duowan.monitor.jce.Dimension;
import com.duowan.monitor.jce.EUnit;
import com.duowan.monitor.jce.Metric;
import com.dallevex.mtp.utils.NetworkUtils;
import com.dallevex.mtp.utils.ThreadUtils;
import com.dallevex.nftv.report.api.monitor.IMonitorCenter;
import com.dallevex.nftv.report.api.provider.ILiveFieldProvider;
import com.dallevex.nftv.report.api.provider.IStreamFieldProvider;
import com.dallevex.nftv.report.api.videoquality.IVideoQualityReport;
import com.dallevex.nftv.report.api.videoquality.ReportVideoQualityData;
import com.dallevex.nftv.report.api.videoquality.ReportVideoSendAbnormalityData;
import com.dallevex.nftv.report.api.videoquality.ReportVideoStageTimeData;
import com.dallevex.nftv.report.impl.monitor.util.DisplayTimeHelper;
import com.dallevex.nftv.util.CommonUtils;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Runs as a service, and onStart must run before the forwarding methods do anything, because each
 * of them checks mMetricNoPicture for null first.
 */
public class VideoQualityCollector extends AbsXService implements IVideoQualityReport {
    private static final String TAG = "VideoQualityCollector";
    /**
     * Stays null until onStart, so until then each forwarding method below silently does nothing
     * and getStartTime returns 0.
     */
    private MetricNoPicture mMetricNoPicture;
    /**
     * Handler on its own thread; MetricNoPicture is built on this looper, so the receive-timeout
     * runnable and the no-picture messages run on one thread in posting order.
     */
    private Handler mRecvHanlder = ThreadUtils.newThreadHandler("MetricNoPicture", 10);
    private static final String HYSDK_EXT_DESC = "hysdk";
    /**
     * Shared with MetricNoPicture and registered with MonitorSDK in onStart, so config pushes
     * change the gate for both outer and nested reports.
     */
    private final Status mStatus = new Status();
    /**
     * Static stream state written by onSwitchLine and read by the metric builders, including the
     * static nested MetricNoPicture, which cannot reach instance fields; codeRate stays -1 until
     * the first line switch.
     */
    private static int lineIndex;
    private static int codeRate = -1;
    /**
     * Reset by each onSwitchLine, so the HD bump in MSG_VIDEO_RENDER_START happens at most once
     * per line.
     */
    private static boolean sHdRateApplied;
    private static int sOriginalBitrate;
    private static boolean isH265;
    private static boolean isP2pMode;
    /**
     * Set by cancelReport and MSG_LEAVE and cleared by resumeReport and MSG_JOIN; while it is set,
     * reportRecvTimeOut and reportVideoQuality drop their metric.
     */
    private static boolean mIsCancelReport;
    /**
     * Set at join and after each bad-quality report; reportVideoRatio sends now minus this as
     * "duration", e.g. join at 1000 ms and a sample at 6000 ms give 5000.
     */
    private static long mLastReportBadQualityStamp;
    /**
     * Latest reason from onVideoSendAbnormality; the next reportVideoQuality uses it once as
     * retCode and then resets it to 0.
     */
    private int mBadQualityReason = 0;
    private static boolean mIsMiniKeep;
    private static boolean mHasMini;
    private static ILiveFieldProvider mLiveFieldProvider;
    private static IStreamFieldProvider mStreamFieldProvider;
    private static String sConsistenHashInfo;
    private static String mAddr = "0.0.0.0";
    /**
     * Milliseconds between a stage 999 event and the value-100 no_stream_ratio report if stage
     * 1004 does not arrive first.
     */
    private final static int RECV_DATA_TIME_OUT = 4000;

    @Override
    public void onStart() {
        super.onStart();
        // Passing this handler's looper puts MetricNoPicture's messages on the same thread as the
        // receive timeout.
        mMetricNoPicture = new MetricNoPicture(mStatus, mRecvHanlder.getLooper());
        // With this listener, MonitorSDK start, stop and config callbacks decide whether
        // Status.isEnabled lets reports through.
        MonitorSDK.addListener("videoCollector", mStatus);
        // Signal init runs on API 23 and up only, the same check under which reportVideoRatio adds
        // the signal_level dimension.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkUtils.InitNetworkSignal(BaseApp.gContext);
            KLog.info(TAG, "InitNetworkSignal");
        }
    }

    @Override
    public void onSwitchP2pToFlvNotify(int line, int rate, int p2pToFlvReason) {
        if (null != mMetricNoPicture)
            mMetricNoPicture.onSwitchP2pToFlvNotify(line, rate, p2pToFlvReason);
    }

    @Override
    public void onRenderStart(long timestamp) {
        if (null != mMetricNoPicture)
            mMetricNoPicture.onRenderStart(timestamp);
    }

    @Override
    public void onFlvOverHttpStatus(String dataJson) {
        // The whole string is stored as the address; it becomes the cdnip dimension of later
        // reports and is pushed to the load stat at once.
        mAddr = dataJson;
        ServiceCenter.getService(IMonitorCenter.class).getVideoLoadStat().setAddr(mAddr);
    }

    @Override
    public void onVideoSendAbnormality(ReportVideoSendAbnormalityData videoSendAbnormalityData) {
        // Only the reason is kept; it waits here until the next quality sample consumes it.
        mBadQualityReason = videoSendAbnormalityData.mReason;
        KLog.info(TAG, "onVideoSendAbnormality uid=%d, sid=%d, lineId=%d, tranVersion=%d, reason=%d",
                videoSendAbnormalityData.mUid,
                videoSendAbnormalityData.mSid,
                videoSendAbnormalityData.mFlvId,
                videoSendAbnormalityData.mTranVersion,
                videoSendAbnormalityData.mReason);
    }

    @Override
    public void onVideoStageTime(ReportVideoStageTimeData stageTimeData) {
        // Runs the timeout logic first, then forwards the stage timing.
        reportFlvLoad(stageTimeData);
    }

    @Override
    public void startReport() {
        if (null != mMetricNoPicture)
            mMetricNoPicture.startReport(false, false);
    }

    @Override
    public long getStartTime() {
        if (null != mMetricNoPicture) {
            // Wall-clock milliseconds of the last startReport call.
            return mMetricNoPicture.getStartTime();
        }
        return 0;
    }

    @Override
    public void pauseReport() {
        if (null != mMetricNoPicture)
            mMetricNoPicture.pauseReport();
    }

    @Override
    public void resumeReport() {
        // Resuming clears only the static cancel flag; the nested mCancelReport stays set until
        // the next join.
        if (null != mMetricNoPicture)
            mMetricNoPicture.resumeReport();
    }

    @Override
    public void cancelReport() {
        if (null != mMetricNoPicture)
            mMetricNoPicture.cancelReport();
    }

    @Override
    public void onSwitchLine(int line, int rate, int originalRate, boolean p2p, boolean h265, String consistenHashInfo) {
        KLog.info(TAG, "onSwitchLine line=%d, bitrate=%d, originalBitrate=%d, p2p=%b, 265=%b", line, rate, originalRate, p2p, h265);
        lineIndex = line;
        codeRate = rate;
        // Clearing this lets the next render start apply the HD bump again, this time to the new
        // line's rate.
        sHdRateApplied = false;
        sOriginalBitrate = originalRate;
        isH265 = h265;
        isP2pMode = p2p;
        sConsistenHashInfo = consistenHashInfo;
        // Drops the old line's address so new metrics do not carry it before onFlvOverHttpStatus
        // reports again.
        mAddr = "0.0.0.0";
    }

    @Override
    public void updateOriginalBitrate(int bitrate) {
        KLog.info(TAG, "updateOriginalBitrate bitrate=%d", bitrate);
        // Changes only the reference used for originalPainting; codeRate keeps its value.
        sOriginalBitrate = bitrate;
    }

    /**
     * Snapshot of report dimensions; reportVideoQuality overwrites several fields with per-sample
     * values, and iRetCode 0 means no retCode is set on the metric.
     */
    private static class BaseDimensions {
        boolean p2pEnable;
        long anchorUid;
        int line;
        boolean h265Enable;
        int rate;
        boolean switchP2PEnable;
        int badQualityReason;
        boolean theoryP2PEnable;
        boolean originalPainting;
        boolean hardDecode;
        int iRetCode = 0;
    }

    /**
     * Copies the static line state and asks the providers for the rest; provider-backed fields
     * stay false or 0 when a provider is null, and badQualityReason is left 0 for the caller to
     * set.
     */
    private BaseDimensions getBaseDimensions() {
        BaseDimensions result = new BaseDimensions();
        result.line = lineIndex;
        result.rate = codeRate;
        result.h265Enable = isH265;
        if (mStreamFieldProvider != null) {
            result.switchP2PEnable = mStreamFieldProvider.isP2pToFlv();
        }
        result.p2pEnable = isP2pMode;
        // True only on an exact match, e.g. rate 1500 with original 2000 gives false.
        result.originalPainting = (codeRate == sOriginalBitrate);
        if (mLiveFieldProvider != null) {
            result.anchorUid = mLiveFieldProvider.getPresenterUid();
        }
        if (mStreamFieldProvider != null) {
            result.theoryP2PEnable = mStreamFieldProvider.isSupportP2P();
            result.hardDecode = mStreamFieldProvider.isHardDecode();
        }
        return result;
    }

    @Override
    public void setLiveFieldProvider(ILiveFieldProvider liveFieldProvider) {
        mLiveFieldProvider = liveFieldProvider;
    }

    @Override
    public void setStreamFieldProvider(IStreamFieldProvider streamFieldProvider) {
        mStreamFieldProvider = streamFieldProvider;
    }

    /**
     * isEnabled is true only after MonitorSDK calls onStart and the latest config set enabled; it
     * starts stopped and disabled, so nothing is reported before both arrive.
     */
    private static class Status implements OnStatusChangeListener {
        private boolean mEnabled;
        private final int DURATION_TIME = 10; // 10s

        /**
         * 10 seconds converted to 10000 ms, the default no-picture wait.
         */
        private final long CHECK_DELAY_NO_PIC = TimeUnit.SECONDS.toMillis(DURATION_TIME);
        private long mNoPictureWaitTime = CHECK_DELAY_NO_PIC;

        private boolean mStopped = true;

        @Override
        public void onStart() {
            if (mStopped)
                mStopped = false;
        }

        @Override
        public void onStop() {
            if (!mStopped)
                mStopped = true;
        }

        @Override
        public void onConfig(JSONObject config) {
            // A null config disables reporting and restores the default wait time.
            boolean enabled = false;
            int waitTime = 0;
            if (config != null) {
                enabled = config.optBoolean("enabled");
                waitTime = config.optInt("noPictureWaitTime");
            }
            setCheckTime(waitTime);
            mEnabled = enabled;
        }

        private void setCheckTime(long waitTime) {
            // Values of 0 or less fall back to 10000 ms, e.g. a missing noPictureWaitTime reads as
            // 0 and gives 10000, while 8000 stays 8000; the value is used as a handler delay in
            // milliseconds.
            mNoPictureWaitTime = waitTime <= 0 ? CHECK_DELAY_NO_PIC : waitTime;
        }

        public boolean isEnabled() {
            return !mStopped && mEnabled;
        }

        public long getNoPictureWaitTime() {
            return mNoPictureWaitTime;
        }
    }

    /**
     * Posted on mRecvHanlder by stage 999; it sends no_stream_ratio with value 100 unless stage
     * 1004 removes it first.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            reportRecvTimeOut(100);
        }
    };

    private void reportFlvLoad(ReportVideoStageTimeData stageTimeData) {
        if (stageTimeData.mVideoStage == 999) {
            // data receiving started: report a timeout unless stream info arrives in time
            mRecvHanlder.removeCallbacks(runnable);
            // Removing first keeps at most one pending timeout, so a repeated stage 999 restarts
            // the 4000 ms window rather than stacking a second report.
            mRecvHanlder.postDelayed(runnable, RECV_DATA_TIME_OUT);
        } else if (stageTimeData.mVideoStage == 1004) {
            // Cancels any pending timeout and reports 0; if 1004 comes after the timeout already
            // ran, both 100 and 0 are sent.
            mRecvHanlder.removeCallbacks(runnable);
            reportRecvTimeOut(0);
        }
        // Every stage, 999 and 1004 included, is also passed on as a timing value.
        reportFlvLoadMetric(stageTimeData.mVideoStage, stageTimeData.mKey, stageTimeData.mTimestamp);
    }


    private void reportRecvTimeOut(double value) {
        // Skipped while reporting is disabled or cancelled, so a timeout firing after cancelReport
        // sends nothing.
        if (!mStatus.isEnabled() || mIsCancelReport) {
            return;
        }
        BaseDimensions baseDimensions = getBaseDimensions();

        ArrayList<Dimension> list = new ArrayList<>();
        ListEx.add(list, new Dimension("anchorUid", String.valueOf(baseDimensions.anchorUid)));
        ListEx.add(list, new Dimension("line", Integer.toString(baseDimensions.line)));
        ListEx.add(list, new Dimension("codeRate", Integer.toString(baseDimensions.rate)));
        ListEx.add(list, new Dimension("h265", baseDimensions.h265Enable ? "1" : "0"));
        ListEx.add(list, new Dimension("p2p", baseDimensions.p2pEnable ? "1" : "0"));

        Metric metric = MonitorSDK.createMetric("video", "no_stream_ratio", value, EUnit.EUnit_Percent);
        metric.vDimension = list;
        // Only a positive value sets success with retCode 0; a value of 0 leaves the metric's
        // default fields.
        if (value > 0) {
            metric.iSuccess = 1;
            metric.iRetCode = 0;
        }
        KLog.debug(TAG, "report no_stream_ratio %b", value == 100.0);
        MonitorSDK.request(metric);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Per-session state for one viewing, handled on the handler thread; each join allows one
     * load-time report and one report each of the old and new no-picture ratios, enforced by the
     * three report flags.
     */
    private static class MetricNoPicture implements Handler.Callback {
        private final int MSG_LEAVE = 1;
        private final int MSG_VIDEO_RENDER_START = 2;
        private final int MSG_JOIN = 3;
        private final int MSG_REPORT = 4;
        private final int MSG_NO_PIC_REPORT = 5;

        private long mTimeStampJoinStart = 0;
        private long mVideoLoadTime;
        private Handler mHandler;
        /**
         * Starts true so no load time is sent before the first MSG_JOIN clears it.
         */
        private boolean mVideoLoadTimeReported = true;
        /**
         * Checked by the handler; set by cancelReport and cleared only by MSG_JOIN, so
         * resumeReport alone does not re-enable render-start and timeout reports.
         */
        public boolean mCancelReport = false;
        private boolean mSwitchP2pToFlv = false;
        private int mSwitchP2pToFlvReason = 0;
        public boolean mReportNoPicture = false;
        public boolean mReportNoPictureNew = false;
        /**
         * Fixed 5000 ms window for the new no-picture metric, independent of the configurable
         * wait.
         */
        private final int NO_PIC_REPORT_TIME_OUT = 5000;
        /**
         * Volatile because onRenderStart reads and clears it on the caller's thread while MSG_JOIN
         * sets it on the handler thread.
         */
        private volatile boolean mFirstRenderStart = false;
        private Status mStatus;

        public MetricNoPicture(Status status, Looper looper) {
            mHandler = new Handler(looper, this);
            ArkUtils.register(this);
            mStatus = status;
        }

        public void onRenderStart(long ts) {
            // A render start that arrives before the queued MSG_JOIN has run finds this false and
            // is ignored.
            if (mFirstRenderStart) {
                mFirstRenderStart = false;
                // Load time is measured from startReport, so ts must be wall-clock milliseconds;
                // e.g. join at 10000 and render at 11500 give 1500.
                mVideoLoadTime = ts - mTimeStampJoinStart;
                mHandler.sendEmptyMessage(MSG_VIDEO_RENDER_START);
                DisplayTimeHelper.getInstance().channelPageDisplayed();
            }
        }

        public void startReport(boolean hasSmallScreen, boolean isKeepSmallScreen) {
            KLog.info(TAG, "startReport mHasMini=%b, isMiniKeep=%b", mHasMini, isKeepSmallScreen);
            // Taken on the caller's thread before MSG_JOIN is queued; both timeout checks and the
            // load time measure from here.
            mTimeStampJoinStart = System.currentTimeMillis();
            mHasMini = hasSmallScreen;
            mIsMiniKeep = isKeepSmallScreen;
            mHandler.sendEmptyMessage(MSG_JOIN);
        }

        public long getStartTime() {
            return mTimeStampJoinStart;
        }

        public void pauseReport() {
            KLog.info(TAG, "pauseReport");
            mHandler.sendEmptyMessage(MSG_LEAVE);
        }

        public void resumeReport() {
            KLog.info(TAG, "resumeReport");
            mIsCancelReport = false;
        }

        public void cancelReport() {
            KLog.info(TAG, "cancelReport");
            // Both flags are set right on the caller's thread, not through the handler, so timers
            // already queued find the session cancelled.
            mCancelReport = true;
            mIsCancelReport = true;
            ServiceCenter.getService(IMonitorCenter.class).getVideoLoadStat().cancel();
        }

        public void onSwitchP2pToFlvNotify(int line, int rate, int p2pToFlvReasion) {
            // Flags the session so later timeout reports add 200 to the load status; MSG_JOIN and
            // MSG_REPORT clear it.
            mSwitchP2pToFlv = true;
            mSwitchP2pToFlvReason = p2pToFlvReasion;
            ServiceCenter.getService(IMonitorCenter.class).getVideoLoadStat().p2pToFlv();

            //反馈p2p转flv原因
            if (mLiveFieldProvider != null) {
                long uid = mLiveFieldProvider.getPresenterUid();
                reportP2PToFlvReason(100.0, EUnit.EUnit_Percent, line, rate, uid, mSwitchP2pToFlvReason);
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            KLog.debug("Msg type : " + msg.what + " Record time : " + mTimeStampJoinStart);
            IMonitorCenter monitorCenter = ServiceCenter.getService(IMonitorCenter.class);
            // Without a live provider every message is dropped, MSG_JOIN and MSG_LEAVE included,
            // so session state stays as it was.
            if (mLiveFieldProvider == null)
                return false;
            int loadStatus = monitorCenter.getVideoLoadStat().getStatus();
            boolean fromList = monitorCenter.getVideoLoadStat().getFromList();
            boolean fromFragment = monitorCenter.getVideoLoadStat().getFromFragment();
            if (mSwitchP2pToFlv) {
                // e.g. a load status of 3 becomes 203 after a P2P-to-FLV switch; this value is the
                // retCode of the timeout no-picture reports.
                loadStatus += 200;
            }
            long anchorUid = mLiveFieldProvider.getPresenterUid();
            long reportMetricTime = System.currentTimeMillis();
            switch (msg.what) {
                case MSG_JOIN: {
                    // Resets every per-session flag, then re-arms both timers; removing old
                    // messages first makes a repeated start restart both windows.
                    mSwitchP2pToFlvReason = 0;
                    mVideoLoadTimeReported = false;
                    mIsCancelReport = false;
                    mCancelReport = false;
                    mSwitchP2pToFlv = false;
                    mReportNoPicture = false;
                    mReportNoPictureNew = false;
                    mFirstRenderStart = true;
                    mLastReportBadQualityStamp = reportMetricTime;
                    mHandler.removeMessages(MSG_REPORT);
                    mHandler.removeMessages(MSG_NO_PIC_REPORT);
                    mHandler.sendEmptyMessageDelayed(MSG_REPORT, mStatus.getNoPictureWaitTime());
                    mHandler.sendEmptyMessageDelayed(MSG_NO_PIC_REPORT, NO_PIC_REPORT_TIME_OUT);
                }

                break;
                case MSG_VIDEO_RENDER_START: {
                    // Both timers are cancelled, then ratios of 0 and the load time are sent, each
                    // only if its one-shot flag is still clear; e.g. in FLV mode a render at 7000
                    // ms after MSG_NO_PIC_REPORT fired at 5000 sends no new ratio, but still sends
                    // the old ratio 0 and a load time of 7000.
                    mHandler.removeMessages(MSG_REPORT);
                    mHandler.removeMessages(MSG_NO_PIC_REPORT);
                    if (!mCancelReport) {
                        if (!sHdRateApplied && mStreamFieldProvider != null
                                && mStreamFieldProvider.isSupportFlvHD(anchorUid, lineIndex, codeRate)) {
                            // This rewrites the shared static rate, so every later metric carries
                            // the bumped value until the next onSwitchLine, and originalPainting
                            // then compares against it. It is added only once per line, for
                            // example 2000 becomes 2001.
                            codeRate = codeRate + 1;
                            sHdRateApplied = true;
                        }
                        reportVideoNoPictureRatioNew(0.0, anchorUid, mStatus.getNoPictureWaitTime(), 0);
                        reportVideoNoPictureRatio(0.0, anchorUid, mStatus.getNoPictureWaitTime(), 0);
                        reportVideoLoadTime(mVideoLoadTime, anchorUid, fromList, fromFragment);
                        KLog.debug(TAG, "video_load_time value line:%d , h265:%b, p2p:%b",
                                lineIndex, isH265, isP2pMode);
                        mSwitchP2pToFlvReason = 0;
                    }
                }
                break;
                case MSG_REPORT: {
                    // The elapsed-time check guards against a message firing before the wait has
                    // passed since join; a cancelled session skips the report but still runs the
                    // cleanup below.
                    if (reportMetricTime - mTimeStampJoinStart >= mStatus.getNoPictureWaitTime() && !mCancelReport) {
                        reportVideoNoPictureRatio(100.0, anchorUid, mStatus.getNoPictureWaitTime(), loadStatus);
                        KLog.info(TAG, "MSG_REPORT MetricNoPicture is pass  %d %d",
                                reportMetricTime - mTimeStampJoinStart,
                                mStatus.getNoPictureWaitTime());
                    }

                    // Closing the load time here means a render start after the wait sends no load
                    // time, and the load stat is cancelled.
                    mVideoLoadTimeReported = true;
                    ServiceCenter.getService(IMonitorCenter.class).getVideoLoadStat().cancel();
                    mSwitchP2pToFlv = false;
                    mSwitchP2pToFlvReason = 0;
                }
                break;
                case MSG_NO_PIC_REPORT: {
                    if (reportMetricTime - mTimeStampJoinStart >= NO_PIC_REPORT_TIME_OUT && !mCancelReport) {
                        reportVideoNoPictureRatioNew(100.0, anchorUid, mStatus.getNoPictureWaitTime(), loadStatus);
                        // In P2P mode the 5000 ms timer also sends the old ratio at 100, and its
                        // one-shot flag then blocks the later MSG_REPORT and render-start reports
                        // of that ratio.
                        if (isP2pMode) {
                            reportVideoNoPictureRatio(100.0, anchorUid, mStatus.getNoPictureWaitTime(), loadStatus);
                        }
                        KLog.info(TAG, "MSG_NO_PIC_REPORT MetricNoPicture is pass  %d %d",
                                reportMetricTime - mTimeStampJoinStart,
                                mStatus.getNoPictureWaitTime());
                    }
                }
                break;
                case MSG_LEAVE: {
                    mHandler.removeMessages(MSG_REPORT);
                    mHandler.removeMessages(MSG_NO_PIC_REPORT);
                    // Only the static flag is set, so reportVideoQuality and the receive timeout
                    // stop while mCancelReport is unchanged.
                    mIsCancelReport = true;
                }
                break;
                default:
                    break;
            }
            // With a Handler built from a looper and this callback, returning false also lets
            // Handler.handleMessage run; that Handler is not subclassed, so nothing more happens.
            return false;
        }

        private void reportVideoLoadTime(double value, long anchorUid, boolean fromList, boolean fromFragment) {
            // One-shot per join; value is in milliseconds from startReport to first render.
            if (!mStatus.isEnabled() || mVideoLoadTimeReported) {
                return;
            }
            mVideoLoadTimeReported = true;

            ArrayList<Dimension> list = new ArrayList<>();
            ListEx.add(list, new Dimension("anchorUid", String.valueOf(anchorUid)));
            ListEx.add(list, new Dimension("line", Integer.toString(lineIndex)));
            ListEx.add(list, new Dimension("codeRate", Integer.toString(codeRate)));
            ListEx.add(list, new Dimension("h265", isH265 ? "1" : "0"));
            ListEx.add(list, new Dimension("p2p", isP2pMode ? "1" : "0"));
            ListEx.add(list, new Dimension("mini", mHasMini ? "1" : "0"));
            ListEx.add(list, new Dimension("isMiniKeep", mIsMiniKeep ? "1" : "0"));
            ListEx.add(list, new Dimension("fromList", fromList ? "1" : "0"));
            ListEx.add(list, new Dimension("fromFragment", fromFragment ? "1" : "0"));
            ListEx.add(list, new Dimension("p2pToFlv", mSwitchP2pToFlv ? "1" : "0"));
            ListEx.add(list, new Dimension("consistenHashInfo", sConsistenHashInfo));
            if (mStreamFieldProvider != null) {
                String host = getUrlHost(mStreamFieldProvider.getRealUrl());
                String stream = mStreamFieldProvider.getStreamName();
                ListEx.add(list, new Dimension("cdndomain", host));
                ListEx.add(list, new Dimension("stream", stream));
                if (isP2pMode) {
                    ListEx.add(list, new Dimension("cdn_brand", String.valueOf(mStreamFieldProvider.getCdnBrand()))); // 仅P2P回源类型
                }
            }
            ListEx.add(list, new Dimension("cdnip", mAddr));
            Metric metric = MonitorSDK.createMetric("video", "video_load_time", value, EUnit.EUnit_Milliseconds);
            metric.vDimension = list;
            metric.sExtDesc = HYSDK_EXT_DESC;
            KLog.debug(TAG, "reportVideoLoadTime:" + metric);
            MonitorSDK.request(metric);
        }

        /**
         * Sends the main ratio plus one companion chosen by transport: the P2P one carries the
         * switch reason as retCode, the FLV one none; both companions are marked success even for
         * value 0, unlike the main metric.
         */
        private void reportVideoNoPictureRatio(double value, long anchorUid, long time, int retCode) {
            if (!mStatus.isEnabled() || mReportNoPicture) {
                return;
            }
            mReportNoPicture = true;

            ArrayList<Dimension> list = new ArrayList<>();
            ListEx.add(list, new Dimension("anchorUid", String.valueOf(anchorUid)));
            ListEx.add(list, new Dimension("line", Integer.toString(lineIndex)));
            ListEx.add(list, new Dimension("codeRate", Integer.toString(codeRate)));
            ListEx.add(list, new Dimension("h265", isH265 ? "1" : "0"));
            ListEx.add(list, new Dimension("p2p", isP2pMode ? "1" : "0"));
            ListEx.add(list, new Dimension("time", String.valueOf(time)));
            ListEx.add(list, new Dimension("mini", mHasMini ? "1" : "0"));
            ListEx.add(list, new Dimension("isMiniKeep", mIsMiniKeep ? "1" : "0"));
            ListEx.add(list, new Dimension("consistenHashInfo", sConsistenHashInfo));

            if (mStreamFieldProvider != null) {
                String host = getUrlHost(mStreamFieldProvider.getRealUrl());
                String stream = mStreamFieldProvider.getStreamName();
                ListEx.add(list, new Dimension("cdndomain", host));
                ListEx.add(list, new Dimension("stream", stream));
                if (isP2pMode) {
                    ListEx.add(list, new Dimension("cdn_brand", String.valueOf(mStreamFieldProvider.getCdnBrand())));
                }
            }
            ListEx.add(list, new Dimension("cdnip", mAddr));
            Metric metric = MonitorSDK.createMetric("video", "video_no_picture_ratio", value, EUnit.EUnit_Percent);
            // Device level is appended before the list is attached, and the same list object is
            // reused by the companion metric below, so both carry it.
            DeviceLevelCollector.addDeviceLevelInfo(list);
            metric.vDimension = list;
            if (value > 0) {
                metric.iSuccess = 1;
                metric.iRetCode = retCode;
            }
            KLog.debug(TAG, "report video_no_picture_ratio %b", value == 100.0);
            MonitorSDK.request(metric);

            if (isP2pMode) {
                //P2P
                Metric p2pmetric = MonitorSDK.createMetric("video", "video_no_picture_p2p_ratio", value, EUnit.EUnit_Percent);
                p2pmetric.vDimension = list;
                p2pmetric.iSuccess = 1;
                p2pmetric.iRetCode = mSwitchP2pToFlvReason;
                KLog.debug(TAG, "report video_no_picture_p2p_ratio %b", value == 100.0);
                MonitorSDK.request(p2pmetric);
            } else {
                //FLV
                Metric flvMetric = MonitorSDK.createMetric("video", "video_no_picture_flv_ratio", value, EUnit.EUnit_Percent);
                flvMetric.vDimension = list;
                flvMetric.iSuccess = 1;
                KLog.debug(TAG, "report video_no_picture_flv_ratio %b", value == 100.0);
                MonitorSDK.request(flvMetric);
            }
        }

        /**
         * A lighter variant with no CDN domain, stream, address, hash or device-level dimensions,
         * guarded by its own one-shot flag.
         */
        private void reportVideoNoPictureRatioNew(double value, long anchorUid, long time, int retCode) {
            if (!mStatus.isEnabled() || mReportNoPictureNew) {
                return;
            }
            mReportNoPictureNew = true;
            ArrayList<Dimension> list = new ArrayList<>();
            ListEx.add(list, new Dimension("anchorUid", String.valueOf(anchorUid)));
            ListEx.add(list, new Dimension("line", Integer.toString(lineIndex)));
            ListEx.add(list, new Dimension("codeRate", Integer.toString(codeRate)));
            ListEx.add(list, new Dimension("h265", isH265 ? "1" : "0"));
            ListEx.add(list, new Dimension("p2p", isP2pMode ? "1" : "0"));
            ListEx.add(list, new Dimension("time", String.valueOf(time)));
            ListEx.add(list, new Dimension("mini", mHasMini ? "1" : "0"));
            ListEx.add(list, new Dimension("isMiniKeep", mIsMiniKeep ? "1" : "0"));
            if (mStreamFieldProvider != null && isP2pMode) {
                ListEx.add(list, new Dimension("cdn_brand", String.valueOf(mStreamFieldProvider.getCdnBrand()))); // 仅P2P回源类型
            }
            Metric metric = MonitorSDK.createMetric("video", "video_no_picture_new_ratio", value, EUnit.EUnit_Percent);
            metric.vDimension = list;
            if (value > 0) {
                metric.iSuccess = 1;
                metric.iRetCode = retCode;
            }
            KLog.debug(TAG, "report video_no_picture_new_ratio %b", value == 100.0);
            MonitorSDK.request(metric);
        }

        private void reportP2PToFlvReason(double value, EUnit unit, int line, int rate, long anchorUid, int p2pToFlvReason) {
            ArrayList<Dimension> list = new ArrayList<>();
            ListEx.add(list, new Dimension("anchorUid", String.valueOf(anchorUid)));
            ListEx.add(list, new Dimension("line", Integer.toString(line)));
            ListEx.add(list, new Dimension("codeRate", Integer.toString(rate)));
            // The metric's value is the reason code itself, and line and rate come from the
            // notification, not from the static line state.
            Metric metric = MonitorSDK.createMetric("video", "p2p_to_flv_reason", p2pToFlvReason, unit);
            metric.iRetCode = p2pToFlvReason;
            metric.vDimension = list;
            KLog.debug(TAG, "report p2p_to_flv_reason : %d", p2pToFlvReason);
            MonitorSDK.request(metric);
        }

    }


    @Override
    public void reportVideoQuality(ReportVideoQualityData videoQualityData) {
        if (!mStatus.isEnabled() || mIsCancelReport) {
            return;
        }
        BaseDimensions baseDimensions = getBaseDimensions();
        baseDimensions.p2pEnable = videoQualityData.mIsP2p;
        baseDimensions.line = videoQualityData.mFlvId;
        baseDimensions.theoryP2PEnable = videoQualityData.mTheoryP2PEnable;
        baseDimensions.switchP2PEnable = videoQualityData.mSwitchP2PEnable;
        baseDimensions.badQualityReason = videoQualityData.mBadQualityReason;
        baseDimensions.rate = videoQualityData.mCodeRate;
        baseDimensions.iRetCode = mBadQualityReason;

        String cdnBrand = String.valueOf(1);
        String streamHost = videoQualityData.mStreamHost;
        String streamName = videoQualityData.mStreamName;
        if (mStreamFieldProvider != null) {
            if (TextUtils.isEmpty(videoQualityData.mStreamHost)) {
                streamHost = getUrlHost(mStreamFieldProvider.getRealUrl());
            }

            if (TextUtils.isEmpty(videoQualityData.mStreamName)) {
                streamName = mStreamFieldProvider.getStreamName();
            }
            cdnBrand = String.valueOf(mStreamFieldProvider.getCdnBrand());
        }

        KLog.debug(TAG, "reportVideoQuality streamName : " + streamName + " --> host :" + streamHost);

        // Any positive bad count sends 100 and zero sends 0, e.g. a count of 3 gives 100.
        reportVideoRatio("video_bad_quality_ratio", videoQualityData.mVideoBadQualityCount > 0 ? 100 : 0, EUnit.EUnit_Percent, baseDimensions, mAddr, streamHost, streamName, videoQualityData.mStreamUrl, cdnBrand);

        // Clearing the reason keeps it from being sent as retCode for later samples.
        mBadQualityReason = 0;

    }

    private static String getUrlHost(String urlStr) {
        return CommonUtils.getUrlHost(urlStr);
    }


    /**
     * The extra log list only holds non-empty values.
     */
    private void reportVideoRatio(String metricName, double value, EUnit eUnit, BaseDimensions baseDimensions, String addr, String streamHost, String streamName, String streamUrl, String cdnBrand) {
        ArrayList<Dimension> list = new ArrayList<>();
        ArrayList<Dimension> exlist = new ArrayList<>();
        ListEx.add(list, new Dimension("anchorUid", String.valueOf(baseDimensions.anchorUid)));
        ListEx.add(list, new Dimension("line", Integer.toString(baseDimensions.line)));
        ListEx.add(list, new Dimension("codeRate", Integer.toString(baseDimensions.rate)));
        ListEx.add(list, new Dimension("h265", baseDimensions.h265Enable ? "1" : "0"));
        ListEx.add(list, new Dimension("p2p", baseDimensions.p2pEnable ? "1" : "0"));
        ListEx.add(list, new Dimension("theoryP2p", baseDimensions.theoryP2PEnable ? "1" : "0"));
        ListEx.add(list, new Dimension("switchP2p", baseDimensions.switchP2PEnable ? "1" : "0"));
        ListEx.add(list, new Dimension("consistenHashInfo", sConsistenHashInfo));
        ListEx.add(list, new Dimension("hardDecode", baseDimensions.hardDecode ? "1" : "0"));
        ListEx.add(list, new Dimension("networkType", NetworkUtils.getNetWorkType())); //网络类型

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ListEx.add(list, new Dimension("signal_level", NetworkUtils.getLevel(BaseApp.gContext)));
        }

        if (mStreamFieldProvider != null) {
            ListEx.add(list, new Dimension("simCardType", mStreamFieldProvider.getFreeSimCardTypeForCollector()));
        }
        ListEx.add(list, new Dimension("originalPainting", baseDimensions.originalPainting ? "1" : "0"));
        ListEx.add(list, new Dimension("reason", Integer.toString(baseDimensions.badQualityReason)));
        ListEx.add(list, new Dimension("duration", String.valueOf(System.currentTimeMillis() - mLastReportBadQualityStamp)));
        if (isP2pMode) {
            ListEx.add(list, new Dimension("cdn_brand", cdnBrand)); // 仅P2P回源类型
        }
        DeviceLevelCollector.addDeviceLevelInfo(list);
        Metric metric = MonitorSDK.createMetric("video", metricName, value, eUnit);
        metric.vDimension = list;

        // Extra log entries go into vExLog, separate from the dimensions in vDimension.
        if (!TextUtils.isEmpty(addr))
            ListEx.add(exlist, new Dimension("cdnip", addr));
        if (!TextUtils.isEmpty(streamHost))
            ListEx.add(exlist, new Dimension("cdndomain", streamHost));
        if (!TextUtils.isEmpty(streamName))
            ListEx.add(exlist, new Dimension("stream", streamName));
        if (!TextUtils.isEmpty(streamUrl))
            ListEx.add(exlist, new Dimension("streamUrl", streamUrl));
        metric.vExLog = exlist;

        // retCode is set only when non-zero, so the metric's default stays otherwise.
        if (baseDimensions.iRetCode != 0) {
            metric.iRetCode = baseDimensions.iRetCode;
        }
        MonitorSDK.request(metric);
        KLog.debug(TAG, metric.toString());

        // Reset after sending, so the next duration measures the gap between bad-quality reports.
        mLastReportBadQualityStamp = System.currentTimeMillis();
    }

    private static void reportFlvLoadMetric(int stage, String key, long value) {
        // Negative timings are dropped; 0 and above go to the load stat under the given key.
        if (value >= 0) {
            KLog.debug(TAG, key + " time=%d", value);
            ServiceCenter.getService(IMonitorCenter.class).getVideoLoadStat().onFlvMetric(key, value);
        }
    }
}
