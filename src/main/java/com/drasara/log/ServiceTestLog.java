/*
 * Debug-only logger that appends to ServiceTestLog.txt in the sync log directory. Each print first
 * calls isDebug, which rereads CurrentApp.showLog, so toggling that flag turns file output on or
 * off without reopening. While the flag is false the file is not even opened. The Context-taking
 * methods store their context before calling print, because print(String) takes no Context and the
 * lazy open needs one.
 */
package com.drasara.log;

import android.content.Context;

import com.drasara.frame.Utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ServiceTestLog extends AppLog {
    private static ServiceTestLog serviceTestLog;
    private FileOutputStream fouts;

    private Date logDate = new Date();
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.CHINA);

    private final String TAG="ServiceTestLog";
    private final String name="ServiceTestLog";
    private Context mContext;
    public static ServiceTestLog getInstance() {
        if (serviceTestLog == null)
            serviceTestLog = new ServiceTestLog();
        return serviceTestLog;
    }

    @Override
    public void print(String log) {
        // This check runs before opening, so with logging off no directory or file is created.
        if(!isDebug())
            return;
        try {
            if (fouts == null)
                initFileLog(mContext);
            if (fouts == null)
                return;
            fouts.write(log.getBytes());
            fouts.flush();
        } catch (IOException e) {
            System.out.println("输出日志错误");
        }
    }

    public void printLog(Context context, String str) {
        mContext=context;
        print(str);
    }

    public void printlnLog(Context context, String str) {
        mContext=context;
        print("\n" + str);
    }

    public void printLogDate(Context context, String str) {
        mContext=context;
        // The timestamp is formatted even when print then returns because debug output is off.
        logDate.setTime(System.currentTimeMillis());
        print("\n" + sdf.format(logDate) + "  \t" + str);
    }


    private void initFileLog(Context context) {
        try {
            File dir = new File(FileUtils.getSyncLogPath(context));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // name has no extension, so the file is ServiceTestLog.txt.
            File file = new File(dir, name+".txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            if (fouts == null)
                fouts = new FileOutputStream(file,true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
     public void close(){
        try {
            if(fouts!=null) {
                fouts.flush();
                fouts.close();
                // Cleared so a later print reopens and appends to the same file.
                fouts=null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
     }
}
