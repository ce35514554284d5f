package com.drasara.ys20.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.drasara.ys20.R;
import com.drasara.ys20.app.login.LoginChinaMainActivity;
import com.drasara.ys20.app.login.LoginOtherMainActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AppUtil {



    /**
     * Looks up this app's own package with no flags and returns its versionName.
     */
    public static String getAppInfor(Context c) {
        PackageManager manager = c.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;

    }


    /**
     * Produces a fresh random 4-byte value on each call, formatted by
     * ByteDataConvertUtil.bytesToHexString2.
     */
    public static String getDviceCheckCmd(Context c){
        Random random = new Random();
        byte[] buf=new byte[4];
        random.nextBytes(buf);
        return ByteDataConvertUtil.bytesToHexString2(buf);
    }


    /**
     * A thread without a Looper can't be the main thread, so the null case returns false before
     * any comparison.
     */
    public static boolean isMainThread() {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            return false;
        } else {
            return looper == Looper.getMainLooper();
        }
    }

    /**
     * Maps the configuration locale to a number: Chinese with country CN gives 2, other Chinese
     * such as zh_TW gives 5, Japanese 3, Korean 4, Spanish 6, Russian 8 and anything else 1.
     */
    public static int getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            if (locale.getCountry().equals(Locale.CHINA.getCountry()))
                return 2;
            else
                return 5;
        }
        if (locale.getLanguage().equals(Locale.JAPANESE.getLanguage()))
            return 3;
        if (locale.getLanguage().equals(Locale.KOREAN.getLanguage()))
            return 4;
        if (locale.getLanguage().equals("es"))
            return 6;
        if (locale.getLanguage().equals(Locale.CANADA))
            return 7;
        if (locale.getLanguage().equals("ru"))
            return 8;
        return 1;
    }

    /**
     * The number in R.string.language takes priority. A non-numeric value makes parseInt throw
     * NumberFormatException, and a missing resource throws too; either is printed before
     * getLanguage decides from the locale.
     */
    public static int getLanguage2(Context context) {
       try {
           return Integer.parseInt(context.getResources().getString(R.string.language));
       }catch(Exception e){
           e.printStackTrace();
           return getLanguage(context);
       }
    }

    /**
     * Compares whole locale strings, so only exactly zh_CN gives 1; zh, zh_TW or zh_CN with a
     * script tag such as zh_CN_#Hans all give 2.
     */
    public static int getLanguage3(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if( locale.toString().equals(Locale.CHINA.toString())){
            return  1;
        }else{
            return  2;
        }
    }


    /**
     * Code 2 from getLanguage2 routes to LoginChinaMainActivity and every other code to
     * LoginOtherMainActivity.
     */
    public static void startLoginActivity(Context context){
        int langue = getLanguage2(context);
        Intent intent=new Intent();
        if(langue == 2)
            intent.setClass(context,  LoginChinaMainActivity.class);
        else
            intent.setClass(context, LoginOtherMainActivity.class);
        // An Activity context starts the activity in its own task; an application context also
        // needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (context instanceof Activity)
            context.startActivity(intent);
        else {
            //此处对于service需要加flags，否则会报错
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns isConnected() of the Wi-Fi network info. A null context or no Wi-Fi info
            // gives false.
            NetworkInfo mWiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }
    //判断 是否  第一次登录
    public static boolean IsFirstLogin(Context mContext) {
        // True when "isfirstbinding" is empty or differs from the installed version name; for
        // example, a stored 1.2 with 1.3 installed gives true until setChangeFirstLogin runs. If
        // the version lookup fails, version stays empty, and the result is true whatever is
        // stored.
        SharedPreferences sp = mContext.getSharedPreferences("appinfor", Context.MODE_PRIVATE);

        String version = "";
        try {
            // 得到应用安装版本
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(sp.getString("isfirstbinding", "")) || !sp.getString("isfirstbinding", "").equals(version))
            return true;
        else
            return false;
    }

    //更改APP第一次登录
    public static void setChangeFirstLogin(Context mContext) {
        // Writes the current version name with a synchronous commit; if the lookup fails nothing
        // is written, so IsFirstLogin keeps returning true.
        SharedPreferences sp = mContext.getSharedPreferences("appinfor", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        try {
            editor.putString("isfirstbinding", mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
            editor.commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    //判断 是否  第一次使用
    public static boolean IsFirstGuide(Context mContext) {
        // Same rule as IsFirstLogin but under the separate "isfirstguide" key, so guide and login
        // state are tracked independently.
        SharedPreferences sp = mContext.getSharedPreferences("appinfor", Context.MODE_PRIVATE);

        String version = "";
        try {
            // 得到应用安装版本
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String sps=sp.getString("isfirstguide", "");

        if (TextUtils.isEmpty(sps)|| !sps
                .equals(version))
            return true;
        else
            return false;
    }

    //更改APP第一次使用
    public static void setChangeFirstGuide(Context mContext) {
        // Marks the guide as seen for the installed version, which makes IsFirstGuide false until
        // the version name changes.
        SharedPreferences sp = mContext.getSharedPreferences("appinfor", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        try {
            editor.putString("isfirstguide", mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
            editor.commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A plain boolean that isn't tied to the version, so unlike the flags above it keeps its value
     * across app updates.
     */
    public static void setPersonalInfo(Context mContext, boolean is) {
        SharedPreferences sp = mContext.getSharedPreferences("appinfor", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("ispersonalinfo", is);
        editor.commit();
    }

    /**
     * Defaults to false until setPersonalInfo stores a value.
     */
    public static boolean isPersonalInfo(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("appinfor", Context.MODE_PRIVATE);
        return sp.getBoolean("ispersonalinfo", false);
    }

    //判断软件是否升级
    public static boolean IsUpdate(Context mContext) {
        // Same version comparison under the key "isfirstluancher", spelled as stored; changing the
        // key string would make every existing install report true once more.
        SharedPreferences sp = mContext.getSharedPreferences("appinfor", Context.MODE_PRIVATE);
        String version = "";
        try {
            // 得到应用安装版本
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String s=sp.getString("isfirstluancher", "");
        if (TextUtils.isEmpty(s)
                || !s.equals(version))
            return true;
        else
            return false;
    }

    /**
     * Records the installed version for IsUpdate; a failed package lookup leaves the stored value
     * unchanged.
     */
    public static void setChangeUpate(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("appinfor", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        try {
            editor.putString("isfirstluancher", mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
            editor.commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean IsFirstRecord(Context mContext) {
        // Defaults to true, and only setChangeFirstRecord flips it to false; nothing in this class
        // sets it back to true.
        SharedPreferences sp = mContext.getSharedPreferences("appinfor", Context.MODE_PRIVATE);
        return sp.getBoolean("isrecord", true);
    }

    /**
     * Writes false with commit, so the next IsFirstRecord call, even on the same thread, sees the
     * change.
     */
    public static void setChangeFirstRecord(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("appinfor", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isrecord", false);
        editor.commit();
    }

    /**
     * [判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的]
     */
    public static final boolean isLocationEnable(Context context) {
        // Reports only whether either provider is switched on, not whether a fix exists or
        // location permission is granted.
        LocationManager locationManager = ((LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE));
        // 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (gps || network) {
            return true;
        }

        return false;
    }

    /**
     * 判断服务是否开启
     * @param mContext
     * @param serviceName 判断服务的路径
     * @return
     */
    public static boolean isServiceWork(Context mContext, String serviceName) {
        // Matches each running service's full class name, so serviceName must be fully qualified.
        // Only the first 40 services returned are checked, and since Android 8.0 the list holds
        // only this app's own services.
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(40);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * Logs a Base64 SHA-1 digest of each signing certificate of com.drasara.ys20. An unknown package
     * is ignored silently.
     */
    public static void getKeyHash(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(
                    "com.drasara.ys20", //替换为自己的包名
                    PackageManager.GET_SIGNATURES);
            // info.signatures is read for every certificate, and each one produces one log line
            // under the "KeyHash:" tag.
            for (Signature signature : info.signatures) {
                // A new MessageDigest for each signature keeps one certificate's bytes out of
                // another's digest.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

}
