/*
 * Turns raw packets from the bound device into stored sleep-monitoring records. Each packet
 * carries 14 samples: for every sample, saveData feeds the three-axis values to snore detection
 * and the three channel values to breathing-event detection, while saveMinu rolls per-minute rows.
 * The lazily created singleton shares one Monitor session, one MonitorMinute and one
 * MonitorMainEvent across these paths, stores them through AppDatabase and announces progress over
 * EventBus. Calls must run in this order: saveStartSyncData, then saveData for each packet, then
 * saveLastSyncData, which closes the open phase and minute, aggregates the minutes into the
 * session row and closes the log file that initFile opened.
 */
package com.drasara.ys20.app.sync;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.drasara.fatbird.view.c.SleepC;
import com.drasara.frame.Utils.DateUtil;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.log.PrintLog;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.utils.SharedPreferences_YS20;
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
import com.drasara.ys20.utils.MAUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Relies on mContext, sdf, TAG, proId, cmdHelper and device_type, which are not declared in this
 * class and come from DataHelper.
 */
public class DataYS20Helper extends DataHelper {
    /**
     * Status of the last phase passed to respiratoryInterface.result; while it is 1, resultUpdate
     * leaves the stored event row untouched.
     */
    int lastStatus;
    /**
     * Current session row; saveMinu and the event rows read its id, so saveStartSyncData must set
     * it before any packet is handled.
     */
    Monitor monitor;
    /**
     * Row being filled for the current clock minute; saveMinu inserts it and opens a fresh one
     * when the minute changes.
     */
    MonitorMinute monitorMinute;
    /**
     * Time at which the current snore run began, stored as the MonitorSnore snore date.
     */
    Date snoreTime;
    /**
     * Session start used by saveLastSyncData for the one-hour check; for a resumed session it is
     * the stored start, not the sync time.
     */
    Date startDate;
    /**
     * Samples per packet: sample i occupies 12 bytes starting at 12*i, read from offsets 4 to 15,
     * so the last sample reads index 171 and a packet needs at least 172 bytes.
     */
    private final int dataLength = 14;
    List<String> csvList = new ArrayList<>();
    SumUtil sumUtilcx = new SumUtil(5);
    SumUtil sumUtilcy = new SumUtil(5);
    SumUtil sumUtilcz = new SumUtil(5);
    /**
     * Differences of successive z readings; IIRFilter runs over this whole window every 20
     * samples.
     */
    SumUtil sumUtilz56 = new SumUtil(56);
    SumUtil sumUtilcs10diff = new SumUtil(10);
    SumUtil sumUtilcs20diffMax = new SumUtil(100);
    /**
     * Absolute filtered values, averaged at every fifth value to feed sumUtilcs10.
     */
    SumUtil sumUtilfilter5 = new SumUtil(5);
    SumUtil sumUtilcsMax = new SumUtil(250);
    /**
     * Filter5 averages whose median average is the snore level current2.
     */
    SumUtil sumUtilcs10 = new SumUtil(10);
    /**
     * Raw c1, c2 and c3 per sample, median-averaged every 20 samples before differencing.
     */
    SumUtil sumUtilc1 = new SumUtil(20);
    SumUtil sumUtilc2 = new SumUtil(20);
    SumUtil sumUtilc3 = new SumUtil(20);
    List<Integer> listStatusSnore = new ArrayList<>();
    /**
     * Recent breathing differences arry256 whose variance drives the breathing status.
     */
    SumUtil sumUtilcs20diff = new SumUtil(15);
    /**
     * Recent variances, median-averaged into currentVariance.
     */
    SumUtil sumUtilcsVariance = new SumUtil(5);
    /**
     * Previous block's median value per channel; a zero c120avgtemp makes the first block seed the
     * baselines instead of producing a large jump.
     */
    float c120avgtemp = 0, c220avgtemp = 0, c320avgtemp = 0;
    /**
     * Length of the open snore run in steps of five filtered values; 0 means no run is open.
     */
    int snoreLast = 0;

    /**
     * Adaptive snore level that starts at 100. That gives h = 1.6*100 + 8 = 168, and since a run
     * start also needs h < 90, snores can only start once the threshold falls below 51.25.
     */
    float threshold = 100;
    /**
     * Denominator coefficients for IIRFilter; entry 0 is never read there, since the filter only
     * uses entries from index 1.
     */
    double[] filtera = {1.0, -6.677006776429925e-16, -1.5905664957848962, 7.257161153325952e-16, 2.083813300268216, -8.235011613738008e-16, -1.5326255632944958, 4.360089671460703e-16, 0.869440915484918, -1.9604465588837376e-16, -0.3191759432527555, 4.843987564874195e-17, 0.08209013157150022, -8.172875660011412e-18, -0.012246670186147177, 5.579307383723019e-19, 0.0008613683811973602};
    /**
     * Numerator coefficients, as many as filtera, applied with the newest input first.
     */
    double[] filterb = {0.029261017141500485, 0, -0.23408813713200388, 0, 0.8193084799620136, 0, -1.6386169599240272, 0, 2.048271199905034, 0, -1.6386169599240272, 0, 0.8193084799620136, 0, -0.23408813713200388, 0, 0.029261017141500485};

    float currentdiff = 0;
    /**
     * Snore level at the start of a run and its maximum during the run; their ratio decides
     * whether the run is kept.
     */
    float small = 0;
    float peak = 0;
    /**
     * Smoothed variance HE carried between blocks. It starts at 0, so hh = 5 + HE/4 stays under 20
     * and every block reads as movement until HE passes 60.
     */
    float eventValue = 0;
    /**
     * Live summary posted on EventBus after each block; it also carries the counters restored for
     * a resumed session.
     */
    MonitorMainEvent monitorMainEvent = new MonitorMainEvent();
    /**
     * Running sample count across packets, so the count % 20 checks fire once per 20 samples
     * regardless of packet boundaries.
     */
    long count = 0;
    long receiveCount = 0;
    /**
     * Minute of the hour of the open minute row; -1 until the first packet.
     */
    int oldminute = -1;
    /**
     * Append stream to the session's .txt file, opened by initFile and closed by saveLastSyncData.
     */
    private BufferedOutputStream outputStream;
    String line = "";
    /**
     * Per-block changes of |x|+|y|+|z|, averaged into the minute's Gsensor value when the minute
     * rolls over.
     */
    List<Integer> gsList = new ArrayList<>();

