/*
 * Stores one monitoring session's summary as a flat bean: ids, start and end as text, and
 * hypopnea, apnea, snore and fall-off totals and durations. It also holds the breathing rate,
 * snore loudness, peak event values, data file details, sleep score and device fields. Every
 * accessor reads or writes one field directly, with no checks or derived values. Keeping the
 * fields consistent, such as the end following the start, is left to the code that fills the
 * object. Every field is a primitive or a String, so default Java serialization covers the whole
 * record.
 */
package com.drasara.ys20.entity;

import java.io.Serializable;

/**
 * 一次监测记录（表 monitor）
 * 由 MonitorDao_Impl 与 MonitorDB 读写；报告页之间以 Serializable 传递。
 */
public class Monitor implements Serializable {

    /**
     * Primitive ids start at 0, which cannot be told apart from a stored 0; there is no null to
     * mark a record as unsaved.
     */
    private long id;
    private long userid;
    /**
     * Dates are kept as strings, so any time arithmetic or ordering needs parsing by the caller.
     */
    private String startDate;
    private String endDate;
    /**
     * Counts and durations are whole numbers here, while the peak values maxHypopnea and maxApnea
     * are floats.
     */
    private int hypopneaCount;
    private int hypopneaDuration;
    private int apneaDuration;
    private int apneaCount;
    private int snoreCount;
    private int snoreDuration;
    /**
     * breathhz is a float while snoreDb is an int.
     */
    private float breathhz;
    private int snoreDb;
    private String dataFilepath;
    /**
     * fileStatu is a bare int; its codes are not defined in this class.
     */
    private int fileStatu;
    /**
     * spare is a free text slot with no meaning given here.
     */
    private String spare;
    private float maxHypopnea;
    private float maxApnea;
    private int fallOffDuration;
    private int fallOffCount;
    private String addDate;
    /**
     * sleepScore is an int with no range enforced here.
     */
    private int sleepScore;
    private long proid;
    /**
     * deviceType and proid are stored as given; nothing here ties them to other fields.
     */
    private int deviceType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getHypopneaCount() {
        return hypopneaCount;
    }

    public void setHypopneaCount(int hypopneaCount) {
        this.hypopneaCount = hypopneaCount;
    }

    public int getHypopneaDuration() {
        return hypopneaDuration;
    }

    public void setHypopneaDuration(int hypopneaDuration) {
        this.hypopneaDuration = hypopneaDuration;
    }

    public int getApneaDuration() {
        return apneaDuration;
    }

    public void setApneaDuration(int apneaDuration) {
        this.apneaDuration = apneaDuration;
    }

    public int getApneaCount() {
        return apneaCount;
    }

    public void setApneaCount(int apneaCount) {
        this.apneaCount = apneaCount;
    }

    public int getSnoreCount() {
        return snoreCount;
    }

    public void setSnoreCount(int snoreCount) {
        this.snoreCount = snoreCount;
    }

    public int getSnoreDuration() {
        return snoreDuration;
    }

    public void setSnoreDuration(int snoreDuration) {
        this.snoreDuration = snoreDuration;
    }

    public float getBreathhz() {
        return breathhz;
    }

    public void setBreathhz(float breathhz) {
        this.breathhz = breathhz;
    }

    public int getSnoreDb() {
        return snoreDb;
    }

    public void setSnoreDb(int snoreDb) {
        this.snoreDb = snoreDb;
    }

    public String getDataFilepath() {
        return dataFilepath;
    }

    public void setDataFilepath(String dataFilepath) {
        this.dataFilepath = dataFilepath;
    }

    public int getFileStatu() {
        return fileStatu;
    }

    public void setFileStatu(int fileStatu) {
        this.fileStatu = fileStatu;
    }

    public String getSpare() {
        return spare;
    }

    public void setSpare(String spare) {
        this.spare = spare;
    }

    public float getMaxHypopnea() {
        return maxHypopnea;
    }

    public void setMaxHypopnea(float maxHypopnea) {
        this.maxHypopnea = maxHypopnea;
    }

    public float getMaxApnea() {
        return maxApnea;
    }

    public void setMaxApnea(float maxApnea) {
        this.maxApnea = maxApnea;
    }

    public int getFallOffDuration() {
        return fallOffDuration;
    }

    public void setFallOffDuration(int fallOffDuration) {
        this.fallOffDuration = fallOffDuration;
    }

    public int getFallOffCount() {
        return fallOffCount;
    }

    public void setFallOffCount(int fallOffCount) {
        this.fallOffCount = fallOffCount;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public int getSleepScore() {
        return sleepScore;
    }

    public void setSleepScore(int sleepScore) {
        this.sleepScore = sleepScore;
    }

    public long getProid() {
        return proid;
    }

    public void setProid(long proid) {
        this.proid = proid;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
