/*
 * Service base on top of NetWorkService. It keeps itself as mContext for toasts, refuses binding,
 * ignores network results unless a subclass overrides them, and adds an upload shortcut that
 * passes null as the fourth argument.
 */
package com.drasara.ys20.app;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.drasara.frame.net.NetRequest;
import com.drasara.frame.net.NetWorkService;
import com.drasara.frame.net.ResultData;

public class BaseService extends NetWorkService {

    protected Context mContext;
    private NetRequest nr;


    protected void showText(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }



    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is reachable only by starting
        // it.
        return null;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so mContext is already set while the base class's
        // onCreate runs.
        mContext = this;
        super.onCreate();
    }


    @Override
    public void setData(ResultData obj) {

    }

    @Override
    public void setDataCatch(ResultData obj) {

    }

    protected void uploadFiles(final String url, final Class type, String[] files,
                               String phone) {
        // Calls the inherited five-argument uploadFiles with null in the fourth position.
        uploadFiles(url, type, files, null, phone);
    }
}
