/*
 * A plain per-hour record of snore, apnea and dtq counts with a time label and an hour number, all
 * set by callers with no checks.
 */
package com.drasara.ys20.entity;

/**
 * 每小时的事件统计：打鼾、呼吸暂停、低通气次数
 */
public class MonitorMinuteEvent {

    private int snoreTime;
    private int apneaTime;
    private int dtqTime;
    /**
     * time and hour are set separately; nothing here keeps the label matching the hour number.
     */
    private String time;
    private int hour;

    public int getSnoreTime() {
        return snoreTime;
    }

    public void setSnoreTime(int snoreTime) {
        this.snoreTime = snoreTime;
    }

    public int getApneaTime() {
        return apneaTime;
    }

    public void setApneaTime(int apneaTime) {
        this.apneaTime = apneaTime;
    }

    public int getDtqTime() {
        return dtqTime;
    }

    public void setDtqTime(int dtqTime) {
        this.dtqTime = dtqTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }
}
