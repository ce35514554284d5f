package com.drasara.ys20.app.sync;

/**
 * Radix-2 FFT of 2^bits real points, used for the breathing period: new FFT(7) is 128 points.
 * <p>
 * calculate(data) replaces data with the spectrum magnitudes, bin k (1..N/2) at data[k - 1]; the
 * DC bin 0 is left out, so the offset of the breathing curve never wins. getmaxIndex(data) gives
 * the bin number k of the largest magnitude, so data[getmaxIndex(data) - 1] is the peak value and
 * k * fs / N is its frequency (the callers use fs = 2.5 values a second, so the period is
 * 1 / (k * 2.5 / 128) seconds).
 */
public class FFT {

    private final int n;
    private final int[] reverse;
    private final double[] cos;
    private final double[] sin;

    public FFT(int bits) {
        n = 1 << bits;
        reverse = new int[n];
        for (int i = 0; i < n; i++) {
            reverse[i] = Integer.reverse(i) >>> (32 - bits);
        }
        cos = new double[n / 2];
        sin = new double[n / 2];
        for (int i = 0; i < n / 2; i++) {
            cos[i] = Math.cos(-2 * Math.PI * i / n);
            sin[i] = Math.sin(-2 * Math.PI * i / n);
        }
    }

    /**
     * Transforms the first N values of data (missing ones taken as 0) and writes |X[k]| for
     * k = 1..N/2 into data[k - 1]; the places after those are set to 0.
     */
    public void calculate(float[] data) {
        double[] re = new double[n];
        double[] im = new double[n];
        for (int i = 0; i < n && i < data.length; i++) {
            re[reverse[i]] = data[i];
        }
        // Iterative Cooley-Tukey butterflies on the bit-reversed input.
        for (int size = 2; size <= n; size <<= 1) {
            int half = size / 2;
            int step = n / size;
            for (int start = 0; start < n; start += size) {
                for (int j = 0; j < half; j++) {
                    double wr = cos[j * step];
                    double wi = sin[j * step];
                    int a = start + j;
                    int b = a + half;
                    double tr = re[b] * wr - im[b] * wi;
                    double ti = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - tr;
                    im[b] = im[a] - ti;
                    re[a] += tr;
                    im[a] += ti;
                }
            }
        }
        for (int i = 0; i < data.length; i++) {
            int k = i + 1;
            data[i] = k <= n / 2 ? (float) Math.hypot(re[k], im[k]) : 0;
        }
    }

    /**
     * Bin number (1..N/2) of the largest magnitude left by calculate; the first one on ties.
     */
    public int getmaxIndex(float[] data) {
        int max = 0;
        for (int i = 1; i < n / 2 && i < data.length; i++) {
            if (data[i] > data[max]) {
                max = i;
            }
        }
        return max + 1;
    }
}
