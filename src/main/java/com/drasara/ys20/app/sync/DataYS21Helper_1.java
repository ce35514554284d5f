/*
 * Decodes packets streamed from the bound YS21 device and turns them into sleep records: each
 * packet holds 13 records, read at a stride of 13 bytes. Each record feeds a snore detector on the
 * accelerometer Z axis and a breathing-event classifier on three further channels.
 * saveStartSyncData must run first: it opens a new Monitor session and its append-only text file,
 * or resumes the last one, and it sets the monitor that saveMinu reads. saveData then calls
 * saveMinu, saveBreatheEvent and saveSnoreEvent in turn. These share the sample counter, the
 * SumUtil buffers, the current MonitorMinute and the MonitorMainEvent posted on EventBus.
 * saveLastSyncData flushes the open event and minute, scores the session through saveMinute and
 * saveDay or deletes it, posts completion and closes the file.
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
 * All detector and session state lives in instance fields, so a session's packets must reach this
 * one instance in arrival order.
 */
public class DataYS21Helper_1 extends DataHelper {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static DataYS21Helper_1 dataYS21Helper;
    private final int dataLength = 13;
    /**
     * Stride between records in a packet, and also the number of records saveData walks per
     * packet.
     */
    private final int dataline = 13;
    /**
     * Only tempz is read: it keeps the previous Z sample, so sumUtilz56 stores sample-to-sample
     * differences rather than raw values.
     */
    int tempx, tempy, tempz = 0;
    MAUtil maUtil;
    /**
     * Append stream on the session's .txt file; initFile replaces it and saveLastSyncData closes
     * it.
     */
    private BufferedOutputStream outputStream;
    Date snoreTime;
    Date startDate;
    Monitor monitor;
    /**
     * Status last handed to result(); resultUpdate only touches the database when this is not 1.
     */
    int lastStatus;
    float currentdiff = 0;
    /**
     * Lowest and highest smoothed level within the current snore episode; their ratio decides
     * whether the episode counts.
     */
    float small = 0, peak = 0;
    float eventValue = 0;
    long receiveCount = 0;
    /**
     * Minute-of-hour that the open monitorMinute belongs to; -1 until the first row is created.
     */
    int oldminute = -1;
    String line = "";
    MonitorMinute monitorMinute;

    /**
     * Z-axis differences; the whole buffer is run through IIRFilter every 20 samples.
     */
    SumUtil sumUtilz56 = new SumUtil(56);
    SumUtil sumUtilfilter5 = new SumUtil(5);
    SumUtil sumUtilcz = new SumUtil(5);
    SumUtil sumUtilcs10diff = new SumUtil(10);
    SumUtil sumUtilcs20diffMax = new SumUtil(100);
    SumUtil sumUtilcsMax = new SumUtil(250);
    SumUtil sumUtilcs10 = new SumUtil(10);
    SumUtil sumUtilcs20diff = new SumUtil(15);
    SumUtil sumUtilcsVariance = new SumUtil(5);
    List<Integer> listStatusSnore = new ArrayList<>();
    int snoreLast = 0;
    /**
     * Adaptive snore baseline; it starts at 100 and is pulled toward the smoothed level on every
     * detector step.
     */
    float threshold = 100;

    /**
     * Movement values gathered every 20 samples; saveMinu averages them into the minute row and
     * then empties the list.
     */
    List<Integer> gsList = new ArrayList<Integer>();
    MonitorMainEvent monitorMainEvent = new MonitorMainEvent();
    /**
     * Total records processed; saveBreatheEvent and saveSnoreEvent both act when it is a multiple
     * of 20, on the same record.
     */
    long count = 0;

    /**
     * Z-difference range seen during a snore episode; a spread above 8000 cancels the episode.
     */
    int zmax = 0;
    int zmin = 0;
    private List<Integer> snorefloat = new ArrayList<>();

    List<Long> breatheList = new ArrayList<>();

    RespiratoryInterface respiratoryInterface;
    /**
     * Row id of the last stored respiratory event; -1 means none has been stored since the session
     * started.
     */
    long lastSaveID = -1;
    /**
     * Latest signed accelerometer reading, written by saveSnoreEvent and read by getSleepPosition.
     */
    int x, y, z;
    /**
     * Raw c1, c2 and c3 values per record; their medians are compared every 20 samples.
     */
    SumUtil sumUtilc1 = new SumUtil(20);
    SumUtil sumUtilc2 = new SumUtil(20);
    SumUtil sumUtilc3 = new SumUtil(20);

    SumUtil sumUtilc1256 = new SumUtil(128);
    SumUtil sumUtilcx = new SumUtil(5);
    SumUtil sumUtilcy = new SumUtil(5);

    //-------------------------新呼吸算法start-------------------------
    float c120avgtemp = 0;
    /**
     * Medians from the previous 20-sample check, so each check works on the change since the last
     * one.
     */
    float c220avgtemp = 0;
    float p320avgtemp = 0;
    /**
     * Recent breathing and pressure differences, used to scale the classifier input and in the
     * fall-off test.
     */
    SumUtil sumUtilT50diff = new SumUtil(150);
    SumUtil sumUtilP50diff = new SumUtil(150);
    float hz = 0;
    int HZCount = 0;
    /**
     * Consecutive evaluations with the same status as tempStatus, i.e. the length of the current
     * run.
     */
    int statusCount = 0;
    /**
     * Length of the last run that was stored through result().
     */
    int upstatusCount = 0;
    int upstatus = 0;
    /**
     * Status of the previous evaluation; the run state machine closes a run when the new status
     * differs from it.
     */
    int tempStatus = 0;
    /**
     * Event threshold captured when the current run started; hypopnea and short apnea runs compare
     * it with the present threshold.
     */
    float startJudgeValue = 0;
    private DataYS21Helper_1(Context mContext) {
        super(mContext);
        try {
            // Epoch start makes the first snore end look more than 10 s after the previous one, so
            // it only sets the timestamp.
            upsnoreDate = sdf.parse("1970-01-01 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Collects c1c2diff values; the breathing-rate FFT waits until its list holds 128 of them.
        maUtil = new MAUtil(5, 128);
        // Receives closed runs from saveBreatheEvent's state machine and writes them to the
        // respiratory events table.
        respiratoryInterface = new RespiratoryInterface() {
            @Override
            public void result(Date date, int status, int count) {
                lastStatus = status;
                // Normal runs are never stored, but lastStatus = 1 still stops later resultUpdate
                // calls from changing the previous event.
                if (status == 1) return;
                if (status == 3) {
                    monitorMainEvent.addApnea_count(1);
                    monitorMainEvent.setApnea_maxDuration(count);
                } else if (status == 2) {
                    monitorMainEvent.addHypopnea_count(1);
                    monitorMainEvent.setHypopnea_maxDuration(count);
                }
                MonitorRespiratoryEvents events = new MonitorRespiratoryEvents();
                Calendar calendar = Calendar.getInstance();
                if (date != null) {
                    calendar.setTime(date);
                }
                events.setAdd_date(DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime()));
                // Both the add date and the spare field hold the time the run was closed (now when
                // date is null).
                events.setSpare(DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime()));

                // Each count step is taken as 0.4 s. Example: count 25 gives 10.0 s, so the start
                // time written below is 2 + 10 = 12 s before the end time.
                float duration = count * 0.4f;
                int seconds = Math.round(duration);
                calendar.add(Calendar.SECOND, -2 - seconds);
                events.setRedate(DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime()));

                events.setEventsType(status);
                events.setDuration(count);
                events.setBodyposition(getSleepPosition());
                events.setStage(0);
                events.setProid(getProId());
                events.setUserid(getUserId());
                events.setDeviceType(device_type);
                // The id is kept so a following short fall-off or rejected hypopnea can update
                // this row through resultUpdate.
                lastSaveID = AppDatabase.getInstance().getMonitorRespiratoryEventsDao().insert(events);
                Log.i(TAG, "保存呼吸事件id=" + lastSaveID + " status=" + status + " 开始时间:" + DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime()) + " 时长=" + seconds + "秒 count=" + count);
            }

