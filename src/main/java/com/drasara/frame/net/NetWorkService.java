/*
 * Started Service that passes upload results to overridable setData and setDataCatch methods on
 * the service's own looper. Each helper builds a NetUpload with an inline listener that wraps
 * fresh results in a SETDATE message for the handler. Cached results are dropped, so setDataCatch
 * runs only when a SETDATECATCH message is posted.
 */
package com.drasara.frame.net;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

public class NetWorkService extends Service {
    protected Context mContext;
    private NetRequest nr;
    private static final int SETDATE = 1;
    private static final int SETDATECATCH = 2;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service can only be started.
        return null;
    }


    @Override
    public void onCreate() {
        // mContext is null until onCreate runs.
        mContext = this;
        super.onCreate();
    }


    public void setData(ResultData obj) {

    }

    public void setDataCatch(ResultData obj) {

    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the service, which
     * for a Service is the main thread, so setData runs there.
     */
    private Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SETDATE) {
                setData((ResultData) msg.obj);
            } else if (msg.what == SETDATECATCH) {
                setDataCatch((ResultData) msg.obj);
            }
        }
    };


    /**
     * The key comes from the caller, and the local nr hides the field of the same name.
     */
    protected void uploadFiles(final String url, final Class cla, String[] imagePaths, Object[] callbacks, String key) {
        NetUpload nr = new NetUpload(mContext, new NetResponseImpl() {
            @Override
            public void setData(final ResultData obj) {
                Message msg = new Message();
                msg.obj = obj;
                msg.what = SETDATE;
                han.sendMessage(msg);
            }

            @Override
            public void setDataCatch(ResultData obj) {
            }
        });
        nr.uploadFiles(url, cla, imagePaths, callbacks, key);
    }

    protected void uploadImage(final String url, final Class cla, String[] imagePath, Object[] callbacks, String key) {
        NetUpload nr = new NetUpload(mContext, new NetResponseImpl() {
            @Override
            public void setData(final ResultData obj) {
                Message msg = new Message();
                msg.obj = obj;
                msg.what = SETDATE;
                han.sendMessage(msg);
            }

            @Override
            public void setDataCatch(ResultData obj) {
            }

        });
        nr.uploadImages(url, cla, imagePath, callbacks, key);
    }
}
