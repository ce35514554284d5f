package com.drasara.ys20.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.drasara.ys20.app.permission.PermissionActivity;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

/**
 * Bluetooth readiness checks and the system screens that PermissionActivity opens. initBluetooth
 * only checks; on false the callers open PermissionActivity themselves through
 * startPermissionActivity, which asks for whatever is missing.
 */
public class PermissionUtil {

    /**
     * True when Bluetooth can be used now: an adapter that is on, BLUETOOTH_CONNECT and
     * BLUETOOTH_SCAN from API 31, and below that from API 23 location services on with the
     * location permissions held, the same conditions PermissionActivity works through.
     */
    public static boolean initBluetooth(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 31) {
            return XXPermissions.isGranted(context, Permission.BLUETOOTH_CONNECT, Permission.BLUETOOTH_SCAN);
        } else if (Build.VERSION.SDK_INT >= 23) {
            return AppUtil.isLocationEnable(context)
                    && XXPermissions.isGranted(context, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION);
        }
        return true;
    }

    /**
     * Callers may be a service, so outside an activity the screen opens in a new task.
     */
    public static void startPermissionActivity(Context context) {
        Intent intent = new Intent(context, PermissionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    //系统打开蓝牙界面，结果回到 requestCode
    public static void startBleSwitchForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    //本应用的系统设置详情页，结果回到 requestCode
    public static void gotoAppDetailIntent(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }
}
