/*
 * Pairs a scanned BluetoothDevice with its DeviceType code and signal strength and makes all three
 * Parcelable, writing and reading the device, type and rssi in that order.
 */
package com.drasara.ys20.entity;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 扫描到的蓝牙设备及其类型（见 DeviceType）和信号强度
 * 选中设备后以 Parcelable 随 Intent 交给 BluetoothService 连接。
 */
public class BluetoothDeviceType implements Parcelable {

    private BluetoothDevice bluetoothDevice;
    private int type;
    private int rssi;

    /**
     * rssi stays 0 until setRssi is called, so a fresh instance reports 0 rather than a real
     * reading.
     */
    public BluetoothDeviceType(BluetoothDevice bluetoothDevice, int type) {
        this.bluetoothDevice = bluetoothDevice;
        this.type = type;
    }

    protected BluetoothDeviceType(Parcel in) {
        // BluetoothDevice is a platform Parcelable, so its own class loader is used to rebuild it.
        bluetoothDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        type = in.readInt();
        rssi = in.readInt();
    }

    public static final Creator<BluetoothDeviceType> CREATOR = new Creator<BluetoothDeviceType>() {
        @Override
        public BluetoothDeviceType createFromParcel(Parcel in) {
            return new BluetoothDeviceType(in);
        }

        @Override
        public BluetoothDeviceType[] newArray(int size) {
            return new BluetoothDeviceType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bluetoothDevice, flags);
        dest.writeInt(type);
        dest.writeInt(rssi);
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public int getType() {
        return type;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * rssi is the only field that can change after construction.
     */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
