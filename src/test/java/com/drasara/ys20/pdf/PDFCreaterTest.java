/*
 * Checks the report PDF that ReportDetailsActivty builds for a night. details() opens the screen
 * on a fixed night of 61 minute rows with two events and two snores. The export test clicks the
 * export button and expects a progress bar, then a chooser wrapping an application/pdf ACTION_SEND
 * with a content URI. It also expects a two-page file and the same bytes on the server. The second
 * test runs PDFCreater directly with a listener and reads the text of page 1.
 */
package com.drasara.ys20.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.drasara.frame.Utils.FileUtils;
import com.drasara.ys20.Flow;
import com.drasara.ys20.Night;
import com.drasara.ys20.R;
import com.drasara.ys20.TestSupport;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.monitor.TimeUtils;
import com.drasara.ys20.app.report.ui.ReportDetailsActivty;
import com.drasara.ys20.app.report.ui.ReportDetailsViewModel;
import com.drasara.ys20.entity.Monitor;
import com.drasara.ys20.server.StubServer;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.canvas.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PDFCreaterTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.reset();
        // The field is static, so it is cleared here and the screen cannot start from a list left
        // by an earlier test.
        ReportDetailsViewModel.monitorMinuteList = null;
        app = RuntimeEnvironment.getApplication();
        Night.login(app);
    }

    /** The night of the details screen: an hour with a movement, apneas, hypopneas and snores. */
    private ReportDetailsActivty details() {
        // Thirty minutes, one minute with 50 and 5, then thirty more: 61 minute rows.
        Night n = new Night(app, 30, "2026-11-20 23:00:00").minutes(30, 0, 4).minutes(1, 50, 5).minutes(30, 0, 5);
        Monitor night = n.event(2, 3, 25).event(21, 2, 30).snore(52).snore(53).close();
        return Robolectric.buildActivity(ReportDetailsActivty.class,
                new Intent(app, ReportDetailsActivty.class).putExtra("obj", night)).setup().get();
    }

    private static int pages(byte[] pdf) throws Exception {
        // Counts pages from the bytes with iText; try-with-resources closes the document.
        try (PdfDocument doc = new PdfDocument(new PdfReader(new ByteArrayInputStream(pdf)))) {
            return doc.getNumberOfPages();
        }
    }

    @Test
    public void theExportButtonMakesUploadsAndSharesTheReport() throws Exception {
        StubServer server = StubServer.forTests();
        StubServer.User me = server.addUser("13800000007", null, null);
        // With the key of a user the server knows, the upload is accepted and lands under me.id.
        CurrentApp.KEY = me.loginKey;
        ReportDetailsActivty a = details();
        a.findViewById(R.id.btnright66).performClick();
        // The progress bar shows right after the click, before the file is done.
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressbar).getVisibility());

        Intent chooser = Flow.next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The name's digits follow the night's start time; the leading 7 matches the user id page
        // 1 shows under R.string.yhid.
        assertEquals("content://com.drasara.ys20/files/pdf/7-20261120230000.pdf", stream.toString());
        // The export button is visible again once sharing starts.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnright66).getVisibility());

        byte[] pdf = Files.readAllBytes(new File(FileUtils.getUserPDFPath(app), "7-20261120230000.pdf").toPath());
        assertEquals(2, pages(pdf));
        File uploaded = new File(server.dataDir(), "files/pdf/" + me.id + "/7-20261120230000.pdf");
        // The upload may still be writing, so this polls up to 200 times at 100 ms until the
        // server's copy is as long as the local file.
        for (int i = 0; i < 200 && uploaded.length() != pdf.length; i++) Thread.sleep(100);
        assertArrayEquals(pdf, Files.readAllBytes(uploaded.toPath()));
    }

    @Test
    public void onCompleteIsToldOfAFinishedFile() throws Exception {
        ReportDetailsActivty a = details();
        String path = FileUtils.getUserPDFPath(app) + "/night.pdf";
        // onComplete completes it with the page count and onFiald completes it with an error, so
        // get() at the end either gets the count or throws.
        CompletableFuture<Integer> pagesWhenTold = new CompletableFuture<>();
        Monitor night = (Monitor) a.getIntent().getSerializableExtra("obj");
        new PDFCreater(a, app, night, path, new PDFCreater.onStatuListener() {
            @Override
            public void onComplete(String name) {
                try {
                    pagesWhenTold.complete(pages(Files.readAllBytes(new File(name).toPath())));
                } catch (Exception e) {
                    pagesWhenTold.completeExceptionally(e);
                }
            }

            @Override
            public void onFiald() {
                pagesWhenTold.completeExceptionally(new AssertionError("failed"));
            }
        }).creatSync();
        // Waits at most 20 seconds for either callback.
        assertEquals(2, (int) pagesWhenTold.get(20, TimeUnit.SECONDS));
        String page1 = PdfTextExtractor.getTextFromPage(new PdfDocument(new PdfReader(path)).getPage(1));
        // The value follows a colon and two spaces; page 1 also shows getTimeHHmm(app, 50) under
        // R.string.sssc.
        assertTrue(page1, page1.contains(app.getString(R.string.yhid) + ":  7 "));
        assertTrue(page1, page1.contains(app.getString(R.string.sssc) + ":  " + TimeUtils.getTimeHHmm(app, 50)));
    }
}