    /**
     * Range of z differences seen during a snore run; a range above 8000 cancels the run.
     */
    int zmax = 0, zmin = 0;
    /**
     * End time of the previous qualifying snore run, used by the 1.5 to 10 second spacing rule.
     */
    Date upsnoreDate;
    int tempx;
    int tempy;
    /**
     * Previous z reading, so that sumUtilz56 receives differences rather than levels.
     */
    int tempz;

    /**
     * The current block's last 20 filtered values, handed to the posted event.
     */
    private List<Integer> snorefloat = new ArrayList<>();
    SumUtil sumUtilc1256 = new SumUtil(128);

    {
        try {
            // Starts the spacing reference at the epoch, so the first qualifying snore end is more
            // than 10 s away and only sets the reference without being counted.
            upsnoreDate = sdf.parse("1970-01-01 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    List<Long> breatheList = new ArrayList<>();

    /**
     * -1 until an event row is inserted in this session; resultUpdate does nothing while it is -1.
     */
    long lastSaveID = -1;
    float hz = 0;

    /**
     * Blocks processed so far; the FFT runs on every 50th block once maUtil holds 128 values.
     */
    int HZCount = 0;
    /**
     * Consecutive blocks in phase tempStatus, passed on as the event duration, where result counts
     * 0.4 s per block.
     */
    int statusCount = 0;
    int upstatusCount = 0;
    int upstatus = 0;
    int tempStatus = 0;
    /**
     * Threshold hh captured when a phase starts, compared with hh at the moment a hypopnea ends.
     */
    float startJudgeValue = 0;

    /**
     * Buffer whose float list becomes the FFT input once it is 128 long.
     */
    MAUtil maUtil = new MAUtil(5, 128);

    /**
     * Latest three-axis reading, shared with getSleepPosition, so the posture always reflects the
     * most recent sample.
     */
    int x, y, z, tmpgs;

    /**
     * Receives phase ends from saveBreatheEvent: result stores a new MonitorRespiratoryEvents row,
     * and resultUpdate rewrites the duration of the last stored row when a short phase is folded
     * into it.
     */
    RespiratoryInterface respiratoryInterface = new RespiratoryInterface() {

        @Override
        public void result(Date date, int status, int resultDuration) {
            // Recorded before the early return, so closing a normal phase (1) blocks later
            // duration updates to the previous row.
            lastStatus = status;
            if (status == 1) {
                return;
            } else if (status == 3) {
                //呼吸暂停
                monitorMainEvent.addApnea_count(1);
                monitorMainEvent.setApnea_maxDuration(resultDuration);
            } else if (status == 2) {
                //低通气
                monitorMainEvent.addHypopnea_count(1);
                monitorMainEvent.setHypopnea_maxDuration(resultDuration);
            }
            // Status 0 (movement) also reaches here and is stored with event type 0, without
            // changing the apnea or hypopnea counters.
            MonitorRespiratoryEvents monitorRespiratoryEvents = new MonitorRespiratoryEvents();
            Calendar calendarnow = Calendar.getInstance();
            // With no date, as in the end-of-sync call, the event is stamped with the current
            // time.
            if (date != null) {
                calendarnow.setTime(date);
            }

            monitorRespiratoryEvents.setAdd_date(DateUtil.toDateYYYYMMDDhhmmss(calendarnow.getTime()));
            monitorRespiratoryEvents.setSpare(DateUtil.toDateYYYYMMDDhhmmss(calendarnow.getTime()));
            // Each block counts as 0.4 s: a duration of 30 gives 12 s, and the start time is set
            // 14 s (2 + 12) before date.
            float timeduration = resultDuration * 0.4f;

            calendarnow.add(Calendar.SECOND, -2 - Math.round(timeduration));
            monitorRespiratoryEvents.setRedate(DateUtil.toDateYYYYMMDDhhmmss(calendarnow.getTime()));
            monitorRespiratoryEvents.setEventsType(status);

            monitorRespiratoryEvents.setDuration(resultDuration);
            monitorRespiratoryEvents.setBodyposition(getSleepPosition());
            monitorRespiratoryEvents.setStage(0);
            monitorRespiratoryEvents.setProid(getProId());
            monitorRespiratoryEvents.setUserid(getUserId());
            monitorRespiratoryEvents.setDeviceType(device_type);
            lastSaveID = AppDatabase.getInstance(mContext).getMonitorRespiratoryEventsDao().insert(monitorRespiratoryEvents);
            Log.i(TAG, "保存呼吸事件id=" + lastSaveID + " status=" + status + " 开始时间:" + DateUtil.toDateYYYYMMDDhhmmss(calendarnow.getTime()) + " 时长=" + Math.round(timeduration) + "秒 count=" + resultDuration);
        }

        @Override
        public void resultUpdate(Date date, int status, int toDuration) {

        }

        @Override
        public void resultUpdate(Date date, int toDuration) {

            // Edits only when the last result was not a normal phase and a row has been stored in
            // this session.
            if (lastStatus != 1 && lastSaveID != -1) {
                Log.i("修正", "修改上一个数据id=" + lastSaveID + " lastStatus=" + lastStatus + " count=" + toDuration + " 时长=" + Math.round(toDuration * 0.4f) + "秒");

                AppDatabase.getInstance(mContext).getMonitorRespiratoryEventsDao().updata(lastSaveID, toDuration);
            }

        }
    };

    /**
     * Private, so getInstance is the only way in; sets the device type 30 stored on every row and
     * clears the windows.
     */
    private DataYS20Helper(Context mContext) {
        super(mContext);

        cmdHelper = new CmdYS20Helper();
        device_type = 30;
        init();
    }

    private static DataYS20Helper dataYS20Helper;

    /**
     * Creates the instance on first use without locking; the Context from that first call is kept,
     * and later arguments are ignored.
     */
    public static DataYS20Helper getInstance(Context mContext) {
        if (dataYS20Helper == null) {
            dataYS20Helper = new DataYS20Helper(mContext);
        }
        return dataYS20Helper;
    }


    /**
     * 开始同步数据（第一步）
     */
    public void saveStartSyncData(Date startSyncDate) {
        // Keeps resultUpdate from editing an event row stored in an earlier session.
        lastSaveID = -1;
        String createDate = DateUtil.getCurrentDateymdhms(startSyncDate);
        // The latest session row for the bound device type decides between starting fresh and
        // resuming.
        monitor = AppDatabase.getInstance(mContext).getMonitorDao().getLastData(SharedPreferences_device.getBindDeviceType(mContext));

        if (monitor == null) {
            startDate = startSyncDate;
            String filePath = initFile(true);
            // New session: fresh counters and a new log file named from the device id, user id and
            // time.
            monitorMainEvent = new MonitorMainEvent();
            monitorMainEvent.setStart_Calendar(Calendar.getInstance());

            monitor = new Monitor();
            monitor.setStartDate(createDate);
            monitor.setFileStatu(-1);
            monitor.setDataFilepath(filePath);
            monitor.setUserid(getUserId());
            monitor.setProid(getProId());
            monitor.setDeviceType(device_type);
            // The insert returns the row id, which minute rows reference through monitor.getId().
            long id = AppDatabase.getInstance(mContext).getMonitorDao().insertorReplace(monitor);
            EventBus.getDefault().post("YS20monitor.dataclear");
            monitor.setId(id);
        } else {
            // An unfinished previous session is closed first; a score of -1 (fewer than two minute
            // rows) leaves it untouched.
            if (TextUtils.isEmpty(monitor.getEndDate())) {
                //无结束时间，先保存上一次的数据
                int score = saveMinute(monitor.getId());
                if (score != -1) {
                    saveDay(score);
                    monitor = AppDatabase.getInstance(mContext).getMonitorDao().getLastData(SharedPreferences_device.getBindDeviceType(mContext));
                }
            }
            //时间间隔大于10分钟认为是一次新的睡眠监测，否则数据累加
            int endDuration = DateUtil.getDurationToNow(monitor.getEndDate());
            int startDuration = DateUtil.getDurationToNow(monitor.getStartDate());
            // A session resumed inside the window keeps its stored start, so startDate and the
            // final one-hour check span the whole run.
            if (endDuration >= 10 && startDuration >= 10) {
                startDate = startSyncDate;
                String filePath = initFile(true);
                monitorMainEvent = new MonitorMainEvent();
                monitorMainEvent.setStart_Calendar(Calendar.getInstance());

                monitor = new Monitor();
                monitor.setStartDate(createDate);
                monitor.setFileStatu(-1);
                monitor.setDataFilepath(filePath);
                monitor.setUserid(getUserId());
                monitor.setProid(getProId());
                monitor.setDeviceType(device_type);
                long id = AppDatabase.getInstance(mContext).getMonitorDao().insertorReplace(monitor);
                monitor.setId(id);
                // Only this branch asks for the previous session's snore data to be uploaded.
                EventBus.getDefault().post("YS20upload.devicesnoredata");
                EventBus.getDefault().post("YS20monitor.dataclear");

            } else {
                //数据累加
                if (monitorMainEvent == null) {
                    monitorMainEvent = new MonitorMainEvent();
                }
                // Resuming restores the stored totals, so new events add to them instead of
                // restarting from zero.
                monitorMainEvent.setApnea_count(monitor.getApneaCount());
                monitorMainEvent.setHypopnea_count(monitor.getHypopneaCount());
                monitorMainEvent.setBreathe(monitor.getBreathhz());
                monitorMainEvent.setSnore_count(monitor.getSnoreCount());
                Calendar calendarStart = DateUtil.toCalend(monitor.getStartDate());
                monitorMainEvent.setStart_Calendar(calendarStart);
                startDate = calendarStart.getTime();

                // Reopens the existing file in append mode; the returned name is not needed
                // because the row keeps its path.
                initFile(false);

                // An empty end date is what the next call's isEmpty check looks for; saveDay later
                // sets fileStatu to 1 and fills the end date.
                monitor.setFileStatu(-2);
                monitor.setEndDate("");
                monitor.setDeviceType(device_type);
                AppDatabase.getInstance(mContext).getMonitorDao().insertorReplace(monitor);
            }
        }
    }

    @Override
    public void saveStartSyncData() {
        Date now = new Date();
        // Starts the session at the current time.
        saveStartSyncData(now);
    }

    /**
     * Builds a device-user-time name (or user-time without device info) for a new file and reuses
     * the stored name otherwise; returns the name without the .txt extension.
     */
    private String initFile(boolean isNewFile) {
        String filePath = "";
        try {
            if (isNewFile) {
                if (getDeviceInfor(mContext) != null) {
                    filePath = getDeviceInfor(mContext).getDevice_id() + "-" + getUserId() + "-" + DateUtil.getDatatime();
                } else {
                    filePath = getUserId() + "-" + DateUtil.getDatatime();
                }
            } else {
                filePath = monitor.getDataFilepath();
            }
            String path = FileUtils.getSyncPath(mContext, filePath + ".txt");
            File file = new File(path);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            //写入相应的文本文件
            if (!file.exists()) {
                file.createNewFile();
            }
            // Closes a stream left over from an earlier session before replacing it.
            if (outputStream != null)
                outputStream.close();
            // The true flag opens the file for append, so a resumed session keeps its earlier log
            // lines.
            outputStream = new BufferedOutputStream(new FileOutputStream(file, true));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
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

    @Override
    public void saveData(byte[] datas) {
        saveData(datas, null);
    }

    @Override
    public void saveData(byte[] datas, Date d) {
        int length = datas.length;
        for (byte data : datas) {
            String hex = String.format("%02X", data);
        }
        // The minute check runs once per packet with the packet date, before its samples, so every
        // sample of a packet lands in the same minute row.
        saveMinu(0, d);
        receiveCount++;
        // Both detectors read the same sample index within one iteration, so both see the same
        // count value.
        for (int i = 0; i < dataLength; i++) {
            count++;
            saveBreatheEvent(d, i, datas);
            saveSnoreEvent(d, i, datas);
        }
    }

    private void saveMinu(int statue, Date d) {
        Calendar calendar = Calendar.getInstance();
        if (d != null) {
            calendar.setTime(d);
        }
        int minu = calendar.get(Calendar.MINUTE);

        // A statue of -1 is the forced flush from saveLastSyncData; it needs an open session and
        // an open minute row.
        if (statue == -1 && monitor == null || statue == -1 && monitorMinute == null) {
            return;
        }

        // A row is written when the minute of the hour changes or when flushing; statue 0 within
        // the same minute changes nothing.
        if (oldminute != -1 && monitorMinute != null) {
            if (minu == oldminute && statue != -1) {
                return;
            } else {
                oldminute = minu;
                int sum = 0;
                for (Integer gs : gsList)
                    sum += gs;
                // Integer average of the block changes: for example, 7, 8 and 10 give 25/3 = 8.
                if (gsList.size() != 0) {
                    monitorMinute.setGsensor(sum / gsList.size());
                    gsList.clear();
                }
                // Rows without a session id or user id are dropped instead of inserted.
                if (monitorMinute.getMonitorInfoId() > 0 && monitorMinute.getUserid() > 0) {
                    monitorMinute.setAddDate(DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime()));
                    monitorMinute.setBodyposition(getSleepPosition());
                    AppDatabase.getInstance(mContext).getMonitorMinuteDao().insert(monitorMinute);
                }

                // The replacement row is stamped with the time that closed the previous one.
                monitorMinute = new MonitorMinute();
                monitorMinute.setMonitorDate(DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime()));
                monitorMinute.setMonitorInfoId(monitor.getId());
                monitorMinute.setProid(getProId());
                monitorMinute.setDeviceType(device_type);

                monitorMinute.setUserid(getUserId());
                return;
            }
        } else {
            // First packet: remember the minute and open the first row below.
            oldminute = minu;
        }

        monitorMinute = new MonitorMinute();
        monitorMinute.setMonitorDate(DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime()));
        monitorMinute.setMonitorInfoId(monitor.getId());
        monitorMinute.setUserid(getUserId());
        monitorMinute.setProid(getProId());
        monitorMinute.setDeviceType(device_type);

    }

    private synchronized void saveSnoreEvent(Date date, int i, byte[] datas) {

        // x, y and z are little-endian signed 16-bit values at offsets 4 to 9 of the sample.
        int j = (i * 12);

        x = (datas[j + 5] << 8 & 0xFF00) + (datas[j + 4] << 0 & 0xFF);
        y = (datas[j + 7] << 8 & 0xFF00) + (datas[j + 6] << 0 & 0xFF);
        z = (datas[j + 9] << 8 & 0xFF00) + (datas[j + 8] << 0 & 0xFF);
        // Two's-complement conversion: 65535 becomes -1, and 32768 becomes -32768.
        if (x > 32767)
            x = x - 65536;
        if (y > 32767)
            y = y - 65536;
        if (z > 32767)
            z = z - 65536;

        sumUtilz56.add(z - tempz);
        tempz = z;

        // Runs once per 20 samples; the posture and the filter both use the latest sample.
        if (count % 20 == 0) {
            float gs = Math.abs(x) + Math.abs(y) + Math.abs(z);
            // Stores how much |x|+|y|+|z| changed since the previous block, for the minute's
            // Gsensor average.
            gsList.add(Math.abs(((int) gs) - tmpgs));
            tmpgs = (int) gs;
            int status = -1;
            status = getSleepPosition();
            monitorMainEvent.setPosture(status);
            // IIRFilter starts from zero history on every call; the block keeps only the last 20
            // outputs of the window.
            double[] valueB = IIRFilter(sumUtilz56.getArrfloat(), filtera, filterb);
            // Skips the whole block, including the post, while the window array holds fewer than
            // 20 values.
            if (valueB.length < 20) {
                Log.e(TAG, " 出现 valueB.lenght< 20 " + valueB.length);
                return;
            }
            snorefloat.clear();
            for (int n = 0; n < 20; n++) {
                double value = valueB[valueB.length - 20 + n];
                snorefloat.add((int) value);
                monitorMinute.addGsensorSB((int) value);
                sumUtilfilter5.add(Math.abs((float) value));//滤波后的数据 窗口5
                // During an open run, the z-difference range widens with the window's extremes;
                // only one bound moves per step.
                if (snoreLast > 0) {
                    if (zmax == 0) {
                        zmax = (int) this.sumUtilz56.getMaxValue();
                        zmin = (int) this.sumUtilz56.getMinValue();
                    } else if (this.sumUtilz56.getMaxValue() > zmax) {
                        zmax = (int) this.sumUtilz56.getMaxValue();
                    } else if (this.sumUtilz56.getMinValue() < zmin) {
                        zmin = (int) this.sumUtilz56.getMinValue();
                    }
                }
                // Every fifth value the snore level is recomputed: cs10 is the level before the
                // new filter5 average is added and current2 the level after, so a start needs a
                // rise across h between the two.
                if (n % 5 == 4) {
                    //中值平均滤波数据（滤波窗口=1）
                    RespiratoryEventsUtil.medianAverageFilter(sumUtilfilter5.getArrfloat(), 1);
                    float cs10 = RespiratoryEventsUtil.medianAverageFilter(sumUtilcs10.getArrfloat(), 3);//上一个值
                    sumUtilcs10.add(sumUtilfilter5.getVgaValue());
                    float current2 = RespiratoryEventsUtil.medianAverageFilter(sumUtilcs10.getArrfloat(), 3);//当前值
                    currentdiff = current2;

                    float maxSnore = threshold;
                    //阈值变化
                    float h = 1.6f * maxSnore + 8;
                    // The threshold follows quiet levels quickly (1.7% per step) and loud ones
                    // slowly (0.2%): a threshold of 40 with current2 at 20 gives 39.66.
                    if (current2 < h) {
                        threshold = 0.983f * maxSnore + 0.017f * current2;
                    } else {
                        threshold = 0.998f * maxSnore + 0.002f * current2;
                    }

                    // A z range above 8000 during a run discards the run.
                    if ((zmax - zmin) > 8000) {
                        zmax = 0;
                        zmin = 0;
                        snoreLast = 0;
                    } else if (snoreLast == 0 && h< 90  && cs10 < h && current2 > h) {
                        //鼾声开始

                        snoreLast = 1;

                        zmax = 0;
                        zmin = 0;

                        small = current2;
                        peak = current2;
                        if (date == null) {
                            snoreTime = new Date();
                        } else {
                            snoreTime = date;
                        }
                    } else if (current2 < h && snoreLast > 0) {
                        int sleepModel = getSleepPosition();
                        //鼾声结束
                        if (snoreLast >= 6 && snoreLast <= 25) {

                            // Positions 1, 2, 3 and 7 need a peak at least 4 times the start
                            // level, and other positions need 1.3. A start of 50 and a peak of 70
                            // give 1.4, which passes only outside those positions.
                            if ((sleepModel == 1 || 2 == sleepModel || 3 == sleepModel || sleepModel == 7)
                                    && peak / small < 4) {
                            } else if (peak / small < 1.3) {
                                snoreLast = 0;
                                small = 0;
                                peak = 0;
                                zmax = 0;
                                zmin = 0;
                                // continue resets the run and moves to the next filtered value,
                                // skipping the common reset below.
                                continue;
                            } else {
                                if (date == null)
                                    date = new Date();
                                // Spacing rule: only an end 1.5 to 10 s after the previous
                                // qualifying end is counted, and every qualifying end moves the
                                // reference.
                                if (date.getTime() - upsnoreDate.getTime() > 10 * 1000) {
                                    upsnoreDate = date;
                                } else if (date.getTime() - upsnoreDate.getTime() < 1500) {
                                    upsnoreDate = date;
                                } else {
                                    upsnoreDate = date;
                                    monitorMainEvent.addSnore_count(1);
                                    monitorMainEvent.setSnore(true);
                                    // Posted with snore set, then cleared, so the block's later
                                    // post does not report the snore again.
                                    EventBus.getDefault().post(monitorMainEvent);
                                    monitorMainEvent.setSnore(false);

                                    MonitorSnore monitorSnore = new MonitorSnore();
                                    monitorSnore.setBodyposition(sleepModel);
                                    monitorSnore.setDb(0);
                                    // Stored as the run length in steps of five filtered values,
                                    // not in seconds.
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

                        snoreLast = 0;
                        small = 0;
                        peak = 0;
                        zmax = 0;
                        zmin = 0;
                    } else if (snoreLast > 0) {
                        //鼾声中
                        if (peak < current2)
                            peak = current2;
                        snoreLast++;
                    }
                }
            }
            // One post per block carries the latest 20 filtered values and the posture.
            monitorMainEvent.setSnorefloat(snorefloat);
            EventBus.getDefault().post(monitorMainEvent);
        }
    }

    public int getSleepPosition() {
        // Uses only the latest sample in x, y and z, and also stores the posture on
        // monitorMainEvent.
        float gs = Math.abs(x) + Math.abs(y) + Math.abs(z);
        gs = gs / 16384;
        // Each component is divided by the summed magnitude: x 0, y 0 and z -16000 give cz = -1,
        // so the result is 2.
        float cz = z / 16384f / gs;
        float cx = x / 16384f / gs;
        float cy = y / 16384f / gs;
        // A summed magnitude above 29491.2 (16384 × 1.8) returns 1 before any axis test.
        if ((Math.abs(x) + Math.abs(y) + Math.abs(z)) > 16384 * 1.8) {
            monitorMainEvent.setPosture(1);
            return 1;  // "活动";
        } else if (cz < -0.4) {
            monitorMainEvent.setPosture(2);
            return 2; //仰卧";
        } else if (cy < -0.55) {
            monitorMainEvent.setPosture(3);
            return 3;//俯卧";
        }
        else {
            if (cx > -0.35 && cx < 0.35) {
                monitorMainEvent.setPosture(4);
                return 4;  //直立"
            } else if (cx <= -0.35) {
                monitorMainEvent.setPosture(5);
                return 5; //"向左";
            } else if (cx >= 0.35) {
                monitorMainEvent.setPosture(6);
                return 6;//向右";
            } else {
                // Reached only when the ratios are NaN, as happens when x, y and z are all 0.
                monitorMainEvent.setPosture(7);
                return 7;//未知";
            }
        }
    }


    private void saveBreatheEvent(Date date, int i, byte[] datas) {
        int j = i * 12;
        // c1, c2 and c3 are big-endian unsigned 16-bit values at offsets 10 to 15 of the sample.
        float c1 = (datas[j + 10] << 8 & 0xFF00) + (datas[j + 11] << 0 & 0xFF);
        float c2 = (datas[j + 12] << 8 & 0xFF00) + (datas[j + 13] << 0 & 0xFF);
        float c3 = (datas[j + 14] << 8 & 0xFF00) + (datas[j + 15] << 0 & 0xFF);
        sumUtilc1.add((int) c1);
        sumUtilc2.add((int) c2);
        sumUtilc3.add((int) c3);
        //参考电压呼吸差值算法
        if (count % 20 == 0) {
            c1 = RespiratoryEventsUtil.medianAverageFilter(sumUtilc1.getArrfloat(), 5);
            c2 = RespiratoryEventsUtil.medianAverageFilter(sumUtilc2.getArrfloat(), 5);
            c3 = RespiratoryEventsUtil.medianAverageFilter(sumUtilc3.getArrfloat(), 5);

            if (c120avgtemp == 0) {
                c120avgtemp = c1;
                c220avgtemp = c1;
                c320avgtemp = c1;
            }
            float arry256 = (c1 - c120avgtemp) + (c2 - c220avgtemp) + (c3 - c320avgtemp);
            monitorMainEvent.setBreathe(arry256);
            monitorMinute.addTsensorSB((int) arry256);
            c120avgtemp = c1;
            c220avgtemp = c2;
            c320avgtemp = c3;

            float varianceValue = RespiratoryEventsUtil.variance(sumUtilcs20diff.getArrfloat());
            sumUtilcsVariance.add(varianceValue);
            float currentVariance = RespiratoryEventsUtil.medianAverageFilter(sumUtilcsVariance.getArrfloat(), 1);
            // HE smooths the variance over many blocks, giving 0.9% weight to the new value, and
            // the threshold is hh = 5 + HE/4.
            float HE = 0.009f * currentVariance + 0.991f * eventValue; //新增方差
            eventValue = HE;

            float hh = 5 + 0.25f * HE;  //阈值
            int status;
            // With HE = 100, hh = 30: a variance of 3 gives 3/25 = 0.12 and status 3, a variance
            // of 10 gives 0.4 and status 2, and a variance of 40 gives status 1.
            if (hh < 20) {
                //体动
                status = 0;
            } else if (currentVariance < hh) {
                //脉冲处理
                if (currentVariance / (hh - 5) < 0.13 || currentVariance < 5) {
                    status = 3;
                } else {
                    status = 2;//低通气
                }
            } else {
                status = 1;//平稳
            }

            sumUtilcs20diff.add(arry256);
            maUtil.add(arry256);
            HZCount++;
            // Movement sets the rate to zero at once; otherwise the last computed rate stays until
            // the next FFT.
            if (status == 0) {
                //体动,hz为0
                monitorMainEvent.setBreatheHz(0);
            } else if (maUtil.getFloatList().size() < 128) {
                //数据还未积累完成
            } else if (status != 0 && HZCount % (50) == 0) {
                // FFT(7) runs over the 128 buffered values; with idx the index returned by
                // getmaxIndex, hz = 128 / (2.5 × idx) = 51.2 / idx.
                FFT fft = new FFT(7);
                float aa[] = new float[maUtil.getFloatList().size()];
                for (int ss = 0; ss < maUtil.getFloatList().size(); ss++) {
                    aa[ss] = maUtil.getFloatList().get(ss);
                }
                fft.calculate(aa);
                hz = 1 / ((2.5f * fft.getmaxIndex(aa)) / 128);
                Log.i(TAG, "hz=" + hz);
                // Rates outside 1.4 to 6.5 are zeroed, so only idx 8 to 36 survive; idx 0 gives
                // infinity and is zeroed too.
                if (hz < 1.4 || hz > 6.5) {
                    hz = 0;
                }
                monitorMainEvent.setBreatheHz(hz);
                monitorMinute.setBreathhz(hz);

            }
            csvList.add(line);

            // nextStatus becomes the phase for the next block; only the apnea-to-hypopnea case
            // keeps the old phase.
            int nextStatus = status;
            if (status == tempStatus) {
                tempStatus = status;
                statusCount++;
            } else {
                Log.i(TAG, "--------------------------------" + tempStatus + "==>" + status);
                // On a change, the previous phase decides: movement and normal phases close at
                // once, while hypopnea and apnea absorb movement (and hypopnea turns into apnea)
                // and are judged only when normal breathing returns.
                switch (tempStatus) {
                    case 0:
                        //体动阶段

                        if (statusCount > 50) {
                            respiratoryInterface.result(date, tempStatus, statusCount);
                            upstatusCount = statusCount;
                            statusCount = 1;
                        } else {
                            respiratoryInterface.resultUpdate(date, statusCount + 1);
                            statusCount = 1;
                        }
                        break;
                    case 1:
                        //正常阶段
                        if (statusCount >= 1) {

                            upstatusCount = statusCount;
                            respiratoryInterface.result(date, tempStatus, statusCount);
                            statusCount = 1;
                        } else {
                            respiratoryInterface.resultUpdate(date, statusCount);
                            statusCount = 1;
                        }
                        break;
                    case 2:
                        //低通气阶段
                        if (status == 3) {
                            //变成呼吸暂停
                            statusCount++;
                        } else if (status == 0) {
                            //幅值变为0，累加
                            statusCount++;
                        } else if (status == 1) {
                            // A hypopnea is stored only if it lasted 26 to 299 blocks (10.4 to
                            // 119.6 s), hh exceeds 45, and startJudgeValue exceeds 50 while
                            // staying under 3 times hh.
                            if (statusCount > 25 && statusCount < 300) {
                                if (startJudgeValue / hh < 3 && hh > 45 && startJudgeValue > 50) {
                                    respiratoryInterface.result(date, tempStatus, statusCount);
                                    upstatusCount = statusCount;
                                    statusCount = 1;
                                } else {
                                    respiratoryInterface.resultUpdate(date, statusCount);
                                    statusCount = 1;
                                }
                            } else {
                                //吃掉上一个事件
                                respiratoryInterface.resultUpdate(date, statusCount);
                                statusCount = 1;
                            }
                        }
                        break;
                    case 3:
                        //呼吸暂停
                        if (status == 2) {
                            statusCount++;
                            //保持呼吸暂停状态
                            nextStatus = tempStatus;
                        } else if (status == 0) {
                            statusCount++;
                        } else if (status == 1) {
                            // Apnea judgement: 300 or more blocks is stored as type 0, 22 or fewer
                            // goes to resultUpdate, and 23 to 299 is stored as apnea.
                            if (statusCount >= 300) {
                                respiratoryInterface.result(date, 0, statusCount);
                                statusCount = 1;
                            } else if (statusCount <= 22) {
                                //修正上一个
                                respiratoryInterface.resultUpdate(date, statusCount);
                                statusCount = 1;
                            } else {
                                respiratoryInterface.result(date, tempStatus, statusCount);
                                upstatusCount = statusCount;
                                statusCount = 1;
                            }
                        }
                        break;
                }
            }


            // A count of 1 marks a new phase, whose starting threshold is remembered for the
            // hypopnea test.
            if (statusCount == 1) {
                startJudgeValue = hh;
            }
            tempStatus = nextStatus;
        }
    }

    /**
     * Copies array1 at offset start1 and a slice of array2 after it, into an array sized to both
     * full lengths. For example, {1,2} with start1 0 and {3,4,5} with start2 1 and length2 2 give
     * {1,2,4,5,0}.
     */
    public static byte[] addArrays(byte[] array1, int start1, byte[] array2, int start2,
                                   int length2) {

        byte[] join = new byte[array1.length + array2.length];
        for (int i = 0; i < array1.length; i++) {
            join[start1 + i] = array1[i];
        }
        for (int i = 0; i < length2; i++) {
            join[array1.length + start1 + i] = array2[start2 + i];
        }
        return join;
    }


    @Override
    public void savePower(byte[] bytes) {
        //充电 放电
        int i = bytes[4] & 0xFF;
        if (i == 0) {
            Log.i(TAG, "未充电");
        } else if (i == 1) {
            Log.i(TAG, "充电中...");
        }
        //满电4090 没电3300
        int power = bytes[5] << 8 & 0xFF00 | (bytes[6]) & 0xFF;
        int batteryValue = 1;
        // Piecewise voltage-to-percent mapping: 4000 gives 50/7 + 80 = 87, 3700 gives 110/6 + 20 =
        // 38, and 3400 gives 100/18 + 4 = 9; readings of 3300 or below stay at 1.
        if (power > 4090) {
            batteryValue = 100;
        } else if (power > 3950) {
            batteryValue = (power - 3950) / 7 + 80;
        } else if (power > 3590) {
            batteryValue = (power - 3590) / 6 + 20;
        } else if (power > 3300) {
            batteryValue = (power - 3300) / 18 + 4;
        }

        PrintLog.getInstance().printLog(mContext, "\n电池=" + batteryValue + " voltage=" + power);
        savePower(mContext, batteryValue);
        EventBus.getDefault().post(new EventBusPostPower(batteryValue));
    }


    /**
     * Returns the byte as 8 unsigned binary digits: 5 gives "101", read as the decimal 101 and
     * formatted to "00000101", and -1 gives "11111111".
     */
    private String byte2binrayString(byte b) {
        String stmp = String.format("%02X", b);
        int btmp = Integer.valueOf(stmp, 16);
        String btmpString = Integer.toBinaryString(btmp);
        if (btmpString.equals("0"))
            btmpString = "00000000";
        DecimalFormat df = new DecimalFormat("00000000");
        if (btmpString.length() < 8)
            btmpString = df.format(Integer.valueOf(btmpString));
        return btmpString;
    }


    /**
     * Weights digits from the right by powers of two: "101" gives 1 + 0 + 4 = 5.
     */
    public int binray2int(String binary) {
        int result = 0;
        for (int i = binary.length(); i > 0; i--) {
            result += Integer.parseInt(binary.substring(i - 1, i)) * Math.pow(2, binary.length() - i);
        }
        return result;
    }


    @Override
    public void saveBluetooth(Context context, BluetoothDevice bluetoothDevice) {
        SharedPreferences_YS20.saveBluetoothDevice(context, bluetoothDevice);
    }

    @Override
    public void saveBluetoothName(Context context, String name) {
        // The name argument is not stored; the fixed name is.
        SharedPreferences_YS20.saveBluetoothName(context, "YS20");
    }

    @Override
    public String getBindDeviceAddress(Context context) {
        return SharedPreferences_YS20.getBindDeviceAddress(context);
    }


    @Override
    public void writeRXCharacteristic(String cmd, byte[] sendCmd) {
        printLogDate(cmd);
    }


    @Override
    public Deviceinfor getDeviceInfor(Context context) {
        return SharedPreferences_YS20.getDeviceInfor(context);
    }

    @Override
    public void saveDeviceInfor(Context context, Deviceinfor Deviceinfor) {
        SharedPreferences_YS20.saveDeviceInfor(context, Deviceinfor);
    }


    private int saveMinute(long id) {
        List<MonitorMinuteObj> monitorMinuteObjs = AppDatabase.getInstance(mContext).getMonitorMinuteDao().getMonitorMinuteOBJ(id);
        if (monitorMinuteObjs == null)
            return -1;
        // Sessions with fewer than two minute rows are not analysed and return -1.
        if (monitorMinuteObjs != null && monitorMinuteObjs.size() >= 2) {  //分钟小于2的数据不分析
            float value[] = new float[monitorMinuteObjs.size()];
            int sleepmodel[] = new int[monitorMinuteObjs.size()];
            for (int i = 0; i < monitorMinuteObjs.size(); i++) {
                value[i] = monitorMinuteObjs.get(i).getGsensor();
            }
            // sleepmodel starts as all zeros and is passed to stdeviationDevice together with the
            // Gsensor averages; whatever it holds afterwards is written for each minute.
            int sleepScore = new SleepC().stdeviationDevice(value, sleepmodel, sleepmodel.length);
            String startDate = monitorMinuteObjs.get(0).getDate();
            String endDate = monitorMinuteObjs.get(monitorMinuteObjs.size() - 1).getDate();
            MonitorRespiratoryEventsDB db = new MonitorRespiratoryEventsDB(mContext);
            // The minute strings are widened with :00 and :59 to cover every second of the first
            // and last minute.
            List<BreatheMinute> breatheMinutes = db.getBreatheMinute(startDate + ":00", endDate + ":59");
            List<SnoreMinute> snoreMinutes = db.getSnoreMinute(startDate + ":00", endDate + ":59");
            // With no breathing or snore rows, the minute rows stay unchanged and 0 is returned,
            // which the callers still treat as a score.
            if ((breatheMinutes == null || breatheMinutes.size() == 0)
                    && ((snoreMinutes == null || snoreMinutes.size() == 0))) {
                return 0;
            }
            // Each minute row gets the aggregates whose minute string equals its own; minutes
            // without a match are written with zeros.
            for (int i = 0; i < monitorMinuteObjs.size(); i++) {
                MonitorMinuteObj monitorMinuteOBJ = monitorMinuteObjs.get(i);
                int hypopnea = 0;
                int hypopneatime = 0;
                int fallOffDuartion = 0;

                int fallOffcount = 0;
                int hmax = 0;

                int apnea = 0;
                int apneatime = 0;
                int amax = 0;

                if (breatheMinutes != null) {
                    for (int j = 0; j < breatheMinutes.size(); j++) {
                        BreatheMinute breatheMinute = breatheMinutes.get(j);
                        if (breatheMinute.getRedateminute().equals(monitorMinuteOBJ.getDate())) {
                            hypopneatime = breatheMinute.getHypopneatime();
                            hypopnea = breatheMinute.getHypopnea();
                            fallOffDuartion = breatheMinute.getFallOff_duration();
                            fallOffcount = breatheMinute.getFallOff_count();
                            hmax = breatheMinute.getHypopneamax();
                            apnea = breatheMinute.getApnea();
                            apneatime = breatheMinute.getApneatime();
                            amax = breatheMinute.getApneamax();
                            break;
                        }
                    }
                }

                int snorecunt = 0;
                int snoretime = 0;
                int snoredb = 0;
                if (snoreMinutes != null) {
                    for (int j = 0; j < snoreMinutes.size(); j++) {
                        SnoreMinute snoreMinute = snoreMinutes.get(j);
                        if (snoreMinute.getRedateminute().equals(monitorMinuteOBJ.getDate())) {
                            snorecunt = snoreMinute.getSnoreCount();
                            snoretime = snoreMinute.getDuration();
                            snoredb = snoreMinute.getDb();
                            break;
                        }
                    }
                }

                Log.i(TAG, monitorMinuteOBJ.getDate() + " 修改 sleepmodel=" + sleepmodel[i]);
                AppDatabase.getInstance(mContext).getMonitorMinuteDao().updataMonitorMinute(
                        hypopnea, hypopneatime, fallOffDuartion, fallOffcount, apnea, apneatime,
                        snorecunt, snoretime, snoredb, hmax, amax, sleepmodel[i]
                        , monitorMinuteOBJ.getId());
            }
            return sleepScore;

        }
        return -1; //不保存总数据

    }

    private void saveDay(int sleepScore) {
        //监测结束会保存数据
        if (monitor == null)
            return;
        // Totals are read back by session id through the minute DAO, not taken from
        // monitorMainEvent.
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
        monitor.setSleepScore(sleepScore);
        // Repairs the file name and renames the file on disk, so the row and the file keep
        // matching names.
        String fixDataPath = fixDataPath(monitor.getDataFilepath());
        if (!fixDataPath.equals(monitor.getDataFilepath())) {
            //文件改名
            FileUtils.rename(FileUtils.getSyncPath(mContext, (monitor.getDataFilepath() + ".txt")), fixDataPath + ".txt");
            monitor.setDataFilepath(fixDataPath);
        }
        monitor.setProid(getProId());
        // A non-empty end date marks the session as closed for the next saveStartSyncData check.
        monitor.setEndDate(monitorOBJ.getEndDate());
        monitor.setDeviceType(device_type);
        AppDatabase.getInstance(mContext).getMonitorDao().insertorReplace(monitor);
    }

    /**
     * A name with fewer than three dash-separated parts, such as user-time, is replaced entirely;
     * in a longer name, only parts of length 0 or 1 are replaced, and parts after the third are
     * dropped.
     */
    private String fixDataPath(String path) {
        if (TextUtils.isEmpty(path)) {
            if (getDeviceInfor(mContext) != null) {
                path = getDeviceInfor(mContext).getDevice_id() + "-" + getUserId() + "-" + DateUtil.getDatatime();
            } else {
                path = getUserId() + "-" + DateUtil.getDatatime();
            }
            return path;
        }
        String split[] = path.split("-");
        if (split == null || split.length < 3) {
            if (getDeviceInfor(mContext) != null) {
                path = getDeviceInfor(mContext).getDevice_id() + "-" + getUserId() + "-" + DateUtil.getDatatime();
            } else {
                path = getUserId() + "-" + DateUtil.getDatatime();
            }
            return path;
        }
        String s0 = split[0];
        String s1 = split[1];
        String s2 = split[2];
        if (TextUtils.isEmpty(s0) || s0.length() <= 1) {
            if (getDeviceInfor(mContext) != null)
                s0 = getDeviceInfor(mContext).getDevice_id();
            else
                s0 = split[0];
        }
        if (TextUtils.isEmpty(s1) || s1.length() <= 1) {
            s1 = getUserId() + "";
        }
        if (TextUtils.isEmpty(s2) || s2.length() <= 1) {
            s2 = DateUtil.getDatatime();
        }
        return s0 + "-" + s1 + "-" + s2;
    }

    /**
     * 保存最后一次的同步记录
     */
    @Override
    public void saveLastSyncData(Context context) {
        SharedPreferences_YS20.saveLastSyncData(context);
        // Closes the open breathing phase with no date, so it is stamped now; an open movement
        // phase is stored as type 0 whatever its length, and a normal phase stores nothing.
        respiratoryInterface.result(null, tempStatus, statusCount);
        // Forces the last minute row out before the minutes are aggregated, so the final minute is
        // included.
        saveMinu(-1, new Date());
        if (monitor != null) {
            int res = saveMinute(monitor.getId());
            // A score of -1 (fewer than two minute rows) deletes the session row instead of saving
            // it.
            if (res == -1) {
                //分钟数据不足，不保存
                AppDatabase.getInstance(context).getMonitorDao().delete(monitor.getId());
            } else {
                saveDay(res);
            }
        }
        // Sessions shorter than one hour open the dialog; FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start it.
        if (startDate != null && System.currentTimeMillis() - startDate.getTime() < 1000 * 60 * 60) {
            //监测时长不足1小时
            Intent intent1 = new Intent(context, WiterLowDuration2Dialog.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        } else {
            EventBus.getDefault().post("YS20data_complete");
            EventBus.getDefault().post("YS20data_complete_toast");
        }

        monitorMinute = new MonitorMinute();
        try {
            if (outputStream != null)
                outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "数据处理完毕");
    }


    private long getProId() {
        // Cached in proId once positive; until then, it is read from the stored device info on
        // every call.
        if (proId <= 0) {
            proId = getDeviceInfor(mContext).getProId();
        }
        return proId;
    }

    private long getUserId() {
        // Falls back to the stored user when no current user is set or its id is not positive.
        if (CurrentApp.user == null) {
            return AppDatabase.getInstance(mContext).getUserDao().getUser().getId();
        } else if (CurrentApp.user.getId() <= 0) {
            return AppDatabase.getInstance(mContext).getUserDao().getUser().getId();
        } else
            return CurrentApp.user.getId();
    }


    @Override
    protected void savePower(Context context, int batteryValue) {
        SharedPreferences_YS20.saveBluetoothPower(context, batteryValue);
    }

    @Override
    protected void saveDeviceInforofDate(Context mContext, String s) {
        SharedPreferences_YS20.saveDeviceInforofDate(mContext, s);
    }

    @Override
    protected void saveProductInfor(Context context, String s) {
        SharedPreferences_YS20.saveProductInfor(context, s);
    }

    @Override
    protected void saveDeviceChange(Context context, boolean b) {
        SharedPreferences_YS20.saveDeviceChange(context, b);
    }

    @Override
    public void printLogDate(String tag) {
        try {
            if (outputStream != null) {
                // Each entry starts on a new line with an sdf timestamp and is flushed at once.
                outputStream.write(('\n' + sdf.format(new Date()) + ":" + tag).getBytes());
                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void printLog(String tag) {
        try {
            // Writes the tag as it is, with no newline or timestamp.
            outputStream.write((tag).getBytes());
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Direct-form difference equation y[n] = Σ b[i]·x[n−i] − Σ a[k]·y[n−k] for k ≥ 1, with a[0]
     * taken as 1 and never divided by. Histories are local, so every call starts from zero state
     * and returns one output per input, and the static synchronization locks on the class. The sum
     * is kept in a float, so the double coefficients are applied at float precision.
     */
    public synchronized static double[] IIRFilter(float[] inputData, double[] denominatorIn, double[] numeratorIn) {
        int numCoeffs = numeratorIn.length;
        double[] inputHistory = new double[numCoeffs];

        int denomCoeffs = denominatorIn.length - 1;
        double[] outputHistory = new double[denomCoeffs];

        double[] outputData = new double[inputData.length];

        for (int x = 0; x < inputData.length; x++) {
            // Shifts the input history right by one, so index 0 holds the newest sample.
            System.arraycopy(inputHistory, 0, inputHistory, 1, numCoeffs - 1);
            inputHistory[0] = inputData[x];

            float tmpData = 0;

            for (int i = 0; i < numeratorIn.length; i++) {
                tmpData += numeratorIn[i] * inputHistory[i];
            }

            for (int i = 0; i < denominatorIn.length - 1; i++) {
                tmpData -= denominatorIn[i + 1] * outputHistory[i];
            }

            // Update the input and output histories
            System.arraycopy(outputHistory, 0, outputHistory, 1, denomCoeffs - 1);
            outputHistory[0] = tmpData;

            outputData[x] = outputHistory[0];

        }

        return outputData;
    }

    @Override
    protected int getDeviceType() {
        // Same value the constructor stores in device_type.
        return 30;
    }
}
