/*
 * One stretch of a sleep curve, stored and read through plain accessors: a sleep-stage code, start
 * and end time text, a length in minutes, and snore and turn counts.
 */
package com.drasara.ys20.entity;

/**
 * 睡眠曲线的一段：连续相同睡眠分期（model）的分钟
 * statrMinut、endMinut 为 HH:mm，duraton 为分钟数。
 */
public class SleepLinear {

    private int model;
    private String statrMinut;
    private String endMinut;
    /**
     * Minutes in the stretch; nothing here derives it from statrMinut and endMinut, so whoever
     * fills the object keeps the three consistent.
     */
    private int duraton;
    private int snoreCount;
    private int turnCount;

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public String getStatrMinut() {
        return statrMinut;
    }

    public void setStatrMinut(String statrMinut) {
        this.statrMinut = statrMinut;
    }

    public String getEndMinut() {
        return endMinut;
    }

    public void setEndMinut(String endMinut) {
        this.endMinut = endMinut;
    }

    public int getDuraton() {
        return duraton;
    }

    public void setDuraton(int duraton) {
        this.duraton = duraton;
    }

    public int getSnoreCount() {
        return snoreCount;
    }

    public void setSnoreCount(int snoreCount) {
        this.snoreCount = snoreCount;
    }

    public void setTurnCount(int turnCount) {
        this.turnCount = turnCount;
    }
}
