/*
 * A plain holder for one posture code and its length in minutes, filled through setters.
 */
package com.drasara.ys20.entity;

/**
 * 一段连续相同的睡姿及其持续分钟数
 */
public class SleepPosture {

    private int posture;
    private int duaration;

    public int getPosture() {
        return posture;
    }

    public void setPosture(int posture) {
        this.posture = posture;
    }

    public void setDuaration(int duaration) {
        this.duaration = duaration;
    }
}
