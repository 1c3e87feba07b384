/*
 * Measures how steadily a hardware decoder takes in and gives out frames, and how full its pending
 * queue is, then sends the figures as one report per stream. addInputItem and addOutputItem record
 * the gap in milliseconds between successive calls. addStatistic samples queue size and drop
 * counts at most once a second. reportStatistics turns these into maxima and averages, hands them
 * to HYMedia as a YCDecoderStatistic request and zeroes the window. All three feeders write
 * counters that reportStatistics reads and clears, and a report is sent only once each feeder has
 * contributed since the last one.
 */
package com.dallevex.sdk.live.video.harddecode;

import com.dallevex.sdk.live.HYMedia;
import com.dallevex.sdk.live.YCMediaRequest;
import com.dallevex.sdk.live.utils.YCLog;

import java.util.HashMap;
import java.util.Map;

public class DecoderStatistic {

    private static final String TAG = "DecoderStatistic";

    /**
     * Minimum gap in milliseconds between two queue samples taken by addStatistic.
     */
    private static final long STATISTIC_INTERVAL = 1000;

    /**
     * Reports go out no more often than every 20 seconds unless forced.
     */
    private static final long REPORT_INTERVAL = 20000;

    private long mStreamId;
    private long mInputCount;
    private long mOutputCount;
    private long mLastInputTime;
    private long mLastOutputTime;
    private long mMaxInputDiff;
    private long mMaxOutputDiff;
    private long mTotalInputDiff;
    private long mTotalOutputDiff;
    private int mOutDiffLess16Count;
    private int mOutDiffLess33Count;
    private int mOutDiffLarge33Count;
    /**
     * Not cleared by reportStatistics, so the one-second sampling rhythm carries on across
     * reports.
     */
    private long mLastAddStatisticTime;

    /**
     * Number of queue samples in the current window; it is the divisor for the average queue size.
     */
    private int mReportIndex;
    private long mTotalDropBFrameNum;
    private long mTotalRealDropNum;
    private long mTotalQueueSize;
    private long mMaxQueueSize;
    private long mLastReportTime;

    /**
     * Keys of the map passed to the report request; each maps to a Long.
     */
    private static final String STATISTIC_DROP_BFRAME_NUMBER = "v_decode_drop_bframes";
    private static final String STATISTIC_REAL_DROP_NUMBER = "v_decode_real_drop";
    private static final String STATISTIC_AVG_QUEUE_SIZE = "v_decode_avg_queue_size";
    private static final String STATISTIC_MAX_QUEUE_SIZE = "v_decode_max_queue_size";
    private static final String STATISTIC_MAX_INPUT_DIFF = "v_decode_max_input_diff";
    private static final String STATISTIC_AVG_INPUT_DIFF = "v_decode_avg_input_diff";
    private static final String STATISTIC_MAX_OUTPUT_DIFF = "v_decode_max_output_diff";
    private static final String STATISTIC_AVG_OUTPUT_DIFF = "v_decode_avg_output_diff";
    private static final String STATISTIC_OUTPUT_DIFF_LESS16 = "v_decode_output_diff_less16";
    private static final String STATISTIC_OUTPUT_DIFF_LESS33 = "v_decode_output_diff_less33";
    private static final String STATISTIC_OUTPUT_DIFF_LARGE33 = "v_decode_output_diff_large33";

    DecoderStatistic(long stream_id){
        this.mStreamId = stream_id;
        mReportIndex = 0;
        mLastAddStatisticTime = System.currentTimeMillis();
        mLastReportTime = mLastAddStatisticTime;
    }

    /**
     * Only the stream id changes; counters gathered so far stay and are reported under the new id.
     */
    public void reset(long stream_id){
        this.mStreamId = stream_id;
    }

    /**
     * 累计预解码输入帧时间间隔
     *
     */
    public void addInputItem() {
        long addTime = System.currentTimeMillis();
        // Zero means there was no earlier input, so the first frame only sets the timestamp.
        // mLastInputTime is not cleared on report, so the first gap of a window reaches back into
        // the previous one.
        if (mLastInputTime != 0) {
            long diff = addTime - mLastInputTime;
            if (diff > mMaxInputDiff) {
                mMaxInputDiff = diff;
            }
            mTotalInputDiff += diff;
        }
        mInputCount++;
        mLastInputTime = addTime;
    }

