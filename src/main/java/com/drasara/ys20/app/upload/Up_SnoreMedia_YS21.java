/*
 * Sends the zipped data files of type-40 monitor rows to the server one after another, first
 * registering the device if its saved info is not yet marked as uploaded. run reads the rows, and
 * reqestDeviceInfore either posts the bind request or starts request. request compresses the
 * current row's .txt into a .zip and uploads it. setData handles both kinds of response: a bind
 * success starts the uploads from index 0, and each upload response advances index and triggers
 * the next file. OnComplete goes to the listener when no rows exist, when binding fails, or after
 * the last file.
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
import com.drasara.ys20.app.utils.SharedPreferences_YS21;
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
public class Up_SnoreMedia_YS21 extends NetWorkRunnable {
    public static int state;
    private List<Monitor> monitorList;

    /**
     * Device type code 40. It picks the monitors loaded by run and is sent as deviceType when
     * binding and as type with each file.
     */
    private int type = 40;

    private String TAG = "Up_SnoreMedia_YS21";

    /**
     * Index into monitorList of the file in flight. It starts at 0 before uploading and grows by
     * one per upload response.
     */
    int index = 0;
    private OnUploadStatuListener onUploadStatuListener;

    public Up_SnoreMedia_YS21(Context c, OnUploadStatuListener onUploadStatuListener) {
        super(c);
        this.onUploadStatuListener = onUploadStatuListener;
        this.mContext = c;
    }

    @Override
    public void run() {
        List<Monitor> monitorOfNoUpload = AppDatabase.getInstance(mContext).getMonitorDao().getMonitorOfNoUpload(1, type);
        monitorList = monitorOfNoUpload;
        // With no rows to send the run ends here; otherwise binding is checked first.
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
        boolean b = SharedPreferences_YS21.getIsBindDevice(mContext);
        if (b) {
            Deviceinfor deviceInfor = SharedPreferences_YS21.getDeviceInfor(mContext);
            if (deviceInfor != null) {
                // The bind request goes out only for a bound device whose saved info exists and
                // has up_flag other than 1; otherwise uploading begins directly.
                if (deviceInfor.getUp_flag() == 1) {
                } else {
                    HashMap map = new HashMap<>();
                    map.put("deviceid", deviceInfor.getDevice_id());
                    map.put("mac", deviceInfor.getMac());
                    map.put("hdVersion", deviceInfor.getHwversions());
                    map.put("fwVersion", deviceInfor.getFwversion());
                    map.put("deviceType", "" + type);
                    map.put("deviceSerial", deviceInfor.getDevice_serial());

                    new NetRequest.Builder(mContext).setUrl(Constants.UrlPost.URL_DEV_BIND).setParment(map).setThread(ThreadMode.BACKGROUND).setCla(DeviceId.class).setNetResponseImpl(this).build().request();
                    // Uploads wait until the bind response reaches setData.
                    return;
                }
            }
        }
        index = 0;
        request();
    }

    @Override
    public void setData(ResultData obj) {
        // Bind and upload responses share this handler and are separated by their URL.
        if (obj.getUrl().equals(Constants.UrlPost.URL_DEV_BIND)) {
            if (obj.getRecode() == 1) {
                DeviceId result = (DeviceId) obj.getResult();
                Deviceinfor deviceInfor = SharedPreferences_YS21.getDeviceInfor(mContext);
                // Marking up_flag 1 and saving it means later runs skip the bind request.
                deviceInfor.setUp_flag(1);
                deviceInfor.setProId(result.getId());
                SharedPreferences_YS21.saveDeviceInfor(mContext, deviceInfor);
                index = 0;

                request();
            } else {
                // If binding fails, no files are uploaded in this run.
                onUploadStatuListener.OnComplete(this);
            }
        } else if (obj.getUrl().equals(Constants.UrlPost.URL_COMPRESSFILE)) {
            Monitor callback = (Monitor) obj.getCallback();
            // On success the row's file status becomes 2 and the .zip and .txt are deleted.
            if (obj.getRecode() == 1) {
                AppDatabase.getInstance(mContext).getMonitorDao().updateFileStatu(callback.getId(), 2);
                delete(callback.getDataFilepath());
                UploadLog.getInstance().printLogDate(mContext, TAG+"上传成功 " + callback.getDataFilepath());
            } else {
                UploadLog.getInstance().printLogDate(mContext, TAG+"上传失败 " + callback.getDataFilepath());
            }

            // The next file is tried regardless of this result, so a failed file stays unmarked
            // and is only retried on a later run. For two rows, index goes 0, 1, 2, and at 2
            // request finishes the run.
            index++;
            request();
        }
    }

    /**
     * 删除已经上传的文件
     */
    private void delete(String name) {
        // Nothing is deleted for an empty name. Errors from the file calls are printed and
        // swallowed.
        if (!TextUtils.isEmpty(name)) {
            try {
                String path = FileUtils.getSyncPath(mContext, name + ".zip");
                String txtPath = FileUtils.getSyncPath(mContext, name + ".txt");
                FileUtils.deleteFile(mContext, path);

                UploadLog.getInstance().printLogDate(mContext, TAG+"删除上传文件 " + path);

                FileUtils.deleteFile(mContext, txtPath);
                UploadLog.getInstance().printLogDate(mContext, TAG+"删除上传文件 " + txtPath);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求上传数据
     */
    private void request() {

        // Reached after the final upload response; this is the normal completion path.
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
            // A failed zip is only printed, and the upload still proceeds with mediapath as it
            // stands.
            ZipUtils.fileToZip2(path1, mediapath, dataFilepath + ".txt");
        } catch (Exception e) {
            e.printStackTrace();
        }

        UploadLog.getInstance().printLogDate(mContext, TAG+"开始上传 " + dataFilepath);


        HashMap params = new HashMap<>();
        params.put("appType", "4");
        params.put("type", type + "");
        Deviceinfor deviceInfor = SharedPreferences_YS21.getDeviceInfor(mContext);
        // fwVersion falls back to an empty string when no device info is saved.
        if (deviceInfor != null) {
            params.put("fwVersion", deviceInfor.getFwversion() + "");
        } else {
            params.put("fwVersion", "");
        }

        // Passing the monitor as the callback lets setData recover the row id and file name. The
        // next upload starts only after this one's response.
        new NetUpload(mContext, this).uploadFile_okhttp3(Constants.UrlPost.URL_COMPRESSFILE, String.class, params, mediapath, monitor, CurrentApp.KEY);

    }

    public void complete() {

    }


}
