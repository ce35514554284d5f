/*
 * Exercises AddUserInfoActivity for a just-registered user, and UserInfoActivity reached from the
 * Me tab, under Robolectric. Values are chosen in the dialogs each field opens: pick sets wheels
 * and rename fills the name screen. The photo path supplies the camera and crop results by hand
 * with receiveResult. Each test then checks the fields the server stored, the local AppDatabase
 * user, or the cleared CurrentApp.KEY after logout.
 */
package com.drasara.ys20.app.login;

import static com.drasara.ys20.Flow.click;
import static com.drasara.ys20.Flow.clickInDialog;
import static com.drasara.ys20.Flow.go;
import static com.drasara.ys20.Flow.inDialog;
import static com.drasara.ys20.Flow.meTab;
import static com.drasara.ys20.Flow.next;
import static com.drasara.ys20.Flow.signIn;
import static com.drasara.ys20.Flow.type;
import static com.drasara.ys20.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.RadioButton;

import com.drasara.ys20.R;
import com.drasara.ys20.TestSupport;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.server.StubServer;
import com.drasara.ys20.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The first profile after registering, and the profile screen of the Me tab with its logout. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final StubServer server = StubServer.forTests();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Turns a wheel of the dialog shown last to the value, then confirms the dialog. */
    private static void pick(int wheel, String value) {
        ((WheelView) inDialog(wheel)).setValue(value);
        // btn_right1 confirms the dialog, and the wheel value set just before it is what gets
        // applied.
        clickInDialog(R.id.btn_right1);
    }

    /** UpdateNameActivity, started for a result, saves the typed name back to the screen. */
    private static void rename(Activity screen, String name) {
        click(screen, R.id.name);
        UpdateNameActivity update = go(screen, UpdateNameActivity.class);
        type(update, R.id.name, name);
        click(update, R.id.btn_right2);
        // The update screen's result is handed to the starting screen by hand, using the intent
        // that started it and its own result intent.
        shadowOf(screen).receiveResult(update.getIntent(), Activity.RESULT_OK, shadowOf(update).getResultIntent());
    }

    @Test
    public void theFirstProfileIsPickedInItsDialogsAndSavedWithACroppedCameraPhoto() {
        // A user with only a phone number is signed in before the screen opens.
        StubServer.User user = server.addUser("13900000021", null, null);
        signIn(context, user);
        AddUserInfoActivity screen = Robolectric.setupActivity(AddUserInfoActivity.class);
        click(screen, R.id.sex);
        ((RadioButton) inDialog(R.id.female)).setChecked(true);
        clickInDialog(R.id.btn_right1);
        click(screen, R.id.height);
        pick(R.id.wheelviewheight, "180");
        click(screen, R.id.weight);
        pick(R.id.wheelviewweight, "72");
        click(screen, R.id.birthday);
        ((WheelView) inDialog(R.id.wheelviewyear)).setValue("1985");
        pick(R.id.wheelviewmonth, "06");
        rename(screen, "Lin");

        // Camera permission and mounted storage are set before the avatar is tapped.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(screen, R.id.roundImageButtonView2);
        // After button1 in the avatar dialog, the next intent is answered as a camera result with
        // no data. The screen then starts the crop intent checked below.
        clickInDialog(R.id.button1);
        shadowOf(screen).receiveResult(next(screen), Activity.RESULT_OK, null);
        Intent crop = next(screen);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 320 by 320 bitmap in its data extra.
        Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        click(screen, R.id.login);
        go(screen, Main2Activity.class);
        // The photo upload can finish after the main screen opens, so the server is polled for
        // photoUrl before the other fields are read.
        until(() -> server.user("13900000021").photoUrl != null);
        StubServer.User saved = server.user("13900000021");
        assertEquals("Lin", saved.nickname);
        // Picking female is stored as gender 0.
        assertEquals(0, (short) saved.gender);
        assertEquals("1985-06", saved.birthDate);
        assertEquals(180, (int) saved.height);
        assertEquals(72f, saved.weight, 0);
        // The upload lands as files/head/<user id>.jpg under the server's data directory and must
        // not be empty.
        assertTrue(new File(server.dataDir(), "files/head/" + saved.id + ".jpg").length() > 0);
        assertEquals("Lin", AppDatabase.getInstance(context).getUserDao().getUser().getNickname());
    }

    private UserInfoActivity profileFromTheMeTab() {
        // A guest with no phone, e-mail or password is enough for the Me tab's head button to open
        // the profile.
        signIn(context, server.addUser(null, null, null));
        Main2Activity main = meTab();
        click(main, R.id.head);
        return go(main, UserInfoActivity.class);
    }

    @Test
    public void theMeTabsProfileIsEditedAndSavedWhenLeft() {
        UserInfoActivity screen = profileFromTheMeTab();
        rename(screen, "Wang");
        click(screen, R.id.height);
        pick(R.id.wheelviewheight, "165");
        // Leaving with btn_left comes before the save, so both the server record and the local
        // user are awaited afterwards.
        click(screen, R.id.btn_left);
        long id = CurrentApp.user.getId();
        // The user is found by the signed-in id, because this guest has no phone or e-mail to look
        // up.
        until(() -> "Wang".equals(server.users().stream().filter(u -> u.id == id).findAny().get().nickname));
        until(() -> "Wang".equals(AppDatabase.getInstance(context).getUserDao().getUser().getNickname()));
        assertEquals(165, (int) AppDatabase.getInstance(context).getUserDao().getUser().getHeight());
    }

    @Test
    public void logoutForgetsTheUserAndOpensTheLoginChooser() {
        UserInfoActivity screen = profileFromTheMeTab();
        // On this screen R.id.login is the logout button. Afterwards the local user is gone and
        // CurrentApp.KEY is the empty string.
        click(screen, R.id.login);
        go(screen, LoginChinaMainActivity.class);
        assertNull(AppDatabase.getInstance(context).getUserDao().getUser());
        assertEquals("", CurrentApp.KEY);
    }
}
