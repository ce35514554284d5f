package com.drasara.ys20;

import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.db.AppDatabase;

import java.lang.reflect.Field;

/**
 * The app keeps its database and logged-in user in statics, which outlive one Robolectric test's
 * application: each test starts from none.
 */
public class TestSupport {

    public static void reset() {
        try {
            Field db = AppDatabase.class.getDeclaredField("appDatabase");
            db.setAccessible(true);
            AppDatabase old = (AppDatabase) db.get(null);
            if (old != null) old.close();
            db.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        CurrentApp.user = null;
        CurrentApp.KEY = null;
    }
}
