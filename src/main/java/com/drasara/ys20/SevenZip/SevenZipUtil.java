/*
 * Builds 7z archives from a file or directory tree, and produces raw LZMA streams from a string or
 * a file. Compress7z checks that the source exists, opens the archive and hands off to compress,
 * which walks directories recursively and adds one entry per file or empty directory. Both lzmaZip
 * overloads go through the private lzma helper. It writes the coder properties, then an eight-byte
 * size marked unknown, then the encoded data ending in an end marker.
 */
package com.drasara.ys20.SevenZip;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

import SevenZip.Compression.LZMA.Encoder;

public class SevenZipUtil {
    private final String TAG = SevenZipUtil.class.getSimpleName();

    /**
     * 将文件压成7z文件
     *
     * @param sourceFile 原文件路径
     * @param filepath   压缩后 保存的压缩文件路径
     */
    public static void Compress7z(String sourceFile, String filepath) throws Exception {
        File f = new File(sourceFile);
        if (!f.exists()) {
            throw new Exception(f.getPath() + "待压缩文件不存在");
        }

        SevenZOutputFile out = new SevenZOutputFile(new File(filepath));
        try {
            // The archive is closed in finally, so it is released even when compress throws
            // partway through.
            compress(out, f, null);
        } finally {
            out.close();
        }
    }

    public static void compress(SevenZOutputFile out, File f, String base) throws IOException {
        // Only the top-level call passes null, so entry names start with the source's own name; a
        // directory "docs" holding "a.txt" yields the entry "docs/a.txt".
        if (base == null) {
            base = f.getName();
        }

        if (f.isDirectory()) {
            File[] fl = f.listFiles();
            // An empty directory gets its own entry with a trailing slash so it survives in the
            // archive; a non-empty one appears only through its children's paths.
            if (fl.length == 0) {
                out.putArchiveEntry(out.createArchiveEntry(f, base + "/"));
            } else {
                for (int i = 0; i < fl.length; i++) {
                    compress(out, fl[i], base + "/" + fl[i].getName());
                }
            }
        } else {
            FileInputStream in = new FileInputStream(f);
            BufferedInputStream bin = new BufferedInputStream(in);
            try {
                out.putArchiveEntry(out.createArchiveEntry(f, base));
                int i;
                byte[] b = new byte[1024];
                while ((i = bin.read(b)) != -1) {
                    // Only the i bytes just read are written, since the last chunk is usually
                    // shorter than 1024.
                    out.write(b, 0, i);
                }
            } finally {
                bin.close();
                in.close();
            }
            // This is reached only after a complete copy; an exception skips it and propagates.
            out.closeArchiveEntry();
        }
    }

    public static byte[] lzmaZip(String inStream) throws IOException {
        // getBytes uses the platform default charset, so the compressed bytes can differ between
        // platforms for non-ASCII text.
        BufferedInputStream inputStream = new BufferedInputStream(new ByteArrayInputStream(inStream.getBytes()));
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        lzma(inputStream, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Writes the LZMA coder properties, an unknown size and the compressed data of in to out.
     */
    private static void lzma(InputStream in, OutputStream out) throws IOException {
        Encoder encoder = new Encoder();
        boolean eos = true;
        // The end marker is required because the size header below does not give the length.
        encoder.SetEndMarkerMode(eos);
        encoder.WriteCoderProperties(out);
        // size is written as unknown; the end marker terminates the stream
        long fileSize = -1;
        // Writes the size little-endian; with -1 every shift masked by 0xFF gives 0xFF, so eight
        // 0xFF bytes follow the properties.
        for (int i = 0; i < 8; i++)
            out.write((int) (fileSize >>> (8 * i)) & 0xFF);

        // The -1 sizes let the encoder read until the input ends; null means no progress callback.
        encoder.Code(in, out, -1, -1, null);
    }

    public static void lzmaZip(String inputFile, String outputFile) throws IOException {
        File inFile = new File(inputFile);
        File outFile = new File(outputFile);
        if (outFile.getParentFile() != null && !outFile.getParentFile().exists()) {
            outFile.getParentFile().mkdirs();
        }
        if (!outFile.exists()) {
            outFile.createNewFile();
        }
        // Opening the stream truncates any existing content of the output file.
        FileOutputStream out = new FileOutputStream(outFile);
        try {
            FileInputStream inputFileStream = new FileInputStream(inFile);
            BufferedInputStream inputStream = new BufferedInputStream(inputFileStream);
            try {
                // The whole compressed result is held in memory before being written out, so
                // memory use grows with the output size.
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                lzma(inputStream, outputStream);
                out.write(outputStream.toByteArray());
            } finally {
                inputStream.close();
            }
        } finally {
            out.close();
        }
    }
}
