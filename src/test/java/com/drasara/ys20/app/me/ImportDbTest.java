/*
 * Drives the feedback screen's typed import commands under Robolectric and checks that a finished
 * night for the given device type reaches the monitor table. setUp readies the app through Phone,
 * opens the database and logs in, in that order, before each test; command types the text on a
 * freshly built screen and clicks its send button, and imported reads the newest row back.
 */
package com.drasara.ys20.app.me;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import com.drasara.ys20.Night;
import com.drasara.ys20.R;
import com.drasara.ys20.app.sync.Phone;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.entity.Monitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** A recorded night read back into the database from a sync file, through the helpers the sync uses. */
@RunWith(RobolectricTestRunner.class)
public class ImportDbTest {
    private Application app;
    private AppDatabase db;

    @Before
    public void setUp() {
        app = Phone.ready();
        db = AppDatabase.getInstance(app);
        Night.login(app);
    }

    /** The imported night once its end has been saved, else null. */
    private Monitor imported(int deviceType) {
        // A row with any other file status counts as not yet imported, so a poll on a null result
        // keeps waiting until the status becomes 1.
        Monitor m = db.getMonitorDao().getLastData(deviceType);
        return m != null && m.getFileStatu() == 1 ? m : null;
    }

    private void command(String text) {
        // A new screen for each command, set up through its whole lifecycle so its views exist
        // before they are looked up.
        MeFeedbackActivity feedback = Robolectric.buildActivity(MeFeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.edittext)).setText(text);
        feedback.findViewById(R.id.btn_right2).performClick();
    }

    @Test
    public void impDbImportsTheSyncFilesOfTheCacheFolder() throws Exception {
        // The fixture goes into the external cache folder before the command, since imp=db imports
        // the sync files found there; Files.copy throws if the target already exists.
        Files.copy(new File("src/test/resources/ys20-night.txt").toPath(), new File(app.getExternalCacheDir(), "ys20-night.txt").toPath());
        command("imp=db");
        assertEquals("2026-01-10 23:40:55", imported(30).getStartDate());
    }

    @Test
    public void impAssImportsTheInstalledNight() throws Exception {
        command("imp=ass");
        // Polls instead of reading at once, calling imported afresh each time so the assertion
        // below sees the finished row.
        Phone.until(() -> imported(40) != null);
        assertEquals("2023-03-23 00:10:51", imported(40).getStartDate());
    }
}
