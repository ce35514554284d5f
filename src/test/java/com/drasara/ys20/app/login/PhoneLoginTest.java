/*
 * Runs phone sign-in under Robolectric from the Chinese chooser. codeSentTo opens
 * LoginPhoneActivity, requests a code and waits for the dxyzmyfc notice, then types the code that
 * StubServer recorded for the number. The tests then press login and check which screen opens
 * next, the user id the local database holds, and that CurrentApp.KEY matches the server's
 * loginKey. Other tests check which message appears under the code field instead. A new number is
 * created on the server by the login itself, while a known one is added beforehand with addUser.
 */
package com.drasara.ys20.app.login;

import static com.drasara.ys20.Flow.click;
import static com.drasara.ys20.Flow.go;
import static com.drasara.ys20.Flow.text;
import static com.drasara.ys20.Flow.type;
import static com.drasara.ys20.Flow.until;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.drasara.ys20.Flow;
import com.drasara.ys20.R;
import com.drasara.ys20.TestSupport;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.server.StubServer;
import com.drasara.ys20.utils.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Phone login or register with an SMS code, from the Chinese login chooser. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final StubServer server = StubServer.forTests();

    @Before
    public void setUp() {
        TestSupport.reset();
        AppUtil.setPersonalInfo(context, true);
    }

    @After
    public void tearDown() {
        Flow.stopCountdowns();
    }

    /** The chooser's phone button, then a code the server sends to the phone. */
    private LoginPhoneActivity codeSentTo(String phone) {
        LoginChinaMainActivity chooser = Flow.chooser(LoginChinaMainActivity.class);
        click(chooser, R.id.phone);
        LoginPhoneActivity screen = go(chooser, LoginPhoneActivity.class);
        type(screen, R.id.phone, phone);
        click(screen, R.id.codebtn);
        // Waiting for the notice first means the request has been answered before the server is
        // asked for the code.
        until(() -> text(screen, R.id.msmsend).equals(context.getString(R.string.dxyzmyfc)));
        type(screen, R.id.code, server.code(phone));
        return screen;
    }

    @Test
    public void aNewPhoneIsRegisteredStoredAndAskedForItsProfile() {
        LoginPhoneActivity screen = codeSentTo("13900000011");
        click(screen, R.id.login);
        go(screen, AddUserInfoActivity.class);
        // The server created this user during the login, and its id is the one the local database
        // must hold.
        StubServer.User made = server.user("13900000011");
        assertEquals(made.id, AppDatabase.getInstance(context).getUserDao().getUser().getId());
        assertEquals(made.loginKey, CurrentApp.KEY);
    }

    @Test
    public void aKnownPhoneLogsInToTheMainScreen() {
        StubServer.User known = server.addUser("13900000012", null, null);
        LoginPhoneActivity screen = codeSentTo("13900000012");
        click(screen, R.id.login);
        go(screen, Main2Activity.class);
        assertEquals(known.id, AppDatabase.getInstance(context).getUserDao().getUser().getId());
        assertEquals(server.user("13900000012").loginKey, CurrentApp.KEY);
    }

    @Test
    public void theCodeErrorsAreShownUnderTheCode() {
        LoginPhoneActivity screen = codeSentTo("13900000013");
        // A second code request while the first countdown is still running is answered in msmsend
        // with log_emailcode2.
        click(screen, R.id.codebtn);
        until(() -> text(screen, R.id.msmsend).equals(context.getString(R.string.log_emailcode2)));
        String right = server.code("13900000013");
        // The typed code is whichever of 000000 and 111111 differs from the real one, so it cannot
        // match.
        type(screen, R.id.code, right.equals("000000") ? "111111" : "000000");
        click(screen, R.id.login);
        // the line holds this text, hidden, until a reply shows it
        until(() -> screen.findViewById(R.id.codeerror).getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.yzmcw), text(screen, R.id.codeerror));
        // Once the server marks the code expired, even the right code is refused, this time with
        // yzmsx.
        server.expireCode("13900000013");
        type(screen, R.id.code, right);
        click(screen, R.id.login);
        until(() -> text(screen, R.id.codeerror).equals(context.getString(R.string.yzmsx)));
    }

    @Test
    public void aCountdownLeftRunningGoesOnOnTheNextCodeButton() {
        // The first screen is destroyed while its countdown runs. A fresh LoginPhoneActivity then
        // shows codebtn text ending in shcxhq, which shows the countdown outliving the screen that
        // started it.
        ActivityController<LoginPhoneActivity> left = Robolectric.buildActivity(LoginPhoneActivity.class).setup();
        type(left.get(), R.id.phone, "13900000014");
        click(left.get(), R.id.codebtn);
        left.pause().stop().destroy();
        ActivityController<LoginPhoneActivity> again = Robolectric.buildActivity(LoginPhoneActivity.class).setup();
        until(() -> text(again.get(), R.id.codebtn).endsWith(context.getString(R.string.shcxhq)));
        again.pause().stop().destroy();
    }
}
