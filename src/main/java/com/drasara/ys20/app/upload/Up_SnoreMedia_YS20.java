/*
 * Uploads the zipped data files of type-30 monitor rows one at a time, after first registering the
 * device with the server if it has not been yet. run loads the rows, and reqestDeviceInfore either
 * posts a bind request or starts request directly. request zips the row's .txt into a .zip and
 * uploads it. Each response arrives in setData, which marks the row's file status and deletes its
 * files on success, then advances index and calls request again. The listener receives OnComplete
 * when the list is exhausted, when there is nothing to send, or when binding fails.
 */
package com.drasara.ys20.app.upload;

import android.content.Context;
import android.text.TextUtils;

import com.drasara.frame.Utils.FileUtils;
import com.drasara.frame.Utils.ThreadMode;
import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.NetUpload;
import com.drasara.frame.net.NetWorkRunnable;
import com.drasara.frame.net.ResultData;
import com.drasara.log.UploadLog;
import com.drasara.ys20.Constants;
import com.drasara.ys20.app.CurrentApp;
import com.drasara.ys20.app.utils.SharedPreferences_YS20;
import com.drasara.ys20.db.AppDatabase;
import com.drasara.ys20.entity.DeviceId;
import com.drasara.ys20.entity.Deviceinfor;
import com.drasara.ys20.entity.Monitor;
import com.drasara.ys20.utils.ZipUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 打鼾数据文件上传
 */
public class Up_SnoreMedia_YS20 extends NetWorkRunnable {
    public static int state;
    private List<Monitor> monitorList;

    /**
     * Device type code 30. It selects the monitors that run loads and is sent as deviceType on
     * binding and as type with every file.
     */
    private int type = 30;

    private String TAG = "Up_SnoreMedia_YS20";

    /**
     * Position in monitorList of the file being uploaded. It is reset to 0 before the first upload
     * and advanced after each upload response.
     */
    int index = 0;
    private OnUploadStatuListener onUploadStatuListener;
    public Up_SnoreMedia_YS20(Context c, OnUploadStatuListener onUploadStatuListener) {
        super(c);
        this.onUploadStatuListener = onUploadStatuListener;
        this.mContext = c;
    }

    @Override
    public void run() {
        List<Monitor> monitorOfNoUpload = AppDatabase.getInstance(mContext).getMonitorDao().getMonitorOfNoUpload(1, type);
        monitorList = monitorOfNoUpload;
        // A null or empty list ends the run immediately; otherwise device binding is checked
        // before any file goes out.
        if (monitorOfNoUpload == null || monitorOfNoUpload.size() == 0) {
            UploadLog.getInstance().printLogDate(mContext, TAG+"没有需要上传的数据");
            onUploadStatuListener.OnComplete(this);
        } else {
            reqestDeviceInfore();
        }
    }

    /**
     * 请求更新设备信息
     */
    private void reqestDeviceInfore() {
        boolean b = SharedPreferences_YS20.getIsBindDevice(mContext);
        if (b) {
            Deviceinfor deviceInfor = SharedPreferences_YS20.getDeviceInfor(mContext);
            if (deviceInfor != null) {
                // Only a bound device with saved info and an up_flag other than 1 sends the bind
                // request; every other case goes straight to uploading.
                if (deviceInfor.getUp_flag() == 1) {
                } else {
                    HashMap map = new HashMap<>();
                    map.put("deviceid", deviceInfor.getDevice_id());
                    map.put("mac", deviceInfor.getMac());
                    map.put("hdVersion", deviceInfor.getHwversions());
                    map.put("fwVersion", deviceInfor.getFwversion());
                    map.put("deviceType", "" + type);
                    map.put("deviceSerial", deviceInfor.getDevice_serial());

                    new NetRequest.Builder(mContext).setUrl(Constants.UrlPost.URL_DEV_BIND).setParment(map).setThread(ThreadMode.BACKGROUND).setThread(ThreadMode.BACKGROUND).setCla(DeviceId.class).setNetResponseImpl(this).build().request();
                    // Returning here defers the uploads until setData receives the bind response.
                    return;
                }
            }
        }
        index = 0;

        request();
    }

