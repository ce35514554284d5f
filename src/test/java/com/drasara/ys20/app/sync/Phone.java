package com.drasara.ys20.app.sync;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.drasara.ys20.TestSupport;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.device.Ys2xDevice;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What Robolectric leaves to a test of the Bluetooth jobs: Bluetooth on with its permissions held,
 * BluetoothService run as the system runs a started service, and time for the device stand-in and
 * the app's own threads. It also empties the statics the Bluetooth code keeps between tests.
 */
public class Phone {
    private static BluetoothService bluetooth;
    private static int startId;

    public static Application ready() {
        TestSupport.reset();
        clear(EventBus.class, "defaultInstance");
        clear(DataYS20Helper.class, "dataYS20Helper");
        clear(DataYS21Helper.class, "dataYS21Helper");
        SeacherHelper.seacherHelper = null;
        SeacherHelper.CONNECTState = -1;
        CurrentApp.deviceList.clear();
        bluetooth = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return app;
    }

    /** A YS20 (30) or YS21 (40) stand-in with the test data of its kind, not yet on. */
    public static Ys2xDevice monitor(int type) throws IOException {
        return new Ys2xDevice(type, "C0:00:00:00:00:" + type,
                new File(type == 30 ? "src/test/resources/ys20-night.txt" : "src/main/assets/-0-250325111754.txt"));
    }

    private static void clear(Class<?> c, String field) {
        try {
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper and the started BluetoothService until done, for at most 40 s of its clock. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 2000; i++) {
            if (done.getAsBoolean()) return;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (!intent.getComponent().getClassName().equals(BluetoothService.class.getName())) continue;
                if (bluetooth == null) bluetooth = Robolectric.buildService(BluetoothService.class, intent).create().get();
                bluetooth.onStartCommand(intent, 0, ++startId);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(2);
        }
        fail("not done after 40 s");
    }
}
