/*
 * Decodes device replies and keeps state for one device, leaving storage, logging and command
 * writing to subclasses through abstract methods. deviceInfo, produInfo and savePower each parse
 * one reply buffer and pass the result to the abstract save methods. deviceInfo also re-uploads
 * the record to the bind endpoint when anything changed, and a successful reply sets proId and
 * marks the stored record as uploaded. Every command getter forwards to cmdHelper, which must be
 * set before use, and getTime fills the time-setting array in place with the current time in BCD.
 */
package com.drasara.ys20.app.sync;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.drasara.frame.Utils.ThreadMode;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.NetResponseImpl;
import com.drasara.frame.net.ResultData;
import com.drasara.log.PrintLog;
import com.drasara.ys20.Constants;
import com.drasara.ys20.entity.Device;
import com.drasara.ys20.entity.Deviceinfor;
import com.drasara.ys20.entity.EventBusPostPower;
import com.drasara.ys20.utils.ByteDataConvertUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public abstract class DataHelper {

    protected String TAG = "DataHelper";

    protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Stays -1 until a successful bind reply stores the server's device id here.
     */
    protected int proId = -1; // 产品id

    protected int device_type; // 设备类型

    protected String deviceId; // 设备id

    protected Context mContext;

    /**
     * Nothing in this class assigns it, yet every command getter and getTime dereference it, so a
     * subclass must set it first or those calls throw NullPointerException.
     */
    protected CmdHelper cmdHelper;

    private BluetoothDevice device;


    public DataHelper(Context mContext) {
        this.mContext = mContext;
    }

    /***
     * 设备信息获取：固件版本(主.次.微)、硬件版本及设备id
     */
    public void deviceInfo(byte[] buffer) {
        String fwversion = "";
        String hdVersion = "";
        try {
            // Firmware version comes from bytes 4 to 6, with the major part unpadded and the other
            // two zero-padded, so {1, 2, 3} gives "1.02.03". If the buffer is too short, the
            // exception is caught and fwversion stays empty, because it is only assigned after all
            // three parts are built.
            String mainversion = String.format("%d", buffer[4]);
            String sedversion = String.format("%02d", buffer[5]);
            String mrversion = String.format("%02d", buffer[6]);
            fwversion = mainversion + "." + sedversion + "." + mrversion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Hardware version comes from bytes 7 and 8 in hex, with the second padded to two
            // digits, so {0x1, 0xA} gives "1.0A".
            String mrversion = String.format("%X", buffer[7]);
            String sedversion = String.format("%02X", buffer[8]);
            hdVersion = mrversion + "." + sedversion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Deviceinfor deviceinfor = getDeviceInfor(mContext);
        String dd = ByteDataConvertUtil.to16String(buffer, 8, 8);
        // Writes back and re-uploads only when the firmware, hardware or id differs from the
        // stored record, so an unchanged reply leaves storage and the server alone.
        if (!deviceinfor.getFwversion().equals(fwversion) || !deviceinfor.getHwversions().equals(hdVersion)
                || !deviceinfor.getDevice_id().equals(dd)) {
            deviceinfor.setFwversion(fwversion);
            deviceinfor.setHwversions(hdVersion);
            deviceinfor.setDevice_id(dd);
            // 设备信息变更,重传服务器
            deviceinfor.setUp_flag(0);
            // Saves before updataDevice because that method re-reads the record through
            // getDeviceInfor and returns early unless up_flag is 0.
            saveDeviceInfor(mContext, deviceinfor);
            updataDevice();
        }
    }

    /***
     * 产品信息获取：生产日期及厂商信息
     */
    public void produInfo(byte[] buffer) {
        if (buffer[2] != 0) {
            return;
        }
        try {
            String product = product(buffer);
            // The date is saved before the id is parsed, so a failure parsing the id below still
            // leaves the date stored.
            saveDeviceInforofDate(mContext, product);
            byte b31 = buffer[3];
            byte b41 = buffer[4];
            // Joins the signed decimal texts of bytes 3 and 4 rather than combining them
            // numerically: 1 and 2 give "12", which is 12, and 3 and 44 give "344", which masks to
            // 344 & 0xFF = 88. A pair like 0 and -1 gives "0-1", whose NumberFormatException lands
            // in the catch below.
            String pro = "" + b31 + b41;
            int productId = Integer.valueOf(pro);
            productId = productId & 0xFF;
            saveProductInfor(mContext, productId + "");
            PrintLog.getInstance().printLog(mContext, "\n设备信息厂商信息" + productId);
        } catch (Exception e) {
            PrintLog.getInstance().printLog(mContext, "\n设备信息厂商信息异常");
        }


    }

    /**
     * 电池电量查询 retval=电池电量
     */
    public void savePower(byte[] buffer) {
        // Masks byte 4 to 0..255, so 0xC8 reads as 200 rather than -56.
        int i = buffer[4] & 0xFF;
        PrintLog.getInstance().printLog(mContext, "\n电池 " + (i));
        // This call resolves to the abstract two-argument overload, not to this method, and the
        // EventBusPostPower event is posted only after the value is stored.
        savePower(mContext, i);
        EventBus.getDefault().post(new EventBusPostPower(i));
    }

    public void setConnectCheck(byte[] buffer) {

    }

    /***
     * 设备生产日期转成字符串
     * @param bytes
     * @return
     */
    private String product(byte[] bytes) {
        String ti = "2015-12-25";
        try {
            // The year is the decimal texts of bytes 4 and 5 joined, so 20 and 15 give "2015";
            // month and day are not padded, so 12 and 5 give "2015-12-5". The fixed fallback
            // string is returned when the indexing throws.
            String year = "" + (bytes[4] & 0xFF) + (bytes[5] & 0xFF);
            int month = bytes[6] & 0xFF;
            int day = bytes[7] & 0xFF;
            ti = year + "-" + month + "-" + day;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ti;
    }

    /**
     * 按十六进制解析为无符号整数
     */
    public int HexString(byte b) {
        // %02X formats a negative byte as its unsigned value, so -1 becomes "FF" and the method
        // returns 255; the result equals b & 0xFF.
        String format = String.format("%02X", b);
        return Integer.parseInt(format, 16);
    }

    @Deprecated
    public String toFullBinaryString(int num) {
        // Writes the lowest six bits of num, most significant first, so 5 gives "000101"; higher
        // bits are dropped, so 64 gives "000000".
        char[] chs = new char[5 + 1];
        for (int i = 0; i < 6; i++) {
            chs[5 - i] = (char) (((num >> i) & 1) + '0');
        }
        return new String(chs);
    }

    private void updataDevice() {
        Deviceinfor deviceinfor = getDeviceInfor(mContext);
        if (deviceinfor.getUp_flag() == 1) {
            return;
        }
        HashMap map = new HashMap<>();
        map.put("deviceid", deviceinfor.getDevice_id());
        map.put("mac", deviceinfor.getMac());
        map.put("hdVersion", deviceinfor.getHwversions());
        map.put("fwVersion", deviceinfor.getFwversion());
        map.put("deviceType", getDeviceType() + "");
        map.put("deviceSerial", deviceinfor.getDevice_serial());
        NetRequest.Builder builder = new NetRequest.Builder(mContext);
        // The callback checks the URL and a result code of 1 before touching any state. On any
        // other code it only logs, and a null Device result is dropped.
        builder.setNetResponseImpl(new NetResponseImpl() {
            @Override
            public void setData(ResultData obj) {
                if (obj.getUrl().equals(Constants.UrlPost.URL_DEV_BIND)) {
                    if (obj.getRecode() != 1) {
                        Log.w(TAG, "设备信息提交异常:" + obj.getRecode());
                        return;
                    }
                    Device device = (Device) obj.getResult();
                    if (device == null) {
                        return;
                    }
                    proId = device.getId();
                    Log.e(TAG, "proId:" + proId);
                    Deviceinfor deviceinfor = getDeviceInfor(mContext);
                    // 设备信息已上传
                    deviceinfor.setUp_flag(1);
                    // 产品ID, from the reply: the sync thread's getProId may reset the field meanwhile
                    deviceinfor.setProId(device.getId());
                    saveDeviceInfor(mContext, deviceinfor);
                }
            }

            @Override
            public void setDataCatch(ResultData obj) {
            }
        }).setUrl(Constants.UrlPost.URL_DEV_BIND).setCla(Device.class)
                .setThread(ThreadMode.BACKGROUND).setParment(map).build().request();

    }

    /**
     * 将当前时间按BCD形式写入时间命令
     */
    public byte[] getTime() {
        // The array comes straight from cmdHelper, so where the helper returns a shared static
        // array, as the YS20 and YS21 helpers do, these writes change that array for every later
        // getTimeSettingCmd call.
        byte[] cmd = getTimeSettingCmd();
        Calendar calendar = Calendar.getInstance();
        // Each field's decimal text is parsed as hex to form BCD: 2024 % 2000 = 24 becomes "24"
        // and then 0x24, and minute 45 becomes 0x45 (69).
        cmd[4] = Byte.valueOf("" + calendar.get(Calendar.YEAR) % 2000, 16);
        // Calendar.MONTH counts from 0, hence the +1, so March is 2 + 1 = 3, which becomes 0x03.
        cmd[5] = Byte.valueOf("" + (calendar.get(Calendar.MONTH) + 1), 16);
        cmd[6] = Byte.valueOf("" + calendar.get(Calendar.DAY_OF_MONTH), 16);
        cmd[7] = Byte.valueOf("" + calendar.get(Calendar.HOUR_OF_DAY), 16);
        cmd[8] = Byte.valueOf("" + calendar.get(Calendar.MINUTE), 16);
        cmd[9] = Byte.valueOf("" + calendar.get(Calendar.SECOND), 16);
        return cmd;
    }

    public abstract void writeRXCharacteristic(String cmd, byte[] value);


    /**
     * 开始同步数据
     */
    public abstract void saveStartSyncData();

    /***
     * 保存最后一次同步数据时间
     */
    public abstract void saveLastSyncData(Context context);

    /**
     * 处理同步数据
     *
     * @param bytes
     */
    public void saveData(byte[] bytes, Date date) {
    }

    public void saveData(byte[] bytes) {

    }


    public void saveDevice(byte[] bytes) {
    }


    public abstract Deviceinfor getDeviceInfor(Context context);

    public abstract void saveDeviceInfor(Context context, Deviceinfor deviceinfor);

    public abstract void printLog(String msg);

    public abstract void printLogDate(String msg);

    protected abstract void saveDeviceChange(Context context, boolean isConnected);

    /***
     * 保存设备厂商信息
     * @param context
     * @param productId
     */
    protected abstract void saveProductInfor(Context context, String productId);

    protected abstract void saveDeviceInforofDate(Context context, String date);

    /***
     * 保存电池电量
     * @param context
     * @param power
     */
    protected abstract void savePower(Context context, int power);

    public abstract void saveBluetooth(Context context, BluetoothDevice device);

    public abstract String getBindDeviceAddress(Context context);

    public abstract void saveBluetoothName(Context context, String name);

    protected abstract int getDeviceType();

    protected void updateDetails() {
    }


    public abstract void init();

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public byte[] getFWUploadCmd() {
        return cmdHelper.getFWUploadCmd();
    }

    public byte[] getConnectCheckCmd() {
        return cmdHelper.getConnectCheckCmd();
    }

    public byte[] getDeviceInfoCmd() {
        return cmdHelper.getDeviceInfoCmd();
    }

    public byte[] getProduceInfoCmd() {
        return cmdHelper.getProduceInfoCmd();
    }

    public byte[] getTestCmd() {
        return cmdHelper.getTestCmd();
    }

    public byte[] getPowerCmd() {
        return cmdHelper.getPowerCmd();
    }

    public byte[] getTimeSettingCmd() {
        return cmdHelper.getTimeSettingCmd();
    }

    public byte[] getTimeQueryCmd() {
        return cmdHelper.getTimeQueryCmd();
    }

    public byte[] getSystemResetCmd() {
        return cmdHelper.getSystemResetCmd();
    }

    public byte[] getMediaCmd() {
        return cmdHelper.getMediaCmd();
    }

    public byte[] getBTSettingCmd() {
        return cmdHelper.getBTSettingCmd();
    }

    public byte[] getBTStatuCmd() {
        return cmdHelper.getBTStatuCmd();
    }

    public byte[] getBLEDisconnectCmd() {
        return cmdHelper.getBLEDisconnectCmd();
    }

    public byte[] getWearStatuCmd() {
        return cmdHelper.getWearStatuCmd();
    }

    public byte[] getSyncDataCmd() {
        return cmdHelper.getSyncDataCmd();
    }

    public byte[] getInsertCmd() {
        return cmdHelper.getInsertCmd();
    }

    public void disConnerion() {
        // Posts the disconnect command array itself on the default EventBus instead of writing it,
        // so the array reaches whichever subscriber accepts a byte[] event.
        EventBus.getDefault().post(getBLEDisconnectCmd());
    }

    //----------------------------- YS21 指令 ---------------------------------

    public byte[] getConnectCheckSetCmd() {
        // Returns an empty array from the YS10 and YS20 helpers, which build a zero-length array,
        // and the nine-byte sequence from the YS21 helper.
        return cmdHelper.getConnectCheckSetCmd();
    }

}
