/*
 * Drives e-mail register, login and password reset under Robolectric in English. Each test opens
 * the login chooser and follows its phone button to LoginEmailActivity1, or starts the reset
 * screen directly. It fills the register tab, the login tab or EmailForgetActivity, then checks
 * the result against StubServer's user records and the local AppDatabase. setUp resets shared
 * state before each test, and tearDown calls Flow.stopCountdowns after it. Codes that the fake
 * server mails are read back with server.code, so a test can type the real code or a different
 * one.
 */
package com.drasara.ys20.app.login;

import static com.drasara.ys20.Flow.click;
import static com.drasara.ys20.Flow.go;
import static com.drasara.ys20.Flow.text;
import static com.drasara.ys20.Flow.type;
import static com.drasara.ys20.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drasara.ys20.Flow;
import com.drasara.ys20.R;
import com.drasara.ys20.TestSupport;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.server.StubServer;
import com.drasara.ys20.utils.AppUtil;
import com.drasara.ys20.utils.MD5andKL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * E-mail register, login and forgotten password, from the other languages' login chooser (the
 * one AppUtil.startLoginActivity opens when R.string.language is not 2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class EmailLoginTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each test gets its server from StubServer.forTests(). Passwords there are stored as
     * MD5andKL.md5 hashes, so assertions hash the plain text before comparing.
     */
    private final StubServer server = StubServer.forTests();

    @Before
    public void setUp() {
        TestSupport.reset();
        AppUtil.setPersonalInfo(context, true);
        // an installed app is signed (the chooser logs its key hash for Facebook)
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
    }

    @After
    public void tearDown() {
        Flow.stopCountdowns();
    }

    /**
     * In this chooser the R.id.phone button leads to LoginEmailActivity1, not to a phone screen.
     */
    private LoginEmailActivity1 emailScreen() {
        LoginOtherMainActivity chooser = Flow.chooser(LoginOtherMainActivity.class);
        click(chooser, R.id.phone);
        return go(chooser, LoginEmailActivity1.class);
    }

    private static View tab(LoginEmailActivity1 screen, Class<? extends Fragment> type) {
        // A one-element array carries the found view out of the lambda, because a lambda can only
        // capture effectively final locals.
        View[] view = new View[1];
        // The tab's fragment may have no view yet when the screen opens, so the fragment manager
        // is scanned again on each check until a fragment of the requested type has one.
        until(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) view[0] = f.getView();
            }
            return view[0] != null;
        });
        return view[0];
    }

    /**
     * The register and login tabs reuse the ids R.id.phone and R.id.code for the address and
     * password fields.
     */
    private static void send(View tab, String email, String password) {
        type(tab, R.id.phone, email);
        type(tab, R.id.code, password);
        click(tab, R.id.login);
    }

    @Test
    public void aNewAddressRegistersAndGoesOnToTheFirstProfile() {
        LoginEmailActivity1 screen = emailScreen();
        send(tab(screen, LoginEmailRegistFragment.class), "new@example.com", "secret1");
        go(screen, AddUserInfoActivity.class);
        assertEquals(MD5andKL.md5("secret1"), server.user("new@example.com").passWord);
        assertEquals("new@example.com", AppDatabase.getInstance(context).getUserDao().getUser().getEmail());
    }

    @Test
    public void theLoginTabLogsInAKnownAddressAndAnswersAWrongPasswordOrAddress() {
        server.addUser(null, "known@example.com", MD5andKL.md5("secret2"));
        LoginEmailActivity1 screen = emailScreen();
        View login = tab(screen, LoginEmailFragment.class);
        // An address without a domain ending is refused before anything is sent: phoneerror is
        // asserted visible at once, with no wait.
        send(login, "known@example", "secret2");
        assertEquals(View.VISIBLE, login.findViewById(R.id.phoneerror).getVisibility());
        send(login, "known@example.com", "secret9");
        // A wrong password for a known address ends in the yxymmbpp message under the password
        // field, and no user is stored locally.
        until(() -> text(login, R.id.codeerror).equals(context.getString(R.string.yxymmbpp)));
        assertNull(AppDatabase.getInstance(context).getUserDao().getUser());
        send(login, "known@example.com", "secret2");
        go(screen, Main2Activity.class);
        // A successful login leaves CurrentApp.KEY equal to the loginKey that the server holds for
        // that user.
        assertEquals(server.user("known@example.com").loginKey, CurrentApp.KEY);
    }

    @Test
    public void aForgottenPasswordIsChangedWithTheMailedCodeAndTheLoginTabOpens() {
        server.addUser(null, "forgot@example.com", MD5andKL.md5("old123"));
        LoginEmailActivity1 screen = emailScreen();
        // The login tab's R.id.wjmm link is what opens EmailForgetActivity.
        click(tab(screen, LoginEmailFragment.class), R.id.wjmm);
        EmailForgetActivity forget = go(screen, EmailForgetActivity.class);
        type(forget, R.id.phone, "forgot@example.com");
        click(forget, R.id.codebtn);
        until(() -> text(forget, R.id.codeerror).equals(context.getString(R.string.yzmyfszndyx)));
        type(forget, R.id.code, server.code("forgot@example.com"));
        type(forget, R.id.pass, "new123");
        type(forget, R.id.pass2, "new123");
        click(forget, R.id.login);
        LoginEmailActivity1 again = go(forget, LoginEmailActivity1.class);
        // After the reset, the e-mail screen comes back showing pager item 1 rather than item 0.
        assertEquals(1, ((ViewPager) again.findViewById(R.id.viewpager2)).getCurrentItem());
        assertEquals(MD5andKL.md5("new123"), server.user("forgot@example.com").passWord);
    }

    @Test
    public void theForgottenPasswordErrorsAreShown() {
        server.addUser(null, "tries@example.com", MD5andKL.md5("old123"));
        // This screen is started directly, not through the chooser.
        EmailForgetActivity forget = Robolectric.setupActivity(EmailForgetActivity.class);
        type(forget, R.id.phone, "nobody@example.com");
        click(forget, R.id.codebtn);
        until(() -> text(forget, R.id.phoneerror).equals(context.getString(R.string.log_nerror)));
        type(forget, R.id.phone, "tries@example.com");
        click(forget, R.id.codebtn);
        until(() -> server.code("tries@example.com") != null);
        type(forget, R.id.pass, "new123");
        type(forget, R.id.pass2, "new123");
        // The typed code is whichever of 000000 and 111111 differs from the mailed one, so it is
        // always wrong: a mailed 000000 gives 111111, and anything else gives 000000.
        String wrong = server.code("tries@example.com").equals("000000") ? "111111" : "000000";
        type(forget, R.id.code, wrong);
        // i runs from 1 to 4, so four wrong tries each show yzmcw. The fifth try then shows
        // log_emailregist6 and the sixth shows log_emailregist5.
        for (int i = 1; i < 5; i++) {
            // Blanking the error text first makes each until wait for the reply to this click,
            // instead of matching the message left by the previous one.
            type(forget, R.id.codeerror, "");
            click(forget, R.id.login);
            until(() -> text(forget, R.id.codeerror).equals(context.getString(R.string.yzmcw)));
        }
        click(forget, R.id.login);
        until(() -> text(forget, R.id.codeerror).equals(context.getString(R.string.log_emailregist6)));
        click(forget, R.id.login);
        until(() -> text(forget, R.id.codeerror).equals(context.getString(R.string.log_emailregist5)));
        // The refused tries leave the stored password hash unchanged.
        assertEquals(MD5andKL.md5("old123"), server.user("tries@example.com").passWord);
    }
}
