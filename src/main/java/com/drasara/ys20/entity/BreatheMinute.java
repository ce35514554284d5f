/*
 * Read-only row of per-minute breathing figures: a minute label string and eight int counters,
 * with getters only.
 */
package com.drasara.ys20.entity;

/**
 * 每分钟的呼吸事件统计（MonitorRespiratoryEventsDB.getBreatheMinute）
 * 由 ClassReflection 按查询列名填充字段，故字段名与列名一致。
 */
public class BreatheMinute {

    /**
     * Stays null, and each int field stays 0, when the query returns no column of that name.
     */
    private String redateminute;
    private int hypopnea;
    private int fallOff_duration;
    private int fallOff_count;
    private int hypopneatime;
    private int hypopneamax;
    private int apnea;
    private int apneatime;
    private int apneamax;

    /**
     * Getters only; the class itself never assigns a field.
     */
    public String getRedateminute() {
        return redateminute;
    }

    public int getHypopnea() {
        return hypopnea;
    }

    public int getFallOff_duration() {
        return fallOff_duration;
    }

    public int getFallOff_count() {
        return fallOff_count;
    }

    public int getHypopneatime() {
        return hypopneatime;
    }

    public int getHypopneamax() {
        return hypopneamax;
    }

    public int getApnea() {
        return apnea;
    }

    public int getApneatime() {
        return apneatime;
    }

    public int getApneamax() {
        return apneamax;
    }
}
