package com.drasara.frame.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.drasara.ys20.utils.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Input checks, and the export of logs and the database that the feedback screen's commands
 * start: the chosen files are packed into one zip under the "export" folder and offered to
 * other apps through the share sheet.
 */
public class Utils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final String AUTHORITY = "com.drasara.ys20";
    private static final String DB_NAME = "ys20.db";

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * An 11-digit mainland China mobile number.
     */
    public static boolean isMobileNum(String phone) {
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone).matches();
    }

    /**
     * Every file of the sync and debug folders, and the database.
     */
    public static void sendLogAll(Context context) {
        List<File> files = new ArrayList<>();
        addAll(files, new File(FileUtils.getSyncLogPath(context)));
        addAll(files, new File(FileUtils.getDebugLogPath(context)));
        addDB(files, context);
        send(context, "all", files);
    }

    /**
     * The sync log and the crash log.
     */
    public static void sendSyncExcptionLog(Context context) {
        List<File> files = new ArrayList<>();
        files.add(new File(FileUtils.getSyncPath(context, "synclog_android.txt")));
        files.add(new File(FileUtils.getSyncPath(context, "exceptionlog_android.txt")));
        send(context, "log", files);
    }

    public static void sendDBLog(Context context) {
        List<File> files = new ArrayList<>();
        addDB(files, context);
        send(context, "db", files);
    }

    public static void sendSyncLog(Context context) {
        List<File> files = new ArrayList<>();
        files.add(new File(FileUtils.getSyncPath(context, "synclog_android.txt")));
        send(context, "syn", files);
    }

    private static void addAll(List<File> files, File dir) {
        File[] list = dir.listFiles();
        if (list != null) {
            for (File f : list) {
                if (f.isFile()) files.add(f);
            }
        }
    }

    /**
     * Room keeps recent writes in the -wal file, so it goes with the database.
     */
    private static void addDB(List<File> files, Context context) {
        File db = context.getDatabasePath(DB_NAME);
        files.add(db);
        files.add(new File(db.getPath() + "-wal"));
        files.add(new File(db.getPath() + "-shm"));
    }

    private static void send(Context context, String name, List<File> files) {
        try {
            List<File> exist = new ArrayList<>();
            for (File f : files) {
                if (f.exists()) exist.add(f);
            }
            File zip = new File(FileUtils.getPath(context, "export"), "ys20-" + name + "-" + DateUtil.getDatatime() + ".zip");
            ZipUtils.filesToZip(exist, zip.getPath());
            Uri uri = FileProvider.getUriForFile(context, AUTHORITY, zip);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/zip");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, zip.getName());
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
