/*
 * Holds the single int id parsed from the bind reply, readable through getId.
 */
package com.drasara.ys20.entity;

/**
 * 设备绑定（URL_DEV_BIND）返回的设备，id 为产品 id
 */
public class Device {

    private int id;

    public int getId() {
        return id;
    }
}
