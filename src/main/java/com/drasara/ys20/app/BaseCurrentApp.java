/*
 * Application base that keeps its own list of live activities and tracks when the app moves
 * between foreground and background. Lifecycle callbacks fill the list: entries are added on
 * create and removed after destroy or through removeActivity, while addActivity only logs. The
 * lookup, top-of-stack and finish-all helpers read that list. A counter of started activities
 * detects the foreground transition; for a bound device this schedules a delayed BluetoothService
 * start with action "focus". Leaving the foreground cancels that pending start and starts the
 * service with action "backstage", using the activity recorded in mActivity as the Context.
 */
package com.drasara.ys20.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.multidex.MultiDexApplication;

import com.drasara.log.PrintEventLog;
import com.drasara.ys20.app.sync.BluetoothService;
import com.drasara.ys20.app.utils.SharedPreferences_device;

import java.util.LinkedList;

/**
 * 基类APP类
 */

public class BaseCurrentApp extends MultiDexApplication {

    private final static String TAG = "BaseCurrentApp";
    /**
     * Counts activities between onActivityStarted and onActivityStopped. A change from 0 to 1
     * marks the foreground, and a change from 1 to 0 marks the background.
     */
    private int count = 0;
    /**
     * Ordered by creation, so the last element is the newest activity still alive. The "top"
     * helpers return that element.
     */
    private LinkedList<Activity> activities = new LinkedList<Activity>();
    /**
     * Set only when count goes from 0 to 1. It is used afterwards as the Context for both service
     * starts.
     */
    private Activity mActivity;


    @Override
    public void onCreate() {
        super.onCreate();
        // Registration happens in onCreate so that callbacks from the very first activity are
        // seen.
        registerActivityLifecycleCallbacks(callbacks);// 监听生命周期，方法如下
        MutableLiveData<Activity> activityMutableLiveData = new MutableLiveData<>();
        activityMutableLiveData.observeForever(activity -> {
            activity.finish();
        });
    }

    /**
     * 打印当前activity栈（activity由生命周期回调加入列表）
     *
     * @param activity 当前的Activity
     */
    public void addActivity(Activity activity) {
        Log.i(TAG, "当前栈数量:" + activities.size());
        echoAllActivity();
    }

    /**
     * 判断activity是否在栈顶
     *
     * @param mclass
     * @return
     */
    public boolean isActivityLast(Class<?> mclass) {
        int count = activities.size();
        // Matches the exact class only, so a subclass instance on top yields false. An empty list
        // also yields false.
        return count > 0 && activities.get(count - 1) != null && activities.get(count - 1).getClass() == mclass;
    }

    /**
     * 获取栈顶的activity
     *
     * @return
     */
    public Activity getActivity2Top() {
        // Returns null when the list is empty.
        if ((activities != null) && (activities.size() > 0)) {
            return activities.get(activities.size() - 1);
        }

        return null;
    }

    /**
     * 移出指定的Activity
     *
     * @param activity 所移出的Activity
     */
    public void removeActivity(Activity activity) {
        // LinkedList.remove drops the first equal element. Removing an activity that is not
        // present does nothing, so this call and onActivityPostDestroyed do not conflict.
        activities.remove(activity);
        Log.i(TAG, "当前栈数量:" + activities.size());
        echoAllActivity();
    }

    /**
     * 打印输出当前activity栈
     */
    @Deprecated
    private void echoAllActivity() {

        for (Activity activity : activities) {
            Log.i(TAG, "当前栈：" + activity.getClass());
        }

    }

    /**
     * 结束所有activity，用于退出登录
     */
    public void outLogin() {
        // Finishes each listed activity but leaves the process running. Entries then leave the
        // list through onActivityPostDestroyed as each destroy completes.
        for (Activity activty : activities) {
            if (activty == null)
                continue;
            activty.finish();
        }
    }

    public void exit() {
        for (final Activity activity : activities) {
            if (activity == null) continue;
            activity.finish();
        }
        // The process is killed right after finish is requested. Because finish is asynchronous,
        // the activities' later lifecycle callbacks may not run.
        Process.killProcess(Process.myPid());
    }

    /** 生命周期回调接口 */
    Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {

        // Built with the no-argument constructor, so it uses the looper of the thread that creates
        // this callbacks object. What = 0 is the only message posted or removed.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Both guards drop the reconnect: one when no foreground activity has been
                // recorded, the other when CurrentApp has no user.
                if (mActivity==null)return;
                if (CurrentApp.user==null)return;
                //焦点回来重连蓝牙服务
                try {
                    Intent intent = new Intent(mActivity, BluetoothService.class);
                    intent.setAction("focus");
                    // From API 26, a service started from the background must go through
                    // startForegroundService, and the service then has to call startForeground
                    // itself.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mActivity.startForegroundService(intent);
                    } else {
                        mActivity.startService(intent);
                    }
                }catch (Exception e){
                    Intent intent =new Intent();
                    intent.setAction("focus");
                    sendBroadcast(intent);
                }
            }
        };


        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Every created activity is appended here, whatever class it extends.
            activities.add(activity);
        }

        /** 开启监听 */
        @Override
        public void onActivityStarted(final Activity activity) {
            if (count == 0) {
                Log.i(TAG, "App切到前台");
                if (activity!=null)PrintEventLog.getInstance().printLogDate(activity, "APP 切到前台");
                mActivity = activity;
                if (SharedPreferences_device.getIsBindDevice(getApplicationContext())) {
                    // The reconnect fires after 2000 ms. If the app leaves the foreground first,
                    // onActivityStopped removes the pending message.
                    handler.sendEmptyMessageDelayed(0,2000);
                }
            }
            count++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        /** 关闭监听 */
        @Override
        public void onActivityStopped(Activity activity) {
            count--;
            // Decrementing before the check makes the last stopped activity trigger the background
            // branch.
            if (count == 0) {
                handler.removeMessages(0);
                // The Context is mActivity, recorded at the last foreground transition, which is
                // not necessarily the activity being stopped.
                Intent intent = new Intent(mActivity, BluetoothService.class);
                intent.setAction("backstage");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mActivity.startForegroundService(intent);
                } else {
                    mActivity.startService(intent);
                }
                PrintEventLog.getInstance().printLogDate(activity, "APP 切到后台");
                Log.i(TAG, "App切到后台");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPostDestroyed(Activity activity) {
            // Removal happens only after destruction has completed.
            activities.remove(activity);
        }

    };

    /**
     * Returns the first, and so oldest, live instance of exactly that class, or null if there is
     * none.
     */
    public Activity getActivity(Class<?> mclass) {
        for (Activity activity : activities) {
            if (activity != null && activity.getClass() == mclass) {
                return activity;
            }
        }
        return null;
    }


}
