/*
 * Uploads exceptionlog_android.txt from the sync-log folder as one step of the upload chain,
 * through a NetWorkRunnable base. request loads the user from the database when none is set,
 * builds a key from the user id and the current time, and reports completion when the file is
 * missing. Otherwise it sends the file to the log URL with type -30 and appType 4. Result code 1
 * from the callback reports completion; any other code, or an exception, reports failure.
 */
package com.drasara.ys20.app.upload;

import android.content.Context;

import com.drasara.frame.Utils.DateUtil;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.frame.net.NetResponseImpl;
import com.drasara.frame.net.NetUpload;
import com.drasara.frame.net.NetWorkRunnable;
import com.drasara.frame.net.ResultData;
import com.drasara.log.UploadLog;
import com.drasara.ys20.Constants;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.db.AppDatabase;

import java.io.File;
import java.util.HashMap;

public class Up_LogException extends NetWorkRunnable {
    private OnUploadStatuListener onUploadStatuListener;
    private String TAG = "Up_LogException ";
    /**
     * Sent as the type form field; it distinguishes this upload from EventLog (-10) and UploadLog
     * (-20), which go to the same URL.
     */
    private int type = -30;

    public Up_LogException(Context mContext, OnUploadStatuListener onUploadStatuListener) {
        super(mContext);
        // mContext belongs to the base class; it is passed to super and also assigned here.
        this.mContext = mContext;
        this.onUploadStatuListener = onUploadStatuListener;
    }

    @Override
    public void run() {
        request();
    }

    private void request() {
        try {
            if (CurrentApp.user == null) {
                // A missing user in the database makes getId throw, and that is reported as
                // failure.
                CurrentApp.user = AppDatabase.getInstance(mContext).getUserDao().getUser();
            }
            // Unlike the sibling log steps, the key adds no file-name suffix, only "<user
            // id>-<date-time>".
            String keyName = CurrentApp.user.getId() + "-" + DateUtil.getDatatime();
            String filePath = FileUtils.getSyncLogPath(mContext) + File.separator + "exceptionlog_android.txt";
            // A missing file is reported as completion, so the chain moves on to Up_LogEvent.
            if (!(new File(filePath).exists())) {
                UploadLog.getInstance().printLogDate(mContext, TAG + "exceptionlog_android.txt 文件不存在 ");
                onUploadStatuListener.OnComplete(this);
                return;
            }
            UploadLog.getInstance().printLogDate(mContext, TAG + "开始日志文件EventLog.txt");
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "" + type);
            map.put("appType", "4");

            new NetUpload(mContext, new NetResponseImpl() {
                @Override
                public void setData(ResultData obj) {
                    // Only result code 1 counts as success; the callback text is read but not
                    // used.
                    if (obj.getRecode() == 1) {
                        String callback = obj.getCallback().toString();
                        UploadLog.getInstance().printLogDate(mContext, TAG + "上传成功");
                        onUploadStatuListener.OnComplete(Up_LogException.this);
                    } else {
                        UploadLog.getInstance().printLogDate(mContext, TAG + obj.getRecode() + "上传失败");
                        onUploadStatuListener.OnFaild(Up_LogException.this);
                    }
                }

                @Override
                public void setDataCatch(ResultData obj) {

                }
            }).uploadFile_okhttp3(Constants.UrlPost.URL_UPLOAD_LOG, String.class, map, filePath, keyName, CurrentApp.KEY);
        } catch (Exception e) {
            UploadLog.getInstance().printLogDate(mContext, TAG + "上传失败 上传出现异常");
            onUploadStatuListener.OnFaild(this);
            e.printStackTrace();
        }

    }

}
