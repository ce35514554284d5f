/*
 * Runs as a foreground service that turns incoming intents into Bluetooth search, connect and
 * disconnect requests, which SeacherHelper carries out. Intents arrive as broadcasts through the
 * registered receiver or through onStartCommand, and both paths go through the same receiver. The
 * service keeps a mode (action), a device type code (type) and the bound addresses (macs), loads
 * the binding from preferences in refreshBLEState, and hands all three to the helper at each
 * search. When the adapter turns back on, the last mode decides whether and how to search again.
 * Connection state is copied from the helper's static CONNECTState.
 */
package com.drasara.ys20.app.sync;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.drasara.log.PrintEventLog;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseService;
import com.drasara.ys20.app.utils.SharedPreferences_YS20;
import com.drasara.ys20.app.utils.SharedPreferences_YS21;
import com.drasara.ys20.app.utils.SharedPreferences_device;
import com.drasara.ys20.entity.BluetoothDeviceType;
import com.drasara.ys20.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BluetoothService extends BaseService {
    /**
     * Mode codes stored in action and passed to SeacherHelper.setAction; the adapter-on branch of
     * the receiver picks its restart from them, and the initial value 0 matches none of them.
     */
    public static final int ACTION_CONNET = 2;
    private String TAG = "BluetoothService";
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Static and shared across the process: it is reset to 0 whenever the adapter reports any
     * state but STATE_ON, and it is overwritten from SeacherHelper.CONNECTState by isConnDevice.
     */
    public static int mConnectionState;
    /**
     * Bound addresses rebuilt by refreshBLEState; null when nothing is bound, otherwise a
     * one-element array because only one of the two bindings is ever added.
     */
    private String[] macs;
    public static final int ACTION_SEARCH = 1;
    public static final int ACTION_SYNC = 3;
    public static final int ACTION_SYNC_ALL = 4;
    public static final int ACTION_UPLOAD = 5;
    public static final int ACTION_TEST = 6;
    public static final int ACTION_DEBUG = 7;
    /**
     * Current mode; inside the receiver a local variable of the same name shadows it, so the field
     * is reached as BluetoothService.this.action.
     */
    private int action = 0;
    private int type = 0;
    public boolean isBreak = false;
    private int BLEState;

    /**
     * YS20 binding wins over YS21: with both bound to addresses A and B, the result is type 30 and
     * macs {A}. With neither bound, macs stays null while type and action keep their old values.
     * With a binding, the mode is also switched to ACTION_SYNC, whatever it was before.
     */
    public void refreshBLEState() {
        macs = null;
        int s = 0;
        List<String> list = new ArrayList<String>();
        if (SharedPreferences_YS20.getIsBindDevice(mContext)) {
            type = 30;
            action = ACTION_SYNC;
            list.add(SharedPreferences_YS20.getBindDeviceAddress(mContext));
            s++;
        } else if (SharedPreferences_YS21.getIsBindDevice(mContext)) {
            type = 40;
            action = ACTION_SYNC;
            list.add(SharedPreferences_YS21.getBindDeviceAddress(mContext));
            s++;
        }
        if (s > 0) {
            macs = list.toArray(new String[list.size()]);
        }
        if (s > 1) {
            type = 20;
        }

    }

    /**
     * getRunningTasks(1) returns at most the top task; the result is false on a null or empty
     * list, otherwise the top activity's class name is compared with the full name of cla.
     */
    public boolean isActivityTop(Class cla) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> cn = am.getRunningTasks(1);
        return cn != null && !cn.isEmpty() && cn.get(0).topActivity.getClassName().equals(cla.getName());
    }

    /**
     * Returning null makes the service usable only by starting it, not by binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerBoradcastReceiver();
        showNotification();

    }

    /**
     * A non-null intent is handed straight to the receiver, so startService with one of the action
     * strings acts like the broadcast; a null intent delivered on a system restart is skipped.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        int start = super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            mBroadcastReceiver.onReceive(mContext, intent);
        }
        return start;
    }

    private void showNotification() {
        Notification.Builder builder = new Notification.Builder(this.getApplicationContext());
        Notification notification;
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(getString(R.string.app_name))
                .setWhen(System.currentTimeMillis());
        // From API 26 a notification must name an existing channel, so the channel is created
        // before the id is set on the builder.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ONE_ID",
                    "CHANNEL_ONE_NAME", NotificationManager.IMPORTANCE_MIN);
            notificationChannel.enableLights(false);//如果使用中的设备支持通知灯，则说明此通知通道是否应显示灯
            notificationChannel.setShowBadge(false);//是否显示角标
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId("CHANNEL_ONE_ID");
        }
        notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        // The fixed id ties this notification to the foreground state for the life of the service.
        this.startForeground(110, notification);
    }

    public void registerBoradcastReceiver() {
        // Actions in this filter that have no case in the receiver's switch are delivered and
        // ignored; the settingout_seach case is not in the filter and can only be reached through
        // onStartCommand.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("YS20broadcase.action.search.device");
        filter.addAction("YS20broadcase.stop.device");
        filter.addAction("YS20broadcase.conn.device");
        filter.addAction("YS20broadcase.conn.auto.device");
        filter.addAction("YS20broadcase.disconnection");
        filter.addAction("YS20broadcase.conn.time.auto.device");
        filter.addAction("YS20broadcase.data");
        filter.addAction("YS20broadcase.set.Model");
        filter.addAction("YS20broadcase.fwupdata.start");
        filter.addAction("YS20broadcase.fwupdata.end");
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction("YS20broadcase.remove.device");
        filter.addAction("YS20broadcase.set.disconnection");
        filter.addAction("YS20broadcase.setting");
        filter.addAction("YS20broadcase.settingout");
        filter.addAction("YS20broadcase.debug");
        filter.addAction("YS20broadcase.debugout");
        filter.addAction("focus");
        filter.addAction("backstage");
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out from API 33. Before that, only
        // senders holding the app's own signature permission are delivered here.
        if (Build.VERSION.SDK_INT >= 33) {
            super.registerReceiver(this.mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            super.registerReceiver(this.mBroadcastReceiver, filter, getPackageName() + ".permission.INTERNAL_BROADCAST", null);
        }
    }

    /**
     * Also called directly by onStartCommand and by its own cases that chain into
     * conn.auto.device; those calls run synchronously on the caller's thread, with no broadcast
     * involved. An intent without an action is dropped.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The helper hears every adapter state change before the restart below runs.
                    int extra = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
                    if (seacherHelper != null) {
                        seacherHelper.onBLEchangeListener(extra);
                    }
                    // The restart depends on the last mode: SEARCH searches with an empty address
                    // array, SYNC, TEST and UPLOAD reuse the current macs, DEBUG and SYNC_ALL
                    // reload the binding first, and CONNET does not search again.
                    if (extra == BluetoothAdapter.STATE_ON) {
                        if (BluetoothService.this.action == ACTION_SEARCH) {
                            startSearchBluetooth();
                        } else if (BluetoothService.this.action == ACTION_CONNET) {

                        } else if (BluetoothService.this.action == ACTION_DEBUG) {
                            refreshBLEState();
                            startSearchBluetooth(macs);
                        } else if (BluetoothService.this.action == ACTION_SYNC) {
                            startSearchBluetooth(macs);
                        } else if (BluetoothService.this.action == ACTION_TEST) {
                            startSearchBluetooth(macs);
                        } else if (BluetoothService.this.action == ACTION_UPLOAD) {
                            startSearchBluetooth(macs);
                        } else if (BluetoothService.this.action == ACTION_SYNC_ALL) {
                            refreshBLEState();
                            startSearchBluetooth(macs);
                        }
                    } else if (extra == BluetoothAdapter.STATE_OFF) {
                        // The string event on EventBus is posted only for STATE_OFF; the
                        // turning-on and turning-off states only reset the connection state.
                        mConnectionState = 0;
                        EventBus.getDefault().post("YS20bluetoothoffo");
                    } else {
                        mConnectionState = 0;
                    }
                    break;
                case "YS20broadcase.action.search.device":
                    Log.w(TAG, "收到:EARCH_DEVICE");
                    // Without an "obj" extra the type defaults to 30; macs is cleared, so the
                    // helper gets a null address array for this search.
                    int deviceType = intent.getIntExtra("obj", 30);
                    if (seacherHelper == null) {
                        seacherHelper = SeacherHelper.getInstance(mContext);
                    }
                    type = deviceType;
                    BluetoothService.this.action = ACTION_SEARCH;
                    macs = null;
                    startSearchBluetooth(macs);
                    break;
                case "YS20broadcase.stop.device":
                    Log.w(TAG, "收到:STOP_SEARCH_DEVICE");
                    stopSearchBluetooth();
                    // When a device is bound, stopping a manual search falls back to auto-connect
                    // by re-entering this receiver directly.
                    if (isAutoSync()) {
                        refreshBLEState();
                        mBroadcastReceiver.onReceive(mContext, new Intent("YS20broadcase.conn.auto.device"));
                    }
                    break;
                case "YS20broadcase.conn.device":
                    Log.w(TAG, "收到:CONN_INFO_DEVICE");

                    stopSearchBluetooth();
                    // Requires a BluetoothDeviceType extra named "device" that holds a
                    // BluetoothDevice. Any running search is stopped before the single address is
                    // passed on as a one-element array.
                    BluetoothDeviceType info = intent.getParcelableExtra("device");
                    if (seacherHelper == null) {
                        seacherHelper = SeacherHelper.getInstance(mContext);
                    }
                    type = info.getType();
                    BluetoothService.this.action = ACTION_CONNET;
                    Log.i(TAG, "开始连接设备" + info.getType() + "  地址" + info.getBluetoothDevice().getAddress());
                    startSearchBluetooth(info.getBluetoothDevice().getAddress());
                    break;
                case "YS20broadcase.conn.auto.device":
                    Log.w(TAG, "收到:CONN_AUTO_DEVICE");

                    if (seacherHelper == null) {
                        seacherHelper = SeacherHelper.getInstance(mContext);
                    }
                    refreshBLEState();

                    // Searches whenever a bound address exists, even if a connection is already
                    // up, or when the state is 0 with nothing bound, in which case null is passed.
                    // Nothing bound and a nonzero state means no search.
                    if ((macs != null && macs.length > 0) || mConnectionState == 0) {
                        startSearchBluetooth(macs);
                    }
                    break;
                case "YS20broadcase.disconnection":
                    Log.w(TAG, "收到:DISCONNECTION_DEVICE");

                    disconDevice();
                    break;
                case "YS20broadcase.settingout_seach":
                    Log.w(TAG, "收到:SETTINGOUT_SEACH");
                    disconDevice();
                    break;
                case "YS20broadcase.set.disconnection":
                    Log.w(TAG, "收到:SET_DISCONNERION");
                    disconDevice();
                    break;
                case "YS20broadcase.remove.device":
                    Log.w(TAG, "收到:REMOVE_DEVICE");
                    // The order matters. The search stops and the device disconnects first, then
                    // the binding is reloaded and handed to the helper, so that neither its
                    // reconnect after the disconnect nor the auto-connect below searches for the
                    // unbound device.
                    stopSearchBluetooth();
                    disconDevice();
                    refreshBLEState();
                    if (seacherHelper != null) {
                        seacherHelper.setMacs(macs);
                    }
                    if (isAutoSync()) {
                        mBroadcastReceiver.onReceive(mContext, new Intent("YS20broadcase.conn.auto.device"));
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    Log.i(TAG, "本次搜索完成");
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    Log.i(TAG, "本次搜索开始");
                    break;
                case "YS20broadcase.setting":
                    break;
                case "YS20broadcase.settingout":
                    break;
                // Only the mode changes here; type and macs stay as the last refresh or search
                // left them, and macs may still be null.
                case "YS20broadcase.debug":
                    Log.w(TAG, "收到:DEBUG");
                    if (seacherHelper == null) {
                        seacherHelper = SeacherHelper.getInstance(mContext);
                    }
                    BluetoothService.this.action = ACTION_DEBUG;
                    startSearchBluetooth(macs);
                    break;
                // Reloading first sets the mode back to ACTION_SYNC when a device is bound, before
                // the disconnect.
                case "YS20broadcase.debugout":
                    Log.w(TAG, "收到:DEBUGOUT");
                    refreshBLEState();
                    disconDevice();
                    break;
                case "focus":
                    // Coming to the foreground restarts auto-connect for a bound device; going to
                    // the background only stops the search and leaves any connection alone.
                    if (isAutoSync()) {
                        refreshBLEState();
                        mBroadcastReceiver.onReceive(mContext, new Intent("YS20broadcase.conn.auto.device"));
                    }
                    break;
                case "backstage":
                    stopSearchBluetooth();
                    break;
            }
        }
    };

    /**
     * isBreak is cleared at each search. The current action and type go to the helper just before
     * the search starts, so the helper always searches with the latest mode. Without Bluetooth
     * permission, the permission screen opens and no search runs.
     */
    private void startSearchBluetooth(String... macs) {
        isBreak = false;

        if (PermissionUtil.initBluetooth(mContext)) {
            if (seacherHelper == null) {
                seacherHelper = SeacherHelper.getInstance(mContext);
            }
            seacherHelper.setAction(action, type).startSearchBluetooth(macs);
        } else {
            PermissionUtil.startPermissionActivity(mContext);
        }

    }

    private synchronized void connectDevice(final BluetoothDevice device) {

    }

    /**
     * Does nothing if no search, connect or debug command has created the helper yet; the
     * synchronized modifier serialises it with stopSearchBluetooth on this instance.
     */
    @SuppressLint("MissingPermission")
    private synchronized void disconDevice() {
        if (seacherHelper != null) {
            seacherHelper.disConnerion();
        }
    }

    private synchronized void stopSearchBluetooth() {
        if (seacherHelper != null) {
            seacherHelper.stopSearchBluetooth();
        }
    }

    /**
     * The helper is shut down before the receiver is removed, so no intent reaches a helper that
     * has already been destroyed.
     */
    @Override
    public void onDestroy() {
        if (seacherHelper != null) {
            seacherHelper.onDestroy();
        }
        unregisterReceiver(mBroadcastReceiver);
        PrintEventLog.getInstance().printLogDate(mContext, "BluetoothService onDestroy ");
    }

    /**
     * The static connection field is refreshed as a side effect; the result is true only when the
     * helper reports BluetoothGatt.STATE_CONNECTED.
     */
    public static boolean isConnDevice() {
        mConnectionState = SeacherHelper.CONNECTState;

        return mConnectionState == BluetoothGatt.STATE_CONNECTED;
    }

    private synchronized void stopService() {
        if (seacherHelper != null) {
            seacherHelper.stopService();
        }
        unregisterReceiver(mBroadcastReceiver);
        stopSelf();
    }

    @SuppressLint("MissingPermission")
    private void refreshDeviceCache(final BluetoothGatt gatt) {
        seacherHelper.refreshDeviceCache(gatt);
    }

    /**
     * Created lazily through SeacherHelper.getInstance the first time a search, connect,
     * auto-connect or debug command arrives.
     */
    private SeacherHelper seacherHelper;


    /**
     * Reads the binding flag from SharedPreferences_device, not the YS20 or YS21 flags that
     * refreshBLEState uses, so auto-connect can be triggered while macs ends up null.
     */
    public boolean isAutoSync() {
        if (SharedPreferences_device.getIsBindDevice(mContext)) {
            return true;
        }
        return false;
    }
}
