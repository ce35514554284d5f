/*
 * Deletes stale upload files from the sync directory by matching each file's base name against the
 * data file paths of the monitor rows for the bound device type. The matching row's fileStatu
 * decides the outcome: -2 and -1 are reset to 1 once old enough, 2 leads to deletion shortly after
 * the end time, and other values are left alone. Files that match no row are deleted. The listener
 * is called after the scan, on the same thread.
 */
package com.drasara.ys20.app.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.drasara.frame.Utils.DateUtil;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.ys20.app.utils.SharedPreferences_device;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.entity.Monitor;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

//清理同步目录中的上传文件
public class FixUploadFile implements Runnable {
    private final String TAG = "FixUploadFile";
    private Context mContext;
    private OnCompleteListener onCompleteListener;



    public FixUploadFile(Context context,OnCompleteListener onCompleteListener){
        this.mContext = context;
        this.onCompleteListener = onCompleteListener;
    }
    @Override
    public void run() {
        cleanSyncFiles();
        onCompleteListener.OnComplete();
    }


    public void cleanSyncFiles() {
        List<Monitor> monitors = AppDatabase.getInstance(mContext).getMonitorDao().getAllStatistics(SharedPreferences_device.getBindDeviceType(mContext));
        String[] files = getFilePaths();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // The base is the text before the first dot, so "name.zip" and "name.txt" both map
                // to "name" and are handled as one.
                String datafilepath = files[i].split("\\.")[0];
                boolean isFind = false;
                // There is no break, so every monitor row with the same data path is processed.
                for (int u = 0; u < monitors.size(); u++) {
                    Monitor m = monitors.get(u);
                    if (datafilepath.equals(m.getDataFilepath())) {
                        Log.i(TAG, datafilepath + " 结束时间:" + m.getStartDate() + " 状态=" + m.getFileStatu());
                        switch (m.getFileStatu()){//状态为0和1的不做删除，留给上传服务检测处理
                            case -2:
                            case -1:
                                // Pending rows older than 2880 by getDurationToNow are set to
                                // status 1 and saved; their files are kept.
                                if (DateUtil.getDurationToNow(m.getStartDate()) > 2880)
                                {
                                    m.setFileStatu(1);//状态改为1
                                    AppDatabase.getInstance(mContext).getMonitorDao().insertorReplace(m);
                                }
                                break;
                            case 2://距结束时间超过10就删除文件
                                if (DateUtil.getDurationToNow(m.getEndDate()) > 10)
                                    delete(datafilepath);
                                break;
                        }
                        isFind = true;
                    }
                }
                // A base name that no monitor row records is treated as orphaned.
                if (!isFind)
                    delete(datafilepath);
            }
        }
    }

    private String[] getFilePaths() {
        String path = FileUtils.getSyncLogPath(mContext);
        if (!TextUtils.isEmpty(path)) {
            File dir = new File(path);
            // The two log files are filtered out so that they are never deleted; File.list returns
            // null if the path is not a readable directory, which cleanSyncFiles treats as nothing
            // to do.
            String[] files = dir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (name.equals("exceptionlog_android.txt") || name.equals("synclog_android.txt"))
                        return false;
                    else
                        return true;
                }
            });
            return files;
        }
        return null;
    }

    private void delete(String file) {
        try {
            if (TextUtils.isEmpty(file))
                return;
            // Both the zip and the txt variant are removed for each base name, whichever extension
            // was listed; an exception is printed and ends only this call.
            String syncfilepath = FileUtils.getSyncPath(mContext, file + ".zip");
            String syncfilepath1 = FileUtils.getSyncPath(mContext, file + ".txt");
            FileUtils.deleteFile(mContext, syncfilepath);
            Log.i(TAG, "删除上传文件 " + syncfilepath);
            FileUtils.deleteFile(mContext, syncfilepath1);
            Log.i(TAG, "删除上传文件 " + syncfilepath1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
