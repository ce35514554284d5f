/*
 * Drives the main screen's report tab under Robolectric: the selected day's nights with their
 * level texts and hour charts, the empty view, reloads after a sync, and the calendar popup. Each
 * test resets state, drops the calendar popup's static instance, logs in and binds device type 30,
 * then builds nights with the night helper before opening the tab. rows renders every list row
 * through the adapter, and calendar opens the popup and finds the month page in view, whose
 * pickable cells enabled reads.
 */
package com.drasara.ys20.app.report.ui;

import static com.drasara.ys20.Flow.idle;
import static com.drasara.ys20.Flow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drasara.ys20.Night;
import com.drasara.ys20.R;
import com.drasara.ys20.TestSupport;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.entity.Monitor;
import com.drasara.ys20.entity.MonitorMinuteEvent;
import com.drasara.ys20.view.CalendarPop1;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The calendar decodes a colour as its background, which only the native graphics accept. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportFragmentTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.reset();
        // A static instance survives between tests, so it is cleared to make each tab build a new
        // popup.
        ReflectionHelpers.setStaticField(CalendarPop1.class, "calendarPop", null);
        app = RuntimeEnvironment.getApplication();
        Night.login(app);
        Night.bind(app, 30);
    }

    private static Main2Activity reportTab() {
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Clicking rbtnfound selects the report tab.
        a.findViewById(R.id.rbtnfound).performClick();
        idle();
        return a;
    }

    private static List<String> rows(Main2Activity a) {
        ListView list = a.findViewById(R.id.listview1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows come from the adapter with no recycled view, so rows not attached to the list
            // count too.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.dateText)).getText() + " " + ((TextView) row.findViewById(R.id.timeText)).getText()
                    + " " + ((TextView) row.findViewById(R.id.snorelevelText)).getText() + " " + ((TextView) row.findViewById(R.id.breatheText)).getText());
        }
        return rows;
    }

    /** A two-hour night (120 minutes) with these snores and hypopneas, one minute each. */
    private Monitor night(String start, int snores, int hypopneas) {
        // 121 rows span 120 minutes, so a 22:00 start ends at 00:00.
        Night n = new Night(app, 30, start).minutes(121, 0, 4);
        // Snores and hypopneas go one per minute from the start, wrapping past 120, so 60 snores
        // fill minutes 0 to 59 and 20 hypopneas 0 to 19.
        for (int i = 0; i < snores; i++) n.snore(i % 120);
        for (int i = 0; i < hypopneas; i++) n.event(i % 120, 2, 30);
        return n.close();
    }

    @Test
    public void listsTheLatestDaysNightsAndOpensOne() {
        night("2026-11-05 23:00:00", 0, 0);
        // 60 snores and 20 hypopneas in two hours are 30 and 10 an hour, which give
        // qingwei_snorelevel and ysdfx; only the latest day's night is listed.
        Monitor latest = night("2026-11-20 22:00:00", 60, 20);
        Main2Activity a = reportTab();
        assertEquals(List.of("2026-11-20 22:00 - 00:00 " + a.getString(R.string.qingwei_snorelevel) + " " + a.getString(R.string.ysdfx)), rows(a));
        assertEquals(View.GONE, a.findViewById(R.id.nodata).getVisibility());
        // the row's chart: the night's events by hour, the first labelled with the start, the last with the end
        List<MonitorMinuteEvent> hours = ReflectionHelpers.getField(
                ((ListView) a.findViewById(R.id.listview1)).getChildAt(0).findViewById(R.id.monitorevenrview1), "list");
        // Hours 22:00, 23:00 and 00:00, with every event in the first.
        assertEquals(3, hours.size());
        assertEquals(List.of("22:00", 60, 20), List.of(hours.get(0).getTime(), hours.get(0).getSnoreTime(), hours.get(0).getDtqTime()));
        assertEquals("00:00", hours.get(2).getTime());

        ListView list = a.findViewById(R.id.listview1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent details = next(a);
        assertEquals(ReportDetailsActivty.class.getName(), details.getComponent().getClassName());
        // The details screen gets the clicked night as its serializable obj extra.
        assertEquals(latest.getId(), ((Monitor) details.getSerializableExtra("obj")).getId());
    }

    @Test
    public void withoutRecordsTheEmptyViewShows() {
        Main2Activity a = reportTab();
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void aSyncThatLeavesNoNightsEmptiesTheList() {
        night("2026-11-20 22:00:00", 0, 0);
        Main2Activity a = reportTab();
        // The store is emptied under the open tab; the sync-complete post is what makes it reload.
        AppDatabase.getInstance(app).getMonitorDao().clearAll();
        EventBus.getDefault().post("YS20data_complete");
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodata).getVisibility());
        assertEquals(0, ((ListView) a.findViewById(R.id.listview1)).getCount());
    }

    /** Opens the calendar; its page of the selected month. */
    private static GridView calendar(Main2Activity a) {
        a.findViewById(R.id.calendar).performClick();
        idle();
        // Reaches the popup through the second fragment's calendarPop field and its popupWindow.
        ViewPager months = ((PopupWindow) ReflectionHelpers.getField(ReflectionHelpers.getField(
                a.getSupportFragmentManager().getFragments().get(1), "calendarPop"), "popupWindow"))
                .getContentView().findViewById(R.id.stopslideviewpager);
        for (int i = 0; i < months.getChildCount(); i++) {
            // The page in view is the child whose left edge matches the pager's scroll offset;
            // null is returned if none does.
            if (months.getChildAt(i).getLeft() == months.getScrollX()) return (GridView) months.getChildAt(i);
        }
        return null;
    }

    /** The cells one can pick, as "cell day". */
    private static List<String> enabled(GridView month) {
        List<String> enabled = new ArrayList<>();
        for (int i = 0; i < month.getChildCount(); i++) {
            // Only cells carrying a day under the dataBinding tag can be picked.
            Object day = month.getChildAt(i).getTag(R.id.dataBinding);
            if (day != null) enabled.add(i + " " + day);
        }
        return enabled;
    }

    @Test
    public void theCalendarEnablesTheDaysWithDataAndChangesTheDay() {
        night("2026-11-05 23:00:00", 0, 0);
        night("2026-11-20 22:00:00", 60, 20);
        Main2Activity a = reportTab();
        GridView november = calendar(a);
        // November 2026 starts on a Sunday: six blank cells, then the days
        assertEquals(List.of("10 2026-11-05", "25 2026-11-20"), enabled(november));

        // Cell 10 is the 5th: picking it closes the popup and lists that night, 23:00 to 01:00
        // with no events, at the normal levels.
        november.performItemClick(november.getChildAt(10), 10, 10);
        idle();
        assertFalse(november.isShown());
        assertEquals(List.of("2026-11-05 23:00 - 01:00 " + a.getString(R.string.zhengchang_snorelevel) + " " + a.getString(R.string.zhengchang_breathelevel)), rows(a));
    }

    @Test
    public void theCalendarMarksTheSelectedFirstOfTheMonth() {
        // The only night is on the 1st, which makes the 1st the selected day whose imageView2 mark
        // must show.
        night("2026-11-01 22:00:00", 0, 0);
        // the 1st is the seventh cell
        assertEquals(View.VISIBLE, calendar(reportTab()).getChildAt(6).findViewById(R.id.imageView2).getVisibility());
    }

    @Test
    public void aDayListsNightsOfAnHourAndTheCalendarDaysOfTenMinutesOfTheDevice() {
        // Rows span one minute less than their count, so 60 rows are 59 minutes and 10 rows 9: the
        // 01:00 night is left out of the 10th's list and the 12th stays disabled, while the 14th's
        // night is of type 40 and 30 is bound.
        new Night(app, 30, "2026-11-10 01:00:00").minutes(60, 0, 4).snore(1).close();
        night("2026-11-10 03:00:00", 0, 0);
        new Night(app, 30, "2026-11-12 01:00:00").minutes(10, 0, 4).snore(1).close();
        new Night(app, 40, "2026-11-14 01:00:00").minutes(121, 0, 4).snore(1).close();
        Main2Activity a = reportTab();
        assertEquals(List.of("2026-11-10 03:00 - 05:00 " + a.getString(R.string.zhengchang_snorelevel) + " " + a.getString(R.string.zhengchang_breathelevel)), rows(a));
        // The 10th is cell 15.
        assertEquals(List.of("15 2026-11-10"), enabled(calendar(a)));
    }

    @Test
    public void snoreAndBreathingLevelsGoByEventsAnHour() {
        // Each pair straddles a threshold: 100 gives zhongdu1_snorelevel, 99 and 50
        // zhongdu_snorelevel, 49 and 20 qingwei_snorelevel, 19 zhengchang_snorelevel; 31 gives
        // ysgfx, 30 and 16 yszfx, 15 and 5 ysdfx, 4 zhengchang_breathelevel.
        int[] snoresAnHour = {100, 99, 50, 49, 20, 19};
        int[] eventsAnHour = {31, 30, 16, 15, 5, 4};
        for (int i = 0; i < 6; i++) {
            // Two-hour nights three hours apart, from 18:00 back to 03:00, with doubled counts so
            // the rate an hour is the value above.
            night(String.format("2026-11-20 %02d:00:00", 18 - 3 * i), 2 * snoresAnHour[i], 2 * eventsAnHour[i]);
        }
        Main2Activity a = reportTab();
        List<String> levels = new ArrayList<>();
        // Drops the 25-character prefix such as "2026-11-20 18:00 - 20:00 ", leaving the two
        // levels.
        for (String row : rows(a)) levels.add(row.substring(25));
        int[] snore = {R.string.zhongdu1_snorelevel, R.string.zhongdu_snorelevel, R.string.zhongdu_snorelevel,
                R.string.qingwei_snorelevel, R.string.qingwei_snorelevel, R.string.zhengchang_snorelevel};
        int[] breath = {R.string.ysgfx, R.string.yszfx, R.string.yszfx, R.string.ysdfx, R.string.ysdfx, R.string.zhengchang_breathelevel};
        List<String> expected = new ArrayList<>();
        // newest record first
        for (int i = 0; i < 6; i++) expected.add(0, a.getString(snore[i]) + " " + a.getString(breath[i]));
        assertEquals(expected, levels);
    }

    @Test
    public void blankCalendarCellsAreViewsOfTheirOwn() {
        night("2026-11-05 23:00:00", 0, 0);
        // November 2026: six blank cells before the 1st, six after the 30th
        GridView month = calendar(reportTab());
        // With no view to reuse, the first blank cell and the last of the 42 each come back with
        // no parent rather than as a view already in the grid.
        assertNull(month.getAdapter().getView(0, null, month).getParent());
        assertNull(month.getAdapter().getView(month.getAdapter().getCount() - 1, null, month).getParent());
    }
}
