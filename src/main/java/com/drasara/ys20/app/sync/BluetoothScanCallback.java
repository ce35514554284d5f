package com.drasara.ys20.app.sync;

import com.drasara.ys20.entity.BluetoothDeviceType;

/**
 * Listener for scan results: one call for every device found, another for the device currently
 * wanted.
 */
public interface BluetoothScanCallback {

    /**
     * 扫描到新设备
     *
     * @param deviceType
     */
    void onLeScanAll(BluetoothDeviceType deviceType);

    /**
     * 扫描到当前需要的设备
     *
     * @param deviceType
     * @param isDfu
     */
    void onLeScanABind(BluetoothDeviceType deviceType, boolean isDfu);

}
