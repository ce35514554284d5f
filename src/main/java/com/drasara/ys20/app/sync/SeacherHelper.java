/*
 * Drives the Bluetooth LE side of syncing with devices of type 30 or 40: it scans, connects over
 * GATT, turns on notifications, writes commands and parses the replies. Callers set a mode with
 * setAction and target addresses with setMacs, then call startSearchBluetooth. A bound scan result
 * picks a DataHelper for the device type, stops the scan and connects. After connecting, service
 * discovery, notification enabling and the connect-check command run as delayed steps on mHandler,
 * and each reply handled in broadcastUpdate sends the next command, ending in a power query that
 * repeats every minute. The shared fields action, mac, device_type, dataHelper, mBluetoothGatt and
 * isCheck tie these steps together, and outcomes are posted as string events on the EventBus
 * default bus.
 */
package com.drasara.ys20.app.sync;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;
import android.view.WindowManager;

import com.drasara.log.PrintEventLog;
import com.drasara.log.PrintLog;
import com.drasara.ys20.Constants;
import com.drasara.ys20.app.utils.SharedPreferences_YS21;
import com.drasara.ys20.app.utils.SharedPreferences_device;
import com.drasara.ys20.dialog.WiterCheckErrorDialog;
import com.drasara.ys20.entity.BluetoothDeviceType;
import com.drasara.ys20.utils.PowerUtils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * getInstance keeps one shared instance, but the constructor is public, so an instance built
 * directly holds its own scan and GATT state.
 */
public class SeacherHelper {
    private String TAG = SeacherHelper.class.getSimpleName();
    /**
     * Last GATT connection state seen. It starts at -1, so handler message 15 does not rescan
     * until a connection callback or close has set it to disconnected. It is static, so every
     * instance shares it.
     */
    public static int CONNECTState = -1;

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Current GATT link. It is replaced on each new connection, and by onCharacteristicChanged
     * when another GATT delivers data. Every command write goes through it.
     */
    private BluetoothGatt mBluetoothGatt;
    private String mAddress;//当前蓝牙地址
    static SeacherHelper seacherHelper;// 单例
    private Context mContext;
    /**
     * Per-device protocol helper chosen in the scan callback. All command bytes and parsed data
     * pass through it, so it must be set before any write or reply handling.
     */
    protected DataHelper dataHelper;

    /**
     * Timeouts in milliseconds for the scan of action 1, of action 2 and of every other action.
     * When one expires, run decides whether to rescan or report failure.
     */
    private int SEACHSCANTIME = 15000;//扫描超时
    private int CONNECTTIME = 15000;//连接超时
    private int SCANTIME = 15000;//扫描超时

    private boolean isStuck = true;//同步
    /**
     * Holds STATUE_SCANING or STATUE_NOTSCA once a scan has started or stopped. It starts at 0, so
     * the first stopSearchBluetooth call does not take its early return.
     */
    private int scan_statue;
    //日期格式
    protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Device being connected, kept so that a passed connect check can save it.
     */
    private BluetoothDevice device;

    //蓝牙当前状态 默认开启
    private int BLEState = BluetoothAdapter.STATE_ON;

    public SeacherHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Creates the instance on first use and keeps the Context given then; later calls ignore their
     * argument.
     */
    public static SeacherHelper getInstance(Context mContext) {
        if (seacherHelper == null) {
            seacherHelper = new SeacherHelper(mContext);
        }
        return seacherHelper;
    }

    /**
     * Always stops any running scan first, and does nothing more if the adapter is not on. From
     * Android 6.0 the scanner API with filters is used. Below that, the older startLeScan path
     * configures mScan directly and arms the timeout itself.
     */
    public synchronized void startSearchBluetooth(String... mac) {
        stopSearchBluetooth();
        Log.i(TAG, "------------------------------请求搜索");
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (mBluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startSearchBluetoothOfM(mac);
        } else {
            this.mac = mac;
            // Resets the old-API callback and gives it the addresses, mode and device type for
            // this search.
            mScan.resetOfNoBind();
            mScan.setAddress(mac);
            mScan.setAction(action);
            mScan.setScanDeviceType(type);
            // startLeScan reports whether the scan started; the result is only logged.
            boolean b = mBluetoothAdapter.startLeScan(mScan);
            Log.i(TAG, "当前搜索type=" + type + ", action=" + action + " b=" + b);
            if (mac != null && mac.length > 0) {
                Log.i(TAG, "当前搜索mac=" + mac[0]);
            }
            // Any earlier timeout is dropped so only one run is pending. Its delay depends on
            // action, and with the current values it is 15000 ms in every case.
            mHandler.removeCallbacks(run);
            //搜索超时 重连超时 发送广播
            if (action == 1) {
                mHandler.postDelayed(run, SEACHSCANTIME);
            } else if (action == 2) {
                mHandler.postDelayed(run, CONNECTTIME);
            } else {
                mHandler.postDelayed(run, SCANTIME);
            }
        }
        // Set on both paths, including when startSearchBluetoothOfM returned without starting a
        // scan.
        scan_statue = STATUE_SCANING;
        Log.i(TAG, "搜索中...");
    }

