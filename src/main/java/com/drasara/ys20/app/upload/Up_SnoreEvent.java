/*
 * Uploads stored snore event records in batches and reports to an OnUploadStatuListener. Each pass
 * of requstDevDetails reads a batch via getNoUpdateData, keeps the last row's id in endId and
 * posts the batch, with this object receiving the response. recode 1 makes setData persist endId
 * through complete and start the next pass. Other codes log the code and call OnFaild. The run
 * finishes with OnComplete once a batch is empty or its last row has proid -1.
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
import com.drasara.ys20.entity.MonitorSnore;

import java.util.List;

/**
 * 打鼾事件数据
 */
public class Up_SnoreEvent implements Runnable, NetResponseImpl {
    final String TAG = "Up_SnoreEvent";
    private Context mContext;
    private static final int COUNT = 50;
    /**
     * Id of the final row of the batch being sent. It is written during loading and saved only on
     * success, so it must not change while a request is pending.
     */
    private long endId;
    private OnUploadStatuListener onUploadStatuListener;

    public Up_SnoreEvent(Context c,OnUploadStatuListener onUploadStatuListener) {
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
            // The saved id has to advance before the next load, since that load replaces endId;
            // doing it afterwards would record the wrong batch's end and skip rows.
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
        List<MonitorSnore> noUpdateData = getNoUpdateData();
        // A batch ending in a row with proid -1 is held back, and the run reports completion.
        if (noUpdateData != null && noUpdateData.size() > 0 && noUpdateData.get(noUpdateData.size() - 1).getProid() != -1) {
            new NetRequest.Builder(mContext).setNetResponseImpl(this)
                    .setUrl(Constants.UrlPost.URL_UPLOADDB_SNORE)
                    .setThread(ThreadMode.BACKGROUND)
                    .setParmentList("monitorSnore", noUpdateData)
                    .build()
                    .request();
            UploadLog.getInstance().printLogDate(mContext, TAG+"开始上传Snore数据");
        } else {
            onUploadStatuListener.OnComplete(this);

        }
    }

    public List<MonitorSnore> getNoUpdateData() {
        long uploadId = SharedPreferences_upload.getUploadSnoreId(mContext);
        List<MonitorSnore> noUpdateData = AppDatabase.getInstance(mContext).getMonitorSnoreDao().getNoUpdateData(uploadId, COUNT);
        // Empty or null results, or a null first row, give null, meaning nothing is left to
        // upload.
        if (noUpdateData == null || noUpdateData.size() <= 0) {
            return null;
        }
        if(noUpdateData.get(0)!=null){
            // Loading rows with ids 201 to 250 sets endId to 250, which becomes the saved id after
            // a successful upload.
            endId=noUpdateData.get(noUpdateData.size()-1).getId();
            UploadLog.getInstance().printLogDate(mContext, TAG+"本次需要上传Snore  结束ID:"+endId);
            return noUpdateData;
        }
        return null;
    }
    public void complete(){
        SharedPreferences_upload.saveUploadSnoreId(mContext,endId);
        UploadLog.getInstance().printLogDate(mContext, TAG+"本次上传Snore数据成功 结束ID:"+endId);
    }



    @Override
    public void setDataCatch(ResultData obj) {

    }
}