    /**
     * 累计输出解码数据时间间隔
     */
    public void addOutputItem() {
        long addTime = System.currentTimeMillis();
        if (mLastOutputTime != 0) {
            long diff = addTime - mLastOutputTime;
            if (diff > mMaxOutputDiff) {
                mMaxOutputDiff = diff;
            }
            mTotalOutputDiff += diff;
            // Gaps are bucketed at 16 and 33 ms; for example, a 20 ms gap lands in the second
            // bucket and a 40 ms gap in the third.
            if (diff <= 16) {
                mOutDiffLess16Count++;
            } else if (diff <= 33) {
                mOutDiffLess33Count++;
            } else {
                mOutDiffLarge33Count++;
            }
        }
        mOutputCount++;
        mLastOutputTime = addTime;
    }

    /**
     * 增加解码预解码队列中待解码数据个数统计，间隔为1秒
     * @param real_drop_number  队列总代码实际丢包个数
     * @param dropBFrameNumber  队列总丢弃B帧个数
     * @param queueSize         队列中待解码帧个数
     */
    public boolean addStatistic(int real_drop_number, int dropBFrameNumber, long queueSize) {
        try {
            // The maximum is tracked on every call, including calls inside the one-second window
            // whose values are not summed.
            if (queueSize > mMaxQueueSize) {
                mMaxQueueSize = queueSize;
            }
            long now = System.currentTimeMillis();
            if (now - mLastAddStatisticTime >= STATISTIC_INTERVAL) {// 每隔1秒累计一次
                // Negative sizes count as zero in the sum, and they cannot raise the maximum,
                // which starts at zero.
                if (queueSize <= 0) {
                    queueSize = 0;
                }
                ++mReportIndex;
                mTotalQueueSize += queueSize;
                mTotalDropBFrameNum += dropBFrameNumber;
                mTotalRealDropNum += real_drop_number;
                mLastAddStatisticTime = System.currentTimeMillis();
                return true;
            }
        } catch (Exception e) {
            YCLog.error(TAG, YCLog.getExceptionString(e));
        }
        return false;
    }

    /**
     * 上报统计指标
     *
     * @param must 是否必须上报
     */
    public boolean reportStatistics(boolean must) {
        // Each divisor below must be non-zero; must does not bypass this check.
        if (0 == mReportIndex || mInputCount == 0 || mOutputCount == 0) {
            return false;
        }
        long now = System.currentTimeMillis();
        if ((now - mLastReportTime < REPORT_INTERVAL) && !must) {
            return false;
        }
        Map<String, Long> ext = new HashMap<>();
        ext.put(STATISTIC_MAX_QUEUE_SIZE, mMaxQueueSize);
        // Averages use integer division: queue samples 4, 0 and 5 give 9 / 3 = 3.
        ext.put(STATISTIC_AVG_QUEUE_SIZE, mTotalQueueSize / mReportIndex);
        ext.put(STATISTIC_REAL_DROP_NUMBER, mTotalRealDropNum);
        ext.put(STATISTIC_DROP_BFRAME_NUMBER, mTotalDropBFrameNum);
        ext.put(STATISTIC_MAX_INPUT_DIFF, mMaxInputDiff);
        ext.put(STATISTIC_AVG_INPUT_DIFF, mTotalInputDiff / mInputCount);
        ext.put(STATISTIC_MAX_OUTPUT_DIFF, mMaxOutputDiff);
        ext.put(STATISTIC_AVG_OUTPUT_DIFF, mTotalOutputDiff / mOutputCount);
        ext.put(STATISTIC_OUTPUT_DIFF_LESS16, (long) (mOutDiffLess16Count));
        ext.put(STATISTIC_OUTPUT_DIFF_LESS33, (long) (mOutDiffLess33Count));
        ext.put(STATISTIC_OUTPUT_DIFF_LARGE33, (long) (mOutDiffLarge33Count));

        HYMedia.getInstance().requestMethod(new YCMediaRequest.YCDecoderStatistic(mStreamId, null, ext));
        YCLog.info(TAG, "reportDecoderStatistics map:" + ext.toString());

        // Clear the window but keep the last input, output and sample timestamps.
        mReportIndex = 0;
        mTotalRealDropNum = 0;
        mTotalDropBFrameNum = 0;
        mMaxQueueSize = 0;
        mTotalQueueSize = 0;
        mInputCount = 0;
        mOutputCount = 0;
        mMaxInputDiff = 0;
        mTotalInputDiff = 0;
        mMaxOutputDiff = 0;
        mTotalOutputDiff = 0;
        mOutDiffLess16Count = 0;
        mOutDiffLess33Count = 0;
        mOutDiffLarge33Count = 0;
        mLastReportTime = System.currentTimeMillis();
        return true;
    }

}
