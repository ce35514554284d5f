/*
 * Uploads UploadLog.txt from the sync-log folder as the last step of the upload chain; its
 * completion makes the service stop. request loads the user from the database when none is set,
 * builds a key from the user id and the current time, and sends the file to the log URL with type
 * -20 and appType 4. The result reaches the listener through the anonymous callback passed to
 * NetUpload. A setData override on this class reports in the same way for responses whose URL is
 * the log URL.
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

public class Up_LogUpload extends NetWorkRunnable {

    private OnUploadStatuListener onUploadStatuListener;
    private String TAG = "Up_LogUpload ";
    /**
     * Sent as the type form field to tell this log apart from the other files sent to the same
     * URL.
     */
    private int type = -20;

    public Up_LogUpload(Context mContext, OnUploadStatuListener onUploadStatuListener) {
        super(mContext);
        this.mContext = mContext;
        this.onUploadStatuListener = onUploadStatuListener;

    }

    @Override
    public void run() {
        request();
    }

    @Override
    public void setData(ResultData obj) {
        // Acts only on responses for the log upload URL; responses for other URLs are ignored.
        if (obj.getUrl().equals(Constants.UrlPost.URL_UPLOAD_LOG)) {
            // Code 1 reports completion; any other code reports failure, and the service advances
            // in both cases.
            if (obj.getRecode() == 1) {
                String callback = obj.getCallback().toString();
                UploadLog.getInstance().printLogDate(mContext, TAG + "上传成功");
                onUploadStatuListener.OnComplete(Up_LogUpload.this);
            } else {
                UploadLog.getInstance().printLogDate(mContext, TAG + obj.getRecode() + "上传失败");
                onUploadStatuListener.OnFaild(Up_LogUpload.this);
            }
        }
    }

    private void request() {
        try {
            if (CurrentApp.user == null) {
                CurrentApp.user = AppDatabase.getInstance(mContext).getUserDao().getUser();
            }
            // The key has the form "<user id>-<date-time>-UploadLog.txt".
            String keyName = CurrentApp.user.getId() + "-" + DateUtil.getDatatime() + "-UploadLog.txt";
            // Unlike the other log steps, there is no check that the file exists before the
            // upload.
            String filePath = FileUtils.getSyncLogPath(mContext) + File.separator + "UploadLog.txt";

            UploadLog.getInstance().printLogDate(mContext, TAG + "开始日志文件EventLog.txt");
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "" + type);
            map.put("appType", "4");
            new NetUpload(mContext, new NetResponseImpl() {
                @Override
                public void setData(ResultData obj) {
                    // The listener is called from this callback, so the service stops only after
                    // the server's response arrives.
                    if (obj.getRecode() == 1) {
                        String callback = obj.getCallback().toString();
                        UploadLog.getInstance().printLogDate(mContext, TAG + "上传成功");
                        onUploadStatuListener.OnComplete(Up_LogUpload.this);
                    } else {
                        UploadLog.getInstance().printLogDate(mContext, TAG + obj.getRecode() + "上传失败");
                        onUploadStatuListener.OnFaild(Up_LogUpload.this);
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
