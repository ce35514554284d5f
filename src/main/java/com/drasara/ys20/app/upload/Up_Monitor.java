/*
 * Sends stored monitor records to the server in successive batches and reports completion or
 * failure to an OnUploadStatuListener. requstDevDetails loads a batch through getNoUpdateData,
 * which also notes the batch's last id in endId, and posts it with this object as the response
 * handler. setData advances the saved id with complete and then requests the next batch while the
 * server answers recode 1. Any other recode stops the run with OnFaild. No rows, or a last row
 * with proid -1, stops it with OnComplete.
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
import com.drasara.ys20.entity.Monitor;

import java.util.List;

/**
 * monitor 数据上传
 */
public class Up_Monitor implements Runnable, NetResponseImpl {
    final String TAG = "Up_Monitor";
    private Context  mContext;
    private static final int COUNT = 50;
    /**
     * Last id of the batch in flight. It is set while loading and persisted only after the server
     * accepts the batch.
     */
    private long endId;
    private OnUploadStatuListener onUploadStatuListener;

    public Up_Monitor(Context c,OnUploadStatuListener onUploadStatuListener) {
        this.mContext = c;
        this.onUploadStatuListener=onUploadStatuListener;
    }

    @Override
    public void run() {
        requstDevDetails();
    }

    @Override
    public void setData(ResultData obj) {
        if(obj.getRecode()==1){
            // Saving first matters: the following load reassigns endId, so reversing these calls
            // would store the next batch's end id and skip it.
            complete();
            requstDevDetails();
        }else{
            UploadLog.getInstance().printLogDate(mContext,TAG+obj.getRecode()+"上传失败");
            onUploadStatuListener.OnFaild(this);
        }
    }

    @Deprecated
    public void fail() {

    }

    public void requstDevDetails() {
        List<Monitor> noUpdateData = getNoUpdateData();
        // Nothing is posted when the last row of the batch has proid -1; the listener hears
        // OnComplete instead.
        if (noUpdateData != null && noUpdateData.size() > 0 && noUpdateData.get(noUpdateData.size() - 1).getProid() != -1) {
            new NetRequest.Builder(mContext).setNetResponseImpl(this)
                    .setUrl(Constants.UrlPost.URL_UPLOADDB_MONITOR)
                    .setThread(ThreadMode.BACKGROUND)
                    .setParmentList("monitor", noUpdateData)
                    .build()
                    .request();
            UploadLog.getInstance().printLogDate(mContext, TAG+"开始上传monitor");
        } else {
            onUploadStatuListener.OnComplete(this);
        }
    }

    public List<Monitor> getNoUpdateData() {
        long uploadId = SharedPreferences_upload.getUploadMonitorId(mContext);
        List<Monitor> noUpdateData = AppDatabase.getInstance(mContext).getMonitorDao().getNoUpdateData(uploadId, COUNT);
        // Null or empty results, and a null first row, all come back as null, which the caller
        // reads as no more data.
        if (noUpdateData == null || noUpdateData.size() <= 0) {
            return null;
        }
        if(noUpdateData.get(0)!=null){
            // With rows 1 to 50 loaded, endId is 50; once that batch succeeds, 50 becomes the
            // saved upload id for the next query.
            endId=noUpdateData.get(noUpdateData.size()-1).getId();
            UploadLog.getInstance().printLogDate(mContext, TAG+"本次需要上传Monitor  结束ID:"+endId);
            return noUpdateData;
        }
        return null;
    }

    public void complete(){
        SharedPreferences_upload.saveUploadMonitorId(mContext,endId);
        UploadLog.getInstance().printLogDate(mContext, TAG+"上传Monitor数据成功 结束ID:"+endId);
    }

    @Override
    public void setDataCatch(ResultData obj) {

    }
}
