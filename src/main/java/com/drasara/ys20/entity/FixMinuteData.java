/*
 * A plain mutable holder of one session id with its start and end text. The setters accept
 * anything, including null dates, so any checks belong to the code that compares two of these.
 */
package com.drasara.ys20.entity;

/**
 * 修复数据用：一次监测的 id 与起止时间
 * 由 MonitorDao.getFixedData 和 MonitorMinuteDao.getFixedData 查出，两者按 id 比对起止时间。
 */
public class FixMinuteData {

    /**
     * A primitive long, so it reads 0 until set.
     */
    private long monitorinfoid;
    private String startDate;
    private String endDate;

    public long getMonitorinfoid() {
        return monitorinfoid;
    }

    public void setMonitorinfoid(long monitorinfoid) {
        this.monitorinfoid = monitorinfoid;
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
}
