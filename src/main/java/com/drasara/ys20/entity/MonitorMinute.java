/*
 * Holds one minute of monitoring data and builds the minute's three sample strings step by step.
 * During a sync, addGsensorSB, addTsensorSB and addPsensorSB append values to transient builders
 * seeded from the current line string. Each get*_line returns the builder's text when a builder
 * exists and the stored field otherwise, and each set*_line replaces the field and drops the
 * builder. Parcel writing goes through those getters, so appended values survive a Parcel round
 * trip. Java serialization writes only the fields, so it leaves out values appended since the last
 * set*_line.
 */
package com.drasara.ys20.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 分钟数据（表 monitor_minute）
 * 同步时每分钟一行；Gsensor_line、Tsensor_line、Psensor_line 为该分钟内体动、胸腹、气压采样值，以逗号分隔。
 * 报告页之间以 Parcelable 传递（ReportDetailsActivty 到 ReportLandActivty 的 "obj"）。
 */
public class MonitorMinute implements Parcelable, Serializable {

    /**
     * id and monitorInfoId are primitives and read 0 until set.
     */
    private long id;
    private long monitorInfoId;
    private long userid;
    private String monitorDate;
    private int hypopneaCount;
    /**
     * Durations here are floats, unlike the int durations in Monitor, so copying them into a
     * Monitor needs a narrowing cast.
     */
    private float hypopneaDuration;
    private int apneaCount;
    private float apneaDuration;
    private int snoreCount;
    private float snoreDuration;
    private int snoreDb;
    private int bodyposition;
    private int gsensor;
    private int stage;
    private String spare;
    private float breathhz;
    private float maxHypopnea;
    private float maxApnea;
    private int fallOffDuration;
    private int fallOffCount;
    /**
     * dataIndex is stored and parceled as given; nothing in this class checks its range.
     */
    private int dataIndex;
    private String addDate;
    private long proid;
    private int deviceType;
    /**
     * May be null on a fresh object. The first append then seeds an empty builder, and until
     * something is appended the getter returns null.
     */
    private String Gsensor_line;
    private String Tsensor_line;
    private String Psensor_line;

    // 同步过程中逐个追加的采样值；不入库，取 *_line 时转成逗号分隔的字符串
    private transient StringBuilder gsensorSB;
    private transient StringBuilder tsensorSB;
    private transient StringBuilder psensorSB;

    /**
     * Leaves all fields at Java defaults and all builders null, ready to be filled through the
     * setters.
     */
    public MonitorMinute() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, including the three line
     * strings between addDate and proid. A new field must go at the same position in both methods,
     * or every later value is read into the wrong field.
     */
    protected MonitorMinute(Parcel in) {
        id = in.readLong();
        monitorInfoId = in.readLong();
        userid = in.readLong();
        monitorDate = in.readString();
        hypopneaCount = in.readInt();
        hypopneaDuration = in.readFloat();
        apneaCount = in.readInt();
        apneaDuration = in.readFloat();
        snoreCount = in.readInt();
        snoreDuration = in.readFloat();
        snoreDb = in.readInt();
        bodyposition = in.readInt();
        gsensor = in.readInt();
        stage = in.readInt();
        spare = in.readString();
        breathhz = in.readFloat();
        maxHypopnea = in.readFloat();
        maxApnea = in.readFloat();
        fallOffDuration = in.readInt();
        fallOffCount = in.readInt();
        dataIndex = in.readInt();
        addDate = in.readString();
        // The line strings land in the plain fields while all builders stay null, so the getters
        // return them directly.
        Gsensor_line = in.readString();
        Tsensor_line = in.readString();
        Psensor_line = in.readString();
        proid = in.readLong();
        deviceType = in.readInt();
    }

