/*
 * Decodes sensor packets from the device into live monitoring figures and log files. A single
 * shared instance opens a hex text log and a csv stream when it is built. saveData logs each
 * packet as hex, rejects short ones, checks the sequence byte, and then runs twenty samples
 * through saveSnoreEvent and saveBreahEvent. Those two methods update rolling windows, adaptive
 * thresholds and the shared MonitorMainEvent, which is then posted on EventBus. savePower turns a
 * raw reading into a percentage, then stores and posts it. saveLastSyncData closes both streams,
 * so it has to be the last call of a session.
 */
package com.drasara.ys20.app.sync;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.drasara.frame.Utils.DateUtil;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.utils.SharedPreferences_YS20;
import com.drasara.ys20.entity.Deviceinfor;
import com.drasara.ys20.entity.EventBusPostPower;
import com.drasara.ys20.entity.MonitorMainEvent;
import com.drasara.ys20.entity.MonitorSnore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DataYS20Helper_1 extends DataHelper {

    private boolean isfirstdate = false;
    private Calendar calendar;


    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static DataYS20Helper_1 dataYS20Helper;

    private String DataYS20Helper = "";
    private int lastDateSecond;
    private int oldIndex;
    private BufferedOutputStream outputStream;


    private DataYS20Helper_1(Context context) {
        super(context);
        cmdHelper = new CmdYS20Helper();
        init();
    }

    public static DataYS20Helper_1 getInstance(Context context) {
        if (dataYS20Helper == null) {
            dataYS20Helper = new DataYS20Helper_1(context);
        }
        return dataYS20Helper;
    }

    @Override
    public void init() {

        try {
            // File names join the user id with DateUtil.getDatatime. Opening a FileOutputStream
            // without append truncates an existing file. Failures are only printed, which leaves
            // outputStream or out null.
            String path = FileUtils.getSyncPath(mContext, CurrentApp.user.getId() + "-" + DateUtil.getDatatime() + ".txt");
            File f = new File(path);
            if (!f.exists()) {
                f.createNewFile();
            }
            outputStream = new BufferedOutputStream(new FileOutputStream(f));

            String path2 = FileUtils.getSyncPath(mContext, CurrentApp.user.getId() + "-" + DateUtil.getDatatime() + "data5G.csv");
            File f2 = new File(path2);
            if (!f2.exists()) {
                f2.createNewFile();
            }
            out = new FileOutputStream(f2);


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveData(byte[] bytes) {

        // Each byte becomes two uppercase hex digits, e.g. {0x0A, 0xFF} gives "0AFF". The line is
        // written and flushed before length validation, so rejected packets are still logged.
        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        String str = "" + sb.toString();
        Date date = new Date();
        try {
            str = "\n" + sdf.format(date) + "收:" + str;
            outputStream.write(str.getBytes());
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // At least 130 bytes are needed, because sample 19 reads up to index 6*19+15 = 129.
        if (bytes.length < 6 * 19 + 16) {
            Log.e(TAG, "数据长度错误 length=" + bytes.length);
            return;
        }

        int type = bytes[2];
        int index = bytes[3] & 0xff;
        // Byte 3 is read unsigned and should rise by one, with the wrap from 255 to 0 giving -255.
        // A zero oldIndex skips the check, both for the first packet and right after a wrap to 0.
        // A mismatch is only logged and processing continues.
        if (index - oldIndex != 1 && index - oldIndex != -255 && oldIndex != 0) {
            Log.e(TAG, "数据索引有错误 index=" + index + "  oldIndex=" + oldIndex);
        }
        oldIndex = index;
        for (int i = 0; i < 20; i++) {
            saveSnoreEvent(DateUtil.getHHmmss(date), i, bytes);
            saveBreahEvent(i, bytes);
        }

        // Posts the single monitor object that the event helpers keep changing, not a new event
        // per packet.
        EventBus.getDefault().post(monitor);
    }

    /**
     * Time at which the current snore run began; it is used when a finished run is recorded.
     */
    long snoreTime;

    private void saveSnoreEvent(String time, int i, byte[] bytes) {
        synchronized (this) {
            // Bytes 6i+4 to 6i+9 hold three little-endian 16-bit values made signed by the checks
            // below, e.g. 0xFE then 0xFF gives 65534, which becomes -2.
            int cx = ((bytes[6 * i + 5] << 8) & 0xff00) + ((bytes[6 * i + 4] << 0) & 0xff);
            int cy = ((bytes[6 * i + 7] << 8) & 0xff00) + ((bytes[6 * i + 6] << 0) & 0xff);
            int cz = ((bytes[6 * i + 9] << 8) & 0xff00) + ((bytes[6 * i + 8] << 0) & 0xff);
            if (cx > 32767) cx = cx - 65536;
            if (cy > 32767) cy = cy - 65536;
            if (cz > 32767) cz = cz - 65536;
            sumUtilcx.add(cx);
            sumUtilcy.add(cy);
            sumUtilcz.add(cz);

            // The body runs for i = 0, 5, 10 and 15, so four steps per packet. The posture branch
            // only runs at i = 0.
            if (i % 5 == 0) {
                try {
                    line = "";
                    out.flush();

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // cs is the absolute change of the cz window average since the previous step,
                // because tempz is reset at the end of each step.
                float cs = Math.abs(sumUtilcz.getVgaValue() - tempz);
                monitor.addSnorefloat((int) cs);

                int posture = 0;
                if (i % 20 == 0) {
                    //根据三轴加速度判断睡姿
                    float g = 16384;
                    int sum = Math.abs(cx) + Math.abs(cy) + Math.abs(cz);
                    // The threshold values are multiples of 16384. For cx=0, cy=0, cz=16384: the
                    // sum 16384 is not above 26214.4, cz is not below -4096, cy is not below
                    // -12288, and cx lies within ±4096, so posture is 4.
                    if (sum > 1.6 * g) {
                        posture = 1;
                    } else if (cz < -0.25 * g) {
                        posture = 2;
                    } else if (cy < -0.75f * g) {
                        posture = 3;
                    } else if (cx > -0.25f * g && cx < 0.25f * g) {
                        posture = 4;
                    } else if (cx <= -0.25 * g) {
                        posture = 5;
                    } else if (cx >= 0.25 * g) {
                        posture = 6;
                    } else {
                        posture = 7;
                    }
                    monitor.setPosture(posture);
                }

                // The median filter is taken before and after cs is added, so comparing the two
                // shows whether this step crossed the snore threshold.
                float avg_cs10 = RespiratoryEventsUtil.medianAverageFilter(sumUtilcs10diff.getArrfloat(), 3);
                sumUtilcs10diff.add(cs);
                sumUtilcs20diffMax.add(cs);

                float now_avg_cs10 = RespiratoryEventsUtil.medianAverageFilter(sumUtilcs10diff.getArrfloat(), 3);

                // The threshold moves 1% toward the current level only while no run is active,
                // e.g. 100 and 200 give 101. The snore threshold is then 2*threshold+30, so 230
                // for a threshold of 100.
                if (snoreLast == 0) {//非鼾声状态时更新阈值
                    threshold = threshold * 0.99f + now_avg_cs10 * 0.01f;
                }
                float snoreThreshold = threshold * 2 + 30;
                //变化过大时清除当前鼾声
                if (sumUtilcs20diffMax.getMaxValue() > 2500) {

                    if (snoreLast > 0) {
                        for (int x = 0; x < snoreLast; x++) {
                            listStatusSnore.set(listStatusSnore.size() - 1 - x, 0);
                        }
                    }
                    snoreLast = 0;
                } else if (snoreThreshold < 180 && avg_cs10 < snoreThreshold && now_avg_cs10 > snoreThreshold) {
                    snoreLast = 1;
                    snoreTime = System.currentTimeMillis();
                } else if (now_avg_cs10 < snoreThreshold && snoreLast > 0) {
                    // Only runs of 4 to 25 steps count as one snore; stage is the length times
                    // 0.1, truncated, e.g. 12 steps gives stage 1.
                    if (snoreLast >= 4 && snoreLast <= 25) {
                        monitor.addSnore_count(1);
                        MonitorSnore m = new MonitorSnore();
                        m.setAdd_date(DateUtil.getCurrentDateymdhms());
                        m.setBodyposition(posture);
                        m.setDb(0);
                        m.setStage((int) (snoreLast * 0.1f));
                        m.setSnoredate(DateUtil.toDateYYYYMMDDhhmmss(snoreTime));
                        m.setUserid(CurrentApp.user.getId());
                    } else {
                        //过短或过长的不算鼾声
                        for (int x = 0; x < snoreLast; x++) {
                            listStatusSnore.set(listStatusSnore.size() - 1 - x, 0);
                        }
                    }
                    snoreLast = 0;
                } else if (snoreLast > 0) {
                    snoreLast++;
                }
                tempz = sumUtilcz.getVgaValue();
                // One entry is added per step, either the current run length or 0.
                listStatusSnore.add(snoreLast);
            }

        }
    }

    OutputStream out;
    List<String> csvList = new ArrayList<>();

    private void saveBreahEvent(int i, byte[] bytes) {
        // Bytes 6i+10 to 6i+15 hold three big-endian unsigned 16-bit values, e.g. 0x01 then 0x02
        // gives 258. All 20 samples enter the windows.
        int c1 = ((bytes[6 * i + 10] << 8) & 0xff00) + ((bytes[6 * i + 11] << 0) & 0xff);
        int c2 = ((bytes[6 * i + 12] << 8) & 0xff00) + ((bytes[6 * i + 13] << 0) & 0xff);
        int c3 = ((bytes[6 * i + 14] << 8) & 0xff00) + ((bytes[6 * i + 15] << 0) & 0xff);
        sumUtilc1.add(c1);
        sumUtilc2.add(c2);
        sumUtilc3.add(c3);

        // With i below 20, this analysis runs once per packet, at i = 0.
        if (i % 20 == 0) {
            int status = 0;//状态

            float avgc1 = RespiratoryEventsUtil.medianAverageFilter(sumUtilc1.getArrfloat(), 5);
            float avgc2 = RespiratoryEventsUtil.medianAverageFilter(sumUtilc2.getArrfloat(), 5);
            float avgc3 = RespiratoryEventsUtil.medianAverageFilter(sumUtilc3.getArrfloat(), 5);

            // Zero marks the baselines as unset, so the first packet gives y = 0.
            if (c120avgtemp == 0) {
                c120avgtemp = avgc1;
                c220avgtemp = avgc1;
                c320avgtemp = avgc1;
            }
            // y sums the change of the three smoothed channels since the previous packet; its
            // absolute value feeds the breathing waveform.
            float y = avgc1 - c120avgtemp + avgc2 - c220avgtemp + avgc3 - c320avgtemp;
            monitor.addBreathefloat(Math.abs(y));
            c120avgtemp = avgc1;
            c220avgtemp = avgc2;
            c320avgtemp = avgc3;

            // The variance covers the previous y values only, because the current y is added
            // further down.
            float maxbreathevalue = RespiratoryEventsUtil.variance(sumUtilcs20diff.getArrfloat());

            sumUtilcsVariance.add(maxbreathevalue);

            float avgbreathevalue = RespiratoryEventsUtil.medianAverageFilter(sumUtilcsVariance.getArrfloat(), 1);
            // eventValue is a slow average starting at 500, so the first threshold is 0.3*500+5 =
            // 155. Status is 0 while the threshold is under 16, which means eventValue below about
            // 36.7. Otherwise status is 3 or 2 when below the threshold (3 if under 20), and 1
            // when at or above it.
            eventValue = eventValue * 0.995f + avgbreathevalue * 0.005f;

            float eventValueThreshold = eventValue * 0.3f + 5;

            if (eventValueThreshold < 16) {
                status = 0;
            } else {
                if (avgbreathevalue < eventValueThreshold) {
                    if (avgbreathevalue < 20) {
                        status = 3;
                    } else {
                        status = 2;
                    }
                } else {
                    status = 1;
                }
            }

            sumUtilcs20diff.add(y);

            float avgbreathecs20 = RespiratoryEventsUtil.medianAverageFilter(sumUtilcs20diff.getFloats(), 5);
            sumUtilc1256.add(avgbreathecs20);

            // The window holds 256*2/4 = 128 values, so the spectrum is computed only once it is
            // full and the status is nonzero. getmaxIndex then reads the same array that calculate
            // was given.
            if (sumUtilc1256.getList().size() >= 128 && status != 0) {

                FFT fft = new FFT(7);
                float[] fl = sumUtilc1256.getFloats();

                fft.calculate(fl);

                // A peak index of 20 gives 1/(20*2.5/128) = 2.56, which is kept because it lies in
                // 1.5 to 6 and is stored as 2. Values outside that range store 0.
                float hz1 = 1 / (fft.getmaxIndex(fl) * (2 * 1.25f) / 128);
                hz = hz1;

                if (hz < 1.5 || hz > 6) {
                    hz = 0;
                }
                peak = fl[fft.getmaxIndex(fl) - 1];

                monitor.setBreatheHz((int) hz);
            }
        }
    }

    float hz;
    float peak = 0;

    long lastSaveID;
    int lastStatus;

    SumUtil sumUtilcx = new SumUtil(5);
    SumUtil sumUtilcy = new SumUtil(5);
    SumUtil sumUtilcz = new SumUtil(5);

    SumUtil sumUtilcs10diff = new SumUtil(10);
    SumUtil sumUtilcs20diffMax = new SumUtil(100);

    SumUtil sumUtilc1 = new SumUtil(20);
    SumUtil sumUtilc2 = new SumUtil(20);
    SumUtil sumUtilc3 = new SumUtil(20);
    List<Integer> listStatus = new ArrayList<>();
    List<Integer> listStatusSnore = new ArrayList<>();
    SumUtil sumUtilcs20diff = new SumUtil(15);

    SumUtil sumUtilc1256 = new SumUtil(256 * 2 / 4);

    SumUtil sumUtilcsVariance = new SumUtil(5);

    List<Long> breatheList = new ArrayList<>();

    float c120avgtemp = 0;
    float c220avgtemp = 0;
    float c320avgtemp = 0;
    float tempz = 0;

    int snoreLast = 0;
    float threshold = 100;

    float eventValue = 500;

    MonitorMainEvent monitor = new MonitorMainEvent();

    String line = "";

    /**
     * The result is a1.length+a2.length long. a1 is placed at index1, then count bytes of a2
     * starting at index follow it. For example, a1={1,2}, index1=0, a2={7,8,9}, index=1, count=2
     * gives {1,2,8,9,0}.
     */
    public static byte[] addArrays(byte[] a1, int index1, byte[] a2, int index, int count) {

        byte[] a3 = new byte[a1.length + a2.length];
        for (int i = 0; i < a1.length; i++) {
            a3[index1 + i] = a1[i];
        }
        for (int i = 0; i < count; i++) {
            a3[a1.length + index1 + i] = a2[index + i];
        }
        return a3;
    }

    @Override
    public void saveStartSyncData() {

    }

    @Override
    public void savePower(byte[] bytes) {
        // Byte 4 is a charging flag that is only logged. Bytes 5 and 6 form a big-endian raw
        // reading.
        if (bytes == null || bytes.length < 7) {
            Log.e(TAG, "电量数据长度错误");
            return;
        }
        final int be = bytes[4] & 0xff;
        if (be == 0) {
            Log.i(TAG, "未充电");
        } else if (be == 1) {
            Log.i(TAG, "充电中...");
        }

        final int i = ((bytes[5] << 8) & 0xff00) + (bytes[6] & 0xff);
        int b = 1;
        // Piecewise map from the raw reading: 4020 gives (70/7)+80 = 90, 3770 gives (180/6)+20 =
        // 50, 3480 gives (180/18)+4 = 14, and 3300 or below gives 1. Integer division truncates
        // each step.
        if (i > 4090) b = 100;
        else if (i > 3950) b = (i - 3950) / 7 + 80;
        else if (i > 3590) b = (i - 3590) / 6 + 20;
        else if (i > 3300) b = (i - 3300) / 18 + 4;

        PrintLog.getInstance().printLog(mContext, "\n电池 " + b);
        savePower(mContext, b);
        EventBus.getDefault().post(new EventBusPostPower(b));
    }


    private String byte2binrayString(byte bs) {
        // Produces eight binary digits, e.g. 0x05 becomes "5", then "101", and the DecimalFormat
        // pads it to "00000101". The explicit zero case returns "00000000".
        String i = String.format("%02X", bs);
        i = Integer.toBinaryString(Integer.valueOf(i, 16));
        if (i.equals("0")) {
            i = "00000000";
        }
        if (i.length() < 8) {
            i = new DecimalFormat("00000000").format(Integer.valueOf(i));
        }
        return i;
    }

    /**
     * 二进制字符串转换十进制
     */
    public int binray2int(String src) {
        // Reads digits from the right with weights 1, 2, 4 and so on, shrinking src each pass,
        // e.g. "00000101" gives 1+4 = 5.
        int sum = 0;
        for (int i = 0; src.length() > 0; i++) {
            String sign = src.substring(src.length() - 1, src.length());
            double temp_exp = Math.pow(2, i);
            int temp_result = (int) (Integer.parseInt(sign) * temp_exp);
            sum = sum + temp_result;
            src = src.substring(0, src.length() - 1);
        }
        return sum;
    }

    private boolean morethan13s(String sttime, String endtime) {
        try {
            // True only when the first time, parsed with sdf, is more than 13000 ms after the
            // second; a parse failure gives false.
            if (sdf.parse(sttime).getTime() - sdf.parse(endtime).getTime() > 13000) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void saveLastSyncData(Context context) {

        // The last-sync record is saved first. After that the log closes and each listStatus entry
        // is written beside the csvList entry at the same position, so csvList must be at least as
        // long as listStatus.
        SharedPreferences_YS20.saveLastSyncData(context);
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            if (listStatus != null) {
                for (int i = 0; i < listStatus.size(); i++) {
                    String str = csvList.get(i) + "," + listStatus.get(i) + "\n";
                    out.write(str.getBytes());
                }
                if (out != null) {
                    out.flush();
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "数据处理完毕");
    }

    @Override
    public void printLog(String str) {

    }

    @Override
    public void printLogDate(String str) {

    }

    private boolean morethan13s(long l1, long l2) {
        // Same 13000 ms rule as the string version, applied to millisecond values directly.
        if (l1 - l2 > 13000) {
            return true;
        }
        return false;
    }

    @Override
    public void writeRXCharacteristic(String cmd, byte[] bytes) {

    }

    @Override
    protected void savePower(Context context, int i) {
        SharedPreferences_YS20.saveBluetoothPower(context, i);
    }

    @Override
    protected void saveDeviceInforofDate(Context context, String deviceinforofdate) {
        SharedPreferences_YS20.saveDeviceInforofDate(context, deviceinforofdate);
    }


    @Override
    public void saveBluetooth(Context context, BluetoothDevice device) {
        SharedPreferences_YS20.saveBluetoothDevice(context, device);
    }

    @Override
    public void saveBluetoothName(Context context, String name) {
        SharedPreferences_YS20.saveBluetoothName(context, "YS20");
    }

    @Override
    protected void saveProductInfor(Context context, String productinfor) {
        SharedPreferences_YS20.saveProductInfor(context, productinfor);
    }

    @Override
    public String getBindDeviceAddress(Context context) {
        return SharedPreferences_YS20.getBindDeviceAddress(context);
    }

    @Override
    protected void saveDeviceChange(Context context, boolean isDeviceChange) {
        SharedPreferences_YS20.saveDeviceChange(context, isDeviceChange);
    }

    @Override
    protected int getDeviceType() {
        return 30;
    }

    @Override
    public Deviceinfor getDeviceInfor(Context context) {
        return SharedPreferences_YS20.getDeviceInfor(context);
    }

    @Override
    public void saveDeviceInfor(Context context, Deviceinfor deviceinfor) {
        SharedPreferences_YS20.saveDeviceInfor(context, deviceinfor);
    }
}
