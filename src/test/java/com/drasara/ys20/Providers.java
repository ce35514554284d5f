package com.drasara.ys20;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Base64;

import com.drasara.frame.net.ResultData;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/** The sign-in providers' answers, which can't come from their own hosts here. */
public final class Providers {

    /**
     * The providers' APIs (api.weixin.qq.com, graph.qq.com) can't be reached from here: the app's
     * request to one fails, and NetRequest posts that result to the paused main looper. This takes
     * that posted result off the queue before anything idles it, and hands the provider's reply to
     * the app's handler as NetRequest delivers a reply it got (its text as JSON, no recode in it).
     */
    public static void answer(String urlStart, String json) {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        try {
            Field head = MessageQueue.class.getDeclaredField("mMessages");
            Field next = Message.class.getDeclaredField("next");
            head.setAccessible(true);
            next.setAccessible(true);
            for (int wait = 0; wait < 50; wait++) {
                Handler handler = null;
                ResultData<?> result = null;
                int what = 0;
                synchronized (queue) {
                    for (Message m = (Message) head.get(queue); m != null && handler == null; m = (Message) next.get(m)) {
                        if (m.obj instanceof ResultData && ((ResultData<?>) m.obj).getUrl().startsWith(urlStart)) {
                            handler = m.getTarget();
                            result = (ResultData<?>) m.obj;
                            what = m.what;
                            handler.removeMessages(m.what, result);
                        }
                    }
                }
                if (handler != null) {
                    result.setRecode(-1);
                    result.setJSON(json);
                    handler.dispatchMessage(Message.obtain(handler, what, result));
                    return;
                }
                Thread.sleep(100);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("the app sent nothing to " + urlStart);
    }

    /**
     * What the host does for Facebook: INTERNET is granted at install, the app is signed, and
     * Facebook's init provider runs at start. Nobody is signed in to Facebook yet (the SDK keeps
     * the token of an earlier test in its statics).
     */
    public static void facebookHost(Context context) {
        shadowOf((android.app.Application) context.getApplicationContext()).grantPermissions(Manifest.permission.INTERNET);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        FacebookSdk.sdkInitialize(context);
        LoginManager.getInstance().logOut();
    }

    /**
     * Runs the FacebookActivity that the screen started for its login; the SDK asks the Facebook
     * app, which answers with a token of the user; the login's result goes back to the screen.
     */
    public static void facebookAnswers(Activity screen, String userId) {
        IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        ActivityController<FacebookActivity> controller = Robolectric.buildActivity(FacebookActivity.class, login.intent);
        shadowOf(controller.get()).setCallingActivity(screen.getComponentName());
        FacebookActivity facebook = controller.setup().get();
        IntentForResult app = shadowOf(facebook).getNextStartedActivityForResult();
        String signed = Base64.encodeToString(("{\"user_id\":\"" + userId + "\"}").getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
        shadowOf(facebook).receiveResult(app.intent, Activity.RESULT_OK, new Intent().putExtra("access_token", "token-" + userId)
                .putExtra("expires_in", "5183999").putExtra("signed_request", "sig." + signed));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(screen).clearNextStartedActivities();
        shadowOf(screen).receiveResult(login.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
    }
}
