/*
 * Mutable record of one bound device's identifiers, firmware and hardware versions, and upload
 * state, kept together so it can be saved and reloaded as a unit.
 */
package com.drasara.ys20.entity;

/**
 * 绑定设备的信息，保存在 SharedPreferences_YS20 / SharedPreferences_YS21
 * up_flag 为 1 表示设备信息已提交服务器，proId 为服务器返回的产品 id；
 * check_cmd 为 YS21 的校验指令。
 */
public class Deviceinfor {

    private String device_id;
    private String device_serial;
    /**
     * device_date and name have setters but no getters, so nothing in this class reads them back.
     */
    private String device_date;
    private String mac;
    private String name;
    private String fwversion;
    private String hwversions;
    /**
     * getBindingUpdate and isBindingUpdate both return this same flag.
     */
    private boolean bindingUpdate;
    /**
     * A new instance has up_flag 0 and proId 0, so it counts as not yet submitted.
     */
    private int up_flag;
    private int proId;
    /**
     * Null until setCheck_cmd is called; the class does not check its content.
     */
    private String check_cmd;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_serial() {
        return device_serial;
    }

    public void setDevice_serial(String device_serial) {
        this.device_serial = device_serial;
    }

    public void setDevice_date(String device_date) {
        this.device_date = device_date;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFwversion() {
        return fwversion;
    }

    public void setFwversion(String fwversion) {
        this.fwversion = fwversion;
    }

    public String getHwversions() {
        return hwversions;
    }

    public void setHwversions(String hwversions) {
        this.hwversions = hwversions;
    }

    public boolean getBindingUpdate() {
        return bindingUpdate;
    }

    public boolean isBindingUpdate() {
        return bindingUpdate;
    }

    public void setBindingUpdate(boolean bindingUpdate) {
        this.bindingUpdate = bindingUpdate;
    }

    public int getUp_flag() {
        return up_flag;
    }

    public void setUp_flag(int up_flag) {
        this.up_flag = up_flag;
    }

    public int getProId() {
        return proId;
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    public String getCheck_cmd() {
        return check_cmd;
    }

    public void setCheck_cmd(String check_cmd) {
        this.check_cmd = check_cmd;
    }
}
