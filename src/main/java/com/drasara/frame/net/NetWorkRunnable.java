/*
 * Runnable base with an empty run(); subclasses get upload results through setData and
 * setDataCatch. uploadImages and uploadFile lazily create one NetUpload in the field nr and reuse
 * it. uploadFiles always builds a separate local NetUpload that hides the field.
 */
package com.drasara.frame.net;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetWorkRunnable implements Runnable, NetResponseImpl {
    protected Context mContext;
    NetUpload nr;

    public NetWorkRunnable(Context context) {
        mContext = context;
    }

    @Override
    public void run() {

    }

    @Override
    public void setData(ResultData obj) {

    }

    @Override
    public void setDataCatch(ResultData obj) {

    }


    protected void uploadImages(final String url, final Class cla, String[] imagePaths, Object[] callbacks, String key) {
        // The first call creates the NetUpload, and later uploadImages or uploadFile calls on this
        // object reuse it.
        if (nr == null)
            nr = new NetUpload(mContext, this);
        nr.uploadImages(url, cla, imagePaths, callbacks, key);
    }

    protected void uploadFiles(final String url, final Class cla, String[] imagePaths, Object[] callbacks, String key) {

        // The local variable hides the field, so this upload never touches the shared nr.
        NetUpload nr = new NetUpload(mContext, this);
        nr.uploadFiles(url, cla, imagePaths, callbacks, key);
    }

    protected void uploadFile(final String url, final Class cla, String path, Object callbacks, String key) {
        if (nr == null)
            nr = new NetUpload(mContext, this);
        nr.uploadFile(url, cla, path, callbacks, key);
    }

    /**
     * Same pattern as the fragment version: a single-thread executor runs one uploadFile call and
     * is shut down right after the task is submitted.
     */
    protected void uploadFile1(final String url, final Class cla, final String imagePaths, final Object callbacks,final String key) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadFile(url, cla, imagePaths, callbacks, key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        executorService.shutdown();
    }
}
