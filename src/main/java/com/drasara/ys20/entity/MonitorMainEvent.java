/*
 * Accumulates a sync's running totals and the latest live readings in one mutable object. Counters
 * grow through the add methods, and the two max-duration setters only ever raise their value. The
 * breathing, pressure and snore fields hold whatever was set last, and snore samples are appended
 * to a list that starts empty. No method is synchronized, so filling one instance from several
 * threads at once can lose increments.
 */
package com.drasara.ys20.entity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 实时监测事件：同步中的累计次数与当前波形值，经 EventBus 发给监测页
 * posture 为睡姿编码（由各设备的 DataHelper 给出，监测页把 4、5、6 显示为仰卧、左侧卧、右侧卧）。
 */
public class MonitorMainEvent {

    private int snore_count;
    private int apnea_count;
    private int hypopnea_count;
    private int apnea_maxDuration;
    private int hypopnea_maxDuration;
    private int posture;
    private float breathe;
    private float breatheHz;
    private float pressure;
    private float pressure_breathe;
    private boolean snore;
    private Calendar start_Calendar;
    /**
     * Starts as an empty ArrayList, so addSnorefloat works on a new event without a prior set.
     */
    private List<Integer> snorefloat = new ArrayList<>();

    public int getSnore_count() {
        return snore_count;
    }

    public void setSnore_count(int snore_count) {
        this.snore_count = snore_count;
    }

    /**
     * Adds to the running total rather than replacing it; a negative count lowers it.
     */
    public void addSnore_count(int count) {
        snore_count += count;
    }

    public int getApnea_count() {
        return apnea_count;
    }

    public void setApnea_count(int apnea_count) {
        this.apnea_count = apnea_count;
    }

    public void addApnea_count(int count) {
        apnea_count += count;
    }

    public int getHypopnea_count() {
        return hypopnea_count;
    }

    public void setHypopnea_count(int hypopnea_count) {
        this.hypopnea_count = hypopnea_count;
    }

    public void addHypopnea_count(int count) {
        hypopnea_count += count;
    }

    public int getApnea_maxDuration() {
        return apnea_maxDuration;
    }

    /**
     * Keeps the longest apnea seen: 30 then 12 leaves 30.
     */
    public void setApnea_maxDuration(int duration) {
        // The field starts at 0 and only this setter changes it, so a zero or negative duration is
        // never stored.
        if (duration > apnea_maxDuration) {
            apnea_maxDuration = duration;
        }
    }

    public int getHypopnea_maxDuration() {
        return hypopnea_maxDuration;
    }

    /**
     * Keeps the longest hypopnea seen.
     */
    public void setHypopnea_maxDuration(int duration) {
        // Same rule as the apnea maximum: 8 then 15 leaves 15, and 15 then 8 still leaves 15.
        if (duration > hypopnea_maxDuration) {
            hypopnea_maxDuration = duration;
        }
    }

    public int getPosture() {
        return posture;
    }

    public void setPosture(int posture) {
        this.posture = posture;
    }

    public float getBreathe() {
        return breathe;
    }

    public void setBreathe(float breathe) {
        this.breathe = breathe;
    }

    /**
     * The newest breathing value; the live curve draws one value per event.
     */
    public void addBreathefloat(float value) {
        // Overwrites rather than appends, so it has the same effect as setBreathe.
        breathe = value;
    }

    public float getBreatheHz() {
        return breatheHz;
    }

    public void setBreatheHz(float breatheHz) {
        this.breatheHz = breatheHz;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public float getPressure_breathe() {
        return pressure_breathe;
    }

    public void setPressure_breathe(float pressure_breathe) {
        this.pressure_breathe = pressure_breathe;
    }

    public boolean isSnore() {
        return snore;
    }

    public void setSnore(boolean snore) {
        this.snore = snore;
    }

    public Calendar getStart_Calendar() {
        return start_Calendar;
    }

    /**
     * Stores the Calendar by reference, so later changes made through the caller's reference show
     * up here.
     */
    public void setStart_Calendar(Calendar start_Calendar) {
        this.start_Calendar = start_Calendar;
    }

    public List<Integer> getSnorefloat() {
        return snorefloat;
    }

    public void setSnorefloat(List<Integer> snorefloat) {
        // Replaces the list by reference; once null is passed, addSnorefloat throws
        // NullPointerException.
        this.snorefloat = snorefloat;
    }

    public void addSnorefloat(int value) {
        snorefloat.add(value);
    }
}
