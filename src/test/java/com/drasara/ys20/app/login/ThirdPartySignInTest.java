/*
 * Checks QQ and Facebook sign-in from the two login choosers under Robolectric. The QQ test passes
 * the chooser's own listeners answers in the form QQ gives them. It also registers a reply for the
 * graph.qq.com me request through Providers.answer. The Facebook test lets Providers set up the
 * Facebook host and answers. Each test then inspects the next intent, a bind screen carrying the
 * sign-in data in its obj HashMap; the Facebook test also carries the bind through to login.
 */
package com.drasara.ys20.app.login;

import static com.drasara.ys20.Flow.click;
import static com.drasara.ys20.Flow.type;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.drasara.ys20.Flow;
import com.drasara.ys20.Providers;
import com.drasara.ys20.R;
import com.drasara.ys20.TestSupport;
import com.drasara.ys20.app.me.BindEmailActivity;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.app.me.BindPhoneActivity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.server.StubServer;
import com.drasara.ys20.utils.AppUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** QQ and Facebook sign-in from the login choosers, up to the app's user/thirdpartylogin request. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.reset();
        // The server is reset here even though the QQ test keeps no handle on it; the Facebook
        // test gets its own.
        StubServer.forTests();
        AppUtil.setPersonalInfo(context, true);
    }

    @After
    public void tearDown() {
        Flow.stopCountdowns();
    }

    @Test
    public void aNewQqUserIsSentToBindAPhone() throws Exception {
        LoginChinaMainActivity chooser = Flow.chooser(LoginChinaMainActivity.class);
        click(chooser, R.id.qq);
        // the QQ stand-in: no QQ here
        assertEquals(context.getString(R.string.yhqxdl), ShadowToast.getTextOfLatestToast());

        // QQ's answers as QQ gives them to the app's listeners, then graph.qq.com's "me"
        chooser.loginIUiListener.onComplete(new JSONObject("{\"access_token\":\"qq-token\",\"expires_in\":\"7776000\",\"openid\":\"qq-new\"}"));
        chooser.iUiListener.onComplete(new JSONObject("{\"nickname\":\"Q\",\"figureurl_qq_2\":\"https://q.qlogo.cn/q.jpg\",\"gender\":\"男\"}"));
        // The me reply is wrapped in a callback and adds the unionid, which the bind intent must
        // carry.
        Providers.answer("https://graph.qq.com/oauth2.0/me?access_token=qq-token",
                "callback( {\"client_id\":\"YOUR_QQ_APP_ID\",\"openid\":\"qq-new\",\"unionid\":\"u-qq-new\"} );");
        Intent bind = Flow.next(chooser);
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        HashMap<?, ?> sent = (HashMap<?, ?>) bind.getSerializableExtra("obj");
        assertEquals("qq-new", sent.get("openId"));
        assertEquals("u-qq-new", sent.get("unionid"));
        // The gender from the QQ profile is sent on as the string 1.
        assertEquals("1", sent.get("gender"));
    }

    @Test
    @Config(qualifiers = "en")
    public void aNewFacebookUserBindsAnEmailOfAnAccountAndIsLoggedIn() {
        StubServer server = StubServer.forTests();
        StubServer.User known = server.addUser(null, "fb-known@example.com", null);
        Providers.facebookHost(context);
        LoginOtherMainActivity chooser = Flow.chooser(LoginOtherMainActivity.class);
        // In this chooser the R.id.wechat button starts Facebook sign-in, which facebookAnswers
        // then completes for a new openId.
        click(chooser, R.id.wechat);
        Providers.facebookAnswers(chooser, "fb-new");

        Intent intent = Flow.next(chooser);
        assertEquals(BindEmailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("fb-new", ((HashMap<?, ?>) intent.getSerializableExtra("obj")).get("openId"));
        // The bind screen is built from the chooser's intent, so it receives the obj map.
        BindEmailActivity bind = Robolectric.buildActivity(BindEmailActivity.class, intent).setup().get();
        // This address already belongs to a server account, and after binding, the stored local
        // user is that account.
        type(bind, R.id.phone, "fb-known@example.com");
        click(bind, R.id.codebtn);
        Flow.until(() -> Flow.text(bind, R.id.codeerror).equals(context.getString(R.string.yzmyfszndyx)));
        type(bind, R.id.code, server.code("fb-known@example.com"));
        type(bind, R.id.pass, "secret4");
        click(bind, R.id.login);
        assertEquals(Main2Activity.class.getName(), Flow.next(bind).getComponent().getClassName());
        // stored, so the main screen keeps it
        assertEquals(known.id, AppDatabase.getInstance(context).getUserDao().getUser().getId());
    }
}
