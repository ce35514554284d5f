/*
 * Debug-only logger that appends to UploadLog.txt in the sync log directory, gated on every call
 * by isDebug, which rereads CurrentApp.showLog. The Context-taking methods store their context
 * before calling print, since the lazy open inside print needs it and print(String) has no Context
 * parameter. printTAGLogDate also mirrors each message to logcat under the caller's tag.
 */
package com.drasara.log;

import android.content.Context;
import android.util.Log;

import com.drasara.frame.Utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UploadLog extends AppLog {
    /**
     * This name already includes the extension and is used directly as the file name.
     */
    public static final  String name="UploadLog.txt";

    private static UploadLog serviceTestLog;
    private FileOutputStream fouts;

    private Date logDate = new Date();
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.CHINA);

    private final String TAG="UploadLog";
    private Context mContext;
    public static UploadLog getInstance() {
        if (serviceTestLog == null)
            serviceTestLog = new UploadLog();
        return serviceTestLog;
    }

    @Override
    public void print(String log) {
        if(!isDebug())
            return;
        try {
            if (fouts == null)
                initFileLog(mContext);
            // Still null means the open failed; the message is dropped and the next call retries.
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
        logDate.setTime(System.currentTimeMillis());
        print("\n" + sdf.format(logDate) + "  \t" + str);
    }

    /**
     * The TAG parameter shadows the field. Each line reads newline, tag, a tab, the yyyy-MM-dd
     * HH:mm:ss stamp, two spaces, a tab, then the text.
     */
    public void printTAGLogDate(Context context,String TAG, String str){
        mContext=context;
        logDate.setTime(System.currentTimeMillis());
        print("\n" + TAG+" \t"+sdf.format(logDate) + "  \t" + str);
        // This runs after print whatever isDebug returns, so logcat gets the message even when the
        // file does not.
        Log.i(TAG,str);
    }


    private void initFileLog(Context context) {
        try {
            File dir = new File(FileUtils.getSyncLogPath(context));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, name);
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
                fouts=null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
     }
}
