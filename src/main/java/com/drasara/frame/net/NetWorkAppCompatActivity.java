/*
 * AppCompatActivity counterpart of NetWorkActivity: subclasses override the empty setData and
 * setDataCatch to get results. uploadFiles and uploadImage move each fresh result to the UI thread
 * with runOnUiThread and ignore cached results. uploadFile instead registers the activity itself
 * as the listener, so both callbacks reach it directly, on whatever thread NetUpload calls them
 * from.
 */
package com.drasara.frame.net;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.drasara.ys20.app.CurrentApp;

import java.util.HashMap;

public class NetWorkAppCompatActivity extends AppCompatActivity implements NetResponseImpl {
    protected Context mContext = this;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setData(ResultData data) {

    }

    @Override
    public void setDataCatch(ResultData data) {

    }

    protected void uploadFiles(final String url, final Class cla, String[] imagePaths, Object[] callbacks) {
        NetUpload nr = new NetUpload(mContext, new NetResponseImpl() {
            @Override
            public void setData(final ResultData obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NetWorkAppCompatActivity.this.setData(obj);

                    }
                });
            }

            @Override
            public void setDataCatch(ResultData obj) {
            }
        });
        nr.uploadFiles(url, cla, imagePaths, callbacks, CurrentApp.KEY);
    }
    /**
     * No runOnUiThread hop on this path; results arrive exactly as NetUpload calls the listener.
     */
    protected void uploadFile(final String url, final Class cla, String imagePaths, Object callbacks,String key) {
        NetUpload nr = new NetUpload(mContext,this);
        nr.uploadFile(url, cla, imagePaths, callbacks, key);
    }

    /**
     * The map holds extra parameters sent with the files. The key is CurrentApp.KEY, read at call
     * time.
     */
    protected void uploadFiles(final String url, final Class cla, HashMap map, String[] imagePaths, Object[] callbacks) {
        NetUpload nr = new NetUpload(mContext, new NetResponseImpl() {
            @Override
            public void setData(final ResultData obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NetWorkAppCompatActivity.this.setData(obj);

                    }
                });
            }

            @Override
            public void setDataCatch(ResultData obj) {
            }
        });
        nr.uploadFiles(url, cla, map, imagePaths, callbacks, CurrentApp.KEY);
    }

    /**
     * Uses the caller's key instead of CurrentApp.KEY.
     */
    protected void uploadImage(final String url, final Class cla, String[] imagePath, Object[] callbacks, String key) {

        new NetUpload(mContext, new NetResponseImpl() {
            @Override
            public void setData(final ResultData obj) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NetWorkAppCompatActivity.this.setData(obj);

                    }
                });

            }

            @Override
            public void setDataCatch(ResultData obj) {

            }
        }).uploadImages(url, cla, imagePath, callbacks, key);
    }

}
