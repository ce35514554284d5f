/*
 * Filters results from the newer BLE scanner API and reports them through two abstract callbacks,
 * without looking at advertised service data. onScanResult drops non-connectable devices on API 26
 * and above, unnamed devices, and names that DeviceType maps to 20. It records the RSSI in the
 * wrapper it reports. With action 1 each new address is added to CurrentApp.deviceList, which is
 * also the lock, and passed to onLeScanAll. Otherwise the first recognized device is passed once
 * to onLeScanABind, until resetOfNoBind clears the flag and the shared list. onScanFailed and
 * onBatchScanResults only log.
 */
package com.drasara.ys20.app.sync;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.entity.BluetoothDeviceType;
import com.drasara.ys20.entity.DeviceType;

import java.util.List;

public abstract class MyScanCallback extends ScanCallback {

    private String TAG = "MyScanCallback";
    private boolean isScanBindDevice;
    private int action;
    private int scanDeviceType = 20;
    private int deviceType = 20;


    /**
     * Callback when a BLE advertisement has been found.
     *
     * @param callbackType how this callback was triggered
     * @param result       a Bluetooth LE scan result
     */
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        BluetoothDevice bluetoothDevice = result.getDevice();
        int rssi = result.getRssi();
        // isConnectable exists only from API 26, so older versions skip this check and accept
        // every device.
        if (Build.VERSION.SDK_INT >= 26) {
            if (!result.isConnectable()) {
                Log.e(TAG, "当前需要搜索type=" + scanDeviceType + "   搜到:" + bluetoothDevice.getName() + "  " + bluetoothDevice.getAddress() + " 此设备无法连接");
                return;
            }
        }
        String name = bluetoothDevice.getName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        int type = DeviceType.getDeviceType(name);
        // 20 表示不是可识别的设备
        if (type == 20) {
            return;
        }
        deviceType = type;
        Log.i(TAG, "当前需要搜索type=" + scanDeviceType + "   搜到:" + bluetoothDevice.getName() + "  " + bluetoothDevice.getAddress());
        BluetoothDeviceType bluetoothDeviceType = new BluetoothDeviceType(bluetoothDevice, deviceType);
        bluetoothDeviceType.setRssi(rssi);
        // Locks the shared list itself, so results arriving on several threads cannot add the same
        // address twice.
        synchronized (CurrentApp.deviceList) {
            if (action == 1) {// 搜索模式 把广播的设备的MAC保存起来
                // Duplicates are found by comparing the addresses of stored devices, so a device
                // that keeps advertising is reported once per search.
                for (BluetoothDeviceType type1 : CurrentApp.deviceList) {
                    if (type1.getBluetoothDevice().getAddress().equals(bluetoothDevice.getAddress())) {
                        return;
                    }
                }
                CurrentApp.deviceList.add(bluetoothDeviceType);
                onLeScanAll(bluetoothDeviceType);
                Log.i(TAG, "扫描到新设备:" + bluetoothDevice.getAddress());
            } else {// 绑定模式，只回调第一个搜索到的设备
                // No address is compared here, so the first connectable, recognized device is
                // taken as the bound one.
                if (isScanBindDevice == false) {
                    isScanBindDevice = true;
                    // This class passes false in every call, because it never checks for the
                    // update service.
                    onLeScanABind(bluetoothDeviceType, false);
                    Log.i(TAG, "已扫描到绑定设备:" + bluetoothDevice.getAddress());
                }
            }
        }
    }

    /**
     * Callback when batch results are delivered.
     *
     * @param results list of scan results that are previously scanned
     */
    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
        Log.i(TAG, "onBatchScanResults=" + results.size());
    }

    /**
     * Callback when scan could not be started.
     *
     * @param errorCode error code (one of SCAN_FAILED_*) for scan failure
     */
    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        Log.i(TAG, "onScanFailed=" + errorCode);
        switch (errorCode) {
            case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
                Log.e(TAG, "无法启动扫描，因为该应用程序已启动具有相同设置的BLE扫描。");
                break;
            case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                Log.e(TAG, "无法注册应用程序，因此无法开始扫描。");
                break;
            case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
                Log.e(TAG, "由于内部错误而无法开始扫描");
                break;
            case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                Log.e(TAG, "由于不支持此功能，因此无法启动电源优化扫描。");
                break;
            default:
                Log.e(TAG, "蓝牙未知错误");
        }
    }

    /**
     * Must be called before bind mode can report a device again.
     */
    public void resetOfNoBind() {
        isScanBindDevice = false;
        CurrentApp.deviceList.clear();
    }


    public void setScanDeviceType(int type) {
        this.scanDeviceType = type;
    }


    public void setAction(int action) {
        this.action = action;
    }

    protected abstract void onLeScanAll(BluetoothDeviceType bluetoothDeviceType);

    protected abstract void onLeScanABind(BluetoothDeviceType bluetoothDeviceType, boolean boo);

}
