/*
 * Hosts the main four-page ViewPager screen and keeps it in step with a RadioGroup tab bar:
 * checking a button moves the pager, and selecting a page checks the matching button. With no
 * stored user it sends the user to login and finishes; otherwise it registers on EventBus and for
 * screen on, off and unlock broadcasts, and onDestroy undoes both. Page 0 is picked from the
 * stored device-bind flags and swapped when string events arrive, while MainEvent events jump to a
 * page by index. Location starts 200 ms after launch without a prompt, and with a permission
 * prompt each time page 3 is selected.
 */
package com.drasara.ys20.app.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.drasara.log.PrintEventLog;
import com.drasara.ys20.R;
import com.drasara.ys20.adepter.MainAdapter;
import com.drasara.ys20.app.BaseAppCompatActivity;
import com.drasara.ys20.app.device.ui.DeviceMainFragment;
import com.drasara.ys20.app.main.MainEvent;
import com.drasara.ys20.app.me.MeMainFragment;
import com.drasara.ys20.app.monitor.MonitorMainFragment;
import com.drasara.ys20.app.monitor.MonitorMainYS21_2ndFragment;
import com.drasara.ys20.app.monitor.MonitorNoBindFragment;
import com.drasara.ys20.app.report.ui.ReportFragment;
import com.drasara.ys20.app.upload.UpLoadService;
import com.drasara.ys20.app.utils.SharedPreferences_YS20;
import com.drasara.ys20.app.utils.SharedPreferences_YS21;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.dialog.PermissionDesDialog;
import com.drasara.ys20.loacation.LocationSystem;
import com.drasara.ys20.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Main2Activity extends BaseAppCompatActivity {
    private String TAG = "MainActivity";
    private MainAdapter viewPageAdapter;
    private List<Fragment> list = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Last selected page, written at the end of onPageSelected; oncheck compares it with the
     * target page to decide whether to animate.
     */
    private int index;//当前的index;//0 检测 1报告 ； 2设备； 3个人
    private RadioGroup mRadioGroup;
    private RadioButton rbtnme;
    private RadioButton rbtnjc;
    private RadioButton rbtndevice;
    private RadioButton rbtnbg;
    /**
     * onRequestPermissionsResult acts only on results carrying this request code.
     */
    public final int REQUESTCODEPERMISSIONS = 101;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //是否有用户信息
        if (AppDatabase.getInstance(mContext).getUserDao().getUser() == null) {
            AppUtil.startLoginActivity(mContext);
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //是否有用户信息
        if (AppDatabase.getInstance(mContext).getUserDao().getUser() == null) {
            AppUtil.startLoginActivity(mContext);
            this.finish();
        } else {
            EventBus.getDefault().register(this);
            setContentView(R.layout.activity_main2);
            initView();
            registbroadcast();
            // The Handler is created on the main thread, so startLocation(false) runs there 200 ms
            // later; with false it starts location only if permission is already granted and never
            // prompts at launch.
            new Handler(){
                @Override
                public void handleMessage(@NonNull Message msg) {
                    startLocation(false);
                }
            }.sendEmptyMessageDelayed(1,200);
            // Positions 0 to 3 must match the MainEvent constants and the tab buttons. The YS20
            // bind flag is checked first, so if both flags are set the YS20 monitor page wins.
            list.clear();
            if (SharedPreferences_YS20.getIsBindDevice(mContext)) {
                list.add(0, new MonitorMainFragment());
            }else if (SharedPreferences_YS21.getIsBindDevice(mContext)){
                list.add(0, new MonitorMainYS21_2ndFragment());
            }else {
                list.add(0, new MonitorNoBindFragment());
            }
            list.add(1, new ReportFragment());

            list.add(2, new DeviceMainFragment());
            list.add(3, new MeMainFragment());
            // The adapter gets this same list object, which is why onEvent can edit the list and
            // then call notifyDataSetChanged to swap page 0.
            viewPageAdapter = new MainAdapter(getSupportFragmentManager(), list);
            mViewPager.setAdapter(viewPageAdapter);
        }
    }


    /**
     * 开启定位的api
     */
    private void startLocation(boolean isRequest) {
        // With coarse location granted it starts system location at once. Otherwise it acts only
        // when isRequest is true: it shows an explanation dialog at the top after 300 ms, requests
        // the permission, and dismisses the dialog whether the permission is granted or denied.
        if (XXPermissions.isGranted(mContext, Permission.ACCESS_COARSE_LOCATION)) {
            LocationSystem locationSystem = new LocationSystem(mContext);
            locationSystem.systemLoaction();
        } else {
            if(isRequest){
                PermissionDesDialog dialog = new PermissionDesDialog.Builder(mContext)
                        .setText(R.string.wqbndlwzxx1a5q)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setGravity(Gravity.TOP)
                        .builder();
                dialog.showDelayTime(300);
                XXPermissions.with(mContext)
                        .permission(new String[]{Permission.ACCESS_COARSE_LOCATION})
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // With a single permission requested, all is true exactly when
                                // that permission was granted.
                                if (all) {
                                    LocationSystem locationSystem = new LocationSystem(mContext);
                                    locationSystem.systemLoaction();

                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                OnPermissionCallback.super.onDenied(permissions, never);
                                dialog.dismiss();
                            }
                        });
            }

        }
    }


    /**
     * 权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUESTCODEPERMISSIONS) {
            if (grantResults != null && grantResults.length > 0) {
                // Only the first result is checked, which covers a request for one permission.
                if(grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    startLocation(false);
                }

            }

        }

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
    protected void onDestroy() {
        super.onDestroy();
        PrintEventLog.getInstance().printLogDate(mContext, "Main2Activity onDestroy ");
        // The isRegistered check is needed because registration is skipped when onCreate redirects
        // to login.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregistbroadcast();
    }

    /**
     * 刷新蓝牙状态事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Rebuilds page 0 from the bind flags with the same priority as onCreate; removing and
        // re-inserting at index 0 leaves pages 1 to 3 where they are.
        if (event.equals("YS20refreshblestate")) {
            list.remove(0);
            if (SharedPreferences_YS20.getIsBindDevice(mContext)) {
                list.add(0, new MonitorMainFragment());
            }else if(SharedPreferences_YS21.getIsBindDevice(mContext)){
                list.add(0, new MonitorMainYS21_2ndFragment());
            }else {
                list.add(0, new MonitorNoBindFragment());
            }
            viewPageAdapter.notifyDataSetChanged();
        } else if (event.equals("YS20broadcase.remove.device")) {
            // A removed device always gets the unbound page, whatever the bind flags say.
            list.remove(0);
            list.add(0, new MonitorNoBindFragment());
            viewPageAdapter.notifyDataSetChanged();
        } else if (event.equals("YS20upload.devicesnoredata")) {
            //待上传的数据 重新开启服务上传
            try {
                // The action string is passed to UpLoadService so it can tell why it was started;
                // if the service cannot be started, the error is logged instead of crashing the
                // activity.
                Intent intentser = new Intent(mContext, UpLoadService.class);
                intentser.setAction("YS20upload.devicesnoredata");
                mContext.startService(intentser);
            } catch (Exception es) {
                String error = es.getMessage();
                Log.e(TAG, "启动上传服务失败" + error);

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainEvent event) {
        // The index is passed straight to the pager, so callers should use the MainEvent constants
        // 0 to 3; onPageSelected then checks the matching tab.
        mViewPager.setCurrentItem(event.getIndex());
    }

    private void initView() {
        mRadioGroup = findViewById(R.id.rgroup);
        mRadioGroup.setOnCheckedChangeListener(oncheck);
        rbtnme = findViewById(R.id.rbtnme);
        rbtnjc = findViewById(R.id.rbtnhome);
        rbtndevice = findViewById(R.id.rbtndevice);
        rbtnbg = findViewById(R.id.rbtnfound);

        mViewPager = findViewById(R.id.main_vp1);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
        // A limit of 3 keeps all four pages attached (the current one plus three others), so
        // switching tabs does not recreate fragments.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setEnabled(false);
    }


    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Page positions map to tab IDs here, which must match the IDs in oncheck. index is
            // assigned only after check(), so oncheck still sees the previous page while it runs.
            switch (position) {
                case 0:
                    mRadioGroup.check(R.id.rbtnhome);
                    break;
                case 1:
                    mRadioGroup.check(R.id.rbtnfound);
                    break;
                case 2:
                    mRadioGroup.check(R.id.rbtndevice);
                    break;
                case 3:
                    mRadioGroup.check(R.id.rbtnme);
                    // Selecting page 3 asks for location permission with a prompt if it is still
                    // missing.
                    startLocation(true);
                    break;
            }
            index = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    RadioGroup.OnCheckedChangeListener oncheck = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Every tab is reset to gray before the checked one is set to green, so only one tab
            // is highlighted.
            rbtnme.setTextColor(getResources().getColor(R.color.gray_8f));
            rbtnjc.setTextColor(getResources().getColor(R.color.gray_8f));
            rbtnbg.setTextColor(getResources().getColor(R.color.gray_8f));
            rbtndevice.setTextColor(getResources().getColor(R.color.gray_8f));
            //设置选中的颜色
            RadioButton rbtn = findViewById(checkedId);
            rbtn.setTextColor(getResources().getColor(R.color.green7));
            switch (checkedId) {
                case R.id.rbtnhome:
                    // Scrolling animates only when the target is next to the current page: from
                    // index 2 to page 3, |3-2| = 1, so it animates; from index 0 to page 3, |3-0|
                    // = 3, so it jumps.
                    mViewPager.setCurrentItem(0, Math.abs(0 - index) <= 1);
                    break;
                case R.id.rbtnfound:
                    mViewPager.setCurrentItem(1, Math.abs(1 - index) <= 1);
                    break;
                case R.id.rbtndevice:
                    mViewPager.setCurrentItem(2, Math.abs(2 - index) <= 1);
                    break;
                case R.id.rbtnme:
                    mViewPager.setCurrentItem(3, Math.abs(3 - index) <= 1);
                    break;
            }
        }
    };


    BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only screen on, screen off and unlock are logged; other actions fall through the
            // switch.
            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    PrintEventLog.getInstance().printLogDate(mContext, "phone 亮屏");
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    PrintEventLog.getInstance().printLogDate(mContext, "phone 锁屏");
                    break;
                case Intent.ACTION_USER_PRESENT:
                    PrintEventLog.getInstance().printLogDate(mContext, "phone 解锁");
                    break;
            }
        }

    };

    private void registbroadcast() {
        // Without a context nothing is registered, and unregistbroadcast's catch then covers the
        // missing registration.
        if (null == mContext)
            return;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    private void unregistbroadcast() {
        try {
            unregisterReceiver(mScreenReceiver);
        } catch (IllegalArgumentException e) {
            // receiver was never registered (activity finished before setup)
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
