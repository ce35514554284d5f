/*
 * Uploads EventLog.txt from the sync-log folder as one step of the upload chain. request makes
 * sure a user is loaded and builds the remote key name from the user id and the current time. A
 * missing file is reported as completion. Otherwise the file goes to the log URL with form fields
 * type and appType, and the anonymous callback reports the result code to the listener. Any
 * exception during setup is reported as failure.
 */
package com.drasara.ys20.app.upload;

import android.content.Context;

import com.drasara.frame.Utils.DateUtil;
import com.drasara.frame.Utils.FileUtils;
import com.drasara.frame.net.NetResponseImpl;
import com.drasara.frame.net.NetUpload;
import com.drasara.frame.net.ResultData;
import com.drasara.log.UploadLog;
import com.drasara.ys20.Constants;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.db.AppDatabase;

import java.io.File;
import java.util.HashMap;

public class Up_LogEvent implements Runnable {
    private Context mContext;
    private OnUploadStatuListener onUploadStatuListener;
    private String TAG = "Up_LogEvent";
    /**
     * Sent as the type form field; the other log steps send -30 and -20.
     */
    private int type = -10;

    public Up_LogEvent(Context mContext, OnUploadStatuListener onUploadStatuListener) {
        this.mContext = mContext;
        this.onUploadStatuListener = onUploadStatuListener;
    }

    @Override
    public void run() {
        request();
    }

    private void request() {
        try {
            // The user id is needed for the key name; if the database has no user either, getId
            // throws and the catch block reports failure.
            if (CurrentApp.user == null) {
                CurrentApp.user = AppDatabase.getInstance(mContext).getUserDao().getUser();
            }
            // The key has the form "<user id>-<date-time>-EventLog.txt"; the local file name has
            // no user id or time.
            String keyName = CurrentApp.user.getId() + "-" + DateUtil.getDatatime() + "-EventLog.txt";
            String filePath = FileUtils.getSyncLogPath(mContext) + File.separator + "EventLog.txt";
            // A missing file counts as completion, so the chain moves on to Up_LogUpload.
            if (!(new File(filePath).exists())) {
                UploadLog.getInstance().printLogDate(mContext, TAG + "  " + keyName + " 文件不存在 ");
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
                    // Result code 1 means success; the callback text is only written to the log.
                    if (obj.getRecode() == 1) {
                        String callback = obj.getCallback().toString();
                        UploadLog.getInstance().printLogDate(mContext, TAG + " " + callback + "  上传成功");
                        onUploadStatuListener.OnComplete(Up_LogEvent.this);
                    } else {
                        UploadLog.getInstance().printLogDate(mContext, TAG + "  " + keyName + obj.getRecode() + "上传失败");
                        onUploadStatuListener.OnFaild(Up_LogEvent.this);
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
