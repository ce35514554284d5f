/*
 * Makes Bluetooth usable for whoever started this activity, then reports the outcome with
 * setResult and finishes. onCreate calls initBluetooth, which branches on API level: from 31 it
 * requests BLUETOOTH_CONNECT and BLUETOOTH_SCAN through XXPermissions; from 23 to 30 it first
 * requires location services to be on, via openLocation, and then the fine and coarse location
 * permissions; below 23 it asks the adapter to enable itself. Once the permissions are held, a
 * disabled adapter triggers the system enable flow under REQUEST_OPEN_BLUETOOTH, whose result code
 * is passed on unchanged. Results for the other request codes rerun initBluetooth, so returning
 * from the location or app settings screens re-checks everything from the start.
 */
package com.drasara.ys20.app.permission;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.drasara.ys20.R;
import com.drasara.ys20.app.BaseActivity;
import com.drasara.ys20.dialog.PermissionDesDialog;
import com.drasara.ys20.dialog.SelectDialog;
import com.drasara.ys20.utils.AppUtil;
import com.drasara.ys20.utils.PermissionUtil;

import java.util.List;

public class PermissionActivity extends BaseActivity {

    /**
     * Request codes used for launched screens; onActivityResult treats REQUEST_OPEN_BLUETOOTH as
     * the final step and every other code as a cue to run the checks again.
     */
    public final int REQUEST_LOCATION_PERMISSIONS = 101;
    public final int REQUEST_LOCATION = 102;
    public final int REQUEST_OPEN_BLUETOOTH = 103;
    public final int REQUEST_SCAN_PERMISSIONS = 104;
    public final int REQUEST_SETTING_LOCATION = 104;
    int locationstatu = 1;