            @Override
            public void resultUpdate(Date date, int status, int count) {

            }

            @Override
            public void resultUpdate(Date date, int count) {
                // Updates only when the most recently stored run was not normal and a row exists;
                // the count is passed to the DAO's updata for that id.
                if (lastStatus != 1 && lastSaveID != -1) {
                    Log.i(TAG, "修改上一个数据id=" + lastSaveID + " lastStatus=" + lastStatus + " count=" + count + " 时长=" + Math.round(count * 0.4f) + "秒");
                    AppDatabase.getInstance().getMonitorRespiratoryEventsDao().updata(lastSaveID, count);
                }
            }
        };
        cmdHelper = new CmdYS21Helper();
        device_type = 40;
        // Clears the detector buffers before any packet arrives.
        init();
    }

    /**
     * The context is used only when the instance is first created; later calls ignore it.
     */
    public static DataYS21Helper_1 getInstance(Context mContext) {
        if (dataYS21Helper == null) {
            dataYS21Helper = new DataYS21Helper_1(mContext);
        }
        return dataYS21Helper;
    }

    @Override
    public void saveStartSyncData() {
        saveStartSyncData(new Date());
    }

    public void saveStartSyncData(Date date) {
        // Cleared so resultUpdate cannot modify an event from the previous session.
        lastSaveID = -1;
        String currentDateymdhms = DateUtil.getCurrentDateymdhms(date);
        monitor = AppDatabase.getInstance().getMonitorDao().getLastData(SharedPreferences_device.getBindDeviceType(mContext));
        boolean isFirst = monitor == null;
        boolean isCreat;
        if (isFirst) {
            isCreat = true;
        } else {
            // A session left without an end date is scored and closed first; when saveMinute
            // returns -1 (fewer than two minute rows) it stays open and the branch below creates a
            // new one.
            if (TextUtils.isEmpty(monitor.getEndDate())) {
                int score = saveMinute(monitor.getId());
                if (score != -1) {
                    saveDay(score);
                    monitor = AppDatabase.getInstance().getMonitorDao().getLastData(SharedPreferences_device.getBindDeviceType(mContext));
                }
            }
            // 上一条数据的开始或结束时间距今不足10时继续使用该条数据
            if (TextUtils.isEmpty(monitor.getEndDate()) || TextUtils.isEmpty(monitor.getStartDate())) {
                // A new session is created when either stored date is missing or both are at least
                // 10 units in the past; otherwise the last session is resumed.
                isCreat = true;
            } else if (DateUtil.getDurationToNow(monitor.getEndDate()) >= 10 && DateUtil.getDurationToNow(monitor.getStartDate()) >= 10) {
                isCreat = true;
            } else {
                isCreat = false;
            }
        }

        if (isCreat) {
            startDate = date;
            // Opens a fresh file named from device id, user id and time; the name without ".txt"
            // is stored as the data path.
            String dataFilepath = initFile(true);

            monitorMainEvent = new MonitorMainEvent();
            monitorMainEvent.setStart_Calendar(Calendar.getInstance());
            monitor = new Monitor();
            monitor.setStartDate(currentDateymdhms);
            monitor.setFileStatu(-1);
            monitor.setDataFilepath(dataFilepath);
            monitor.setUserid(getUserId());
            monitor.setProid(getProId());
            monitor.setDeviceType(device_type);
            // insertorReplace returns the row id, which minute rows and events reference through
            // monitor.getId().
            long insertorReplace = AppDatabase.getInstance().getMonitorDao().insertorReplace(monitor);
            // Subscribers get a clear request; when an earlier session exists, an upload request
            // is posted as well.
            if (isFirst) {
                EventBus.getDefault().post("YS20monitor.dataclear");
                monitor.setId(insertorReplace);
            } else {
                monitor.setId(insertorReplace);
                EventBus.getDefault().post("YS20upload.devicesnoredata");
                EventBus.getDefault().post("YS20monitor.dataclear");
            }
        } else {
            if (monitorMainEvent == null) {
                monitorMainEvent = new MonitorMainEvent();
            }
            // Counters are seeded from the stored totals, so counts made after resuming add onto
            // them.
            monitorMainEvent.addApnea_count(monitor.getApneaCount());
            monitorMainEvent.addHypopnea_count(monitor.getHypopneaCount());
            monitorMainEvent.setBreathe(monitor.getBreathhz());
            monitorMainEvent.addSnore_count(monitor.getSnoreCount());
            Calendar startCalendar = DateUtil.toCalend(monitor.getStartDate());
            monitorMainEvent.setStart_Calendar(startCalendar);
            // startDate is set from the stored start, so the one-hour check in saveLastSyncData
            // measures the whole resumed session.
            startDate = startCalendar.getTime();
            initFile(false);

            // A resumed session gets file status -2 (a new one gets -1, a scored one 1), and its
            // end date is cleared so the next start sees it as unfinished.
            monitor.setFileStatu(-2);
            monitor.setEndDate("");
            monitor.setDeviceType(device_type);
            AppDatabase.getInstance().getMonitorDao().insertorReplace(monitor);
        }
    }

    /**
     * 新建或打开数据文件，返回文件名
     */
    private String initFile(boolean isNewFile) {
        // On exceptions the stack trace is printed and the name is still returned.
        String filename = "";
        try {
            if (isNewFile) {
                if (getDeviceInfor(mContext) != null)
                    filename = getDeviceInfor(mContext).getDevice_id() + "-" + getUserId() + "-" + DateUtil.getDatatime();
                else
                    filename = getUserId() + "-" + DateUtil.getDatatime();
            } else {
                // Resuming reuses the stored name and appends to the existing file.
                filename = monitor.getDataFilepath();
            }

            String path = FileUtils.getSyncPath(mContext, filename + ".txt");
            File file = new File(path);
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            if (!file.exists()) file.createNewFile();
            // The previous stream is closed before a new append stream on the chosen file replaces
            // it.
            FileUtils.close(outputStream);
            outputStream = new BufferedOutputStream(new FileOutputStream(file, true));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return filename;
    }

    @Override
    public void init() {
        // Only these values and buffers are cleared; threshold, the run counters and the remaining
        // buffers keep their state.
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
    public void saveData(byte[] value) {
        saveData(value, null);
    }


    @Override
    public void saveData(byte[] value, Date date) {
        StringBuilder ret = new StringBuilder(value.length);
        for (byte tt : value) {
            ret.append(String.format("%02X", tt));
        }
        ret.toString();

        // Minute rows are handled once per packet, using the packet's date or now, before any
        // record is processed.
        saveMinu(0, date);
        receiveCount++;
        // The packet must hold at least 12 * 13 + 17 = 173 bytes, because record 12 reads up to
        // offset 16.
        for (int j = 0; j < dataline; j++) {
            count++;
            saveBreatheEvent(date, j, value);
            saveSnoreEvent(date, j, value);
        }
    }

    private void savePressure(Date date, int off, byte[] portion) {
        byte b = portion[off * dataline + 10];
        byte b2 = portion[off * dataline + 11];
        byte b3 = portion[off * dataline + 12];
    }

    /**
     * A statue of -1 is the final flush from saveLastSyncData; it returns quietly if there is no
     * session or no open row.
     */
    private void saveMinu(int statue, Date date) {
        if (statue == -1 && monitor == null) return;
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // Only the minute field is compared, so two packets that are an exact number of hours
        // apart count as the same minute.
        int minute = calendar.get(Calendar.MINUTE);

        if (statue == -1 && monitorMinute == null) return;
        // The first call creates the row, stamped with the packet time; it needs monitor to have
        // been set by saveStartSyncData.
        if (oldminute == -1 || monitorMinute == null) {
            oldminute = minute;
            monitorMinute = new MonitorMinute();
            monitorMinute.setMonitorDate(DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime()));
            monitorMinute.setMonitorInfoId(monitor.getId());
            monitorMinute.setUserid(getUserId());
            monitorMinute.setProid(getProId());
            monitorMinute.setDeviceType(device_type);
        } else {
            // When the minute changes, the finished row is saved and a new row stamped with the
            // current time is opened.
            if (minute != oldminute || statue == -1) {
                oldminute = minute;
                int sum = 0;
                for (Integer integer : gsList) {
                    sum += integer;
                }
                int listSize = gsList.size();
                if (listSize != 0) {
                    // Integer mean of the movement values since the last row: [3, 4] gives 3. It
                    // goes on the row being saved; with no values gsensor stays unset.
                    monitorMinute.setGsensor(sum / listSize);
                    gsList.clear();
                }
                // Rows without a positive session or user id are not inserted, but a new row is
                // still started.
                if (monitorMinute.getMonitorInfoId() > 0 && monitorMinute.getUserid() > 0) {
                    monitorMinute.setAddDate(DateUtil.toDateYYYYMMDDhhmmss(calendar.getTime()));
                    monitorMinute.setBodyposition(getSleepPosition());
                    AppDatabase.getInstance().getMonitorMinuteDao().insert(monitorMinute);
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

    int tmpgs;

    /**
     * Each 20-sample check filters the last Z differences and feeds groups of 5 filtered values
     * into a rise/fall snore detector.
     */
    private synchronized void saveSnoreEvent(Date date, int off, byte[] portion) {

        // Little-endian 16-bit pairs at offsets 4–9 of the record. Example: bytes 0xFF, 0xFF give
        // 65535, which the lines below turn into -1.
        x = (portion[off * dataline + 5] << 8 & 0xff00) + (portion[off * dataline + 4] << 0 & 0xff);
        y = (portion[off * dataline + 7] << 8 & 0xff00) + (portion[off * dataline + 6] << 0 & 0xff);
        z = (portion[off * dataline + 9] << 8 & 0xff00) + (portion[off * dataline + 8] << 0 & 0xff);
        // 16位有符号数转换
        if (x > 32767) x = x - 65536;
        if (y > 32767) y = y - 65536;
        if (z > 32767) z = z - 65536;
        sumUtilz56.add((z - tempz));
        tempz = z;

        // Runs once every 20 records. Movement is the change in |x|+|y|+|z| since the previous
        // check.
        if (count % 20 == 0) {
            int gs = Math.abs(x) + Math.abs(y) + Math.abs(z);
            gsList.add(Math.abs(gs - tmpgs));
            tmpgs = gs;

            int position = getSleepPosition();
            monitorMainEvent.setPosture(position);

            double[] valueB = IIRFilter(sumUtilz56.getArrfloat(), filtera, filterb);
            // The filter output has the same length as the buffer, so this returns until the
            // buffer holds 20 values; the post at the end is skipped too.
            if (valueB.length < 20) {
                Log.e(TAG, " 出现 valueB.lenght< 20 " + valueB.length);
                return;
            }
            snorefloat.clear();
            // Takes the last 20 filtered values, one for each record since the previous check;
            // they go to the minute row and, as absolute values, into sumUtilfilter5.
            for (int jt = 0; jt < 20; jt++) {
                double s = valueB[valueB.length - 20 + jt];
                snorefloat.add((int) (s));
                monitorMinute.addGsensorSB((int) s);
                sumUtilfilter5.add(Math.abs((float) s));
                // During an episode the Z-difference range is widened, and only one bound moves
                // per value.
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

                // Every fifth value (4 times per check) the averaged magnitude is pushed and one
                // detector step runs.
                if (jt % 5 == 4) {

                    RespiratoryEventsUtil.medianAverageFilter(sumUtilfilter5.getArrfloat(), 1);
                    // first2 is taken before the push and medianAverageFilter after it, so a
                    // rising crossing of the limit can be detected.
                    float first2 = RespiratoryEventsUtil.medianAverageFilter(sumUtilcs10.getArrfloat(), 3);
                    sumUtilcs10.add(sumUtilfilter5.getVgaValue());

                    float medianAverageFilter = RespiratoryEventsUtil.medianAverageFilter(sumUtilcs10.getArrfloat(), 3);

                    currentdiff = medianAverageFilter;

                    // The limit is set from the threshold before the threshold is updated.
                    // Example: threshold 50 gives 88; a level of 40 lies below it, so the
                    // threshold becomes 0.983*50 + 0.017*40 = 49.83.
                    float andardValue = threshold * 1.6f + 8f;
                    if (medianAverageFilter < andardValue) {
                        threshold = 0.983f * threshold + 0.017f * medianAverageFilter;
                    } else {
                        threshold = 0.998f * threshold + 0.002f * medianAverageFilter;
                    }
                    if ((zmax - zmin) > 8000) {
                        snoreLast = 0;
                        zmax = 0;
                        zmin = 0;
                    } else if (snoreLast == 0) {
                        // Episodes start only while the limit is under 90, i.e. threshold below
                        // 51.25, and only when the level rises across the limit.
                        if (andardValue < 90) {
                            if (first2 < andardValue && medianAverageFilter > andardValue) {
                                snoreLast = 1;
                                zmax = 0;
                                zmin = 0;
                                small = peak = medianAverageFilter;
                                if (date == null) {
                                    snoreTime = new Date();
                                } else {
                                    snoreTime = date;
                                }
                            }
                        }
                    } else {
                        // The episode ends when the level falls below the limit; only episodes of
                        // 6 to 25 steps can count.
                        if (medianAverageFilter < andardValue && snoreLast > 0) {
                            int bodyposition = getSleepPosition();
                            if (snoreLast >= 6 && snoreLast <= 25) {
                                // In positions 1, 2, 3 and 7 the peak must be at least 4 times the
                                // starting level; in the other positions at least 1.3 times.
                                if ((bodyposition == 1 || 2 == bodyposition || 3 == bodyposition || 7 == bodyposition) && (peak / small) < 4) {

                                } else {
                                    if(peak / small < 1.3){

                                    }else{
                                        if (date == null) {
                                            date = new Date();
                                        }
                                        // A snore counts only when it ends 1.5 to 10 s after the
                                        // previous qualifying end. Ends at 0 s and 5 s: the first
                                        // only sets the time and the second is counted.
                                        if ((date.getTime() - upsnoreDate.getTime()) > 10000) {
                                            upsnoreDate = date;
                                        } else if ((date.getTime() - upsnoreDate.getTime()) < 1500) {
                                            upsnoreDate = date;
                                        } else {
                                            upsnoreDate = date;
                                            monitorMainEvent.addSnore_count(1);
                                            monitorMainEvent.setSnore(true);
                                            // The snore flag is true only for this post; the same
                                            // object is posted again later with it false.
                                            EventBus.getDefault().post(monitorMainEvent);
                                            monitorMainEvent.setSnore(false);

                                            MonitorSnore snore = new MonitorSnore();
                                            snore.setBodyposition(bodyposition);
                                            snore.setDb(0);
                                            // Duration is stored in detector steps, not seconds;
                                            // db is always 0 here.
                                            snore.setDuration(snoreLast);
                                            snore.setProid(getProId());
                                            snore.setSnoredate(DateUtil.toDateYYYYMMDDhhmmss(snoreTime));
                                            snore.setAdd_date(DateUtil.toDateYYYYMMDDhhmmss(date));
                                            snore.setUserid(getUserId());
                                            snore.setDeviceType(device_type);

                                            AppDatabase.getInstance().getMonitorSnoreDao().insert(snore);
                                        }
                                    }

                                }

                            }

                            // Episode state is reset whenever the level drops below the limit,
                            // whether or not a snore was stored.
                            peak = 0;
                            small = 0;
                            snoreLast = 0;
                            zmax = 0;
                            zmin = 0;
                        } else {
                            if (snoreLast > 0) {
                                if (peak < medianAverageFilter) {
                                    peak = medianAverageFilter;
                                }
                                snoreLast++;
                            }
                        }
                    }
                }
            }
            // The latest 20 filtered values are posted on every check that gets this far.
            monitorMainEvent.setSnorefloat(snorefloat);
            EventBus.getDefault().post(monitorMainEvent);
        }
    }

    Date upsnoreDate;

    // 姿态检测
    public int getSleepPosition() {
        // Each axis is divided by |x|+|y|+|z|, because the two 16384 factors cancel. Example: x=0,
        // y=0, z=-16384 gives zg=-1, so position 2.
        int position = 7;

        float sum = Math.abs(x) + Math.abs(y) + Math.abs(z);
        float gg = sum / 16384.0f;
        float zg = z / 16384.0f / gg;
        float xg = x / 16384.0f / gg;
        float yg = y / 16384.0f / gg;

        // Checked first: the absolute sum is above 1.8 * 16384. An all-zero reading makes every
        // ratio NaN, every test fails and 7 is returned.
        if (gg > 1.8) {
            position = 1;
        } else if (zg < -0.4) {
            position = 2;
        } else if (yg < -0.55) {
            position = 3;
        } else if (xg > -0.35 && xg < 0.35) {
            position = 4;
        } else if (xg <= -0.35) {
            position = 5;
        } else if (xg >= 0.35) {
            position = 6;
        } else {
            position = 7;
        }
        monitorMainEvent.setPosture(position);
        return position;
    }

    /**
     * Every 20 records, breathing and pressure changes are classified into statuses 0–3, and runs
     * of equal status are closed through respiratoryInterface.
     */
    private void saveBreatheEvent(Date time, int i, byte[] portion) {
        // c1 and c2 are big-endian 16-bit at offsets 13–16, c3 is unsigned 24-bit at 10–12.
        // Example: 0x01, 0x02 give c1 = 258.
        int c1 = (portion[i * dataline + 13] << 8 & 0xff00) + (portion[i * dataline + 14] << 0 & 0xff);
        int c2 = (portion[i * dataline + 15] << 8 & 0xff00) + (portion[i * dataline + 16] << 0 & 0xff);
        int c3 = (portion[i * dataline + 10] << 16 & 0xff0000) + (portion[i * dataline + 11] << 8 & 0xff00) + (portion[i * dataline + 12] << 0 & 0xff);
        sumUtilc1.add(c1);
        sumUtilc2.add(c2);
        sumUtilc3.add(c3);

        if (count % 20 == 0) {
            float c1avg = RespiratoryEventsUtil.medianAverageFilter(sumUtilc1.getArrfloat(), 5);
            float c2avg = RespiratoryEventsUtil.medianAverageFilter(sumUtilc2.getArrfloat(), 5);
            float p320avg = RespiratoryEventsUtil.medianAverageFilter(sumUtilc3.getArrfloat(), 5);
            // Change of the c1 and c2 medians plus change of the c3 median since the last check;
            // the first check compares against 0.
            float c1c2diff = (c1avg - c120avgtemp) + (c2avg - c220avgtemp);
            float pdiff = p320avg - p320avgtemp;
            Log.i(TAG, "p20avg=" + p320avg + "  p320avgtemp=" + p320avgtemp + "  =" + (pdiff));
            sumUtilT50diff.add(c1c2diff);
            sumUtilP50diff.add(pdiff);
            // Each change is divided by its buffer's getAbsVgaValue, so the two terms are on a
            // similar scale; the pressure term is negated.
            float f = c1c2diff / sumUtilT50diff.getAbsVgaValue() + (-pdiff / sumUtilP50diff.getAbsVgaValue());
            int ret;
            /***
             * 呼吸事件判定
             * 0 脱落
             * 1 正常
             * 2 低通气
             * 3 呼吸暂停
             */
            monitorMainEvent.setPressure(-pdiff);
            monitorMinute.addPsensorSB((int) -pdiff);
            monitorMainEvent.setBreathe(c1c2diff);
            monitorMinute.addTsensorSB((int) c1c2diff);
            c120avgtemp = c1avg;
            c220avgtemp = c2avg;
            p320avgtemp = p320avg;

            // 呼吸暂停 判定
            float csdiff = f;
            sumUtilcs20diff.add(csdiff);

            // Variance of the recent classifier inputs, median-smoothed over the last 5 variances.
            float andardValue = RespiratoryEventsUtil.variance(sumUtilcs20diff.getArrfloat());
            sumUtilcsVariance.add(andardValue);
            float variance = RespiratoryEventsUtil.medianAverageFilter(sumUtilcsVariance.getArrfloat(), 1);
            //呼吸事件基准值
            eventValue = 0.991f * eventValue + 0.009f * variance;
            // T = 0.25*baseline + 0.5. Status 0 needs T < 2 with both signals nearly flat. With T
            // = 10.5, variance 0.1 gives 0.1/10 = 0.01, so 3; variance 5 gives 2; variance 12
            // gives 1.
            if ((eventValue * 0.25f + 0.5f) < 2 &&
                    (RespiratoryEventsUtil.standardDiviation(sumUtilP50diff.getArrfloat()) < 60) &&
                    (RespiratoryEventsUtil.standardDiviation(sumUtilT50diff.getArrfloat()) < 5)) {
                ret = 0;//脱落
            } else if (variance < (eventValue * 0.25f + 0.5f) && (eventValue * 0.25f + 0.5f) > 1) {
                if (variance / ((eventValue * 0.25f + 0.5f) - 0.5) < 0.015 || variance < 0.01) {
                    ret = 3;//呼吸暂停
                } else ret = 2;//低通气
            } else {
                ret = 1;//正常
            }
            //FFT计算呼吸频率
            maUtil.add(c1c2diff);
            HZCount++;
            // Status 0 zeroes the rate. Otherwise a rate is computed only once 128 values exist,
            // on every 50th check.
            if (ret == 0) {
                monitorMainEvent.setBreatheHz(0);
            } else if (maUtil.getFloatList().size() < 128) {

            } else if (ret == 0) {

            } else if (HZCount % 50 == 0) {
                FFT fft = new FFT(7);
                float[] fsa = new float[maUtil.getFloatList().size()];
                for (int i1 = 0; i1 < maUtil.getFloatList().size(); i1++) {
                    fsa[i1] = maUtil.getFloatList().get(i1);
                }
                fft.calculate(fsa);
                // hz = 128 / (index * 2.5). Index 10 gives 5.12, which is kept; index 4 gives
                // 12.8, which is zeroed; index 0 gives infinity, which is also zeroed.
                hz = 1 / (((fft.getmaxIndex(fsa)) * 2.5f) / 128);
                if (hz < 1.4 || hz > 6.5) {
                    hz = 0;
                }
                monitorMainEvent.setBreatheHz(hz);
                monitorMinute.setBreathhz(hz);
            }

            // A run closes only when the status changes; how it is stored depends on the status of
            // the run that just ended.
            if (ret == tempStatus) {
                statusCount++;
            } else {
                Log.i(TAG, "status=" + ret + "  tempStatus=" + tempStatus + "--------------------------------statusCount=" + statusCount + "  upstatusCount=" + upstatusCount);
                switch (tempStatus) {
                    case 0:// 脱落
                        // Fall-off runs of up to 50 checks are not stored; the count plus one goes
                        // to resultUpdate for the last stored event. Longer runs are stored as
                        // status 0.
                        if (statusCount <= 50) {
                            respiratoryInterface.resultUpdate(time, statusCount + 1);
                            statusCount = 1;
                        } else {
                            respiratoryInterface.result(time, tempStatus, statusCount);
                            upstatusCount = statusCount;
                            statusCount = 1;
                        }
                        break;
                    case 1:// 正常
                        // Passing status 1 to result stores nothing; it only sets lastStatus to 1,
                        // so the next short run cannot update the earlier event.
                        if (statusCount >= 1) {
                            tempStatus = 1;
                            upstatusCount = statusCount;
                            respiratoryInterface.result(time, tempStatus, statusCount);
                            statusCount = 1;
                        } else {
                            respiratoryInterface.resultUpdate(time, statusCount);
                            statusCount = 1;
                        }
                        break;
                    case 2:// 低通气
                        // A switch to apnea or fall-off keeps counting; tempStatus then takes the
                        // new status, and the run continues under it.
                        if (ret == 3) {
                            statusCount++;
                            Log.i(TAG, "低通气>>>>呼吸暂停");
                        } else if (ret == 0) {
                            statusCount++;
                            Log.i(TAG, "低通气>>>>脱落");
                        } else if (ret == 1) {
                            // Stored as hypopnea for 26–299 checks, if the threshold has not
                            // halved since the run began (starting value / current < 2); otherwise
                            // resultUpdate is called.
                            if (statusCount > 25 && statusCount < 300 && startJudgeValue / ((eventValue * 0.25f + 0.5f)) < 2) {
                                Log.i(TAG, "tempStatus=" + tempStatus + " Status=" + ret + " statusCount=" + statusCount + "低通气满足");
                                respiratoryInterface.result(time, tempStatus, statusCount);
                                upstatusCount = statusCount;
                                statusCount = 1;
                            } else {
                                respiratoryInterface.resultUpdate(time, statusCount);
                                statusCount = 1;
                            }
                        }
                        break;
                    case 3:// 呼吸暂停
                        if (ret == 2) {
                            statusCount++;
                            // A drop to hypopnea during apnea is forced back to 3, so the apnea
                            // run keeps going.
                            ret = 3;
                            Log.i(TAG, "呼吸暂停>>>>低通气");
                        } else if (ret == 0) {
                            statusCount++;
                            Log.i(TAG, "呼吸暂停>>>>脱落");
                        } else if (ret == 1) {
                            // Apnea runs of 300 or more checks are stored as fall-off (0); every
                            // shorter run ends up stored as status 3 by one of the two branches
                            // below.
                            if (statusCount >= 300) {
                                Log.i(TAG, "呼吸暂停过时长判定为脱落");
                                respiratoryInterface.result(time, 0, statusCount);
                                upstatusCount = statusCount;
                                statusCount = 1;
                            } else if (statusCount <= 22 && startJudgeValue / ((eventValue * 0.25f + 0.5f)) < 2) {
                                Log.i(TAG, "呼吸暂停过时长不满足脱落保存未呼吸暂停");
                                respiratoryInterface.result(time, 3, statusCount);
                                upstatusCount = statusCount;
                                statusCount = 1;
                            } else {
                                respiratoryInterface.result(time, tempStatus, statusCount);
                                upstatusCount = statusCount;
                                statusCount = 1;
                            }
                        }
                        break;
                }
            }

            // The threshold is captured when a run begins, which is what the hypopnea and apnea
            // ratio checks compare against.
            if (statusCount == 1) {
                startJudgeValue = ((eventValue * 0.25f + 0.5f));
            }
            tempStatus = ret;
        }

    }

    /**
     * 合并byte[]
     */
    public static byte[] addArrays(byte[] array1, int arrayOff1, byte[] array2, int arrayOff2, int length) {
        // The result always has length array1.length + array2.length. Example: lengths 2 and 3,
        // offsets 0 and 1, length 2 give [a0, a1, b1, b2, 0].
        byte[] ret = new byte[array1.length + array2.length];
        for (int i = 0; i < array1.length; i++) {
            ret[arrayOff1 + i] = array1[i];
        }
        for (int i = 0; i < length; i++) {
            ret[(array1.length + arrayOff1) + i] = array2[arrayOff2 + i];
        }
        return ret;
    }

    @Override
    public void saveBluetooth(Context mContext, BluetoothDevice device) {
        SharedPreferences_YS21.saveBluetoothDevice(mContext, device);
    }

    @Override
    public void saveBluetoothName(Context mContext, String name) {
        // Always stores the name "YS21", whatever name is passed in.
        SharedPreferences_YS21.saveBluetoothName(mContext, "YS21");
    }

    @Override
    public String getBindDeviceAddress(Context mContext) {
        return SharedPreferences_YS21.getBindDeviceAddress(mContext);

    }


    @Override
    public void savePower(byte[] value) {
        // 获取电池电量
        int intvalue = value[5];
        // Byte 5, read unsigned, so values range 0–255; it is stored and posted as the battery
        // level.
        int battery = intvalue & 0xff;
        PrintLog.getInstance().printLog(mContext, "\n电池 " + battery);
        savePower(mContext, battery);
        EventBus.getDefault().post(new EventBusPostPower(battery));
    }

    private String byte2binrayString(byte value) {
        // Returns 8 binary digits. Example: 0x05 gives "101", which is read as the decimal number
        // 101 and padded to "00000101"; 0xFF gives "11111111".
        Integer integer = Integer.valueOf(String.format("%02X", value), 16);
        String binarystr = Integer.toBinaryString(integer);
        if (binarystr.equals("0")) {
            return "00000000";
        }
        if (binarystr.length() < 8) {
            DecimalFormat myformat = new DecimalFormat("00000000");
            Integer valueof = Integer.valueOf(binarystr);
            return myformat.format(valueof);
        } else {
            return binarystr;
        }

    }

    public int binray2int(String binaryNumber) {
        int result = 0;
        int i = 0;
        int ii = binaryNumber.length();

        // Reads the digits from the right with weights 2^i. Example: "101" gives 1 + 0 + 4 = 5.
        while ((--ii) >= 0) {
            int temp = Integer.parseInt(binaryNumber.substring(ii, ii + 1));
            result += temp * Math.pow(2, i);
            i++;
        }
        return result;
    }

    @Override
    public void writeRXCharacteristic(String cmd, byte[] values) {

        // Only records cmd in the session file; values are not used here.
        printLogDate(cmd);
    }

    @Override
    public Deviceinfor getDeviceInfor(Context mContext) {
        return SharedPreferences_YS21.getDeviceInfor(mContext);
    }

    @Override
    public void saveDeviceInfor(Context mContext, Deviceinfor info) {
        SharedPreferences_YS21.saveDeviceInfor(mContext, info);
    }

    /**
     * 计算每日睡眠质量
     */
    private int saveMinute(long MonitorInfoid) {
        // Returns -1 for fewer than two minute rows, 0 when the span has no breathing or snore
        // events, and otherwise the SleepC score.
        List<MonitorMinuteObj> monitorMinuteOBJ = AppDatabase.getInstance().getMonitorMinuteDao().getMonitorMinuteOBJ(MonitorInfoid);

        if (monitorMinuteOBJ == null || monitorMinuteOBJ.size() < 2) {
            return -1;
        }
        int score = 0;
        float[] value = new float[monitorMinuteOBJ.size()];
        int[] swm = new int[monitorMinuteOBJ.size()];
        for (int j = 0; j < monitorMinuteOBJ.size(); j++) {
            value[j] = monitorMinuteOBJ.get(j).getGsensor();
        }
        SleepC sc_3g = new SleepC();
        // Scores the per-minute movement values; swm receives a per-minute value that is written
        // back below.
        score = sc_3g.stdeviationDevice(value, swm, swm.length);

        String startTime = monitorMinuteOBJ.get(0).getDate();
        String endTime = monitorMinuteOBJ.get(monitorMinuteOBJ.size() - 1).getDate();

        MonitorRespiratoryEventsDB monitorRespiratoryEventsDB = new MonitorRespiratoryEventsDB(mContext);
        // Minute dates get ":00" and ":59" appended, so the query covers the first minute through
        // the end of the last minute.
        List<BreatheMinute> breatheMinutes = monitorRespiratoryEventsDB.getBreatheMinute(startTime + ":00", endTime + ":59");
        List<SnoreMinute> snoreMinutes = monitorRespiratoryEventsDB.getSnoreMinute(startTime + ":00", endTime + ":59");

        // When there are no events at all, the loop and the swm write-back are skipped and 0 is
        // returned in place of the score.
        if ((breatheMinutes == null || breatheMinutes.size() == 0) && (snoreMinutes == null || snoreMinutes.size() == 0)) {
            return 0;
        }

        for (int i = 0; i < monitorMinuteOBJ.size(); i++) {
            MonitorMinuteObj hCuobj = monitorMinuteOBJ.get(i);
            int h_count = 0;//低通气次数
            int h_duration = 0;//低通气时长
            int b_max_h = 0;//持续时间最长的低通气
            int b_fallOff_count = 0;//脱落
            int b_fallOff_duration = 0;//脱落时间
            int max_a = 0;
            int a_count = 0;
            int a_duration = 0;
            int minute_snoreCount = 0;
            int minute_snoreDuration = 0;
            int db = 0;

            if (breatheMinutes != null) {
                for (int js = 0; js < breatheMinutes.size(); js++) {
                    BreatheMinute hmsCuobj = breatheMinutes.get(js);
                    // Matches event minutes to minute rows by date string; the first match wins
                    // and minutes with no match are written as zeros.
                    if (hmsCuobj.getRedateminute().equals(hCuobj.getDate())) {
                        h_count = hmsCuobj.getHypopnea();
                        h_duration = hmsCuobj.getHypopneatime();
                        b_fallOff_duration = hmsCuobj.getFallOff_duration();
                        b_fallOff_count = hmsCuobj.getFallOff_count();
                        b_max_h = hmsCuobj.getHypopneamax();
                        a_count = hmsCuobj.getApnea();
                        a_duration = hmsCuobj.getApneatime();
                        max_a = hmsCuobj.getApneamax();
                        break;
                    }
                }
            }
            if (snoreMinutes != null) {
                for (int js = 0; js < snoreMinutes.size(); js++) {
                    SnoreMinute sMinute = snoreMinutes.get(js);
                    if (sMinute.getRedateminute().equals(hCuobj.getDate())) {
                        minute_snoreCount = sMinute.getSnoreCount();
                        minute_snoreDuration = sMinute.getDuration();
                        db = sMinute.getDb();
                        break;
                    }
                }
            }
            Log.i(TAG, hCuobj.getDate() + " 修改 sleepmodel=" + swm[i]);
            AppDatabase.getInstance().getMonitorMinuteDao().updataMonitorMinute(h_count, h_duration, b_fallOff_duration, b_fallOff_count, a_count, a_duration, minute_snoreCount, minute_snoreDuration, db, b_max_h, max_a, swm[i], hCuobj.getId());
        }
        return score;
    }

    /**
     * 计算每日睡眠质量
     */
    private void saveDay(int score) {
        if (monitor == null) return;
        // Copies the aggregated totals of the session's minute rows onto the Monitor and marks it
        // scored with file status 1.
        MonitorOBJ monitorOBJ = AppDatabase.getInstance().getMonitorMinuteDao().getMonitorForId(monitor.getId());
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
        String dataFilepath = monitor.getDataFilepath();
        String s = fixDataPath(dataFilepath);
        // When the stored name needed repair, the .txt file is renamed and the new name is saved.
        if (!s.equals(dataFilepath)) {
            FileUtils.rename(FileUtils.getSyncPath(mContext, dataFilepath + ".txt"), s + ".txt");
            monitor.setDataFilepath(s);
        }
        monitor.setProid(getProId());
        monitor.setEndDate(monitorOBJ.getEndDate());
        monitor.setDeviceType(device_type);
        AppDatabase.getInstance().getMonitorDao().insertorReplace(monitor);
    }

    /**
     *修复数据文件夹
     * **/
    private String fixDataPath(String path){
        // An empty name is replaced by a new device-user-time name (user-time when no device info
        // exists).
        if(TextUtils.isEmpty(path)){
            if (getDeviceInfor(mContext) != null)
               return getDeviceInfor(mContext).getDevice_id() + "-" + getUserId() + "-" + DateUtil.getDatatime();
            else
                return getUserId() + "-" + DateUtil.getDatatime();
        }else{
            // Only the first three dash-separated parts are kept, and a part of 0 or 1 chars is
            // replaced. Example: "ab-1-cd" becomes ab, then the user id, then cd.
            String [] ss=path.split("-");
            if(ss!=null&&ss.length>=3){
                String s0,s1,s2;
                if(!TextUtils.isEmpty(ss[0])&&ss[0].length()>1){
                    s0=ss[0];
                }else{
                    if (getDeviceInfor(mContext) != null){
                        s0=getDeviceInfor(mContext).getDevice_id();
                    }
                    else{
                        s0=ss[0];
                    }
                }
                if(!TextUtils.isEmpty(ss[1])&&ss[1].length()>1){
                    s1=ss[1];
                }else{
                    s1=getUserId()+"";
                }
                if(!TextUtils.isEmpty(ss[2])&&ss[2].length()>1){
                    s2=ss[2];
                }else{
                    s2=DateUtil.getDatatime();
                }
                return s0+"-"+s1+"-"+s2;
            }else{
                if (getDeviceInfor(mContext) != null){
                    return getDeviceInfor(mContext).getDevice_id() + "-" + getUserId() + "-" + DateUtil.getDatatime();
                }
                else{
                    return getUserId() + "-" + DateUtil.getDatatime();
                }
            }
        }
    }

    /**
     * 数据处理完毕
     */
    @Override
    public void saveLastSyncData(Context mContext) {
        SharedPreferences_YS21.saveLastSyncData(mContext);
        // Closes the open run with date null, so its end time is now; a run with status 1 is
        // stored as nothing.
        respiratoryInterface.result(null, tempStatus, statusCount);
        // Saves the last open minute row even though its minute has not changed.
        saveMinu(-1, new Date());
        if (monitor != null) {
            int score = saveMinute(monitor.getId());
            // A session with fewer than two minute rows is deleted rather than scored.
            if (score == -1) {
                AppDatabase.getInstance().getMonitorDao().delete(monitor.getId());
            } else {
                saveDay(score);
            }
        }
        if (!(startDate == null && monitor == null)) {
            int value = 0;
            // A session that started less than one hour ago (3,600,000 ms) opens the
            // short-duration dialog instead of posting completion.
            if (startDate != null && (System.currentTimeMillis() - startDate.getTime()) < 1000 * 60 * 60) {
                value = 1;
            }
            if (value == 0) {
                EventBus.getDefault().post("YS20data_complete");
                EventBus.getDefault().post("YS20data_complete_toast");
            } else {
                Intent intent = new Intent(mContext, WiterLowDuration2Dialog.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
        // The fresh row has no ids, so saveMinu will not insert it when its minute ends.
        monitorMinute = new MonitorMinute();

        try {
            if (outputStream != null) outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "数据处理完毕");
    }

    private long getProId() {
        // Cached once positive; it is otherwise read again from the stored device info.
        if (proId <= 0) proId = getDeviceInfor(mContext).getProId();
        return proId;
    }

    private long getUserId() {
        // Uses the in-memory user when its id is positive, and otherwise the user stored in the
        // database.
        if (CurrentApp.user == null) {
            return AppDatabase.getInstance().getUserDao().getUser().getId();
        } else if (CurrentApp.user.getId() <= 0) {
            return AppDatabase.getInstance().getUserDao().getUser().getId();
        } else {
            return CurrentApp.user.getId();
        }
    }

    @Override
    protected void savePower(Context mContext, int battery) {
        SharedPreferences_YS21.saveBluetoothPower(mContext, battery);
    }

    @Override
    protected void saveDeviceInforofDate(Context mContext, String deviceDate) {
        SharedPreferences_YS21.saveDeviceInforofDate(mContext, deviceDate);
    }

    @Override
    protected void saveProductInfor(Context mContext, String productInfro) {
        SharedPreferences_YS21.saveProductInfor(mContext, productInfro);
    }

    @Override
    protected void saveDeviceChange(Context mContext, boolean isChange) {
        SharedPreferences_YS21.saveDeviceChange(mContext, isChange);
    }

    @Override
    public void printLogDate(String msg) {
        try {
            if (outputStream != null) {
                // Each entry goes on a new line with a timestamp prefix, and is flushed right away
                // so it survives an abrupt stop.
                outputStream.write(("\n" + sdf.format(new Date()) + ":" + msg).getBytes());
                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void printLog(String msg) {
        try {
            // Writes msg as it is, with no newline or timestamp.
            outputStream.write(msg.getBytes());
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Denominator (a) and numerator (b) coefficients for IIRFilter, 17 each; a[0] is 1 and is not
     * used by the recursion.
     */
    double[] filtera = {1, -6.677006776429925e-16, -1.5905664957848962, 7.257161153325952e-16, 2.083813300268216, -8.235011613738008e-16,
            -1.5326255632944958, 4.360089671460703e-16, 0.869440915484918, -1.9604465588837376e-16, -0.3191759432527555,
            4.843987564874195e-17, 0.08209013157150022, -8.172875660011412e-18, -0.012246670186147177,
            5.579307383723019e-19, 0.0008613683811973602};
    double[] filterb = {0.029261017141500485, 0.0, -0.23408813713200388, 0.0, 0.8193084799620136, 0.0, -1.6386169599240272, 0.0, 2.048271199905034,
            0.0, -1.6386169599240272, 0.0, 0.8193084799620136, 0.0, -0.23408813713200388, 0.0, 0.029261017141500485};

    /***
     * 滤波器
     *
     * @param xn 输入序列，要滤波的序列
     */
    public static double[] IIRFilter(float[] xn, double[] a, double[] b) {
        // Computes y[i] = Σ b[j]·x[i−j] − Σ a[j+1]·y[i−1−j], starting from zero state on every
        // call. The output has the same length as xn, and the sum is kept in float.
        synchronized (DataYS21Helper_1.class) {
            int m = b.length;
            double[] X = new double[m];
            int n = a.length - 1;
            double[] Y = new double[n];
            double[] yn = new double[xn.length];
            for (int i = 0; i < xn.length; i++) {
                System.arraycopy(X, 0, X, 1, m - 1);
                X[0] = xn[i];
                float ty = 0;
                for (int j = 0; j < b.length; j++) {
                    ty += X[j] * b[j];
                }
                for (int j = 0; j < a.length - 1; j++) {
                    ty = (float) (ty -
                            (a[j + 1] * Y[j]));
                }

                System.arraycopy(Y, 0, Y, 1, n - 1);
                Y[0] = ty;
                yn[i] = ty;
            }
            return yn;
        }
    }

    @Override
    public byte[] getConnectCheckCmd() {
        //获取本地存储的校验码
        String check_cmd = "";
        // A bound device reuses its stored code; otherwise a code is generated and stored. An
        // empty stored code falls back to a generated one.
        if (SharedPreferences_YS21.getIsBindDevice(mContext)) {
            check_cmd = SharedPreferences_YS21.getDeviceInfor(mContext).getCheck_cmd();
        } else {
            check_cmd = AppUtil.getDviceCheckCmd(mContext);
            SharedPreferences_YS21.saveDeviceInforofCheckCmd(mContext, check_cmd);
        }
        byte[] bytes=ByteDataConvertUtil.bytesToHexString2(!TextUtils.isEmpty(check_cmd) ? check_cmd : AppUtil.getDviceCheckCmd(mContext));
        byte[] cmd=cmdHelper.getConnectCheckCmd();
        // The first four bytes of the converted code go into command bytes 4–7.
        cmd[4]=bytes[0];
        cmd[5]=bytes[1];
        cmd[6]=bytes[2];
        cmd[7]=bytes[3];
        return cmd;
    }

    @Override
    public void saveDevice(byte[] value) {
        // 获取电池电量
        int intvalue = value[4];
        // Same battery handling as savePower, but the level is read from byte 4.
        int battery = intvalue & 0xff;
        PrintLog.getInstance().printLog(mContext, "\n电池 " + battery);
        savePower(mContext, battery);
        EventBus.getDefault().post(new EventBusPostPower(battery));
    }

    @Override
    public byte[] getConnectCheckSetCmd() {
        // Always generates and stores a new code, places it in bytes 4–7 and sets byte 8 to 0x02.
        String dviceCheckCmd = AppUtil.getDviceCheckCmd(mContext);
        SharedPreferences_YS21.saveDeviceInforofCheckCmd(mContext, dviceCheckCmd);
        byte[] bytes=ByteDataConvertUtil.bytesToHexString2(dviceCheckCmd);
        byte[] cmd=cmdHelper.getConnectCheckSetCmd();
        cmd[4]=bytes[0];
        cmd[5]=bytes[1];
        cmd[6]=bytes[2];
        cmd[7]=bytes[3];
        cmd[8]=0x02;
        return cmd;
    }

    @Override
    protected int getDeviceType() {
        // Same value as device_type, which the constructor sets.
        return 40;
    }
}
