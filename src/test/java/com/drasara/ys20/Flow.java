package com.drasara.ys20;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.entity.AppUser;
import com.drasara.ys20.server.StubServer;
import com.drasara.ys20.view.TimeButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Steps through the app's screens in a test: the server's replies come from OkHttp threads and
 * are posted to the paused main looper, so each wait idles it between short sleeps.
 */
public final class Flow {
    private static final List<TimeButton> countdowns = new ArrayList<>();

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void until(BooleanSupplier check) {
        for (int wait = 0; wait < 100; wait++) {
            idle();
            if (check.getAsBoolean()) return;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the app did not get there");
    }

    /**
     * The screen the activity starts next, waiting for the reply that starts it. Robolectric keeps
     * one list of started screens for all activities; the system's permission prompts that other
     * tabs of the main screen ask for are passed by.
     */
    public static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        until(() -> {
            do next[0] = shadowOf(from).getNextStartedActivity();
            while (next[0] != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()));
            return next[0] != null;
        });
        return next[0];
    }

    /** Checks that the activity starts the screen, and opens that screen with its intent. */
    /** A login chooser with its agreement box ticked. */
    public static <T extends Activity> T chooser(Class<T> screen) {
        T chooser = Robolectric.setupActivity(screen);
        ((CheckBox) chooser.findViewById(R.id.checkbox1)).setChecked(true);
        return chooser;
    }

    public static <T extends Activity> T go(Activity from, Class<T> screen) {
        Intent next = next(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Signs in the stand-in's user as the login screens do: the server's reply to its key stored
     * in the database and made current.
     */
    public static AppUser signIn(Context context, StubServer.User user) {
        Request login = new Request.Builder().url(System.getProperty("ys20.server") + "user/keylogin")
                .header("key", user.loginKey).post(new FormBody.Builder().build()).build();
        try (Response reply = new OkHttpClient().newCall(login).execute()) {
            JsonObject json = JsonParser.parseString(reply.body().string()).getAsJsonObject();
            AppUser signedIn = new Gson().fromJson(json.get("result"), AppUser.class);
            AppDatabase.getInstance(context).getUserDao().insert(signedIn);
            CurrentApp.user = signedIn;
            CurrentApp.KEY = signedIn.getLoginKey();
            return signedIn;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The main screen on its Me tab, for the user signed in. */
    public static Main2Activity meTab() {
        Main2Activity main = Robolectric.setupActivity(Main2Activity.class);
        click(main, R.id.rbtnme);
        return main;
    }

    /** The page the screen's WebView loaded, as the stand-in serves it. */
    public static String page(Activity on) {
        String url = shadowOf((WebView) on.findViewById(R.id.web_view)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity on, int id, String text) {
        type(on.getWindow().getDecorView(), id, text);
    }

    public static void type(View on, int id, String text) {
        ((TextView) on.findViewById(id)).setText(text);
    }

    public static void click(Activity on, int id) {
        click(on.getWindow().getDecorView(), id);
    }

    public static void click(View on, int id) {
        View v = on.findViewById(id);
        if (v instanceof TimeButton) countdowns.add((TimeButton) v);
        v.performClick();
        idle();
    }

    /**
     * Tests leave their screens undestroyed, so a code button's countdown would go on posting to
     * the next test's looper: a test that pressed one ends them here.
     */
    public static void stopCountdowns() {
        for (TimeButton b : countdowns) b.reset();
        countdowns.clear();
    }

    /**
     * The view of the newest open dialog that has it, else null (the main screen's tabs may open
     * their own notes meanwhile).
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T inDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View view = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (view != null) return (T) view;
        }
        return null;
    }

    public static void clickInDialog(int id) {
        inDialog(id).performClick();
        idle();
    }

    public static String text(Activity on, int id) {
        return text(on.getWindow().getDecorView(), id);
    }

    public static String text(View on, int id) {
        return ((TextView) on.findViewById(id)).getText().toString();
    }
}
