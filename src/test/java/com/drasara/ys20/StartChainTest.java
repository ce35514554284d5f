/*
 * Builds WelComeActivity with Robolectric and reads which activity it starts next. On a version's
 * first run that is the guide; once the guide step is set, it is the login chooser picked by the
 * resource language. Each test begins with TestSupport.reset, so a database or user left in
 * statics by an earlier test can't change the route.
 */
package com.drasara.ys20;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.drasara.ys20.app.login.LoginChinaMainActivity;
import com.drasara.ys20.app.login.LoginOtherMainActivity;
import com.drasara.ys20.app.welcom.GuideActivity;
import com.drasara.ys20.app.welcom.WelComeActivity;
import com.drasara.ys20.utils.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Returns the class name of the activity the screen started; it throws a NullPointerException
     * if the screen started nothing.
     */
    private static String next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstRunOfAVersionOpensTheGuide() {
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), next(welcome));
    }

    @Test
    public void noStoredUserOpensTheChooserTheLanguagePicks() {
        // R.string.language is 2, Chinese
        assertEquals(LoginChinaMainActivity.class.getName(), chooserWithNoStoredUser());
    }

    @Test
    @Config(qualifiers = "en")
    public void theInternationalBuildOpensTheOtherChooser() {
        assertEquals(LoginOtherMainActivity.class.getName(), chooserWithNoStoredUser());
    }

    /**
     * Without setChangeFirstGuide, WelComeActivity opens the guide, as the first test shows. With
     * it set and no stored user after reset, it opens a chooser instead.
     */
    private static String chooserWithNoStoredUser() {
        AppUtil.setChangeFirstGuide(RuntimeEnvironment.getApplication());
        return next(Robolectric.buildActivity(WelComeActivity.class).setup().get());
    }
}
