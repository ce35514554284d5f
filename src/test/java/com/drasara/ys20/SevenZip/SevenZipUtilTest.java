/*
 * Checks that both forms of SevenZipUtil.lzmaZip produce streams that the XZ library's
 * LZMAInputStream decodes back to the exact input text. One form takes a string and returns bytes;
 * the other reads a file path and writes to another path.
 */
package com.drasara.ys20.SevenZip;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tukaani.xz.LZMAInputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

/** The LZMA members make .lzma streams (LZMA SDK encoder) that another LZMA decoder reads back. */
public class SevenZipUtilTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Decodes a whole .lzma stream and builds the String with the platform charset, the same
     * charset getBytes() uses when the test writes the file.
     */
    private static String unpack(InputStream lzma) throws Exception {
        try (InputStream in = new LZMAInputStream(lzma)) {
            return new String(in.readAllBytes());
        }
    }

    @Test
    public void lzmaZipPacksTextAndFiles() throws Exception {
        // Each line is 29 characters, so 200 repeats give a 5,800-character text.
        String night = "2025-03-25 11:17:54:5AA50102\n".repeat(200);
        assertEquals(night, unpack(new ByteArrayInputStream(SevenZipUtil.lzmaZip(night))));

        File txt = dir.newFile("night.txt");
        Files.write(txt.toPath(), night.getBytes());
        // The "out" folder does not exist under the temporary root, so the test passes only if
        // lzmaZip writes the file there anyway.
        String packed = new File(dir.getRoot(), "out/night.lzma").getPath();
        SevenZipUtil.lzmaZip(txt.getPath(), packed);
        assertEquals(night, unpack(new FileInputStream(packed)));
    }
}
