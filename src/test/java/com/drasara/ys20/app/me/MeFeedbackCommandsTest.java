/*
 * Exercises the feedback screen's typed commands under Robolectric: an SQL statement, the log and
 * database exports, and the 7z and zip packers. Each test starts from a reset state with a
 * logged-in night user, storage write permission granted and one screen built through its whole
 * lifecycle. type puts a command in the text box and clicks the send button, write seeds the files
 * the commands pick up, and shared follows an export from the chooser intent to the zip in the
 * export folder and lists its entries.
 */
package com.drasara.ys20.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.drasara.frame.Utils.FileUtils;
import com.drasara.ys20.Night;
import com.drasara.ys20.R;
import com.drasara.ys20.TestSupport;
import com.drasara.ys20.db.AppDatabase;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipFile;

/** The feedback screen's typed commands that run SQL, export logs and the database and test the archivers. */
@RunWith(RobolectricTestRunner.class)
public class MeFeedbackCommandsTest {
    /**
     * A 29-character line repeated 100 times, 2900 bytes that must come back unchanged after
     * packing.
     */
    private static final String NIGHT = "2025-03-25 11:17:54:5AA50102\n".repeat(100);
    private final Application app = RuntimeEnvironment.getApplication();
    private MeFeedbackActivity screen;

    @Before
    public void setUp() {
        TestSupport.reset();
        Night.login(app);
        // Granted before the screen is built, so the permission is already held when it starts and
        // when the export commands write.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = Robolectric.buildActivity(MeFeedbackActivity.class).setup().get();
    }

    private void type(String command) {
        ((EditText) screen.findViewById(R.id.edittext)).setText(command);
        screen.findViewById(R.id.btn_right2).performClick();
    }

    /**
     * Creates or overwrites the file with the text in the platform's default charset.
     */
    private static void write(String path, String text) throws Exception {
        Files.write(new File(path).toPath(), text.getBytes());
    }

    /** The entries of the zip that the command offers to other apps. */
    private Set<String> shared(String command) throws Exception {
        type(command);
        // The started activity is a chooser wrapping the send intent; getNextStartedActivity also
        // removes it from the queue, so each call must follow exactly one command that started an
        // activity.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Set<String> names = new TreeSet<>();
        // Only the stream URI's last segment is used: the zip is looked up by that name in the
        // app's export folder.
        try (ZipFile z = new ZipFile(new File(FileUtils.getPath(app, "export"), zip.getLastPathSegment()))) {
            // Names go into a sorted set, so the comparisons below ignore entry order.
            z.stream().forEach(e -> names.add(e.getName()));
        }
        return names;
    }

    @Test
    public void theSqlCommandRunsTheWholeStatement() {
        // Inserts a night row for device type 30 and keeps its id for the statement's where
        // clause.
        long id = new Night(app, 30, "2025-03-25 22:00:00").id;
        type("sql=update monitor set snore_count=3 where id=" + id);
        // Reading snore_count 3 back for that id shows the statement ran in full, where clause
        // included.
        assertEquals(3, AppDatabase.getInstance(app).getMonitorDao().getMonitor(id).getSnoreCount());
    }

    @Test
    public void theExportCommandsShareTheirFilesAsOneZip() throws Exception {
        write(FileUtils.getSyncPath(app, "synclog_android.txt"), "sync");
        write(FileUtils.getDebugLogPath(app) + "/debug.txt", "debug");
        // Set before the crash is reported, so code that checks the storage state sees it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Calls the installed default handler directly, without ending the test thread; this is
        // what gives exp=log and exp=all an exception log to pack.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        // exp=syn is compared whole, the sync log being its only entry, while exp=db and exp=all
        // are checked with contains and may carry more.
        assertEquals(Set.of("synclog/synclog_android.txt"), shared("exp=syn"));
        assertEquals(Set.of("synclog/synclog_android.txt", "synclog/exceptionlog_android.txt"), shared("exp=log"));
        assertTrue(shared("exp=db").contains("databases/ys20.db"));
        assertTrue(shared("exp=all").containsAll(Set.of("synclog/synclog_android.txt",
                "synclog/exceptionlog_android.txt", "debuglog/debug.txt", "databases/ys20.db")));
    }

    @Test
    public void theArchiveTestsPackTheirSyncFiles() throws Exception {
        // Each packer takes its own file: test=7z packs the first name and test=zip the second.
        write(FileUtils.getSyncPath(app, "118661-200928210338.txt"), NIGHT);
        write(FileUtils.getSyncPath(app, "22.txt"), NIGHT);

        type("test=7z");
        // The 7z archive sits beside its source with the same base name.
        try (SevenZFile z = SevenZFile.builder().setFile(FileUtils.getSyncPath(app, "118661-200928210338.7z")).get()) {
            SevenZArchiveEntry e = z.getNextEntry();
            assertEquals("118661-200928210338.txt", e.getName());
            assertEquals(NIGHT, new String(z.getInputStream(e).readAllBytes()));
        }
        type("test=zip");
        try (ZipFile z = new ZipFile(FileUtils.getSyncPath(app, "22.zip"))) {
            assertEquals(NIGHT, new String(z.getInputStream(z.getEntry("22.txt")).readAllBytes()));
        }
    }
}
