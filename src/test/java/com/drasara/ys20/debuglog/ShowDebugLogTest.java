/*
 * Exercises ShowDebugLog, which shows the stack trace of the exception passed in the "exception"
 * extra and can save it to a file. One test checks the shown trace, a single save under the
 * external storage "log" directory, the toast on a second save, and that close finishes the
 * activity. The other checks that saving with no exception extra only shows a toast.
 */
package com.drasara.ys20.debuglog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.drasara.ys20.R;
import com.drasara.ys20.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShowDebugLogTest {
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void showsSavesOnceAndCloses() throws Exception {
        // Saving writes only when external storage reads as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDebugLog.class)
                .putExtra("exception", new IllegalStateException("boom"));
        ShowDebugLog a = Robolectric.buildActivity(ShowDebugLog.class, intent).setup().get();
        String trace = ((TextView) a.findViewById(R.id.text_print)).getText().toString();
        assertTrue(trace.startsWith("java.lang.IllegalStateException: boom"));

        a.findViewById(R.id.butt_save).performClick();
        // The save writes one file in the "log" directory, holding exactly the text on screen.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "log").listFiles();
        assertEquals(1, saved.length);
        assertEquals(trace, new String(Files.readAllBytes(saved[0].toPath())));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("错误已保存在"));
        // A second save writes nothing more and only toasts that the log is already saved.
        a.findViewById(R.id.butt_save).performClick();
        assertEquals("日志已经保存", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.butt_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void savingWithoutATraceSaysSoAndWritesNoFile() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Built without an intent extra, so there is no trace to save.
        ShowDebugLog a = Robolectric.buildActivity(ShowDebugLog.class).setup().get();

        a.findViewById(R.id.butt_save).performClick();
        assertEquals("糟糕没有收集到日志信息", ShadowToast.getTextOfLatestToast());
        // Not even the "log" directory is created.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "log").exists());
    }
}
