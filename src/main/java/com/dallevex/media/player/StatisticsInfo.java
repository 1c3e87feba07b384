/*
 * Summarises a list of integer time samples into minimum, maximum, mean, spread and a rate;
 * callers fill samples and then call updateStat to refresh the fields.
 */
package com.dallevex.media.player;

import java.util.ArrayList;

public class StatisticsInfo {

    public int frameRate;
    public int minTime;
    public int maxTime;
    public int avgTime;
    public int varianceTime;
    public ArrayList<Integer> samples;


    public StatisticsInfo() {
        samples = new ArrayList<Integer>();
    }

    /**
     * Example: samples 10, 20, 30 give min 10, max 30, mean 20, squared deviations 200, 200/3 =
     * 66, square root 8, and rate 3*1000/60 = 50. With no samples, min stays Integer.MAX_VALUE and
     * max stays Integer.MIN_VALUE.
     */
    public void updateStat() {
        int sumTime = 0;

        minTime = Integer.MAX_VALUE;
        maxTime = Integer.MIN_VALUE;

        for (int i=0, length=samples.size(); i<length; ++i) {
            int sample = samples.get(i);

            sumTime += sample;
            if (sample < minTime) {
                minTime = sample;
            }
            if (sample > maxTime) {
                maxTime = sample;
            }
        }

        avgTime = samples.isEmpty() ? 0 : sumTime / samples.size();

        int totalVT = 0;
        for (int i=0, length=samples.size(); i<length; ++i) {
            int sample = samples.get(i);

            totalVT += (sample - avgTime) * (sample - avgTime);
        }

        // Square root of the truncated mean squared deviation, so this holds a standard deviation
        // rather than a variance.
        varianceTime = samples.isEmpty() ? 0 : (int) Math.sqrt(totalVT / samples.size());

        // Sample count times 1000 over the summed time; with samples in milliseconds this is
        // events per second.
        frameRate = sumTime == 0 ? 0 : samples.size() * 1000 / sumTime;
    }
}
