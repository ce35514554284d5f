/*
 * Filters legacy BLE scan results by device name and by the service UUIDs found in the
 * advertisement, then reports matches through two abstract callbacks. onLeScan drops unnamed
 * devices and names that DeviceType maps to 20. It turns the scan record into a byte-reversed hex
 * string and looks in it for the normal or the firmware-update service UUID. With action 1 it
 * reports each new address once through onLeScanAll, storing it both in its own list and in
 * CurrentApp.deviceList. Otherwise it looks for an address given to setAddress and calls
 * onLeScanABind, passing true when the device is in update mode. resetOfNoBind clears the address
 * filter, the seen lists and the bind flag before a new scan.
 */
package com.drasara.ys20.app.sync;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.Log;

import com.drasara.ys20.Constants;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.entity.BluetoothDeviceType;
import com.drasara.ys20.entity.DeviceType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class LeScanCallback implements BluetoothAdapter.LeScanCallback, BluetoothScanCallback {

    private String TAG = "Dev_LeScanCallback";
    /**
     * Addresses already reported in search mode; it is also the lock for the matching in onLeScan,
     * so the duplicate check and the add happen as one step.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * Set once a bound device is found, so later advertisements are ignored until resetOfNoBind
     * clears it.
     */
    private boolean isScanBindDevice;
    private String[] mAddress;
    /**
     * 1 selects search mode; any other value, including the default 0, selects bind mode.
     */
    private int action;
    private int scanDeviceType = 20;
    private int deviceType = 20;


    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        String name = bluetoothDevice.getName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Log.i(TAG, "当前需要搜索type=" + scanDeviceType + "   搜到:" + bluetoothDevice.getName() + "  " + bluetoothDevice.getAddress());
        int type = DeviceType.getDeviceType(name);
        // 20 表示不是可识别的设备
        if (type == 20) {
            return;
        }
        deviceType = type;
        BluetoothDeviceType bluetoothDeviceType = new BluetoothDeviceType(bluetoothDevice, type);
        // 广播数据按字节倒序拼成十六进制字符串
        StringBuilder stringBuffer = new StringBuilder();
        for (byte b : scanRecord) {
            // insert(0) prepends each byte, so the bytes {0x01, 0xAB} give "AB01"; the UUID
            // strings below are searched in this reversed text.
            stringBuffer.insert(0, String.format("%02X", b));
        }
        String result = stringBuffer.toString().toUpperCase(Locale.CHINA);
        // Dashes are removed so the UUID can be found as a plain substring of the hex text.
        String rxs = Constants.Uuid.RX_SERVICE_UUID.toString().replaceAll("-","").toUpperCase(Locale.CHINA);
        String oadrxs = Constants.Uuid.DFU_RX_SERVICE_UUID.toString().replaceAll("-","").toUpperCase(Locale.CHINA);
        synchronized (list) {
            if (action == 1) {
                if (result.indexOf(rxs) >= 0 || result.indexOf(oadrxs) >= 0) {
                    if (isExsit(list, bluetoothDevice.getAddress().toString())) {
                       return;
                    }
                    list.add(bluetoothDevice.getAddress());
                    CurrentApp.deviceList.add(new BluetoothDeviceType(bluetoothDevice, type));
                    Log.i(TAG, "扫描到新设备:" + bluetoothDevice.getAddress());
                    onLeScanAll(bluetoothDeviceType);
                }
            } else {
                if (isScanBindDevice == false) {
                    if (result.indexOf(rxs) >= 0) {
                        try {
                            // If setAddress was never called, mAddress is null here; the exception
                            // is caught and ignored, so nothing is reported.
                            for (String address : mAddress) {
                                if (address.equalsIgnoreCase(bluetoothDevice.getAddress())) {
                                    Log.i(TAG, "搜索到绑定设备:" + mAddress);
                                    isScanBindDevice = true;
                                    onLeScanABind(bluetoothDeviceType, false);
                                }
                            }
                        } catch (Exception e) {

                        }
                    } else if (result.indexOf(oadrxs) >= 0 && mAddress != null) {
                        for (String address : mAddress) {
                            if (address.equalsIgnoreCase(bluetoothDevice.getAddress())) {
                                Log.i(TAG, "搜索到绑定设备处于升级模式:" + mAddress);
                                isScanBindDevice = true;
                                onLeScanABind(bluetoothDeviceType, true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Also empties the app-wide CurrentApp.deviceList, which MyScanCallback writes to as well.
     */
    public void resetOfNoBind() {
        mAddress = null;
        list.clear();
        isScanBindDevice = false;
        CurrentApp.deviceList.clear();
    }

    public boolean isExsit(List<String> list, String address) {
        for (String a : list) {
            if (a.equals(address)) {
                return true;
            }
        }
        return false;
    }

    public void setScanDeviceType(int type) {
        this.scanDeviceType = type;
    }

    public void setAddress(String... addresss) {
        this.mAddress = addresss;
    }


    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public abstract void onLeScanABind(BluetoothDeviceType bluetoothDeviceType, boolean boo);

    @Override
    public abstract void onLeScanAll(BluetoothDeviceType bluetoothDeviceType);

}
