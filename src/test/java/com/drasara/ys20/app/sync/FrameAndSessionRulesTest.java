/*
 * Tests of how DataYS20Helper and DataYS21Helper read single device frames and decide whether a
 * new sync continues the last stored night. Each frame is a byte array handed straight to a helper
 * method. The result is read back from the YS20 or YS21 shared preferences, or from the database.
 * setUp binds a YS20 (type 30), so the stored values and nights belong to that device.
 */
package com.drasara.ys20.app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.drasara.frame.Utils.DateUtil;
import com.drasara.ys20.Night;
import com.drasara.ys20.app.utils.SharedPreferences_YS20;
import com.drasara.ys20.app.utils.SharedPreferences_YS21;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.entity.Deviceinfor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FrameAndSessionRulesTest {
    private Application app;
    private DataYS20Helper ys20;

    @Before
    public void setUp() {
        app = Phone.ready();
        Night.login(app);
        Night.bind(app, 30);
        ys20 = DataYS20Helper.getInstance(app);
    }

    @Test
    public void infoFramesAreReadAtTheirPlaces() {
        // Firmware comes from bytes 4 to 6 (1, 2, 3 as 1.02.03), hardware from bytes 7 and 8 (1,
        // 0x0A as 1.0A), and the id is the hex of bytes 8 to 15, so byte 8 appears in both.
        ys20.deviceInfo(new byte[]{0x0A, 0x13, 0, 0x0C, 1, 2, 3, 1, 0x0A, 1, 2, 3, 4, 5, 6, 7});
        // Bytes 4 and 5 give the two halves of the year, byte 6 the month and byte 7 the day,
        // stored unpadded.
        ys20.produInfo(new byte[]{0x0A, 0x14, 0, 4, 20, 25, 3, 17});
        Deviceinfor info = SharedPreferences_YS20.getDeviceInfor(app);
        assertEquals("1.02.03", info.getFwversion());
        assertEquals("1.0A", info.getHwversions());
        assertEquals("0A01020304050607", info.getDevice_id());
        assertEquals("2025-3-17", app.getSharedPreferences(SharedPreferences_YS20.NAME, 0).getString("device_date", ""));
    }

    @Test
    public void ys20PowerIsItsVoltageOnTheBatteryCurveAndYs21SaysItsPercent() {
        int[][] voltsToPercent = {{4100, 100}, {4020, 90}, {3770, 50}, {3390, 9}, {3200, 1}};
        for (int[] level : voltsToPercent) {
            // The voltage goes big-endian into bytes 5 and 6; each listed voltage must give its
            // percent, for example 3770 gives 50.
            ys20.savePower(new byte[]{0x0A, 0x17, 0, 3, 0, (byte) (level[0] >> 8), (byte) level[0]});
            assertEquals(level[1], SharedPreferences_YS20.getBindDevicePower(app));
        }
        // A YS21 frame carries the percent itself in byte 5, here 64.
        DataYS21Helper.getInstance(app).savePower(new byte[]{0x0A, 0x17, 0, 2, 0, 64});
        assertEquals(64, SharedPreferences_YS21.getBindDevicePower(app));
    }

    /** A night begun an hour ago whose last stored minute is that many minutes old. */
    private long nightEnded(int minutesAgo) {
        String start = DateUtil.toDateYYYYMMDDhhmmss(System.currentTimeMillis() - 60 * 60000L);
        // 61 - minutesAgo minutes stored from an hour ago put the last one about minutesAgo
        // minutes before now; for example, 6 gives 55 minutes.
        return new Night(app, 30, start).minutes(61 - minutesAgo, 20, 2).id;
    }

    @Test
    public void aSyncWithinTenMinutesOfTheLastGoesOnWithItsNight() {
        long night = nightEnded(6);
        // The last minute is 6 minutes old, under the ten-minute limit, so the sync continues the
        // same night id.
        ys20.saveStartSyncData(new Date());
        assertEquals(night, AppDatabase.getInstance(app).getMonitorDao().getLastData(30).getId());
    }

    @Test
    public void aSyncTenMinutesOrMoreAfterTheLastStartsANewNight() {
        long night = nightEnded(16);
        // At 16 minutes the limit is passed, so the last night of type 30 becomes a new one with a
        // different id.
        ys20.saveStartSyncData(new Date());
        assertNotEquals(night, AppDatabase.getInstance(app).getMonitorDao().getLastData(30).getId());
    }
}