    @Override
    public void setData(ResultData obj) {
        // The same object handles both the bind request and every file upload, so responses are
        // told apart by URL.
        if (obj.getUrl().equals(Constants.UrlPost.URL_DEV_BIND)) {
            if (obj.getRecode() == 1) {
                DeviceId result = (DeviceId) obj.getResult();
                Deviceinfor deviceInfor = SharedPreferences_YS20.getDeviceInfor(mContext);
                // Saving up_flag 1 with the server's id keeps later runs from sending the bind
                // request again.
                deviceInfor.setUp_flag(1);
                deviceInfor.setProId(result.getId());
                SharedPreferences_YS20.saveDeviceInfor(mContext, deviceInfor);
                index = 0;

                request();
            } else {
                // A failed bind ends the run without uploading any file.
                onUploadStatuListener.OnComplete(this);
            }
        } else if (obj.getUrl().equals(Constants.UrlPost.URL_COMPRESSFILE)) {
            Monitor callback = (Monitor) obj.getCallback();
            if (obj.getRecode() == 1) {
                AppDatabase.getInstance(mContext).getMonitorDao().updateFileStatu(callback.getId(), 2);
                delete(callback.getDataFilepath());

                UploadLog.getInstance().printLogDate(mContext, TAG+"上传成功 " + callback.getDataFilepath());

            } else {
                UploadLog.getInstance().printTAGLogDate(mContext, TAG, "上传失败 " + callback.getDataFilepath());
            }
            // index advances whether or not the upload succeeded, so a failed file is skipped for
            // this run and its row keeps its old status. With three rows, responses move index to
            // 1, 2 and then 3, and the third response makes request report completion.
            index++;
            request();
        }
    }

    /**
     * 删除已经上传的文件
     */
    private void delete(String name) {
        try {
            // An empty name deletes nothing. Exceptions from the file calls are printed and not
            // passed on.
            if (!TextUtils.isEmpty(name)) {
                String path = FileUtils.getSyncPath(mContext, name + ".zip");
                String txtPath = FileUtils.getSyncPath(mContext, name + ".txt");
                FileUtils.deleteFile(mContext, path);
                UploadLog.getInstance().printLogDate(mContext, TAG+"删除上传文件 " + path);

                FileUtils.deleteFile(mContext, txtPath);
                UploadLog.getInstance().printLogDate(mContext, TAG+"删除上传文件 " + txtPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求上传数据
     */
    private void request() {

        // Reached after the last response or when no list exists; this is the normal end of the
        // upload sequence.
        if (monitorList == null || monitorList.size() <= 0 || index >= monitorList.size()) {
            UploadLog.getInstance().printLogDate(mContext, TAG+"全部上传完成 ");
            onUploadStatuListener.OnComplete(this);
            return;
        }
        Monitor monitor = monitorList.get(index);

        String dataFilepath = monitor.getDataFilepath();

        String mediapath = FileUtils.getSyncPath(mContext, dataFilepath + ".zip");

        String path1 = FileUtils.getSyncPath(mContext, dataFilepath + ".txt");

        try {
            // The .txt is packed into the .zip that is uploaded. A zip error is only printed, and
            // the upload is still attempted with whatever exists at mediapath.
            ZipUtils.fileToZip2(path1, mediapath, dataFilepath + ".txt");
        } catch (Exception e) {
            e.printStackTrace();
        }

        UploadLog.getInstance().printLogDate(mContext, TAG+"开始上传 " + dataFilepath);


        HashMap params = new HashMap<>();
        params.put("appType", "4");
        params.put("type", type + "");
        Deviceinfor deviceInfor = SharedPreferences_YS20.getDeviceInfor(mContext);
        if (deviceInfor != null) {
            // Missing device info sends fwVersion as an empty string rather than failing the
            // upload.
            params.put("fwVersion", deviceInfor.getFwversion() + "");
        } else {
            params.put("fwVersion", "");
        }

        // The monitor row travels as the callback object, which lets setData know which row and
        // files the response belongs to. Only one upload is outstanding at a time.
        new NetUpload(mContext,this).uploadFile_okhttp3(Constants.UrlPost.URL_COMPRESSFILE, String.class, params, mediapath, monitor, CurrentApp.KEY);

    }

    public void complete() {

    }


}
