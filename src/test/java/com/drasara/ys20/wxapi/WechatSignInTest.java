/*
 * Runs WeChat sign-in without WeChat installed. The button's attempt only toasts that WeChat is
 * missing, then wechatAnswers() sends WeChat's reply through the SDK's channel, builds
 * WXEntryActivity on it, and answers WeChat's token and user-info calls. A new WeChat user is sent
 * to BindPhoneActivity, and a signed-in user from AccountActivity gets WeChat bound on the server.
 */
package com.drasara.ys20.wxapi;

import static com.drasara.ys20.Flow.click;
import static com.drasara.ys20.Flow.signIn;
import static com.drasara.ys20.Flow.text;
import static com.drasara.ys20.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drasara.ys20.Flow;
import com.drasara.ys20.Providers;
import com.drasara.ys20.R;
import com.drasara.ys20.TestSupport;
import com.drasara.ys20.app.login.LoginChinaMainActivity;
import com.drasara.ys20.app.me.AccountActivity;
import com.drasara.ys20.app.me.BindPhoneActivity;
import com.drasara.ys20.server.StubServer;
import com.drasara.ys20.utils.AppUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/**
 * WeChat sign-in: the button sends SendAuth.Req through the SDK (WeChat is not installed here),
 * WeChat's reply reaches WXEntryActivity, and WeChat's API answers the token and user-info calls.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatSignInTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final StubServer server = StubServer.forTests();

    @Before
    public void setUp() {
        TestSupport.reset();
        // Set before every test, ahead of any screen being built.
        AppUtil.setPersonalInfo(context, true);
    }

    /** WeChat's reply to the app's SendAuth.Req, sent the way WeChat sends it (the SDK's channel). */
    private WXEntryActivity wechatAnswers(String openId) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // The code carries the open id, so each test's reply is told apart.
        resp.code = "code-" + openId;
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Addressed to this package, so the SDK's send starts this app's activity for it.
        args.targetPkgName = context.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(context, args);
        // Robolectric records the start instead of launching it, and this intent is then used to
        // build WXEntryActivity.
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // onCreate sends the token request; its reply is answered before the rest of the start idles
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, reply).create();
        // The token answer names token-<openId>, and the user-info answer is registered for that
        // same token, so the second call only matches after the first.
        Providers.answer("https://api.weixin.qq.com/sns/oauth2/access_token?",
                "{\"access_token\":\"token-" + openId + "\",\"expires_in\":7200,\"openid\":\"" + openId + "\",\"scope\":\"snsapi_userinfo\"}");
        Providers.answer("https://api.weixin.qq.com/sns/userinfo?access_token=token-" + openId,
                "{\"openid\":\"" + openId + "\",\"nickname\":\"Wei\",\"sex\":1,\"headimgurl\":\"https://wx.qlogo.cn/h.jpg\",\"unionid\":\"u-" + openId + "\"}");
        return entry.start().resume().visible().get();
    }

    @Test
    public void aNewWechatUserIsSentToBindAPhone() {
        LoginChinaMainActivity chooser = Flow.chooser(LoginChinaMainActivity.class);
        click(chooser, R.id.wechat);
        // the SDK finds no WeChat on this phone
        assertEquals("微信没有安装", ShadowToast.getTextOfLatestToast());

        WXEntryActivity entry = wechatAnswers("wx-new");
        // The server has no account for this open id, so the entry screen sends the WeChat
        // identity to BindPhoneActivity in the "obj" map.
        Intent bind = Flow.next(entry);
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        HashMap<?, ?> sent = (HashMap<?, ?>) bind.getSerializableExtra("obj");
        assertEquals("wx-new", sent.get("openId"));
        // The unionid comes from the user-info answer, "u-" + openId.
        assertEquals("u-wx-new", sent.get("unionid"));
    }

    @Test
    public void theAccountsWechatRowBindsWechatToTheSignedInUser() {
        signIn(context, server.addUser("13700000021", null, null));
        AccountActivity account = Robolectric.setupActivity(AccountActivity.class);
        // In this screen R.id.sex starts the WeChat request.
        click(account, R.id.sex);
        assertEquals("微信没有安装", ShadowToast.getTextOfLatestToast());

        wechatAnswers("wx-bind");
        // Waits for the server to record the binding under key 1, then waits for the row's text to
        // read R.string.ybd.
        until(() -> server.user("13700000021").third.containsKey(1));
        assertEquals("wx-bind", server.user("13700000021").third.get(1).openId);
        until(() -> text(account, R.id.sexText).equals(context.getString(R.string.ybd)));
    }
}
