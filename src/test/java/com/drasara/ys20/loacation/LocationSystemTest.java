/*
 * Checks that opening Main2Activity for a signed-in user sends the phone's last known network
 * position to that user's server record. The test grants coarse location, enables the network
 * provider with a fix at 31.25, 121.5, and sets up the screen. It idles the main looper and then
 * waits with until() for the server's attach map to hold a latitude.
 */
package com.drasara.ys20.loacation;

import static com.drasara.ys20.Flow.signIn;
import static com.drasara.ys20.Flow.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.drasara.ys20.TestSupport;
import com.drasara.ys20.app.main.ui.Main2Activity;
import com.drasara.ys20.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The main screen sends the phone's last known position to user/attach. */
@RunWith(RobolectricTestRunner.class)
public class LocationSystemTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Field initialisers run at construction, so StubServer.forTests() runs before
     * TestSupport.reset() in setUp.
     */
    private final StubServer server = StubServer.forTests();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void theMainScreenUploadsTheLastKnownPosition() {
        signIn(app, server.addUser("13700000051", null, null));
        // Only coarse location is granted, and the fix is offered by the network provider alone.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        Robolectric.setupActivity(Main2Activity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        until(() -> server.user("13700000051").attach.containsKey("latitude"));
        // The server stores the values as text: 31.25 arrives as "31.25" and 121.5 as "121.5".
        assertEquals("31.25", server.user("13700000051").attach.get("latitude"));
        assertEquals("121.5", server.user("13700000051").attach.get("longitude"));
    }
}
