/*
 * Turns the packets of a sleep-monitoring device (device type 40) into stored monitoring sessions.
 * saveStartSyncData either opens a new Monitor row and text log file or resumes the last one;
 * saveData then decodes each packet into 13 samples; saveLastSyncData flushes the last event and
 * minute, scores the session and closes the file. For each sample, three pressure channels feed
 * saveBreatheEvent, whose state machine runs every fifth sample and reports apnea, hypopnea and
 * fall-off runs through respiratoryInterface. The three motion axes feed saveSnoreEvent, which
 * every twentieth sample filters z-axis changes, detects snores and updates posture and movement.
 * Both paths share monitorMainEvent, which is posted on EventBus, and monitorMinute, which
 * saveMinu writes out when the clock minute changes.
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

/**
 * YS21 设备数据解析与保存
 */
public class DataYS21Helper_2 extends DataHelper {

    /**
     * Status of the last run handed to result(). While it is 1, resultUpdate leaves the stored
     * event row untouched.
     */
    int lastStatus;
    /**
     * Shared instance created lazily by getInstance. getInstance2 bypasses it and builds a helper
     * with its own buffers and counters.
     */
    private static DataYS21Helper_2 dataYS21Helper;
    /**
     * Byte stride of one sample inside a packet. Sample i is read from bytes i*13+4 to i*13+16, so
     * a 13-sample packet must hold at least 173 bytes (the last index read is 12*13+16 = 172).
     */
    private final int dataLength = 13;
    private List<Integer> snorefloat = new ArrayList<>();
    /**
     * Samples decoded from each packet. indexcount rises by this much per fully processed packet,
     * so the every-5th and every-20th steps fall at shifting positions inside packets; indexcount
     * 20 is reached at sample 6 of the second packet.
     */
    private final int dataline = 13;//每次收到的包里面有几个数据
    SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    /**
     * Appending stream to the session text file. initFile opens it, saveLastSyncData closes it and
     * sets it to null, and printLog writes nothing while it is null.
     */
    private BufferedOutputStream outputStream;
    /**
     * Main-table row of the current session. saveMinu reads its id when it creates a minute
     * bucket, so saveStartSyncData has to run before the first saveData.
     */
    private Monitor monitor;

    SumUtil sumUtilc1;
    SumUtil sumUtilc2;
    SumUtil sumUtilc3;
    SumUtil sumUtilz56;
    SumUtil sumUtilfilter5;
    SumUtil sumUtilT10diff;
    SumUtil sumUtilc3temp;
    SumUtil sumUtilcs20diff;
    SumUtil sumUtilcsVariance;
    SumUtil sumUtilP10diff;
    SumUtil sumUtilc2temp;
    SumUtil sumUtilc1temp;
    SumUtil sumUtilcs10;
    /**
     * Running count of decoded samples across all packets of this instance. The every-5th and
     * every-20th sample steps key off it, and init does not reset it.
     */
    private long indexcount;

    /**
     * Created on first use by whichever method needs it, since the constructor does not build it.
     */
    MonitorRespiratoryEventsDB respiratoryEventsDB;
    /**
     * Receives the finished runs of the breathing state machine. result stores a new event row;
     * resultUpdate lengthens the row saved last.
     */
    RespiratoryInterface respiratoryInterface;
    /*原始AD值*/
    int x;
    /**
     * With x above and z below, holds the signed axis values of the most recent sample, set in
     * saveSnoreEvent. getSleepPosition reads only these, so posture always reflects the latest
     * decoded sample.
     */
    int y;
    int z;

    String split = "\t";

    /**
     * Sum of absolute axis values at the previous 20th-sample step. Movement is the absolute
     * change from it, so the first movement value is measured against 0.
     */
    int tmpgs;

    /**
     * Minute-of-hour of the bucket being filled. -1 means no bucket yet, which makes saveMinu
     * start one.
     */
    int oldminute = -1;
    /**
     * 每隔1分钟保存一次
     */
    MonitorMinute monitorMinute;

    /**
     * eventBJ captured when the current run began (statusCount back to 1). Apnea and hypopnea runs
     * are only stored when this start value is above 0.7 and within a set ratio of the current
     * eventBJ.
     */
    float startJudgeValue = 0;
    float tempx, tempy, tempz;
    /**
     * Start of the session, or the original start when resuming. saveLastSyncData compares it with
     * now to decide whether the session lasted under an hour.
     */
    private Date startDate;

    /**
     * Minimum run length for apnea (status 3): 80 counts, which the logs convert at 0.1 s each to
     * 8 seconds. minCount_H below is 120 counts (12 seconds) for hypopnea (status 2).
     */
    int minCount_A = 8 * 10;
    int minCount_H = 12 * 10;

    /**
     * Private; callers use getInstance or getInstance2. Builds the SumUtil and MAUtil buffers,
     * sets the snore time reference and installs the event callback, then fixes the device type at
     * 40 and runs init, so every buffer init clears already exists.
     */
    private DataYS21Helper_2(Context context) {
        super(context);
        sumUtilz56 = new SumUtil(56);

        sumUtilc1 = new SumUtil(1);
        sumUtilc2 = new SumUtil(1);
        sumUtilc3 = new SumUtil(1);

        sumUtilc1temp = new SumUtil(10);
        sumUtilc2temp = new SumUtil(10);
        sumUtilc3temp = new SumUtil(10);


        maUtil = new MAUtil(5, 128);
        sumUtilT10diff = new SumUtil(10);
        sumUtilP10diff = new SumUtil(10);
        sumUtilcs20diff = new SumUtil(120);
        sumUtilcstpdiff = new SumUtil(5);
        sumUtilcsVariance = new SumUtil(5);

        sumUtilfilter5 = new SumUtil(5);
        sumUtilcs10 = new SumUtil(10);

        try {
            // The epoch becomes the last snore candidate time, so the first real candidate is
            // always more than 10 seconds later and is only recorded, not counted.
            upsnoreDate = sdf.parse("1970-01-01 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Callback for finished breathing runs. It also updates the monitorMainEvent counters, so
        // the counts posted to the screen include only events that pass the length filters here.
        respiratoryInterface = new RespiratoryInterface() {
            @Override
            public void resultUpdate(Date date, int status, int count) {
            }

            @Override
            public void resultUpdate(Date date, int count) {
                // Nothing to extend when the last reported run was normal breathing (1), or when
                // no event row has been saved since saveStartSyncData reset lastSaveID.
                if (lastStatus == 1 || lastSaveID == -1)
                    return;

                PrintStatusLog.getInstance().printLogDate(mContext, "修改上一个数据id=" + lastSaveID + " lastStatus="
                        + lastStatus
                        + " count=" + count + " 时长=" + Math.round(count * 0.1f) + "秒");
                String redate = DateUtil.getCurrentDateymdhms(date);
                if (respiratoryEventsDB == null)
                    respiratoryEventsDB = new MonitorRespiratoryEventsDB(mContext);
                // Rewrites the duration and date of the last saved row, so a short break after an
                // event stretches the stored event instead of creating another.
                respiratoryEventsDB.update(lastSaveID, count, redate);
            }

            @Override
            public void result(Date date, int status, int count) {
                // Recorded before any filtering, so even a run discarded below decides whether the
                // next resultUpdate may touch the last row.
                lastStatus = status;
                Calendar calendar = Calendar.getInstance();

                // A null date, as passed by saveLastSyncData, means the event ends now.
                if (date != null) {
                    calendar.setTime(date);
                }
                // Normal breathing is never stored.
                if (status == 1) {
                    return;
                }

                if (status == 3) {
                    // Apnea runs under 80 counts are only logged. A run of 75 counts shows as
                    // Math.round(7.5f) = 8 seconds and is dropped.
                    if (count < minCount_A) {
                        PrintStatusLog.getInstance().printLogDate(mContext, "保存呼吸事件id=" + lastSaveID + " status=" + status + " 开始时间:" + DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime()) + " 时长=" + Math.round(count * 0.1f) + "秒 count=" + count + " 时长不够已过滤");
                        return;
                    }
                    monitorMainEvent.addApnea_count(1);
                    monitorMainEvent.setApnea_maxDuration(count);
                } else if (status == 2) {
                    // Same rule for hypopnea with 120 counts. Status 0 has no length check and is
                    // always stored.
                    if (count < minCount_H) {
                        PrintStatusLog.getInstance().printLogDate(mContext, "保存呼吸事件id=" + lastSaveID + " status=" + status + " 开始时间:" + DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime()) + " 时长=" + Math.round(count * 0.1f) + "秒 count=" + count + " 时长不够已过滤");
                        return;
                    }
                    monitorMainEvent.addHypopnea_count(1);
                    monitorMainEvent.setHypopnea_maxDuration(count);
                }

                MonitorRespiratoryEvents events = new MonitorRespiratoryEvents();
                // add_date and spare both carry the end time of the run.
                events.setAdd_date(DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime()));
                events.setSpare(DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime()));
                float etime = count * 0.1f;

                // The start time is the end time minus the rounded duration minus two more
                // seconds. A run of 120 counts ending at 23:10:30 gets redate 23:10:16.
                calendar.add(Calendar.SECOND, -2 - Math.round(etime));
                String redate = DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime());

