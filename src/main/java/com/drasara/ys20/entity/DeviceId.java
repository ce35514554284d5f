/*
 * Same shape as Device: one int id, exposed through getId only.
 */
package com.drasara.ys20.entity;

/**
 * 上传数据文件前绑定设备（URL_DEV_BIND）返回的产品 id
 */
public class DeviceId {

    private int id;

    public int getId() {
        return id;
    }
}
