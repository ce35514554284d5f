package com.drasara.ys20;

import android.content.Context;

import com.drasara.frame.Utils.DateUtil;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.service.FixDataBase;
import com.drasara.ys20.app.utils.SharedPreferences_YS20;
import com.drasara.ys20.app.utils.SharedPreferences_YS21;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.entity.FixMinuteData;
import com.drasara.ys20.entity.Monitor;
import com.drasara.ys20.entity.MonitorMinute;
import com.drasara.ys20.entity.MonitorRespiratoryEvents;
import com.drasara.ys20.entity.MonitorSnore;

import java.util.Calendar;

/**
 * A recorded night as the sync stores it: the Monitor row that saveStartSyncData opens, one
 * monitor_minute row a minute as saveMinu writes it, and the breathing and snore events the sync
 * saves; close() ends it through the app's own FixDataBase.saveDay (SleepC stages and score,
 * per-minute sums, the night's totals and end).
 */
public class Night {
    public static final long USER = 7;

    private final Context c;
    private final AppDatabase db;
    private final int deviceType;
    private final Calendar start;
    private int minutes;
    public final long id;

    /** The logged-in user, stored as the login screens store it. */
    public static AppUser login(Context c) {
        AppUser user = new AppUser();
        user.setId(USER);
        user.setGender((short) 1);
        user.setBirthDate("1980-05");
        user.setHeight(175);
        user.setWeight(70f);
        AppDatabase.getInstance(c).getUserDao().insert(user);
        CurrentApp.user = user;
        CurrentApp.KEY = "key7";
        return user;
    }

    /** Binds a YS20 (30) or YS21 (40) as the device screens save it. */
    public static void bind(Context c, int deviceType) {
        if (deviceType == 30) SharedPreferences_YS20.saveBluetoothDeviceMac(c, "C0:00:00:00:00:30");
        else SharedPreferences_YS21.saveBluetoothDeviceMac(c, "C0:00:00:00:00:40");
    }

    /** start is "yyyy-MM-dd HH:mm:ss". */
    public Night(Context c, int deviceType, String start) {
        this.c = c;
        this.db = AppDatabase.getInstance(c);
        this.deviceType = deviceType;
        this.start = DateUtil.toCalend(start);
        Monitor monitor = new Monitor();
        monitor.setStartDate(start);
        monitor.setFileStatu(-1);
        monitor.setUserid(USER);
        monitor.setDeviceType(deviceType);
        id = db.getMonitorDao().insertorReplace(monitor);
    }

    private String at(int minute, int second) {
        Calendar t = (Calendar) start.clone();
        t.add(Calendar.MINUTE, minute);
        t.add(Calendar.SECOND, second);
        return DateUtil.toDateYYYYMMDDhhmmss(t.getTime());
    }

    /** count more minutes with this body movement (gsensor) and posture; breathhz 4 s a breath. */
    public Night minutes(int count, int gsensor, int posture) {
        for (int i = 0; i < count; i++, minutes++) {
            MonitorMinute m = new MonitorMinute();
            m.setMonitorDate(at(minutes, 0));
            m.setAddDate(at(minutes + 1, 0));
            m.setMonitorInfoId(id);
            m.setUserid(USER);
            m.setDeviceType(deviceType);
            m.setGsensor(gsensor);
            m.setBodyposition(posture);
            m.setBreathhz(4f);
            db.getMonitorMinuteDao().insert(m);
        }
        return this;
    }

    /** A breathing event in that minute: type 2 hypopnea, 3 apnea, 0 fall-off; ticks of the device. */
    public Night event(int minute, int type, int ticks) {
        MonitorRespiratoryEvents e = new MonitorRespiratoryEvents();
        e.setRedate(at(minute, 10));
        e.setAdd_date(at(minute, 40));
        e.setEventsType(type);
        e.setDuration(ticks);
        e.setUserid(USER);
        e.setDeviceType(deviceType);
        db.getMonitorRespiratoryEventsDao().insert(e);
        return this;
    }

    /** One snore in that minute. */
    public Night snore(int minute) {
        MonitorSnore s = new MonitorSnore();
        s.setSnoredate(at(minute, 20));
        s.setAdd_date(at(minute, 22));
        s.setDuration(2);
        s.setUserid(USER);
        s.setDeviceType(deviceType);
        db.getMonitorSnoreDao().insert(s);
        return this;
    }

    public Monitor close() {
        FixMinuteData night = new FixMinuteData();
        night.setMonitorinfoid(id);
        new FixDataBase(c, null).saveDay(night);
        return db.getMonitorDao().getMonitor(id);
    }
}