    /**
     * Starts the check chain as soon as the activity is created; each branch either finishes with
     * a result or waits for a dialog, a permission callback or a launched screen to continue it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBluetooth();
    }

    /**
     * Forwards to the superclass unchanged; the permission outcomes are acted on in the
     * XXPermissions callbacks inside initBluetooth.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The enable-Bluetooth flow's result code is handed straight to the caller; the other
        // branches re-read the permission and location state rather than relying on the returned
        // code.
        if (requestCode == REQUEST_OPEN_BLUETOOTH) {
            setResult(resultCode);
            finish();
        } else if (requestCode == REQUEST_SETTING_LOCATION) {
            initBluetooth();
        } else if (requestCode == REQUEST_LOCATION_PERMISSIONS) {


            initBluetooth();

        } else {//opengps
            initBluetooth();
        }
    }

    //检测蓝牙开启
    public synchronized void initBluetooth() {
        // Captured by the callbacks below, so isEnabled is read when the callback runs, not when
        // the request starts.
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // From API 31 the runtime BLUETOOTH_CONNECT and BLUETOOTH_SCAN permissions replace
        // location; both must be granted for this check to pass.
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            XXPermissions permissions = XXPermissions.with(mContext);
            if (!XXPermissions.isGranted(mContext, Permission.BLUETOOTH_CONNECT, Permission.BLUETOOTH_SCAN)) {

                // Explanation dialog shown at the top while the system prompt is up; both
                // callbacks dismiss it before deciding the result.
                final PermissionDesDialog dialog = new PermissionDesDialog.Builder(mContext)
                        .setText(R.string.wqbndlwzxx2s5m)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setGravity(Gravity.TOP)
                        .builder();
                dialog.showDelayTime(300);
                OnPermissionCallback callback = new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        dialog.dismiss();
                        // all is false on a partial grant, for example CONNECT granted but SCAN
                        // refused, and that case ends with RESULT_CANCELED.
                        if (all) {
                            //手机上蓝牙没有打开
                            if (!mBluetoothAdapter.isEnabled()) {
                                PermissionUtil.startBleSwitchForResult(PermissionActivity.this, REQUEST_OPEN_BLUETOOTH);
                            } else {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        } else {
                            /*权限未通过*/
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                        dialog.dismiss();
                        // never is true when the library reports a permanent denial, so asking
                        // again would not bring up a prompt; the right button opens the app's
                        // permission page for the two Bluetooth permissions, and the left one ends
                        // the flow with RESULT_CANCELED.
                        if (never) {
                            new SelectDialog.Build(mContext).setBtn_left_text(R.string.quxiao).setBtn_right_text(R.string.qwsz)
                                    .setTitle_text(R.string.qxsq)
                                    .setContent_text(R.string.cgnxysyfjsbqxq482b4)
                                    .setOnClickListener(new SelectDialog.OnClickListener() {
                                        @Override
                                        public void onLeftClick(SelectDialog dialog, View rootView) {
                                            dialog.dismiss();
                                            setResult(Activity.RESULT_CANCELED);
                                            finish();
                                        }

                                        @Override
                                        public void onRightClick(SelectDialog dialog, View rootView) {
                                            dialog.dismiss();
                                            XXPermissions.startPermissionActivity(PermissionActivity.this
                                                    , new String[]{Permission.BLUETOOTH_CONNECT, Permission.BLUETOOTH_SCAN});
                                        }
                                    }).show();
                        } else {/*权限未通过*/
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    }
                };
                permissions.permission(Permission.BLUETOOTH_CONNECT)
                        .permission(Permission.BLUETOOTH_SCAN)
                        .request(callback);

            } else {//已有蓝牙权限，判断手机上蓝牙是否打开
                // Permissions are already held, so only the adapter state decides between
                // launching the enable flow and finishing with RESULT_OK.
                if (!mBluetoothAdapter.isEnabled()) {
                    PermissionUtil.startBleSwitchForResult(this, REQUEST_OPEN_BLUETOOTH);
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

        } else if (android.os.Build.VERSION.SDK_INT >= 23) {//判断是否需要开启GPS 需要权限为 ACCESS_FINE_LOCATION，判断GPS是否开启，未开启，跳转至设置界面开启
            //返回TRUE则启用了GPS
            if (openLocation(mContext)) {
                // API 23 to 30: location services must be on first. openLocation returns false
                // after showing its dialog, and the chain then pauses until that dialog's buttons
                // or the location settings screen call back. With location on, both location
                // permissions are required before the Bluetooth state is checked.
                if (XXPermissions.isGranted(mContext, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {//有6.0以上权限，判断手机上蓝牙是否打开
                    if (!mBluetoothAdapter.isEnabled()) {
                        PermissionUtil.startBleSwitchForResult(this, REQUEST_OPEN_BLUETOOTH);
                    } else {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                } else {

                    // Same flow as the API 31 branch, but for the location permissions and with
                    // 500 instead of 300 as the showDelayTime argument.
                    final PermissionDesDialog dialog = new PermissionDesDialog.Builder(mContext)
                            .setText(R.string.wqbndlwzxx2s5m)
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .setGravity(Gravity.TOP)
                            .builder();
                    dialog.showDelayTime(500);
                    OnPermissionCallback callback = new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            dialog.dismiss();
                            if (all) {
                                //手机上蓝牙没有打开
                                if (!mBluetoothAdapter.isEnabled()) {
                                    PermissionUtil.startBleSwitchForResult(PermissionActivity.this, REQUEST_OPEN_BLUETOOTH);
                                } else {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            } else {
                                /*权限未通过*/
                                setResult(Activity.RESULT_CANCELED);
                                finish();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            OnPermissionCallback.super.onDenied(permissions, never);
                            dialog.dismiss();
                            if (never) {
                                new SelectDialog.Build(mContext).setBtn_left_text(R.string.quxiao).setBtn_right_text(R.string.qwsz)
                                        .setTitle_text(R.string.qxsq).setContent_text(R.string.cgnxysyndwzqx)
                                        .setOnClickListener(new SelectDialog.OnClickListener() {
                                            @Override
                                            public void onLeftClick(SelectDialog dialog, View rootView) {
                                                dialog.dismiss();
                                                setResult(Activity.RESULT_CANCELED);
                                                finish();
                                            }

                                            @Override
                                            public void onRightClick(SelectDialog dialog, View rootView) {
                                                dialog.dismiss();
                                                // Passes REQUEST_SETTING_LOCATION, which
                                                // onActivityResult maps to a fresh initBluetooth run
                                                // that asks again if the permissions are still
                                                // missing.
                                                PermissionUtil.gotoAppDetailIntent(PermissionActivity.this,REQUEST_SETTING_LOCATION);

                                            }
                                        }).show();
                            } else {/*权限未通过*/
                                setResult(Activity.RESULT_CANCELED);
                                finish();
                            }
                        }
                    };
                    XXPermissions.with(mContext).permission(Permission.ACCESS_FINE_LOCATION)
                            .permission(Permission.ACCESS_COARSE_LOCATION)
                            .request(callback);
                }
            }
        } else {//SDK 23以下
            // Below API 23 no runtime permission is requested. enable() asks the adapter to turn
            // on directly and returns true once that has started, in which case the activity
            // reports RESULT_OK without waiting; if it returns false, the system enable flow is
            // launched instead.
            if (!mBluetoothAdapter.isEnabled()) {
                if (!mBluetoothAdapter.enable()) {
                    PermissionUtil.startBleSwitchForResult(this, REQUEST_OPEN_BLUETOOTH);
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Created once by openLocation and then reused, so repeated checks while location stays off
     * reshow the same dialog instead of stacking new ones.
     */
    SelectDialog openLocationDialog;

    /**
     * Returns true when location services are on, or on API levels below 23, where the check is
     * skipped; otherwise it shows the prompt and returns false so that initBluetooth goes no
     * further.
     */
    private boolean openLocation(final Context mContext) {
        if (!AppUtil.isLocationEnable(mContext) && android.os.Build.VERSION.SDK_INT >= 23) {
            if (openLocationDialog == null) {
                openLocationDialog = new SelectDialog.Build(mContext)
                        .setBtn_left_text(R.string.quxiao)
                        .setBtn_right_text(R.string.qwsz)
                        .setTitle_text(R.string.qxsq)
                        .setContent_text(R.string.zazjysbb)
                        .setOnClickListener(new SelectDialog.OnClickListener() {
                            @Override
                            public void onLeftClick(SelectDialog dialog, View rootView) {
                                // Cancelling the location prompt ends the whole flow with
                                // RESULT_CANCELED.
                                dialog.dismiss();
                                setResult(Activity.RESULT_CANCELED);
                                finish();
                            }

                            @Override
                            public void onRightClick(SelectDialog dialog, View rootView) {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // REQUEST_LOCATION has no branch of its own in onActivityResult,
                                // so returning from location settings falls into the final else
                                // and runs initBluetooth again, where openLocation re-reads the
                                // setting.
                                startActivityForResult(intent, REQUEST_LOCATION);
                            }
                        }).show();
            } else if (!openLocationDialog.isShowing()) {
                openLocationDialog.show();
            }
            return false;
        } else {
            return true;
        }
    }


}
