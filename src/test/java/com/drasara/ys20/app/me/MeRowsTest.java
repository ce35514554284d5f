/*
 * Walks the Me tab's rows through the Flow helpers against a stub server, checking both the
 * screens and what reaches the stub's user. Each test resets state, adds a fresh stub user, signs
 * in and opens the Me tab, so fields set on user before a click are what the screens load. Saves
 * are checked by polling the stub with until, since they land after the click that triggers them.
 */
package com.drasara.ys20.app.me;

import static com.drasara.ys20.Flow.click;
import static com.drasara.ys20.Flow.clickInDialog;
import static com.drasara.ys20.Flow.go;
import static com.drasara.ys20.Flow.inDialog;
import static com.drasara.ys20.Flow.meTab;
import static com.drasara.ys20.Flow.next;
import static com.drasara.ys20.Flow.page;
import static com.drasara.ys20.Flow.signIn;
import static com.drasara.ys20.Flow.text;
import static com.drasara.ys20.Flow.type;
import static com.drasara.ys20.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.RadioButton;

import com.drasara.ys20.R;
import com.drasara.ys20.TestSupport;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.app.utils.SharedPreferences;
import com.drasara.ys20.server.StubServer;
import com.drasara.ys20.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

/** The rows of the Me tab: living habits, feedback, reminders, help and about. */
@RunWith(RobolectricTestRunner.class)
public class MeRowsTest {

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * A stub server whose users and data folder the assertions read back.
     */
    private final StubServer server = StubServer.forTests();
    private StubServer.User user;
    private Main2Activity main;

    @Before
    public void setUp() {
        TestSupport.reset();
        // No identifying values are given; these tests only need a signed-in account.
        user = server.addUser(null, null, null);
        signIn(context, user);
        main = meTab();
    }

    @Test
    public void livingHabitsAreLoadedPickedAndSavedWhenLeft() {
        // Seeded on the server first, so the screen's loaded value can be told apart from a
        // default.
        user.isDrink = 4;
        click(main, R.id.shxg);
        LivingInfoActivity habits = go(main, LivingInfoActivity.class);
        // Waits for the server's habits to reach the screen before editing, so the picks below are
        // made on loaded data.
        until(() -> text(habits, R.id.sexText).equals(context.getString(R.string.congbu)));
        // As the final poll shows, the dialog opened from the name row ends as isSmoke 1 on the
        // server, and the wheel opened from the sex row, set to ouer, as isDrink 3.
        click(habits, R.id.name);
        ((RadioButton) inDialog(R.id.male)).setChecked(true);
        clickInDialog(R.id.btn_right1);
        click(habits, R.id.sex);
        ((WheelView) inDialog(R.id.wheelviewheight)).setValue(context.getString(R.string.ouer));
        clickInDialog(R.id.btn_right1);
        assertEquals(context.getString(R.string.ouer), text(habits, R.id.sexText));
        // The values are checked only after the screen is left, so the server is polled for both
        // after btn_left.
        click(habits, R.id.btn_left);
        until(() -> user.isSmoke == 1 && user.isDrink == 3);
    }

    @Test
    public void leavingBeforeTheHabitsLoadKeepsTheServersValues() {
        user.isDrink = 4;
        user.jobType = 3;
        click(main, R.id.shxg);
        // Built with create only, so the screen is left while the habits load is still
        // outstanding; the poll then waits for the load before checking that the server's 4 and 3
        // were not replaced.
        LivingInfoActivity habits = Robolectric.buildActivity(LivingInfoActivity.class, next(main)).create().get();
        click(habits, R.id.btn_left);
        until(() -> text(habits, R.id.sexText).equals(context.getString(R.string.congbu)));
        assertEquals(4, user.isDrink);
        assertEquals(3, user.jobType);
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        click(main, R.id.yjfk);
        MeFeedbackActivity feedback = go(main, MeFeedbackActivity.class);
        // An empty text gets the tjsb toast and the screen stays open.
        click(feedback, R.id.btn_right2);
        until(() -> context.getString(R.string.tjsb).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.edittext, "The report came late");
        click(feedback, R.id.btn_right2);
        until(feedback::isFinishing);
        // The stub server writes received feedback to feedback.txt in its data folder.
        assertTrue(Files.readString(new File(server.dataDir(), "feedback.txt").toPath()).contains("The report came late"));
    }

    @Test
    public void theReminderRowOpensTheNoticeSwitchWhichIsSaved() {
        click(main, R.id.txsz);
        MeNotifySettingActivity settings = go(main, MeNotifySettingActivity.class);
        // Read before the click so the check holds whichever value the reset left.
        boolean before = SharedPreferences.getNotifySetting(context);
        click(settings, R.id.checkBoxsjyc);
        assertEquals(!before, SharedPreferences.getNotifySetting(context));
    }

    @Test
    public void helpShowsTheServersHelpPage() {
        click(main, R.id.bzsm);
        assertTrue(page(go(main, HelpActivity.class)).contains("帮助"));
    }

    @Test
    public void aboutShowsAndClearsTheCacheAndOpensTheVersionAndPrivacyPages() throws Exception {
        try (RandomAccessFile cached = new RandomAccessFile(new File(context.getExternalCacheDir(), "report.pdf"), "rw")) {
            // A 3 MiB file, so the about screen's size reads 3M before the cache is cleared and 0M
            // after, with the file gone.
            cached.setLength(3 * 1024 * 1024);
        }
        click(main, R.id.gywm);
        AboutActivity about = go(main, AboutActivity.class);
        assertEquals("3M", text(about, R.id.size));
        click(about, R.id.qkhc);
        assertEquals("0M", text(about, R.id.size));
        assertFalse(new File(context.getExternalCacheDir(), "report.pdf").exists());
        click(about, R.id.zhsm);
        assertTrue(page(go(about, VersionInfoActivity.class)).contains("版本信息"));
        click(about, R.id.ystk);
        assertTrue(page(go(about, PrivacyPolicyActivity.class)).contains("隐私政策"));
    }
}
