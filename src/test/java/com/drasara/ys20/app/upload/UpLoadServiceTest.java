/*
 * Drives UpLoadService end to end under Robolectric against StubServer, then checks what the
 * server wrote to its data directory and what the app kept locally. Each test resets shared state,
 * registers a new user on the server and stores it in the Room database. It then builds closed
 * nights with night(), copies the stored user into CurrentApp with login() when no screen does
 * that, and runs one start command with run() until the service stops itself. received() reads a
 * file the server wrote, and lines() counts its records.
 */
package com.drasara.ys20.app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.drasara.frame.Utils.DateUtil;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.log.UploadLog;
import com.drasara.ys20.Night;
import com.drasara.ys20.TestSupport;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.app.utils.SharedPreferences_YS20;
import com.drasara.ys20.app.utils.SharedPreferences_YS21;
import com.drasara.ys20.app.utils.SharedPreferences_upload;
import com.drasara.ys20.app.welcom.WelComeActivity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.entity.Monitor;
import com.drasara.ys20.server.StubServer;
import com.drasara.ys20.utils.AppUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.zip.ZipFile;

/** UpLoadService's chain against the server stand-in: rows, data files, logs, then it stops. */
@RunWith(RobolectricTestRunner.class)
public class UpLoadServiceTest {
    /**
     * Static, so the count survives the new instance JUnit creates for each test and every test
     * registers a different phone number.
     */
    private static int phones;
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private StubServer.User user;

    @Before
    public void setUp() {
        // Runs before the server and the stored user are created, so each test builds on
        // TestSupport's reset state.
        TestSupport.reset();
        server = StubServer.forTests();
        // The counter is zero-padded to four digits, so the first test registers "1390000" +
        // "0001", which is 13900000001.
        user = server.addUser("1390000" + String.format("%04d", ++phones), null, null);
        // The row carries only the server's id and login key, which is what login() later copies
        // into CurrentApp.
        AppUser stored = new AppUser();
        stored.setId(user.id);
        stored.setLoginKey(user.loginKey);
        AppDatabase.getInstance(app).getUserDao().insert(stored);
        AppUtil.setChangeFirstGuide(app);
    }

    /** A closed night of yesterday on that device (30 YS20, 40 YS21), with its raw data file. */
    private Monitor night(int deviceType, int minutes) throws Exception {
        // Starts yesterday at 22 o'clock, keeping the current minutes and seconds; Calendar.add
        // rolls over month and year boundaries.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -1);
        start.set(Calendar.HOUR_OF_DAY, 22);
        // One event and two snores per night; the tests expect them as one breathe row and two
        // snore rows, and they expect one minute row per minute, so night(30, 60) gives 60.
        Night n = new Night(app, deviceType, DateUtil.toDateYYYYMMDDhhmmss(start.getTime()))
                .minutes(minutes, 0, 4).event(3, 2, 30).snore(5).snore(6);
        Monitor m = n.close();
        // The data file name joins "D", the device type, Night.USER and the current time, and the
        // service later looks the file up by this name.
        m.setDataFilepath("D" + deviceType + "-" + Night.USER + "-" + DateUtil.getDatatime());
        // The service can only find the night once it is stored in the database.
        AppDatabase.getInstance(app).getMonitorDao().insertorReplace(m);
        // The raw file goes under the sync path as <name>.txt, and the zip test compares the
        // archive entry to exactly this text.
        Files.write(new File(FileUtils.getSyncPath(app, m.getDataFilepath() + ".txt")).toPath(),
                (m.getStartDate() + ":5AA50102\n").getBytes(StandardCharsets.UTF_8));
        return m;
    }

    /** The stored user, as WelComeActivity takes it up. */
    private void login() {
        // Tests that skip WelComeActivity call this before run(), because setUp only stores the
        // user in the database.
        CurrentApp.user = AppDatabase.getInstance(app).getUserDao().getUser();
        CurrentApp.KEY = CurrentApp.user.getLoginKey();
    }

