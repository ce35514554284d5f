package com.drasara.fatbird.view.c;

import java.util.Arrays;

/**
 * Sleep staging and the night's sleep score from the per-minute body-movement values (gsensor:
 * the minute's mean change of |x|+|y|+|z|).
 * <p>
 * Rule of stdeviationDevice:
 * <ul>
 * <li>sd of minute i = standard deviation of the values of minutes i-2..i+2 (cut at the ends of
 * the night); the night's typical sd is the median of these, its level the median value;</li>
 * <li>stage 3 (awake) when the minute's value is above level + 4 * typical sd + 1, i.e. the body
 * moved well beyond the night's usual spread;</li>
 * <li>stage 1 (deep) when the minute's sd is at most the typical sd and no awake minute lies
 * within 5 minutes before or after it; stage 2 (light) otherwise;</li>
 * <li>score = 100 * (deep + 0.75 * light) / minutes, rounded, so 0..100; a night without
 * movement scores 100.</li>
 * </ul>
 */
public class SleepC {

    /** Minutes on each side of a minute whose values give its standard deviation. */
    private static final int SD_HALF_WINDOW = 2;
    /** Minutes on each side that must all be still for a deep minute. */
    private static final int DEEP_MARGIN = 5;

    private static final int DEEP = 1;
    private static final int LIGHT = 2;
    private static final int AWAKE = 3;

    /**
     * Writes the stage (1 deep, 2 light, 3 awake) of each of the first length minutes of data
     * into sleepmodel and returns the sleep score (0..100).
     */
    public int stdeviationDevice(float[] data, int[] sleepmodel, int length) {
        float[] sd = new float[length];
        for (int i = 0; i < length; i++) {
            int from = Math.max(0, i - SD_HALF_WINDOW);
            int to = Math.min(length - 1, i + SD_HALF_WINDOW);
            float sum = 0;
            for (int j = from; j <= to; j++) {
                sum += data[j];
            }
            float mean = sum / (to - from + 1);
            float squares = 0;
            for (int j = from; j <= to; j++) {
                squares += (data[j] - mean) * (data[j] - mean);
            }
            sd[i] = (float) Math.sqrt(squares / (to - from + 1));
        }

        float typicalSd = median(sd.clone());
        float moveLimit = median(Arrays.copyOf(data, length)) + 4 * typicalSd + 1;
        boolean[] moving = new boolean[length];
        for (int i = 0; i < length; i++) {
            moving[i] = data[i] > moveLimit;
        }

        int deep = 0;
        int light = 0;
        for (int i = 0; i < length; i++) {
            if (moving[i]) {
                sleepmodel[i] = AWAKE;
                continue;
            }
            boolean still = sd[i] <= typicalSd;
            for (int j = Math.max(0, i - DEEP_MARGIN); still && j <= Math.min(length - 1, i + DEEP_MARGIN); j++) {
                still = !moving[j];
            }
            if (still) {
                sleepmodel[i] = DEEP;
                deep++;
            } else {
                sleepmodel[i] = LIGHT;
                light++;
            }
        }
        return Math.round(100f * (deep + 0.75f * light) / length);
    }

    /**
     * Median of values; sorts the array it is given.
     */
    private static float median(float[] sorted) {
        Arrays.sort(sorted);
        int mid = sorted.length / 2;
        return sorted.length % 2 == 1 ? sorted[mid] : (sorted[mid - 1] + sorted[mid]) / 2;
    }
}
