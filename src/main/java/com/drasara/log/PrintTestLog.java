/*
 * Singleton that appends raw strings to test1.txt in the sync log directory. The file opens on the
 * first printLog, using the Context given then. printlnLog adds a leading newline; printLogDate
 * has an empty body and writes nothing.
 */
package com.drasara.log;

import android.content.Context;

import com.drasara.frame.Utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class PrintTestLog {
    private final String TAG="PrintTestLog";

    private static PrintTestLog printLog;
    private FileOutputStream fouts;

    private Date logDate = new Date();

    public static PrintTestLog getInstance() {
        if (printLog == null)
            printLog = new PrintTestLog();
        return printLog;
    }

    /**
     * The context matters only while the stream is null; once the file is open, later contexts are
     * ignored.
     */
    public void printLog(Context context,String str) {
        try {
            if (fouts == null)
                initFileLog(context);
            if (fouts == null)
                return;
            // Bytes use the default charset, with no separator added.
            fouts.write(str.getBytes());
            fouts.flush();
        } catch (IOException e) {
            System.out.println("输出日志错误");
        }
    }

    public void printlnLog(Context context,String str) {
        printLog(context,"\n" + str);
    }


    /**
     * Open failures leave fouts null, so printLog drops that message and retries on its next call.
     */
    private void initFileLog(Context context) {
        try {
            File dir = new File(FileUtils.getSyncLogPath(context));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "test1.txt");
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
                // Cleared so that the next printLog reopens the same file in append mode.
                fouts=null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
     }

    public void printLogDate(Context context,String str) {
    }
}