    /** The upload command the screen started. */
    private Intent startedUpload() {
        // Each getNextStartedService call takes one recorded start off the queue, so a later call
        // sees only the services started after this one. When no UpLoadService start is queued, it
        // returns null.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (UpLoadService.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /** Runs the service on that command until it stops itself. */
    private void run(Intent command) throws Exception {
        // create() and startCommand(0, 1) run onCreate, then onStartCommand with flags 0 and start
        // id 1.
        UpLoadService s = Robolectric.buildService(UpLoadService.class, command).create().startCommand(0, 1).get();
        // Runs the main-thread tasks the chain posts, including delayed ones, up to 30 seconds of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Polls up to 300 times at 50 ms, which is about 15 seconds of real time, for work off the
        // main thread to reach stopSelf.
        for (int i = 0; i < 300 && !shadowOf(s).isStoppedBySelf(); i++) Thread.sleep(50);
        assertTrue("the chain ended", shadowOf(s).isStoppedBySelf());
    }

    private String received(String name) throws Exception {
        // "<me>" stands for this test's user id. A missing file reads as "", so lines() gives 0
        // for it.
        File f = new File(server.dataDir(), name.replace("<me>", "" + user.id));
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static int lines(String s) {
        // "".split gives one empty element, so the empty case is caught first; split also drops a
        // trailing newline, so "a\nb\n" counts 2.
        return s.isEmpty() ? 0 : s.split("\n").length;
    }

    @Test
    public void theStartUploadsTheNightsRows() throws Exception {
        Monitor m = night(30, 60);
        // No login() here: the welcome screen reads the stored user itself and issues the upload
        // command.
        Robolectric.buildActivity(WelComeActivity.class).setup();
        Intent command = startedUpload();
        assertEquals("YS20upload.updatesnoredata", command.getAction());
        run(command);

        assertTrue(received("rows/<me>/monitor.jsonl").contains("\"id\":" + m.getId()));
        assertEquals(60, lines(received("rows/<me>/minute.jsonl")));
        assertEquals(1, lines(received("rows/<me>/breathe.jsonl")));
        assertEquals(2, lines(received("rows/<me>/snore.jsonl")));
        // The monitor cursor ends on the last monitor sent.
        assertEquals(m.getId(), SharedPreferences_upload.getUploadMonitorId(app));
    }

    @Test
    public void dataFilesGoZippedAfterTheDeviceIsBoundAndAreThenDeleted() throws Exception {
        // Both devices are bound before the nights are stored, so the devicesnoredata run has both
        // devices to report and two data files to zip.
        Night.bind(app, 30);
        Night.bind(app, 40);
        Monitor ys20 = night(30, 15), ys21 = night(40, 15);
        login();
        run(new Intent("YS20upload.devicesnoredata"));

        String devices = received("state.json");
        // The server records each device as "<type>/<MAC>".
        assertTrue(devices, devices.contains("\"30/C0:00:00:00:00:30\"") && devices.contains("\"40/C0:00:00:00:00:40\""));
        assertEquals(1, SharedPreferences_YS20.getDeviceInfor(app).getUp_flag());
        assertEquals(1, SharedPreferences_YS21.getDeviceInfor(app).getUp_flag());
        for (Monitor m : new Monitor[]{ys20, ys21}) {
            String name = m.getDataFilepath();
            // The server keeps each archive as files/syncdata/<id>/<deviceType>-<name>.zip, with
            // one entry <name>.txt.
            try (ZipFile zip = new ZipFile(new File(server.dataDir(), "files/syncdata/" + user.id + "/" + m.getDeviceType() + "-" + name + ".zip"))) {
                assertEquals(m.getStartDate() + ":5AA50102\n", new String(zip.getInputStream(zip.getEntry(name + ".txt")).readAllBytes(), StandardCharsets.UTF_8));
            }
            // After the upload, neither the raw file nor its local zip is left, and the monitor's
            // fileStatu moves to 2. The refused-upload test expects 1 to stay.
            assertFalse(new File(FileUtils.getSyncPath(app, name + ".txt")).exists());
            assertFalse(new File(FileUtils.getSyncPath(app, name + ".zip")).exists());
            assertEquals(2, AppDatabase.getInstance(app).getMonitorDao().getMonitor(m.getId()).getFileStatu());
        }
    }

    @Test
    public void theCrashEventAndUploadLogsAreSentAsTheWritersWroteThem() throws Exception {
        // The log writers write only when external storage reads as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Calls the default handler the app installed, as an uncaught exception would, so the
        // crash log is written.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        app.onLowMemory();
        login();
        run(new Intent("YS20upload.updatesnoredata"));

        File[] logs = new File(server.dataDir(), "files/log/" + user.id).listFiles();
        // One file per writer: the -30- crash log, the -10- low-memory log and the -20- upload
        // log.
        assertEquals(3, logs.length);
        for (File f : logs) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            if (f.getName().startsWith("-30-")) assertTrue(text.contains("IllegalStateException: boom"));
            else if (f.getName().startsWith("-10-")) assertTrue(text.contains("CurrentApp onLowMemory"));
            else assertTrue(f.getName(), f.getName().startsWith("-20-") && text.contains("UpLoadService接收到上传指令"));
        }
    }

    @Test
    public void aNewSessionOnTheMainScreenStartsTheUpload() {
        Night.login(app);
        Robolectric.buildActivity(Main2Activity.class).setup();
        // Clears the starts made during setup, so the next call sees only the start caused by the
        // EventBus post.
        startedUpload();
        EventBus.getDefault().post("YS20upload.devicesnoredata");
        assertEquals("YS20upload.devicesnoredata", startedUpload().getAction());
    }

    @Test
    public void withoutALoggedInUserTheServiceStopsAtOnce() {
        // Without login(), CurrentApp.user stays unset although setUp stored a user, and the
        // service stops inside startCommand with no looper idling.
        UpLoadService s = Robolectric.buildService(UpLoadService.class, new Intent("YS20upload.updatesnoredata")).create().startCommand(0, 1).get();
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void onlyRowsPastTheCursorGoOnTheNextRun() throws Exception {
        login();
        night(30, 60);
        run(new Intent("YS20upload.updatesnoredata"));
        Monitor second = night(30, 12);
        run(new Intent("YS20upload.updatesnoredata"));

        // Totals across both runs are 60 + 12 = 72 minute rows and 2 + 2 snore rows. If the second
        // run resent the first night, the minute total would be 60 + 72 = 132.
        assertEquals(2, lines(received("rows/<me>/monitor.jsonl")));
        assertEquals(72, lines(received("rows/<me>/minute.jsonl")));
        assertEquals(2, lines(received("rows/<me>/breathe.jsonl")));
        assertEquals(4, lines(received("rows/<me>/snore.jsonl")));
        assertEquals(second.getId(), SharedPreferences_upload.getUploadMonitorId(app));
    }

    @Test
    public void refusedUploadsKeepTheCursorsAndTheFileAndTheChainStillEnds() throws Exception {
        login();
        // Replaced after login(), so every request of the run is refused while CurrentApp.user
        // stays set.
        CurrentApp.KEY = "a key the server no longer knows";
        Monitor m = night(30, 15);
        run(new Intent("YS20upload.updatesnoredata"));

        assertFalse(new File(server.dataDir(), "rows/" + user.id).exists());
        assertFalse(new File(server.dataDir(), "files/log/" + user.id).exists());
        // All four cursors stay 0, so their sum is 0, and the next accepted run sends everything
        // again.
        assertEquals(0, SharedPreferences_upload.getUploadMonitorId(app) + SharedPreferences_upload.getUploadMinuteId(app)
                + SharedPreferences_upload.getUploadBreatheId(app) + SharedPreferences_upload.getUploadSnoreId(app));
        assertTrue(new File(FileUtils.getSyncPath(app, m.getDataFilepath() + ".txt")).exists());
        assertEquals(1, AppDatabase.getInstance(app).getMonitorDao().getMonitor(m.getId()).getFileStatu());
    }

    @Test
    public void aRefusedDeviceBindStillEndsTheChainAndKeepsTheFile() throws Exception {
        // The YS20 bind is also refused, so its up_flag stays 0 and the data file is neither
        // zipped nor deleted.
        Night.bind(app, 30);
        login();
        CurrentApp.KEY = "a key the server no longer knows";
        Monitor m = night(30, 15);
        run(new Intent("YS20upload.updatesnoredata"));

        assertEquals(0, SharedPreferences_YS20.getDeviceInfor(app).getUp_flag());
        assertTrue(new File(FileUtils.getSyncPath(app, m.getDataFilepath() + ".txt")).exists());
    }

    @Test
    public void anUploadLogThatCannotBeOpenedDoesNotStopTheUpload() throws Exception {
        CurrentApp.showLog = true;
        // A directory at the upload log's path means the log cannot be opened as a file. The rows
        // must still go: 15 minute rows for night(30, 15).
        new File(FileUtils.getSyncPath(app, UploadLog.name)).mkdirs();
        login();
        Monitor m = night(30, 15);
        run(new Intent("YS20upload.updatesnoredata"));

        assertTrue(received("rows/<me>/monitor.jsonl").contains("\"id\":" + m.getId()));
        assertEquals(15, lines(received("rows/<me>/minute.jsonl")));
    }
}
