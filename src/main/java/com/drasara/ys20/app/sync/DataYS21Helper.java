/*
 * Turns the device's Bluetooth packets into a stored sleep session. saveStartSyncData either opens
 * a new Monitor row with a fresh append-mode text file or resumes the last one. saveData then
 * decodes each packet's 13 samples, sending the motion axes to saveSnoreEvent and the three other
 * channels to saveBreatheEvent. saveLastSyncData closes the session by flushing the run and minute
 * in progress and writing per-minute and per-session totals. The two detectors share many counters
 * and sliding windows as fields, and saveMinu rolls a MonitorMinute record that both write into,
 * so a session must run start, data, then last in that order; detected runs reach the database
 * through respiratoryInterface, and live values reach the screen as MonitorMainEvent posts on
 * EventBus.
 */
package com.drasara.ys20.app.sync;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.drasara.fatbird.view.c.SleepC;
import com.drasara.frame.Utils.DateUtil;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.log.PrintLog;
import com.drasara.log.PrintStatusLog;
import com.drasara.ys20.R;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.utils.SharedPreferences_YS21;
import com.drasara.ys20.app.utils.SharedPreferences_device;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.db.MonitorRespiratoryEventsDB;
import com.drasara.ys20.dialog.WiterLowDuration2Dialog;
import com.drasara.ys20.entity.BreatheMinute;
import com.drasara.ys20.entity.Deviceinfor;
import com.drasara.ys20.entity.EventBusPostPower;
import com.drasara.ys20.entity.Monitor;
import com.drasara.ys20.entity.MonitorMainEvent;
import com.drasara.ys20.entity.MonitorMinute;
import com.drasara.ys20.entity.MonitorMinuteObj;
import com.drasara.ys20.entity.MonitorOBJ;
import com.drasara.ys20.entity.MonitorRespiratoryEvents;
import com.drasara.ys20.entity.MonitorSnore;
import com.drasara.ys20.entity.SnoreMinute;
import com.drasara.ys20.utils.AppUtil;
import com.drasara.ys20.utils.ByteDataConvertUtil;
import com.drasara.ys20.utils.MAUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class DataYS21Helper extends DataHelper {
    private static DataYS21Helper dataYS21Helper;
    /**
     * Bytes per sample inside a packet.
     */
    private final int dataLength = 13;
    /**
     * Samples per packet; saveData loops over this many.
     */
    private final int dataline = 13;

    /**
     * Seeds upsnoreDate with the epoch, so the first snore episode that passes its ratio tests
     * ends more than 10 s after it and only arms the gap rule in saveSnoreEvent. device_type 40
     * matches getDeviceType, and init sets the detector starting values.
     */
    private DataYS21Helper(Context mContext) {
        super(mContext);
        try {
            upsnoreDate = sdf.parse("1970-01-01 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cmdHelper = new CmdYS21Helper();
        device_type = 40;
        init();
    }

    /**
     * Lazily creates one shared instance on the first call and keeps the Context given then; later
     * calls ignore their argument.
     */
    public static DataYS21Helper getInstance(Context mContext) {
        if (dataYS21Helper == null) {
            dataYS21Helper = new DataYS21Helper(mContext);
        }
        return dataYS21Helper;
    }

    /**
     * Builds a separate instance on every call, with its own detector state, session fields and
     * file stream, independent of the one from getInstance.
     */
    public static DataYS21Helper getInstance2(Context mContext) {
        DataYS21Helper dataYS21Helper = new DataYS21Helper(mContext);
        return dataYS21Helper;
    }

    /**
     * Starts a session stamped with the current time.
     */
    @Override
    public void saveStartSyncData() {
        saveStartSyncData(new Date());
    }

    /**
     * Decides whether this sync starts a new session or continues the last one for the bound
     * device type. With no earlier Monitor row it creates one and returns. Otherwise a row whose
     * end date is still empty is first closed through saveMinute and saveDay. A new session then
     * starts after the stored first-connection flag, when either date is missing, or when both
     * DateUtil.getDurationToNow values for the end and start dates are 10 or more. lastSaveID is
     * reset so a later resultUpdate cannot edit an event row of the previous session.
     */
    public void saveStartSyncData(Date data) {
        lastSaveID = -1;
        String currentDate = DateUtil.getCurrentDateymdhms(data);
        Monitor monitor1 = AppDatabase.getInstance(mContext).getMonitorDao().getLastData(SharedPreferences_device.getBindDeviceType(mContext));
        this.monitor = monitor1;
        boolean isNewData = false;
        // First use: the row is inserted with fileStatu -1 and its database id copied back onto
        // monitor, because saveMinu tags every minute row with that id.
        if (monitor1 == null) {
            Log.i(TAG, "第一次使用");
            startDate = data;
            String file = initFile(true);
            monitorMainEvent = new MonitorMainEvent();
            monitorMainEvent.setStart_Calendar(Calendar.getInstance());
            monitor = new Monitor();
            monitor.setStartDate(currentDate);
            monitor.setFileStatu(-1);
            monitor.setDataFilepath(file);
            monitor.setUserid(getUserId());
            monitor.setProid(getProId());
            monitor.setDeviceType(device_type);
            long id = AppDatabase.getInstance(mContext).getMonitorDao().insertorReplace(monitor);
            EventBus.getDefault().post("YS20monitor.dataclear");
            monitor.setId(id);
            return;
        } else {
            // A row with an empty end date never reached saveDay. saveMinute returns -1 when the
            // session has fewer than two minute rows, and the row is then left as it is; after
            // saveDay the row is reloaded so the date checks below see the newly written end date.
            if (TextUtils.isEmpty(monitor1.getEndDate())) {
                //修复上一个没有结束的
                int score = saveMinute(monitor.getId());
                if (score != -1) {
                    saveDay(score);
                    this.monitor = AppDatabase.getInstance(mContext).getMonitorDao().getLastData(SharedPreferences_device.getBindDeviceType(mContext));
                }

            }
            // The stored first-connection flag forces a fresh session and is cleared here, so it
            // applies to one sync only.
            if (SharedPreferences_YS21.isBoundFirstCon(mContext)) {
                Log.i(TAG, "解绑后第一次使用");
                SharedPreferences_YS21.saveBoundFirstCon(mContext, false);
                isNewData = true;

            } else {
                if (!TextUtils.isEmpty(monitor.getEndDate()) && !TextUtils.isEmpty(monitor.getStartDate())) {
                    int duration = DateUtil.getDurationToNow(monitor.getEndDate());
                    int duration2 = DateUtil.getDurationToNow(monitor.getStartDate());
                    // Both dates must be old enough; a session that ended or started more recently
                    // is continued instead.
                    if (duration >= 10 && duration2 >= 10) {
                        Log.i(TAG, "间隔大于十分钟");
                        isNewData = true;
                    } else {
                        Log.i(TAG, "间隔小于十分钟");
                        isNewData = false;
                    }
                } else {
                    Log.i(TAG, "获取不到正确时间");
                    isNewData = true;
                }
            }
        }
        Log.i(TAG, "isNewData=" + isNewData);
        // New session: the same setup as first use, plus an upload request posted before the clear
        // event.
        if (isNewData) {
            startDate = data;
            String file = initFile(true);
            monitorMainEvent = new MonitorMainEvent();
            monitorMainEvent.setStart_Calendar(Calendar.getInstance());
            monitor = new Monitor();
            monitor.setStartDate(currentDate);
            monitor.setFileStatu(-1);
            monitor.setDataFilepath(file);
            monitor.setUserid(getUserId());
            monitor.setProid(getProId());
            monitor.setDeviceType(device_type);
            long id = AppDatabase.getInstance(mContext).getMonitorDao().insertorReplace(monitor);
            monitor.setId(id);
            EventBus.getDefault().post("YS20upload.devicesnoredata");
            EventBus.getDefault().post("YS20monitor.dataclear");
        } else {
            // Resume: the live counters are reloaded from the stored row so the screen continues
            // from its totals, and startDate goes back to the session start so the one-hour check
            // in saveLastSyncData measures the whole session. The existing file is reopened for
            // append, and the row is marked fileStatu -2 with its end date cleared until saveDay
            // writes it again.
            if (monitorMainEvent == null) {
                monitorMainEvent = new MonitorMainEvent();
            }
            monitorMainEvent.setApnea_count(monitor.getApneaCount());
            monitorMainEvent.setHypopnea_count(monitor.getHypopneaCount());
            monitorMainEvent.setBreathe(monitor.getBreathhz());
            monitorMainEvent.setSnore_count(monitor.getSnoreCount());
            Calendar nowCalendar = DateUtil.toCalend(monitor.getStartDate());
            monitorMainEvent.setStart_Calendar(nowCalendar);
            startDate = nowCalendar.getTime();
            initFile(false);
            monitor.setFileStatu(-2);
            monitor.setEndDate("");
            monitor.setDeviceType(device_type);
            AppDatabase.getInstance(mContext).getMonitorDao().insertorReplace(monitor);
        }

    }

    /**
     * Returns the file name without .txt, which is what Monitor stores and what fixDataPath later
     * splits on "-". A new name joins device id, user id and time with "-", or only user id and
     * time when no device information is stored. Otherwise the current monitor's name is reused,
     * so monitor must already be set.
     */
    private String initFile(boolean isNewFile) {
        String file_name = "";
        try {
            if (isNewFile) {
                if (getDeviceInfor(mContext) != null) {
                    file_name = getDeviceInfor(mContext).getDevice_id() + "-" + getUserId() + "-" + DateUtil.getDatatime();
                } else {
                    Log.e(TAG, "deviceID=null");
                    file_name = getUserId() + "-" + DateUtil.getDatatime();
                }
            } else {
                file_name = this.monitor.getDataFilepath();
            }
            String pathfile = FileUtils.getSyncPath(mContext, file_name + ".txt");
            File f = new File(pathfile);
            // Missing folders and the file itself are created first so the append stream can open.
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }

            if (!f.exists()) {
                f.createNewFile();
            }
            // A stream left from an earlier session is closed before the new one replaces it.
            if (this.outputStream != null)
                this.outputStream.close();
            // The file is opened in append mode. On an I/O error, outputStream keeps its previous,
            // closed stream and the name is still returned.
            this.outputStream = new BufferedOutputStream(new FileOutputStream(f, true));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file_name;
    }


    /**
     * Timestamps the packet with the current time.
     */
    @Override
    public void saveData(byte[] data) {
        saveData(data, new Date());
    }

    /**
     * Resets the detector state to its starting values: adaptive weights at 0.8, snore threshold
     * at 100, counters at 0 and the sliding windows emptied. snoreLast, zmax, zmin, tempz, tmpgs,
     * cc, the status lists, monitorMinute and monitorMainEvent are not touched here. The
     * constructor calls it.
     */
    @Override
    public void init() {
        statusCount = 0;
        currentdiff = 0;
        eventValue = 0;
        startJudgeValue = 0;
        threshold = 100;
        small = 0;
        peak = 0;
        // oldminute -1 makes the next saveMinu open a fresh minute record.
        oldminute = -1;
        indexcount = 0;
        receiveCount = 0;
        lastSaveID = -1;
        lastStatus = 0;
        tempc1 = 0;
        upstatusCount = 0;
        tempStatus = 0;
        c1avg = 0;
        c2avg = 0;
        pavg = 0;
        c1std = 0.8f;
        c2std = 0.8f;
        pstd = 0.8f;
        temppstd = 0.8f;
        cpdeiff = 0;
        c1diff = 0;
        c2diff = 0;
        pdiff = 0;
        minVar = 0;
        sumUtilc1diff.clear();
        sumUtilc2diff.clear();
        sumUtilpdiff.clear();
        sumUtilz56.clear();
        sumUtilfilter5.clear();
        sumUtilcs10.clear();
        sumUtilc1.clear();
        sumUtilc2.clear();
        sumUtil3p.clear();
        sumUtilcs20diff.clear();
        sumUtilcsVariance.clear();
        sumUtilcstpdiff.clear();
        maUtil.clear();
    }

    /**
     * Each packet holds 13 samples of 13 bytes from byte 4 on: little-endian two-byte x, y and z
     * at sample offsets 0 to 5, a big-endian three-byte c0 at 6 to 8, then big-endian two-byte c1
     * and c2 at 9 to 12, so the last sample reaches byte 172 and the packet needs at least 173
     * bytes. The minute rollover is checked once per packet against revDate before any sample is
     * used. indexcount counts samples, not packets, and sets the 5-, 20- and 1500-sample cadences
     * of both detectors.
     */
    @Override
    public void saveData(byte[] data, Date revDate) {
        StringBuilder sb = new StringBuilder(data.length);
        for (byte byteChar : data)
            sb.append(String.format("%02X", byteChar));
        saveMinu(0, revDate);
        receiveCount++;
        for (int i = 0; i < dataline; i++) {
            indexcount++;
            // The masks drop the sign extension of each byte; for example bytes 0x01, 0x02, 0x03
            // give c0 = 0x010203 = 66051.
            int c0 = ((data[i * dataLength + 10] << 16) & 0x00FF0000) + ((data[i * dataLength + 11] << 8) & 0xFF00) + ((data[i * dataLength + 12] << 0) & 0x00FF);
            int c1 = ((data[i * dataLength + 13] << 8) & 0xFF00) + ((data[i * dataLength + 14] << 0) & 0x00FF);
            int c2 = ((data[i * dataLength + 15] << 8) & 0xFF00) + ((data[i * dataLength + 16] << 0) & 0x00FF);
            // The motion part is handled before the c1 jump test, so saveSnoreEvent still sees the
            // sample on which the loop stops.
            saveSnoreEvent(revDate, i, data);
            // A c1 change of more than 200 from the previous sample ends this packet's loop, and
            // tempc1 takes the new value so the next packet compares against it. For example
            // tempc1 1000 and c1 1250 stop the loop, and the remaining samples of the packet are
            // neither counted nor used.
            if (Math.abs(c1 - tempc1) > 200) {
                System.out.println("异常数据");
                tempc1 = c1;
                break;
            }
            tempc1 = c1;
            // A zero in any of the three channels keeps the sample out of the breathing windows.
            if (c0 != 0 && c1 != 0 && c2 != 0) {
                saveBreatheEvent(revDate, c0, c1, c2);
            }
        }
    }

    /**
     * Set during asset replay so saveSnoreEvent does not post its per-block live event.
     */
    boolean isTest = false;
    private List<Integer> snorefloat = new ArrayList<>();

    /**
     * Field separator for the debug line printed by saveSnoreEvent.
     */
    static String SPLIT = ",";

    /**
     * 获取呼吸事件数据
     */
    public void saveBreatheEventTest(String fileName) {
        // Replays a recorded text asset through saveData. The read() in the loop condition
        // consumes one character before each readLine, so outStr starts at a line's second
        // character. Lines of at least 360 characters give a timestamp parsed by sdf from "2" plus
        // outStr's first 18 characters, and a packet converted from the text from index 19 on. A
        // parse failure ends the whole replay, and the finally block clears isTest in every case.
        isTest = true;
        InputStream local = null;
        BufferedReader reader = null;
        try {
            local = mContext.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(local, "utf-8"));
            while (reader.read() != -1) {
                String outStr = reader.readLine();
                if (!TextUtils.isEmpty(outStr) && outStr.length() >= 360) {
                        saveData(ByteDataConvertUtil.bytesToHexString2(outStr.substring(19)), sdf.parse("2" + outStr.substring(0, 18)));
                }
            }
            local.close();
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            isTest = false;
            FileUtils.close(reader);
            FileUtils.close(local);
        }
    }

    /**
     * Scans the same asset format and returns the timestamp of the first line of at least 360
     * characters, or the current time when no line qualifies or reading fails. isTest is set and
     * cleared the same way.
     */
    public Date getSartDate(String fileName) {
        isTest = true;
        InputStream local = null;
        BufferedReader reader = null;
        try {
            local = mContext.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(local, "utf-8"));
            while (reader.read() != -1) {
                String outStr = reader.readLine();
                if (!TextUtils.isEmpty(outStr) && outStr.length() >= 360) {
                    ByteDataConvertUtil.bytesToHexString2(outStr.substring(19));
                    return sdf.parse("2" + outStr.substring(0, 18));
                }
            }
            local.close();
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            isTest = false;
            FileUtils.close(reader);
            FileUtils.close(local);
        }
        return new Date();
    }

    /**
     * Record for the minute in progress; both detectors add samples into it, and saveMinu stores
     * it and replaces it when the minute changes.
     */
    MonitorMinute monitorMinute;

    /**
     * Status -1 is the closing call from saveLastSyncData: it returns when there is no session or
     * open record, and otherwise, unless oldminute is still -1, stores the record even within the
     * same minute. Any other status acts only on the first packet, when it opens a record stamped
     * with revDate, or when the minute-of-hour of revDate differs from oldminute. monitor must be
     * set, because each new record takes its id.
     */
    private void saveMinu(int status, Date revDate) {
        Calendar calendar = Calendar.getInstance();
        if (revDate != null) calendar.setTime(revDate);
        int minute = calendar.get(Calendar.MINUTE);
        if (status == -1 && monitor == null) {
            return;
        }
        if (status == -1 && monitorMinute == null) {
            return;
        }
        if (oldminute == -1 || monitorMinute == null) {
            oldminute = minute;
            monitorMinute = new MonitorMinute();
            monitorMinute.setMonitorDate(DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime()));
            monitorMinute.setMonitorInfoId(monitor.getId());
            monitorMinute.setUserid(getUserId());
            monitorMinute.setProid(getProId());
            monitorMinute.setDeviceType(device_type);
        } else {
            if (minute == oldminute && status != -1) {
                return;
            } else {
                oldminute = minute;
                int tmpc2 = 0;
                // The motion samples of the minute are averaged with integer division onto the
                // record being saved, so {1, 2} gives 1. With no samples, gsensor is not set.
                for (Integer a : gsList) {
                    tmpc2 += a;
                }
                if (gsList.size() != 0) {
                    monitorMinute.setGsensor(tmpc2 / gsList.size());
                    gsList.clear();
                }
                // Only records with a positive session id and user id are stored, which drops the
                // blank record saveLastSyncData leaves behind.
                if (monitorMinute != null && monitorMinute.getMonitorInfoId() > 0 && monitorMinute.getUserid() > 0) {
                    monitorMinute.setAddDate(DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime()));
                    monitorMinute.setBodyposition(getSleepPosition());
                    AppDatabase.getInstance(mContext).getMonitorMinuteDao().insert(monitorMinute);
                }
                monitorMinute = new MonitorMinute();
                monitorMinute.setMonitorDate(DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime()));
                monitorMinute.setMonitorInfoId(monitor.getId());
                monitorMinute.setProid(getProId());
                monitorMinute.setDeviceType(device_type);

                monitorMinute.setUserid(getUserId());
            }
        }
    }

    /**
     * 打鼾持续计数，0 表示当前未在打鼾
     */
    int snoreLast = 0;
    /**
     * Adaptive snore threshold; it starts at 100 and follows currentdiff in saveSnoreEvent.
     */
    float threshold = 100;
    /**
     * IIR滤波器系数
     */
    double[] filtera = {1.0, -6.677006776429925e-16, -1.5905664957848962, 7.257161153325952e-16,
            2.083813300268216, -8.235011613738008e-16, -1.5326255632944958, 4.360089671460703e-16,
            0.869440915484918, -1.9604465588837376e-16, -0.3191759432527555, 4.843987564874195e-17,
            0.08209013157150022, -8.172875660011412e-18, -0.012246670186147177, 5.579307383723019e-19,
            0.0008613683811973602};
    /**
     * IIR滤波器系数
     */
    double[] filterb = {0.029261017141500485, 0.0, -0.23408813713200388, 0.0, 0.8193084799620136, 0.0,
            -1.6386169599240272, 0.0, 2.048271199905034, 0.0, -1.6386169599240272, 0.0, 0.8193084799620136, 0.0,
            -0.23408813713200388, 0.0, 0.029261017141500485};
    /**
     * Latest smoothed level of the filter magnitudes. small keeps its value at the start of a
     * snore episode and peak the highest value during it.
     */
    float currentdiff = 0;
    float small = 0;
    float peak = 0;


    /**
     * Slow baseline of the breathing variance; each step moves it 0.18% of the way to the new
     * value, and result is derived from it.
     */
    float eventValue = 0;

    /**
     * Live totals and readings posted to EventBus. The same object is mutated in place and posted
     * again each time, and a resumed session reloads its counts from the stored Monitor.
     */
    MonitorMainEvent monitorMainEvent = new MonitorMainEvent();

    /**
     * 指标窗口数组
     */

    SumUtil sumUtilc1diff = new SumUtil(100);
    /**
     * These three windows feed the standard deviations that update c1std, c2std and pstd every
     * 1500 samples.
     */
    SumUtil sumUtilc2diff = new SumUtil(100);
    SumUtil sumUtilpdiff = new SumUtil(100);
    /**
     * 周期变化幅度
     */
    float minVar = 0;
    /**
     * Slow averages and adaptive weights for the three breathing channels. Each average is 0.9 of
     * itself plus 0.1 of the five-value window mean, and each diff is the window mean minus the
     * average before that update.
     */
    float c1avg = 0;
    float c2avg = 0;
    float pavg = 0;
    float c1std = 0.8f;
    float c2std = 0.8f;
    float pstd = 0.8f;
    float temppstd = 0.8f;
    float cpdeiff = 0;
    float c1diff = 0;
    float c2diff = 0;
    float pdiff = 0;
    /**
     * Sample counter incremented once per decoded sample in saveData; its multiples of 5, 20 and
     * 1500 drive the breathing step, the snore block and the weight update.
     */
    long indexcount = 0;
    long receiveCount = 0;
    int oldminute = -1;
    /**
     * Changes in total motion, one per 20-sample block, averaged into the minute record by
     * saveMinu.
     */
    List<Integer> gsList = new ArrayList<>();
    /**
     * Last decoded signed axes; getSleepPosition reads them, so posture follows the most recent
     * sample.
     */
    int x, y, z;
    /**
     * Range of the z window seen during a snore episode, with 0 in zmax meaning not yet set; a
     * range above 8000 cancels the episode.
     */
    int zmax = 0;
    int zmin = 0;
    float tempx = 0;
    float tempy = 0;
    float tempz = 0;
    float c120avgtemp = 0;
    float c220avgtemp = 0;
    float c320avgtemp = 0;
    /**
     * Value of result when the current status run began; hypopnea and apnea runs are saved only
     * when it is above 3.
     */
    float startJudgeValue = 0;
    /**
     * Lets the debug dump in saveSnoreEvent run once per instance; nothing resets it.
     */
    int cc = 0;
    /**
     * Session start; saveLastSyncData compares it with the current time to choose the
     * short-session screen or the completion messages.
     */
    private Date startDate;
    /**
     * Decodes the axes of sample i and keeps successive z differences in a 56-value window. On
     * every 20th sample it records a motion change, updates posture, runs IIRFilter over the whole
     * window and uses the last 20 outputs: each goes into the live trace, the minute record and a
     * five-value magnitude window, and every fifth output advances the snore detector. The block
     * returns early when the filter gives fewer than 20 values. All outputs of a block share the
     * packet time snoreDate, so snore times have packet resolution.
     */
    private synchronized void saveSnoreEvent(final Date snoreDate, int i, final byte d[]) {
        x = ((d[i * dataLength + 5] << 8) & 0xFF00) + ((d[i * dataLength + 4] << 0) & 0x00FF);
        y = ((d[i * dataLength + 7] << 8) & 0xFF00) + ((d[i * dataLength + 6] << 0) & 0x00FF);
        z = ((d[i * dataLength + 9] << 8) & 0xFF00) + ((d[i * dataLength + 8] << 0) & 0x00FF);
        // Two-byte values above 32767 are read as negative, so a raw 65534 becomes -2.
        if (x > 32767) {
            x = x - 65536;
        }
        if (y > 32767) {
            y = y - 65536;
        }
        if (z > 32767) {
            z = z - 65536;
        }
        // tempz starts at 0, so the first difference after creation is the raw z value.
        sumUtilz56.add(z - tempz);
        tempz = z;
        if (indexcount % 20 == 0) {
            // newgs is the sum of absolute axes, and gsList gets its change since the previous
            // block: 20000 after 18000 adds 2000.
            int newgs = Math.abs(x) + Math.abs(y) + Math.abs(z);
            gsList.add(Math.abs(newgs - tmpgs));
            tmpgs = newgs;

            int bodyPosition = getSleepPosition();
            monitorMainEvent.setPosture(bodyPosition);
            double[] doubledate = IIRFilter(sumUtilz56.getArrfloat(), filtera, filterb);
            if (doubledate.length < 20) {
                Log.e(TAG, " 出现 valueB.lenght< 20 " + doubledate.length);
                return;
            }
            snorefloat.clear();
            Date time = snoreDate;

            for (int k = 0; k < 20; k++) {
                // Outputs are taken from the end of the filtered window; IIRFilter starts from a
                // zero state on every call, and the later outputs are furthest from that start.
                double temp = doubledate[doubledate.length - 20 + k];
                snorefloat.add((int) temp);
                monitorMinute.addGsensorSB((int) temp);
                sumUtilfilter5.add((float) Math.abs(temp));
                // While an episode is open, zmax and zmin widen toward the window's extremes; the
                // else-if chain lets only one of them change per output.
                if (snoreLast > 0) {
                    if (zmax == 0) {
                        zmax = (int) sumUtilz56.getMaxValue();
                        zmin = (int) sumUtilz56.getMinValue();
                    } else if (sumUtilz56.getMaxValue() > zmax) {
                        zmax = (int) sumUtilz56.getMaxValue();
                    } else if (sumUtilz56.getMinValue() < zmin) {
                        zmin = (int) sumUtilz56.getMinValue();
                    }
                }

                // k values 4, 9, 14 and 19 give four detector steps per block. medianr is the
                // smoothed level before the new five-value mean enters sumUtilcs10 and currentdiff
                // the level after, so the pair shows whether the level crossed upthreshold on this
                // step.
                if (k % 5 == 4) {
                     float medianr=RespiratoryEventsUtil.medianAverageFilter(sumUtilcs10.getArrfloat(),3);
                     sumUtilcs10.add(sumUtilfilter5.getVgaValue());
                     float a= RespiratoryEventsUtil.medianAverageFilter(sumUtilcs10.getArrfloat(),3);
                    currentdiff = a;
                    // upthreshold is 1.6 times the threshold plus 8. Below it the threshold moves
                    // 1.7% toward currentdiff, above it only 0.2%: with threshold 100 and
                    // currentdiff 50, upthreshold is 168 and threshold becomes 98.3 + 0.85 =
                    // 99.15. An episode can start only with upthreshold under 90, that is a
                    // threshold under 51.25, so the starting 100 must first adapt down.
                    float upthreshold = 1.6f * threshold + 8;
                    if (currentdiff < upthreshold) {
                        threshold = threshold * 0.983f + currentdiff * 0.017f;
                    } else {
                        threshold = threshold * 0.998f + currentdiff * 0.002f;
                    }
                    float gsensor = zmax - zmin;
                    if (cc == 0) {
                        cc = 1;
                        System.out.println(indexcount + SPLIT + DateUtil.getHHmmss(time) + SPLIT + temp);

                        for (int j2 = 0; j2 < doubledate.length; j2++) {
                            System.out.println(doubledate[j2] + "");
                        }
                    }
                    // A z range above 8000 drops the episode without a record and ends this step.
                    if (gsensor > 8000) {
                        zmax = 0;
                        zmin = 0;
                        snoreLast = 0;
                        continue;
                    }
                    // An episode starts on an upward crossing, previous level below upthreshold
                    // and current one above it; small and peak both start at the crossing level,
                    // and snoreTime marks the start.
                    if (snoreLast == 0 && upthreshold < 90 && medianr < upthreshold && currentdiff > upthreshold) {
                        snoreLast = 1;
                        zmax = 0;
                        zmin = 0;
                        small = currentdiff;
                        peak = currentdiff;
                        if (time == null) {
                            snoreTime = new Date();
                        } else {
                            snoreTime = time;
                        }

                    } else if (currentdiff < upthreshold && snoreLast > 0) {
                        // The level has fallen back below upthreshold. Only episodes of 6 to 25
                        // steps are judged: postures 1, 2, 3 and 7 need peak at least 4 times
                        // small, other postures at least 1.3 times. Every ended episode resets its
                        // counters whether it is counted or not.
                        final int position = getSleepPosition();


                        if (snoreLast >= 6 && snoreLast <= 25) {
                            if ((position == 1 || 2 == position || 3 == position || 7 == position) && peak / small < 4) {
                            } else if (peak / small < 1.3) {

                            } else {
                                if (time == null) {
                                    time = new Date();
                                }
                                // A passing episode is counted only when the previous passing one
                                // ended between 1.5 and 10 s earlier, both ends included; a larger
                                // or smaller gap only moves upsnoreDate. Episodes ending at 0 s, 4
                                // s and 20 s count only the one at 4 s.
                                if (time.getTime() - upsnoreDate.getTime() > 10000) {
                                    upsnoreDate = time;
                                } else if (time.getTime() - upsnoreDate.getTime() < 1500) {
                                    upsnoreDate = time;
                                } else {
                                    upsnoreDate = time;
                                    // The shared event is posted with the snore flag set, then the
                                    // flag is cleared. The stored duration is the number of
                                    // detector steps, not seconds, and db is stored as 0.
                                    monitorMainEvent.addSnore_count(1);
                                    monitorMainEvent.setSnore(true);
                                    EventBus.getDefault().post(monitorMainEvent);
                                    monitorMainEvent.setSnore(false);
                                    MonitorSnore snore = new MonitorSnore();
                                    snore.setBodyposition(position);
                                    snore.setDb(0);
                                    snore.setDuration(snoreLast);
                                    snore.setProid(getProId());
                                    snore.setSnoredate(DateUtil.toDateYYYYMMDDhhmmss(snoreTime));
                                    snore.setAdd_date(DateUtil.toDateYYYYMMDDhhmmss(time));
                                    snore.setUserid(getUserId());
                                    snore.setDeviceType(device_type);
                                    AppDatabase.getInstance(mContext).getMonitorSnoreDao().insert(snore);
                                }
                            }
                        }
                        peak = 0;
                        small = 0;
                        snoreLast = 0;
                        zmax = 0;
                        zmin = 0;
                    } else if (snoreLast > 0) {
                        // While the level stays above upthreshold, the episode grows by one step
                        // and peak keeps the highest level.
                        if (peak < currentdiff) {
                            peak = currentdiff;
                        }
                        snoreLast++;
                    }


                }

            }
            // The block's 20 values replace the live trace, and the event is posted once per block
            // except during replay.
            monitorMainEvent.setSnorefloat(snorefloat);
            if (!isTest) {
                EventBus.getDefault().post(monitorMainEvent);
            }
        }
    }

    /**
     * Every classified status is appended; the size check in saveBreatheEvent only needs to know
     * whether one came before.
     */
    List<Integer> listStatus = new ArrayList<>();
    List<Integer> listStatus2 = new ArrayList<>();
    /**
     * Length of the current status run in breathing steps, which the logs and result() treat as
     * 0.1 s each.
     */
    int statusCount = 0;
    /**
     * Length of the last closed run, used to fold a short interruption back into it.
     */
    int upstatusCount = 0;
    /**
     * Status of the run in progress, compared with each new status.
     */
    int tempStatus = 0;
    /**
     * c1 of the previous sample, for the jump test in saveData.
     */
    int tempc1 = 0;
    /**
     * Total motion of the previous 20-sample block.
     */
    int tmpgs = 0;
    int HZCount = 0;
    SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

    /**
     * End time of the last snore episode that passed the ratio tests, for the 1.5 to 10 s gap
     * rule.
     */
    Date upsnoreDate;
    Date snoreTime;//打鼾开始时间

    /**
     * Adds the sample to five-value windows of c1, c2 and c0; the rest runs only when indexcount
     * is a multiple of 5 above 5, so a step falls out when that sample has a zero channel. It
     * combines the channel deviations into cpdeiff, estimates a breathing rate from its recent
     * variance, classifies the variance against a slow baseline into status 0 to 3 and tracks runs
     * of equal status. Closed runs go to respiratoryInterface.result, and short interruptions are
     * merged into the previous run through resultUpdate.
     */
    private void saveBreatheEvent(Date dataDate, int c0, int c1, int c2) {
        sumUtilc1.add(c1);
        sumUtilc2.add(c2);
        sumUtil3p.add(c0);
        if (indexcount % 5 == 0 && indexcount > 5) {
            /**
             * 实时平均值
             */
            if (c1avg == 0) {
                /**第一次从缓存区过来兼容*/
                c1avg = sumUtilc1.getVgaValue();
                // The averages start from the window means on the first step, so the first diffs
                // are 0 instead of the raw level.
                c2avg = sumUtilc2.getVgaValue();
                pavg = sumUtil3p.getVgaValue();
            }
            c2diff = sumUtilc2.getVgaValue() - c2avg;
            c1diff = sumUtilc1.getVgaValue() - c1avg;
            pdiff = sumUtil3p.getVgaValue() - pavg;
            sumUtilc1diff.add(c1diff);
            sumUtilc2diff.add(c2diff);
            sumUtilpdiff.add(pdiff);

            // Every 1500 samples the weights decay by 0.9 and take in the deviation of the recent
            // diffs, 1% for c1 and c2 and 0.02% for the pressure channel, and c1std and c2std are
            // capped at 2. Once pstd exceeds 5, temppstd is 0 and stays 0 until init, because the
            // branch that sets it to 1 requires it to be nonzero.
            if (indexcount % 1500 == 0) {
                c1std = c1std * 0.9f + (float) RespiratoryEventsUtil.standardDiviation(sumUtilc1diff.getArrfloat()) * 0.01f;
                c2std = c2std * 0.9f + (float) RespiratoryEventsUtil.standardDiviation(sumUtilc2diff.getArrfloat()) * 0.01f;
                pstd = pstd * 0.9f + (float) RespiratoryEventsUtil.standardDiviation(sumUtilpdiff.getArrfloat()) * 0.0002f;
                if (pstd > 5) {
                    temppstd = 0;
                } else if (pstd > 1 && temppstd != 0) {
                    temppstd = 1f;
                }

                if (c1std > 2) {
                    c1std = 2;
                }
                if (c2std > 2) {
                    c2std = 2;
                }
            }
            c1avg = c1avg * 0.9f + sumUtilc1.getVgaValue() * 0.1f;
            c2avg = c2avg * 0.9f + sumUtilc2.getVgaValue() * 0.1f;
            pavg = pavg * 0.9f + sumUtil3p.getVgaValue() * 0.1f;

            float relust = 0;
            // When the combined c1 and c2 deviation has the same sign as pdiff, the pressure term
            // is added; otherwise it is subtracted and c2diff takes both weights. c1diff 2, c2diff
            // 1, pdiff 100 and all weights 0.8 give 1.6 + 0.8 + 1.6 = 4.0, which enters cpdeiff
            // with weight 0.2.
            if ((c2diff + c1diff) * pdiff > 0) {
                relust = c1diff * c1std + c2diff * c2std + pdiff / 50f * temppstd;
            } else {
                relust = c2diff * c1std + c2diff * c2std - pdiff / 50f * temppstd;
            }
            cpdeiff = cpdeiff * 0.8f + relust * 0.2f;
            sumUtilcs20diff.add(cpdeiff);
            //展示
            monitorMainEvent.setPressure_breathe(cpdeiff);
            monitorMinute.addPsensorSB((int) cpdeiff);
            /**计算呼吸速率*/
            sumUtilcstpdiff.add(cpdeiff);

            /** 2.5S */
            int t1 = (int) (TtotUtil.getCyclehz() * 2.5f);
            // t1 is 2.5 times TtotUtil.getCyclehz(), truncated, and the variance covers the last
            // t1 values of cpdeiff. newHZ is 60 divided by what ttotPass0 returns, so 4 gives 15,
            // and 0 or less gives 0.
            SumUtil sutil = sumUtilcs20diff;
            float geTVarianceValue = RespiratoryEventsUtil.variance(sutil.getArrfloat(sutil.getList().size() - t1, t1));
            float newHZ = 0;
            float value = TtotUtil.ttotPass0(sumUtilcstpdiff.getVgaValue(), geTVarianceValue);
            if (value > 0) {
                newHZ = 60f / value;
            } else {
                newHZ = 0;
            }
            monitorMainEvent.setBreatheHz(newHZ);
            monitorMinute.setBreathhz(newHZ);
            sumUtilcsVariance.add(geTVarianceValue);

            /**获取最小噪声*/
            float eventValue = sumUtilcsVariance.getVgaValue();
            // The local eventValue is the mean of the recent variances and shadows the field.
            // minVar keeps its lowest value while the previous status is not 1 and is cleared on
            // every status 1 step, so on the first status 1 step after an episode it holds the
            // episode's quietest level.
            if (tempStatus != 1) {
                if (minVar == 0 || minVar > eventValue) {
                    minVar = eventValue;
                }
            }
            // result is the status threshold, 0.65 of the slow baseline plus 2. With baseline 40
            // it is 28: eventValue 1 gives status 3, eventValue 10 gives 2 because 10 / 26 is not
            // under 0.05, and eventValue 30 gives 1. When result is under 15, any quieter step is
            // status 0 instead.
            float result = 0;
            this.eventValue = this.eventValue * 0.9982f + 0.0018f * eventValue;
            result = this.eventValue * 0.65f + 2;
            boolean isdloFlow = false;

            int newStatus = 0;//当前状态
            if (result < 15 && eventValue < result) {
                //脱落
                newStatus = 0;

            } else if (eventValue < result && result > 2) {
                if (eventValue / (result - 2f) < 0.05 || eventValue < 1.5) {
                    //呼吸暂停
                    newStatus = 3;
                } else {
                    //低通气
                    newStatus = 2;
                }

            } else {
                //正常呼吸
                newStatus = 1;
                // isdloFlow marks a clear recovery: the new level is over 1.5 times the quietest
                // episode level, the run's start level over twice it, their mean more than 12
                // above it, and the start level under three times the new one. Only the hypopnea
                // branch reads it.
                if (minVar > 0) {
                    if (eventValue / minVar > 1.5 && startJudgeValue / minVar > 2 && (eventValue + startJudgeValue) / 2 - minVar > 12 && startJudgeValue / eventValue < 3) {
                        isdloFlow = true;
                    } else {
                        System.out.println(dataDate + "--" + (startJudgeValue / minVar) + "--" + (eventValue / minVar) + "--" + startJudgeValue + "---" + eventValue + "--" + minVar);
                    }

                }
                minVar = 0;
            }


            /**
             * 处理正常状态时
             * 1.持续多长时间
             * 2.从异常到正常进行统计
             */
            listStatus.add(newStatus);
            listStatus2.add(newStatus);
            // The first classified step only records its status, so tempStatus keeps its starting
            // 0 for the first comparison.
            if (listStatus.size() < 2) {
                return;
            }
            // A status 0 run must last over 100 steps, and a status 1 run over 5, to be closed
            // with result and restart statusCount at 1. A shorter one is folded back: resultUpdate
            // extends the last saved row and statusCount continues the previous run, so a closed
            // 50-step status 1 run, 20 steps of status 0 and then status 1 again give 20 + 50 + 1
            // = 71.
            if (newStatus == tempStatus) {
                statusCount++;
            } else if (tempStatus == 0) {
                if (statusCount > 100) {
                    respiratoryInterface.result(dataDate, tempStatus, statusCount);
                    upstatusCount = statusCount;
                    statusCount = 1;
                } else {
                    respiratoryInterface.resultUpdate(dataDate, statusCount + 1);
                    statusCount = statusCount + upstatusCount + 1;
                }
            } else if (tempStatus == 1) {
                if (statusCount > 5) {
                    respiratoryInterface.result(dataDate, tempStatus, statusCount);
                    upstatusCount = statusCount;
                    statusCount = 1;
                } else {
                    respiratoryInterface.resultUpdate(dataDate, statusCount);
                    statusCount = statusCount + upstatusCount + 1;
                }

            } else if (tempStatus == 2) {
                // A hypopnea run that meets status 3 or 0 keeps counting and takes that status at
                // the end of the step. On status 1 it is saved only with a length between
                // minCount_H and 1000 steps, a clear recovery and a start level above 3; failing
                // that, a run over 900 steps is dropped and its length kept only in upstatusCount,
                // and any other is folded back.
                if (newStatus == 3) {
                    statusCount++;
                    PrintStatusLog.getInstance().printLogDate(mContext, "低通气>>>>呼吸暂停");
                } else if (newStatus == 0) {
                    statusCount++;
                    PrintStatusLog.getInstance().printLogDate(mContext, "低通气>>>>脱落");
                } else {
                    if (statusCount > minCount_H && statusCount < 1000 && isdloFlow && startJudgeValue > 3) {
                        Log.i(TAG, "tempStatus=" + tempStatus + " Status=" + newStatus + " statusCount=" + statusCount + "低通气满足");
                        respiratoryInterface.result(dataDate, tempStatus, statusCount);
                        upstatusCount = statusCount;
                        statusCount = 1;
                    } else if (statusCount > 900) {
                        PrintStatusLog.getInstance().printLogDate(mContext, "呼吸暂停过时长判定为脱落");
                        upstatusCount = statusCount;
                        statusCount = 1;
                    } else {
                        //延长上次
                        respiratoryInterface.resultUpdate(dataDate, statusCount);
                        statusCount = statusCount + upstatusCount + 1;
                    }
                }
            } else if (tempStatus == 3) {
                // Status 0 keeps the count but turns the run into status 0. On status 1 an apnea
                // run is saved when longer than minCount_A and under 1200 steps with a start level
                // above 3, saved as status 0 when over 1200, and otherwise folded back, which
                // includes exactly 1200.
                if (newStatus == 2) {
                    statusCount++;
                    // 呼吸暂停中出现低通气，保持呼吸暂停状态
                    newStatus = tempStatus;
                } else if (newStatus == 0) {
                    PrintStatusLog.getInstance().printLogDate(mContext, "呼吸暂停>>>>脱落");
                    statusCount++;
                } else if (statusCount > minCount_A && statusCount < 1200 && startJudgeValue > 3) {
                    respiratoryInterface.result(dataDate, tempStatus, statusCount);
                    upstatusCount = statusCount;
                    statusCount = 1;
                } else if (statusCount > 1200) {
                    PrintStatusLog.getInstance().printLogDate(mContext, "呼吸暂停过时长判定为脱落");
                    respiratoryInterface.result(dataDate, 0, statusCount);
                    upstatusCount = statusCount;
                    statusCount = 1;
                } else {
                    respiratoryInterface.resultUpdate(dataDate, statusCount);
                    statusCount = statusCount + upstatusCount + 1;
                }

            }
            //1 为 起始 的开始点
            if (statusCount == 1) {
                // Only runs that restart at 1 take a new start level; folded runs keep the old
                // one.
                startJudgeValue = result;
            }
            tempStatus = newStatus;
        }

    }

    /**
     * Receives closed runs and extensions from saveBreatheEvent and the final run from
     * saveLastSyncData; lastStatus and lastSaveID link each extension to the row it changes.
     */
    RespiratoryInterface respiratoryInterface = new RespiratoryInterface() {
        // Status 1 only records lastStatus. Apnea runs under 80 steps and hypopnea runs under 120
        // are dropped, apnea runs of 1200 or more are stored as status 0, and hypopnea runs of 900
        // or more are dropped; status 0 runs are stored at any length.
        @Override
        public void result(Date revDate,int mstatus, int count) {
            lastStatus = mstatus;
            Calendar cl = Calendar.getInstance();
            if (revDate != null) {
                cl.setTime(revDate);
            }
            if (mstatus == 1) {
                return;
            } else if (mstatus == 3) {
                if (count < minCount_A) {
                    PrintStatusLog.getInstance().printLogDate(mContext, "保存呼吸事件id=" + lastSaveID + " status=" + mstatus + " 开始时间:" + DateUtil.toDateYYYYMMDDhhmmss(cl.getTime()) + " 时长=" + Math.round(count * 0.1f) + "秒 count=" + count + " 时长不够已过滤");
                    return;
                } else if (count >= 1200) {
                    PrintStatusLog.getInstance().printLogDate(mContext, "保存呼吸事件id=" + lastSaveID + " status=" + mstatus + " 开始时间:" + DateUtil.toDateYYYYMMDDhhmmss(cl.getTime()) + " 时长=" + Math.round(count * 0.1f) + "秒 count=" + count + " 时长超过1200 改为脱落");
                    mstatus = 0;
                } else {
                    monitorMainEvent.addApnea_count(1);
                    monitorMainEvent.setApnea_maxDuration(count);
                }

            } else if (mstatus == 2) {
                if (count < minCount_H) {
                    PrintStatusLog.getInstance().printLogDate(mContext, "保存呼吸事件id=" + lastSaveID + " status=" + mstatus + " 开始时间:" + DateUtil.toDateYYYYMMDDhhmmss(cl.getTime()) + " 时长=" + Math.round(count * 0.1f) + "秒 count=" + count + " 时长不够已过滤");
                    return;
                } else if (count >= 900) {
                    PrintStatusLog.getInstance().printLogDate(mContext, "保存呼吸事件id=" + lastSaveID + " status=" + mstatus + " 开始时间:" + DateUtil.toDateYYYYMMDDhhmmss(cl.getTime()) + " 时长=" + Math.round(count * 0.1f) + "秒 count=" + count + " 时长超过900, 直接丢掉");
                    return;
                }
                monitorMainEvent.addHypopnea_count(1);
                monitorMainEvent.setHypopnea_maxDuration(count);

            }
            MonitorRespiratoryEvents monitorRespiratoryEvents = new MonitorRespiratoryEvents();
            // The add date is the run's end; redate is its start, the end minus 2 s minus the
            // length rounded at 0.1 s per step, so an end at 01:00:30 with 150 steps gives
            // 01:00:13.
            monitorRespiratoryEvents.setAdd_date(DateUtil.toDateYYYYMMDDhhmmss(cl.getTime()));
            monitorRespiratoryEvents.setSpare(DateUtil.toDateYYYYMMDDhhmmss(cl.getTime()));
            float timel = count * 0.1f;
            cl.add(Calendar.SECOND, -2 - Math.round(timel));
            String redate = DateUtil.toDateYYYYMMDDhhmmss(cl.getTime());
            monitorRespiratoryEvents.setRedate(redate);
            monitorRespiratoryEvents.setEventsType(mstatus);
            monitorRespiratoryEvents.setDuration(count);
            int body = getSleepPosition();
            monitorRespiratoryEvents.setBodyposition(body);
            monitorRespiratoryEvents.setStage(0);
            monitorRespiratoryEvents.setProid(getProId());
            monitorRespiratoryEvents.setUserid(getUserId());
            monitorRespiratoryEvents.setDeviceType(device_type);
            if (respiratoryEventsDB == null) {
                respiratoryEventsDB = new MonitorRespiratoryEventsDB(mContext);
            }
            // A row already stored with the same start is replaced, and its live count taken back
            // so the new row is not counted twice.
            if (respiratoryEventsDB.selectOfdate(redate)) {
                respiratoryEventsDB.deleteOfdate(redate);
                PrintStatusLog.getInstance().printLogDate(mContext, redate + " 该数据已替换新的数据");
                if (mstatus == 3) {
                    monitorMainEvent.addApnea_count(-1);
                } else if (mstatus == 2) {
                    monitorMainEvent.addHypopnea_count(-1);
                }
            }
            // lastSaveID lets the next resultUpdate extend this row.
            lastSaveID = AppDatabase.getInstance(mContext).getMonitorRespiratoryEventsDao().insert(monitorRespiratoryEvents);
            PrintStatusLog.getInstance().printLogDate(mContext, "保存呼吸事件id=" + lastSaveID + " status=" + mstatus + " 开始时间:" + DateUtil.toDateYYYYMMDDhhmmss(cl.getTime()) + " 时长=" + Math.round(timel) + "秒 count=" + count);
        }

        // Writes the new length and the formatted resultDate to the row saved last, unless the
        // last closed run was status 1 or nothing has been saved since lastSaveID was reset.
        @Override
        public void resultUpdate(Date resultDate, int currentResult) {
            if (lastStatus != 1 && lastSaveID != -1) {
                PrintStatusLog.getInstance().printLogDate(mContext, "修改上一个数据id=" + lastSaveID + " lastStatus=" + lastStatus + " count=" + currentResult + " 时长=" + Math.round(currentResult * 0.1f) + "秒");
                String redate = DateUtil.getCurrentDateymdhms(resultDate);
                if (respiratoryEventsDB == null) {
                    respiratoryEventsDB = new MonitorRespiratoryEventsDB(mContext);
                }
                respiratoryEventsDB.update(lastSaveID, currentResult, redate);
            }
        }

        // This overload does nothing.
        @Override
        public void resultUpdate(Date resultDate, int mstatus, int count) {

        }


    };


    /**
     * 呼吸计算
     */
    public float getBreatheHz() {
        // Runs FFT(7) over maUtil's values: the index from getmaxIndex gives period 2.5 × index /
        // 128 and the rate 1 / period / 4, kept only strictly between 1.4 and 6.5. Index 8 gives
        // period 0.15625 and rate 1.6; index 0 makes the float division infinite, which the range
        // test turns into 0.
        FFT fft = new FFT(7);
        List<Float> list = maUtil.getFloatList();
        float[] values = new float[list.size()];
        for (int i = 0; i < list.size(); i++) {
            values[i] = list.get(i);
        }
        fft.calculate(values);
        float period = 2.5f * fft.getmaxIndex(values) / 128.0f;
        float breatheHz = 1 / period / 4;

        if (breatheHz <= 1.4 || breatheHz >= 6.5) {
            breatheHz = 0;
        }
        return breatheHz;

    }

    /**
     * Uses the last decoded axes. Each axis over 16384, divided by the absolute sum over 16384, is
     * that axis's share of the sum, so x 8000, y 0, z -8000 give zz -0.5 and xx 0.5, which returns
     * 6. A sum above 1.8 × 16384 returns 1 first, then zz, yy and xx are tested in that order.
     * Code 7 is reached only when the shares are not numbers, as when all axes are 0. The result
     * is also written to the live event.
     */
    public int getSleepPosition() {
        float gs = Math.abs(x) + Math.abs(y) + Math.abs(z);
        float temp = gs / 16384;
        float zz = (z / 16384.0f) / temp;
        float xx = (x / 16384.0f) / temp;
        float yy = (y / 16384.0f) / temp;
        int position = 0;
        if (gs > 16384 * 1.8) {
            //震动
            position = 1;
        } else if (zz < -0.5) {
            //趴着
            position = 2;
        } else if (yy < -0.45) {
            //站
            position = 3;
        } else if (xx > -0.35 && xx < 0.35) {
            //仰
            position = 4;
        } else if (xx <= -0.35) {
            //左侧卧
            position = 5;
        } else if (xx >= 0.35) {
            //右
            position = 6;
        } else {
            //不动
            position = 7;
        }
        monitorMainEvent.setPosture(position);
        return position;
    }

    /**
     * The result always has head.length + content.length bytes, whatever headIndex and length are.
     * head is copied from headIndex, and length bytes of content from contentIndex follow it,
     * unfilled bytes staying 0: head {1,2}, content {3,4,5}, indexes 0 and 1 and length 2 give
     * {1,2,4,5,0}.
     */
    public static byte[] addArrays(byte[] head, int headIndex, byte[] content, int contentIndex, int length) {
        byte[] result = new byte[head.length + content.length];
        for (int i = 0; i < head.length; ++i) {
            result[headIndex + i] = head[i];
        }
        for (int j = 0; j < length; ++j) {
            result[headIndex + head.length + j] = content[contentIndex + j];
        }
        return result;
    }

    /**
     * The battery level is byte 5 read unsigned; it is stored and posted for the screen.
     */
    @Override
    public void savePower(byte[] data) {
        int p = (data[5] & 0xff);
        PrintLog.getInstance().printLog(mContext, "\n电池 " + p);
        savePower(mContext, p);
        EventBus.getDefault().post(new EventBusPostPower(p));
    }

    /**
     * Same as savePower, with the level taken from byte 4.
     */
    @Override
    public void saveDevice(byte[] data) {
        int p = (data[4] & 0xff);
        PrintLog.getInstance().printLog(mContext, "\n电池 " + p);
        savePower(mContext, p);
        EventBus.getDefault().post(new EventBusPostPower(p));
    }

    /**
     * Reads the string from its last character, each as one decimal digit times the next power of
     * two, so "101" gives 1 + 0 + 4 = 5 and an empty string 0. length shrinks with i so each
     * substring is one character.
     */
    public int binray2int(String bin) {
        int intValue = 0;
        int length = bin.length();
        int temp = 0;
        for (int i = length - 1, power = 0; i >= 0; i--, length--, power++) {
            temp = Integer.parseInt(bin.substring(i, length));
            intValue += temp * Math.pow(2, power);
        }
        return intValue;
    }

    int lastStatus = 0;//最后一次保存的状态
    /**
     * Id of the last stored event row, or -1 when none has been stored since saveStartSyncData or
     * init.
     */
    long lastSaveID = -1;
    MonitorRespiratoryEventsDB respiratoryEventsDB;
    /**
     * Current session row; its id tags minute rows, and saveDay fills it in and stores it.
     */
    private Monitor monitor;
    /**
     * Append stream to the session file; printLog writes only while it is open, and
     * saveLastSyncData closes and clears it.
     */
    private BufferedOutputStream outputStream;

    /**
     * Values read by getBreatheHz; init clears it.
     */
    MAUtil maUtil = new MAUtil(5, 128);
    SumUtil sumUtil3p = new SumUtil(5);
    SumUtil sumUtilc1temp = new SumUtil(10);
    SumUtil sumUtilc2temp = new SumUtil(10);
    SumUtil sumUtilc3temp = new SumUtil(10);
    // 20S/0.1S = 200
    SumUtil sumUtilcs20diff = new SumUtil(200);
    /**
     * 呼吸率变化
     */
    SumUtil sumUtilcstpdiff = new SumUtil(1);
    /**
     * 呼吸率变化
     */
    SumUtil sumUtilcsVariance = new SumUtil(20);
    SumUtil sumUtilfilter5 = new SumUtil(5);
    SumUtil sumUtilcs10 = new SumUtil(10);

    SumUtil sumUtilz56 = new SumUtil(56);
    SumUtil sumUtilc1 = new SumUtil(5);
    SumUtil sumUtilc2 = new SumUtil(5);
    SumUtil sumUtilP10diff = new SumUtil(10);
    SumUtil sumUtilT10diff = new SumUtil(10);

    /**
     * Minimum lengths for saved apnea (80) and hypopnea (120) runs, 8 s and 12 s at 0.1 s per
     * step.
     */
    int minCount_A = 80;//十分之一秒
    int minCount_H = 120;

    /**
     * Fewer than two minute rows gives -1. The per-minute motion values go to SleepC, which fills
     * d with one value per minute and returns the score. Event and snore totals grouped by minute
     * are then read for the whole span and copied, with d[i], onto each minute row whose date
     * matches; a minute with no match gets zeros. When neither query returns a row, it returns 0
     * and the minute rows are not updated.
     */
    private int saveMinute(long monitormainID) {
        List<MonitorMinuteObj> minuteArray = AppDatabase.getInstance(mContext).getMonitorMinuteDao().getMonitorMinuteOBJ(monitormainID);
        if (minuteArray == null || minuteArray.size() < 2) {
            return -1;
        }

        float data[] = new float[minuteArray.size()];
        int d[] = new int[minuteArray.size()];
        for (int i = 0; i < minuteArray.size(); i++) {
            data[i] = minuteArray.get(i).getGsensor();
        }
        int score = new SleepC().stdeviationDevice(data, d, d.length);
        String starttime = minuteArray.get(0).getDate();
        String endtime = minuteArray.get(minuteArray.size() - 1).getDate();
        if (respiratoryEventsDB == null) {
            respiratoryEventsDB = new MonitorRespiratoryEventsDB(mContext);
        }
        // :00 and :59 widen the range to the whole first and last minute.
        List<BreatheMinute> breatheMinuteList = respiratoryEventsDB.getBreatheMinute(starttime + ":00", endtime + ":59");
        List<SnoreMinute> snoreMinuteList = respiratoryEventsDB.getSnoreMinute(starttime + ":00", endtime + ":59");
        if ((breatheMinuteList == null || breatheMinuteList.size() == 0) && (snoreMinuteList == null || snoreMinuteList.size() == 0)) {
            return 0;
        }
        for (int i = 0; i < minuteArray.size(); i++) {
            MonitorMinuteObj a = minuteArray.get(i);
            int hypopnea_count = 0;
            int hypopnea_duration = 0;
            int fallOff_duration = 0;
            int fallOff_count = 0;
            int maxHypopnea = 0;
            int apnea_count = 0;
            int apnea_duration = 0;
            int maxApnea = 0;
            if (breatheMinuteList != null) {
                for (int j = 0; j < breatheMinuteList.size(); j++) {
                    BreatheMinute b = breatheMinuteList.get(j);
                    if (b.getRedateminute().equals(a.getDate())) {
                        hypopnea_count = b.getHypopnea();
                        hypopnea_duration = b.getHypopneatime();
                        fallOff_duration = b.getFallOff_duration();
                        fallOff_count = b.getFallOff_count();
                        maxHypopnea = b.getHypopneamax();
                        apnea_count = b.getApnea();
                        apnea_duration = b.getApneatime();
                        maxApnea = b.getApneamax();
                        break;
                    }
                }
            }
            int snore_count = 0;
            int snore_duration = 0;
            int snore_db = 0;
            if (snoreMinuteList != null) {
                for (int j = 0; j < snoreMinuteList.size(); j++) {
                    SnoreMinute s = snoreMinuteList.get(j);
                    if (s.getRedateminute().equals(a.getDate())) {
                        snore_count = s.getSnoreCount();
                        snore_duration = s.getDuration();
                        snore_db = s.getDb();
                        break;
                    }
                }
            }
            Log.i(TAG, a.getDate() + " 修改 sleepmodel=" + d[i]);
            AppDatabase.getInstance(mContext).getMonitorMinuteDao().updataMonitorMinute(hypopnea_count, hypopnea_duration, fallOff_duration, fallOff_count, apnea_count, apnea_duration, snore_count, snore_duration, snore_db, maxHypopnea, maxApnea, d[i], a.getId());
        }
        return score;
    }


    /**
     * Copies the session totals gathered from the minute rows onto monitor, marks it fileStatu 1
     * with the score and end date, renames the data file when fixDataPath changes its name, and
     * stores the row. Without a session it does nothing.
     */
    private void saveDay(int score) {
        if (monitor == null) return;
        MonitorOBJ monitorOBJ = AppDatabase.getInstance(mContext).getMonitorMinuteDao().getMonitorForId(monitor.getId());
        monitor.setAddDate(DateUtil.getCurrentDateymd());
        monitor.setApneaCount(monitorOBJ.getApnea_count());
        monitor.setApneaDuration(monitorOBJ.getApnea_duration());
        monitor.setFallOffCount(monitorOBJ.getFallOff_count());
        monitor.setFallOffDuration(monitorOBJ.getFallOff_duration());
        monitor.setHypopneaCount(monitorOBJ.getHypopnea_count());
        monitor.setHypopneaDuration(monitorOBJ.getHypopnea_duration());
        monitor.setMaxHypopnea(monitorOBJ.getMax_hypopnea());
        monitor.setMaxApnea(monitorOBJ.getMax_apnea());
        monitor.setSnoreCount(monitorOBJ.getSnore_count());
        monitor.setSnoreDuration(monitorOBJ.getSnore_duration());
        monitor.setSnoreDb(monitorOBJ.getSnore_db());
        monitor.setBreathhz(monitorOBJ.getBreathhz());
        monitor.setFileStatu(1);

        monitor.setSleepScore(score);
        String fileName = monitor.getDataFilepath();
        String fileNameNew = fixDataPath(fileName);
        if (!fileNameNew.equals(fileName)) {
            FileUtils.rename(FileUtils.getSyncPath(mContext, fileName + ".txt"), fileNameNew + ".txt");
            monitor.setDataFilepath(fileNameNew);
        }
        monitor.setProid(getProId());
        monitor.setEndDate(monitorOBJ.getEndDate());
        monitor.setDeviceType(device_type);
        AppDatabase.getInstance(mContext).getMonitorDao().insertorReplace(monitor);
    }

    /**
     * Rebuilds a file name of the form device-user-time. An empty name, or one with fewer than
     * three "-"-separated parts, gets a fresh name. Otherwise a part of one character or less is
     * replaced by the stored device id, the current user id or a new time, and parts after the
     * third are dropped; with device information stored, "a-42-T1" gets that device id in place of
     * "a".
     */
    private String fixDataPath(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            if (getDeviceInfor(mContext) != null) {
                return getDeviceInfor(mContext).getDevice_id() + "-" + getUserId() + "-" + DateUtil.getDatatime();
            } else {
                return getUserId() + "-" + DateUtil.getDatatime();
            }
        }
        String device = "";
        String userID = "";
        String datatime = "";
        String tempfileName[] = fileName.split("-");
        if (tempfileName != null && tempfileName.length >= 3) {
            device = tempfileName[0];
            if (TextUtils.isEmpty(device) || !(device.length() > 1)) {
                if (getDeviceInfor(mContext) != null) {
                    device = getDeviceInfor(mContext).getDevice_id();
                }
            }
            userID = tempfileName[1];

            if (TextUtils.isEmpty(userID) || !(userID.length() > 1)) {
                userID = "" + getUserId();
            }
            datatime = tempfileName[2];
            if (TextUtils.isEmpty(datatime) || !(datatime.length() > 1)) {
                datatime = DateUtil.getDatatime();
            }
        } else {
            if (getDeviceInfor(mContext) != null) {
                return getDeviceInfor(mContext).getDevice_id() + "-" + getUserId() + "-" + DateUtil.getDatatime();
            } else {
                return getUserId() + "-" + DateUtil.getDatatime();
            }
        }

        return device + "-" + userID + "-" + datatime;
    }

    /**
     * Caches proId from the stored device information whenever it is 0 or less.
     */
    private long getProId() {
        if (proId <= 0) {
            proId = getDeviceInfor(mContext).getProId();
        }
        return proId;
    }

    /**
     * Applies y[n] = Σ valueB[j]·x[n−j] − Σ valueA[k]·y[n−k] for k from 1, taking valueA[0] as 1
     * without dividing by it. The history buffers start at zero on every call, so each call
     * filters a from rest and returns one output per input, and the running sum is rounded to
     * float after each term. saveSnoreEvent passes filtera and filterb, 17 coefficients each.
     */
    public static double[] IIRFilter(float a[], double[] valueA, double[] valueB) {
        synchronized (DataYS21Helper.class) {
            double[] inputBuffer = new double[valueB.length];
            double[] outputBuffer = new double[valueA.length - 1];
            double[] outputval = new double[a.length];
            for (int i = 0; i < a.length; i++) {
                // Shifts the history one place so index 0 holds the newest input.
                System.arraycopy(inputBuffer, 0, inputBuffer, 1, inputBuffer.length - 1);
                inputBuffer[0] = a[i];
                float yvalTemp = 0;
                for (int j = 0; j < valueB.length; j++) {
                    yvalTemp = (float) (yvalTemp + inputBuffer[j] * valueB[j]);
                }
                for (int z = 0; z < valueA.length - 1; z++) {
                    yvalTemp = (float) (yvalTemp - (outputBuffer[z] * valueA[z + 1]));
                }
                System.arraycopy(outputBuffer, 0, outputBuffer, 1, outputBuffer.length - 1);
                outputBuffer[0] = yvalTemp;
                outputval[i] = yvalTemp;
            }
            return outputval;
        }

    }

    /**
     * Uses the logged-in user when its id is positive, and otherwise the user stored in the
     * database.
     */
    private long getUserId() {
        if (CurrentApp.user == null) {
            return AppDatabase.getInstance(mContext).getUserDao().getUser().getId();
        } else if (CurrentApp.user.getId() <= 0) {
            return AppDatabase.getInstance(mContext).getUserDao().getUser().getId();
        } else
            return CurrentApp.user.getId();
    }


    /**
     * Ends the session with the run in progress stamped at the current time.
     */
    @Override
    public void saveLastSyncData(Context context) {
        saveLastSyncData(context, null);
    }

    /**
     * The run in progress goes to result, which applies the same length filters, and then the open
     * minute is flushed. A session with fewer than two minute rows has its Monitor row deleted,
     * and any other is scored and closed by saveDay. A session started less than an hour ago opens
     * WiterLowDuration2Dialog instead of posting the completion events and toast. The minute
     * record is then replaced by a blank one and the stream closed, so printLog writes nothing
     * until the next saveStartSyncData.
     */
    public void saveLastSyncData(Context context, Date date) {
        SharedPreferences_YS21.saveLastSyncData(context);
        // A null date makes result use the current time.
        respiratoryInterface.result(date, tempStatus, statusCount);
        saveMinu(-1, new Date());
        if (monitor != null) {
            int score = saveMinute(monitor.getId());
            if (score == -1) {
                AppDatabase.getInstance(context).getMonitorDao().delete(monitor.getId());
            } else {
                saveDay(score);

            }

        }
        if (startDate != null || monitor != null) {
            if (startDate != null && System.currentTimeMillis() - startDate.getTime() < 1000l * 60 * 60 * 1) {

                Intent intent = new Intent(context, WiterLowDuration2Dialog.class);
                // FLAG_ACTIVITY_NEW_TASK is required because context need not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                EventBus.getDefault().post("YS20data_complete");
                EventBus.getDefault().post("YS20data_complete_toast");
                try {
                    // The session may end on a Bluetooth callback thread: the toast goes to the main looper.
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context.getApplicationContext(), R.string.bgsccg, Toast.LENGTH_SHORT).show());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        }
        monitorMinute = new MonitorMinute();
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            outputStream = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "数据处理完毕");
    }

    /**
     * Stores the battery level in this device's preferences.
     */
    @Override
    protected void savePower(Context mContext, int power) {
        SharedPreferences_YS21.saveBluetoothPower(mContext, power);
    }

    @Override
    protected void saveDeviceInforofDate(Context mContext, String str) {
        SharedPreferences_YS21.saveDeviceInforofDate(mContext, str);
    }

    @Override
    protected void saveProductInfor(Context mContext, String str) {
        SharedPreferences_YS21.saveProductInfor(mContext, str);
    }

    @Override
    protected void saveDeviceChange(Context mContext, boolean isChange) {
        SharedPreferences_YS21.saveDeviceChange(mContext, isChange);
    }

    /**
     * 测试日志
     */
    @Override
    public void printLogDate(String data) {
        printLog("\n" + sdf.format(new Date()) + ":" + data);
    }

    /**
     * Writes and flushes each message to the session file; with no open stream the message is
     * dropped.
     */
    @Override
    public void printLog(String data) {
        try {
            if (outputStream != null) {
                outputStream.write((data.getBytes()));
                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveBluetooth(Context mContext, BluetoothDevice bluetoothDevice) {
        SharedPreferences_YS21.saveBluetoothDevice(mContext, bluetoothDevice);
    }

    /**
     * The given name is ignored and the fixed name "YS21" is stored.
     */
    @Override
    public void saveBluetoothName(Context mContext, String name) {
        String  nameTemp = "YS21";
        SharedPreferences_YS21.saveBluetoothName(mContext, nameTemp);
    }

    @Override
    public String getBindDeviceAddress(Context mContext) {
        return SharedPreferences_YS21.getBindDeviceAddress(mContext);
    }

    /**
     * Only records the command text in the session file; rxBytes is not used.
     */
    @Override
    public void writeRXCharacteristic(String cmd, byte[] rxBytes) {
        printLogDate(cmd);
    }

    @Override
    public Deviceinfor getDeviceInfor(Context mContext) {
        return SharedPreferences_YS21.getDeviceInfor(mContext);
    }


    @Override
    public void saveDeviceInfor(Context mContext, Deviceinfor deviceinfor) {
        SharedPreferences_YS21.saveDeviceInfor(mContext, deviceinfor);
    }

    /**
     * A bound device reuses its stored check string, and otherwise a new one is generated and
     * stored. A stored but empty string is replaced by a freshly generated one that is not stored.
     * The first four converted bytes overwrite bytes 4 to 7 of the base command, so the string
     * must yield at least four bytes.
     */
    @Override
    public byte[] getConnectCheckCmd() {
        String checkString;
        if (SharedPreferences_YS21.getIsBindDevice(mContext)) {
            checkString = SharedPreferences_YS21.getDeviceInfor(mContext).getCheck_cmd();
        } else {
            checkString = AppUtil.getDviceCheckCmd(mContext);
            SharedPreferences_YS21.saveDeviceInforofCheckCmd(mContext, checkString);
        }
        byte[] check = ByteDataConvertUtil.bytesToHexString2(TextUtils.isEmpty(checkString) ? AppUtil.getDviceCheckCmd(mContext) : checkString);
        byte[] mC = cmdHelper.getConnectCheckCmd();
        mC[4] = check[0];
        mC[5] = check[1];
        mC[6] = check[2];
        mC[7] = check[3];
        return mC;
    }

    /**
     * Always generates and stores a new check string, places its first four bytes at 4 to 7 as
     * getConnectCheckCmd does, and sets byte 8 to 0x02.
     */
    @Override
    public byte[] getConnectCheckSetCmd() {
        String checkString = AppUtil.getDviceCheckCmd(mContext);
        SharedPreferences_YS21.saveDeviceInforofCheckCmd(mContext, checkString);
        byte[] check = ByteDataConvertUtil.bytesToHexString2(checkString);
        byte[] mC = cmdHelper.getConnectCheckSetCmd();
        mC[4] = check[0];
        mC[5] = check[1];
        mC[6] = check[2];
        mC[7] = check[3];
        mC[8] = (byte) 0x02;
        return mC;
    }

    /**
     * 40, the same value the constructor puts in device_type.
     */
    @Override
    protected int getDeviceType() {
        return 40;
    }
}
