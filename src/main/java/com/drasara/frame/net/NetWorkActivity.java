/*
 * Base Activity that gets network results when subclasses override setData and setDataCatch, which
 * are empty here. Its upload helpers wrap a NetUpload with an inline listener. That listener moves
 * each fresh result onto the UI thread with runOnUiThread, then calls this activity's setData;
 * cached results are dropped. The two uploadFiles overloads send CurrentApp.KEY as read at call
 * time, while uploadImage takes the key from the caller.
 */
package com.drasara.frame.net;

import android.app.Activity;
import android.content.Context;

import com.drasara.ys20.app.CurrentApp;

import java.util.HashMap;

public class NetWorkActivity extends Activity implements NetResponseImpl {
    /**
     * The field initializer captures the activity itself as the Context handed to NetUpload.
     */
    protected Context mContext = this;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setData(ResultData obj) {

    }

    @Override
    public void setDataCatch(ResultData obj) {


    }

    /**
     * A new NetUpload and listener are created on every call.
     */
    protected void uploadFiles(final String url, final Class cla, String[] imagePaths, Object[] callbacks) {
        new NetUpload(mContext, new NetResponseImpl() {
            @Override
            public void setData(final ResultData obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NetWorkActivity.this.setData(obj);

                    }
                });
            }

            @Override
            public void setDataCatch(ResultData obj) {
            }
        }).uploadFiles(url, cla, imagePaths, callbacks, CurrentApp.KEY);
    }

    /**
     * Same as the overload above, but also sends the given parameter map along with the files.
     */
    protected void uploadFiles(final String url, final Class cla, HashMap parment, String[] imagePaths, Object[] callbacks) {
        new NetUpload(mContext, new NetResponseImpl() {
            @Override
            public void setData(final ResultData obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NetWorkActivity.this.setData(obj);

                    }
                });
            }

            @Override
            public void setDataCatch(ResultData obj) {
            }
        }).uploadFiles(url, cla, parment, imagePaths, callbacks, CurrentApp.KEY);
    }

    /**
     * Uses the caller's key instead of CurrentApp.KEY, and calls uploadImages rather than
     * uploadFiles.
     */
    protected void uploadImage(final String url, final Class cla, String[] imagePath, Object[] callbacks, String key) {

        new NetUpload(mContext, new NetResponseImpl() {
            @Override
            public void setData(final ResultData obj) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NetWorkActivity.this.setData(obj);

                    }
                });

            }

            @Override
            public void setDataCatch(ResultData obj) {
            }
        }).uploadImages(url, cla, imagePath, callbacks, key);
    }

}
