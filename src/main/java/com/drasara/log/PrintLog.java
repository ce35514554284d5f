/*
 * Singleton that holds an append stream for synclog_android.txt in the sync log directory. Its
 * printLog and printLogDate bodies are empty, so no print call, printlnLog included, writes
 * anything.
 */
package com.drasara.log;

import android.content.Context;

import com.drasara.frame.Utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class PrintLog {
    private final String TAG="PrintLog";

    private static PrintLog printLog;
    private FileOutputStream fouts;

    private Date logDate = new Date();

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static PrintLog getInstance() {
        if (printLog == null)
            printLog = new PrintLog();
        return printLog;
    }

    public void printLog(Context context,String str) {
    }

    public void printlnLog(Context context,String str) {
        printLog(context,"\n" + str);
    }

    public void printLogDate(Context context,String str) {
    }


    /**
     * Creates the directory and the file when they are missing, and opens an append stream only if
     * none is held; open errors are printed and leave fouts null.
     */
    private void initFileLog(Context context) {
        try {
            File dir = new File(FileUtils.getSyncLogPath(context));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "synclog_android.txt");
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
                // Nulling the stream lets a later open create a new one instead of writing to a
                // closed stream.
                fouts=null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
     }
}
