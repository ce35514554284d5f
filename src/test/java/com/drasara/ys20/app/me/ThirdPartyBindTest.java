/*
 * Binds QQ and Facebook to a signed-in user from the account screen under Robolectric. The
 * providers' answers go in through Providers and the activity's listener fields, then the test
 * waits for the row to show ybd and reads the binding the stub server recorded. Each test resets
 * state first; the Facebook test also points Facebook at the test host before signing in.
 */
package com.drasara.ys20.app.me;

import static com.drasara.ys20.Flow.click;
import static com.drasara.ys20.Flow.signIn;
import static com.drasara.ys20.Flow.text;
import static com.drasara.ys20.Flow.until;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.drasara.ys20.Providers;
import com.drasara.ys20.R;
import com.drasara.ys20.TestSupport;
import com.drasara.ys20.server.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Binding QQ and Facebook from the account screen, up to the app's user/bind request. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyBindTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final StubServer server = StubServer.forTests();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void theQqRowBindsQqToTheSignedInUser() throws Exception {
        // The user exists only under this first value, which is also how the binding is looked up
        // afterwards.
        signIn(context, server.addUser("13700000041", null, null));
        AccountActivity account = Robolectric.setupActivity(AccountActivity.class);
        // The birthday row starts QQ binding here; its birthText is the status that turns to ybd.
        click(account, R.id.birthday);

        // QQ's answers as QQ gives them to the app's listeners, then graph.qq.com's "me"
        account.loginIUiListener.onComplete(new JSONObject("{\"access_token\":\"qq-token2\",\"expires_in\":\"7776000\",\"openid\":\"qq-bind\"}"));
        account.iUiListener.onComplete(new JSONObject("{\"nickname\":\"Q\",\"figureurl_qq_2\":\"https://q.qlogo.cn/q.jpg\",\"gender\":\"女\"}"));
        // The me endpoint answers inside a callback wrapper, and the openid and unionid recorded
        // below come from it.
        Providers.answer("https://graph.qq.com/oauth2.0/me?access_token=qq-token2",
                "callback( {\"client_id\":\"YOUR_QQ_APP_ID\",\"openid\":\"qq-bind\",\"unionid\":\"u-qq-bind\"} );");
        until(() -> text(account, R.id.birthText).equals(context.getString(R.string.ybd)));
        // Entry 2 of the stub user's third-party records holds the QQ binding, as entry 4 holds
        // the Facebook one below.
        StubServer.Third qq = server.user("13700000041").third.get(2);
        assertEquals("qq-bind", qq.openId);
        assertEquals("u-qq-bind", qq.unionid);
    }

    @Test
    @Config(qualifiers = "en")
    public void theFacebookRowBindsFacebookToTheSignedInUser() {
        // Set up before signing in and building the screen, so Facebook calls go to the test host
        // from the start.
        Providers.facebookHost(context);
        signIn(context, server.addUser(null, "fb-bind@example.com", "pw"));
        AccountActivity account = Robolectric.setupActivity(AccountActivity.class);
        click(account, R.id.facebooklayout);
        // Answered after the click, once the screen has started Facebook login.
        Providers.facebookAnswers(account, "fb-bind");

        until(() -> text(account, R.id.facebookText).equals(context.getString(R.string.ybd)));
        assertEquals("fb-bind", server.user("fb-bind@example.com").third.get(4).openId);
    }
}
