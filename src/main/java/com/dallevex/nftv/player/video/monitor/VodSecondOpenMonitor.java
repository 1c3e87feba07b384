package com.dallevex.nftv.player.video.monitor;

import android.os.SystemClock;

import com.dallevex.nftv.report.api.monitor.IMonitorCenter;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.util.KLog;

/**
 * Measures how long a video takes from the user's click to its first picture ("second open"):
 * the click starts the clock, the player's first-frame statistic reports it once to the monitor.
 */
public class VodSecondOpenMonitor {

    private static final String TAG = "VodSecondOpenMonitor";
    private static final String REPORT_TAG = "second_open";

    private static long sClickTime;
    private static long sClickVid;

    /** A video was chosen; hasStream is false when it can't be played, then nothing is measured. */
    public static synchronized void click(long vid, boolean hasStream) {
        sClickVid = vid;
        sClickTime = hasStream ? SystemClock.elapsedRealtime() : 0;
        KLog.info(TAG, "click vid:%s, hasStream:%s", vid, hasStream);
    }

    /** Logs a step of the opening with the time since the click. */
    public static synchronized void printfTime(String step) {
        if (sClickTime > 0) {
            KLog.info(TAG, "%s %sms", step, SystemClock.elapsedRealtime() - sClickTime);
        }
    }

    /** The first picture of this video shows (time: the wall clock of the player's statistic). */
    public static void doReport(long time, long vid, String url, long duration, String playerType) {
        long cost;
        synchronized (VodSecondOpenMonitor.class) {
            if (sClickTime == 0 || vid != sClickVid) {
                return;
            }
            cost = SystemClock.elapsedRealtime() - sClickTime;
            sClickTime = 0;
        }
        KLog.info(TAG, "second open vid:%s cost:%sms at %s", vid, cost, time);
        ServiceCenter.getService(IMonitorCenter.class).reportVodLoadTime((int) cost, url, REPORT_TAG, 0, 0,
                (int) duration, playerType);
    }
}
