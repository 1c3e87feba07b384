package com.dallevex.nftv.report.impl.monitor.collector;

import com.duowan.ark.util.KLog;
import com.duowan.monitor.MonitorSDK;
import com.duowan.monitor.core.OnStatusChangeListener;
import com.duowan.monitor.jce.Dimension;
import com.duowan.monitor.jce.Field;
import com.duowan.monitor.jce.MetricDetail;
import com.dallevex.nftv.report.api.monitor.IMonitorCenter;
import com.dallevex.nftv.report.api.provider.IStreamFieldProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Follows the stages of loading a live video, from opening the room (onUiBegin) to the first
 * rendered frame, and reports the time of each stage from the start (metric
 * video/video_load_detail) when the monitor config enables it. Every event is passed on to the
 * stats registered with HYVideoMonitorManager.
 */
public class VideoLoadCollector implements OnStatusChangeListener {

    private static final String TAG = "VideoLoadCollector";

    /** getStatus(): the last stage reached. */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_UI_BEGIN = 1;
    public static final int STATUS_LIVING_INFO_BEGIN = 2;
    public static final int STATUS_LIVING_INFO_END = 3;
    public static final int STATUS_LINE_SELECTED = 4;
    public static final int STATUS_JOIN_CHANNEL = 5;
    public static final int STATUS_STREAM_START = 6;
    public static final int STATUS_PULL_STREAM = 7;
    public static final int STATUS_STREAM_ARRIVE = 8;
    public static final int STATUS_RENDER_START = 9;

    private volatile boolean mEnabled;
    private volatile IStreamFieldProvider mStreamFieldProvider;
    private final LoadStat mLoadStat = new LoadStat();

    @Override
    public void onStart() {
    }

    @Override
    public void onConfig(JSONObject config) {
        mEnabled = config != null && config.optBoolean("enabled");
    }

    @Override
    public void onStop() {
    }

    public void setStreamFieldProvider(IStreamFieldProvider streamFieldProvider) {
        mStreamFieldProvider = streamFieldProvider;
    }

    public IMonitorCenter.VideoLoadStat get() {
        return mLoadStat;
    }

    private class LoadStat implements IMonitorCenter.VideoLoadStat {
        private int mStatus = STATUS_IDLE;
        private boolean mCanceled = true;
        private boolean mFromList;
        private boolean mP2P;
        private int mLineIndex;
        private String mRef = "";
        private String mCref = "";
        private String mAddr = "";
        private long mBeginTime;
        private final Map<String, Long> mStages = new LinkedHashMap<>();

        private synchronized void stage(int status, String name, long time) {
            if (mCanceled) {
                return;
            }
            mStatus = status;
            mStages.put(name, time - mBeginTime);
        }

        @Override
        public synchronized void setAddr(String url) {
            mAddr = url;
            for (IMonitorCenter.VideoLoadStat stat : HYVideoMonitorManager.getInstance().getVideoLoadStats()) {
                stat.setAddr(url);
            }
        }

        @Override
        public synchronized void setFromList(boolean fromList) {
            mFromList = fromList;
            for (IMonitorCenter.VideoLoadStat stat : HYVideoMonitorManager.getInstance().getVideoLoadStats()) {
                stat.setFromList(fromList);
            }
        }

        @Override
        public synchronized boolean getFromList() {
            return mFromList;
        }

        @Override
        public boolean getFromFragment() {
            return false;
        }

        @Override
        public void onUiBegin(boolean fromList, String ref, String cref, int lineIndex) {
            synchronized (this) {
                mCanceled = false;
                mStages.clear();
                mBeginTime = System.currentTimeMillis();
                mStatus = STATUS_UI_BEGIN;
                mFromList = fromList;
                mRef = ref;
                mCref = cref;
                mLineIndex = lineIndex;
                mAddr = "";
            }
            for (IMonitorCenter.VideoLoadStat stat : HYVideoMonitorManager.getInstance().getVideoLoadStats()) {
                stat.onUiBegin(fromList, ref, cref, lineIndex);
            }
        }

        @Override
        public void onGetLivingInfoBegin(long time, int lineIndex, boolean isP2P) {
            stage(STATUS_LIVING_INFO_BEGIN, "living_info_begin", time);
            for (IMonitorCenter.VideoLoadStat stat : HYVideoMonitorManager.getInstance().getVideoLoadStats()) {
                stat.onGetLivingInfoBegin(time, lineIndex, isP2P);
            }
        }

        @Override
        public void onGetLivingInfoEnd(long time, int lineIndex, boolean isP2P) {
            stage(STATUS_LIVING_INFO_END, "living_info_end", time);
            for (IMonitorCenter.VideoLoadStat stat : HYVideoMonitorManager.getInstance().getVideoLoadStats()) {
                stat.onGetLivingInfoEnd(time, lineIndex, isP2P);
            }
        }

        @Override
        public void onStreamLineSelect(int lastLineIndex, int curLineIndex) {
            synchronized (this) {
                mLineIndex = curLineIndex;
            }
            stage(STATUS_LINE_SELECTED, "line_select", System.currentTimeMillis());
            for (IMonitorCenter.VideoLoadStat stat : HYVideoMonitorManager.getInstance().getVideoLoadStats()) {
                stat.onStreamLineSelect(lastLineIndex, curLineIndex);
            }
        }

