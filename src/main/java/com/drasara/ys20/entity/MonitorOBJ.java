/*
 * Carries summed session values in the same field types as Monitor: counts, durations, fall-off
 * values and snore loudness as ints, the two peaks and the breathing rate as floats, and start and
 * end as strings. That match lets each value be copied into a Monitor without a cast, whereas
 * MonitorMinute's float durations need one. Each accessor reads or writes one field with no
 * checks.
 */
package com.drasara.ys20.entity;

/**
 * 一次监测全部分钟数据的汇总（MonitorMinuteDao.getMonitorForId）
 */
public class MonitorOBJ {

    /**
     * The snake_case names carry through to the getters and setters, so callers use
     * getHypopnea_count rather than a camelCase name.
     */
    private int hypopnea_count;
    private int hypopnea_duration;
    private int apnea_count;
    private int apnea_duration;
    private int snore_count;
    private int fallOff_duration;
    private int fallOff_count;
    private int snore_duration;
    /**
     * max_hypopnea and max_apnea are the only floats among the event values; the others are whole
     * numbers.
     */
    private float max_hypopnea;
    private float max_apnea;
    private int snore_db;
    /**
     * breathhz keeps the float type of Monitor's breathhz.
     */
    private float breathhz;
    /**
     * Both dates are strings, null until set, and stored with no format check.
     */
    private String endDate;
    private String startDate;

    public int getHypopnea_count() {
        return hypopnea_count;
    }

    public void setHypopnea_count(int hypopnea_count) {
        this.hypopnea_count = hypopnea_count;
    }

    public int getHypopnea_duration() {
        return hypopnea_duration;
    }

    public void setHypopnea_duration(int hypopnea_duration) {
        this.hypopnea_duration = hypopnea_duration;
    }

    public int getApnea_count() {
        return apnea_count;
    }

    public void setApnea_count(int apnea_count) {
        this.apnea_count = apnea_count;
    }

    public int getApnea_duration() {
        return apnea_duration;
    }

    public void setApnea_duration(int apnea_duration) {
        this.apnea_duration = apnea_duration;
    }

    public int getSnore_count() {
        return snore_count;
    }

    public void setSnore_count(int snore_count) {
        this.snore_count = snore_count;
    }

    public int getFallOff_duration() {
        return fallOff_duration;
    }

    public void setFallOff_duration(int fallOff_duration) {
        this.fallOff_duration = fallOff_duration;
    }

    public int getFallOff_count() {
        return fallOff_count;
    }

    public void setFallOff_count(int fallOff_count) {
        this.fallOff_count = fallOff_count;
    }

    public int getSnore_duration() {
        return snore_duration;
    }

    public void setSnore_duration(int snore_duration) {
        this.snore_duration = snore_duration;
    }

    public float getMax_hypopnea() {
        return max_hypopnea;
    }

    public void setMax_hypopnea(float max_hypopnea) {
        this.max_hypopnea = max_hypopnea;
    }

    public float getMax_apnea() {
        return max_apnea;
    }

    public void setMax_apnea(float max_apnea) {
        this.max_apnea = max_apnea;
    }

    public int getSnore_db() {
        return snore_db;
    }

    public void setSnore_db(int snore_db) {
        this.snore_db = snore_db;
    }

    public float getBreathhz() {
        return breathhz;
    }

    public void setBreathhz(float breathhz) {
        this.breathhz = breathhz;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
