package com.drasara.frame.Utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's files, all in folders under the external files dir (the app's internal files dir when
 * no external storage is present):
 * synclog/  sync data files (.txt, .zip), the sync, event, status and upload logs and the crash log
 * debuglog/ debug logs
 * urlcatch/ cached replies of NetRequest, one file per key
 * head/     the user's head picture
 * pdf/      the exported reports
 */
public class FileUtils {

    private static final String SYNCLOG = "synclog";
    private static final String DEBUGLOG = "debuglog";
    private static final String URLCATCH = "urlcatch";
    private static final String HEAD = "head";
    private static final String PDF = "pdf";
    private static final String HEAD_NAME = "userhead.jpg";

    /**
     * Returns the folder name under the app's files dir, creating it when missing.
     */
    public static String getPath(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getSyncLogPath(Context context) {
        return getPath(context, SYNCLOG);
    }

    /**
     * Full path of the file name in the sync folder.
     */
    public static String getSyncPath(Context context, String name) {
        return getSyncLogPath(context) + File.separator + name;
    }

    public static String getDebugLogPath(Context context) {
        return getPath(context, DEBUGLOG);
    }

    public static String getUserPDFPath(Context context) {
        return getPath(context, PDF);
    }

    public static String getUserHeadPath(Context context) {
        return getPath(context, HEAD) + File.separator + HEAD_NAME;
    }

    /**
     * Writes the bitmap as JPEG to getUserHeadPath, replacing the file there.
     */
    public static boolean saveUserHead(Context context, Bitmap bitmap) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(getUserHeadPath(context));
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Returns the cached text saved under key, or null when there is none.
     */
    public static String getUrlCatch(Context context, String key) {
        File file = new File(getPath(context, URLCATCH), key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            return new String(data, 0, off, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public static void saveUrlCatch(Context context, String key, String json) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(getPath(context, URLCATCH), key));
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * Deletes the file at path; true when it is gone afterwards.
     */
    public static boolean deleteFile(Context context, String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * Renames the file at oldPath to newName in the same folder.
     */
    public static boolean rename(String oldPath, String newName) {
        File file = new File(oldPath);
        return file.renameTo(new File(file.getParentFile(), newName));
    }

    public static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
