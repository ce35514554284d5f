/*
 * Opens the report details screen on a synthetic hour-long night and checks its figures, posture
 * table, reload after a sync and landscape views. night builds and closes the record through
 * Night, open starts the screen with it as the obj extra, text reads a view, and touchMinute draws
 * the minute chart once and touches the middle of a minute. Each test resets state, clears the
 * view model's static minute list and logs in before building a night.
 */
package com.drasara.ys20.app.report.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.drasara.ys20.Flow;
import com.drasara.ys20.Night;
import com.drasara.ys20.R;
import com.drasara.ys20.TestSupport;
import com.drasara.ys20.app.monitor.TimeUtils;
import com.drasara.ys20.entity.Monitor;
import com.drasara.ys20.entity.MonitorMinute;
import com.drasara.ys20.view.DetailsLinearChart;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportDetailsActivtyTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Static, so it would carry the previous test's minutes into the next screen.
        ReportDetailsViewModel.monitorMinuteList = null;
        app = RuntimeEnvironment.getApplication();
        Night.login(app);
    }

    /**
     * An hour (61 minute rows) on the back, the left and the right side, still but for one
     * movement at 23:30: SleepC makes that minute awake, the ten around it light, the rest deep.
     * Two apneas on the back, three hypopneas on the left, three snores on the right.
     */
    static Monitor night(Application app, int deviceType) {
        // 61 rows from 23:00: 20 with last argument 4 (back), 30 with 5 (left), 11 with 6 (right);
        // the only 50 in the middle is the row at index 30, 23:30.
        Night n = new Night(app, deviceType, "2026-11-20 23:00:00")
                .minutes(20, 0, 4).minutes(10, 0, 5).minutes(1, 50, 5).minutes(19, 0, 5).minutes(11, 0, 6);
        // Apneas are type 3 at minutes 2 and 3, on the back, of 25 and 50 ticks, 75 in all;
        // hypopneas are type 2 at minutes 21 to 23, on the left, of 30 ticks each.
        n.event(2, 3, 25).event(3, 3, 50).event(21, 2, 30).event(22, 2, 30).event(23, 2, 30);
        // Snores at minutes 52 and 53 fall in the right-side rows, which start at index 50.
        return n.snore(52).snore(52).snore(53).close();
    }

    static ReportDetailsActivty open(Application app, Monitor night) {
        return Robolectric.buildActivity(ReportDetailsActivty.class,
                new Intent(app, ReportDetailsActivty.class).putExtra("obj", night)).setup().get();
    }

    static String text(ReportDetailsActivty a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Touches the minute chart over the index-th minute. */
    static void touchMinute(ReportDetailsActivty a, int index) {
        DetailsLinearChart chart = a.findViewById(R.id.detailslinearchart1);
        // Drawn once into an offscreen bitmap before its fields are read and the touch goes in.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        // the chart takes whole pixels
        float x = (float) Math.ceil((int) ReflectionHelpers.getField(chart, "paindleftdata")
                + (index + 0.5f) * (float) ReflectionHelpers.getField(chart, "dataXdensity"));
        long now = SystemClock.uptimeMillis();
        // Only the down event is sent, and it is enough to move the selection checked afterwards.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
    }

    private String minutes(int m) {
        return TimeUtils.getTimeHHmmSpan(app, m).toString();
    }

    @Test
    public void showsTheNightItsStagesAndTheTouchedMinute() {
        ReportDetailsActivty a = open(app, night(app, 30));
        assertEquals("2026-11-20", text(a, R.id.text_title8));
        // 3 snores, and 15 breaths a minute.
        assertEquals("3", text(a, R.id.dhcsText));
        assertEquals("15", text(a, R.id.pjhxplText));
        assertEquals("3", text(a, R.id.ysdtqText));
        assertEquals("2", text(a, R.id.yshxztText));
        // device ticks of 0.4 s: the longest hypopnea 30 ticks, all three 90, the apneas 75
        assertEquals(TimeUtils.getTimeHHmmss(app, 12), text(a, R.id.ysdtqzgscText));
        assertEquals(TimeUtils.getTimeHHmmss(app, 36), text(a, R.id.ysdtqljscText));
        assertEquals(TimeUtils.getTimeHHmmss(app, 30), text(a, R.id.yshxztljscText));
        // Sleep time is 60 minutes, 23:00 to 00:00, while the three stages below add up to the 61
        // rows.
        assertEquals(minutes(60), text(a, R.id.smscText));
        assertEquals("94", text(a, R.id.scoreText));
        assertEquals(List.of(minutes(50), minutes(10), minutes(1)),
                List.of(text(a, R.id.ssscText), text(a, R.id.qsscText), text(a, R.id.sxscText)));
        assertEquals("23:00", text(a, R.id.stattime));
        assertEquals("00:00", text(a, R.id.endtime));

        // Before any touch the selection is the night's start.
        assertEquals("23:00", text(a, R.id.selectTimeText));
        touchMinute(a, 22);
        assertEquals("23:22", text(a, R.id.selectTimeText));
        assertEquals(a.getString(R.string.zcw), text(a, R.id.selecpostrueText));
        // Minute 22 is on the left, with that minute's one hypopnea of 30 ticks, 12 s.
        assertEquals(TimeUtils.getTimeHHmmssSpan(app, 12).toString(), text(a, R.id.selectysdtqText));

        String advice = text(a, R.id.smjy);
        // The advice opens with two fixed lines and numbers its items; the first and third are
        // checked.
        assertTrue(advice, advice.startsWith(a.getString(R.string.jcdndsmzhxsj) + "\n" + a.getString(R.string.hxplzc)));
        assertTrue(advice, advice.contains("\n1," + a.getString(R.string.jynshxgsjy)));
        assertTrue(advice, advice.endsWith("\n3," + a.getString(R.string.smsjsywsz)));
    }

    @Test
    public void postureFiguresArePerPostureAndHour() {
        ReportDetailsActivty a = open(app, night(app, 30));
        // back 20 min, left 30, right 11, other none; of the night's 60 minutes
        assertEquals(TimeUtils.getTimeHHmm(app, 20) + "\n33%", text(a, R.id.sleepdurationSupine));
        assertEquals(TimeUtils.getTimeHHmm(app, 30) + "\n50%", text(a, R.id.sleepdurationLeft));
        assertEquals(TimeUtils.getTimeHHmm(app, 11) + "\n18%", text(a, R.id.sleepdurationRight));
        assertEquals(List.of("2", "0", "0", "0"), List.of(text(a, R.id.apneaSupine), text(a, R.id.apneaLeft), text(a, R.id.apneaRight), text(a, R.id.apneaOther)));
        assertEquals(List.of("0", "3", "0", "0"), List.of(text(a, R.id.dtqSupine), text(a, R.id.dtqLeft), text(a, R.id.dtqRight), text(a, R.id.dtqOther)));
        assertEquals(List.of("0", "0", "3", "0"), List.of(text(a, R.id.snoreSupine), text(a, R.id.snoreLeft), text(a, R.id.snoreRight), text(a, R.id.snoreOther)));
        // events an hour in each posture: 2 in 20 min, 3 in 30 min
        assertEquals(List.of("6", "6", "0", "0"), List.of(text(a, R.id.ahiSupine), text(a, R.id.ahiLeft), text(a, R.id.ahiRight), text(a, R.id.ahiOther)));
    }

    @Test
    public void reloadingAfterASyncKeepsTheStageTotals() {
        ReportDetailsActivty a = open(app, night(app, 30));
        // The post makes the screen reload; the stage totals afterwards are the same 50, 10 and 1
        // minutes.
        EventBus.getDefault().post("YS20data_complete");
        Flow.idle();
        assertEquals(List.of(minutes(50), minutes(10), minutes(1)),
                List.of(text(a, R.id.ssscText), text(a, R.id.qsscText), text(a, R.id.sxscText)));
    }

    @Test
    public void theMinuteButtonOpensTheLandscapeViewOfTheDevice() {
        ReportDetailsActivty ys20 = open(app, night(app, 30));
        touchMinute(ys20, 22);
        ys20.findViewById(R.id.imagebutton).performClick();
        Intent land = Flow.next(ys20);
        assertEquals(ReportLandActivty.class.getName(), land.getComponent().getClassName());
        // YS20 opens ReportLandActivty with the touched minute's row.
        assertEquals("2026-11-20 23:22:00", ((MonitorMinute) land.getParcelableExtra("obj")).getMonitorDate());

        // Starts over with an empty store, so the YS21 night is the only one.
        TestSupport.reset();
        Night.login(app);
        ReportDetailsActivty ys21 = open(app, night(app, 40));
        touchMinute(ys21, 22);
        ys21.findViewById(R.id.imagebutton).performClick();
        land = Flow.next(ys21);
        assertEquals(ReportLand3Activty.class.getName(), land.getComponent().getClassName());
        // YS21 opens ReportLand3Activty with just the minute index.
        assertEquals(22, land.getIntExtra("obj", -1));
    }
}
