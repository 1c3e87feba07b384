/*
 * Reports an ad video's playback milestones to the IAdModule service: start, quarter-point
 * progress, break and finish. A runnable reschedules itself, polls the position provider on each
 * run and moves a step counter through four thresholds. The thresholds are computed once from the
 * duration. The player calls startPlayVideoAd when playback starts and startScheduleTime to begin
 * polling. It calls stopScheduleTime on a stall or pause, and breakPlayVideoAd or
 * finishPlayVideoAd at the end; each of these three end calls also stops the timer before it
 * reports.
 */
package com.dallevex.nftv.ad;

import com.duowan.AdxServer.Ad;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.ad.api.IAdModule;
import com.dallevex.nftv.util.lang.utils.TaskExecutor;
import com.dallevex.oak.componentkit.service.ServiceCenter;

/**
 * 广告播放上报
 *
 */
public class AdVideoPlayReporter {
    private static final float PERCENT_25 = 0.25f;// 25%上报
    private static final float PERCENT_50 = 0.50f;// 50%上报
    private static final float PERCENT_75 = 0.75f;// 75%上报
    private static final float PERCENT_100 = 0.90f;// 播放到90%算100%
    private static final int PERCENT_FLAG_25 = 1;// 播放到25%
    private static final int PERCENT_FLAG_50 = 2;// 播放到50%
    private static final int PERCENT_FLAG_75 = 3;// 播放到75%
    private static final int PERCENT_FLAG_100 = 4;// 播放到100%
    private static final int REPORT_SCHEDULE_TIME = 1000;// 时间上报间隔

    /**
     * Thresholds are in the same unit as the duration; for a duration of 20000 they are 5000,
     * 10000, 15000 and 18000.
     */
    private final float mValue25;
    private final float mValue50;
    private final float mValue75;
    private final float mValue100;
    private final long mVideoDuration;
    private final Ad mAd;
    private final IVideoPositionProvider mProvider;
    /**
     * Holds the milestone the next report is waiting for. It starts at PERCENT_FLAG_25 and moves
     * 25, 50, 75, 100, at most one step per tick, then goes back to 25 after the last report.
     */
    private int mCurrentPercent;

    /**
     * Each run polls once and posts itself again, so polling goes on until stopScheduleTime
     * removes it.
     */
    private final Runnable mReportScheduleRunnable = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            TaskExecutor.postDelayed(mReportScheduleRunnable, REPORT_SCHEDULE_TIME);
        }
    };

    /**
     * 上报进度时需要播放时长，所以需要外部提供获取接口
     */
    public interface IVideoPositionProvider {
        /**
         * Must return the position in the same unit as the duration given to the constructor,
         * because both are compared against the same thresholds.
         */
        long getCurrentPosition();
    }

    /**
     * 一个视频长度一个实例，使用完成之后就抛掉，不要继续使用了
     *
     * @param ad 广告数据
     * @param provider 需要具体的播放器去实现
     * @param videoDuration 播放时长
     */
    public AdVideoPlayReporter(Ad ad, IVideoPositionProvider provider, long videoDuration) {
        mAd = ad;
        mProvider = provider;
        // A non-positive duration falls back to the ad's own videoDuration, so in that case the ad
        // must be non-null.
        if (videoDuration > 0) {
            mVideoDuration = videoDuration;
        } else {
            mVideoDuration = mAd.videoDuration;
        }
        mValue25 = mVideoDuration * PERCENT_25;
        mValue50 = mVideoDuration * PERCENT_50;
        mValue75 = mVideoDuration * PERCENT_75;
        mValue100 = mVideoDuration * PERCENT_100;
        mCurrentPercent = PERCENT_FLAG_25;
    }

    /**
     * Sends at most one milestone per tick, so a position that has jumped past several thresholds
     * reports them on successive ticks. With duration 20000 and a position of 17000 in state 25,
     * one tick reports and moves to 50, the next reports 50 and the one after reports 75.
     */
    private void reportProgress() {
        long position = mProvider.getCurrentPosition();
        switch (mCurrentPercent) {
            case PERCENT_FLAG_25:
                // The upper bound means a position at or past the 90% point sends no first report;
                // the state stays at 25 until a tick sees the position back below that point.
                if (position >= mValue25 && position < mValue100) {
                    ServiceCenter.getService(IAdModule.class).conversionVideoAd(mAd, position, mVideoDuration);
                    mCurrentPercent = PERCENT_FLAG_50;
                }
                break;
            case PERCENT_FLAG_50:
                if (position >= mValue50) {
                    ServiceCenter.getService(IAdModule.class).conversionVideoAd(mAd, position, mVideoDuration);
                    mCurrentPercent = PERCENT_FLAG_75;
                }
                break;
            case PERCENT_FLAG_75:
                if (position >= mValue75) {
                    ServiceCenter.getService(IAdModule.class).conversionVideoAd(mAd, position, mVideoDuration);
                    mCurrentPercent = PERCENT_FLAG_100;
                }
                break;
            case PERCENT_FLAG_100:
                if (position >= mValue100) {
                    ServiceCenter.getService(IAdModule.class).conversionVideoAd(mAd, position, mVideoDuration);
                    // Going back to the first milestone lets a replayed video report its quarters
                    // again.
                    mCurrentPercent = PERCENT_FLAG_25;
                }
                break;
        }
    }

    /**
     * 开始播放的时候调用
     */
    public void startPlayVideoAd() {
        KLog.debug("AdVideoPlayReporter", "startPlayVideoAd:%s", mVideoDuration);
        // Polling is stopped here and not restarted; startScheduleTime has to follow for progress
        // reports to be sent.
        stopScheduleTime();
        ServiceCenter.getService(IAdModule.class).startPlayVideoAd(mAd);
    }

    /**
     * 开启时间刷新计时器
     */
    public void startScheduleTime() {
        // Removing first keeps a single chain of the runnable, so repeated starts do not multiply
        // the report rate.
        stopScheduleTime();
        TaskExecutor.postDelayed(mReportScheduleRunnable, 0);
    }

    /**
     * 停止播放广告动作
     */
    public void breakPlayVideoAd() {
        KLog.debug("AdVideoPlayReporter", "breakPlayVideoAd:%s", mVideoDuration);
        stopScheduleTime();
        // The break report carries the position read from the provider at this moment.
        ServiceCenter.getService(IAdModule.class).breakPlayVideoAd(mAd, mProvider.getCurrentPosition(), mVideoDuration);
    }

    /**
     * 播放完成调用
     */
    public void finishPlayVideoAd() {
        KLog.debug("AdVideoPlayReporter", "finishPlayVideoAd:%s", mVideoDuration);
        stopScheduleTime();
        ServiceCenter.getService(IAdModule.class).finishPlayVideoAd(mAd, mVideoDuration);
    }

    /**
     * 停止时间刷新计时器(卡顿暂停之类的)
     */
    public void stopScheduleTime() {
        TaskExecutor.removeCallbacks(mReportScheduleRunnable);
    }


}
