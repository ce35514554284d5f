/*
 * Collects several consecutive minutes into one block. The sample lists and a body position are
 * set once, and member minutes are added through the live bodypositions list. Snore, apnea and
 * hypopnea counts start at 0 and only accumulate through the add methods.
 */
package com.drasara.ys20.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * YS21 横屏报告的一个时间块：若干连续分钟（MonitorMinute）的合计
 * gsensor、psensor 为块内体动、气压采样值；bodypositions 为块内各分钟。
 */
public class MonitorMinute3 {

    private String startDate;
    private String endDate;
    /**
     * Both sample lists are null until set.
     */
    private List<String> gsensor;
    private List<String> psensor;
    private int bodyposition;
    /**
     * Created empty and exposed without a setter, so callers add minutes to the returned list
     * itself.
     */
    private List<MonitorMinute> bodypositions = new ArrayList<>();
    private int snoreCount;
    private int apneaCount;
    private int hypopneaCount;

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

    public List<String> getGsensor() {
        return gsensor;
    }

    public void setGsensor(List<String> gsensor) {
        this.gsensor = gsensor;
    }

    public List<String> getPsensor() {
        return psensor;
    }

    public void setPsensor(List<String> psensor) {
        this.psensor = psensor;
    }

    public int getBodyposition() {
        return bodyposition;
    }

    public void setBodyposition(int bodyposition) {
        this.bodyposition = bodyposition;
    }

    public List<MonitorMinute> getBodypositions() {
        return bodypositions;
    }

    public int getSnoreCount() {
        return snoreCount;
    }

    /**
     * There is no setter for the counts, so a block is reset only by creating a new object; adding
     * 2 then 3 gives 5.
     */
    public void addSnore_count(int count) {
        snoreCount += count;
    }

    public int getApneaCount() {
        return apneaCount;
    }

    public void addApnea_count(int count) {
        apneaCount += count;
    }

    public int getHypopneaCount() {
        return hypopneaCount;
    }

    public void addHypopneaCount(int count) {
        hypopneaCount += count;
    }
}
