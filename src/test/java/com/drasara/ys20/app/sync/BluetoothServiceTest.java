package com.drasara.ys20.app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.drasara.frame.Utils.DateUtil;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.ys20.Night;
import com.drasara.ys20.R;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.app.utils.SharedPreferences_YS21;
import com.drasara.ys20.dialog.WiterLowDuration2Dialog;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.device.Ys2xDevice;
import com.drasara.ys20.entity.Monitor;
import com.drasara.ys20.entity.MonitorMainEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BluetoothServiceTest {
    private Application app;
    private AppDatabase db;
    private Ys2xDevice device;
    /**
     * EventBus may deliver on the thread that posts, so adds can arrive while the test thread
     * streams the list; a copy-on-write list allows both.
     */
    private final List<Object> posted = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        app = Phone.ready();
        db = AppDatabase.getInstance(app);
        Night.login(app);
        // Phone.ready has just cleared the default EventBus instance, so this registers on a fresh
        // bus that holds no subscriber from an earlier test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws InterruptedException {
        if (device != null) device.powerOff();
    }

    @Subscribe
    public void onEvent(MonitorMainEvent live) {
        posted.add(live);
    }

    @Subscribe
    public void onEvent(String said) {
        posted.add(said);
    }

    private Ys2xDevice monitor(int type) throws Exception {
        return device = Phone.monitor(type);
    }

    /**
     * The app comes to the foreground ("focus") and its service reconnects the bound monitor, which
     * streams its data file until it turns off.
     */
    private void sync(Ys2xDevice monitor) throws Exception {
        monitor.powerOn();
        Robolectric.buildActivity(Main2Activity.class).setup();
        Phone.until(monitor::isOff);
    }

    @Test
    public void theStreamIsStoredAndTheNightEndsScored() throws Exception {
        // the night began 70 minutes ago; an earlier connection stored up to 4 minutes ago
        Night night = new Night(app, 30, DateUtil.toDateYYYYMMDDhhmmss(System.currentTimeMillis() - 70 * 60000L))
                .minutes(66, 20, 2).event(30, 2, 60);
        Monitor earlier = db.getMonitorDao().getMonitor(night.id);
        // The stored path lacks the device-id prefix; the sync is expected to rename it with the
        // prefix and to remove the unprefixed file.
        earlier.setDataFilepath("-7-260110224000");
        db.getMonitorDao().insertorReplace(earlier);
        Night.bind(app, 30);
        sync(monitor(30));

        assertTrue(posted.stream().anyMatch(o -> o instanceof MonitorMainEvent));
        // 66 minutes were stored before the sync, so more than 66 means the streamed minutes were
        // appended to the same night rather than to a new one.
        assertTrue(db.getMonitorMinuteDao().getMonitorMinute(night.id).size() > 66);
        // the streamed minute keeps the movement measured in it, as the stored ones do
        assertTrue(db.getMonitorMinuteDao().getMonitorMinute(night.id).stream().allMatch(minute -> minute.getGsensor() > 0));
        // Two respiratory events: the one the night was built with plus one taken from the stream.
        assertEquals(2, db.getMonitorRespiratoryEventsDao().getAll().size());
        Monitor m = db.getMonitorDao().getMonitor(night.id);
        assertEquals(1, m.getFileStatu());
        assertTrue(m.getSleepScore() > 0);
        // the earlier hypopnea and the one open when the monitor was taken off
        assertEquals(2, m.getHypopneaCount());
        assertEquals("00F0C00000000030-7-260110224000", m.getDataFilepath());
        File raw = new File(FileUtils.getSyncPath(app, m.getDataFilepath() + ".txt"));
        // The raw streamed text is written into the file under the renamed path.
        assertTrue(new String(Files.readAllBytes(raw.toPath())).contains(":0A3400A8"));
        assertFalse(new File(FileUtils.getSyncPath(app, "-7-260110224000.txt")).exists());
        assertTrue(posted.contains("YS20data_complete"));
    }

    @Test
    public void aYs21NightEndsAndSaysTheReportIsReady() throws Exception {
        // With 66 stored minutes behind it, the YS21 night is long enough to end as a report,
        // which the toast announces.
        new Night(app, 40, DateUtil.toDateYYYYMMDDhhmmss(System.currentTimeMillis() - 70 * 60000L)).minutes(66, 20, 2);
        Night.bind(app, 40);
        sync(monitor(40));
        Phone.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.bgsccg), ShadowToast.getTextOfLatestToast());
        assertTrue(posted.contains("YS20data_complete"));
    }

    @Test
    public void aSessionUnderAnHourIsDroppedAndSaidTooShort() throws Exception {
        // No earlier night is stored, so only the streamed session counts; the service then opens
        // WiterLowDuration2Dialog and keeps no night for type 30.
        Night.bind(app, 30);
        sync(monitor(30));
        assertEquals(WiterLowDuration2Dialog.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(db.getMonitorDao().getLastData(30));
    }

    @Test
    public void aBoundPhoneIsLetInByItsYs21WithTheCheckCodeItStored() throws Exception {
        SharedPreferences_YS21.saveDeviceInforofCheckCmd(app, "0A0B0C0D");
        Night.bind(app, 40);
        sync(monitor(40).ownedBy("0A0B0C0D"));
        assertTrue(posted.stream().anyMatch(o -> o instanceof MonitorMainEvent));
    }
}
