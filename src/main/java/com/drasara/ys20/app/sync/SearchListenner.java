/*
 * Listener for search progress: a status code, then the list of found Bluetooth devices.
 */
package com.drasara.ys20.app.sync;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface SearchListenner {

    void statusChange(int status);

    void result(List<BluetoothDevice> deviceList);

}