    /**
     * True only after the device answers the 0x12 connect check with success. It gates saving of
     * 0x34/0x35 records, the final save on disconnect, and which failure event action 2 posts. It
     * is reset on every new connection.
     */
    boolean isCheck = false;

    //搜索 连接
    public synchronized void startSearchBluetoothOfM(String... mac) {
        // Stores the addresses so that timeouts and reconnects can reuse them. The settings ask
        // for low-latency scanning that reports every match with aggressive matching.
        this.mac = mac;
        if (mac != null && mac.length > 0) {
            PrintEventLog.getInstance().printLogDate(mContext, "当前搜索type=" + type + ", action=" + action + " mac=" + mac[0]);
            Log.i(TAG, "当前搜索type=" + type + ", action=" + action + " mac=" + mac[0]);
        } else {
            PrintEventLog.getInstance().printLogDate(mContext, "当前搜索type=" + type + ", action=" + action);
            Log.i(TAG, "当前搜索type=" + type + ", action=" + action);
        }
        List<ScanFilter> scanFilters = new ArrayList<ScanFilter>();
        bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        ScanSettings settings = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {     //android 6.0以上才支持过滤器
            ScanSettings.Builder builder = new ScanSettings.Builder();
            builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);  //设置高功耗模式
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            builder.setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT);  //设置蓝牙LE扫描滤波器硬件匹配的匹配符合条(一广告报文)
            builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);      //设置蓝牙LE扫描滤波器硬件匹配的匹配模式为高敏感模式(大范围)
            settings = builder.build();
        }

        //全局重置
        myScanCallback.resetOfNoBind();
        myScanCallback.setAction(action);
        myScanCallback.setScanDeviceType(type);
        //搜索 连接M
        if (action == 1) {
            mHandler.postDelayed(run, SEACHSCANTIME);
            ParcelUuid parcelUuid = new ParcelUuid(Constants.Uuid.RX_SERVICE_UUID);  //设置需要搜索UUID
            scanFilters.add(new ScanFilter.Builder().setServiceUuid(parcelUuid).build());
        } else if (action == 2) {
            // Action 2 re-arms its timeout here, since stopSearchBluetooth leaves it pending in
            // that mode.
            mHandler.removeCallbacks(run);
            mHandler.postDelayed(run, CONNECTTIME);
            scanFilters.add(new ScanFilter.Builder().setDeviceAddress(mac[0]).build());//设置扫描特定地址
        } else {
            // Without an address there is no filter to build, so neither a scan nor a timeout
            // starts.
            if (mac == null || mac.length == 0) {
                return;
            }
            scanFilters.add(new ScanFilter.Builder().setDeviceAddress(mac[0]).build());//设置扫描特定地址
            mHandler.postDelayed(run, SCANTIME);
        }
        bluetoothLeScanner.startScan(scanFilters, settings, myScanCallback);
    }

    /**
     * Fetched from the adapter on each 6.0+ search, and null until the first one.
     */
    private BluetoothLeScanner bluetoothLeScanner;//需要在21以上的版本才可用

    //停止搜索
    public void stopSearchBluetoothOfM() {
        //android 5.0以上
        if (bluetoothLeScanner != null) {
            try {
                bluetoothLeScanner.stopScan(myScanCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns at once when no scan is running. Otherwise it cancels the scan timeout, except in
     * action 2, where run stays pending so that a connection that never comes up still ends in a
     * failure event. It then stops the scanner of the matching API level and posts
     * YS20result.device.stop.
     */
    public void stopSearchBluetooth() {
        try {
            if (scan_statue == STATUE_NOTSCA) {
                return;
            }
            if (action != 2) {
                //连接模式下保留连接超时
                mHandler.removeCallbacks(run);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {     //android 6.0以上支持
                stopSearchBluetoothOfM();
            } else {
                if (mBluetoothAdapter != null) mBluetoothAdapter.stopLeScan(mScan);
            }
            scan_statue = STATUE_NOTSCA;
            EventBus.getDefault().post("YS20result.device.stop");

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "蓝牙停止搜索异常");
        }
        Log.i(TAG, "蓝牙停止搜索");
    }

    //搜索超时
    Runnable run = new Runnable() {

        // Fires when a scan outlasts its timeout, and stops the scan first. Actions 3 and 4 rescan
        // only if addresses are known, and 6 and 7 rescan in any case. Action 1 reports
        // YS20result.device.stop2 and action 2 reports YS20connect.fial. In action 2 this also
        // serves as the connect timeout, because it stays pending after the device is found.
        @Override
        public void run() {
            Log.i(TAG, "搜索超时");
            PrintEventLog.getInstance().printLogDate(mContext, "搜索超时");
            stopSearchBluetooth();
            if (action == 3 || action == 4) {
                if (mac != null && mac.length > 0) {
                    startSearchBluetooth(mac);
                }
            } else if (action == 1) {
                EventBus.getDefault().post("YS20result.device.stop2");
            } else if (action == 2) {
                EventBus.getDefault().post("YS20connect.fial");
            } else if (action == 6) {
                startSearchBluetooth(mac);
            } else if (action == 7) {
                startSearchBluetooth(mac);
            }
        }
    };

    /**
     * SDK21及以上的扫描回调
     */
    MyScanCallback myScanCallback = new MyScanCallback() {

        // Both scan APIs share the same handling, because the 6.0+ callback only forwards to
        // mScan.
        @Override
        protected void onLeScanAll(BluetoothDeviceType bluetoothDeviceType) {
            mScan.onLeScanAll(bluetoothDeviceType);
        }

        @Override
        protected void onLeScanABind(BluetoothDeviceType bluetoothDeviceType, boolean connState) {
            mScan.onLeScanABind(bluetoothDeviceType, connState);
        }
    };

    /**
     * 旧版扫描回调
     */
    LeScanCallback mScan = new LeScanCallback() {

        // A scanned device only triggers a YS20result.device event; the device itself is not
        // passed on here.
        @Override
        public void onLeScanAll(BluetoothDeviceType bluetoothDeviceType) {
            EventBus.getDefault().post("YS20result.device");
        }

        @Override
        public void onLeScanABind(final BluetoothDeviceType bluetoothDeviceType, boolean connState) {
            // Only a result with connState false leads to a connection. Type 30 selects
            // DataYS20Helper and type 40 selects DataYS21Helper, and the current helper is kept
            // when it already has the right class. The helper is then initialised, and the scan is
            // stopped before connecting.
            device_type = bluetoothDeviceType.getType();
            if (!connState) {
                if (dataHelper == null) {
                    if (device_type == 30) {
                        dataHelper = DataYS20Helper.getInstance(mContext);
                    }
                    if (device_type == 40) {
                        dataHelper = DataYS21Helper.getInstance(mContext);
                    }
                } else {
                    if (device_type == 30) {
                        if (!(dataHelper instanceof DataYS20Helper)) {
                            dataHelper = DataYS20Helper.getInstance(mContext);
                        }
                    } else if (device_type == 40) {
                        if (!(dataHelper instanceof DataYS21Helper)) {
                            dataHelper = DataYS21Helper.getInstance(mContext);
                        }
                    }

                }
                dataHelper.init();
                stopSearchBluetooth();//停止搜索
                startConnectBuletooth(bluetoothDeviceType.getBluetoothDevice());//开始连接
            }
        }
    };


    //连接设备
    @SuppressWarnings("deprecation")
    private synchronized void startConnectBuletooth(BluetoothDevice device) {
        // Message 101 is a 6-second connect timeout that posts a disconnection and rescans. Any
        // connection-state callback or service discovery cancels it.
        this.device = device;
        EventBus.getDefault().post("YS20broadcase.conning.device");
        mHandler.sendEmptyMessage(100);
        mHandler.sendEmptyMessageDelayed(101, 6000);//6s没连接上 重新搜索
        System.out.println("mBluetoothGatt:" + mBluetoothGatt + "  --------------------------------------------------------------------------");
        // The previous GATT is closed here after its address is logged.
        if (mBluetoothGatt != null) {
            try {
                BluetoothDevice bluetoothDevice = mBluetoothGatt.getDevice();
                if (bluetoothDevice != null) {
                    PrintEventLog.getInstance().printLogDate(mContext, bluetoothDevice.getAddress() + "已连接 ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            close(mBluetoothGatt);
            mBluetoothGatt = null;
        }
        try {
            // autoConnect is false, so this is a direct connection attempt. Callbacks arrive on a
            // Binder thread, and the steps that must be delayed are posted to mHandler.
            mBluetoothGatt = device.connectGatt(mContext, false, new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
                    mHandler.removeMessages(101);
                    if (action == 2) {
                        mHandler.removeCallbacks(run);
                    }
                    // Stored before branching so that handler message 15 can later tell whether
                    // the link is still down.
                    CONNECTState = newState;
                    if (CONNECTState == BluetoothGatt.STATE_CONNECTED) {//已连接
                        //连接(同一个线程中执行gatt.discoverServices()将无法重现回调)
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                if (gatt != null)
                                    gatt.discoverServices();
                            }
                        }, 500);//推迟500毫秒
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PrintEventLog.getInstance().printLogDate(mContext, gatt + "已连接设备 是否设置白名单 " + PowerUtils.isIgnoringBatteryOptimizations(mContext));
                        } else {
                            PrintEventLog.getInstance().printLogDate(mContext, gatt + "已连接设备 是否设置白名单 " + "不支持查询");
                        }
                        // A fresh link stays unconfirmed until the 0x12 reply succeeds.
                        isCheck = false;
                    } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                        PrintEventLog.getInstance().printLogDate(mContext, gatt + "设备断开");
                        // Data is saved as the last sync only for a link that passed the connect
                        // check.
                        if (isCheck) {
                            dataHelper.saveLastSyncData(mContext);
                        }
                        isStuck = false;
                        sync_statue = STATUE_SYNCEND;//同步结束
                        // Pending messages 0 and 17 are dropped, which ends the once-a-minute
                        // power query of this link.
                        mHandler.removeMessages(0);
                        mHandler.removeMessages(17);
                        close(gatt);
                        // Actions 3, 4, 6 and 7 schedule message 15 two seconds later. It rescans
                        // only if CONNECTState is still disconnected by then, so a connection made
                        // in the meantime is left alone.
                        if (action == 3 || action == 4) {
                            mHandler.removeMessages(15);
                            mHandler.sendEmptyMessageDelayed(15, 2000);//2s后搜索
                        } else if (action == 6) {
                            mHandler.removeMessages(15);
                            mHandler.sendEmptyMessageDelayed(15, 2000);//2s后搜索
                        } else if (action == 7) {
                            mHandler.removeMessages(15);
                            mHandler.sendEmptyMessageDelayed(15, 2000);//2s后搜索
                        }
                        // In action 2, a drop after a passed check posts YS20connect.fial, and a
                        // drop before it posts YS20connect.fial2.
                        if (action == 2) {
                            if (isCheck) {
                                EventBus.getDefault().post("YS20connect.fial");
                            } else {
                                EventBus.getDefault().post("YS20connect.fial2");
                            }
                        }
                        EventBus.getDefault().post("YS20broadcase.disconnection");
                    }
                }

                @Override
                public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
                    // Service discovery also ends the 6-second connect timeout.
                    mHandler.removeMessages(101);
                    // On success the chain goes on. Notifications are enabled after 500 ms,
                    // message 12 sends the connect-check command after 1 s, and the 0x12 reply in
                    // broadcastUpdate takes it from there. Type 30 records the sync start now;
                    // type 40 does it on the 0x13 reply.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        //延迟500毫秒 才可以打开使能
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                enableTXNotification(gatt, true);
                            }
                        }, 500);
                        PrintEventLog.getInstance().printLogDate(mContext, gatt + " 连接服务成功: " + status + "--" + mAddress);
                        mHandler.removeMessages(1);
                        EventBus.getDefault().post("YS20connection.success");
                        mHandler.sendEmptyMessageDelayed(12, 1000);//1s延迟

                        if (device_type == 30) {
                            //记录同步时间
                            dataHelper.saveStartSyncData();
                        }
                    } else {
                        Log.w(TAG, "onServicesDiscovered received: " + status);
                    }
                    final boolean b = status == BluetoothGatt.GATT_SUCCESS ? true : false;
                    PrintLog.getInstance().printLog(mContext, "\n\n\n\n===============" + b);
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt,
                                                 BluetoothGattCharacteristic characteristic, int status) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // A successful read is parsed the same way as a notification.
                        broadcastUpdate(characteristic.getValue());
                    }
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt,
                                                    BluetoothGattCharacteristic characteristic) {

                    // If notifications come from a GATT other than the stored one, the stored one
                    // is closed and replaced, so later writes go to the link that is delivering
                    // data.
                    if (mBluetoothGatt != gatt) {
                        close(mBluetoothGatt);
                        mBluetoothGatt = gatt;
                    }

                    broadcastUpdate(characteristic.getValue());
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    super.onCharacteristicWrite(gatt, characteristic, status);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If no GATT is held, message 15 retries the search after 1 s, and that retry only
            // runs while CONNECTState is disconnected.
            PrintEventLog.getInstance().printLogDate(mContext, "设备连接异常重新连接\n" + e);
            //重连
            if (mBluetoothGatt == null) {
                mHandler.sendEmptyMessageDelayed(15, 1000);//1s后搜索
            } else {
                close(mBluetoothGatt);
            }
        }
    }

    //使能
    public void enableTXNotification(BluetoothGatt mGatt, boolean isnotify) {
        // Returns silently when the GATT, the RX service or the TX characteristic is missing.
        // Local notification routing is set to true in both cases. Only the value written to the
        // CCCD descriptor follows isnotify, and that write tells the device to start or stop
        // notifying.
        if (mGatt == null) {
            return;
        }
        BluetoothGattService RxService = mGatt.getService(Constants.Uuid.RX_SERVICE_UUID);
        if (RxService == null) {
            return;
        }
        BluetoothGattCharacteristic TxChar = RxService.getCharacteristic(Constants.Uuid.TX_CHAR_UUID);
        if (TxChar == null) {
            return;
        }
        mGatt.setCharacteristicNotification(TxChar, true);

        BluetoothGattDescriptor descriptor = TxChar.getDescriptor(Constants.Uuid.CCCD);

        if (isnotify) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        mGatt.writeDescriptor(descriptor);
    }

    /**
     * Device type of the current connection. It is set by setAction and overwritten by each bound
     * scan result; 30 and 40 select the protocol variants handled below.
     */
    private int device_type;
    private int sync_statue;

    //解析蓝牙回传
    public void broadcastUpdate(final byte[] data) {
        // Null or empty frames are logged and ignored. Each frame is logged as uppercase hex, two
        // digits per byte; for example, bytes 0xA5, 0x12, 0x00 give A51200.
        if (data == null || data.length <= 0) {
            PrintLog.getInstance().printLog(mContext, "\ndata 数据为空");
            return;
        }
        if (isStuck) {
            isStuck = false;
        }

        final StringBuilder stringBuilder = new StringBuilder(data.length);
        for (byte byteChar : data) {
            stringBuilder.append(String.format("%02X", byteChar));
        }
        String hexStr = stringBuilder.toString();

        Date date = new Date();
        dataHelper.printLog("\n" + sdf.format(new Date()) + ":" + hexStr);
        // Byte 1 selects the handler, so a frame needs at least two bytes. Some cases below read
        // further bytes, such as data[4] or data[8].
        byte key = data[1];//数据功能
        switch (key) {
            // 0x11 is firmware-upgrade readiness, with its status in data[2]: 0 is success and 1
            // means the battery is too low. The result is only logged.
            case 0x11:
                byte statue = data[2];
                if (statue == 0x00) {
                    PrintLog.getInstance().printLog(mContext, "\n固件准备升级成功");
                } else if (statue == 0x01) {
                    PrintLog.getInstance().printLog(mContext, "\n电量过低,失败，电量低于20%时无法升级，返回电量过低");
                } else {
                    PrintLog.getInstance().printLog(mContext, "\n固件升级未知错误data[2]" + data[2] + "");
                }
                break;
            // 0x12 is the reply to the connect check. Type 30 carries its status in data[2], with
            // 0 meaning success. Type 40 carries it in data[8], with 1 meaning success and 0
            // meaning refusal.
            case 0x12:
                PrintLog.getInstance().printLogDate(mContext, hexStr);
                if (device_type == 30) {
                    statue = data[2];
                    if (statue == 0x00) {
                        isCheck = true;
                        Log.i(TAG, "蓝牙连接确认成功");
                        //首次连接时保存蓝牙信息 (避免空号)
                        if (!SharedPreferences_device.getIsBindDevice(mContext)) {
                            dataHelper.saveBluetooth(mContext, device);
                        }

                        if (action == 2) {
                            EventBus.getDefault().post("YS20connectcomplete");
                            EventBus.getDefault().post("YS20refreshblestate");
                        }

                        // A passed check continues the chain by asking for device information,
                        // which comes back as 0x13.
                        writeRXCharacteristic(dataHelper.getDeviceInfoCmd());
                    } else if (statue == 0x01) {
                        Log.i(TAG, "蓝牙连接确认失败");
                    }
                } else if (device_type == 40) {
                    statue = data[8];
                    if (statue == 0x01) {
                        isCheck = true;
                        Log.i(TAG, "蓝牙连接确认成功");
                        //首次连接时保存蓝牙信息 (避免空号)
                        if (!SharedPreferences_device.getIsBindDevice(mContext)) {
                            dataHelper.saveBluetooth(mContext, device);
                        }

                        if (action == 2) {
                            EventBus.getDefault().post("YS20connectcomplete");
                            EventBus.getDefault().post("YS20refreshblestate");
                            // Only type 40 records the bound first-connection flag, and only in
                            // action 2.
                            SharedPreferences_YS21.saveBoundFirstCon(mContext, true);
                        }

                        writeRXCharacteristic(dataHelper.getDeviceInfoCmd());
                    } else if (statue == 0x00) {
                        isCheck = false;
                        //YS21发水户为0  无法绑定
                        EventBus.getDefault().post("YS20broadcase.disconnection");
                        // A refusal posts a disconnection and opens WiterCheckErrorDialog. The
                        // new-task flag is required when mContext is not an Activity.
                        Intent intent = new Intent(mContext, WiterCheckErrorDialog.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
                break;
            // 0x17 is the power reply. Power is saved, a data sync is requested, and message 17 is
            // re-armed for 60 s. That message asks for power again unless action is 6 or 7, so
            // while connected the query and the sync request repeat each minute.
            case 0x17:
                PrintLog.getInstance().printLogDate(mContext, hexStr);
                dataHelper.savePower(data);
                writeRXCharacteristic(dataHelper.getSyncDataCmd());
                Log.i(TAG, "查询电量");
                mHandler.removeMessages(17);
                mHandler.sendEmptyMessageDelayed(17, 60000);
                break;
            // 0x20 is a device state notice, with its status in data[4]. Values 1, 2 and 3 are
            // logged and anything else is ignored.
            case 0x20:
                PrintLog.getInstance().printLogDate(mContext, hexStr);
                statue = data[4];
                if (statue == 0x00) {
                } else if (statue == 0x01) {
                    Log.i(TAG, "设备主动关机");
                } else if (statue == 0x02) {
                    Log.i(TAG, "设备自动重启");
                } else if (statue == 0x03) {
                    Log.i(TAG, "设备自动休眠");
                } else {
                }
                break;
            // 0x34 and 0x35 carry data records, which are stored with the receive time only after
            // a passed connect check.
            case 0x34:
            case 0x35:
                if (isCheck) {
                    dataHelper.saveData(data, date);
                }
                break;
            // 0x13 is device information. Type 30 next asks for manufacturer information (0x14),
            // whose handler then asks for power. Type 40 has none, so it records the sync start
            // and asks for power directly.
            case 0x13:
                PrintLog.getInstance().printLog(mContext, "\n设备信息\n" + hexStr);
                dataHelper.deviceInfo(data);
                EventBus.getDefault().post("YS20getfmviewsion");
                if (device_type == 30) {
                    writeRXCharacteristic(dataHelper.getProduceInfoCmd());
                } else if (device_type == 40) {
                    //YS21没有厂商信息
                    dataHelper.saveStartSyncData();
                    dataHelper.printLog("\n" + sdf.format(new Date()) + ":" + hexStr);
                    writeRXCharacteristic(dataHelper.getPowerCmd());
                }
                break;
            case 0x14:
                PrintLog.getInstance().printLogDate(mContext, "\n厂商信息\n" + hexStr);
                //获取厂商信息
                dataHelper.produInfo(data);
                writeRXCharacteristic(dataHelper.getPowerCmd());
                break;
            // 0x18 is the time-set result, where 0 in data[2] means success. 0x19 is only logged,
            // and other keys are ignored.
            case 0x18:
                PrintLog.getInstance().printLogDate(mContext, hexStr);
                statue = data[2];
                if (statue == 0x00) {
                    Log.i(TAG, "时间设置成功");
                }
                break;
            case 0x19:
                PrintLog.getInstance().printLogDate(mContext, hexStr);

                break;
        }
    }

    //判断当前界面是否显示
    public boolean isActivityTop(Class cla) {
        // Compares the class name of the most recent task's top activity with cla, and returns
        // false when the task list is empty. getRunningTasks is deprecated, and on newer Android
        // it only reports the caller's own tasks.
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName componentName = runningTaskInfos.get(0).topActivity;
            if (componentName.getClassName().equals(cla.getName())) {
                return true;
            }
        }
        return false;
    }

    //写特征值
    public void writeRXCharacteristic(byte[] value, String... hexStr) {

        // hexStr lets a caller pass ready-made log text, as sendCMD(String) does; otherwise value
        // is rendered as hex. The command is logged through dataHelper before the GATT is checked,
        // so it is logged even when nothing is sent.
        String hexStr2 = "";
        if (hexStr != null && hexStr.length > 0) {
            hexStr2 = hexStr[0];
        } else {
            final StringBuilder stringBuilder = new StringBuilder(value.length);
            for (byte byteChar : value) {
                stringBuilder.append(String.format("%02X", byteChar));
            }
            hexStr2 = stringBuilder.toString();
        }
        System.out.println("下发：" + hexStr2 + "   mBluetoothGatt=" + mBluetoothGatt + " this=" + this);
        dataHelper.writeRXCharacteristic(hexStr2, value);

        if (mBluetoothGatt == null) {
            Log.e(TAG, "下发失败检测到mBluetoothGatt=null" + value);
            return;
        }

        BluetoothGattService RxService = mBluetoothGatt.getService(Constants.Uuid.RX_SERVICE_UUID);
        if (mBluetoothGatt == null) {
            close(mBluetoothGatt);
            return;
        }
        // Without the RX service or characteristic, the link is closed and nothing is written.
        if (RxService == null) {
            close(mBluetoothGatt);
            return;
        }
        BluetoothGattCharacteristic RxChar = RxService.getCharacteristic(Constants.Uuid.RX_CHAR_UUID);
        if (RxChar == null) {
            close(mBluetoothGatt);
            return;
        }
        RxChar.setValue(value);
        // writeCharacteristic only queues the write, so status tells whether it was accepted, not
        // whether it was delivered.
        boolean status = mBluetoothGatt.writeCharacteristic(RxChar);
        Log.d(TAG, "write TXchar - status=" + status);
    }

    public synchronized void stopService() {
        stopSearchBluetooth();
    }


    /**
     * Requests a disconnect and drops the reference. Closing is left to the disconnect branch of
     * the connection callback, which calls close on the GATT it receives.
     */
    private synchronized void disDevice() {
        mAddress = null;
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt = null;
        }
    }

    /**
     * Marks the link disconnected, turns device notifications off, clears cached services, then
     * disconnects and closes. Any exception in these steps is swallowed, and a null GATT is only
     * logged.
     */
    public synchronized void close(BluetoothGatt gatt) {
        try {
            PrintEventLog.getInstance().printLogDate(mContext, gatt + " 关闭这个连接");
            if (gatt != null) {
                Log.w(TAG, "  mBluetoothGatt closed");
                CONNECTState = BluetoothGatt.STATE_DISCONNECTED;
                enableTXNotification(gatt, false);
                refreshDeviceCache(gatt);
                gatt.disconnect();
                gatt.close();
            }
        } catch (Exception e) {
        }
        System.gc();
    }

    public void disConnerion() {
        disDevice();
    }

    //发送命令
    public void sendCMD(byte[] cmd) {
        writeRXCharacteristic(cmd);
    }

    /**
     * Sends the string's bytes in the platform default charset, and logs the string itself instead
     * of hex.
     */
    public void sendCMD(String cmd) {
        writeRXCharacteristic(cmd.getBytes(), cmd);
    }

    /**
     * Cancels messages 1, 15 and 101 and the scan timeout, stops scanning, and then closes the
     * current GATT and the print log.
     */
    public void onDestroy() {
        mHandler.removeMessages(1);
        mHandler.removeMessages(15);
        stopSearchBluetooth();
        mHandler.removeCallbacks(run);
        mHandler.removeMessages(101);
        close(mBluetoothGatt);
        System.out.println("后台服务停止");
        PrintLog.getInstance().close();
    }

    /**
     * 清缓存
     */
    public void refreshDeviceCache(BluetoothGatt gatt) {
        // Calls the hidden BluetoothGatt.refresh() by reflection to drop cached services, so that
        // a reconnect discovers them again. Its result is ignored, and any failure, such as the
        // method being absent, is swallowed.
        try {
            BluetoothGatt localBluetoothGatt = gatt;
            Method localMethod = localBluetoothGatt.getClass()
                    .getMethod("refresh", new Class[0]);
            if (localMethod != null) {
                boolean bool = ((Boolean) localMethod.invoke(
                        localBluetoothGatt, new Object[0])).booleanValue();
                return;
            }
        } catch (Exception localException) {
            return;
        }
    }

    /**
     * Invokes the hidden cancelBondProcess on device through btClass; any exception propagates to
     * the caller.
     */
    public static boolean cancelBondProcess(Class btClass,
                                            BluetoothDevice device) throws Exception {
        Method createBondMethod = btClass.getMethod("cancelBondProcess");
        Boolean returnValue = (Boolean) createBondMethod.invoke(device);
        return returnValue.booleanValue();
    }

    //搜索状态
    public static final int STATUE_SCANING = 1;
    public static final int STATUE_NOTSCA = 2;
    public static final int STATUE_SYNCEND = 4;

    /**
     * Search mode shared by scanning, timeouts and reconnects. 1 scans by service UUID, 2 scans
     * for one address and reports connect success or failure, and 3, 4, 6 and 7 rescan after
     * timeouts and disconnects.
     */
    private int action;//搜索模式
    private int type;//目标设备类型
    private SearchListenner searchListenner;
    private String[] mac;//要连接的设备

    /**
     * Stores mode and type and copies type into device_type. Both branches assign the same value,
     * so device_type equals type until a scan result overwrites it. Returns this for chaining.
     */
    public SeacherHelper setAction(int action, int type) {
        Log.i(TAG, "更改搜索模式action" + action + " type=" + type);
        this.action = action;
        this.type = type;
        if (type != 20) {
            device_type = type;
        } else {
            device_type = 20;
        }
        return this;
    }

    /**
     * Addresses used by later timeout rescans and reconnects. startSearchBluetooth overwrites them
     * with its own argument.
     */
    public SeacherHelper setMacs(String[] macs) {
        this.mac = macs;
        return this;
    }

    public void onBLEchangeListener(int BLEState) {
        this.BLEState = BLEState;//更改连接状态
    }

    @Deprecated
    public void refreshBLEState2() {
    }


    //消息监听器==============================================================================================
    private Handler mHandler = new Handler() {
        // Built with the no-argument constructor, so it is bound to the Looper of the thread that
        // creates this object. Every delayed step of the connect chain runs there, one message at
        // a time.
        @Override
        public void handleMessage(Message msg) {
            // Most cases write one protocol command built by dataHelper. 15 rescans only while
            // disconnected, 101 is the connect timeout that posts a disconnection and rescans, and
            // 2 shows a dialog.
            switch (msg.what) {
                case 11:
                    byte[] dat2 = dataHelper.getFWUploadCmd();
                    writeRXCharacteristic(dat2);
                    break;
                case 12:
                    writeRXCharacteristic(dataHelper.getConnectCheckCmd());
                    break;
                case 13:
                    writeRXCharacteristic(dataHelper.getDeviceInfoCmd());
                    break;
                case 14:
                    writeRXCharacteristic(dataHelper.getProduceInfoCmd());
                    break;
                case 15:
                    if (CONNECTState == BluetoothGatt.STATE_DISCONNECTED) {
                        startSearchBluetooth(mac);
                    }
                    break;
                case 17:
                    // Actions 6 and 7 skip the power query, which ends the 0x17 loop in those
                    // modes.
                    if ((action != 6) && (action != 7)) {
                        writeRXCharacteristic(dataHelper.getPowerCmd());
                    }
                    break;
                case 18:
                    byte[] date = dataHelper.getTime();
                    writeRXCharacteristic(date);//时间设置
                    break;
                case 19:
                    writeRXCharacteristic(dataHelper.getTimeQueryCmd());//时间查询
                    break;
                case 36:
                    writeRXCharacteristic(dataHelper.getBLEDisconnectCmd());
                    break;
                case 49:
                    writeRXCharacteristic(dataHelper.getTime());//时间设置
                    break;
                case 52://同步数据
                    writeRXCharacteristic(dataHelper.getSyncDataCmd());
                    break;
                case 101://连接超时
                    EventBus.getDefault().post("YS20broadcase.disconnection");
                    // Rescans with the stored addresses, and the scan path branches on the current
                    // mode again.
                    startSearchBluetooth(mac);
                    break;
                case 202:
                    writeRXCharacteristic(dataHelper.getSystemResetCmd());
                    break;

                case 201://恢复出厂设置
                    writeRXCharacteristic(dataHelper.getSystemResetCmd());
                    break;
                case 2:
                    Dialog dialogs = new AlertDialog.Builder(mContext).create();
                    dialogs.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialogs.show();
                    break;
            }
        }
    };

}
