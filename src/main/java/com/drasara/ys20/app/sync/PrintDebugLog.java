/*
 * Writes debug text both to logcat under tag "S" and to an appended text file in the directory
 * given by FileUtils.getDebugLogPath. The constructor opens the file through initFileLog. printLog
 * writes text as given, while printLogDate starts each entry with a newline and a
 * minute-resolution timestamp. Both writers reopen the stream whenever it is null, so the next
 * write after close opens a file again; for type 30 that file is named after the current minute.
 */
package com.drasara.ys20.app.sync;

import android.content.Context;
import android.util.Log;

import com.drasara.frame.Utils.FileUtils;
import com.drasara.ys20.app.utils.SharedPreferences_YS20;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PrintDebugLog {
    private static PrintDebugLog printLog;
    private Date logDate = new Date();
    /**
     * The pattern gives twelve digits, year through minute. It stamps both dated entries and
     * type-30 file names, so such a file name changes at most once a minute.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
    private Context mContext;
    private int type;
    private FileOutputStream fouts;
    private String name;
    private String path;

    public PrintDebugLog(Context mContext,int type) {
        this.mContext = mContext;
        this.type = type;
        initFileLog();
    }

    public void printLog(String log) {
        Log.i("S", log);
        try {
            // Covers a stream that close set to null or that initFileLog failed to open. The
            // second check returns quietly when opening still fails, so the text is dropped from
            // the file instead of raising an error.
            if (fouts == null) {
                initFileLog();
            }
            if (fouts == null) {
                return;
            }
            fouts.write(log.getBytes());
            fouts.flush();
        } catch (IOException e) {
            System.out.println("输出日志错误");
        }
    }

    public void printLogDate(String log) {
        if(log.isEmpty()){
            return;
        }
        Log.i("S", log);
        try {
            if (fouts == null) {
                initFileLog();
            }
            if (fouts == null) {
                return;
            }
            // One Date object is reused by resetting its time rather than allocating a new one per
            // entry.
            logDate.setTime(System.currentTimeMillis());
            String builder = "\n" + sdf.format(logDate) + "  \t" + log;
            fouts.write(builder.getBytes());
            fouts.flush();
        } catch (IOException e) {
            System.out.println("输出日志错误");
        }
    }

    //初始化 日志文件
    private void initFileLog() {
        try {
            File file = new File(FileUtils.getDebugLogPath(mContext));
            if (!file.exists()) {
                file.mkdirs();
            }
            // Only type 30 assigns the name, from the stored device id, a dash and the current
            // minute stamp.
            if (type == 30) {
                name = SharedPreferences_YS20.getDeviceInfor(mContext).getDevice_id() + "-" + sdf.format(new Date());

            }
            File file1 = new File(file, name + ".txt");
            if (!file1.exists()) {
                file1.createNewFile();
            }
            path = file1.getAbsolutePath();
            if (fouts == null) {
                fouts = new FileOutputStream(file1, true);
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getDebugLogPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public void close() {
        try {
            if (fouts != null) {
                fouts.flush();
                fouts.close();
                fouts = null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
