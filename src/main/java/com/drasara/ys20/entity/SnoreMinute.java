/*
 * One minute's snore figures: the minute's time text, snore count, duration and db level, with
 * getters only, so the fields are filled from outside.
 */
package com.drasara.ys20.entity;

/**
 * 每分钟的鼾声统计（MonitorRespiratoryEventsDB.getSnoreMinute）
 * 由 ClassReflection 按查询列名填充字段，故字段名与列名一致。
 */
public class SnoreMinute {

    private String redateminute;
    private int snoreCount;
    private int duration;
    private int db;

    public String getRedateminute() {
        return redateminute;
    }

    public int getSnoreCount() {
        return snoreCount;
    }

    public int getDuration() {
        return duration;
    }

    public int getDb() {
        return db;
    }
}
