/*
 * A three-field minute row with no logic. The date text runs from year to minute at a fixed width,
 * so comparing two such strings orders them in time.
 */
package com.drasara.ys20.entity;

/**
 * 分钟行摘要：id、分钟（yyyy-MM-dd HH:mm）与体动值
 */
public class MonitorMinuteObj {

    private long id;
    private String date;
    private int gsensor;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getGsensor() {
        return gsensor;
    }

    public void setGsensor(int gsensor) {
        this.gsensor = gsensor;
    }
}
