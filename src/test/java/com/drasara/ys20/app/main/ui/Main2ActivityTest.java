/*
 * Tests the main screen's four-page pager, its radio-button tabs and its monitor page, with a user
 * signed in through Night.login before each test. Tabs change three ways: by radio click, by a
 * MainEvent on the default EventBus, and by setting the pager directly. Each change is checked on
 * the other side after idle. The monitor page is swapped by posting device-state strings after
 * binding or removing a device. The last test sends screen broadcasts and reads the event log file
 * that PrintEventLog writes.
 */
package com.drasara.ys20.app.main.ui;

import static com.drasara.ys20.Flow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drasara.frame.Utils.FileUtils;
import com.drasara.log.PrintEventLog;
import com.drasara.ys20.Night;
import com.drasara.ys20.R;
import com.drasara.ys20.TestSupport;
import com.drasara.ys20.app.main.MainEvent;
import com.drasara.ys20.app.monitor.MonitorMainFragment;
import com.drasara.ys20.app.monitor.MonitorMainYS21_2ndFragment;
import com.drasara.ys20.app.monitor.MonitorNoBindFragment;
import com.drasara.ys20.app.utils.SharedPreferences_YS20;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        Night.login(app);
    }

    /**
     * Returns the fragment whose view is a child of the pager and sits at left 0, the first page,
     * or null if no page is laid out there yet.
     */
    private static Fragment page0(Main2Activity a) {
        ViewPager pager = a.findViewById(R.id.main_vp1);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().getParent() == pager && f.getView().getLeft() == 0) return f;
        }
        return null;
    }

    @Test
    public void tabsFollowTheRadioGroupTheMainEventAndThePager() {
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.main_vp1);
        RadioGroup tabs = a.findViewById(R.id.rgroup);
        assertEquals(4, pager.getAdapter().getCount());

        a.findViewById(R.id.rbtndevice).performClick();
        idle();
        // rbtndevice selects page 2.
        assertEquals(2, pager.getCurrentItem());

        EventBus.getDefault().post(new MainEvent(MainEvent.ME));
        idle();
        assertEquals(3, pager.getCurrentItem());
        // MainEvent.ME moves the pager to page 3 and also checks rbtnme.
        assertEquals(R.id.rbtnme, tabs.getCheckedRadioButtonId());

        pager.setCurrentItem(1);
        idle();
        // Setting page 1 directly checks rbtnfound.
        assertEquals(R.id.rbtnfound, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void theMonitorPageFollowsTheBoundDevice() {
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle();
        assertTrue(page0(a) instanceof MonitorNoBindFragment);

        // After Night.bind, the refreshblestate post makes page 0 follow the bound device: 30
        // gives MonitorMainFragment here and 40 gives MonitorMainYS21_2ndFragment below.
        Night.bind(app, 30);
        EventBus.getDefault().post("YS20refreshblestate");
        idle();
        assertTrue(page0(a) instanceof MonitorMainFragment);

        // The first device is deleted so that the stored device is the one bound next.
        SharedPreferences_YS20.deletBluetoothDevice(app);
        Night.bind(app, 40);
        EventBus.getDefault().post("YS20refreshblestate");
        idle();
        assertTrue(page0(a) instanceof MonitorMainYS21_2ndFragment);

        EventBus.getDefault().post("YS20broadcase.remove.device");
        idle();
        assertTrue(page0(a) instanceof MonitorNoBindFragment);
        // After three swaps the manager still holds four fragments, one per page, so replaced
        // monitor fragments are not kept.
        assertEquals(4, a.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void screenOnOffAndUnlockGoToTheEventLog() throws Exception {
        ReflectionHelpers.setStaticField(PrintEventLog.class, "printLog", null);
        Robolectric.buildActivity(Main2Activity.class).setup();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        String log = new String(Files.readAllBytes(new File(FileUtils.getSyncPath(app, PrintEventLog.name)).toPath()), "UTF-8");
        // (?s) lets . cross line breaks, so the three entries only need to appear in the order
        // off, on, unlock.
        assertTrue(log, log.matches("(?s).*phone 锁屏.*phone 亮屏.*phone 解锁.*"));
    }
}
