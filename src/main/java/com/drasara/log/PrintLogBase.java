/*
 * Lazily opened UTF-8 appender whose target file comes from the subclass's getPath. Each print
 * opens the writer if needed, writes, and flushes at once, so the text reaches the file on every
 * call. If getPath is empty or opening fails, the message is dropped silently and the next call
 * tries again. After close the writer is null, so the next print reopens with whatever getPath
 * returns at that point.
 */
package com.drasara.log;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 输出log 的基类
 */

public abstract class PrintLogBase {

    protected final String TAG="PrintLog";
    protected OutputStreamWriter oStreamWriter;

    protected Date logDate = new Date();
    protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.CHINA);
    private String path;

    protected void printLog(String str) {
        try {
            if (oStreamWriter == null)
                initFileLog();
            if(oStreamWriter == null)
                return;
            oStreamWriter.write(str);
            oStreamWriter.flush();

        } catch (IOException e) {
            System.out.println("输出日志错误");
        }
    }

    protected void printlnLog(String str) {
        printLog("\n" + str);
    }

    protected void printLogDate(String str) {
        // Empty text is ignored; otherwise a newline, the yyyy-MM-dd HH:mm:ss stamp, two spaces
        // and a tab come before it.
        if(str.isEmpty())
            return;
        logDate.setTime(System.currentTimeMillis());
        printLog("\n" + sdf.format(logDate) + "  \t" + str);
    }

    protected  void initFileLog() {
        try {
            // The guard makes repeated calls keep the writer that is already open.
            if (oStreamWriter == null){
                // This overwrites any value given through setPath, so setPath does not choose the
                // file opened here.
                path=getPath();
                if(TextUtils.isEmpty(path)) {
                    return;
                }
                File file = new File(path);
                if (!file.getParentFile().exists())
                    file.getParentFile().mkdirs();
                if (!file.exists())
                    file.createNewFile();
                FileOutputStream fouts=new FileOutputStream(file,true);
                oStreamWriter = new OutputStreamWriter(fouts, "utf-8");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        try {
            if (oStreamWriter != null) {
                oStreamWriter.flush();
                oStreamWriter.close();
                oStreamWriter = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setPath(String path){
        this.path=path;
    }

    protected abstract String getPath();
}