    /**
     * The Parcelable contract requires this public static CREATOR so Android can rebuild instances
     * and arrays from a Parcel.
     */
    public static final Creator<MonitorMinute> CREATOR = new Creator<MonitorMinute>() {
        @Override
        public MonitorMinute createFromParcel(Parcel in) {
            return new MonitorMinute(in);
        }

        @Override
        public MonitorMinute[] newArray(int size) {
            return new MonitorMinute[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(monitorInfoId);
        dest.writeLong(userid);
        dest.writeString(monitorDate);
        dest.writeInt(hypopneaCount);
        dest.writeFloat(hypopneaDuration);
        dest.writeInt(apneaCount);
        dest.writeFloat(apneaDuration);
        dest.writeInt(snoreCount);
        dest.writeFloat(snoreDuration);
        dest.writeInt(snoreDb);
        dest.writeInt(bodyposition);
        dest.writeInt(gsensor);
        dest.writeInt(stage);
        dest.writeString(spare);
        dest.writeFloat(breathhz);
        dest.writeFloat(maxHypopnea);
        dest.writeFloat(maxApnea);
        dest.writeInt(fallOffDuration);
        dest.writeInt(fallOffCount);
        dest.writeInt(dataIndex);
        dest.writeString(addDate);
        // Uses the getters rather than the fields, so values appended through the builders are
        // written too.
        dest.writeString(getGsensor_line());
        dest.writeString(getTsensor_line());
        dest.writeString(getPsensor_line());
        dest.writeLong(proid);
        dest.writeInt(deviceType);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMonitorInfoId() {
        return monitorInfoId;
    }

    public void setMonitorInfoId(long monitorInfoId) {
        this.monitorInfoId = monitorInfoId;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getMonitorDate() {
        return monitorDate;
    }

    public void setMonitorDate(String monitorDate) {
        this.monitorDate = monitorDate;
    }

    public int getHypopneaCount() {
        return hypopneaCount;
    }

    public void setHypopneaCount(int hypopneaCount) {
        this.hypopneaCount = hypopneaCount;
    }

    public float getHypopneaDuration() {
        return hypopneaDuration;
    }

    public void setHypopneaDuration(float hypopneaDuration) {
        this.hypopneaDuration = hypopneaDuration;
    }

    public int getApneaCount() {
        return apneaCount;
    }

    public void setApneaCount(int apneaCount) {
        this.apneaCount = apneaCount;
    }

    public float getApneaDuration() {
        return apneaDuration;
    }

    public void setApneaDuration(float apneaDuration) {
        this.apneaDuration = apneaDuration;
    }

    public int getSnoreCount() {
        return snoreCount;
    }

    public void setSnoreCount(int snoreCount) {
        this.snoreCount = snoreCount;
    }

    public float getSnoreDuration() {
        return snoreDuration;
    }

    public void setSnoreDuration(float snoreDuration) {
        this.snoreDuration = snoreDuration;
    }

    public int getSnoreDb() {
        return snoreDb;
    }

    public void setSnoreDb(int snoreDb) {
        this.snoreDb = snoreDb;
    }

    public int getBodyposition() {
        return bodyposition;
    }

    public void setBodyposition(int bodyposition) {
        this.bodyposition = bodyposition;
    }

    public int getGsensor() {
        return gsensor;
    }

    public void setGsensor(int gsensor) {
        this.gsensor = gsensor;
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

    public float getBreathhz() {
        return breathhz;
    }

    public void setBreathhz(float breathhz) {
        this.breathhz = breathhz;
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

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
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

    /**
     * 追加一个体动采样值
     */
    public void addGsensorSB(int value) {
        // Trace from a fresh object: a first call with 12 seeds an empty builder (line is null)
        // and gives "12"; a second call with 4 gives "12,4".
        gsensorSB = append(gsensorSB, Gsensor_line, value);
    }

    /**
     * 追加一个胸腹呼吸采样值
     */
    public void addTsensorSB(int value) {
        tsensorSB = append(tsensorSB, Tsensor_line, value);
    }

    /**
     * 追加一个气压呼吸采样值
     */
    public void addPsensorSB(int value) {
        psensorSB = append(psensorSB, Psensor_line, value);
    }

    /**
     * The builder starts from the line already set, so values appended after setXsensor_line
     * extend it. Example: "3,5" plus 7 gives "3,5,7".
     */
    private static StringBuilder append(StringBuilder sb, String line, int value) {
        // The builder is created on the first append; seeding it from line keeps values set
        // earlier instead of starting over.
        if (sb == null) {
            sb = new StringBuilder();
            if (line != null) {
                sb.append(line);
            }
        }
        // A comma goes in only when something precedes the value, so a builder that starts empty
        // gets no leading comma.
        if (sb.length() > 0) {
            sb.append(',');
        }
        sb.append(value);
        return sb;
    }

    public String getGsensor_line() {
        // Builds a new String from the builder on every call, so repeated reads during a long sync
        // copy the whole text each time.
        return gsensorSB != null ? gsensorSB.toString() : Gsensor_line;
    }

    public void setGsensor_line(String Gsensor_line) {
        this.Gsensor_line = Gsensor_line;
        // Dropping the builder discards values appended before this call; the next append starts
        // from the new line.
        gsensorSB = null;
    }

    public String getTsensor_line() {
        return tsensorSB != null ? tsensorSB.toString() : Tsensor_line;
    }

    public void setTsensor_line(String Tsensor_line) {
        this.Tsensor_line = Tsensor_line;
        tsensorSB = null;
    }

    public String getPsensor_line() {
        return psensorSB != null ? psensorSB.toString() : Psensor_line;
    }

    public void setPsensor_line(String Psensor_line) {
        this.Psensor_line = Psensor_line;
        // Resetting psensorSB here also keeps Parcel output in step with the new text.
        psensorSB = null;
    }
}
