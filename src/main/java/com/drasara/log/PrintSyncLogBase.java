/*
 * Resolves the log file from a Context and a file name through FileUtils.getSyncPath. getPath
 * returns null until both are set, so the constructors' open attempt writes nothing while no
 * Context is held. The Context-taking print methods store the context first, which lets their
 * inner print open the file.
 */
package com.drasara.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.drasara.frame.Utils.FileUtils;

/**
 * 同步日志的基类
 */
public abstract class PrintSyncLogBase extends PrintLogBase {
    protected final String TAG="PrintSyncLogBase ";
    protected Context mContext;
    protected String name;


    protected PrintSyncLogBase(){
        initFileLog();
    }
    protected PrintSyncLogBase(String name){
        this.name=name;
        initFileLog();
    }

    public void printLog(Context context,String str) {
        mContext=context;
        printLog(str);
    }

    public void printlnLog(Context context,String str) {
        mContext=context;
        printlnLog(str);
    }

    public void printLogDate(Context context,String str) {
        mContext=context;
        Log.i(TAG,str);
        printLogDate(str);
    }

    @Override
    protected String getPath() {
        if(mContext ==null||TextUtils.isEmpty(name))
            return null;
        return   FileUtils.getSyncPath(mContext,name);
    }

    /**
     * Takes effect only at the next open, which happens after close.
     */
    public void setName(String name) {
        this.name = name;
    }
}
