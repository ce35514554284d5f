/*
 * Keeps a sliding window over the last len floats with running sums, and computes statistics over
 * that window. add replaces NaN with 0 and appends the value. It updates the signed and absolute
 * sums and a total that is never windowed, then evicts the oldest value once the size exceeds len.
 * The getters work on the current window: averages, a trimmed mean, extremes, copies and
 * successive differences. clear empties the window but keeps allvalue.
 */
package com.drasara.ys20.app.sync;

import java.util.ArrayList;
import java.util.List;

public class SumUtil {
    private List<Float> list;
    private int len;
    private float value = 0f;
    private float absvalue = 0f;
    /**
     * Sum of every value added since construction; clear does not reset it.
     */
    public double allvalue = 0f;

    public SumUtil(int len) {
        this.len = len;
        list = new ArrayList<>();
    }

    public float add(float val) {
        if (Float.isNaN(val)) {
            val = 0;
        }
        list.add(val);
        value += val;
        absvalue += Math.abs(val);

        allvalue += val;
        // The window never holds more than len values; with len 3, adding 1, 2, 3, 4 evicts 1 and
        // returns 9.
        if (list.size() > len) {
            value -= (float) list.get(0);
            absvalue -= Math.abs(list.get(0));
            list.remove(0);
        }

        return value;
    }

    public List<Float> getList() {
        return list;
    }

    public float getList(int i) {
        // An index at or past the window size returns 0 instead of throwing.
        if (list.size() > i) {
            return list.get(i);
        } else {
            return 0;
        }
    }

    public Float[] getArrFloat(){
        return list.toArray(new Float[0]);
    }

    public float getMaxValue(){
       // An empty window throws on list.get(0); the loop then rechecks index 0 harmlessly.
       float max =  list.get(0);
        for (int i = 0; i < list.size(); i++) {
            if(max < list.get(i)){
                max = list.get(i);
            }
        }
        return max;
    }

    public float getMinValue(){
        float min =  list.get(0);
        for (int i = 0; i < list.size(); i++) {
            if(min > list.get(i)){
                min = list.get(i);
            }
        }
        return min;
    }

    public float[] getArrfloat() {
        int len = list.size();
        float[] res = new float[len];
        for (int i = 0; i < len; i++) {
            res[i] = list.get(i);
        }
        return res;
    }

    public float[] getArrfloat(int start,int len) {
        float[] res = new float[len];
        // An out-of-range request returns an all-zero array of length len rather than throwing.
        if (start < 0 || start + len > list.size()) {
            return res;
        }
        for (int i = 0; i < len; i++) {
            res[i] = list.get(i + start);
        }
        return res;
    }




    public float getVgaValue() {
        if (list.size() == 0){
            return 0f;
        }
        return value / list.size();
    }

    public float getAbsVgaValue() {
        // Returns 1 for an empty window or a zero average, so it never returns 0.
        float v = 1f;
        if(list.size() > 0){
            v = absvalue / list.size();
        }
        return v == 0 ? 1 : v;
    }

    /**
     * Averages the middle half of a sorted copy; with 8 values, a=2 and b=6, so sorted indices 2
     * to 5 are summed and divided by 4. Fewer than 4 values fall back to the plain average.
     */
    public float getFilterfunc(){
        float[] oxy = new float[list.size()];
        for (int i = 0; i < list.size(); i++) {
            oxy[i] = list.get(i);
        }
        oxy = bubbleSort(oxy);
        int a = list.size() / 4;
        if (a == 0) {
            return getVgaValue();
        }
        int b = a * 3;

        float c = 0;
        for (int j = a; j < b; j++) {
            c += oxy[j];
        }

        // a*2 equals b-a, the number of summed values.
        return c / (a *2);
    }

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

    public float getSumValue(){
        return value;
    }

    public void clear() {
        list.clear();
        value = 0f;
        absvalue = 0f;
    }

    /**
     * The result is sized to the window capacity len, and entry i is list[i]-list[i-1]; entry 0
     * and any unused tail stay 0. With len 5, the window {1,4,6} gives {0,3,2,0,0}.
     */
    public float[] getFloats() {
        int i = 0;
        float ia, ib;
        int len = list.size();
        float[] val = new float[this.len];
        while (i < len) {
            if (i == 0) {
                val[0] = 0;
            } else {
                ia = list.get(i);
                ib = list.get(i - 1);
                val[i] = (ia - ib);
            }
            i++;
        }
        return val;
    }



}
