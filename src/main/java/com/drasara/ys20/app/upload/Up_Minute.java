/*
 * Uploads locally stored minute records to the server in batches and reports the outcome to an
 * OnUploadStatuListener. run starts requstDevDetails, which loads a batch through getNoUpdateData,
 * records the last row's id in endId and posts the batch with this object as the response handler.
 * A response with recode 1 saves endId through complete and then loops back for the next batch.
 * Any other recode ends the run with OnFaild. An empty batch, or one whose last row has proid -1,
 * ends it with OnComplete.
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
import com.drasara.ys20.entity.MonitorMinute;

import java.util.List;

/**
 * 分钟数据上传
 */
public class Up_Minute implements Runnable, NetResponseImpl {
    final String TAG = "Up_Minute";
    private Context mContext;
    private static final int COUNT = 50;
    /**
     * Id of the last row in the batch most recently loaded. getNoUpdateData writes it and complete
     * persists it, so it has to stay unchanged between sending a batch and handling its response.
     */
    private long endId;
    private OnUploadStatuListener onUploadStatuListener;

    public Up_Minute(Context c, OnUploadStatuListener onUploadStatuListener) {
        this.mContext = c;
        this.onUploadStatuListener = onUploadStatuListener;
    }

    @Override
    public void run() {
        requstDevDetails();
    }

    @Override
    public void setData(ResultData obj) {
        if(obj.getRecode()==1){
            // complete must run before requstDevDetails. The next load overwrites endId, so
            // swapping the two calls would save the following batch's end id and skip that batch.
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
        List<MonitorMinute> noUpdateData = getNoUpdateData();
        // A batch whose last row has proid -1 is not sent, and the run ends as complete instead.
        if (noUpdateData != null && noUpdateData.size() > 0 && noUpdateData.get(noUpdateData.size() - 1).getProid() != -1) {
            new NetRequest.Builder(mContext).setNetResponseImpl(this)
                    .setUrl(Constants.UrlPost.URL_UPLOADDB_MINUTE)
                    .setThread(ThreadMode.BACKGROUND)
                    .setParmentList("monitorMinute", noUpdateData)
                    .build()
                    .request();
            UploadLog.getInstance().printLogDate(mContext, TAG+"开始上传monitorMinute数据");
        } else {
            onUploadStatuListener.OnComplete(this);
        }
    }

    public List<MonitorMinute> getNoUpdateData() {
        long uploadMinuteId = SharedPreferences_upload.getUploadMinuteId(mContext);
        List<MonitorMinute> noUpdateData = AppDatabase.getInstance(mContext).getMonitorMinuteDao().getNoUpdateData(uploadMinuteId, COUNT);
        // A null or empty result, or a null first row, returns null. requstDevDetails treats null
        // as nothing left to send.
        if (noUpdateData == null || noUpdateData.size() <= 0) {
            return null;
        }
        if(noUpdateData.get(0)!=null){
           // For a batch with ids 101 to 150, endId becomes 150. After a successful send, 150 is
           // saved and handed to the DAO on the next load.
           endId=noUpdateData.get(noUpdateData.size()-1).getId();
            UploadLog.getInstance().printLogDate(mContext, TAG+"本次需要上传monitorMinute  结束ID:"+endId);
            return noUpdateData;
        }
        return null;
    }
    public void complete(){
        SharedPreferences_upload.saveUploadMinuteId(mContext,endId);
        UploadLog.getInstance().printLogDate(mContext, TAG+"上传monitorMinute数据成功 结束ID:"+endId);
    }


    @Override
    public void setDataCatch(ResultData obj) {

    }
}
