/*
 * Tests of the log analysis programs, each fed a synthetic device log that log() writes into a
 * temporary folder. Each program writes its CSV beside the log, under the log's path with a suffix
 * added, and rows reads that CSV as GB2312 because some columns hold Chinese posture names. The z
 * function sets the z value of every sample: LYING is a constant 16384, and other tests plant
 * patterns such as the swings the three-axis snore detector should flag. One test calls
 * stateCorrection directly, and another runs the folder scan getFiles.
 */
package com.drasara.ys20.app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntUnaryOperator;

/**
 * The log analysis programs of app/sync, each on a small device log written in the format its
 * parser reads. They are started through readFileByString, the method their getFiles runs for
 * each log of the folder main names.
 */
public class FileAnalyzeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A log of lines seconds apart from 2020-07-08 22:00:00: the time padded to pre characters,
     * n samples, then tail; with ys21 each line is followed by the line the YS21 reader skips.
     */
    private String log(String name, int lines, int step, int pre, int n, String tail, boolean ys21,
                       IntUnaryOperator z) throws Exception {
        StringBuilder sb = new StringBuilder();
        // k counts samples across all lines, so the sine signal and any z pattern run on without a
        // break from one line to the next.
        for (int i = 0, k = 0; i < lines; i++) {
            String t = String.format("2020-07-08 22:%02d:%02d", i * step / 60, i * step % 60);
            // append(CharSequence, start, end) takes the first pre - 19 characters of the filler,
            // padding the 19-character time to pre characters: 29 gives a comma and nine A's, and
            // 28 gives a comma and eight.
            sb.append(t).append(",AAAAAAAAAA", 0, pre - 19);
            for (int j = 0; j < n; j++, k++) {
                // c swings between 700 and 1300 with a period of 50 samples.
                int c = (int) (1000 + 300 * Math.sin(k * Math.PI / 25)), zk = z.applyAsInt(k);
                // z is written low byte first after eight zeros, so 16384 (0x4000) becomes 0040
                // and -16384 becomes 00C0.
                sb.append(String.format("00000000%02X%02X", zk & 0xff, zk >> 8 & 0xff));
                // A YS20 sample takes 24 characters, so a line of 20 samples with pre 29 is 509
                // characters long, and one of 10 samples with tail 00 is 29 + 240 + 2 = 271.
                sb.append(ys21 ? String.format("%06X%04X%04X", c * 10, c, c + 50)
                        : String.format("%04X%04X%04X", c, c + 100, c + 200));
            }
            sb.append(tail).append('\n');
            if (ys21) sb.append(t).append(" ok\n");
        }
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), sb.toString().getBytes());
        return f.getPath();
    }

    private static List<String> rows(String csv) throws Exception {
        return Files.readAllLines(Paths.get(csv), Charset.forName("GB2312"));
    }

    private static final IntUnaryOperator LYING = k -> 16384;

    @Test
    public void statesPerSecondShiftedByTheNameAndRateCheck() throws Exception {
        String ok = log("a=30.log", 40, 1, 29, 20, "", false, LYING);
        u6e29u5ea6FileAnalyze20u4e8bu4ef6u8ba1u7b97.readFileByString(ok);
        List<String> r = rows(ok + "data20status.csv");
        assertEquals(40, r.size());
        assertTrue(r.get(0).startsWith("22:00:30,"));
        assertTrue(r.get(39).matches("22:01:09,.*,[0-3],[0-3]"));
        // one line every 2 s is under the 0.8 lines a second the check asks for
        String sparse = log("b=0.log", 40, 2, 29, 20, "", false, LYING);
        u6e29u5ea6FileAnalyze20u4e8bu4ef6u8ba1u7b97.readFileByString(sparse);
        assertFalse(new File(sparse + "data20status.csv").exists());
    }

    @Test
    public void statesWithSpectrumAndPosture() throws Exception {
        String f = log("a=30.log", 40, 1, 29, 20, "", false, LYING);
        u6e29u5ea6FileAnalyze20u4e8bu4ef6u8ba1u7b972.readFileByString(f);
        List<String> r = rows(f + "data20status.csv");
        assertEquals(40, r.size());
        assertTrue(r.get(0).matches("22:00:30,.*,0,0,16384,仰卧,[0-3]"));
    }

    @Test
    public void iosStatesHoldBackTheNewestWindow() throws Exception {
        // Prefix 28 with a tail of 0 keeps the 509-character line length of prefix 29, and a z of
        // -16384 selects a different posture than LYING.
        String f = log("a=30.log", 40, 1, 28, 20, "0", false, k -> -16384);
        u6e29u5ea6FileAnalyze20u4e8bu4ef6u8ba1u7b97IOS.readFileByString(f);
        List<String> r = rows(f + "data20status.csv");
        assertEquals(39, r.size());
        assertTrue(r.get(38).matches("22:01:08,.*,0,0,-16384,趴,([0-3]),\\1"));
    }

    @Test
    public void iosStatesOfASingleWindowLogAreAnEmptyTable() throws Exception {
        // rows would throw if the file were missing, so this shows that the CSV is created even
        // when it holds no row.
        String f = log("a=30.log", 1, 1, 28, 20, "0", false, LYING);
        u6e29u5ea6FileAnalyze20u4e8bu4ef6u8ba1u7b97IOS.readFileByString(f);
        assertEquals(0, rows(f + "data20status.csv").size());
    }

    @Test
    public void filteredSnoreEventsPerSample() throws Exception {
        String f = log("a=30.log", 40, 1, 28, 20, "0", false, LYING);
        u6e29u5ea6FileAnalyze2Gu5deeu5206u6ee4u6ce2u9f3eu58f0u786eu8ba4.readFileByString(f);
        List<String> r = rows(f + "data5fn.csv");
        // One row for each sample: 40 lines of 20 samples give 800 rows.
        assertEquals(800, r.size());
        assertTrue(r.get(799).matches("22:01:09,.*,16384\\.0,.*,1\\.0,0"));

        String g = log("a=30.log", 40, 1, 29, 20, "", false, LYING);
        u6e29u5ea6FileAnalyze2Gu6ee4u6ce2u9f3eu58f0.readFileByString(g);
        r = rows(g + "data5f.csv");
        assertEquals(800, r.size());
        assertTrue(r.get(0).matches("0\\.0,158\\.0,[-0-9.E]+,0"));

        // lines of 10 samples (271 characters) and of 20 mixed: every sample up to the last 10 is written
        File mixed = new File(tmp.getRoot(), "m=30.log");
        // The three parts hold 10 + 60 + 10 = 80 samples; 70 rows means everything but the last 10
        // was written.
        for (String part : new String[]{log("p1.log", 1, 1, 29, 10, "00", false, LYING),
                log("p2.log", 3, 1, 29, 20, "", false, LYING), log("p3.log", 1, 1, 29, 10, "00", false, LYING)}) {
            Files.write(mixed.toPath(), Files.readAllBytes(Paths.get(part)), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        u6e29u5ea6FileAnalyze2Gu6ee4u6ce2u9f3eu58f0.readFileByString(mixed.getPath());
        assertEquals(70, rows(mixed.getPath() + "data5f.csv").size());
    }

    @Test
    public void aSleepRunAfterAnApneaStaysSleep() {
        List<Integer> states = new ArrayList<>(List.of(3, 3, 2, 2, 2));
        // The result equals the input, so the run of 2 after the 3s is left unchanged.
        assertEquals(List.of(3, 3, 2, 2, 2), RespiratoryEventsUtil.stateCorrection(states));
    }

    @Test
    public void threeAxisSnoreKeepsOnlyEventsOf4To25Steps() throws Exception {
        // z swings by 300 every 5 samples: for 12 steps from sample 900, for 2 from sample 1300
        String f = log("a=30.log", 80, 1, 29, 20, "", false,
                k -> (k >= 900 && k < 960 || k >= 1300 && k < 1310) && k / 5 % 2 == 1 ? 16684 : 16384);
        u6e29u5ea6FileAnalyze5u4e09u8f74u6253u9f3e.readFileByString(f);
        List<String> r = rows(f + "data5G.csv");
        // One row every 5 samples: 80 lines of 20 samples give 1600 / 5 = 320 rows. The first
        // swing sits near rows 180 to 192, while the short one near row 260 must stay unflagged.
        assertEquals(320, r.size());
        int flagged = 0;
        for (int i = 0; i < r.size(); i++) {
            if (!r.get(i).endsWith(",0")) {
                flagged++;
                assertTrue(i > 180 && i < 240);
            }
        }
        assertTrue(flagged >= 4);
        String sparse = log("b=0.log", 40, 2, 29, 20, "", false, LYING);
        u6e29u5ea6FileAnalyze5u4e09u8f74u6253u9f3e.readFileByString(sparse);
        assertFalse(new File(sparse + "data5G.csv").exists());
    }

    @Test
    public void ys21StatesEveryHalfSecond() throws Exception {
        // 80 lines of 13 samples are 1040 samples; one row each 5 samples gives 208, and holding
        // back the newest leaves 207.
        String f = log("a.txt", 80, 1, 29, 13, "", true, LYING);
        u6e29u5ea6FileAnalyzeYS21u4e8bu4ef6u8ba1u7b971012.readFileByString(f);
        List<String> r = rows(f + "data0.1s.csv");
        // 1040 samples, a step each 5, the newest held back
        assertEquals(207, r.size());
        assertTrue(r.get(0).matches("22:00:00,.*,仰卧,.*,1,([0-3]),\\1"));
    }

    @Test
    public void ys21ZScoresOfEachLogInTheFolder() throws Exception {
        // a header, then lines of A, B, C and 12 records of an id and two 24-bit values
        StringBuilder sb = new StringBuilder("header\n");
        // Two data lines follow the header, each with 12 records, so the CSV should hold 24 rows.
        for (int i = 0; i < 2; i++) {
            sb.append(String.format("2020-07-08 22:00:%02d,AAAAAAAAA", i)).append(i == 0 ? "0A000B000C00" : "0F000B000100");
            for (int j = 0; j < 12; j++) sb.append(String.format("%06X%06X%06X", j, j * 100, 0xFFFFFF - j));
            sb.append('\n');
        }
        File dir = tmp.newFolder("logs");
        Files.write(new File(dir, "night.log").toPath(), sb.toString().getBytes());
        Files.write(new File(dir, "night.txt").toPath(), sb.toString().getBytes());
        // getFiles scans the folder given; the assertions show that only the .log file gets a
        // zscore CSV and the .txt beside it does not.
        u6e29u5ea6FileAnalyzeYS21u4e8bu4ef6u8ba1u7b97524.getFiles(tmp.getRoot().getPath());
        File csv = new File(dir, "night.logzscore.csv");
        // Polls for up to 100 × 100 ms until all 24 rows are present, so a partly written file is
        // not read.
        for (int i = 0; i < 100 && (!csv.exists() || rows(csv.getPath()).size() < 24); i++) Thread.sleep(100);
        List<String> r = rows(csv.getPath());
        assertEquals(24, r.size());
        // The rows for the first line carry 22:00:02 and those for the second 22:00:03, two
        // seconds after the times written.
        assertTrue(r.get(0).matches("22:00:02, 000000, [-0-9.E]+, [-0-9.E]+, 10, 11, 12"));
        assertTrue(r.get(12).matches("22:00:03, 000000, [-0-9.E]+, [-0-9.E]+, 5, 0, 11"));
        assertTrue(r.get(23).matches("22:00:03, 00000B, [-0-9.E]+, [-0-9.E]+"));
        assertFalse(new File(dir, "night.txtzscore.csv").exists());
    }
}
