/*
 * A plain bean for one respiratory event: when it happened, how long it lasted, its type, body
 * position and stage. It also holds spare text, an add date, and owner and device ids. The getters
 * and setters copy values without checks.
 */
package com.drasara.ys20.entity;

/**
 * 呼吸事件（表 monitor_respiratory_events）
 * events_type: 0 脱落，2 低通气，3 呼吸暂停。
 * MonitorRespiratoryEventsDB 经 ClassReflection 按列名填充字段，故字段名与列名一致。
 */
public class MonitorRespiratoryEvents {

    private long id;
    private long userid;
    /**
     * redate is text, so ordering events in time needs parsing or a sortable format.
     */
    private String redate;
    private int duration;
    /**
     * Values outside the listed codes are stored as given; nothing here rejects them.
     */
    private int events_type;
    private int bodyposition;
    private int stage;
    private String spare;
    private String add_date;
    private long proid;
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

    public String getRedate() {
        return redate;
    }

    public void setRedate(String redate) {
        this.redate = redate;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The accessor is camelCase while the field is snake_case. Renaming the field changes the name
     * the column-based fill looks for, even though callers of getEventsType see no difference.
     */
    public int getEventsType() {
        return events_type;
    }

    public void setEventsType(int events_type) {
        this.events_type = events_type;
    }

    public int getBodyposition() {
        return bodyposition;
    }

    public void setBodyposition(int bodyposition) {
        this.bodyposition = bodyposition;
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
