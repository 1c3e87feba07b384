package com.dallevex.nftv.report.impl.monitor.collector;

import com.dallevex.nftv.report.api.monitor.IMonitorCenter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The other parties that follow the live video load: each registered VideoLoadStat gets the
 * load events that the VideoLoadCollector receives.
 */
public class HYVideoMonitorManager {

    private static final HYVideoMonitorManager sInstance = new HYVideoMonitorManager();

    private final List<IMonitorCenter.VideoLoadStat> mVideoLoadStats = new CopyOnWriteArrayList<>();

    public static HYVideoMonitorManager getInstance() {
        return sInstance;
    }

    public void registerVideoLoadStat(IMonitorCenter.VideoLoadStat videoLoadStat) {
        if (videoLoadStat != null && !mVideoLoadStats.contains(videoLoadStat)) {
            mVideoLoadStats.add(videoLoadStat);
        }
    }

    List<IMonitorCenter.VideoLoadStat> getVideoLoadStats() {
        return mVideoLoadStats;
    }
}
