package com.drasara.ys20.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Moving average: each added value gives the mean of the last period values (fewer at the start),
 * and the most recent maxCount of these means are kept in order, oldest first. For example period
 * 3 over 3, 6, 9, 12 gives 3, 4.5, 6, 9.
 */
public class MAUtil {
    private final int period;
    private final int maxCount;
    private final List<Float> window = new ArrayList<>();
    private final List<Float> floatList = new ArrayList<>();
    private float vgaValue;

    public MAUtil(int period, int maxCount) {
        this.period = period;
        this.maxCount = maxCount;
    }

    public void add(float value) {
        window.add(value);
        if (window.size() > period) {
            window.remove(0);
        }
        float sum = 0;
        for (float v : window) {
            sum += v;
        }
        vgaValue = sum / window.size();
        floatList.add(vgaValue);
        if (floatList.size() > maxCount) {
            floatList.remove(0);
        }
    }

    /**
     * The latest mean; 0 before anything is added.
     */
    public float getVgaValue() {
        return vgaValue;
    }

    /**
     * The kept means, at most maxCount, oldest first.
     */
    public List<Float> getFloatList() {
        return floatList;
    }

    public void clear() {
        window.clear();
        floatList.clear();
        vgaValue = 0;
    }

    /**
     * Adds every value of list and returns the mean after each, as many as list holds.
     */
    public List<Float> listToMa(List<Float> list) {
        List<Float> ma = new ArrayList<>(list.size());
        for (Float v : list) {
            add(v);
            ma.add(vgaValue);
        }
        return ma;
    }

    /**
     * Adds every value of list and returns a copy of the kept means: the last maxCount of them.
     */
    public List<Float> listToMa2(List<Float> list) {
        for (Float v : list) {
            add(v);
        }
        return new ArrayList<>(floatList);
    }
}
