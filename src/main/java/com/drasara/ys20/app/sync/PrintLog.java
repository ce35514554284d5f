/*
 * Keeps one lazily created shared instance with a file stream for a sync log named
 * synclog_android.txt, under the directory from FileUtils.getSyncLogPath. printlnLog prepends a
 * newline and passes the text to printLog, and close flushes and releases the stream.
 */
package com.drasara.ys20.app.sync;

import android.content.Context;

import com.drasara.frame.Utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志
 */

public class PrintLog {
    private final String TAG = "PrintLog";
    private Date logDate = new Date();
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private FileOutputStream fouts;
    private static PrintLog printLog;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PrintLog getInstance() {
        if (printLog == null) {
            printLog = new PrintLog();
        }
        return printLog;
    }

    public void printLog(Context context, String log) {
    }

    public void printLogDate(Context context, String log) {
    }

    public void printlnLog(Context context, String log) {
        printLog(context, "\n" + log);

    }

    //初始化 日志文件
    private void initFileLog(Context context) {
        try {
            File file = new File(FileUtils.getSyncLogPath(context));
            if (!file.exists()) {
                file.mkdirs();
            }
            File file1 = new File(file, "synclog_android.txt");
            if (!file1.exists()) {
                file1.createNewFile();
            }
            // This guard keeps a stream that is already open instead of replacing it. Append mode
            // preserves earlier file content.
            if (fouts == null) {
                fouts = new FileOutputStream(file1, true);
            }

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        try {
            if (fouts != null) {
                fouts.flush();
                fouts.close();
                // Clearing the field lets initFileLog open a fresh stream later, because it opens
                // one only when the field is null.
                fouts = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
