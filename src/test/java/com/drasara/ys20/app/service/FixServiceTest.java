/*
 * Runs FixService against a database holding one YS20 night whose sync never ended and a sync
 * folder with two files: the data file that night names and a file no night names. The service is
 * started once, and Phone.until drives the main looper until the service has stopped itself. The
 * test then checks that the night was given an end time and a file status, that its event was
 * counted, that the named file is kept and that the stray one is deleted.
 */
package com.drasara.ys20.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.drasara.frame.Utils.FileUtils;
import com.drasara.ys20.Night;
import com.drasara.ys20.app.sync.Phone;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.entity.Monitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FixServiceTest {

    @Test
    public void repairsTheUnfinishedNightAndDropsFilesOfNoNight() throws Exception {
        Application app = Phone.ready();
        AppDatabase db = AppDatabase.getInstance(app);
        Night.login(app);
        Night.bind(app, 30);
        // a night the sync never ended, with its file, and a file no night names
        Night night = new Night(app, 30, "2026-01-10 23:00:00").minutes(90, 20, 2).event(30, 2, 60);
        Monitor open = db.getMonitorDao().getMonitor(night.id);
        // Setting the data path on the stored monitor is what ties the first file to the night;
        // the stray file differs only in the part after the second dash.
        open.setDataFilepath("00F0C00000000030-7-260110230000");
        db.getMonitorDao().insertorReplace(open);
        File own = new File(FileUtils.getSyncPath(app, open.getDataFilepath() + ".txt"));
        File stray = new File(FileUtils.getSyncPath(app, "00F0C00000000030-7-251224230000.txt"));
        assertTrue(own.createNewFile() && stray.createNewFile());

        // One start command with id 1 is delivered; the assertions come only after the service has
        // called stopSelf, so its work is finished by then.
        ServiceController<FixService> fix = Robolectric.buildService(FixService.class).create().startCommand(0, 1);
        Phone.until(() -> shadowOf(fix.get()).isStoppedBySelf());

        Monitor repaired = db.getMonitorDao().getMonitor(night.id);
        // The night starts at 23:00 with 90 minutes stored, so its last minute begins 89 minutes
        // later, at 00:29 of the next day, which becomes the end date.
        assertEquals("2026-01-11 00:29:00", repaired.getEndDate());
        assertEquals(1, repaired.getFileStatu());
        // The single event the night was built with is counted as a hypopnea when the night is
        // repaired.
        assertEquals(1, repaired.getHypopneaCount());
        assertTrue(own.exists());
        assertTrue(!stray.exists());
    }
}
