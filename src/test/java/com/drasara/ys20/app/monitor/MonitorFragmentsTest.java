/*
 * Checks the main screen's monitor page under Robolectric: unbound, it leads to the device tab and
 * the buy page; bound, it shows the live values the sync posts over EventBus. Each test resets
 * state and logs in. showsLiveValuesAndClears binds a device type, builds the main screen, posts
 * two events and a power level, reads the text views, then posts the clear string and reads the
 * charts' private state by reflection, calling idle between posting and reading.
 */
package com.drasara.ys20.app.monitor;

import static com.drasara.ys20.Flow.idle;
import static com.drasara.ys20.Flow.next;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drasara.ys20.Constants;
import com.drasara.ys20.Night;
import com.drasara.ys20.R;
import com.drasara.ys20.TestSupport;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.app.utils.SharedPreferences_YS20;
import com.drasara.ys20.app.utils.SharedPreferences_YS21;
import com.drasara.ys20.entity.EventBusPostPower;
import com.drasara.ys20.entity.MonitorMainEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonitorFragmentsTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        Night.login(app);
    }

    private static String text(Main2Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void unboundMonitorPageLeadsToTheDeviceTabAndTheBuyPage() {
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle();
        a.findViewById(R.id.login).performClick();
        idle();
        // Unbound, the login button moves the pager to page 2.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.main_vp1)).getCurrentItem());

        a.findViewById(R.id.gobuys).performClick();
        Intent buy = next(a);
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        // The buy link is Buys_YS20 formatted with 2.
        assertEquals(String.format(Constants.UrlPost.Buys_YS20, 2), buy.getDataString());
    }

    /** What the sync posts during a YS20 night: 7 snores, on the left side, a breath each 4 s. */
    private static MonitorMainEvent event(int snores) {
        MonitorMainEvent e = new MonitorMainEvent();
        e.setSnore_count(snores);
        e.setPosture(5);
        // A breath each 4 s shows as 15 a minute in hxplText.
        e.setBreatheHz(4f);
        e.setBreathe(0.3f);
        e.setPressure_breathe(0.3f);
        e.addHypopnea_count(2);
        e.addApnea_count(1);
        Calendar start = Calendar.getInstance();
        // 3725 s back is 1 h 2 min 5 s, shown as 01:02:05.
        start.add(Calendar.SECOND, -3725);
        e.setStart_Calendar(start);
        e.setSnorefloat(Arrays.asList(10, 20, 30));
        return e;
    }

    private void showsLiveValuesAndClears(int deviceType) {
        Night.bind(app, deviceType);
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle();
        // Two events in turn; the score shows the later one's 7.
        EventBus.getDefault().post(event(6));
        idle();
        EventBus.getDefault().post(event(7));
        // The power is stored under the bound type's own preferences and also posted; 35 shows as
        // 35% in orange12.
        if (deviceType == 30) SharedPreferences_YS20.saveBluetoothPower(app, 35);
        else SharedPreferences_YS21.saveBluetoothPower(app, 35);
        EventBus.getDefault().post(new EventBusPostPower(35));
        idle();
        assertEquals("7", text(a, R.id.score));
        assertEquals(a.getString(R.string.zcw), text(a, R.id.posture));
        assertEquals("15", text(a, R.id.hxplText));
        assertEquals("2", text(a, R.id.ysdtqText));
        assertEquals("1", text(a, R.id.yshxztText));
        assertEquals("01:02:05", text(a, R.id.timeText));
        assertEquals("35%", text(a, R.id.powertext));
        assertEquals(a.getColor(R.color.orange12), ((TextView) a.findViewById(R.id.powertext)).getCurrentTextColor());

        View breath = a.findViewById(R.id.monitorview1), snore = a.findViewById(R.id.monitorview2);
        // The snore chart's private list, read by reflection, holds one entry before the clear and
        // none after.
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(snore, "snoreList")).size());
        // The same string clears both charts, for type 40 as well as 30.
        EventBus.getDefault().post("YS20monitor.dataclear");
        idle();
        assertEquals(0, ((List<?>) ReflectionHelpers.getField(snore, "snoreList")).size());
        assertEquals(0, (int) ReflectionHelpers.getField(breath, "currentIndex"));
    }

    @Test
    public void boundYs20ShowsTheLiveNight() {
        showsLiveValuesAndClears(30);
    }

    @Test
    public void boundYs21ShowsTheLiveNight() {
        showsLiveValuesAndClears(40);
    }
}
