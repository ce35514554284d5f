package com.drasara.ys20.entity;

import java.util.Locale;

/**
 * 设备类型：由蓝牙广播名判断
 * 30 YS20 设备，40 YS21 设备，20 不可识别的设备（扫描时忽略）。
 */
public class DeviceType {

    private static final int TYPE_UNKNOWN = 20;
    private static final int TYPE_YS20 = 30;
    private static final int TYPE_YS21 = 40;

    /**
     * The advertised name must start with the model, case ignored: "YS20", "ys20-1A2B" give 30,
     * "YS21_0001" gives 40, anything else 20.
     */
    public static int getDeviceType(String name) {
        if (name == null) {
            return TYPE_UNKNOWN;
        }
        String model = name.trim().toUpperCase(Locale.ROOT);
        if (model.startsWith("YS20")) {
            return TYPE_YS20;
        }
        if (model.startsWith("YS21")) {
            return TYPE_YS21;
        }
        return TYPE_UNKNOWN;
    }
}
