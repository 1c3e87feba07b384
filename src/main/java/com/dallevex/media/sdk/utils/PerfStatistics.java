package com.dallevex.media.sdk.utils;

import java.util.ArrayList;

public class PerfStatistics {
    public long startTime = 0;
    public int avgTime;
    public int minTime;
    public int maxTime;
    public int varianceTime;
    public int frameRate;
    public ArrayList<Integer> samples = new ArrayList<>();

    /**
     * Uses integer millisecond samples. frameRate is frames per second of summed draw time: 60
     * samples totalling 500 ms give 120, and a zero total gives 0. Empty samples throw
     * ArithmeticException.
     */
    public void updateStat() {
        minTime = Integer.MAX_VALUE;
        maxTime = Integer.MIN_VALUE;
        int timeSum = 0;
        int n = samples.size();
        int sample;
        for (int i = 0; i < n; ++i) {
            sample = samples.get(i);
            timeSum += sample;

            if (sample < minTime) {
                minTime = sample;
            }

            if (sample > maxTime) {
                maxTime = sample;
            }
        }
        avgTime = timeSum / n;
        int varianceSum = 0;
        for (int i = 0; i < n; ++i) {
            sample = samples.get(i);
            varianceSum += (sample - avgTime) * (sample - avgTime);
        }
        // This is the truncated standard deviation (square root of mean squared deviation), not
        // the variance.
        varianceTime = (int)Math.sqrt(varianceSum / n);
        frameRate = timeSum == 0 ? 0 : 1000 * n / timeSum;
    }
}
