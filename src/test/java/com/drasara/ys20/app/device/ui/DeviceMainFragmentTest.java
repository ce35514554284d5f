/*
 * Drives the device tab of Main2Activity against a simulated monitor from Phone.monitor. It covers
 * opening permissions when Bluetooth is off, listing a found monitor, binding it, failing a bind
 * or an ownership check, reconnecting a bound monitor, unbinding and searching again, and the help
 * web view. setUp logs in user 7 through Night.login on the application Phone.ready returns. A
 * test keeps the monitor it creates in the device field so tearDown powers it off, and waits
 * through Phone.until for results that arrive later.
 */
package com.drasara.ys20.app.device.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drasara.ys20.Constants;
import com.drasara.ys20.Night;
import com.drasara.ys20.R;
import com.drasara.ys20.adepter.MainAdapter;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.js_interface.AndroidJavaScript;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.app.monitor.MonitorMainFragment;
import com.drasara.ys20.app.monitor.MonitorNoBindFragment;
import com.drasara.ys20.app.permission.PermissionActivity;
import com.drasara.ys20.app.sync.BluetoothService;
import com.drasara.ys20.app.sync.Phone;
import com.drasara.ys20.app.utils.SharedPreferences_YS20;
import com.drasara.ys20.app.utils.SharedPreferences_YS21;
import com.drasara.ys20.app.utils.SharedPreferences_device;
import com.drasara.ys20.device.Ys2xDevice;
import com.drasara.ys20.dialog.WiterBindFailDialog;
import com.drasara.ys20.dialog.WiterCheckErrorDialog;
import com.drasara.ys20.server.StubServer;
import com.drasara.ys20.utils.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class DeviceMainFragmentTest {
    private Application app;
    /**
     * The simulated monitor of the current test, or null if the test used none.
     */
    private Ys2xDevice device;

    @Before
    public void setUp() {
        app = Phone.ready();
        Night.login(app);
    }

    @After
    public void tearDown() throws InterruptedException {
        if (device != null) device.powerOff();
    }

    /**
     * Builds Main2Activity through resume, then clicks the device radio button so the device tab's
     * views exist before a test looks them up.
     */
    private Main2Activity deviceTab() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.rbtndevice).performClick();
        return main;
    }

    @Test
    public void withBluetoothOffTheTabOpensPermissionActivity() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
        Main2Activity main = deviceTab();
        // A one-slot array lets the lambda keep the intent it found, since a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        Phone.until(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(PermissionActivity.class.getName(), started[0].getComponent().getClassName());
    }

    private Ys2xDevice monitor(int type) throws Exception {
        return device = Phone.monitor(type);
    }

    /**
     * Powers on a YS20 (type 30) only when the test has not made its own monitor. It then waits
     * until R.id.devicelayout holds exactly one row; callers click that row's imageView to bind.
     */
    private ViewGroup search(Main2Activity main) throws Exception {
        if (device == null) monitor(30).powerOn();
        ViewGroup found = main.findViewById(R.id.devicelayout);
        Phone.until(() -> found.getChildCount() == 1);
        return found;
    }

    @Test
    public void searchListsTheMonitor() throws Exception {
        ViewGroup found = search(deviceTab());
        assertEquals("YS20-30", ((TextView) found.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void choosingTheMonitorBindsItAndShowsItsMonitorPage() throws Exception {
        // The login key of a user added to StubServer becomes the current key, so the bind's
        // server calls are made as that user.
        CurrentApp.KEY = StubServer.forTests().addUser("13800000030", null, null).loginKey;
        Main2Activity main = deviceTab();
        search(main).getChildAt(0).findViewById(R.id.imageView).performClick();
        // up_flag reaching 1 is the point this test treats as the bind being done. The address,
        // device id, product id and power 71 are then read from SharedPreferences_YS20.
        Phone.until(() -> SharedPreferences_YS20.getDeviceInfor(app).getUp_flag() == 1);
        assertEquals("C0:00:00:00:00:30", SharedPreferences_YS20.getBindDeviceAddress(app));
        assertEquals("00F0C00000000030", SharedPreferences_YS20.getDeviceInfor(app).getDevice_id());
        assertTrue(SharedPreferences_YS20.getDeviceInfor(app).getProId() > 0);
        assertEquals(71, SharedPreferences_YS20.getBindDevicePower(app));
        ViewPager pager = main.findViewById(R.id.main_vp1);
        // After the bind the pager is on page 0, and that page is now MonitorMainFragment.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((MainAdapter) pager.getAdapter()).getItem(0) instanceof MonitorMainFragment);
    }

    @Test
    public void aMonitorTurnedOffOnceListedFailsTheBind() throws Exception {
        ViewGroup found = search(deviceTab());
        // Powering off after the row is listed leaves nothing to connect to when it is clicked, so
        // the test expects WiterBindFailDialog and no stored bind.
        device.powerOff();
        found.getChildAt(0).findViewById(R.id.imageView).performClick();
        Phone.until(() -> ShadowDialog.getLatestDialog() instanceof WiterBindFailDialog);
        assertFalse(SharedPreferences_device.getIsBindDevice(app));
    }

    @Test
    public void aYs21BoundToAnotherPhoneFailsTheCheck() throws Exception {
        // ownedBy gives the YS21 (type 40) an owner other than this phone.
        monitor(40).ownedBy("0A0B0C0D").powerOn();
        search(deviceTab()).getChildAt(0).findViewById(R.id.imageView).performClick();
        // The error screen is started on the application, not on Main2Activity, so the test reads
        // shadowOf(app). Intents that have no component or that name another class are consumed
        // and skipped on each poll.
        Phone.until(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && started.getComponent() != null
                    && started.getComponent().getClassName().equals(WiterCheckErrorDialog.class.getName());
        });
        assertFalse(SharedPreferences_YS21.getIsBindDevice(app));
    }

    @Test
    public void theBoundMonitorReconnectsAndShowsItsState() throws Exception {
        // Night.bind stores the YS20 address as if it had been bound earlier, so the tab connects
        // with no search.
        Night.bind(app, 30);
        monitor(30).powerOn();
        TextView status = deviceTab().findViewById(R.id.statusText);
        // Right after the tab opens, the status reads R.string.wlj; the test then waits for ylj
        // and afterwards for wlj again.
        assertEquals(app.getString(R.string.wlj), status.getText().toString());
        Phone.until(() -> status.getText().toString().equals(app.getString(R.string.ylj)));
        Phone.until(() -> status.getText().toString().equals(app.getString(R.string.wlj)));
    }

    @Test
    public void unbindingForgetsTheMonitorAndDisconnects() throws Exception {
        Night.bind(app, 30);
        monitor(30).powerOn();
        Main2Activity main = deviceTab();
        // The test waits for the connection first; otherwise the disconnect check after the unbind
        // would pass without anything having happened.
        Phone.until(BluetoothService::isConnDevice);
        main.findViewById(R.id.button2).performClick();
        // In the confirmation dialog, btn_left carries out the unbind.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        Phone.until(() -> !BluetoothService.isConnDevice());
        ViewPager pager = main.findViewById(R.id.main_vp1);
        assertTrue(((MainAdapter) pager.getAdapter()).getItem(0) instanceof MonitorNoBindFragment);
        // the monitor stays on: past the reconnect delay the app has neither reconnected nor bound it
        long later = SystemClock.uptimeMillis() + 10000;
        // later was fixed before the wait, 10,000 ms past the moment the unbind finished.
        Phone.until(() -> SystemClock.uptimeMillis() > later);
        assertFalse(BluetoothService.isConnDevice());
        assertFalse(SharedPreferences_device.getIsBindDevice(app));
        // and the tab's search binds it again
        main.findViewById(R.id.button1).performClick();
        // device is already set, so search() powers on no new monitor and waits for the same one
        // to be listed again.
        search(main).getChildAt(0).findViewById(R.id.imageView).performClick();
        Phone.until(() -> SharedPreferences_device.getIsBindDevice(app));
    }

    @Test
    public void theHelpPagesBridgeAndTheProductDescriptionOpenDeviceWebActivty() throws Exception {
        Main2Activity main = deviceTab();
        WebView help = main.findViewById(R.id.web_view2);
        // The help view loads PersonalHelp formatted with 1 and the app's language code.
        assertEquals(String.format(Constants.UrlGet.PersonalHelp, 1, AppUtil.getLanguage2(app)), shadowOf(help).getLastLoadedUrl());
        // what the page's script calls on the "Android" bridge
        String ad = String.format(Constants.UrlPost.APP_Description, 1, 1);
        ((AndroidJavaScript) shadowOf(help).getJavascriptInterface("Android")).jsToOcForAds(ad);
        // jsToOcForAds starts DeviceWebActivty with the given address. The test builds that
        // activity from the started intent to check the address it loads.
        Intent opened = shadowOf(main).getNextStartedActivity();
        WebView page = Robolectric.buildActivity(DeviceWebActivty.class, opened).setup().get().findViewById(R.id.web_view);
        assertEquals(ad, shadowOf(page).getLastLoadedUrl());
        // the page's script may name any address: local files stay closed to it
        assertFalse(page.getSettings().getAllowFileAccess());
        main.findViewById(R.id.textView9).performClick();
        Intent description = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceWebActivty.class.getName(), description.getComponent().getClassName());
        // The product description passes its address in the "obj" extra, formatted with 1 and the
        // language code.
        assertEquals(String.format(Constants.UrlPost.APP_Description, 1, AppUtil.getLanguage2(app)), description.getStringExtra("obj"));
    }
}