        @Override
        public void onVideoJoinChannel() {
            stage(STATUS_JOIN_CHANNEL, "join_channel", System.currentTimeMillis());
            for (IMonitorCenter.VideoLoadStat stat : HYVideoMonitorManager.getInstance().getVideoLoadStats()) {
                stat.onVideoJoinChannel();
            }
        }

        @Override
        public void onVideoStreamStart() {
            stage(STATUS_STREAM_START, "stream_start", System.currentTimeMillis());
            for (IMonitorCenter.VideoLoadStat stat : HYVideoMonitorManager.getInstance().getVideoLoadStats()) {
                stat.onVideoStreamStart();
            }
        }

        @Override
        public void p2pToFlv() {
            synchronized (this) {
                mP2P = false;
            }
            for (IMonitorCenter.VideoLoadStat stat : HYVideoMonitorManager.getInstance().getVideoLoadStats()) {
                stat.p2pToFlv();
            }
        }

        @Override
        public void onPullStreamStart() {
            stage(STATUS_PULL_STREAM, "pull_stream", System.currentTimeMillis());
            for (IMonitorCenter.VideoLoadStat stat : HYVideoMonitorManager.getInstance().getVideoLoadStats()) {
                stat.onPullStreamStart();
            }
        }

        @Override
        public void onFlvMetric(String type, long value) {
            synchronized (this) {
                if (!mCanceled) {
                    mStages.put(type, value - mBeginTime);
                }
            }
            for (IMonitorCenter.VideoLoadStat stat : HYVideoMonitorManager.getInstance().getVideoLoadStats()) {
                stat.onFlvMetric(type, value);
            }
        }

        @Override
        public void onVideoStreamArrive(boolean isFirst, int width, int height, boolean isP2P) {
            synchronized (this) {
                mP2P = isP2P;
            }
            stage(STATUS_STREAM_ARRIVE, "stream_arrive", System.currentTimeMillis());
            for (IMonitorCenter.VideoLoadStat stat : HYVideoMonitorManager.getInstance().getVideoLoadStats()) {
                stat.onVideoStreamArrive(isFirst, width, height, isP2P);
            }
        }

        @Override
        public void onRenderStart(long time, int lineIndex, boolean isP2P) {
            synchronized (this) {
                mP2P = isP2P;
                mLineIndex = lineIndex;
            }
            stage(STATUS_RENDER_START, "render_start", time);
            report();
            for (IMonitorCenter.VideoLoadStat stat : HYVideoMonitorManager.getInstance().getVideoLoadStats()) {
                stat.onRenderStart(time, lineIndex, isP2P);
            }
        }

        @Override
        public void onUiEnd(boolean cancel) {
            if (cancel) {
                cancel();
            } else {
                stage(mStatus, "ui_end", System.currentTimeMillis());
            }
            for (IMonitorCenter.VideoLoadStat stat : HYVideoMonitorManager.getInstance().getVideoLoadStats()) {
                stat.onUiEnd(cancel);
            }
        }

        @Override
        public void cancel() {
            synchronized (this) {
                mCanceled = true;
            }
            for (IMonitorCenter.VideoLoadStat stat : HYVideoMonitorManager.getInstance().getVideoLoadStats()) {
                stat.cancel();
            }
        }

        @Override
        public synchronized int getStatus() {
            return mStatus;
        }

        @Override
        public void setStreamFieldProvider(IStreamFieldProvider streamFieldProvider) {
            VideoLoadCollector.this.setStreamFieldProvider(streamFieldProvider);
        }

        private void report() {
            MetricDetail detail;
            synchronized (this) {
                if (!mEnabled || mCanceled) {
                    return;
                }
                mCanceled = true;
                detail = MonitorSDK.createMetricDetail("video", "video_load_detail");
                ArrayList<Dimension> dimensions = new ArrayList<>();
                dimensions.add(new Dimension("fromList", mFromList ? "1" : "0"));
                dimensions.add(new Dimension("ref", mRef));
                dimensions.add(new Dimension("cref", mCref));
                dimensions.add(new Dimension("line", String.valueOf(mLineIndex)));
                dimensions.add(new Dimension("p2p", mP2P ? "1" : "0"));
                dimensions.add(new Dimension("cdnip", mAddr));
                IStreamFieldProvider provider = mStreamFieldProvider;
                if (provider != null) {
                    dimensions.add(new Dimension("stream", provider.getStreamName()));
                    dimensions.add(new Dimension("cdn_brand", String.valueOf(provider.getCdnBrand())));
                }
                ArrayList<Field> fields = new ArrayList<>();
                for (Map.Entry<String, Long> entry : mStages.entrySet()) {
                    fields.add(new Field(entry.getKey(), entry.getValue()));
                }
                detail.vDimension = dimensions;
                detail.vFiled = fields;
            }
            KLog.debug(TAG, "report %s", detail);
            MonitorSDK.request(detail);
        }
    }
}
