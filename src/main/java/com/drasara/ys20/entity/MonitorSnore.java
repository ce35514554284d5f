/*
 * A plain bean for one snore event: its time, loudness, body position, duration and stage. It also
 * holds spare text, an add date, and owner and device ids, each copied without checks by its
 * accessor.
 */
package com.drasara.ys20.entity;

/**
 * 鼾声事件（表 monitor_snore）
 * MonitorSnoreDB 经 ClassReflection 按列名填充字段，故字段名与列名一致。
 */
public class MonitorSnore {

    /**
     * Primitive ids read 0 until set.
     */
    private long id;
    private long userid;
    /**
     * snoredate is stored as text with no format check.
     */
    private String snoredate;
    /**
     * db is an int, so loudness is held in whole steps.
     */
    private int db;
    private int bodyposition;
    private int duration;
    private int stage;
    private String spare;
    private String add_date;
    private long proid;
    /**
     * The field name device_type differs from its accessors getDeviceType and setDeviceType. Only
     * the field name has to match the column, so renaming the accessors does not affect the
     * column-based fill.
     */
    private int device_type;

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

    public String getSnoredate() {
        return snoredate;
    }

    public void setSnoredate(String snoredate) {
        this.snoredate = snoredate;
    }

    public int getDb() {
        return db;
    }

    public void setDb(int db) {
        this.db = db;
    }

    public int getBodyposition() {
        return bodyposition;
    }

    public void setBodyposition(int bodyposition) {
        this.bodyposition = bodyposition;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public String getSpare() {
        return spare;
    }

    public void setSpare(String spare) {
        this.spare = spare;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public long getProid() {
        return proid;
    }

    public void setProid(long proid) {
        this.proid = proid;
    }

    public int getDeviceType() {
        return device_type;
    }

    public void setDeviceType(int device_type) {
        this.device_type = device_type;
    }
}
