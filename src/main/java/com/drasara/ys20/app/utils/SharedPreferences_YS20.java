/*
 * Persists the YS20 bound-device state in two private preference files. NAME holds the address,
 * name, Deviceinfor fields, flags and last synced id; NAME_2 holds battery level and last sync
 * time. Every write uses commit, which blocks until it is stored. getDeviceInfor rebuilds an
 * entity from whatever keys exist, and deletBluetoothDevice clears only NAME.
 */
package com.drasara.ys20.app.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.drasara.ys20.entity.Deviceinfor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SharedPreferences_YS20 {

    /**
     * Used by all methods except the power and sync-time ones, and wiped in full by
     * deletBluetoothDevice.
     */
    public static final String NAME = "DeviceInfo";//YS20绑定设备信息
    /**
     * Not touched by deletBluetoothDevice, so power and sync time outlive an unbind.
     */
    public static final String NAME_2 = "DeviceInfoSave";//YS20电池电量还有最后同步时间保存


    /**
     * 保存设备的信息
     *
     * @param c
     * @param device
     */
    public static void saveBluetoothDevice(Context c,
                                           BluetoothDevice device) {
        android.content.SharedPreferences.Editor editor = c
                .getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        editor.putString("address", device.getAddress());
        // getName can return null, and putString with null removes the key, so getDeviceInfor then
        // reports "".
        editor.putString("name", device.getName());
        editor.commit();
    }

    /**
     * 保存设备的信息
     *
     * @param c
     * @param address 地址
     */
    public static void saveBluetoothDeviceMac(Context c, String address) {
        android.content.SharedPreferences.Editor editor = c
                .getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        // Only the address changes; a saved name stays.
        editor.putString("address", address);
        editor.commit();
    }

    /**
     * 保存设备的名称
     * @param c
     * @param deviceName
     */
    public static void saveBluetoothName(Context c, String deviceName) {
        android.content.SharedPreferences.Editor editor = c
                .getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        editor.putString("name", deviceName);
        editor.commit();
    }

    /***
     * 解绑设备后删除绑定信息
     * @param c
     */
    public static void deletBluetoothDevice(Context c) {

        android.content.SharedPreferences.Editor editor = c
                .getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        // Clears every NAME key, not just address and name. The Deviceinfor fields, debug,
        // first-sync, last id and change flag all go, so getIsNoSync reads true again.
        editor.clear();
        editor.commit();
    }

    /**
     * 保存设备信息
     * @param c
     * @param deviceinfor
     */

    public static void saveDeviceInfor(Context c, Deviceinfor deviceinfor) {
        android.content.SharedPreferences.Editor editor = c
                .getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        // mac, name and device_date are not written here; their separate save methods keep them.
        editor.putString("device_id", deviceinfor.getDevice_id());
        editor.putString("device_serial", deviceinfor.getDevice_serial());
        // The key starts with a space, and getDeviceInfor reads the identical string, so both must
        // change together.
        editor.putString(" fwversion", deviceinfor.getFwversion());
        editor.putString("hwversions", deviceinfor.getHwversions());
        editor.putBoolean("bindingUpdate", deviceinfor.getBindingUpdate());
        editor.putInt("up_flag", deviceinfor.getUp_flag());
        // saveDeviceInforId writes the same key, and whichever call runs last wins.
        editor.putInt("pro_id", deviceinfor.getProId());
        editor.commit();
    }

    /**
     * 保存设备信息
     * @param c
     * @param date
     */
    public static void saveDeviceInforofDate(Context c, String date) {
        android.content.SharedPreferences.Editor editor = c
                .getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        editor.putString("device_date", date);
        editor.commit();
    }

    /**
     * 是否已进入过app
     * @param c
     */
    public static void saveIsNoSync(Context c) {
        android.content.SharedPreferences.Editor editor = c
                .getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        // Only false is ever written; the true default comes back only when the file is cleared.
        editor.putBoolean("isfirstsync", false);
        editor.commit();
    }

    /**
     * @param c = true 没进过 = false 已经进过
     */
    public static boolean getIsNoSync(Context c) {
        android.content.SharedPreferences prefs = c.getSharedPreferences(NAME,
                Context.MODE_PRIVATE);
        // True until saveIsNoSync has run.
        return prefs.getBoolean("isfirstsync", true);
    }

    /**
     * 保存product_id
     * @param c
     * @param pro_id
     */
    public static void saveDeviceInforId(Context c, int pro_id) {
        android.content.SharedPreferences.Editor editor = c
                .getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("pro_id", pro_id);
        editor.commit();
    }


    /**
     * 获取绑定实体
     * @param c
     * @return
     */
    public static Deviceinfor getDeviceInfor(Context c) {
        android.content.SharedPreferences prefs = c.getSharedPreferences(NAME,
                Context.MODE_PRIVATE);
        // Absent keys fall back to "" for strings, "--" for the date, false for bindingUpdate and
        // 0 for the ints. ischange and productdata live in this file but are not loaded.
        Deviceinfor deviceinfor = new Deviceinfor();
        deviceinfor.setDevice_id(prefs.getString("device_id", ""));
        deviceinfor.setDevice_date(prefs.getString("device_date", "--"));
        deviceinfor.setDevice_serial(prefs.getString("device_serial", ""));
        deviceinfor.setMac(prefs.getString("address", ""));
        deviceinfor.setName(prefs.getString("name", ""));
        deviceinfor.setFwversion(prefs.getString(" fwversion", ""));
        deviceinfor.setHwversions(prefs.getString("hwversions", ""));
        deviceinfor.setBindingUpdate(prefs.getBoolean("bindingUpdate", false));
        deviceinfor.setProId(prefs.getInt("pro_id", 0));
        deviceinfor.setUp_flag(prefs.getInt("up_flag", 0));
        return deviceinfor;
    }


    /**
     * 已绑定的蓝牙mac地址
     * @param c
     * @return
     */
    public static String getBindDeviceAddress(Context c) {
        android.content.SharedPreferences prefs = c.getSharedPreferences(NAME,
                Context.MODE_PRIVATE);
        // Null when no address has been saved, or after unbinding.
        return prefs.getString("address", null);
    }

    /**
     * 判断是否绑定了蓝牙
     * @param c
     * @return true 是
     */
    public static boolean getIsBindDevice(Context c) {
        android.content.SharedPreferences prefs = c.getSharedPreferences(NAME,
                Context.MODE_PRIVATE);
        // A missing key and a saved empty address both count as not bound.
        return !TextUtils.isEmpty(prefs.getString("address", null));
    }

    /**
     * 调试模式,可查看数据包，产生数据。
     * @param context
     * @param isOPen true 调试模式打开
     */
    public static void setDebug(Context context, boolean isOPen) {
        android.content.SharedPreferences.Editor editor = context
                .getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("debug", isOPen);
        editor.commit();
    }

    /**
     *
     * @param context
     * @return true 调试模式打开
     */
    public static boolean getIsDebug(Context context) {
        // False unless setDebug(true) was saved; unbinding resets it.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getBoolean("debug", false);
    }

    /**
     * 获取电池容量
     * @param c
     * @return
     */
    public static int getBindDevicePower(Context c) {
        android.content.SharedPreferences prefs = c.getSharedPreferences(NAME_2,
                Context.MODE_PRIVATE);
        // -1 means no battery level has been saved.
        return prefs.getInt("power", -1);
    }

    public static void saveBluetoothPower(Context c, int power) {
        android.content.SharedPreferences.Editor editor = c
                .getSharedPreferences(NAME_2, Context.MODE_PRIVATE).edit();
        editor.putInt("power", power);
        editor.commit();
    }

    public static void saveLastSyncDataId(Context context, int id) {
        android.content.SharedPreferences.Editor editor = context
                .getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        // Stores the id together with the current epoch milliseconds in NAME.
        editor.putInt("id", id);
        editor.putLong("time", System.currentTimeMillis());
        editor.commit();
    }

    public synchronized static int getLastSyncId(Context context) {
        android.content.SharedPreferences prf = context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE);
        // Read and consume: returns the id (0 if none) and writes -1 over it, so a second call
        // returns -1 until saveLastSyncDataId stores a new one. The class lock stops two callers
        // in this process from reading the same id.
        int id = prf.getInt("id", 0);
        prf.edit().putInt("id", -1).commit();
        return id;
    }

    /**
     * 获取上次同步数据的时间
     * @param c
     */
    public static String getLastSyncDataTime(Context c) {
        android.content.SharedPreferences prefs = c.getSharedPreferences(NAME_2,
                Context.MODE_PRIVATE);
        long date = prefs.getLong("time", 0);
        // 0 is the missing-key default, which means saveLastSyncData never ran.
        if (date == 0) {
            return "--:--";
        }
        String mdate;
        Date d = new Date(date);
        // Formatted in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
        mdate = simpleDateFormat.format(d);
        return mdate;
    }

    /**
     * 保存同步数据时间
     */

    public static void saveLastSyncData(Context c) {
        android.content.SharedPreferences.Editor editor = c
                .getSharedPreferences(NAME_2, Context.MODE_PRIVATE).edit();
        // Epoch milliseconds, which getLastSyncDataTime formats.
        editor.putLong("time", System.currentTimeMillis());
        editor.commit();
    }


    /**
     * 是更换的设备还是更换了原来的设备 true 是更换了原来的 false 扫描同步新的设备
     *
     * @param mContext
     * @param ischange
     */

    public static void saveDeviceChange(Context mContext, boolean ischange) {
        android.content.SharedPreferences.Editor editor = mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        // Kept in NAME, so unbinding clears it.
        editor.putBoolean("ischange", ischange);
        editor.commit();
    }


    public static void saveProductInfor(Context context, String productinfor) {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).edit();
        // commit is chained onto the editor returned by putString.
        editor.putString("productdata", productinfor).commit();
    }

}
