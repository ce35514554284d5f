/*
 * Checks where WelComeActivity goes after trying the stored login key against StubServer: the main
 * screen when the server knows the key, the login chooser when it does not. startWithStoredUser
 * stores a user with the given id and key, builds the screen, and returns the class name of the
 * first activity the screen starts.
 */
package com.drasara.ys20.app.welcom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.drasara.ys20.TestSupport;
import com.drasara.ys20.app.login.LoginChinaMainActivity;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.server.StubServer;
import com.drasara.ys20.utils.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored-key login at start: WelComeActivity routes on the server's reply to URL_KEY_LOGIN. */
@RunWith(RobolectricTestRunner.class)
public class KeyLoginTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() {
        TestSupport.reset();
        server = StubServer.forTests();
        AppUtil.setChangeFirstGuide(context);
    }

    private String startWithStoredUser(long id, String key) throws InterruptedException {
        AppUser stored = new AppUser();
        stored.setId(id);
        stored.setLoginKey(key);
        AppDatabase.getInstance(context).getUserDao().insert(stored);
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        Intent next = null;
        // Waits up to 50 rounds of 100 ms. The sleep gives work off the main thread time to
        // progress, and idle() runs whatever it posted back, which is where the next screen is
        // started.
        for (int wait = 0; next == null && wait < 50; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(welcome).getNextStartedActivity();
        }
        return next.getComponent().getClassName();
    }

    @Test
    public void aKeyTheServerKnowsOpensTheMainScreenWithTheServersUser() throws Exception {
        StubServer.User known = server.addUser("13800000001", null, null);
        assertEquals(Main2Activity.class.getName(), startWithStoredUser(known.id, known.loginKey));
        // The stored row was inserted without a phone, so this number shows that the screen
        // replaced it with the server's user.
        assertEquals("13800000001", AppDatabase.getInstance(context).getUserDao().getUser().getPhone());
    }

    @Test
    public void anUnknownKeyOpensTheLoginChooser() throws Exception {
        // Id 1 with a key the server never issued.
        assertEquals(LoginChinaMainActivity.class.getName(), startWithStoredUser(1, "no-such-key"));
    }
}
