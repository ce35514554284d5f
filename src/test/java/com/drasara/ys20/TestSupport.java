package com.drasara.ys20;

import androidx.core.content.FileProvider;

import com.drasara.log.PrintEventLog;
import com.drasara.log.UploadLog;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.db.DatabaseHelper;

import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/**
 * The app keeps its database, logged-in user and log files in statics, and FileProvider keeps the
 * folders it shares; all of them outlive one Robolectric test's application: each test starts
 * from none.
 */
public class TestSupport {

    public static void reset() {
        AppDatabase old = ReflectionHelpers.getStaticField(AppDatabase.class, "appDatabase");
        if (old != null) old.close();
        ReflectionHelpers.setStaticField(AppDatabase.class, "appDatabase", null);
        // the raw-SQL helpers share one static connection too
        if (DatabaseHelper.db != null) DatabaseHelper.db.close();
        DatabaseHelper.db = null;
        ReflectionHelpers.setStaticField(UploadLog.class, "serviceTestLog", null);
        ReflectionHelpers.setStaticField(PrintEventLog.class, "printLog", null);
        ReflectionHelpers.<HashMap<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        CurrentApp.user = null;
        CurrentApp.KEY = null;
        CurrentApp.map = null;
    }
}
