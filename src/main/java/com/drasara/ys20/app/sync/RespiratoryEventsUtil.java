/*
 * Static numeric helpers for sleep and breathing data: sorting, a trimmed mean, variance, standard
 * deviation, and a pass that smooths a sequence of per-sample state codes. medianAverageFilter
 * sorts with bubbleSort and averages what remains after dropping n values from each end.
 * stateCorrection walks the state list and counts the length of each run. When a run ends, it may
 * overwrite a short run with the state that came before it, using thresholds of 15 and 30 samples.
 */
package com.drasara.ys20.app.sync;

import java.util.List;

public class RespiratoryEventsUtil {

    /**
     * Sorts ascending in place and returns the same array, so the caller's array is reordered.
     */
    public static float[] bubbleSort(float[] a) {
        for (int i = 0; i < a.length - 1; i++) {
            for (int j = 0; j < a.length - 1 - i; j++) {
                float temp = 0f;
                if (a[j] > a[j + 1]) {
                    temp = a[j];
                    a[j] = a[j + 1];
                    a[j + 1] = temp;
                }
            }
        }
        return a;
    }

    /**
     * 中位平均滤波
     *
     * @param oxys 数据
     * @param n    去头去尾个数
     * @return
     */
    public static float medianAverageFilter(float[] oxys, int n) {
        int a = n;
        int b = oxys.length - n;
        float c = 0.0f;
        // Sorting happens before the range check and reorders the caller's array; {5,1,9,3} with
        // n=1 sorts to {1,3,5,9}, sums 3+5 and returns 4.
        float[] data = bubbleSort(oxys);
        // Nothing is left when 2n is at least the length; main's single value with n=1 gives a=1
        // and b=0, so the result is 0.
        if (b <= a) {
            return 0f;
        }

        for (int j = a; j < b; j++) {
            c += data[j];
        }
        int filterNum = b - a;
        return c / filterNum;
    }


    /**
     * Population variance, divided by m rather than m-1; an empty array gives 0/0, which is NaN.
     */
    public static float variance(float[] x) {
        int m = x.length;
        float sum = 0;
        for (int i = 0; i < m; i++) { //求和
            sum += x[i];
        }
        float dAve = sum / m;//求平均值
        float dVar = 0;
        for (int i = 0; i < m; i++) { //求方差
            dVar += (x[i] - dAve) * (x[i] - dAve);
        }
        return dVar / m;
    }


    /**
     * Same steps as variance but in double and square-rooted; {1,3} has mean 2 and variance 1, so
     * the result is 1.
     */
    public static double standardDiviation(float[] x) {
        int m = x.length;
        double sum = 0;
        for (int i = 0; i < m; i++) { //求和
            sum += x[i];
        }
        double dAve = sum / m;//求平均值
        double dVar = 0;
        for (int i = 0; i < m; i++) { //求方差
            dVar += (x[i] - dAve) * (x[i] - dAve);
        }
        return Math.sqrt(dVar / m);
    }

    /**
     * Per the inline comments, codes are 0 awake, 1 eye movement, 2 sleep and 3 apnea; the list is
     * changed in place and returned. num is the length of the current run. For the first run it is
     * one less than the length, so index 0 is never overwritten. Example: {0,0,1,1,0} becomes all
     * 0, because the two-sample eye-movement run is at most 15 and is reset to the earlier value.
     */
    public static List stateCorrection(List<Integer> list) {
        int num = 0;

        for (int z = 1; z < list.size(); z++) {
            int state_1 = list.get(z);
            if (state_1 != list.get(z - 1)) {
                // 当前这一状态跟上一状态不同
                if (list.get(z - 1) == 2) { // 之前全是睡眠
                    if (state_1 == 3) { // 现在是呼吸暂停的开始
                        // The sleep run ending at z-1 becomes apnea; num is not reset, so those
                        // samples count toward the apnea run that follows.
                        for (int j = 0; j < num; j++) { // 将上一段睡眠的状态全部改为呼吸暂停
                            list.set(z - num + j, 3);
                        }
                    } else // 如果不是暂停，多判断一下上个状态时间是不是一个眼球转动
                        if (num > 15) { // 15 是找到的一个分割点，如果不是暂停，大于15 说明是清醒
                            num = 1;
                            continue;
                        } else { // 如果不是暂停，不超过15 说明也是睡眠状态的眼球转动
                            for (int j = 0; j < num; j++) {
                                // z-num-1 is the last sample before the run, so the whole run
                                // takes the state that preceded it.
                                list.set(z - num + j, list.get(z - num - 1));
                            }
                            num = 1;
                            continue;
                        }
                } else if (list.get(z - 1) == 3) { // 之前全是暂停
                    // Apnea followed by a change to anything but sleep.
                    if (state_1 != 2) { // 现在不是呼吸睡眠
                        if (num > 15) { // 超过15 说明是上个状态是清醒
                            num = 1;
                            continue;
                        } else { // 不超过15 说明呼吸暂停之前还是呼吸暂停的是眼球转动，全部恢复成暂停
                            for (int j = 0; j < num; j++) {
                                list.set(z - num + j, list.get(z - num - 1));
                            }
                        }
                        num = 1;
                        continue;
                    } else { // 是呼吸睡眠，说明这段暂停结束了，从这里开始数睡眠
                        num = 1;
                        continue;
                    }
                } else if (list.get(z - 1) == 0) { // 说明曾经是清醒的
                    if (num > 30) { // 超过30 说明是上个状态还是清醒的
                        num = 1;
                        continue;
                    } else { // 不超过30 说明是清醒状态的眼球转动，全部恢复成清醒
                        for (int j = 0; j < num; j++) {
                            list.set(z - num + j, list.get(z - num - 1));
                        }
                    }
                    num = 1;
                    continue;
                } else if (list.get(z - 1) == 1) { // 之前是眼球转动
                    if (num > 15) { // 超过15 说明是上个状态期间是眼球转动
                        num = 1;
                        continue;
                    } else { // 不超过15 全部恢复成之前的状态
                        for (int j = 0; j < num; j++) {
                            list.set(z - num + j, list.get(z - num - 1));
                        }
                    }
                    num = 1;
                    continue;
                } else {
                    // For any other code num is not reset, so counting continues across the
                    // change.
                    continue;
                }
            }
            // Reached while a run continues, or after a sleep-to-apnea change.
            num++;
        }
        return list;
    }

    /**
     * Prints 0.0, since a single value with n=1 leaves nothing to average.
     */
    public static void main(String[] arr) {
        float[] aa = new float[]{9f};
        System.out.println(medianAverageFilter(aa, 1));
    }

}
