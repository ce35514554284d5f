/*
 * Uploads unsent respiratory-event rows in batches as one step of the upload chain.
 * requstDevDetails reads the rows that follow the saved upload id and posts them in the
 * background. On result code 1, setData saves the batch's last id and fetches the next batch; this
 * repeats until no batch is left, and then the step reports completion. Any other code reports
 * failure. endId carries the batch's last id from getNoUpdateData to complete.
 */
package com.drasara.ys20.app.upload;

import android.content.Context;

import com.drasara.frame.Utils.ThreadMode;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.NetResponseImpl;
import com.drasara.frame.net.ResultData;
import com.drasara.log.UploadLog;
import com.drasara.ys20.Constants;
import com.drasara.ys20.app.utils.SharedPreferences_upload;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.entity.MonitorRespiratoryEvents;

import java.util.List;

public class Up_BreatheEvent implements Runnable, NetResponseImpl {
    private Context mContext;
    /**
     * Largest number of rows read and posted per request.
     */
    private static final int COUNT = 50;
    /**
     * Id of the last row in the batch that getNoUpdateData read most recently; it changes only
     * when rows are found.
     */
    private long endId;
    private OnUploadStatuListener onUploadStatuListener;
    final String TAG = "Up_BreatheEvent";

    public Up_BreatheEvent(Context mContext, OnUploadStatuListener onUploadStatuListener) {
        this.mContext = mContext;
        this.onUploadStatuListener = onUploadStatuListener;
    }

    @Override
    public void run() {
        requstDevDetails();
    }


    @Override
    public void setData(ResultData obj) {
        // Progress is saved before the next read, because getNoUpdateData starts from the saved
        // id; in the reverse order the same batch would be sent again.
        if (obj.getRecode() == 1) {
            complete();
            requstDevDetails();
        } else {
            UploadLog.getInstance().printLogDate(mContext, TAG+obj.getRecode() + "上传失败");
            onUploadStatuListener.OnFaild(this);
        }
    }

    @Override
    public void setDataCatch(ResultData obj) {

    }


    /**
     * 上传呼吸事件数据
     */
    public void requstDevDetails() {
        List<MonitorRespiratoryEvents> noUpdateData = getNoUpdateData();
        // The batch is sent only when its last row has a proid other than -1; otherwise the step
        // ends as complete and leaves those rows unsent.
        if (noUpdateData != null && noUpdateData.size() > 0 && noUpdateData.get(noUpdateData.size() - 1).getProid() != -1) {
            new NetRequest.Builder(mContext)
                    .setNetResponseImpl(this)
                    .setUrl(Constants.UrlPost.URL_UPLOADDB_BREATHE)
                    .setThread(ThreadMode.BACKGROUND)
                    .setParmentList("monitorRespiratoryEvents", noUpdateData)
                    .build()
                    .request();
            UploadLog.getInstance().printLogDate(mContext, TAG+"开始上传Breathe数据");

        } else {
            // Reporting completion makes the service queue Up_SnoreEvent.
            onUploadStatuListener.OnComplete(this);
        }

    }

    /**
     * 获取未上传的数据
     */
    public List<MonitorRespiratoryEvents> getNoUpdateData() {
        long uploadBreatheId = SharedPreferences_upload.getUploadBreatheId(mContext);
        List<MonitorRespiratoryEvents> noUpdateMonitorRespiratoryEventsData = AppDatabase.getInstance(mContext).getMonitorRespiratoryEventsDao().getNoUpdateData(uploadBreatheId, COUNT);
        // Returns null for no rows, which requstDevDetails treats as nothing left to send.
        if (noUpdateMonitorRespiratoryEventsData != null && noUpdateMonitorRespiratoryEventsData.size() > 0 && noUpdateMonitorRespiratoryEventsData.get(0) != null) {
            // For example, if the batch holds ids 101 through 150, endId becomes 150.
            endId = noUpdateMonitorRespiratoryEventsData.get(noUpdateMonitorRespiratoryEventsData.size() - 1).getId();
            UploadLog.getInstance().printLogDate(mContext, TAG+"本次需要上传Breathe  结束ID:" + endId);
            return noUpdateMonitorRespiratoryEventsData;
        }
        return null;
    }

    /**
     * 本次上传完成
     */
    public void complete() {
        // Overwrites the saved id, so the next read starts past this batch.
        SharedPreferences_upload.saveUploadBreatheId(mContext, endId);
        UploadLog.getInstance().printLogDate(mContext,TAG+"上传Breathe数据成功 结束ID:" + endId);
    }

    @Deprecated
    public void fail() {

    }

}
