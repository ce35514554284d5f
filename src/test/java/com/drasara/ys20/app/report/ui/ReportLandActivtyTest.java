/*
 * Robolectric tests, run in the landscape configuration, of the two landscape report screens
 * opened by the details screen's minute button: ReportLandActivty for a YS20 night (device type
 * 30) and ReportLand3Activty for a YS21 night (type 40). Each test builds a night and opens its
 * details screen. It touches a minute, clicks the button and takes the intent that click started.
 * It then builds the landscape activity from that intent and checks the title, the counts and the
 * data the chart views hold.
 */
package com.drasara.ys20.app.report.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drasara.ys20.Flow;
import com.drasara.ys20.Night;
import com.drasara.ys20.R;
import com.drasara.ys20.TestSupport;
import com.drasara.ys20.entity.MonitorRespiratoryEvents;
import com.drasara.ys20.entity.MonitorSnore;
import com.drasara.ys20.view.MinuteSelectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The landscape screens, reached from the minute button of the night's details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ReportLandActivtyTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.reset();
        // The screens read this static minute list, and the tests set it to null or to an empty
        // list to change what a screen loads, so it is cleared before every test.
        ReportDetailsViewModel.monitorMinuteList = null;
        app = RuntimeEnvironment.getApplication();
        Night.login(app);
    }

    /**
     * Goes through the real details screen, so the landscape activity receives exactly the extras
     * the details screen put in its intent, including the chosen minute.
     */
    private Intent fromDetails(int deviceType, int minute) {
        ReportDetailsActivty details = ReportDetailsActivtyTest.open(app, ReportDetailsActivtyTest.night(app, deviceType));
        ReportDetailsActivtyTest.touchMinute(details, minute);
        details.findViewById(R.id.imagebutton).performClick();
        return Flow.next(details);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ys20ShowsTheMinuteAndStepsThroughTheNight() {
        // Touching minute 22 gives a title ending 23:22, so in this test night index i stands for
        // 23:00 plus i minutes.
        Intent land = fromDetails(30, 22);
        ReportLandActivty a = Robolectric.buildActivity(ReportLandActivty.class, land).setup().get();
        assertEquals("2026-11-20 23:22", text(a, R.id.text_title7));
        assertEquals(a.getString(R.string.zcw), text(a, R.id.selecpostrueText));
        assertEquals("12" + a.getString(R.string.miao), text(a, R.id.selectysdtqText));
        // The breathing view's private event list is read by reflection; the test night yields
        // exactly one respiratory event for minute 22.
        List<MonitorRespiratoryEvents> events = ReflectionHelpers.getField(a.findViewById(R.id.breathmonitorview1), "monitorbreathe");
        assertEquals(1, events.size());

        MinuteSelectView minutes = a.findViewById(R.id.minuteselectview1);
        // The loop runs 30 times, for i from 22 to 51, and moves the selection from minute 22 to
        // minute 52, which the title then shows as 23:52.
        for (int i = 22; i < 52; i++) minutes.setright();
        assertEquals("2026-11-20 23:52", text(a, R.id.text_title7));
        assertEquals("2" + a.getString(R.string.ci), text(a, R.id.selectdhcsText));
        assertEquals(2, ((List<MonitorSnore>) ReflectionHelpers.getField(a.findViewById(R.id.snoremonitorview1), "snoreList")).size());
    }

    @Test
    public void ys20AfterARestartReadsTheNightsMinutesAgain() {
        Intent land = fromDetails(30, 22);
        // Clearing the static after leaving the details screen leaves the landscape screen without
        // the in-memory list, so it must read the night's minutes again, here all 61 of them.
        ReportDetailsViewModel.monitorMinuteList = null;
        ReportLandActivty a = Robolectric.buildActivity(ReportLandActivty.class, land).setup().get();
        assertEquals(61, ((List<?>) ReflectionHelpers.getField(a.findViewById(R.id.minuteselectview1), "minuteList")).size());
    }

    @Test
    public void ys21OpensOnTheFiveMinutesOfTheChosenMinute() {
        Intent land = fromDetails(40, 22);
        ReportLand3Activty a = Robolectric.buildActivity(ReportLand3Activty.class, land).setup().get();
        // A YS21 page covers five minutes: minute 22 falls on the page for 23:20 to 23:24, which
        // is item 4 because 22 / 5 = 4 in integer division.
        assertEquals(4, ((ViewPager) a.findViewById(R.id.viewpager1)).getCurrentItem());
        assertEquals("2026-11-20 23:20 - 2026-11-20 23:24", text(a, R.id.text_title7));
        assertEquals("3" + a.getString(R.string.ci), text(a, R.id.selectysdtqText));
        assertEquals(13, ((ViewPager) a.findViewById(R.id.viewpager1)).getAdapter().getCount());
        // the body-position strips, drawn by a layout without a background
        assertFalse(a.findViewById(R.id.PositionChart1).willNotDraw());
    }

    @Test
    public void ys21WithoutMinutesCloses() {
        Intent land = fromDetails(40, 22);
        // An empty list, unlike null, is not reloaded here; the screen finishes during setup
        // instead of showing a page.
        ReportDetailsViewModel.monitorMinuteList = new ArrayList<>();
        ReportLand3Activty a = Robolectric.buildActivity(ReportLand3Activty.class, land).setup().get();
        assertTrue(a.isFinishing());
    }
}
