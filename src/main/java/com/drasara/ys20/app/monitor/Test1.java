/*
 * Static Android helpers that log system state under the tag TEST1. One lists launcher apps sorted
 * by label and logs whether each package ignores battery optimizations. Another checks whether a
 * service with a given class name is running. A third logs the importance and name of every
 * running app process.
 */
package com.drasara.ys20.app.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Test1 {
    /**
     * Finds every activity that answers a MAIN intent with the LAUNCHER category, sorts them by
     * label ignoring case, and logs a battery-optimization check for each package in that order.
     */
    static public void printApps(Context mContext) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager mPackageManager = mContext.getPackageManager();

        List < ResolveInfo > activityList = mPackageManager.queryIntentActivities(mainIntent, 0);
        // Labels are loaded from the package manager on each comparison, so "alpha" sorts before
        // "Beta".
        Collections.sort(activityList, new Comparator < ResolveInfo > () {
            @Override
            public int compare(ResolveInfo resolveInfo, ResolveInfo resolveInfo2) {
                return String.CASE_INSENSITIVE_ORDER.compare(resolveInfo.loadLabel(mContext.getPackageManager()).toString(), resolveInfo2.loadLabel(mContext.getPackageManager()).toString());
            }
        });

        for (int i = 0; i < activityList.size(); i++) {
            /**
             * 应用入口
             * - resolveInfo.activityInfo.packageName 包名
             * - resolveInfo.activityInfo.name
             * - resolveInfo.activityInfo.loadLabel(mContext.getPackageManager()) 标签
             */
            ResolveInfo resolveInfo = activityList.get(i);
            String packageName = resolveInfo.activityInfo.packageName;
            String className = resolveInfo.activityInfo.name;
            CharSequence sequence = resolveInfo.activityInfo.loadLabel(mContext.getPackageManager());
            isIgnoringBatteryOptimizations( mContext ,packageName);
        }

    }

    /**
     * Returns false when the PowerManager service is unavailable; otherwise it logs and returns
     * the system's answer for the package.
     */
    private static boolean isIgnoringBatteryOptimizations(Context mContext ,String pkg) {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(pkg);
            Log.i("TEST1", isIgnoring +"  >> "+pkg);
        }
        return isIgnoring;
    }

    // 判断服务是否开启
    public static boolean isServiceRunning(Context context, String ServiceName) {
        // An empty or null name returns false before any system call; putting the empty check
        // first is null-safe, since "".equals(null) is false.
        if (("").equals(ServiceName) || ServiceName == null){
            return false;
        }

        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Every running service that the system returns is compared by
        // class name.
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
                .getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            // The name must match the full component class name exactly; the first match returns
            // true.
            if (runningService.get(i).service.getClassName().toString()
                    .equals(ServiceName)) {
                Log.i("TEST1",ServiceName+" =true");
                return true;
            }
        }
        Log.i("TEST1",ServiceName+" =false");
        return false;
    }

    /**
     * Logs the importance and process name of every running app process, and the same log line is
     * written in both branches.
     */
    public static boolean isBackground(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                Log.i("TEST1",appProcess.importance+" > "+ appProcess.processName);
            }else {
                Log.i("TEST1",appProcess.importance+" > "+ appProcess.processName);
            }
        }
        return false;
    }
}
