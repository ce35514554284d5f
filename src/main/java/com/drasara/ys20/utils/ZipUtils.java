package com.drasara.ys20.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Packs the file at srcPath into a new zip at zipPath as the single entry entryName; an
     * existing zip is replaced. A missing source throws before the zip is touched.
     */
    public static void fileToZip2(String srcPath, String zipPath, String entryName) throws IOException {
        InputStream in = new FileInputStream(srcPath);
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(zipPath));
            add(zos, in, entryName);
        } finally {
            in.close();
            if (zos != null) zos.close();
        }
    }

    /**
     * Packs the files into a new zip at zipPath, each as folder/name (its own folder's name).
     */
    public static void filesToZip(List<File> files, String zipPath) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            for (File f : files) {
                InputStream in = new FileInputStream(f);
                try {
                    add(zos, in, f.getParentFile().getName() + "/" + f.getName());
                } finally {
                    in.close();
                }
            }
        } finally {
            zos.close();
        }
    }

    private static void add(ZipOutputStream zos, InputStream in, String entryName) throws IOException {
        zos.putNextEntry(new ZipEntry(entryName));
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            zos.write(buf, 0, n);
        }
        zos.closeEntry();
    }
}