                events.setRedate(redate);
                events.setEventsType(status);
                events.setDuration(count);
                events.setBodyposition(getSleepPosition());
                events.setStage(0);
                events.setProid(getProId());
                events.setUserid(getUserId());
                events.setDeviceType(device_type);

                if (respiratoryEventsDB == null)
                    respiratoryEventsDB = new MonitorRespiratoryEventsDB(mContext);

                // The start time acts as a key. An earlier row with the same redate is replaced,
                // and the counter for the current status is taken back by one, since it was
                // already incremented above.
                if (respiratoryEventsDB.selectOfdate(redate)) {
                    respiratoryEventsDB.deleteOfdate(redate);
                    PrintStatusLog.getInstance().printLogDate(mContext, redate + " 该数据已替换新的数据");
                    if (status == 3) {
                        monitorMainEvent.addApnea_count(-1);
                    } else if (status == 2) {
                        monitorMainEvent.addHypopnea_count(-1);
                    }
                }
                // The new row id becomes the target of later resultUpdate calls.
                lastSaveID = AppDatabase.getInstance(mContext).getMonitorRespiratoryEventsDao().insert(events);

                PrintStatusLog.getInstance().printLogDate(mContext, "保存呼吸事件id=" + lastSaveID + " status=" + status + " 开始时间:" + DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime()) + " 时长=" + Math.round(etime) + "秒 count=" + count);

            }
        };
        // Command templates come from CmdYS21Helper; getConnectCheckCmd and getConnectCheckSetCmd
        // patch bytes into them.
        cmdHelper = new CmdYS21Helper();
        device_type = 40;
        init();
    }


    @Override
    protected int getDeviceType() {
        return 40;
    }

    /**
     * Lazy shared instance. The Context of the first call is the one kept.
     */
    public static DataYS21Helper_2 getInstance(Context context) {
        if (dataYS21Helper == null)
            dataYS21Helper = new DataYS21Helper_2(context);
        return dataYS21Helper;
    }

    /**
     * Each call builds a new helper whose buffers, counters and session state are separate from
     * the shared instance.
     */
    public static DataYS21Helper_2 getInstance2(Context context) {
        return new DataYS21Helper_2(context);
    }


    @Override
    public void init() {
        currentdiff = 0;
        eventValue = 0;
        sumUtilz56.clear();
        sumUtilfilter5.clear();
        sumUtilcs10.clear();

        sumUtilc1.clear();
        sumUtilc2.clear();
        sumUtilc3.clear();
        sumUtilcs20diff.clear();
        sumUtilcsVariance.clear();

    }


    /**
     * Opens a session for data timed from date. A previous session that never got an end date is
     * scored and closed first. Then either a new Monitor row with a new log file is started, or
     * the last row is reopened and its file appended to, with the on-screen counts restored.
     */
    public void saveStartSyncData(Date date) {
        // Prevents resultUpdate from extending an event row from an earlier session.
        lastSaveID = -1;
        String startTime = DateUtil.getCurrentDateymdhms(date);
        //上次同步的结束时间超过10分钟才创建新的一波
        Monitor lastMonitor = AppDatabase.getInstance(mContext).getMonitorDao().getLastData(SharedPreferences_device.getBindDeviceType(mContext));
        this.monitor = lastMonitor;
        String datatime;
        // No session exists yet: a new row is created and the method returns before the
        // new-or-resume decision.
        if (lastMonitor == null) {
            Log.i(TAG, "第一次使用");
            startDate = date;
            datatime = initFile(true);//第一次使用
            this.monitorMainEvent = new MonitorMainEvent();
            this.monitorMainEvent.setStart_Calendar(Calendar.getInstance());
            this.monitor = new Monitor();
            monitor.setStartDate(startTime);
            monitor.setFileStatu(-1);
            monitor.setDataFilepath(datatime);
            monitor.setUserid(getUserId());
            monitor.setProid(getProId());
            monitor.setDeviceType(device_type);

            // insertorReplace returns the row id, which minute buckets and saveDay use through
            // monitor.getId().
            long index = AppDatabase.getInstance(mContext).getMonitorDao().insertorReplace(monitor);
            EventBus.getDefault().post("YS20monitor.dataclear");
            this.monitor.setId(index);
            //新增一个主表数据
            return;
        } else {
            //判断上次有没有正常结束
            if (TextUtils.isEmpty(lastMonitor.getEndDate())) {
                //可能没有保存数据
                int score = saveMinute(monitor.getId());
                // The previous session ended without saveLastSyncData. With at least two minute
                // rows it is scored and closed, which gives it an end date. With fewer, score is
                // -1, the end date stays empty, and the checks below start a new session.
                if (score != -1) {
                    saveDay(score);
                    // Reloaded so the end date written by saveDay is seen by the interval check.
                    monitor = AppDatabase.getInstance(mContext).getMonitorDao().getLastData(SharedPreferences_device.getBindDeviceType(mContext));
                }
            }
        }
        boolean isNewData = false;

        // The first connection after binding forces a new session and clears the flag, so this
        // happens once per binding.
        if (SharedPreferences_YS21.isBoundFirstCon(mContext)) {
            Log.i(TAG, "解绑后第一次使用");
            SharedPreferences_YS21.saveBoundFirstCon(mContext, false);
            isNewData = true;
        } else if (!TextUtils.isEmpty(monitor.getEndDate()) && !TextUtils.isEmpty(monitor.getStartDate())) {
            //当中断时间大于10分钟时候。添加新的一波日志
            int durationToNow = DateUtil.getDurationToNow(monitor.getEndDate());
            int durationToNow1 = DateUtil.getDurationToNow(monitor.getStartDate());
            // A new session needs both the end and the start of the last session to be at least 10
            // back; otherwise the last session is resumed.
            if (durationToNow >= 10 && durationToNow1 >= 10) {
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


        Log.i(TAG, "isNewData=" + isNewData);

        // New session: fresh file name, fresh screen counters, and a new row with status -1.
        if (isNewData) {
            startDate = date;
            //添加新的一波缓存日志
            datatime = initFile(true);
            //新增一个主表数据
            this.monitorMainEvent = new MonitorMainEvent();
            this.monitorMainEvent.setStart_Calendar(Calendar.getInstance());

            this.monitor = new Monitor();
            monitor.setStartDate(startTime);
            monitor.setFileStatu(-1);
            monitor.setDataFilepath(datatime);
            monitor.setUserid(getUserId());
            monitor.setProid(getProId());
            monitor.setDeviceType(device_type);

            long index = AppDatabase.getInstance(mContext).getMonitorDao().insertorReplace(monitor);
            this.monitor.setId(index);
            // These two strings go to EventBus listeners. The first is posted only on this path,
            // not when the very first session is created.
            EventBus.getDefault().post("YS20upload.devicesnoredata");
            EventBus.getDefault().post("YS20monitor.dataclear");
        } else {

            //恢复最后一波的数据
            if (this.monitorMainEvent == null)
                this.monitorMainEvent = new MonitorMainEvent();

            // Resuming continues from the stored totals, so the screen carries on where the last
            // session stopped.
            monitorMainEvent.setApnea_count(this.monitor.getApneaCount());
            monitorMainEvent.setHypopnea_count(this.monitor.getHypopneaCount());
            monitorMainEvent.setBreathe(this.monitor.getBreathhz());
            monitorMainEvent.setSnore_count(this.monitor.getSnoreCount());
            //获取monitor状态
            Calendar calendar = DateUtil.toCalend(monitor.getStartDate());
            // The old row's start becomes startDate, so the one-hour check in saveLastSyncData
            // covers the whole resumed session.
            monitorMainEvent.setStart_Calendar(calendar);
            startDate = calendar.getTime();

            //续写到文件的接上
            datatime = initFile(false);

            // -2 marks a resumed session, and the empty end date marks it open again. If it is
            // never closed, the next saveStartSyncData scores it.
            monitor.setFileStatu(-2);
            monitor.setEndDate("");
            monitor.setDeviceType(device_type);//保存设备类型
            AppDatabase.getInstance(mContext).getMonitorDao().insertorReplace(monitor);


        }

    }

    @Override
    public void saveStartSyncData() {
        // Session timed from the current clock.
        saveStartSyncData(new Date());
    }

    /**
     * Returns the file name stem without .txt and leaves outputStream open on that file. A new
     * stem is device id, user id and DateUtil.getDatatime joined by '-', or only user id and time
     * when no device info is stored. A resume reuses monitor's stored stem, so monitor must
     * already be set.
     */
    private String initFile(boolean isNewDatatime) {
        String datatime = "";
        try {
            if (isNewDatatime) {
                if (getDeviceInfor(mContext) != null) {
                    datatime = getDeviceInfor(mContext).getDevice_id()
                            + "-" + getUserId() + "-" + DateUtil.getDatatime();
                } else {
                    Log.e(TAG, "deviceID=null");
                    datatime = getUserId() + "-" + DateUtil.getDatatime();
                }
            } else {
                datatime = monitor.getDataFilepath();
            }
            // Missing parent folders and the file are created, so a resumed stem whose file is
            // gone starts an empty file.
            String path = FileUtils.getSyncPath(mContext, datatime + ".txt");

            File file = new File(path);
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            if (!file.exists())
                file.createNewFile();
            // The file is opened in append mode, so a resumed session continues the same file. On
            // an I/O error the earlier stream stays, closed, and the name is still returned.
            if (outputStream != null)
                outputStream.close();
            outputStream = new BufferedOutputStream(new FileOutputStream(file, true));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return datatime;
    }


    /**
     * Buffer of pressureBreathe values. Its getVgaValue feeds both the variance path and TtotUtil.
     */
    SumUtil sumUtilcstpdiff;

    float c120avgtemp = 0;
    float c220avgtemp = 0;
    float c320avgtemp = 0;

    int snoreLast = 0;//0标识没有呼噜声，更改之后标识呼噜时长
    /**
     * Length, in classification steps, of the current run of tempStatus.
     */
    int statusCount = 0;  //持续的次数
    /**
     * Length of the run reported last. A short interruption folds it back into the following run.
     */
    int upstatusCount = 0;
    /**
     * Time of the last snore candidate; whether a candidate is counted depends on the gap to it.
     */
    private Date upsnoreDate;
    /**
     * Adaptive level for snore detection, starting at 100. The detection threshold is 8 + 1.6
     * times it, and a snore can only start when that is below 90, i.e. once threshold is under
     * 51.25.
     */
    float threshold = 100;
    float currentdiff;
    /**
     * small is cs10 at the start of a snore and peak is the highest cs10 during it; their ratio
     * decides whether the snore is kept.
     */
    float small;
    float peak;
    /**
     * Denominator (a) and numerator (b) coefficients for IIRFilter, 17 each. a[0] is 1, and
     * IIRFilter never reads it.
     */
    double[] filtera = {1.0, -6.677006776429925e-16, -1.5905664957848962, 7.257161153325952e-16, 2.083813300268216, -8.235011613738008e-16, -1.5326255632944958, 4.360089671460703e-16, 0.869440915484918, -1.9604465588837376e-16, -0.3191759432527555, 4.843987564874195e-17, 0.08209013157150022, -8.172875660011412e-18, -0.012246670186147177, 5.579307383723019e-19, 0.0008613683811973602};
    double[] filterb = {0.029261017141500485, 0.0, -0.23408813713200388, 0.0, 0.8193084799620136, 0.0, -1.6386169599240272, 0.0, 2.048271199905034, 0.0, -1.6386169599240272, 0.0, 0.8193084799620136, 0.0, -0.23408813713200388, 0.0, 0.029261017141500485};
    /**
     * Slow running level of the filtered variance. It is 0 after init and sets eventBJ.
     */
    float eventValue;
    /**
     * Live values shared by both detectors and posted to EventBus. saveStartSyncData also restores
     * totals into it on resume.
     */
    MonitorMainEvent monitorMainEvent = new MonitorMainEvent();
    long receiveCount;//收到的总包数

    /**
     * Set while a recorded asset file is replayed, so saveSnoreEvent does not post to EventBus.
     */
    boolean isTest = false;
    /**
     * Movement values of the current minute; saveMinu averages them into the bucket and then
     * clears the list.
     */
    List<Integer> gsList = new ArrayList<>();

    /**
     * Extremes of the z-change buffer seen during a snore. A span over 8000 cancels the snore.
     */
    int zmax = 0;
    int zmin = 0;

    /**
     * Row id of the last stored respiratory event, or -1 when none has been stored in this
     * session.
     */
    long lastSaveID = -1;
    /**
     * Packet timed by the current clock.
     */
    @Override
    public void saveData(byte[] data) {
        saveData(data, new Date());
    }

    /**
     * Entry point for one packet. The minute bucket is handled first, so monitorMinute exists
     * before either detector adds to it. Then each of the 13 samples goes through the breathing
     * path and the snore path, in that order.
     */
    @Override
    public void saveData(byte[] data, Date date) {

        StringBuilder hexStr = new StringBuilder(data.length);
        for (byte b : data) {
            hexStr.append(String.format("%02X", b));
        }
        // cmd 0 closes the bucket only when the minute has changed.
        saveMinu(0, date);
        receiveCount++;

        for (int index = 0; index < dataline; index++) {
            indexcount++;
            // c1 is 24 bits and c2 and c3 are 16 bits, high byte first. The masks drop the sign
            // extension of Java bytes, so 0x01 0x02 0x03 gives 66051, and 0xFF 0x00 gives 65280
            // for c2.
            int c1 = (data[ index * dataLength + 10] << 16 & 0xff0000) +
                    (data[ index * dataLength + 11] << 8 & 0xff00)
                    + (data[ index * dataLength + 12] << 0 & 0xff);
            int c2 = (data[ index * dataLength + 13] << 8 & 0xff00)
                    + (data[ index * dataLength + 14] << 0 & 0xff);
            int c3 = (data[ index * dataLength + 15] << 8 & 0xff00)
                    + (data[ index * dataLength + 16] << 0 & 0xff);

            // A jump of more than 200 in c2 from the previous sample drops the rest of the packet;
            // samples already processed stay. tempc1 still takes the new value: after 1000 then
            // 1300 the packet is rejected, and the next sample is compared with 1300.
            if (Math.abs(c2 - tempc1) > 200) {
                System.out.println("异常数据");
                tempc1 = c2;
                return;
            }

            tempc1 = c2;
            // Breathing runs before snore, so a respiratory event stored from this sample takes
            // its posture from the previous sample's axes.
            saveBreatheEvent(date, c1, c2, c3);
            saveSnoreEvent(date, index, data);
        }
    }


    /**
     * Replays a recorded asset file through saveData using the times stored in it. Only lines of
     * at least 360 characters are used.
     */
    public void saveBreatheEventTest(String path) {
        isTest = true;
        try {
            //打开文件
            InputStream instream = mContext.getAssets().open(path);
            InputStreamReader inputreader
                    = new InputStreamReader(instream, "utf-8");
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;
            //分行读取
            while (buffreader.read() != -1 && (line = buffreader.readLine()) != null) {
                // read() swallows the first character of each line before readLine returns the
                // rest. The code prefixes a literal '2' to the next 18 characters to parse the
                // time with sdf, and converts everything after character 19 into packet bytes.
                if (!TextUtils.isEmpty(line) && line.length() >= 18 * 20) {
                    String s = line.substring(18 + 1);
                    saveData(ByteDataConvertUtil.bytesToHexString2(s), sdf.parse("2" + line.substring(0, 18)));
                }
            }
            instream.close();
            buffreader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            // Reset even when reading fails, so live data posts to EventBus again.
            isTest = false;
        }
    }

    /**
     * Returns the parsed time of the first usable line, read the same way as in
     * saveBreatheEventTest. Falls back to the current time when no line qualifies or reading
     * fails.
     */
    public Date getSartDate(String path) {
        isTest = true;
        try {
            //打开文件
            InputStream instream = mContext.getAssets().open(path);
            InputStreamReader inputreader
                    = new InputStreamReader(instream, "utf-8");
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;
            //分行读取
            while (buffreader.read() != -1 && (line = buffreader.readLine()) != null) {
                if (!TextUtils.isEmpty(line) && line.length() >= 18 * 20) {
                    String s = line.substring(18 + 1);

                    ByteDataConvertUtil.bytesToHexString2(s);
                    return sdf.parse("2" + line.substring(0, 18));
                }
            }
            instream.close();
            buffreader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            isTest = false;
        }
        return new Date();
    }

    /**
     * Handles the per-minute bucket. cmd -1 forces the current bucket out at session end and does
     * nothing when there is no session or bucket. Any other cmd closes a bucket only when the
     * minute of date differs from oldminute.
     */
    private void saveMinu(int cmd, Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        int i = calendar.get(Calendar.MINUTE);
        if ((cmd == -1 && monitor == null)
                || (cmd == -1 && monitorMinute == null)) {//还未收到数据不用上传
            return;
        }
        // On the first call, or after oldminute is reset, opens a bucket stamped with this time
        // and the current monitor id.
        if (oldminute == -1 || monitorMinute == null) {
            oldminute = i;
            monitorMinute = new MonitorMinute();
            monitorMinute.setMonitorDate(DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime()));
            monitorMinute.setMonitorInfoId(monitor.getId());
            monitorMinute.setUserid(getUserId());
            monitorMinute.setProid(getProId());
            monitorMinute.setDeviceType(device_type);
        } else {
            // The closing bucket gets addDate equal to the time of the packet that crossed the
            // minute, and the next bucket starts at that same time.
            if (i != oldminute || cmd == -1) {
                oldminute = i;
                int sum = 0;
                /*处理体动数据*/
                for (Integer i1 : gsList) {
                    sum += i1;
                }
                // The average is an integer: samples 30 and 41 give 71 / 2 = 35.
                if (gsList.size() != 0) {
                    // The minute's average goes on the bucket being saved, as an integer: samples
                    // 30 and 41 give 71 / 2 = 35.
                    monitorMinute.setGsensor(sum / gsList.size());
                }
                gsList.clear();
                // Buckets without a positive monitor id and user id are dropped instead of
                // inserted.
                if (monitorMinute.getMonitorInfoId() > 0 && monitorMinute.getUserid() > 0) {
                    monitorMinute.setAddDate(DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime()));
                    monitorMinute.setBodyposition(getSleepPosition());
                    AppDatabase.getInstance(mContext).getMonitorMinuteDao().insert(monitorMinute);
                }

                monitorMinute = new MonitorMinute();
                String monitorDate = DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime());
                monitorMinute.setMonitorDate(monitorDate);
                monitorMinute.setMonitorInfoId(monitor.getId());
                monitorMinute.setProid(getProId());
                monitorMinute.setDeviceType(device_type);

                monitorMinute.setUserid(getUserId());

            }
        }
    }

    private Date snoreTime;

    /**
     * Decodes the three axes of sample index. Every 20th sample overall, it also refreshes
     * movement and posture, filters the z changes and runs the snore detector four times.
     * Synchronized on the instance, while IIRFilter locks the class.
     */
    private synchronized void saveSnoreEvent(Date date, int index, byte[] data) {
        // Each axis is a 16-bit pair at bytes +4 to +9 of the sample, low byte first, unlike the
        // pressure channels.
        int z56offset = index * dataLength;
        /*原始数据*/
        x = (data[z56offset + 3 + 2] << 8 & 0xff00)
                + (data[z56offset + 3 + 1] << 0 & 0xff);
        y = (data[z56offset + 3 + 4] << 8 & 0xff00)
                + (data[z56offset + 3 + 3] << 0 & 0xff);
        z = (data[z56offset + 3 + 6] << 8 & 0xff00)
                + (data[z56offset + 3 + 5] << 0 & 0xff);
        {
            // Two's complement: 65535 becomes -1 and 32768 becomes -32768.
            if (x > 32767) {
                x = x - 65536;
            }
            if (y > 32767) {
                y = y - 65536;
            }
            if (z > 32767) {
                z = z - 65536;
            }
            // The buffer holds sample-to-sample changes of z, not z itself. tempz starts at 0, so
            // the very first entry is the raw z.
            sumUtilz56.add(z - tempz);
            tempz = z;
        }

        // Runs once per 20 samples across packets, since indexcount is incremented before this
        // method is called.
        if (indexcount % 20 == 0) {
            int sum = Math.abs(x) + Math.abs(y) + Math.abs(z);
            // Movement is the absolute change in |x|+|y|+|z| since the previous 20th sample: sums
            // 16500 then 16420 give 80.
            gsList.add(Math.abs(sum - tmpgs));
            tmpgs = sum;

            int sleepPosition = getSleepPosition();
            monitorMainEvent.setPosture(sleepPosition);

            // The whole buffer is filtered from zero state on each call, and only the last 20
            // outputs are used. With fewer than 20 outputs, nothing is posted for this step.
            double[] valueB = IIRFilter(sumUtilz56.getArrfloat(), filtera, filterb);
            if (valueB.length
                    < 20) {
                Log.e(TAG, " 出现 valueB.lenght< 20 " + valueB.length);
                return;
            }
            snorefloat.clear();
            // Each filtered value goes into the minute bucket, the live waveform and the
            // five-value buffer. Every fifth one (i = 4, 9, 14, 19) runs a detection step.
            for (int i = 0; i < 20; i++) {
                double b = valueB[ valueB.length - 20 + i];

                snorefloat.add((int) b);

                monitorMinute.addGsensorSB((int) b);
                sumUtilfilter5.add(Math.abs((float) b));
                // The z-change range is tracked only while a snore runs. A pass that raises zmax
                // does not also test zmin.
                if (snoreLast > 0) {
                    if (zmax == 0) {
                        zmax = (int) sumUtilz56.getMaxValue();
                        zmin = (int) sumUtilz56.getMinValue();
                    } else {
                        if (sumUtilz56.getMaxValue() > zmax) {
                            zmax = (int) sumUtilz56.getMaxValue();
                        } else if (sumUtilz56.getMinValue() < zmin) {
                            zmin = (int) sumUtilz56.getMinValue();
                        }
                    }
                }


                if (i % 5 == 4) {
                    float f5 = RespiratoryEventsUtil.medianAverageFilter(sumUtilfilter5.getArrfloat(), 1);

                    // filter5 is read before the new value enters sumUtilcs10 and cs10 after it,
                    // so the pair compares the previous and current level.
                    float filter5 = RespiratoryEventsUtil.medianAverageFilter(sumUtilcs10.getArrfloat(), 3);

                    sumUtilcs10.add(sumUtilfilter5.getVgaValue());

                    float cs10 = RespiratoryEventsUtil.medianAverageFilter(sumUtilcs10.getArrfloat(), 3);

                    currentdiff = cs10;
                    // 呼噜判定阈值，取更新前的 threshold
                    float snoreThreshold = 8 + 1.6f * threshold;
                    // The threshold follows cs10 faster below the detection level than above it.
                    // Threshold 100 with cs10 20 gives 98.64; with cs10 200 it gives 100.2.
                    if (currentdiff < snoreThreshold) {
                        threshold = threshold * 0.983f + 0.017f * currentdiff;
                    } else {
                        threshold = threshold * 0.998f + 0.002f * currentdiff;
                    }
                    // A z-change span over 8000 during a snore abandons the snore without saving
                    // it.
                    if (zmax - zmin > 8000) {
                        zmax = 0;
                        zmin = 0;
                        snoreLast = 0;
                    } else if (snoreLast == 0 && snoreThreshold < 90) {

                        {
                            // A snore starts on an upward crossing: previous level below the
                            // threshold and current level above it.
                            if (filter5 < snoreThreshold && cs10 > snoreThreshold) {
                                snoreLast = 1;//开始记录呼噜
                                zmax = 0;
                                zmin = 0;
                                small = cs10;
                                peak = cs10;
                                if (date == null) {
                                    snoreTime = new Date();
                                } else {
                                    snoreTime = date;
                                }
                            }
                        }
                    } else {
                        // Reached while a snore is running, or when none runs and the threshold is
                        // at least 90; in that second case neither branch below applies.
                        if (cs10 < snoreThreshold && snoreLast > 0) {
                            /*上次有呼噜声记录而且停止了,现在需要判断是否保存这个呼噜声事件*/
                            int sleepPosition1 = getSleepPosition();

                            // snoreLast counts detection steps, four per 20 samples, and only 6 to
                            // 25 steps are kept. The peak-to-start ratio must be at least 1.3, and
                            // at least 4 in postures 1, 2, 3 and 7: start 10 with peak 15 passes
                            // in posture 5 but not in posture 1.
                            if ((snoreLast >= 6 && snoreLast <= 25)) {
                                /*有效时长，且非清醒体位或峰谷比足够大*/
                                if ((1 != sleepPosition1 && 2 != sleepPosition1 && 3 != sleepPosition1 && 7 != sleepPosition1 || !(peak / small < 4))
                                        && !(peak / small < 1.3)) {
                                    if (date == null) {
                                        date = new Date();
                                    }
                                    // A candidate is counted only 1.5 to 10 seconds after the
                                    // previous one, and every candidate moves upsnoreDate. With
                                    // candidates at 0 s, 4 s and 20 s, only the one at 4 s is
                                    // counted.
                                    if (date.getTime() - upsnoreDate.getTime() > 10 * 1000) {
                                        upsnoreDate = date;
                                    } else {
                                        if (date.getTime() - upsnoreDate.getTime() < 1500) {
                                            upsnoreDate = date;
                                        } else {
                                            upsnoreDate = date;
                                            monitorMainEvent.addSnore_count(1);
                                            monitorMainEvent.setSnore(true);
                                            // The snore flag is set only around this post.
                                            EventBus.getDefault().post(monitorMainEvent);
                                            monitorMainEvent.setSnore(false);
                                            MonitorSnore monitorSnore = new MonitorSnore();
                                            monitorSnore.setBodyposition(sleepPosition1);
                                            monitorSnore.setDb(0);
                                            // Duration is stored in detection steps, and snoredate
                                            // is the time the snore started.
                                            monitorSnore.setDuration(snoreLast);
                                            monitorSnore.setProid(getProId());
                                            monitorSnore.setSnoredate(DateUtil.toDateYYYYMMDDhhmmss(snoreTime));
                                            monitorSnore.setAdd_date(DateUtil.toDateYYYYMMDDhhmmss(date));
                                            monitorSnore.setUserid(getUserId());
                                            monitorSnore.setDeviceType(device_type);
                                            AppDatabase.getInstance(mContext).getMonitorSnoreDao().insert(monitorSnore);
                                        }
                                    }
                                }
                            }
                            // Every ending snore, kept or not, resets the detector.
                            peak = 0;
                            small = 0;
                            snoreLast = 0;
                            zmax = 0;
                            zmin = 0;
                        } else if (snoreLast > 0) {
                            // peak only grows; snoreLast keeps counting while the level stays
                            // above the threshold.
                            if (peak < cs10) {
                                peak = cs10;
                            }
                            snoreLast++;
                        }
                    }
                }
            }
            // The same list object is cleared and refilled on each step.
            monitorMainEvent.setSnorefloat(snorefloat);

            // Waveform and posture are posted once per 20 samples, except while a recording is
            // replayed.
            if (!isTest) {
                EventBus.getDefault().post(monitorMainEvent);
            }
        }

    }


    /**
     * Pressure path for one sample. The three channels are added every sample. Every fifth sample
     * they are combined into pressureBreathe, a breathing rate and a status from 0 to 3, and runs
     * of equal status are handed to respiratoryInterface.
     */
    private final void saveBreatheEvent(Date date, int c1, int c2, int c3) {
        sumUtilc1.add(c1);
        sumUtilc2.add(c2);
        sumUtilc3.add(c3);


        // Uses the same global sample count as the snore path, so it runs on samples 5, 10, 15 and
        // so on.
        if (indexcount % 5 == 0) {
            float vgaValuec1 = sumUtilc1.getVgaValue();
            float vgaValuec2 = sumUtilc2.getVgaValue();
            float vgaValuec3 = sumUtilc3.getVgaValue();
            //临时变量
            if (c120avgtemp == 0) {
                c120avgtemp = vgaValuec1;
                c220avgtemp = vgaValuec2;
                c320avgtemp = vgaValuec3;
            }

            sumUtilc1temp.add(sumUtilc1.getVgaValue()); //将上一次的sumUtilc1 = getVga保存临时变量
            sumUtilc2temp.add(sumUtilc2.getVgaValue());
            sumUtilc3temp.add(sumUtilc3.getVgaValue());

            // Each channel's current getVgaValue is compared with that of its temp buffer. The c2
            // and c3 differences are added together; c1 stands alone.
            float c2diff = (vgaValuec2 - sumUtilc2temp.getVgaValue()) + (vgaValuec3 - sumUtilc3temp.getVgaValue());
            float c1diff = (vgaValuec1 - sumUtilc1temp.getVgaValue());

            sumUtilT10diff.add(c2diff);
            sumUtilP10diff.add(c1diff);


            c120avgtemp = vgaValuec1;
            c220avgtemp = vgaValuec2;    //获得上组数据求平均后数值
            c320avgtemp = vgaValuec3;

            float diff = (sumUtilT10diff.getFilterfunc());

            float diff1 = (sumUtilP10diff.getFilterfunc()) / 60.0f;

            // pressureBreathe is the filtered c2/c3 change minus the filtered c1 change divided by
            // 60. It goes to the screen and, truncated to int, into the minute bucket.
            float pressureBreathe = diff - diff1;
            monitorMainEvent.setPressure_breathe(pressureBreathe);
            monitorMinute.addPsensorSB((int) pressureBreathe);


            sumUtilcstpdiff.add(pressureBreathe);

            sumUtilcs20diff.add(sumUtilcstpdiff.getVgaValue());

            float variance = RespiratoryEventsUtil.variance(sumUtilcs20diff.getArrfloat());

            sumUtilcsVariance.add(variance);

            {
                float breatheRate = 0;
                breatheRate = TtotUtil.ttotPass0(sumUtilcstpdiff.getVgaValue(), variance);
                // A positive TtotUtil result r becomes 60 / r, so 4 gives 15; zero or negative
                // gives 0.
                if (breatheRate > 0)
                    breatheRate = 60 / breatheRate;
                else
                    breatheRate = 0;

                monitorMainEvent.setBreatheHz(breatheRate);
                monitorMinute.setBreathhz(breatheRate);

            }
            float eventFloat = RespiratoryEventsUtil.medianAverageFilter(sumUtilcsVariance.getArrfloat(), 1);

            int breatheEvent = 0;

            // The baseline moves faster during normal breathing (1 percent per step) than in other
            // states (0.5 percent). eventValue 100, eventFloat 200 and status 1 give 101.
            if (tempStatus == 1)
                eventValue = eventValue * 0.99f + 0.01f * eventFloat;
            else
                eventValue = eventValue * 0.995f + 0.005f * eventFloat;


            // eventBJ is half the baseline plus 10, so it is 10 right after init. Status 2 or 3
            // needs eventBJ above 50, i.e. a baseline above 80. With eventBJ 60: eventFloat 10
            // gives 3, 30 gives 2 (30/50 = 0.6), and 70 gives 1.
            float eventBJ = (eventValue * 0.5f + 10.0f);
            if (eventBJ < 15 && eventFloat < eventBJ) {
                breatheEvent = 0;
            } else {
                if (eventFloat < eventBJ && eventBJ > 50) {
                    if (eventFloat / (eventBJ - 10) < 0.05 || eventFloat < 15) {
                        breatheEvent = 3;
                    } else {
                        breatheEvent = 2;
                    }
                } else {
                    breatheEvent = 1;
                }
            }

            listStatus.add(breatheEvent);
            listStatus2.add(breatheEvent);

            // The very first step only seeds the lists and leaves tempStatus at 0.
            if (listStatus.size() < 2) {
                return;
            }


            int status = listStatus.get(listStatus.size() - 1);


            int tmpStatus = status;

            // A changed status closes the run of tempStatus. What happens depends on the state
            // that ended and, for states 2 and 3, on the new one.
            if (status == tempStatus) {
                statusCount++;
            } else {
                PrintStatusLog.getInstance().printLogDate(mContext, "status=" + status + "  tempStatus=" + tempStatus + "--------------------------------statusCount=" + statusCount + "  upstatusCount=" + upstatusCount);
                /*时间不一样*/
                switch (tempStatus) {
                    // Runs of status 0 longer than 100 steps are stored. Shorter ones stretch the
                    // previous event and are folded into the next run: a 3-step break after a
                    // 90-step run restarts the count at 3 + 90 + 1 = 94.
                    case 0:
                        if (statusCount > 100) {
                            respiratoryInterface.result(date, tempStatus, statusCount);
                            upstatusCount = statusCount;
                            statusCount = 1;
                        } else {
                            respiratoryInterface.resultUpdate(date, statusCount + 1);
                            statusCount = statusCount + upstatusCount + 1;
                        }
                        break;
                    case 1:
                        // Normal breathing is reported after more than 5 steps, and the callback
                        // only records its status. Shorter runs are folded in the same way.
                        if (statusCount > 5) {
                            respiratoryInterface.result(date, tempStatus, statusCount);
                            upstatusCount = statusCount;
                            statusCount = 1;
                        } else {
                            respiratoryInterface.resultUpdate(date, statusCount);
                            statusCount = statusCount + upstatusCount + 1;
                        }
                        break;
                    case 2:
                        //低通气
                        if (status == 3) {
                            //遇见呼吸事件,从低通气转入呼吸暂停状态,算时长需要连续
                            statusCount++;
                            PrintStatusLog.getInstance().printLogDate(mContext, "低通气>>>>呼吸暂停");
                        } else if (status == 0) {
                            statusCount++;
                            PrintStatusLog.getInstance().printLogDate(mContext, "低通气>>>>脱落");
                        } else {
                            // A hypopnea ending in normal breathing is stored when it is longer
                            // than 120 and shorter than 1500 steps, and the start baseline is
                            // above 0.7 and less than 5 times the current eventBJ. A change to 3
                            // or 0 keeps counting under the new state instead.
                            if (statusCount > minCount_H && statusCount < 1500 && startJudgeValue / eventBJ < 5 && startJudgeValue > 0.7) {
                                Log.i(TAG, "tempStatus=" + tempStatus + " Status=" + status + " statusCount=" + statusCount + "低通气满足");

                                respiratoryInterface.result(date, tempStatus, statusCount);
                                upstatusCount = statusCount;
                                statusCount = 1;

                            } else {
                                // Runs over 1500 steps are stored as status 0. Anything else,
                                // including exactly 1500, is folded into the next run.
                                if (statusCount > 1500) {

                                    PrintStatusLog.getInstance().printLogDate(mContext, "呼吸暂停过时长判定为脱落");
                                    respiratoryInterface.result(date, 0, statusCount);
                                    upstatusCount = statusCount;
                                    statusCount = 1;
                                } else {
                                    respiratoryInterface.resultUpdate(date, statusCount);
                                    statusCount = statusCount + upstatusCount + 1;
                                }
                            }

                        }
                        break;

                    case 3:
                        //呼吸暂停

                        if (status == 2) {
                            //遇见呼吸事件,从呼吸暂停转入低通气状态,算时长需要连续，状态仍保持呼吸暂停
                            statusCount++;
                            // A change from 3 to 2 keeps the state at 3 and keeps counting, and 3
                            // to 0 keeps counting as 0. A change from 3 to 1 applies the rule
                            // above, with 80 steps and a ratio under 10.
                            tmpStatus = tempStatus;
                        } else if (status == 0) {
                            statusCount++;
                            PrintStatusLog.getInstance().printLogDate(mContext, "呼吸暂停>>>>脱落");
                        } else {
                            if (statusCount > minCount_A && statusCount < 1500 && startJudgeValue / eventBJ < 10 && startJudgeValue > 0.7) {
                                respiratoryInterface.result(date, tempStatus, statusCount);
                                upstatusCount = statusCount;
                                statusCount = 1;
                            } else {
                                if (statusCount > 1500) {
                                    PrintStatusLog.getInstance().printLogDate(mContext, "呼吸暂停过时长判定为脱落");
                                    respiratoryInterface.result(date, 0, statusCount);
                                    upstatusCount = statusCount;
                                    statusCount = 1;
                                } else {
                                    respiratoryInterface.resultUpdate(date, statusCount);
                                    statusCount = statusCount + upstatusCount + 1;
                                }
                            }
                        }
                        break;
                }
            }
            // A count of 1 marks a fresh run, whose starting eventBJ is kept for the ratio tests.
            if (statusCount == 1) {
                startJudgeValue = eventBJ;/*保存事件起始时的基准值*/
            }
            // tmpStatus is the new status, except when an apnea absorbs a hypopnea.
            tempStatus = tmpStatus;
        }
    }

    private MAUtil maUtil;
    /**
     * Takes the MAUtil values, runs FFT, and converts the index from getmaxIndex to index * 2.5 /
     * 128, then to 1 / that / 4. Only results strictly between 1.4 and 6.5 are returned; anything
     * else gives 0. Index 2 gives 0.039, then 25.6 / 4 = 6.4, returned. Index 1 gives 12.8 and
     * index 0 gives infinity, both returning 0.
     */
    public float getBreatheHz() {
        FFT maxfft = new FFT(7);
        List<Float> listB = maUtil.getFloatList();
        float[] valueB = new float[listB.size()];

        for (int i = 0; i < listB.size(); i++) {
            valueB[ i] = listB.get(i);
        }
        maxfft.calculate(valueB);
        int maxTudeIndex = maxfft.getmaxIndex(valueB);
        float mFs = 2.5f;
        int SAMPLE_SIZE = 128;
        float maxF = maxTudeIndex * mFs / SAMPLE_SIZE;

        maxF = 1 / maxF;
        maxF = maxF / 4;
        if (maxF > 1.4 && maxF < 6.5)
            return maxF;
        else
            return 0;
    }

    /**
     * Classifies posture from the latest axes, normalised by their summed magnitude in units of
     * 16384. The result is 1 when the sum exceeds 29491.2, 2 when the z share is below -0.5, 3
     * when the y share is below -0.45, otherwise 4, 5 or 6 by the x share around ±0.35. x = -8000,
     * y = 0, z = 8000 gives 5; all-zero axes give NaN shares and fall to 7.
     */
    public int getSleepPosition() {

        float sum = Math.abs(x) + Math.abs(y) + Math.abs(z);
        float g = sum / 16384;

        float ngz = (z / 16384f) / g;
        float nlr = (x / 16384f) / g;
        float pb = (y / 16384f) / g;

        int position = 7;
        if (sum > 1.8 * 16384) {
            position = 1;
        } else if (ngz < -0.5) {
            position = 2;
        } else if (pb < -0.45) {
            position = 3;
        } else if (nlr > -0.35 && nlr < 0.35) {
            position = 4;
        } else if (nlr <= -0.35) {
            position = 5;
        } else if (nlr >= 0.35) {
            position = 6;
        } else {
            position = 7;
        }

        // Also stores the result in monitorMainEvent, so each caller updates the posture shown.
        monitorMainEvent.setPosture(position);

        return position;

    }


    /**
     * Returns an array of arr1.length + arr2.length bytes, with arr1 placed at index1 and len
     * bytes of arr2 from index2 after it. With index1 0 and len arr2.length it is a plain join:
     * {1,2} and {3} give {1,2,3}.
     */
    public static byte[] addArrays(byte[] arr1, int index1, byte[] arr2, int index2, int len) {
        byte[] arr3 = new byte[arr1.length + arr2.length];
        for (int i = 0; i < arr1.length; i++) {
            arr3[ index1 + i] = arr1[ i];
        }
        for (int i = 0; i < len; i++) {
            arr3[ arr1.length + index1 + i] = arr2[ index2 + i];
        }
        return arr3;
    }

    /**
     * Every status step is appended to both lists; only the last element of listStatus is read.
     */
    List<Integer> listStatus = new ArrayList<>();
    List<Integer> listStatus2 = new ArrayList<>();

    /**
     * The previous sample's c2, used by the jump check in saveData.
     */
    int tempc1;
    /**
     * State of the run being counted; starts at 0.
     */
    int tempStatus = 0;

    /**
     * Battery level is byte 5 of this reply. It is stored in preferences and posted on EventBus;
     * saveDevice reads it from byte 4 instead.
     */
    @Override
    public void savePower(byte[] bytes) {
        int power = bytes[5] & 0xff;
        PrintLog.getInstance().printLog(mContext, "\n电池 " + power);
        savePower(mContext, power);
        EventBus.getDefault().post(new EventBusPostPower(power));
    }

    /**
     * Each character from the right is parsed as a digit and weighted by the next power of two, so
     * "101" gives 5. A non-digit character throws NumberFormatException.
     */
    public int binray2int(String num) {
        /*二进制字符串逐位转换为整数*/
        int a = 0;
        int b = 0;
        int c = 0;
        int count = 0;
        for (int i = num.length() - 1; i >= 0; i--) {
            c = Integer.parseInt(num.substring(i, i + 1));
            b = (int) (c * Math.pow(2, count));
            count++;
            a += b;
        }
        return a;
    }

    /**
     * 将呼吸事件与呼噜数据汇总到分钟数据并计算睡眠评分
     *
     * @param monitorId 主表数据id
     * @return 评分；分钟数据不足2条返回-1；没有事件返回0
     */
    private int saveMinute(long monitorId) {
        // The session's minute rows are the input, and there must be at least two.
        List<MonitorMinuteObj> monitorMinuteList = AppDatabase.getInstance(mContext).getMonitorMinuteDao().getMonitorMinuteOBJ(monitorId);
        if (monitorMinuteList == null || monitorMinuteList.size() < 2)
            return -1;

        /* 根据体动值计算 absblwj，数组大小和monitorMinuteList一致*/
        float[] vgaList = new float[monitorMinuteList.size()];
        int[] absblwj = new int[monitorMinuteList.size()];
        for (int index = 0; index < monitorMinuteList.size(); index++) {
            vgaList[ index] = monitorMinuteList.get(index).getGsensor();
        }
        // absblwj starts zeroed and is handed to SleepC.stdeviationDevice along with each minute's
        // movement value. Afterwards each element is written to its minute as the sleep model, and
        // the return value is the score.
        SleepC aa = new SleepC();
        int score = aa.stdeviationDevice(vgaList, absblwj, absblwj.length);

        String str = monitorMinuteList.get(0).getDate();/*保存时间开始*/
        String endstr = monitorMinuteList.get(monitorMinuteList.size() - 1).getDate();/*保存时间结束*/

        if (respiratoryEventsDB == null)
            respiratoryEventsDB = new MonitorRespiratoryEventsDB(mContext);
        // The first and last minute keys get :00 and :59, so the query covers both whole minutes.
        List<BreatheMinute> breatheMinutes = respiratoryEventsDB.getBreatheMinute(str + ":00", endstr + ":59");
        List<SnoreMinute> snoreMinutes = respiratoryEventsDB.getSnoreMinute(str + ":00", endstr + ":59");

        // With neither breathing nor snore summaries, the method returns 0 instead of the computed
        // score, and the minute rows are not updated.
        if ((breatheMinutes == null || breatheMinutes.size() == 0) && (snoreMinutes == null || snoreMinutes.size() == 0)) {
            return 0;
        }
        // Each minute row takes the first summary whose minute key equals its date. Minutes
        // without a match are updated with zeros for those fields.
        for (int index = 0; index < monitorMinuteList.size(); index++) {
            MonitorMinuteObj beforeMOBJ = monitorMinuteList.get(index);
            /* 更新 sleepModel 与对应分钟的事件 */
            int hypopneaCount = 0;
            int hypopneaDuration = 0;
            int fallOffDuration = 0;
            int fallOffCount = 0;
            int haxHypopnea = 0;
            int apneaCount = 0;
            int apneaDuration = 0;
            int haxApnea = 0;
            int snoreCount = 0;
            int snoreDuration = 0;
            int snoreDb = 0;
            if (breatheMinutes != null) {
                for (int bindex = 0; bindex < breatheMinutes.size(); bindex++) {
                    BreatheMinute b = breatheMinutes.get(bindex);
                    if (b.getRedateminute().equals(beforeMOBJ.getDate())) {
                        hypopneaCount = b.getHypopnea();
                        hypopneaDuration = b.getHypopneatime();
                        fallOffDuration = b.getFallOff_duration();
                        fallOffCount = b.getFallOff_count();
                        haxHypopnea = b.getHypopneamax();
                        apneaCount = b.getApnea();
                        apneaDuration = b.getApneatime();
                        haxApnea = b.getApneamax();
                        break;
                    }
                }
            }
            if (snoreMinutes != null) {
                for (int sindex = 0; sindex < snoreMinutes.size(); sindex++) {
                    SnoreMinute s = snoreMinutes.get(sindex);
                    if (s.getRedateminute().equals(beforeMOBJ.getDate())) {
                        snoreCount = s.getSnoreCount();
                        snoreDuration = s.getDuration();
                        snoreDb = s.getDb();
                        break;
                    }
                }
            }

            Log.i(TAG, beforeMOBJ.getDate() + " 修改 sleepmodel=" + absblwj[ index]);
            /**更新参数*/
            AppDatabase.getInstance(mContext).getMonitorMinuteDao().updataMonitorMinute(hypopneaCount, hypopneaDuration,
                    fallOffDuration, fallOffCount,
                    apneaCount, apneaDuration,
                    snoreCount, snoreDuration, snoreDb,
                    haxHypopnea, haxApnea,
                    absblwj[ index], beforeMOBJ.getId());

        }
        return score;
    }

    /**
     * 保存日数据
     * 1.修正数据文件名
     * 2.保存日数据
     */
    private void saveDay(int score) {
        // Closes the session row. Totals come from the minute table via getMonitorForId; the row
        // also gets finish status 1, the score, the end date from the minute data and a repaired
        // file name.
        if (monitor == null)
            return;
        MonitorOBJ monitorOBJ = AppDatabase.getInstance(mContext).getMonitorMinuteDao().getMonitorForId(monitor.getId());


        // addDate is the date at closing time, not the session start.
        String date = DateUtil.getCurrentDateymd();
        monitor.setAddDate(date);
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
        monitor.setFileStatu(1);//修改为完成状态 统一定义为1
        monitor.setSleepScore(score);

        // The file is renamed only when fixDataPath changed the stem, and the row then points to
        // the new name.
        String oldPath = monitor.getDataFilepath();
        String newPath = fixDataPath(oldPath);
        if (!newPath.equals(oldPath)) {
            FileUtils.rename(FileUtils.getSyncPath(mContext, oldPath + ".txt"), newPath + ".txt");
            monitor.setDataFilepath(newPath);
        }


        monitor.setProid(getProId());
        monitor.setEndDate(monitorOBJ.getEndDate());
        monitor.setDeviceType(device_type);//保存设备类型

        AppDatabase.getInstance(mContext).getMonitorDao().insertorReplace(monitor);
    }

    /**
     * Makes sure the stem has three '-' parts of more than one character each. Empty input, or
     * fewer than three parts, yields a brand-new name built like initFile's. Otherwise short parts
     * are replaced by the device id, user id or current time, and parts after the third are
     * dropped: "D9-4-T5" with user 42 becomes "D9-42-T5".
     */
    private String fixDataPath(String oldPath) {
        if (TextUtils.isEmpty(oldPath))
            if (getDeviceInfor(mContext) != null) {
                return getDeviceInfor(mContext).getDevice_id()
                        + "-" + getUserId() + "-" + DateUtil.getDatatime();
            } else {
                return getUserId() + "-" + DateUtil.getDatatime();
            }

        String[] split = oldPath.split("-");
        if (split == null || split.length < 3) {
            if (getDeviceInfor(mContext) != null) {
                return getDeviceInfor(mContext).getDevice_id()
                        + "-" + getUserId() + "-" + DateUtil.getDatatime();
            } else {
                return getUserId() + "-" + DateUtil.getDatatime();
            }
        }

        String newPath = "";
        if (!TextUtils.isEmpty(split[ 0]) && split[ 0].length() > 1) {
            newPath += split[ 0] + "-";
        } else {
            if (getDeviceInfor(mContext) != null) {
                newPath += getDeviceInfor(mContext).getDevice_id() + "-";
            } else {
                newPath += split[ 0] + "-";
            }
        }
        if (!TextUtils.isEmpty(split[ 1]) && split[ 1].length() > 1) {
            newPath += split[ 1] + "-";
        } else {
            newPath += getUserId() + "-";
        }
        if (!TextUtils.isEmpty(split[ 2]) && split[ 2].length() > 1) {
            newPath += split[ 2];
        } else {
            newPath += DateUtil.getDatatime();
        }


        return newPath;
    }

    /**
     * Caches the product id from the stored device info the first time it is needed; device info
     * must exist at that point.
     */
    private long getProId() {
        if (proId <= 0) {
            Deviceinfor deviceinfor = getDeviceInfor(mContext);
            proId = deviceinfor.getProId();
        }
        return proId;
    }

    /**
     * Computes y[n] = Σ b[k]·x[n-k] − Σ a[k]·y[n-k] for k ≥ 1. History starts from zero on every
     * call, so no filter state carries between calls.
     */
    public static double[] IIRFilter(float[] x, /* 输入序列 */
                                     double[] a, /* 分母系数 */
                                     double[] b  /* 分子系数 */
    ) {
        // The class lock is shared by all instances, including those from getInstance2.
        synchronized (DataYS21Helper_2.class) {
            double[] xq = new double[ b.length];
            double[] yq = new double[ a.length - 1];
            double[] y = new double[ x.length];
// 逐点计算滤波输出
            for (int n = 0; n < x.length; n++) {

                /* 滤波器的输入序列移位 */
                System.arraycopy(xq, 0, xq, 1, xq.length - 1);
                /* 采样值放到缓冲器首部 */
                xq[ 0] = x[ n];

                // The sum is kept in float, so each output is rounded to float precision before it
                // feeds back through yq.
                float yval = 0;

                for (int k = 0; k < b.length; k++)/* FIR滤波部分 */ {
                    yval += b[ k] * xq[ k];
                }

                for (int k = 0; k < a.length - 1; k++)/* IIR滤波部分 */ {
                    yval = (float) (yval - a[ k + 1] * yq[ k]);
                }

                System.arraycopy(yq, 0, yq, 1, yq.length - 1);
                y[ n] = yval;/* 滤波结果输出 */
                yq[ 0] = yval;/* 滤波结果输出 */
            }
            return y;
        }
    }


    /**
     * Uses the logged-in user when it has a positive id, otherwise the user stored in the
     * database.
     */
    private long getUserId() {
        if (CurrentApp.user == null) {
            return AppDatabase.getInstance(mContext).getUserDao().getUser().getId();
        } else if (CurrentApp.user.getId() <= 0) {
            return AppDatabase.getInstance(mContext).getUserDao().getUser().getId();
        } else {
            return CurrentApp.user.getId();
        }
    }

    /**
     * Closes the session. The run in progress goes to the callback with the current time, the last
     * minute is flushed, the session is scored and closed or its row deleted, the user is
     * notified, and the file is closed.
     */
    @Override
    public void saveLastSyncData(Context context) {
        SharedPreferences_YS21.saveLastSyncData(context);
        // Passed to result without the run-length rules of saveBreatheEvent. The callback still
        // drops short apnea and hypopnea runs and ignores status 1, but a status 0 run of any
        // length is stored.
        respiratoryInterface.result(null, tempStatus, statusCount);
        // Written even if the minute has not changed.
        saveMinu(-1, new Date());
        int score = 0;
        if (monitor != null) {
            score = saveMinute(monitor.getId());
            // -1 means fewer than two minute rows, so the row is deleted instead of closed.
            if (score == -1) {
                //数据分析出错
                AppDatabase.getInstance(context).getMonitorDao().delete(monitor.getId());
            } else {
                saveDay(score);
            }
        }


        if (startDate != null || monitor != null) {
            // Sessions under 3,600,000 ms (one hour) since startDate open the low-duration dialog
            // instead of the completion events. When startDate is null but a monitor exists, the
            // completion path runs.
            if (startDate != null && System.currentTimeMillis() - startDate.getTime() < 60 * 60 * 1000) {
                //弹出弹窗提示
                Intent start = new Intent(context, WiterLowDuration2Dialog.class);
                start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(start);
            } else {
                EventBus.getDefault().post("YS20data_complete");
                EventBus.getDefault().post("YS20data_complete_toast");
                try {
                    // The session may end on a Bluetooth callback thread: the toast goes to the main looper.
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context.getApplicationContext(), R.string.bgsccg, Toast.LENGTH_SHORT).show());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        monitorMinute = new MonitorMinute();

        try {
            if (outputStream != null)
                outputStream.close();
            // With the stream null, later printLog calls write nothing until initFile runs again.
            outputStream = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "数据处理完毕");
    }

    @Override
    protected void savePower(Context context, int power) {
        SharedPreferences_YS21.saveBluetoothPower(context, power);
    }

    @Override
    protected void saveDeviceInforofDate(Context context, String date) {
        SharedPreferences_YS21.saveDeviceInforofDate(context, date);
    }

    @Override
    protected void saveProductInfor(Context context, String proid) {
        SharedPreferences_YS21.saveProductInfor(context, proid);
    }

    @Override
    protected void saveDeviceChange(Context context, boolean isChnage) {
        SharedPreferences_YS21.saveDeviceChange(context, isChnage);
    }


    @Override
    public void printLogDate(String log) {
        printLog("\n" + sdf.format(new Date()) + ":" + log);
    }

    /**
     * Writes only while a session file is open. Text is encoded with the platform default charset
     * and flushed on each call.
     */
    @Override
    public void printLog(String log) {
        try {
            if (outputStream != null) {
                outputStream.write(log.getBytes());
                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveBluetooth(Context mContext, BluetoothDevice device) {
        SharedPreferences_YS21.saveBluetoothDevice(mContext, device);
    }

    /**
     * Stores a fixed literal name and ignores name.
     */
    @Override
    public void saveBluetoothName(Context mContext, String name) {
        SharedPreferences_YS21.saveBluetoothName(mContext, "YS21");
    }

    @Override
    public String getBindDeviceAddress(Context context) {
        return SharedPreferences_YS21.getBindDeviceAddress(context);
    }

    /**
     * Only logs the command text to the session file; value is not used here.
     */
    @Override
    public void writeRXCharacteristic(String cmd, byte[] value) {
        printLogDate(cmd);
    }

    @Override
    public Deviceinfor getDeviceInfor(Context mContext) {
        return SharedPreferences_YS21.getDeviceInfor(mContext);
    }

    @Override
    public void saveDeviceInfor(Context mContext, Deviceinfor deviceInfor) {
        SharedPreferences_YS21.saveDeviceInfor(mContext, deviceInfor);
    }

    /**
     * A bound device uses the check command saved in its device info; otherwise a new one is
     * generated and saved. An empty result is replaced by a freshly generated one. Its first four
     * converted bytes fill bytes 4 to 7 of the template, so the conversion must yield at least
     * four bytes.
     */
    @Override
    public byte[] getConnectCheckCmd() {
        String cmd = "";
        if (SharedPreferences_YS21.getIsBindDevice(mContext)) {
            cmd = SharedPreferences_YS21.getDeviceInfor(mContext).getCheck_cmd();
        } else {
            cmd = AppUtil.getDviceCheckCmd(mContext);//新增设备校验signature
            SharedPreferences_YS21.saveDeviceInforofCheckCmd(mContext, cmd);
        }

        cmd = TextUtils.isEmpty(cmd) ? AppUtil.getDviceCheckCmd(mContext) : cmd;

        byte[] temp40 = ByteDataConvertUtil.bytesToHexString2(cmd);
        byte[] connectCheckCmd = cmdHelper.getConnectCheckCmd();
        connectCheckCmd[ 4] = temp40[ 0];
        connectCheckCmd[ 5] = temp40[ 1];
        connectCheckCmd[ 6] = temp40[ 2];
        connectCheckCmd[ 7] = temp40[ 3];
        return connectCheckCmd;
    }

    @Override
    public void saveDevice(byte[] value) {
        // Battery level is byte 4 in this reply.
        int power = value[4] & 0xff;
        PrintLog.getInstance().printLog(mContext, "\n电池 " + power);
        savePower(mContext, power);
        EventBus.getDefault().post(new EventBusPostPower(power));
    }

    @Override
    public byte[] getConnectCheckSetCmd() {

        // Always generates and saves a new check command before filling bytes 4 to 7 of the
        // set-command template.
        String cmd = AppUtil.getDviceCheckCmd(mContext);//新增设备校验signature
        SharedPreferences_YS21.saveDeviceInforofCheckCmd(mContext, cmd);

        byte[] temp40 = ByteDataConvertUtil.bytesToHexString2(cmd);
        byte[] connectCheckCmd = cmdHelper.getConnectCheckSetCmd();

        connectCheckCmd[ 4] = temp40[ 0];
        connectCheckCmd[ 5] = temp40[ 1];
        connectCheckCmd[ 6] = temp40[ 2];
        connectCheckCmd[ 7] = temp40[ 3];
        connectCheckCmd[ 8] = (byte) 2;//参数回传
        return connectCheckCmd;
    }
}
